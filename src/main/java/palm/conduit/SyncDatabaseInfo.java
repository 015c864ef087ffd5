package palm.conduit;

import com.sun.pdasync.SyncMgr.SyncDatabaseInfoType;

/**
 * The SyncDatabaseInfo class holds a database of the handheld, with its record
 * count and the bytes that it uses.
 *
 * @see SyncDatabaseInfoType
 * @see SyncManager
 */
public class SyncDatabaseInfo
{
	public DbList baseInfo = new DbList();
	public int numRecords;
	public int totalBytes;

	/**
	 * Copies the data members of a SyncDatabaseInfoType into this object.
	 */
	public void copyFromSyncDatabaseInfoType(SyncDatabaseInfoType cInfo)
	{
		baseInfo.copyFromCDbList(cInfo.baseInfo);
		numRecords = cInfo.dwNumRecords_u;
		totalBytes = cInfo.dwTotalBytes_u;
	}
}
