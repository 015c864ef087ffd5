/*
 * Stand-in for the desktop's link library to the handheld, which can't be had here: written from
 * its callers in palm.conduit, with only the members that they use.
 */
package com.sun.pdasync.SyncMgr;

/**
 * The information of one card of the handheld.
 */
public class CCardInfo
{
	public byte m_CardNo_u;
	public short m_CardVersion_u;
	/** seconds since 1970 */
	public long m_CreateDate;
	public int m_RomSize_u;
	public int m_RamSize_u;
	public int m_FreeRam_u;
	public byte m_CardNameLen_u;
	public byte m_ManufNameLen_u;
	public byte[] m_CardName;
	public byte[] m_ManufName;
	public short[] m_romDbCount_u;
	public short[] m_ramDbCount_u;
	public int m_dwReserved_u;
}
