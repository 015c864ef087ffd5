// The library's example: writes an address book and a date book record to the handheld, turns
// categories into a category block and back, and shows the sync properties of the handheld's
// databases. Run it after the build, as README.md says, against the stand-in handheld.

import com.sun.pdasync.SyncMgr.CSyncProperties;
import com.sun.pdasync.Transport.CTransportPAD;

import java.util.Calendar;
import java.util.Vector;

import palm.conduit.AbstractRecord;
import palm.conduit.AddressRecord;
import palm.conduit.Category;
import palm.conduit.DateRecord;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

public class ConduitExample
{
	/**
	 * Writes rec to the database, reads it back by its new id into read and prints it.
	 */
	private static void writeAndReadBack(String dbName, AbstractRecord rec, AbstractRecord read)
	throws Exception
	{
		final int handle = SyncManager.openDB(dbName, 0, 0xE0);
		SyncManager.writeRec(handle, rec);
		read.setId(rec.getId());
		SyncManager.readRecordById(handle, read);
		System.out.println(read.toFormattedString());
		SyncManager.closeDBEx((byte) handle, (byte) 0);
	}

	public static void main(String[] args) throws Exception
	{
		final CTransportPAD transport = new CTransportPAD(false);
		if (transport.MakePlatformSerialPort("/dev/term/a") != 0)
		{
			System.out.println("No handheld: set -Dpdasync.handheld=FILE");
			return;
		}
		SyncManager.sunwSyncInit(transport);

		// An address book record
		final AddressRecord address = new AddressRecord();
		address.setName("Doe");
		address.setFirstName("Jane");
		address.setTitle("Engineer");
		address.setCompany("Example Inc.");
		final String[] phones = {"555-0100", "555-0101", "555-0102", "555-0103", "jane@example.com"};
		final int[] labels = {0, 1, 2, 7, 4};
		for (int i = 0; i < 5; i++)
		{
			address.setPhone(i, phones[i]);
			address.setPhoneLabelId(i, labels[i]);
		}
		address.setDisplayPhone(4);
		address.setAddress("1 Main Street");
		address.setCity("Springfield");
		address.setState("IL");
		address.setZipCode("62701");
		address.setCountry("USA");
		for (int i = 1; i <= 4; i++)
		{
			address.setCustom(i, "custom " + i);
		}
		address.setNote("Met at the conference");

		writeAndReadBack("AddressDB", address, new AddressRecord());

		// A weekly date book record on Mondays and Wednesdays, with an alarm, an exception and a note
		final DateRecord date = new DateRecord();
		final Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(2026, Calendar.DECEMBER, 21, 9, 30);
		date.setStartDate(cal.getTime());
		cal.set(Calendar.HOUR_OF_DAY, 10);
		date.setEndDate(cal.getTime());
		date.setAlarmAdvanceTime(15);
		date.setAlarmAdvanceUnit(0);
		date.setRepeatType(2);
		date.setRepeatOn(new int[] {1, 3});
		cal.set(2027, Calendar.JUNE, 30, 0, 0);
		date.setRepeatEndDate(cal.getTime());
		cal.set(2026, Calendar.DECEMBER, 28);
		date.addDateException(cal.getTime());
		date.setDescription("Team meeting");
		date.setNote("Room 4");

		writeAndReadBack("DatebookDB", date, new DateRecord());

		// Categories, turned into the category block of an app info block and back
		final Vector<Category> categories = new Vector<>();
		categories.add(new Category("Unfiled", 0, 0));
		categories.add(new Category("Business", 1, 1, true));
		categories.add(new Category("Personal", 2, 2));
		for (Object category : Category.parseCategories(Category.toBytes(categories)))
		{
			if (!((Category) category).getName().isEmpty())
			{
				System.out.println(((Category) category).toFormattedString());
			}
		}

		// The sync properties of the handheld's databases
		final CSyncProperties cProps = new CSyncProperties();
		cProps.m_SyncType = SyncProperties.SYNC_FAST;
		cProps.m_PathName = "conduits".getBytes("ISO-8859-1");
		cProps.m_LocalName = "example".getBytes("ISO-8859-1");
		cProps.m_UserName = SyncManager.readUserID(0).name.getBytes("ISO-8859-1");
		final SyncProperties props = new SyncProperties();
		cProps.m_RemoteDbList = props.copyToCDbList(SyncManager.readDBList(0, 0, true));
		props.copyFromCSyncProperties(cProps);
		System.out.println(props.dumpFormatted());

		SyncManager.sunwSyncEndOfSync(0);
	}
}
