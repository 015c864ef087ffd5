/*
 * Checks that a new handheld's user, clock and device information read back as expected, each test
 * running in its own session that HandheldSession opens before it and ends after it. The clock
 * test and the user test write a value and read it again, and the clock test reconnects in between
 * to show the value outlasts the session. The device test also shows that creating a database and
 * writing a preference change the card's counts.
 */
package palm.conduit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The handheld's user, clock and device information.
 */
class DeviceTest extends HandheldSession
{
	@Test
	void theUserWrittenReadsBackWhole() throws Exception
	{
		// A new handheld has an empty user name until a user is written.
		assertEquals("", SyncManager.readUserID(0).name);
		SyncManager.writeUserID(new UserInfo("sampleuser", "hell", 9));
		final UserInfo user = SyncManager.readUserID(0);
		assertEquals("sampleuser", user.name);
		assertEquals("hell", user.password);
		assertEquals(9, user.id);
	}

	@Test
	void theClockKeepsTheTimeWritten() throws Exception
	{
		// Host time in seconds since 1970, which is the unit readSysDateTime is compared in; 2
		// seconds of slack allows for the time the calls take.
		final long now = System.currentTimeMillis() / 1000;
		assertTrue(Math.abs(SyncManager.readSysDateTime() - now) <= 2);
		// One day earlier: 86400 seconds is 24 × 3600.
		SyncManager.writeSysDateTime((int) (now - 86400));
		// Ending the session and connecting again shows the written time is kept on the handheld,
		// not only within the session.
		SyncManager.sunwSyncEndOfSync(0);
		connect();
		assertTrue(Math.abs(SyncManager.readSysDateTime() - (now - 86400)) <= 2);
	}

	@Test
	void deviceInformation() throws Exception
	{
		assertArrayEquals(new short[] {3, 5}, SyncManager.getHHOSVersion());
		assertEquals(0x03503000, SyncManager.readFeature(0x70737973, (short) 1));
		assertEquals("dlpMajor: 1 dlpMinor: 2 compMajor: 1 compMinor: 0", SyncManager.readProdCompInfo().toString());
		assertEquals(0xFFE0, SyncManager.maxRemoteRecordSize());

		final Card card = SyncManager.readSingleCardInfo(0);
		assertEquals("Stand-in RAM card", card.cardName);
		assertEquals("Stand-in handheld", card.manufName);
		assertEquals(5, card.ramDbCount);
		// Free RAM is taken before the two writes below. After them it is exactly 100 lower, the
		// size of the preference, so the new empty database is not counted against free RAM.
		final int freeRam = card.freeRam;
		SyncManager.createDB(0x65787075, 0, 0, "NewDB", 0x44415441);
		SyncManager.writeAppPreference((short) 1, 0x6d656d6f, (short) 1, true, new byte[100]);
		assertEquals(6, SyncManager.readSingleCardInfo(0).ramDbCount);
		assertEquals(freeRam - 100, SyncManager.readSingleCardInfo(0).freeRam);
	}

	@Test
	void aMissingFeatureOrCardIsAnError()
	{
		// Feature number 99 is absent, and the handheld has card 0 only, so card 1 is absent too;
		// both report NOT_FOUND.
		assertEquals(SyncException.NOT_FOUND, code(() -> SyncManager.readFeature(0x70737973, (short) 99)));
		assertEquals(SyncException.NOT_FOUND, code(() -> SyncManager.readSingleCardInfo(1)));
	}
}
