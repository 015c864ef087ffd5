/*
 * Stand-in for the desktop's link library to the handheld, which can't be had here: written from
 * its callers in palm.conduit, with only the members that they use.
 */
package com.sun.pdasync.SyncMgr;

/**
 * An app info or sort info block: m_TotalBytes_u is the size of m_pBytes_u, m_BytesRead_u the
 * bytes of it that hold the block.
 */
public class CDbGenInfo
{
	public byte[] m_FileName = new byte[CDbList.NAME_LENGTH];
	public short m_TotalBytes_u;
	public short m_BytesRead_u;
	public byte[] m_pBytes_u;
	public int m_dwReserved_u;
}
