/*
 * Tests writing and reading MemoRecords in MemoDB, which is opened fresh before each test inside
 * the session HandheldSession opens. Records are read by index, by id, as the next record in a
 * category, and as the next modified record, and several tests check for a NOT_FOUND error at the
 * end of a scan. Further tests cover resources, identified by their id, in the database named
 * "Saved Preferences", and application preferences that persist between sessions.
 */
package palm.conduit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Records, resources and application preferences.
 */
class RecordTest extends HandheldSession
{
	/**
	 * The handle of the open MemoDB. It becomes invalid when the session ends, so a test that
	 * reconnects must open the database again.
	 */
	int memoDB;

	@BeforeEach
	void openMemoDB() throws Exception
	{
		memoDB = SyncManager.openDB("MemoDB", 0, 0xE0);
	}

	/**
	 * writeRec assigns the record its id and final index, which the caller reads back from the
	 * returned memo.
	 */
	private MemoRecord write(String text, int index, int category, boolean modified) throws Exception
	{
		final MemoRecord memo = new MemoRecord();
		memo.setMemo(text);
		memo.setIndex(index);
		memo.setCategoryIndex(category);
		memo.setIsModified(modified);
		SyncManager.writeRec(memoDB, memo);
		return memo;
	}

	private MemoRecord inCategory(int category)
	{
		final MemoRecord memo = new MemoRecord();
		memo.setCategoryIndex(category);
		return memo;
	}

	@Test
	void writtenRecordsReadBackByIndexAndById() throws Exception
	{
		final MemoRecord first = write("first", 0, 0, false);
		final MemoRecord second = write("second", 0, 0, false);
		// Index 7 lies past the end, so the record is appended. The resulting order is second (0),
		// first (1), last (2), because writing "second" at index 0 moved "first" to 1.
		final MemoRecord last = write("last", 7, 0, false);
		assertNotEquals(0, first.getId());
		assertNotEquals(first.getId(), second.getId());
		assertEquals(2, last.getIndex());

		final MemoRecord read = new MemoRecord();
		read.setIndex(1);
		SyncManager.readRecordByIndex(memoDB, read);
		assertEquals("first", read.getMemo());
		assertEquals(first.getId(), read.getId());

		read.setId(second.getId());
		SyncManager.readRecordById(memoDB, read);
		assertEquals("second", read.getMemo());
		assertEquals(0, read.getIndex());

		// From position 1, up to 10 ids are asked for but only two exist. Each id takes 4
		// big-endian bytes, which gives 8 bytes: first, then last.
		final byte[] map = SyncManager.readPositionXMap(memoDB, (short) 1, (short) 10);
		assertArrayEquals(ByteBuffer.allocate(8).putInt(first.getId()).putInt(last.getId()).array(), map);

		// the records stay on the handheld after the session
		SyncManager.sunwSyncEndOfSync(0);
		connect();
		// The reconnect invalidated the old handle, so MemoDB is opened again.
		memoDB = SyncManager.openDB("MemoDB", 0, 0xE0);
		read.setId(last.getId());
		SyncManager.readRecordById(memoDB, read);
		assertEquals("last", read.getMemo());
	}

	@Test
	void theRecordsFlagsAndCategoryAreCarriedBothWays() throws Exception
	{
		final MemoRecord memo = new MemoRecord();
		// Category 15 is the top of the 0-15 range, so it checks that the highest index is carried
		// through.
		memo.setCategoryIndex(15);
		memo.setIsArchived(true);
		memo.setIsPrivate(true);
		SyncManager.writeRec(memoDB, memo);
		final MemoRecord read = new MemoRecord();
		// The target starts out modified, so the read must clear that flag; the memo was written
		// without it.
		read.setIsModified(true);
		SyncManager.readRecordByIndex(memoDB, read);
		assertEquals(15, read.getCategoryIndex());
		assertTrue(read.isArchived() && read.isPrivate());
		assertFalse(read.isDeleted() || read.isModified());

		// The memo now carries its id, so writing it again changes the same record rather than
		// adding one.
		memo.setIsDeleted(true);
		SyncManager.writeRec(memoDB, memo);
		SyncManager.readRecordById(memoDB, read);
		assertTrue(read.isDeleted());
	}

	@Test
	void deletedAndMissingRecords() throws Exception
	{
		final MemoRecord kept = write("kept", 0, 0, false);
		final MemoRecord gone = write("gone", 1, 0, false);
		SyncManager.deleteRecord(memoDB, gone);
		// After the delete, both reading and deleting that id again report NOT_FOUND.
		assertEquals(SyncException.NOT_FOUND, code(() -> SyncManager.readRecordById(memoDB, gone)));
		assertEquals(SyncException.NOT_FOUND, code(() -> SyncManager.deleteRecord(memoDB, gone)));
		// With id 0 the write adds a new record, flagged deleted, and the count of 2 includes it.
		gone.setId(0);
		gone.setIsDeleted(true);
		SyncManager.writeRec(memoDB, gone);
		assertEquals(2, SyncManager.getDBRecordCount(memoDB));

		// Purging removes the deleted record and leaves only "kept", so position 1 no longer
		// exists.
		SyncManager.purgeDeletedRecs(memoDB);
		assertEquals(1, SyncManager.getDBRecordCount(memoDB));
		SyncManager.readRecordById(memoDB, kept);
		final MemoRecord read = new MemoRecord();
		read.setIndex(1);
		assertEquals(SyncException.NOT_FOUND, code(() -> SyncManager.readRecordByIndex(memoDB, read)));
		assertEquals(SyncException.NOT_FOUND, code(() -> SyncManager.readPositionXMap(memoDB, (short) 1, (short) 1)));
	}

