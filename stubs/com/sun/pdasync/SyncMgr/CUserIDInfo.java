/*
 * Stand-in for the desktop's link library to the handheld, which can't be had here: written from
 * its callers in palm.conduit, with only the members that they use.
 */
package com.sun.pdasync.SyncMgr;

/**
 * The handheld's user; m_LastSyncDate is in milliseconds since 1970.
 */
public class CUserIDInfo
{
	public byte[] m_pName;
	public int m_NameLength;
	public byte[] m_Password;
	public int m_PasswdLength;
	public long m_LastSyncDate;
	public int m_LastSyncPC_u;
	public int m_Id_u;
	public int m_ViewerId_u;
	public int m_dwReserved_u;
}
