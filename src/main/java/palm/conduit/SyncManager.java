package palm.conduit;

import com.sun.pdasync.SyncMgr.CCardInfo;
import com.sun.pdasync.SyncMgr.CDbCreateDB;
import com.sun.pdasync.SyncMgr.CDbGenInfo;
import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncMgr.CRawRecordInfo;
import com.sun.pdasync.SyncMgr.CSyncFindDbByNameParams;
import com.sun.pdasync.SyncMgr.CSyncFindDbByTypeCreatorParams;
import com.sun.pdasync.SyncMgr.CSyncReadOpenDbInfoParams;
import com.sun.pdasync.SyncMgr.CUserIDInfo;
import com.sun.pdasync.SyncMgr.SyncDatabaseInfoType;
import com.sun.pdasync.SyncMgr.SyncProdCompInfoType;
import com.sun.pdasync.Transport.CTransportPAD;
import com.sun.pdasync.Transport.Handheld;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The SyncManager class holds the calls through which a conduit reads and
 * writes the databases of the handheld during a sync: a session begins with
 * sunwSyncInit and ends with sunwSyncEndOfSync.
 * <BR>
 * Each call hands the handheld's answer on through the Java-side copies of the
 * native structs; a nonzero answer becomes a SyncException, or a
 * FatalSyncException where it holds the FatalSyncException.FATAL bit.
 */
public class SyncManager
{
	/**
	 * The transport of the session; null before sunwSyncInit and after
	 * sunwSyncEndOfSync.
	 */
	private static CTransportPAD transport;

	/** the size of the buffer for an app info or sort info block */
	static final short INFO_BLOCK_SIZE = Short.MAX_VALUE;

	//
	// Helper Methods
	//

	private static Handheld handheld() throws SyncException
	{
		if (transport == null)
		{
			throw new SyncException("no sync session", SyncException.NOT_CONNECTED);
		}
		return transport.getHandheld();
	}

	/**
	 * turn the handheld's answer to a call into an exception
	 * 
	 * @throws SyncException if the answer is not 0
	 */
	private static void check(final int code, final String call) throws SyncException
	{
		if ((code & FatalSyncException.FATAL) != 0)
		{
			throw new FatalSyncException(call, code);
		}
		if (code != 0)
		{
			throw new SyncException(call, code);
		}
	}

	private static SyncDatabaseInfo databaseInfo(final SyncDatabaseInfoType cInfo)
	{
		final SyncDatabaseInfo info = new SyncDatabaseInfo();
		info.copyFromSyncDatabaseInfoType(cInfo);
		return info;
	}

	/**
	 * make the raw record of a record, with its data when withData is true
	 */
	private static CRawRecordInfo rawRecord(final int handle, final Record rec, final boolean withData)
	throws IOException
	{
		final CRawRecordInfo raw = new CRawRecordInfo();
		raw.m_FileHandle_u = (byte) handle;
		raw.m_RecId = rec.getId();
		raw.m_RecIndex_u = (short) rec.getIndex();
		raw.m_CatId = rec.getCategoryIndex();
		raw.m_Attribs = (rec.isDeleted() ? CRawRecordInfo.ATTR_DELETED : 0)
				| (rec.isModified() ? CRawRecordInfo.ATTR_DIRTY : 0)
				| (rec.isArchived() ? CRawRecordInfo.ATTR_ARCHIVED : 0)
				| (rec.isPrivate() ? CRawRecordInfo.ATTR_SECRET : 0);
		if (withData)
		{
			raw.m_pBytes_u = AbstractRecord._getBytes(rec);
			raw.m_RecSize = raw.m_pBytes_u.length;
		}
		else
		{
			raw.m_pBytes_u = new byte[Handheld.MAX_RECORD_SIZE];
		}
		raw.m_TotalBytes = raw.m_pBytes_u.length;
		return raw;
	}

	/**
	 * carry the raw record that a read gave into the record, its data only
	 * when withData is true
	 */
	private static void readRaw(final int code, final String call, final CRawRecordInfo raw,
			final Record rec, final boolean withData)
	throws IOException
	{
		check(code, call);
		rec.setId(raw.m_RecId);
		rec.setIndex(raw.m_RecIndex_u);
		rec.setCategoryIndex(raw.m_CatId);
		rec.setIsDeleted((raw.m_Attribs & CRawRecordInfo.ATTR_DELETED) != 0);
		rec.setIsModified((raw.m_Attribs & CRawRecordInfo.ATTR_DIRTY) != 0);
		rec.setIsArchived((raw.m_Attribs & CRawRecordInfo.ATTR_ARCHIVED) != 0);
		rec.setIsPrivate((raw.m_Attribs & CRawRecordInfo.ATTR_SECRET) != 0);
		if (withData)
		{
			rec.readData(new DataInputStream(new ByteArrayInputStream(raw.m_pBytes_u, 0, raw.m_RecSize)));
		}
	}

