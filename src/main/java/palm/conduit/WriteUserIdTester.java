package palm.conduit;

import com.sun.pdasync.Transport.CTransportPAD;

/**
 * The WriteUserIdTester class is used as a test stub for the writeUserID
 * function.
 * 
 * @see SyncManager
 */
public final class WriteUserIdTester {

    public static CTransportPAD transport;

    /**
     * The entry point.
     * 
     * @param args
     *            A placeholder for the optional command line arguments.
     */
    public static void main(String[] args) {
        long err;

        transport = new CTransportPAD(false);

        // A nonzero result is only printed; the run continues regardless.
        err = transport.MakePlatformSerialPort("/dev/term/a");
        if (err != 0) {
            System.out.println("Error Making Platform Serial Port: " + err);
        }

        transport.m_padState = 16384;
        err = 99;

        System.out.println("Establishing Connection ...");
        // Polls every 100 ms until PollConnection returns 0. There is no timeout, so the loop
        // waits indefinitely if no device answers.
        while ((err = transport.PollConnection()) != 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                System.out.println(e);
            }
        }
        err = transport.EstablishConnection();

        // A failed connection is only reported; the steps below still run.
        if (err == 0) {
            System.out.println("Connection Established");
        } else {
            System.out.println("Connection NOT! Established");
        }

        try {
            // Init failures are printed and do not stop the test.
            SyncManager.sunwSyncInit(transport);
        } catch (SyncException e) {
            System.out.println(e);
        }

        // Gives an 11-byte name (its terminator included), a 4-byte password and user id 9 on the
        // native side.
        UserInfo userInfo = new UserInfo("sampleuser", "hell", 9);

        try {
            SyncManager.writeUserID(userInfo);
        } catch (SyncException e) {
            System.out.println(e);
        }

        //
        // Sleep some to let the next packet transmit to the HotSync(R)
        //
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            System.out.println(e);
        }

        //
        // sunwSyncEndOfSync
        //

        try {
            // Closes the sync session. A failure here is printed before the exit below.
            SyncManager.sunwSyncEndOfSync(0);
        } catch (SyncException e) {
            System.out.println(e);
        }

        // Ends the VM even if non-daemon threads are still running.
        System.exit(0); // exit the virtual machine
    }
}
