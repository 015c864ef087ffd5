/*
 * Stand-in for the desktop's link library to the handheld, which can't be had here: written from
 * its callers in palm.conduit, with only the members that they use.
 */
package com.sun.pdasync.SyncMgr;

/**
 * A type or creator of 0 matches any; the search flag 0x80 starts a new search, else it goes on
 * after the last database found.
 */
public class CSyncFindDbByTypeCreatorParams
{
	public byte bOptFlags_u;
	public byte bSrchFlags_u;
	public int dwType_u;
	public int dwCreator_u;
}
