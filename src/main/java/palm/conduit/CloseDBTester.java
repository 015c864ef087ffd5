/*
 * Reads a database name and an optional serial port from the command line, opens a serial
 * transport on that port and waits for a device to connect. It then starts a sync session through
 * the shared static transportPAD and looks the database up and prints its info. Next it opens the
 * database, closes it with closeDBEx and prints the info again. The session is ended on success,
 * on a missing database and on any exception.
 */
package palm.conduit;

import com.sun.pdasync.Transport.CTransportPAD;

public final class CloseDBTester {

    public static CTransportPAD transportPAD;    

    public static void main(String[] args) {
        
        String dbName;
        String port=null;
        int debug = 0;
        
        if(args.length < 1) {
            System.out.println("Usage: CloseDBTester dbname [ -port <com port> ]");
            System.exit(1);
        } 
        dbName = args[0];  
        // The port is read only when "-port" is the second argument and a value follows it;
        // otherwise the default below is used.
        if( (args.length >= 3) && (args[1].equals("-port")) ) { 
            port = args[2];
        }  
        System.out.println("dbName = " + dbName);
        if(port==null) port = "/dev/term/a";
        try { 
            // Construct our transport object
            transportPAD = new CTransportPAD(false);
            
            long err = transportPAD.MakePlatformSerialPort(port);
            // A nonzero error is only printed, and the program goes on to polling anyway.
            if(err != 0L) {
                System.out.println("Error Making Platform Serial Port: " + err);
            }
            
            // Change program state to a state that will allow connection 
            transportPAD.m_padState=16384;
            
            // Wait for connection to be established    
            System.out.println("Establishing Connection ...");       
            // Polls every 100 ms until PollConnection returns zero, with no timeout.
            while ((err=transportPAD.PollConnection()) != 0L) {
                try {
                    // Pause between polls
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    System.out.println(e); // Report the interruption and keep polling
                }
            }       
            err = transportPAD.EstablishConnection();         
            // A failed EstablishConnection is also only reported; the session still continues.
            if (err == 0) {
                System.out.println("Connection Established");
            }
            else {
                System.out.println("Connection NOT Established");
            }              
            // This must run before any of the SyncManager database calls below.
            SyncManager.sunwSyncInit(transportPAD);
            final int cardno=0;
            // Database list flags (0xE0)
            final byte dbflags = (byte) 0xE0;

            SyncDatabaseInfo dbInfo;
            try {                  
                dbInfo = SyncManager.findDbByName(dbflags,cardno,dbName);
                System.out.println("Before openDB: dbInfo.baseInfo");
                System.out.println(dbInfo.baseInfo.dumpFormatted(2));
            } catch (SyncException e) {                   
                System.out.println("");
                System.out.println("****** Fatal Error:  cannot find database " + dbName + " ******");
                SyncManager.sunwSyncEndOfSync(0);
                System.exit(1);
            }
            
            // Open mode: read and write (0xC0)
            int mode=192;
            int handle = SyncManager.openDB(dbName,cardno,mode);

            int clp_rcmode=0x80;
            // The handle is cast to a byte, so only its low 8 bits reach closeDBEx.
            SyncManager.closeDBEx((byte)handle,(byte)clp_rcmode);
            
            // This second lookup has no inner catch, so a SyncException here goes to the outer
            // handler, which ends the session.
            dbInfo = SyncManager.findDbByName(dbflags,cardno,dbName);
            System.out.println("After closeDBEx: dbInfo.baseInfo");
            System.out.println(dbInfo.baseInfo.dumpFormatted(2));
            
            SyncManager.sunwSyncEndOfSync(0);
            System.out.println(" ");
            System.out.println("HotSync Complete");
            System.exit(0);
            
        }
        catch (Exception e) {                       
            e.printStackTrace();
            // The sync session is ended on this exit path too.
            try {
                SyncManager.sunwSyncEndOfSync(0);
            } catch (SyncException endErr) {
                System.out.println(endErr);
            }
        }  
    }  
}
