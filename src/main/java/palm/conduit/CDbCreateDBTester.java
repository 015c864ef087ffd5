/*
 * Opens a serial link to a handheld device through CTransportPAD and waits until it answers. It
 * then starts a sync session with SyncManager, creates a database named "NewDB" and ends the
 * session. Each failure is printed and the next step still runs.
 */
package palm.conduit;

import com.sun.pdasync.Transport.CTransportPAD;

/* Test app that creates a database on the device.
*/
public final class CDbCreateDBTester {
    public static CTransportPAD transport;
    public static final int DATA_IDENTIFIER = 0x44415441;

    public static void main(String[] args)
    {
        // Step 1 -- set up serial connection to PDA
	    transport = new CTransportPAD(false);
	    long err = transport.MakePlatformSerialPort("/dev/term/a");
	    if (err != 0)
		System.out.println("Error Making Platform Serial Port: " + err);

	    transport.m_padState = 16384;

	    err = 99;

	    System.out.println("Establishing Connection ...");

	    // The loop polls every 100 ms with no timeout, so it waits until PollConnection returns 0.
	    while ((err = transport.PollConnection()) != 0)
	    {
	        try {Thread.sleep(100);} catch (InterruptedException e) {System.out.println(e);}
	    }

	    err = transport.EstablishConnection();

	    if (err == 0)
	        System.out.println("Connection Established");
	    else
	        System.out.println("Connection NOT! Established");

    	// If the sync setup fails, the error is printed and createDB is still tried.
    	try { SyncManager.sunwSyncInit(transport); } catch (SyncException e) {System.out.println(e); }

		try {
		    int crid=1702391925;
		    int dwFlags=0;
		    int type = DATA_IDENTIFIER;
		    SyncManager.createDB(crid,dwFlags,0,"NewDB",type);
		}
		catch (SyncException e) {System.out.println(e); }

		try { Thread.sleep(100); } catch (InterruptedException e) {System.out.println(e);}

		try {SyncManager.sunwSyncEndOfSync(0); } catch (SyncException e) {System.out.println(e); }
		// The program exits with status 0 even when earlier steps failed.
		System.exit(0);
    }
}
