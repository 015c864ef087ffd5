/*
 * Tests session boundaries: after the session ends, calls report NOT_CONNECTED, and a transport
 * with no handheld cannot start a session. Changes made in one session remain after reconnecting.
 */
package palm.conduit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.pdasync.Transport.CTransportPAD;

import org.junit.jupiter.api.Test;

class SessionTest extends HandheldSession
{
	@Test
	void callsOutsideASessionThrow() throws Exception
	{
		// The session opened before the test is ended first, so the calls below run with no
		// session.
		SyncManager.sunwSyncEndOfSync(0);
		final SyncException e = assertThrows(SyncException.class, () -> SyncManager.openDB("MemoDB", 0, 0xC0));
		assertEquals("no sync session: Not Connected", e.getMessage());
		assertEquals(SyncException.NOT_CONNECTED, code(() -> SyncManager.sunwSyncEndOfSync(0)));
		// a transport with no handheld at its port does not begin one
		final CTransportPAD transport = new CTransportPAD(false);
		assertEquals(CTransportPAD.NO_HANDHELD, transport.MakePlatformSerialPort(dir.resolve("no/port").toString()));
		// The transport failed to make its port, so init refuses it and no later call finds a
		// session.
		assertEquals(SyncException.NOT_CONNECTED, code(() -> SyncManager.sunwSyncInit(transport)));
		assertEquals(SyncException.NOT_CONNECTED, code(() -> SyncManager.readDBList(0, 0, true)));
	}

	@Test
	void theEndOfSyncKeepsTheHandheldsState() throws Exception
	{
		// The deletion is seen after reconnecting, with one database fewer listed and MailDB not
		// found.
		SyncManager.deleteDB("MailDB", 0);
		SyncManager.sunwSyncEndOfSync(0);
		connect();
		assertEquals(4, SyncManager.readDBList(0, 0, true).length);
		assertEquals(SyncException.FILE_NOT_FOUND, code(() -> SyncManager.openDB("MailDB", 0, 0xC0)));
	}
}
