/*
 * Tests the record formats, the category block and the sync properties with no handheld session:
 * each record is turned to bytes with AbstractRecord._getBytes and parsed back with readData into
 * another record, and the two are compared. Some reads go into records that already held values,
 * which shows that readData replaces every field, not only those present in the bytes. The
 * category test builds a full block, parses it and checks names, ids and modified flags. The
 * properties test copies between SyncProperties and its CSyncProperties struct in both directions
 * and checks the text dumps.
 */
package palm.conduit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncMgr.CSyncProperties;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The library's record formats, categories and sync properties.
 */
class FormatTest
{
	/**
	 * Writes `from` to bytes and parses those bytes into `rec`, so `rec` ends with what `from`
	 * holds, whatever it held before.
	 */
	private static void readInto(AbstractRecord rec, AbstractRecord from) throws IOException
	{
		rec.readData(new DataInputStream(new ByteArrayInputStream(AbstractRecord._getBytes(from))));
	}

	/**
	 * clear() zeroes seconds and milliseconds, so two calls with the same arguments give equal
	 * Dates. The month is Calendar's 0-based constant, and the time is local.
	 */
	private static Date date(int year, int month, int day, int hour, int minute)
	{
		final Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, day, hour, minute);
		return cal.getTime();
	}

	@Test
	void addressRecordRoundTrip() throws IOException
	{
		final AddressRecord full = new AddressRecord();
		full.setName("Doe");
		full.setFirstName("Jane");
		full.setCompany("Example");
		// Five phone slots, 0 to 4. Phone i gets label 7 - i, so phone 4 gets label 3, as read
		// back below.
		for (int i = 0; i < 5; i++)
		{
			full.setPhone(i, "555-010" + i);
			full.setPhoneLabelId(i, 7 - i);
			full.setCustom(i, "custom" + i);
		}
		full.setDisplayPhone(3);
		full.setAddress("1 Main St");
		full.setCity("Springfield");
		full.setState("IL");
		full.setZipCode("62701");
		full.setCountry("USA");
		// The note is written with CR LF and read back with LF alone, as the getNote check below
		// shows.
		full.setNote("line 1\r\nline 2");

		final AddressRecord read = new AddressRecord();
		readInto(read, full);
		assertEquals(full, read);
		// Equal records must also hash alike, so the set holds one element.
		assertEquals(1, new HashSet<>(List.of(full, read)).size());
		assertFalse(full.equals(null) || full.equals("Doe"));
		// the display phone is the third field, labelled "Main"
		assertTrue(read.toFormattedString().contains("  displayPhone: Main\r\n"));
		assertEquals("Jane Doe", read.getFirstName() + " " + read.getName());
		assertEquals("Example", read.getCompany());
		assertEquals("555-0104", read.getPhone(4));
		assertEquals(3, read.getPhoneLabelId(4));
		assertEquals(3, read.getDisplayPhone());
		// The title reads back as the text set as custom field 0.
		assertEquals("custom0", read.getTitle());
		assertEquals("1 Main St Springfield IL 62701 USA",
				String.join(" ", read.getAddress(), read.getCity(), read.getState(), read.getZipCode(), read.getCountry()));
		assertEquals("line 1\nline 2", read.getNote());

		// absent fields read back absent, also into a record that held them
		final AddressRecord sparse = new AddressRecord();
		sparse.setPhone(2, "555-0199");
		// Setting an empty custom field stores it as absent; it reads back null below.
		sparse.setCustom(3, "");
		sparse.setNote("only a note");
		readInto(read, sparse);
		assertEquals(sparse, read);
		assertNull(read.getName());
		assertNull(read.getPhone(1));
		assertEquals("555-0199", read.getPhone(2));
		assertNull(read.getCustom(3));
		assertNull(read.getCountry());
		assertEquals("only a note", read.getNote());
		// a new record displays its first phone field
		assertEquals(1, read.getDisplayPhone());
	}

	@Test
	void dateRecordRoundTripOfARepeatingTimedEvent() throws IOException
	{
		final DateRecord written = new DateRecord();
		// A 9:30 to 10:45 event that repeats every 2 periods on days 1 and 3 until the end of
		// June, with two dates excepted.
		written.setStartDate(date(2026, Calendar.DECEMBER, 21, 9, 30));
		written.setEndDate(date(2026, Calendar.DECEMBER, 21, 10, 45));
		written.setAlarmAdvanceTime(15);
		written.setAlarmAdvanceUnit(1);
		written.setRepeatType(2);
		written.setRepeatEndDate(date(2027, Calendar.JUNE, 30, 0, 0));
		written.setRepeatFrequency(2);
		written.setRepeatOn(new int[] {1, 3});
		written.addDateException(date(2026, Calendar.DECEMBER, 28, 0, 0));
		written.addDateException(date(2027, Calendar.JANUARY, 4, 0, 0));
		written.setDescription("Team meeting");
		written.setNote("Room 4");

		final DateRecord read = new DateRecord();
		readInto(read, written);
		assertEquals(written, read);
		// the flags byte after the times and the date: alarm, repeat, note, exception, description
		assertEquals(0x7C, AbstractRecord._getBytes(written)[6]);
		assertEquals(written.toFormattedString(), read.toFormattedString());
		assertTrue(read.getIsAlarmed());
		assertArrayEquals(new int[] {1, 3}, read.getRepeatOn());
		assertEquals(2, read.getDateExceptions().size());
	}

	@Test
	void dateRecordRoundTripOfAnUntimedEvent() throws IOException
	{
		final DateRecord written = new DateRecord();
		written.setStartDate(date(2026, Calendar.DECEMBER, 24, 0, 0));
		written.setIsUntimed(true);
		written.setDescription("");
		written.setNote("note");

		final DateRecord read = new DateRecord();
		// The target is filled first with an alarm, a description and an exception, so the checks
		// below prove that the read clears each of them.
		read.setAlarmAdvanceTime(5);
		read.setDescription("from an earlier read");
		read.addDateException(new Date());
		readInto(read, written);
		assertEquals(written, read);
		// Only 0x10, the note bit, is set. The empty description is not flagged, so it reads back
		// null.
		assertEquals(0x10, AbstractRecord._getBytes(written)[6]);
		assertTrue(read.getIsUntimed());
		assertEquals(written.getStartDate().toString(), read.getStartDate().toString());
		// An untimed event reads back with its end date equal to its start date.
		assertEquals(read.getStartDate(), read.getEndDate());
		assertFalse(read.getIsAlarmed());
		assertEquals(0, read.getRepeatType());
		assertNull(read.getRepeatEndDate());
		assertTrue(read.getDateExceptions().isEmpty());
		assertNull(read.getDescription());
		assertEquals("note", read.getNote());
	}

	@Test
	void anAbsentDateReadsAsNoDate() throws IOException
	{
		// The two bytes 0xFF 0xFF stand for no date, and they read as null.
		final byte[] absent = {(byte) 0xFF, (byte) 0xFF};
		assertNull(AbstractRecord.sunwReadDate(new DataInputStream(new ByteArrayInputStream(absent))));
	}

	@Test
	void categoryBlockRoundTrip() throws IOException
	{
		final Vector<Category> categories = new Vector<>();
		categories.add(new Category("Unfiled", 0, 0));
		categories.add(new Category("Business", 1, 1, true));
		// A name over 16 characters is cut to its first 16, and the id 200 is kept.
		categories.add(new Category("A name longer than sixteen", 200, 2));
		// Fills the rest of the slots with empty names, up to MAX_CATEGORIES, and marks only the
		// last one modified.
		for (int i = 3; i < Category.MAX_CATEGORIES; i++)
		{
			categories.add(new Category("", 0, i, i == Category.MAX_CATEGORIES - 1));
		}
		final byte[] block = Category.toBytes(categories);
		// The block has a fixed length for a full set of categories.
		assertEquals(274, block.length);

		// parseCategories returns a raw Vector, so each element is cast to Category.
		final Vector parsed = Category.parseCategories(block);
		assertEquals(Category.MAX_CATEGORIES, parsed.size());
		final Category business = (Category) parsed.get(1);
		assertEquals("Business", business.getName());
		assertEquals(1, business.getId());
		assertTrue(business.isModified());
		final Category truncated = (Category) parsed.get(2);
		assertEquals("A name longer th", truncated.getName());
		assertEquals(200, truncated.getId());
		assertEquals(2, truncated.getIndex());
		assertFalse(((Category) parsed.get(0)).isModified());
		assertTrue(((Category) parsed.get(Category.MAX_CATEGORIES - 1)).isModified());

		// One category beyond MAX_CATEGORIES makes toBytes throw an IOException.
		categories.add(new Category("one too many"));
		assertThrows(IOException.class, () -> Category.toBytes(categories));
	}

	@Test
	void syncPropertiesCopiesAndDump()
	{
		// A DbList filled from its C struct, later carried inside the properties as their remote
		// database list.
		final DbList db = new DbList();
		final CDbList cdb = new CDbList();
		cdb.m_Name = "MemoDB".getBytes();
		cdb.m_DbType_u = 0x44415441;
		cdb.m_RecCount = 3;
		db.copyFromCDbList(cdb);

		final CSyncProperties cProps = new CSyncProperties();
		// SYNC_SLOW prints as "Type: 1" in toString below.
		cProps.m_SyncType = SyncProperties.SYNC_SLOW;
		cProps.m_PathName = "/conduits".getBytes();
		cProps.m_LocalName = "memo.txt".getBytes();
		cProps.m_UserName = "sampleuser".getBytes();
		cProps.m_RemoteName = new byte[][] {"MemoDB".getBytes(), "AddressDB".getBytes()};
		cProps.m_Creator_u = 0x6d656d6f;
		cProps.m_hKey = 42;
		final SyncProperties props = new SyncProperties();
		// copyToCDbList turns the Java list back into a C array before copyFromCSyncProperties
		// runs, so the copied properties include MemoDB and its 3 records.
		cProps.m_RemoteDbList = props.copyToCDbList(new DbList[] {db});
		props.copyFromCSyncProperties(cProps);

		assertEquals("Type: 1 path: /conduits local: memo.txt user: sampleuser", props.toString());
		// m_Registry was never set here, so the copied registry stays null.
		assertNull(props.registry);
		final String dump = props.dump();
		// The creator is printed as lowercase hex with no prefix.
		assertTrue(dump.contains("<Remote Names: MemoDB, AddressDB> <Creator: 6d656d6f>"), dump);
		assertTrue(dump.contains("<Registry Key: 42> <Remote Databases: MemoDB"), dump);
		// Level 1 puts one tab before the heading and two before each nested database field.
		final String formatted = props.dumpFormatted(1);
		assertTrue(formatted.startsWith("\tSyncProperties:\n"), formatted);
		assertTrue(formatted.contains("\t\t    recCount:  3\n"), formatted);

		final CSyncProperties copy = new CSyncProperties();
		props.copyToCSyncProperties(copy);
		assertArrayEquals(cProps.m_UserName, copy.m_UserName);
		assertArrayEquals(cProps.m_RemoteName[1], copy.m_RemoteName[1]);
		// The copy's count comes out as 2, matching the two remote names, although
		// cProps.m_RemoteCount was still 0.
		assertEquals(2, copy.m_RemoteCount);
		assertEquals(3, copy.m_RemoteDbList[0].m_RecCount);
		assertNull(copy.m_Registry);

		// the properties as a conduit is handed them
		cProps.m_RemoteCount = 2;
		// With the count and the registry now set as well, building SyncProperties from the struct
		// must dump the same text as copying into an existing one.
		cProps.m_Registry = "Software\\Conduits".getBytes();
		props.copyFromCSyncProperties(cProps);
		assertEquals(props.dump(), new SyncProperties(cProps).dump());
	}
}