	@Test
	void modifiedRecordsComeBackInTheirCategory() throws Exception
	{
		// Each write asks for index 9 and so goes at the end, which keeps the write order.
		write("unchanged", 9, 1, false);
		write("business", 9, 1, true);
		write("personal", 9, 2, true);

		final MemoRecord next = new MemoRecord();
		// "unchanged" is skipped because it is not modified; after "business" and "personal" the
		// scan reports NOT_FOUND.
		SyncManager.readNextModifiedRec(memoDB, next);
		assertEquals("business", next.getMemo());
		assertTrue(next.isModified());
		SyncManager.readNextModifiedRec(memoDB, next);
		assertEquals("personal", next.getMemo());
		assertEquals(SyncException.NOT_FOUND, code(() -> SyncManager.readNextModifiedRec(memoDB, next)));

		// The reset starts the scan over, so the category scan can find "personal" again.
		SyncManager.resetRecordIndex(memoDB);
		final MemoRecord personal = inCategory(2);
		SyncManager.readNextModifiedRecInCategory(memoDB, personal);
		assertEquals("personal", personal.getMemo());
		assertEquals(SyncException.NOT_FOUND, code(() -> SyncManager.readNextModifiedRecInCategory(memoDB, inCategory(2))));
	}

	@Test
	void readNextRecInCategoryStartsOverAfterAReset() throws Exception
	{
		write("one", 9, 1, false);
		write("other", 9, 0, false);
		write("two", 9, 1, false);

		// The same record is reused for each read. Every match is in category 1, so the filter
		// stays at 1.
		final MemoRecord rec = inCategory(1);
		SyncManager.readNextRecInCategory(memoDB, rec);
		assertEquals("one", rec.getMemo());
		SyncManager.readNextRecInCategory(memoDB, rec);
		assertEquals("two", rec.getMemo());
		assertEquals(SyncException.NOT_FOUND, code(() -> SyncManager.readNextRecInCategory(memoDB, rec)));
		SyncManager.resetRecordIndex(memoDB);
		SyncManager.readNextRecInCategory(memoDB, rec);
		assertEquals("one", rec.getMemo());
	}

	@Test
	void resourcesAreIdentifiedByTheirId() throws Exception
	{
		final int prefs = SyncManager.openDB("Saved Preferences", 0, 0xE0);
		final MemoRecord res = new MemoRecord();
		res.setId(7);
		res.setMemo("seven");
		// Writing a resource with the same id a second time replaces it, so the count stays at 1.
		SyncManager.writeResourceRec(prefs, res);
		res.setMemo("seven again");
		SyncManager.writeResourceRec(prefs, res);
		assertEquals(1, SyncManager.getDBRecordCount(prefs));

		final MemoRecord read = new MemoRecord();
		// With true the resource comes back with its id but empty text; with false its data is
		// read as well.
		SyncManager.readResRecordByIndex(prefs, read, true);
		assertEquals(7, read.getId());
		assertEquals("", read.getMemo());
		SyncManager.readResRecordByIndex(prefs, read, false);
		assertEquals("seven again", read.getMemo());

		SyncManager.deleteResourceRec(prefs, res);
		assertEquals(SyncException.NOT_FOUND, code(() -> SyncManager.deleteResourceRec(prefs, res)));
		assertEquals(SyncException.NOT_FOUND, code(() -> SyncManager.readResRecordByIndex(prefs, read, false)));
	}

	@Test
	void appPreferencesStayOnTheHandheld() throws Exception
	{
		final int creator = 0x6d656d6f;
		assertEquals(SyncException.NOT_FOUND,
				code(() -> SyncManager.readAppPreference(creator, (short) 1, (short) -1, (short) 100, true, new byte[100])));
		SyncManager.writeAppPreference((short) 3, creator, (short) 1, true, "preference".getBytes());
		SyncManager.sunwSyncEndOfSync(0);
		connect();

		// The preference survives the reconnect. With a limit of 100 bytes all 10 bytes come back;
		// with a limit of 4 only "pref" does.
		AppPreferenceInfo info = SyncManager.readAppPreference(creator, (short) 1, (short) -1, (short) 100, true, new byte[100]);
		assertEquals(3, info.version);
		assertArrayEquals("preference".getBytes(), info.getBytes());
		info = SyncManager.readAppPreference(creator, (short) 1, (short) -1, (short) 4, true, new byte[100]);
		assertArrayEquals("pref".getBytes(), info.getBytes());
		// The preference was written with the flag true, and reading with the flag false does not
		// find it.
		assertEquals(SyncException.NOT_FOUND,
				code(() -> SyncManager.readAppPreference(creator, (short) 1, (short) -1, (short) 100, false, new byte[100])));
	}
}
