package palm.conduit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.pdasync.Transport.CTransportPAD;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test runs in a sync session with a new handheld, connected as the programs connect it.
 */
abstract class HandheldSession
{
	@TempDir
	Path dir;

	void connect() throws SyncException
	{
		final CTransportPAD transport = new CTransportPAD(false);
		assertEquals(0, transport.MakePlatformSerialPort(dir.resolve("handheld.dat").toString()));
		assertEquals(0, transport.PollConnection());
		assertEquals(0, transport.EstablishConnection());
		SyncManager.sunwSyncInit(transport);
	}

	@BeforeEach
	void begin() throws SyncException
	{
		connect();
	}

	@AfterEach
	void end()
	{
		try
		{
			SyncManager.sunwSyncEndOfSync(0);
		}
		catch (SyncException e)
		{
			// the test ended the session itself
		}
	}

	/** @return the code of the SyncException that the call throws */
	static int code(Call call)
	{
		try
		{
			call.run();
		}
		catch (SyncException e)
		{
			return e.errorCode;
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
		throw new AssertionError("no SyncException");
	}

	interface Call
	{
		void run() throws Exception;
	}
}