	//
	// Session
	//

	/**
	 * begin a sync session with the handheld at the other end of transport
	 * 
	 * @throws SyncException if no handheld is there
	 */
	public static void sunwSyncInit(final CTransportPAD transport) throws SyncException
	{
		if (transport == null || transport.getHandheld() == null)
		{
			throw new SyncException("sunwSyncInit", SyncException.NOT_CONNECTED);
		}
		SyncManager.transport = transport;
	}

	/**
	 * end the sync session: what is open is closed and the handheld keeps its
	 * state
	 */
	public static void sunwSyncEndOfSync(final int status) throws SyncException
	{
		final Handheld handheld = handheld();
		transport = null;
		check(handheld.endOfSync(), "sunwSyncEndOfSync");
	}

	//
	// Databases
	//

	public static DbList[] readDBList(final int cardNo, final int startIndex, final boolean ram)
	throws SyncException
	{
		final CDbList[][] cdbList = new CDbList[1][];
		check(handheld().readDBList(cardNo, startIndex, ram, cdbList), "readDBList");
		final DbList[] list = DbList.makeDbListArray(cdbList[0].length);
		for (int i = 0; i < list.length; i++)
		{
			list[i].copyFromCDbList(cdbList[0][i]);
		}
		return list;
	}

	/**
	 * create a database, which is open afterwards
	 * 
	 * @return the handle of the new database
	 */
	public static int createDB(final int creator, final int flags, final int cardNo,
			final String name, final int type)
	throws SyncException
	{
		final dbCreateDB create = new dbCreateDB(creator, flags, cardNo, name, type);
		final CDbCreateDB cCreate = new CDbCreateDB();
		create.copyToCDbCreateDB(cCreate);
		check(handheld().createDB(cCreate), "createDB");
		create.copyFromCDbCreateDB(cCreate);
		return create.fileHandle;
	}

	public static void deleteDB(final String name, final int cardNo) throws SyncException
	{
		check(handheld().deleteDB(cardNo, name), "deleteDB");
	}

	/**
	 * @return the handle of the open database
	 */
	public static int openDB(final String name, final int cardNo, final int mode) throws SyncException
	{
		final int[] handle = new int[1];
		check(handheld().openDB(cardNo, name, handle), "openDB");
		return handle[0];
	}

	/**
	 * close an open database; the mode bit 0x80 sets its backup date
	 */
	public static void closeDBEx(final byte handle, final byte mode) throws SyncException
	{
		check(handheld().closeDB(handle, mode), "closeDBEx");
	}

	public static SyncDatabaseInfo findDbByName(final byte optFlags, final int cardNo, final String name)
	throws SyncException
	{
		final SyncFindDbByNameParams params = new SyncFindDbByNameParams();
		params.optFlags = optFlags;
		params.cardNum = cardNo;
		params.databaseName = name;
		final CSyncFindDbByNameParams cParams = new CSyncFindDbByNameParams();
		params.copyToCSyncFindDbByNameParams(cParams);
		final SyncDatabaseInfoType cInfo = new SyncDatabaseInfoType();
		check(handheld().findDbByName(cParams, cInfo), "findDbByName");
		return databaseInfo(cInfo);
	}

	/**
	 * find the next database of that type and creator, 0 matching any; the
	 * search flag 0x80 starts a new search
	 */
	public static SyncDatabaseInfo findDbByTypeCreator(final int optFlags, final byte searchFlags,
			final int type, final int creator)
	throws SyncException
	{
		final CSyncFindDbByTypeCreatorParams cParams = new CSyncFindDbByTypeCreatorParams();
		cParams.bOptFlags_u = (byte) optFlags;
		cParams.bSrchFlags_u = searchFlags;
		cParams.dwType_u = type;
		cParams.dwCreator_u = creator;
		final SyncDatabaseInfoType cInfo = new SyncDatabaseInfoType();
		check(handheld().findDbByTypeCreator(cParams, cInfo), "findDbByTypeCreator");
		return databaseInfo(cInfo);
	}

	public static SyncDatabaseInfo readOpenDbInfo(final byte optFlags, final int handle)
	throws SyncException
	{
		final CSyncReadOpenDbInfoParams cParams = new CSyncReadOpenDbInfoParams();
		cParams.bOptFlags_u = optFlags;
		cParams.bDbHandle_u = (byte) handle;
		final SyncDatabaseInfoType cInfo = new SyncDatabaseInfoType();
		check(handheld().readOpenDbInfo(cParams, cInfo), "readOpenDbInfo");
		return databaseInfo(cInfo);
	}

