/*
 * Tests the database calls of SyncManager against the handheld session that HandheldSession sets
 * up, checking both what the calls return and the error codes of the calls that fail.
 */
package palm.conduit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Databases: list, create, delete, open, close, find, and their info blocks.
 */
class DatabaseTest extends HandheldSession
{
	static final int DATA = 0x44415441;
	static final int MEMO = 0x6d656d6f;

	@Test
	void readDBListListsTheDatabasesFromTheIndex() throws Exception
	{
		// Reading from index 1 gives four entries, and the first of them dumps index 1. A start
		// index of 5 finds nothing and fails with NOT_FOUND.
		final DbList[] list = SyncManager.readDBList(0, 1, true);
		assertEquals(4, list.length);
		assertEquals("AddressDB flag: 0x0 type: 0x44415441 creator: 0x61646472", list[0].toString());
		assertTrue(list[0].dumpFormatted().contains("    index:  1\n"));
		assertEquals(SyncException.NOT_FOUND, code(() -> SyncManager.readDBList(0, 5, true)));
	}

	@Test
	void createDBLeavesTheNewDatabaseOpen() throws Exception
	{
		// createDB hands back the handle of a database that is already open, so readOpenDbInfo
		// works without an openDB. Creating the same name again fails with FILE_EXISTS, and
		// getMessage puts that code's text after the call name.
		final int handle = SyncManager.createDB(0x65787075, 0, 0, "NewDB", DATA);
		final SyncDatabaseInfo info = SyncManager.readOpenDbInfo((byte) 0xE0, handle);
		assertEquals("NewDB flag: 0x0 type: 0x44415441 creator: 0x65787075", info.baseInfo.toString());
		final SyncException e = assertThrows(SyncException.class,
				() -> SyncManager.createDB(0x65787075, 0, 0, "NewDB", DATA));
		assertEquals("createDB: File Already Exists", e.getMessage());
	}

	@Test
	void deleteDBAndOpenDBNeedAnExistingName() throws Exception
	{
		// Once MailDB is deleted, a second delete, an open and a find by name all fail with
		// FILE_NOT_FOUND.
		SyncManager.deleteDB("MailDB", 0);
		assertEquals(SyncException.FILE_NOT_FOUND, code(() -> SyncManager.deleteDB("MailDB", 0)));
		assertEquals(SyncException.FILE_NOT_FOUND, code(() -> SyncManager.openDB("MailDB", 0, 0xC0)));
		assertEquals(SyncException.FILE_NOT_FOUND, code(() -> SyncManager.findDbByName((byte) 0xE0, 0, "MailDB")));
	}

	@Test
	void oneMoreOpenDatabaseThanTheHandheldHoldsIsFatal() throws Exception
	{
		// Opening the same database twice takes two slots. The fourth open comes back as a
		// FatalSyncException, because check throws that for codes holding the FATAL bit. Closing
		// one database frees a slot for the fourth open, and handle 9 was never handed out, so
		// closing it gives FILE_NOT_OPEN.
		final int first = SyncManager.openDB("MemoDB", 0, 0xC0);
		SyncManager.openDB("MemoDB", 0, 0xC0);
		SyncManager.openDB("AddressDB", 0, 0xC0);
		final FatalSyncException e = assertThrows(FatalSyncException.class,
				() -> SyncManager.openDB("DatebookDB", 0, 0xC0));
		assertEquals(FatalSyncException.TOO_MANY_FILES, e.errorCode);
		assertEquals("openDB: Too Many Files", e.getMessage());
		SyncManager.closeDBEx((byte) first, (byte) 0);
		SyncManager.openDB("DatebookDB", 0, 0xC0);
		assertEquals(SyncException.FILE_NOT_OPEN, code(() -> SyncManager.closeDBEx((byte) 9, (byte) 0)));
	}

	@Test
	void closeDBExSetsTheBackupDateWithMode0x80() throws Exception
	{
		SyncManager.closeDBEx((byte) SyncManager.openDB("MemoDB", 0, 0xC0), (byte) 0);
		assertTrue(SyncManager.findDbByName((byte) 0xE0, 0, "MemoDB").baseInfo.dumpFormatted().contains("backupDate:  0\n"));
		// the handheld's time, not the host's
		SyncManager.writeSysDateTime(1000000000);
		// Mode 0x80 stamps the backup date from the handheld clock. Since 1000000000 seconds after
		// 1970 falls in 2001, the dump must show that year.
		SyncManager.closeDBEx((byte) SyncManager.openDB("MemoDB", 0, 0xC0), (byte) 0x80);
		final String dump = SyncManager.findDbByName((byte) 0xE0, 0, "MemoDB").baseInfo.dumpFormatted();
		assertTrue(dump.matches("(?s).*backupDate:  [^\n]* 2001\n.*"), dump);
	}

	@Test
	void findDbByTypeCreatorGoesOnUntilANewSearch() throws Exception
	{
		// Search flag 0x80 starts a new search and 0 carries on from the last match, even when the
		// type and creator change. So the calls give MemoDB, then AddressDB, then MailDB, then no
		// further DATA database, and a new search finds MemoDB again.
		assertEquals("MemoDB", name(SyncManager.findDbByTypeCreator(0xE0, (byte) 0x80, DATA, 0)));
		assertEquals("AddressDB", name(SyncManager.findDbByTypeCreator(0xE0, (byte) 0, DATA, 0)));
		assertEquals("MailDB", name(SyncManager.findDbByTypeCreator(0xE0, (byte) 0, 0, 0x6d61696c)));
		assertEquals(SyncException.FILE_NOT_FOUND, code(() -> SyncManager.findDbByTypeCreator(0xE0, (byte) 0, DATA, 0)));
		assertEquals("MemoDB", name(SyncManager.findDbByTypeCreator(0xE0, (byte) 0x80, DATA, MEMO)));
	}

	private static String name(SyncDatabaseInfo info)
	{
		// toString begins with the name and then a space, so the first token is the name.
		return info.baseInfo.toString().split(" ")[0];
	}

	@Test
	void infoBlocksAndSizesOfAnOpenDatabase() throws Exception
	{
		final int handle = SyncManager.openDB("MemoDB", 0, 0xE0);
		// The first category of the app info block is Unfiled. The sort info block starts empty
		// and then reads back exactly the bytes that were written.
		final Vector categories = Category.parseCategories(SyncManager.readDBAppInfoBlock(handle, "MemoDB"));
		assertEquals("Unfiled", ((Category) categories.get(0)).getName());
		assertEquals(0, SyncManager.readDBSortInfoBlock(handle, "MemoDB").length);

		SyncManager.writeDBSortInfoBlock(handle, "MemoDB", "1234".getBytes());
		assertArrayEquals("1234".getBytes(), SyncManager.readDBSortInfoBlock(handle, "MemoDB"));
		final MemoRecord memo = new MemoRecord();
		memo.setMemo("abc");
		SyncManager.writeRec(handle, memo);

		final SyncDatabaseInfo info = SyncManager.readOpenDbInfo((byte) 0xE0, handle);
		assertEquals(1, info.numRecords);
		assertEquals(1, SyncManager.getDBRecordCount(handle));
		assertEquals(274 + 4 + 4, info.totalBytes);
		final String dump = info.baseInfo.dumpFormatted();
		assertTrue(dump.contains("modNumber: 2\n") && dump.contains("recCount:  1\n"), dump);
	}
}
