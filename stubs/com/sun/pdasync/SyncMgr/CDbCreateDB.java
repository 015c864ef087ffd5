/*
 * Stand-in for the desktop's link library to the handheld, which can't be had here: written from
 * its callers in palm.conduit, with only the members that they use.
 */
package com.sun.pdasync.SyncMgr;

/**
 * The fields of a database to be created; m_FileHandle_u comes back with the handle of the new,
 * open database.
 */
public class CDbCreateDB
{
	public byte m_FileHandle_u;
	public int m_Creator_u;
	public int m_Flags;
	public byte m_CardNo_u;
	public byte[] m_Name;
	public int m_Type_u;
	public short m_Version_u;
	public int m_dwReserved_u;
}
