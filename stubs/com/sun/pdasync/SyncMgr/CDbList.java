/*
 * Stand-in for the desktop's link library to the handheld, which can't be had here: written from
 * its callers in palm.conduit, with only the members that they use.
 */
package com.sun.pdasync.SyncMgr;

/**
 * One database of the handheld; the dates are in milliseconds since 1970.
 */
public class CDbList
{
	/** the size of a database name, its terminating null included */
	public static final int NAME_LENGTH = 32;

	public int m_CardNum;
	public short m_DbFlags_u;
	public int m_DbType_u;
	public byte[] m_Name = new byte[NAME_LENGTH];
	public int m_Creator_u;
	public short m_Version_u;
	public int m_ModNumber_u;
	public short m_Index_u;
	public long m_CreateDate;
	public long m_ModDate;
	public long m_BackupDate;
	public long m_miscFlags;
	public long m_RecCount;
	public long m_dwReserved;

	public static CDbList[] makeCDbListArray(int size)
	{
		final CDbList[] list = new CDbList[size];
		for (int i = 0; i < size; i++)
		{
			list[i] = new CDbList();
		}
		return list;
	}
}