	public static int getDBRecordCount(final int handle) throws SyncException
	{
		final int[] count = new int[1];
		check(handheld().readRecordCount(handle, count), "getDBRecordCount");
		return count[0];
	}

	private static byte[] readDBInfoBlock(final int handle, final String name, final boolean sort,
			final String call)
	throws SyncException
	{
		final DbGenInfo info = new DbGenInfo(name, new byte[INFO_BLOCK_SIZE]);
		final CDbGenInfo cInfo = new CDbGenInfo();
		info.copyToCDbGenInfo(cInfo);
		check(handheld().readDBInfoBlock(handle, sort, cInfo), call);
		info.copyFromCDbGenInfo(cInfo);
		return info.getBytes();
	}

	public static byte[] readDBAppInfoBlock(final int handle, final String name) throws SyncException
	{
		return readDBInfoBlock(handle, name, false, "readDBAppInfoBlock");
	}

	public static byte[] readDBSortInfoBlock(final int handle, final String name) throws SyncException
	{
		return readDBInfoBlock(handle, name, true, "readDBSortInfoBlock");
	}

	public static void writeDBSortInfoBlock(final int handle, final String name, final byte[] data)
	throws SyncException
	{
		final DbGenInfo info = new DbGenInfo(name, data);
		final CDbGenInfo cInfo = new CDbGenInfo();
		info.copyToCDbGenInfo(cInfo);
		check(handheld().writeSortInfoBlock(handle, cInfo), "writeDBSortInfoBlock");
	}

	//
	// User, clock and device
	//

	public static UserInfo readUserID(final int id) throws SyncException
	{
		final UserInfo info = new UserInfo(id);
		final CUserIDInfo cInfo = new CUserIDInfo();
		check(handheld().readUserID(cInfo), "readUserID");
		info.copyFromCUserIDInfo(cInfo);
		return info;
	}

	public static void writeUserID(final UserInfo info) throws SyncException
	{
		final CUserIDInfo cInfo = new CUserIDInfo();
		info.copyToCUserIDInfo(cInfo);
		check(handheld().writeUserID(cInfo), "writeUserID");
	}

	/**
	 * @return the handheld's date and time in seconds since 1970
	 */
	public static long readSysDateTime() throws SyncException
	{
		final long[] seconds = new long[1];
		check(handheld().readSysDateTime(seconds), "readSysDateTime");
		return seconds[0];
	}

	/**
	 * set the handheld's date and time, in seconds since 1970
	 */
	public static void writeSysDateTime(final int seconds) throws SyncException
	{
		check(handheld().writeSysDateTime(seconds), "writeSysDateTime");
	}

	/**
	 * @return the major and minor version of the handheld's OS
	 */
	public static short[] getHHOSVersion() throws SyncException
	{
		final short[] version = new short[2];
		check(handheld().readOSVersion(version), "getHHOSVersion");
		return version;
	}

	public static int readFeature(final int creator, final short number) throws SyncException
	{
		final int[] value = new int[1];
		check(handheld().readFeature(creator, number, value), "readFeature");
		return value[0];
	}

	public static SyncProdCompInfo readProdCompInfo() throws SyncException
	{
		final SyncProdCompInfoType cInfo = new SyncProdCompInfoType();
		check(handheld().readProdCompInfo(cInfo), "readProdCompInfo");
		final SyncProdCompInfo info = new SyncProdCompInfo();
		info.copyFromSyncProdCompInfoType(cInfo);
		return info;
	}

	public static Card readSingleCardInfo(final int cardNo) throws SyncException
	{
		final CCardInfo cInfo = new CCardInfo();
		cInfo.m_CardNo_u = (byte) cardNo;
		check(handheld().readCardInfo(cInfo), "readSingleCardInfo");
		final Card card = new Card();
		card.copyFromCCardInfo(cInfo);
		return card;
	}

	public static int maxRemoteRecordSize() throws SyncException
	{
		final int[] size = new int[1];
		check(handheld().readMaxRecordSize(size), "maxRemoteRecordSize");
		return size[0];
	}

	//
	// Records
	//

	/**
	 * write a record; a record of id 0 is new, and holds the id that the
	 * handheld gives it afterwards
	 */
	public static void writeRec(final int handle, final Record rec) throws IOException
	{
		final CRawRecordInfo raw = rawRecord(handle, rec, true);
		check(handheld().writeRecord(raw), "writeRec");
		rec.setId(raw.m_RecId);
		rec.setIndex(raw.m_RecIndex_u);
	}

