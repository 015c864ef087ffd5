/*
 * Command-line test that opens a serial port, waits for a handheld connection, starts a sync
 * session, deletes the database named "MailDB" on card 0 and ends the session. Each failing step
 * prints its error and the run moves on to the next step; the program then exits with status 0.
 */
package palm.conduit;

import com.sun.pdasync.Transport.CTransportPAD;

public final class DeleteDBTester
{
	public static CTransportPAD transport;

	public final static int DATA_IDENTIFIER = 1145132097;



    public static void main(String args[])
    {
        transport = new CTransportPAD(false);
        long err = transport.MakePlatformSerialPort("/dev/term/a");

	if(err != 0)
	{
		System.out.println("Error Making Platform Serial Port: " + err);
	}

        transport.m_padState = 0x4000;

	err = 99;

      	System.out.println("Establishing Connection ...");

	// Polls every 100 ms until PollConnection returns 0, with no limit on attempts.
	while((err = transport.PollConnection()) != 0)
	{
		try
		{
       			Thread.sleep(100);
		}
		catch(java.lang.InterruptedException e)
		{
			System.out.println(e);
		}
	}

        err = transport.EstablishConnection();

        if(err == 0) 
	{
		System.out.println("Connection Established");
	}
	else
	{
		System.out.println("Connection NOT! Established");
	}

	try
	{
	    SyncManager.sunwSyncInit(transport);
	}
	catch(SyncException e)
	{
		System.out.println(e);
	}

	try
	{
	int cardNo = 0;
	SyncManager.deleteDB("MailDB",cardNo);
	}
	catch(SyncException e)
	{
		System.out.println(e);
	}
	try {
	    Thread.sleep(100);
	}
	catch(java.lang.InterruptedException e) {
		System.out.println(e);
	} 
	
	try
	{
          SyncManager.sunwSyncEndOfSync(0);
	}
	catch(SyncException e)
	{
		System.out.println(e);
	}
	System.exit(0);
    }
}
