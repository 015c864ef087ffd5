/*
 * Stand-in for the desktop's link library to the handheld, which can't be had here: written from
 * its callers in palm.conduit, with only the members that they use.
 */
package com.sun.pdasync.SyncMgr;

public class CSyncFindDbByNameParams
{
	public byte bOptFlags_u;
	public int dwCardNum_u;
	public byte[] pcDatabaseName;
}
