/*
 * Stand-in for the desktop's link library to the handheld, which can't be had here: written from
 * its callers in palm.conduit, with only the members that they use.
 */
package com.sun.pdasync.SyncMgr;

/**
 * A record or resource as the handheld holds it: m_pBytes_u is a buffer of m_TotalBytes bytes,
 * of which the first m_RecSize hold the record's data.
 */
public class CRawRecordInfo
{
	/** bits of m_Attribs */
	public static final int ATTR_DELETED = 0x80;
	public static final int ATTR_DIRTY = 0x40;
	public static final int ATTR_SECRET = 0x10;
	public static final int ATTR_ARCHIVED = 0x08;

	public byte m_FileHandle_u;
	public int m_RecId;
	public short m_RecIndex_u;
	public int m_Attribs;
	/** the category index, 0-15 */
	public int m_CatId;
	public byte[] m_pBytes_u;
	public int m_TotalBytes;
	public int m_RecSize;
}