	/**
	 * read the record at the record's index
	 */
	public static void readRecordByIndex(final int handle, final Record rec) throws IOException
	{
		final CRawRecordInfo raw = rawRecord(handle, rec, false);
		readRaw(handheld().readRecordByIndex(raw, true), "readRecordByIndex", raw, rec, true);
	}

	/**
	 * read the record of the record's id
	 */
	public static void readRecordById(final int handle, final Record rec) throws IOException
	{
		final CRawRecordInfo raw = rawRecord(handle, rec, false);
		readRaw(handheld().readRecordById(raw), "readRecordById", raw, rec, true);
	}

	/**
	 * delete the record of the record's id
	 */
	public static void deleteRecord(final int handle, final Record rec) throws IOException
	{
		check(handheld().deleteRecord(rawRecord(handle, rec, false)), "deleteRecord");
	}

	/**
	 * remove the records that are marked deleted
	 */
	public static void purgeDeletedRecs(final int handle) throws SyncException
	{
		check(handheld().purgeDeletedRecords(handle), "purgeDeletedRecs");
	}

	public static void readNextModifiedRec(final int handle, final Record rec) throws IOException
	{
		final CRawRecordInfo raw = rawRecord(handle, rec, false);
		readRaw(handheld().readNextRecord(raw, true, false), "readNextModifiedRec", raw, rec, true);
	}

	/**
	 * read the next modified record of the record's category
	 */
	public static void readNextModifiedRecInCategory(final int handle, final Record rec)
	throws IOException
	{
		final CRawRecordInfo raw = rawRecord(handle, rec, false);
		readRaw(handheld().readNextRecord(raw, true, true), "readNextModifiedRecInCategory", raw, rec, true);
	}

	/**
	 * read the next record of the record's category
	 */
	public static void readNextRecInCategory(final int handle, final Record rec) throws IOException
	{
		final CRawRecordInfo raw = rawRecord(handle, rec, false);
		readRaw(handheld().readNextRecord(raw, false, true), "readNextRecInCategory", raw, rec, true);
	}

	/**
	 * start the "next" reads of an open database over from its first record
	 */
	public static void resetRecordIndex(final int handle) throws SyncException
	{
		check(handheld().resetRecordIndex(handle), "resetRecordIndex");
	}

	/**
	 * @return the ids of at most maxCount records from startIndex, four bytes
	 *         each
	 */
	public static byte[] readPositionXMap(final int handle, final short startIndex, final short maxCount)
	throws SyncException
	{
		final byte[] map = new byte[maxCount * 4];
		final int[] count = new int[1];
		check(handheld().readPositionXMap(handle, startIndex, maxCount, map, count), "readPositionXMap");
		return Arrays.copyOf(map, count[0] * 4);
	}

	//
	// Resources, identified by the record's id
	//

	/**
	 * read the resource at the record's index: its id, and its data unless
	 * idOnly is true
	 */
	public static void readResRecordByIndex(final int handle, final Record rec, final boolean idOnly)
	throws IOException
	{
		final CRawRecordInfo raw = rawRecord(handle, rec, false);
		readRaw(handheld().readRecordByIndex(raw, !idOnly), "readResRecordByIndex", raw, rec, !idOnly);
	}

	/**
	 * replace the resource of the record's id, or add it
	 */
	public static void writeResourceRec(final int handle, final Record rec) throws IOException
	{
		final CRawRecordInfo raw = rawRecord(handle, rec, true);
		check(handheld().writeResource(raw), "writeResourceRec");
		rec.setIndex(raw.m_RecIndex_u);
	}

	public static void deleteResourceRec(final int handle, final Record rec) throws IOException
	{
		check(handheld().deleteRecord(rawRecord(handle, rec, false)), "deleteResourceRec");
	}

	//
	// Application preferences
	//

	/**
	 * read at most bufSize bytes of an application preference into buf
	 */
	public static AppPreferenceInfo readAppPreference(final int creator, final short id,
			final short flags, final short bufSize, final boolean backup, final byte[] buf)
	throws SyncException
	{
		final short[] version = new short[1], size = new short[1], bytesRead = new short[1];
		check(handheld().readAppPreference(creator, id, backup, bufSize, buf, version, size, bytesRead),
				"readAppPreference");
		return new AppPreferenceInfo(creator, version[0], size[0], bytesRead[0], backup, buf);
	}

	public static AppPreferenceInfo writeAppPreference(final short version, final int creator,
			final short id, final boolean backup, final byte[] data)
	throws SyncException
	{
		check(handheld().writeAppPreference(creator, id, backup, version, data), "writeAppPreference");
		return new AppPreferenceInfo(creator, version, (short) data.length, (short) data.length,
				backup, data);
	}
}
