/*
 * Stand-in for the desktop's link library to the handheld, which can't be had here: written from
 * its callers in palm.conduit, with only the members that they use.
 */
package com.sun.pdasync.SyncMgr;

/**
 * A database found or open on the handheld, with its record count and the bytes it uses.
 */
public class SyncDatabaseInfoType
{
	public CDbList baseInfo = new CDbList();
	public int dwNumRecords_u;
	public int dwTotalBytes_u;
}
