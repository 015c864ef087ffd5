/*
 * Stand-in for the handheld itself, a device that can't be had here: an in-memory handheld whose
 * whole state is kept in one file between runs by Java serialization; a missing file is a new
 * handheld. It answers each request of the sync manager with an int code, 0 for success, and
 * gives its results in the structs and one-element arrays that it is handed.
 */
package com.sun.pdasync.Transport;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Handheld implements Serializable
{
	private static final long serialVersionUID = 1L;

	// Answer codes
	public static final int NOT_FOUND = 0x0401;
	public static final int FILE_NOT_FOUND = 0x0402;
	public static final int FILE_EXISTS = 0x0404;
	public static final int FILE_NOT_OPEN = 0x0406;
	public static final int FILE_ERROR = 0x0408;
	public static final int TOO_MANY_FILES = 0x10000403;

	/** how many databases the handheld holds open at once */
	public static final int MAX_OPEN = 3;
	public static final int MAX_RECORD_SIZE = 0xFFE0;
	public static final int RAM_SIZE = 8 << 20;
	public static final String CARD_NAME = "Stand-in RAM card";
	public static final String MANUF_NAME = "Stand-in handheld";

	private static final int RESOURCE_DB = 0x0001;
	private static final int RAM_BASED = 0x40;
	private static final int NEW_SEARCH = 0x80;
	private static final int SET_BACKUP_DATE = 0x80;
	private static final Charset ISO = StandardCharsets.ISO_8859_1;

	private static class Db implements Serializable
	{
		private static final long serialVersionUID = 1L;
		String name;
		int type, creator, flags, version, modNumber;
		long createDate, modDate, backupDate;
		byte[] appInfo, sortInfo = new byte[0];
		final List<Rec> recs = new ArrayList<>();
	}

	private static class Rec implements Serializable
	{
		private static final long serialVersionUID = 1L;
		int id, attrs, category;
		byte[] data;
	}

	private static class Pref implements Serializable
	{
		private static final long serialVersionUID = 1L;
		short version;
		byte[] data;
	}

	private final long created = System.currentTimeMillis() / 1000;
	/** seconds that the clock is ahead of the host's */
	private long clockOffset;
	private final List<Db> dbs = new ArrayList<>();
	private final Map<String, Pref> prefs = new HashMap<>();
	private final Map<String, Integer> features = new HashMap<>();
	private byte[] userName = new byte[0], password = new byte[0];
	private int userId, viewerId, lastSyncPC;
	private long lastSyncDate;
	private int lastUniqueId;
	/** the open databases by handle - 1, with the position of each in its records */
	private final Db[] open = new Db[MAX_OPEN];
	private final int[] position = new int[MAX_OPEN];
	private int searchIndex;
	private transient File file;

	private Handheld()
	{
		// The record databases hold the category block of an app info block, with "Unfiled" first.
		final byte[] categories = new byte[2 + 17 * 16];
		System.arraycopy("Unfiled".getBytes(ISO), 0, categories, 2, 7);
		addDb("MemoDB", fourCC("DATA"), fourCC("memo"), 0, categories);
		addDb("AddressDB", fourCC("DATA"), fourCC("addr"), 0, categories);
		addDb("DatebookDB", fourCC("DATA"), fourCC("date"), 0, categories);
		addDb("MailDB", fourCC("DATA"), fourCC("mail"), 0, categories);
		addDb("Saved Preferences", fourCC("sprf"), fourCC("psys"), RESOURCE_DB, new byte[0]);
		// the ROM version and the processor
		features.put(fourCC("psys") + "/1", 0x03503000);
		features.put(fourCC("psys") + "/2", 0x00010000);
	}

	/**
	 * @return the handheld kept in file, a new one where the file is missing, or null where it
	 *         can't be read or made
	 */
	static Handheld load(File file)
	{
		if (!file.exists())
		{
			final Handheld handheld = new Handheld();
			handheld.file = file;
			return handheld.save() == 0 ? handheld : null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
		{
			final Handheld handheld = (Handheld) in.readObject();
			handheld.file = file;
			return handheld;
		}
		catch (IOException | ClassNotFoundException | ClassCastException e)
		{
			return null;
		}
	}

	private int save()
	{
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)))
		{
			out.writeObject(this);
			return 0;
		}
		catch (IOException e)
		{
			return FILE_ERROR;
		}
	}

	/**
	 * Closes what is open and keeps the handheld's state in its file.
	 */
	public int endOfSync()
	{
		Arrays.fill(open, null);
		return save();
	}

	private static int fourCC(String id)
	{
		return ByteBuffer.wrap(id.getBytes(ISO)).getInt();
	}

	private long now()
	{
		return System.currentTimeMillis() / 1000 + clockOffset;
	}

	private Db addDb(String name, int type, int creator, int flags, byte[] appInfo)
	{
		final Db db = new Db();
		db.name = name;
		db.type = type;
		db.creator = creator;
		db.flags = flags;
		db.appInfo = appInfo;
		db.createDate = db.modDate = now();
		dbs.add(db);
		return db;
	}

	private Db findDb(int cardNo, String name)
	{
		for (Db db : dbs)
		{
			if (cardNo == 0 && db.name.equals(name))
			{
				return db;
			}
		}
		return null;
	}

	private Db openDb(int handle)
	{
		return handle > 0 && handle <= MAX_OPEN ? open[handle - 1] : null;
	}

	/** @return a free handle, or 0 where all are taken */
	private int freeHandle()
	{
		for (int i = 0; i < MAX_OPEN; i++)
		{
			if (open[i] == null)
			{
				return i + 1;
			}
		}
		return 0;
	}

	private void changed(Db db)
	{
		db.modNumber++;
		db.modDate = now();
	}

	private static int bytesUsed(Db db)
	{
		int bytes = db.appInfo.length + db.sortInfo.length;
		for (Rec rec : db.recs)
		{
			bytes += rec.data.length;
		}
		return bytes;
	}

	private void fill(CDbList list, Db db)
	{
		list.m_CardNum = 0;
		list.m_DbFlags_u = (short) db.flags;
		list.m_DbType_u = db.type;
		list.m_Name = db.name.getBytes(ISO);
		list.m_Creator_u = db.creator;
		list.m_Version_u = (short) db.version;
		list.m_ModNumber_u = db.modNumber;
		list.m_Index_u = (short) dbs.indexOf(db);
		list.m_CreateDate = db.createDate * 1000;
		list.m_ModDate = db.modDate * 1000;
		list.m_BackupDate = db.backupDate * 1000;
		list.m_miscFlags = RAM_BASED;
		list.m_RecCount = db.recs.size();
	}

	private int fill(SyncDatabaseInfoType info, Db db, int missing)
	{
		if (db == null)
		{
			return missing;
		}
		fill(info.baseInfo, db);
		info.dwNumRecords_u = db.recs.size();
		info.dwTotalBytes_u = bytesUsed(db);
		return 0;
	}

	//
	// Databases
	//

	public int readDBList(int cardNo, int startIndex, boolean ram, CDbList[][] list)
	{
		// Every database is in RAM, on card 0.
		if (cardNo != 0 || !ram || startIndex < 0 || startIndex >= dbs.size())
		{
			return NOT_FOUND;
		}
		list[0] = CDbList.makeCDbListArray(dbs.size() - startIndex);
		for (int i = startIndex; i < dbs.size(); i++)
		{
			fill(list[0][i - startIndex], dbs.get(i));
		}
		return 0;
	}

	public int createDB(CDbCreateDB create)
	{
		final String name = new String(create.m_Name, ISO);
		if (create.m_CardNo_u != 0)
		{
			return NOT_FOUND;
		}
		if (findDb(0, name) != null)
		{
			return FILE_EXISTS;
		}
		final int handle = freeHandle();
		if (handle == 0)
		{
			return TOO_MANY_FILES;
		}
		final Db db = addDb(name, create.m_Type_u, create.m_Creator_u, create.m_Flags, new byte[0]);
		db.version = create.m_Version_u;
		open[handle - 1] = db;
		position[handle - 1] = 0;
		create.m_FileHandle_u = (byte) handle;
		return 0;
	}

	public int deleteDB(int cardNo, String name)
	{
		return dbs.remove(findDb(cardNo, name)) ? 0 : FILE_NOT_FOUND;
	}

	public int openDB(int cardNo, String name, int[] handle)
	{
		final Db db = findDb(cardNo, name);
		if (db == null)
		{
			return FILE_NOT_FOUND;
		}
		handle[0] = freeHandle();
		if (handle[0] == 0)
		{
			return TOO_MANY_FILES;
		}
		open[handle[0] - 1] = db;
		position[handle[0] - 1] = 0;
		return 0;
	}

	/**
	 * The mode bit SET_BACKUP_DATE sets the database's backup date to the handheld's time.
	 */
	public int closeDB(int handle, int mode)
	{
		final Db db = openDb(handle);
		if (db == null)
		{
			return FILE_NOT_OPEN;
		}
		if ((mode & SET_BACKUP_DATE) != 0)
		{
			db.backupDate = now();
		}
		open[handle - 1] = null;
		return 0;
	}

	public int findDbByName(CSyncFindDbByNameParams params, SyncDatabaseInfoType info)
	{
		return fill(info, findDb(params.dwCardNum_u, new String(params.pcDatabaseName, ISO)), FILE_NOT_FOUND);
	}

	public int findDbByTypeCreator(CSyncFindDbByTypeCreatorParams params, SyncDatabaseInfoType info)
	{
		if ((params.bSrchFlags_u & NEW_SEARCH) != 0)
		{
			searchIndex = 0;
		}
		while (searchIndex < dbs.size())
		{
			final Db db = dbs.get(searchIndex++);
			if ((params.dwType_u == 0 || params.dwType_u == db.type)
					&& (params.dwCreator_u == 0 || params.dwCreator_u == db.creator))
			{
				return fill(info, db, 0);
			}
		}
		return FILE_NOT_FOUND;
	}

	public int readOpenDbInfo(CSyncReadOpenDbInfoParams params, SyncDatabaseInfoType info)
	{
		return fill(info, openDb(params.bDbHandle_u), FILE_NOT_OPEN);
	}

	public int readRecordCount(int handle, int[] count)
	{
		final Db db = openDb(handle);
		if (db == null)
		{
			return FILE_NOT_OPEN;
		}
		count[0] = db.recs.size();
		return 0;
	}

	/**
	 * Gives the app info block, or the sort info block where sort is true, in as many bytes of
	 * info.m_pBytes_u as info.m_TotalBytes_u allows.
	 */
	public int readDBInfoBlock(int handle, boolean sort, CDbGenInfo info)
	{
		final Db db = openDb(handle);
		if (db == null)
		{
			return FILE_NOT_OPEN;
		}
		final byte[] block = sort ? db.sortInfo : db.appInfo;
		info.m_BytesRead_u = (short) Math.min(block.length, info.m_TotalBytes_u);
		System.arraycopy(block, 0, info.m_pBytes_u, 0, info.m_BytesRead_u);
		return 0;
	}

	public int writeSortInfoBlock(int handle, CDbGenInfo info)
	{
		final Db db = openDb(handle);
		if (db == null)
		{
			return FILE_NOT_OPEN;
		}
		db.sortInfo = Arrays.copyOf(info.m_pBytes_u, info.m_TotalBytes_u);
		changed(db);
		return 0;
	}

	//
	// User, clock and device
	//

	public int readUserID(CUserIDInfo user)
	{
		user.m_pName = userName.clone();
		user.m_NameLength = userName.length;
		user.m_Password = password.clone();
		user.m_PasswdLength = password.length;
		user.m_LastSyncDate = lastSyncDate;
		user.m_LastSyncPC_u = lastSyncPC;
		user.m_Id_u = userId;
		user.m_ViewerId_u = viewerId;
		return 0;
	}

	public int writeUserID(CUserIDInfo user)
	{
		userName = Arrays.copyOf(user.m_pName, user.m_NameLength);
		password = Arrays.copyOf(user.m_Password, user.m_PasswdLength);
		lastSyncDate = user.m_LastSyncDate;
		lastSyncPC = user.m_LastSyncPC_u;
		userId = user.m_Id_u;
		viewerId = user.m_ViewerId_u;
		return 0;
	}

	public int readSysDateTime(long[] seconds)
	{
		seconds[0] = now();
		return 0;
	}

	public int writeSysDateTime(long seconds)
	{
		clockOffset = seconds - System.currentTimeMillis() / 1000;
		return 0;
	}

	public int readOSVersion(short[] version)
	{
		version[0] = 3;
		version[1] = 5;
		return 0;
	}

	public int readFeature(int creator, int number, int[] value)
	{
		final Integer feature = features.get(creator + "/" + number);
		if (feature == null)
		{
			return NOT_FOUND;
		}
		value[0] = feature;
		return 0;
	}

	public int readProdCompInfo(SyncProdCompInfoType info)
	{
		// The protocol and sync manager versions are fixed here, unlike a real handheld, which
		// reports those of its own software.
		info.dlpVer.wMajor_u = 1;
		info.dlpVer.wMinor_u = 2;
		info.compVer.wMajor_u = 1;
		info.compVer.wMinor_u = 0;
		return 0;
	}

	/**
	 * Gives the card info.m_CardNo_u; the RAM that is free is what the databases and the
	 * preferences leave.
	 */
	public int readCardInfo(CCardInfo info)
	{
		if (info.m_CardNo_u != 0)
		{
			return NOT_FOUND;
		}
		int used = 0;
		for (Db db : dbs)
		{
			used += bytesUsed(db);
		}
		for (Pref pref : prefs.values())
		{
			used += pref.data.length;
		}
		info.m_CardVersion_u = 1;
		info.m_CreateDate = created;
		info.m_RomSize_u = 0;
		info.m_RamSize_u = RAM_SIZE;
		info.m_FreeRam_u = RAM_SIZE - used;
		info.m_CardName = CARD_NAME.getBytes(ISO);
		info.m_CardNameLen_u = (byte) info.m_CardName.length;
		info.m_ManufName = MANUF_NAME.getBytes(ISO);
		info.m_ManufNameLen_u = (byte) info.m_ManufName.length;
		info.m_romDbCount_u = new short[] {0};
		info.m_ramDbCount_u = new short[] {(short) dbs.size()};
		return 0;
	}

	public int readMaxRecordSize(int[] size)
	{
		size[0] = MAX_RECORD_SIZE;
		return 0;
	}

	//
	// Records and resources of an open database, as raw.m_FileHandle_u names it
	//

	private Rec record(Db db, int id)
	{
		for (Rec rec : db.recs)
		{
			if (rec.id == id)
			{
				return rec;
			}
		}
		return null;
	}

	private static int give(Db db, Rec rec, CRawRecordInfo raw, boolean withData)
	{
		raw.m_RecId = rec.id;
		raw.m_RecIndex_u = (short) db.recs.indexOf(rec);
		raw.m_Attribs = rec.attrs;
		raw.m_CatId = rec.category;
		if (withData)
		{
			raw.m_RecSize = Math.min(rec.data.length, raw.m_TotalBytes);
			System.arraycopy(rec.data, 0, raw.m_pBytes_u, 0, raw.m_RecSize);
		}
		return 0;
	}

	private int put(Db db, Rec rec, CRawRecordInfo raw)
	{
		rec.attrs = raw.m_Attribs;
		rec.category = raw.m_CatId;
		rec.data = Arrays.copyOf(raw.m_pBytes_u, raw.m_RecSize);
		changed(db);
		return give(db, rec, raw, false);
	}

	/**
	 * Id 0 is a new record: it gets a unique id and goes to raw.m_RecIndex_u where that is inside
	 * the database, else last. Any other id replaces the record of that id.
	 */
	public int writeRecord(CRawRecordInfo raw)
	{
		final Db db = openDb(raw.m_FileHandle_u);
		if (db == null)
		{
			return FILE_NOT_OPEN;
		}
		final Rec rec;
		if (raw.m_RecId != 0)
		{
			rec = record(db, raw.m_RecId);
		}
		else
		{
			rec = new Rec();
			rec.id = ++lastUniqueId;
			final int index = raw.m_RecIndex_u;
			db.recs.add(index >= 0 && index < db.recs.size() ? index : db.recs.size(), rec);
		}
		return rec == null ? NOT_FOUND : put(db, rec, raw);
	}

	/**
	 * Replaces the resource of the id raw.m_RecId, else adds it.
	 */
	public int writeResource(CRawRecordInfo raw)
	{
		final Db db = openDb(raw.m_FileHandle_u);
		if (db == null)
		{
			return FILE_NOT_OPEN;
		}
		Rec rec = record(db, raw.m_RecId);
		if (rec == null)
		{
			rec = new Rec();
			rec.id = raw.m_RecId;
			db.recs.add(rec);
		}
		return put(db, rec, raw);
	}

	public int readRecordByIndex(CRawRecordInfo raw, boolean withData)
	{
		final Db db = openDb(raw.m_FileHandle_u);
		if (db == null)
		{
			return FILE_NOT_OPEN;
		}
		final int index = raw.m_RecIndex_u;
		if (index < 0 || index >= db.recs.size())
		{
			return NOT_FOUND;
		}
		return give(db, db.recs.get(index), raw, withData);
	}

	public int readRecordById(CRawRecordInfo raw)
	{
		final Db db = openDb(raw.m_FileHandle_u);
		if (db == null)
		{
			return FILE_NOT_OPEN;
		}
		final Rec rec = record(db, raw.m_RecId);
		return rec == null ? NOT_FOUND : give(db, rec, raw, true);
	}

	/**
	 * Deletes the record, or resource, of the id raw.m_RecId.
	 */
	public int deleteRecord(CRawRecordInfo raw)
	{
		final Db db = openDb(raw.m_FileHandle_u);
		if (db == null)
		{
			return FILE_NOT_OPEN;
		}
		if (!db.recs.remove(record(db, raw.m_RecId)))
		{
			return NOT_FOUND;
		}
		changed(db);
		return 0;
	}

	public int purgeDeletedRecords(int handle)
	{
		final Db db = openDb(handle);
		if (db == null)
		{
			return FILE_NOT_OPEN;
		}
		if (db.recs.removeIf(rec -> (rec.attrs & CRawRecordInfo.ATTR_DELETED) != 0))
		{
			changed(db);
		}
		return 0;
	}

	/**
	 * Gives the next record from the database's position: only a modified one where modified is
	 * true, and only one of the category raw.m_CatId where inCategory is true.
	 */
	public int readNextRecord(CRawRecordInfo raw, boolean modified, boolean inCategory)
	{
		final int handle = raw.m_FileHandle_u;
		final Db db = openDb(handle);
		if (db == null)
		{
			return FILE_NOT_OPEN;
		}
		while (position[handle - 1] < db.recs.size())
		{
			final Rec rec = db.recs.get(position[handle - 1]++);
			if ((!modified || (rec.attrs & CRawRecordInfo.ATTR_DIRTY) != 0)
					&& (!inCategory || rec.category == raw.m_CatId))
			{
				return give(db, rec, raw, true);
			}
		}
		return NOT_FOUND;
	}

	public int resetRecordIndex(int handle)
	{
		if (openDb(handle) == null)
		{
			return FILE_NOT_OPEN;
		}
		position[handle - 1] = 0;
		return 0;
	}

	/**
	 * Puts the ids of at most maxCount records from startIndex into map, four bytes each.
	 */
	public int readPositionXMap(int handle, int startIndex, int maxCount, byte[] map, int[] count)
	{
		final Db db = openDb(handle);
		if (db == null)
		{
			return FILE_NOT_OPEN;
		}
		if (startIndex < 0 || startIndex >= db.recs.size())
		{
			return NOT_FOUND;
		}
		count[0] = Math.min(maxCount, db.recs.size() - startIndex);
		final ByteBuffer ids = ByteBuffer.wrap(map);
		for (int i = 0; i < count[0]; i++)
		{
			ids.putInt(db.recs.get(startIndex + i).id);
		}
		return 0;
	}

	//
	// Application preferences
	//

	public int readAppPreference(int creator, int id, boolean backup, int bufSize, byte[] buf,
			short[] version, short[] size, short[] bytesRead)
	{
		final Pref pref = prefs.get(creator + "/" + id + "/" + backup);
		if (pref == null)
		{
			return NOT_FOUND;
		}
		version[0] = pref.version;
		size[0] = (short) pref.data.length;
		bytesRead[0] = (short) Math.min(pref.data.length, bufSize);
		System.arraycopy(pref.data, 0, buf, 0, bytesRead[0]);
		return 0;
	}

	public int writeAppPreference(int creator, int id, boolean backup, short version, byte[] data)
	{
		final Pref pref = new Pref();
		pref.version = version;
		pref.data = data.clone();
		prefs.put(creator + "/" + id + "/" + backup, pref);
		return 0;
	}
}
