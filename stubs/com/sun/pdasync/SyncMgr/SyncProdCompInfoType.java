/*
 * Stand-in for the desktop's link library to the handheld, which can't be had here: written from
 * its callers in palm.conduit, with only the members that they use.
 */
package com.sun.pdasync.SyncMgr;

/**
 * The version of the sync protocol (dlpVer) and of the sync manager (compVer).
 */
public class SyncProdCompInfoType
{
	public static class Version
	{
		public short wMajor_u;
		public short wMinor_u;
	}

	public Version dlpVer = new Version();
	public Version compVer = new Version();
	public int dwReserved1_u;
	public int dwReserved2_u;
}
