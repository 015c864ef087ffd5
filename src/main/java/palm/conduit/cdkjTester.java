/*
 * Runs one complete sync session from main. It opens a serial transport on the port given by
 * -port, or /dev/term/a if none is given, and polls until a handheld answers. It then initializes
 * SyncManager and makes a long, fixed sequence of SyncManager calls, printing each result between
 * Begin/End markers. Nearly every call catches SyncException or IOException and carries on, so a
 * step that fails leaves its variable at the placeholder value assigned before its try. The byte
 * handle from opening MemoDB feeds every later record and info-block call, and a second handle for
 * Saved Preferences feeds the resource-record calls.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CSyncFindDbByNameParams;
import com.sun.pdasync.SyncMgr.CSyncFindDbByTypeCreatorParams;
import com.sun.pdasync.SyncMgr.CSyncReadOpenDbInfoParams;
import com.sun.pdasync.Transport.CTransportPAD;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

//-----------------------------------------------------------------------------
// CLASS:	cdkjTester
//
// PURPOSE:	Testing support for cdkj
//
//-----------------------------------------------------------------------------

public final class cdkjTester
{
		/**
		 * Created in main; once the connection is up, SyncManager.sunwSyncInit receives it, and
		 * the polling and connection steps run on it directly.
		 */
		public static  CTransportPAD transport;
		/**
		 * main declares a local String with the same name just before openDB, so each later use of
		 * filename inside main refers to that local, not this field.
		 */
		public static String filename = "AddressDB";
		/**
		 * ISO-8859-1 bytes of the database name, set in main before openDB and used only to print
		 * the name in the record-count banner.
		 */
		public static byte[] fName;
	            
        // static methods
    public static void main(String [] args)
	{


				  // --- Open serial port, initialize syncmgr, start sync.

        String port = null;
        // Scans every argument; if -port appears more than once the last value wins, and a
        // trailing -port with no value after it is ignored.
        for (int i = 0; i < args.length; i++)
            if (args[i].equals ("-port") &&
                (i + 1) < args.length)
                port = args[i + 1];
        // Fallback when no usable -port pair was found.
        if (port == null)
            port = "/dev/term/a";


        transport	=new CTransportPAD(false);
        
		// A nonzero result is only printed; execution still continues into the polling loop below.
		long err = transport.MakePlatformSerialPort(port);
		if (err != 0)
		{
   				System.out.println("Error Making Platform Serial Port: " + err);
		}

       transport.m_padState = 16384; // make HH beam at us
        
        // Placeholder only; the loop condition assigns err before it is read.
        err = 99;
        System.out.println ("Establishing Connection ...");
		
        // Waits until PollConnection returns 0, checking about every 100 ms with no limit, so with
        // no handheld present the program waits indefinitely.
        while ((err = transport.PollConnection()) != 0)
        {
            try
            {
                Thread.sleep(100);
            }
            catch( InterruptedException ie )
            {
                // An interrupt is printed and polling resumes; it does not end the wait.
                System.out.println(ie);
            }
            
        }
        
        // The result is only reported; all later steps run whether or not this returned 0.
        err = transport.EstablishConnection();
        if(err == 0)
            System.out.println("Connection Established");
        else
            System.out.println("Connection NOT! Established");
        
         // --- init API and read the database list
		try{
        // Hands the connected transport to SyncManager; a failure is printed, but the remaining
        // calls still run.
        SyncManager.sunwSyncInit(transport);}
        catch(SyncException sunwerr){System.out.println(sunwerr);}
        try{
        // dblist is scoped to this try, so if the read throws, the printing loop is skipped along
        // with it.
        DbList[] dblist = SyncManager.readDBList(0, 0, true);
		System.out.println("DBList length = " + dblist.length);
		for (int i = 0; i < dblist.length; i++)
		{
			System.out.println("Database " + i + ":\n" +
						 dblist[i].dumpFormatted(1));
		}
		}catch(SyncException sunwerr){System.out.println(sunwerr);} 
		 System.out.println("");
		 System.out.println("Begin readSysDateTime .. ");  
		 // Starts at 0 and stays 0 if the read fails; writeSysDateTime then sends nothing.
		 long[] dateTime = new long[1];
		 	dateTime[0] = 0;
		 	try{
      dateTime[0] = SyncManager.readSysDateTime( ); 
         }catch(SyncException sunwerr){    }  
         System.out.println(" ");
		 System.out.println("Date/Time = " + dateTime[0]);
		 System.out.println("");
		 System.out.println("End readSysDateTime .. ");
		 System.out.println("");
	    
		 System.out.println("Begin writeSysDateTime .. ");  
	 
		    try {
			// The long from readSysDateTime is narrowed to int here, so only its low 32 bits are
			// sent.
			if (dateTime[0] != 0) SyncManager.writeSysDateTime( (int) dateTime[0]);}
         catch(SyncException sunwerr){  }
         System.out.println(" ");
		 // Prints the value that was read earlier, not a value read back after the write.
		 System.out.println("Updated Date/Time = " + dateTime[0]);
		 System.out.println("");
		 System.out.println("End writeSysDateTime .. ");
			
		// ---  Get User on Hand Held information
	    
		System.out.println("");
		System.out.println("Begin readUserID  .. ");  
	// Placeholder so the name print below still has an object when readUserID throws.
	UserInfo cuser = new UserInfo(0);
	try{
    cuser = SyncManager.readUserID(0);
    }catch(SyncException sunwerr){	}
		System.out.println("");
		System.out.println("readUserID - UserName  = " + cuser.name);
		System.out.println("");
		System.out.println("End readUserID  .. ");
		// ---  File open library to open handle to MemoDB
	
		System.out.println("");
		System.out.println("Begin openDB  .. ");  
	// One-element array holding the MemoDB handle; it stays 0 if openDB throws, and every later
	// MemoDB call receives whatever value it holds.
	byte[] rHandle = new byte[1]; 
		 // Local that hides the static field of the same name for the rest of main.
		 String filename = "MemoDB";		
		 
		 try
         {
         	// Only for the display banner; openDB below is given the literal name, not these
         	// bytes.
         	fName = filename.getBytes("ISO-8859-1");
         }catch(UnsupportedEncodingException e)
         {
         	fName = filename.getBytes();
            System.err.println("UnsupportedEncodingException thrown:" + e.toString());
         }
		try{
		// The int returned by openDB is narrowed to a byte, so only its low 8 bits are kept as the
		// handle.
		rHandle[0] = (byte) SyncManager.openDB("MemoDB",
												0,
												-32);
        }catch(SyncException sunwerr){	}
		System.out.println("");
		System.out.println("End openDB  .. ");
	
		// ---  Get the Version of the HHOS
		System.out.println("");
		System.out.println("Begin getHHOSVersion  .. ");  
	// If the call throws, the two default zeros are printed as the version.
	short[] version_u = new short[2];
	try{
    version_u = SyncManager.getHHOSVersion(); 
    }catch(SyncException sunwerr){	}
		System.out.println("");
		System.out.println("HHOSVersion major = " + version_u[0] + " minor = " + version_u[1] );
		System.out.println("");
		System.out.println("End getHHOSVersion  .. ");
		
		// ---  Get Feature
		System.out.println("");
		System.out.println("Begin readFeature  .. ");  
	int[] FeatureValue = new int[1];
	try{
	FeatureValue[0] =  SyncManager.readFeature(1937339248,
											(short) 2); 
	}catch(SyncException sunwerr){	}							  
		System.out.println("");
		System.out.println("End readFeature  .. ");
	
		System.out.println("");
		System.out.println("Begin purgeAllRecsInCategory  .. ");  
		System.out.println("");
		System.out.println("End purgeAllRecsInCategory  .. ");
	
		// ---  Deletes all deleted records in MemoDB database
	
		System.out.println("");
		System.out.println("Begin purgeDeletedRecs.. ");  
	try{
  		// Uses the MemoDB handle from openDB above.
  		SyncManager.purgeDeletedRecs(rHandle[0]); }
  		catch(SyncException sunwerr){	}
		System.out.println("");
		System.out.println("End purgeDeletedRecs  .. ");

		// appval selects the preference entry in both the read and the write below; sortval is
		// passed to each as their backup argument.
		int appval = 1835100524;
		short sortval = 1;
	
		System.out.println("");
		System.out.println("Begin readAppPreference.. ");  
	// Placeholder that stays in place if readAppPreference throws; its version field then feeds
	// writeAppPreference.
	AppPreferenceInfo appInfo = new AppPreferenceInfo(appval,
	                                                   (short)1,
	                                                   (short)100,
	                                                   (short)100,
	                                                    true,
	                                                    new byte[100]);
		try{
		// Sized to match the appPrefBufSize passed below.
		byte retBytes[] = new byte[Short.MAX_VALUE];
	  	// On success this replaces appInfo, and its version field is then reused as the first
	  	// argument to writeAppPreference.
	  	appInfo = SyncManager.readAppPreference(
			appval,// appPrefId,
			sortval,//backupBit,
			(short)-1, //prefFlags,
			Short.MAX_VALUE,//appPrefBufSize,
			true,
			retBytes);//infoBuf);
			// new String decodes with the platform default charset, unlike the explicit ISO-8859-1
			// conversions used elsewhere.
			System.out.println("****ReadAppPreferenceInfo   *****" + new String(appInfo.getBytes()));
			}catch(SyncException sunwerr){	}
		System.out.println("");
		System.out.println("End readAppPreference.. ");
	
		System.out.println("");
		System.out.println("Begin writeAppPreference.. ");  
		try{
	byte retBytes[] = new byte[100];
	
	
	    // Sends a fresh 100-byte buffer of zeros as the data, not the bytes just read; the
	    // returned info replaces appInfo.
	    appInfo = SyncManager.writeAppPreference(
						appInfo.version,
	                    appval,
					    sortval,
					    true,
	                    retBytes);
	                    
	        System.out.println("****WriteAppPreferenceInfo   *****" + new String(appInfo.getBytes()));
		    }catch(SyncException sunwerr){	}
		System.out.println("");
		System.out.println("End writeAppPreference.. ");
	
	SyncProdCompInfo syncProd = new SyncProdCompInfo();
	
		System.out.println("");
		System.out.println("Begin readPositionXMap.. ");  
	byte[] positionMap = new byte[1];
	try{
	positionMap = SyncManager.readPositionXMap(
				rHandle[0], 
				(short)0, // remote Index
				(short)10);   // max RecSize
				System.out.println(""); }
		catch(SyncException sunwerr){	}		
		System.out.println("");
		System.out.println("End readPositionXMap.. ");
	
		System.out.println("");
		System.out.println("Begin readProdCompInfo.. ");  
		try{
      // On success replaces the default SyncProdCompInfo created above.
      syncProd= SyncManager.readProdCompInfo();  
        }catch(SyncException sunwerr){	}
		System.out.println("");
		System.out.println("End readProdCompInfo.. ");
	
		System.out.println("");
		System.out.println("Begin purgeAllRecs.. ");  
		System.out.println("");
		System.out.println("End purgeAllRecs.. ");
   
		System.out.println("");
		System.out.println("Begin writeDBAppInfoBlock .. ");  
		byte[] writeDBAppBytes = new byte[1];
try{
 writeDBAppBytes = "abcdefghij".getBytes("ISO-8859-1");
}catch(UnsupportedEncodingException e) {
	writeDBAppBytes = "abcdefghij".getBytes(); 
System.err.println("UnsupportedEncodingException thrown:" + e.toString());
}
		System.out.println("");
		System.out.println("End writeDBAppInfoBlock .. ");
		System.out.println("");
		System.out.println("Begin readDBAppInfoBlock .. "); 
		byte[] mybytes = new byte [1]; 
//read from MemodB
try{
	// Reads MemoDB's app-info block by handle and name; if the call throws, the one-byte
	// placeholder is printed instead.
	mybytes = SyncManager.readDBAppInfoBlock(rHandle[0],"MemoDB");
 
	}catch(SyncException sunwerr){  
	}
	System.out.println("****ReadDBAppInfoBlock() *****" + new String(mybytes) ); 
	System.out.println("");
	System.out.println("End readDBAppInfoBlock .. ");
	
	
	    System.out.println ("");
	    System.out.println("Begin writeDBSortInfoBlock .. "); 
		
	 // The inner try handles only the charset failure; this outer one catches a SyncException from
	 // the write.
	 try{
	byte[] writeBytes = new byte [1];
	try{
	  writeBytes = "1234".getBytes("ISO-8859-1"); 
	}catch(UnsupportedEncodingException e) {
	 writeBytes = "1234".getBytes(); 
     	       System.err.println("UnsupportedEncodingException thrown:" + e.toString());
          }

// Sends the four bytes of "1234" as MemoDB's sort-info block; the next step reads that block back
// and prints it.
SyncManager.writeDBSortInfoBlock(rHandle[0],"MemoDB",writeBytes);
	    }catch(SyncException sunwerr){	}
		System.out.println("");
		System.out.println("End writeDBSortInfoBlock .. ");
		  
		System.out.println("");
		System.out.println("Begin readDBSortInfoBlock .. ");
		byte[] sortBytes = new byte [1];
 try{
  	sortBytes = SyncManager.readDBSortInfoBlock(rHandle[0],"MemoDB"); 
	}catch(SyncException sunwerr){ 
	}
	    System.out.println("");
	    System.out.println("****ReadDBSortInfoBlock() *****" + new String(sortBytes));
	    System.out.println("End readDBSortInfoBlock .. ");
	
	
		// Only bOptFlags_u of this object is used, as the flags argument to readOpenDbInfo.
		CSyncReadOpenDbInfoParams params = new CSyncReadOpenDbInfoParams ();
		params.bOptFlags_u = -32;
		SyncDatabaseInfo info = new SyncDatabaseInfo();
	try{
		// info supplies the record count and byte total printed in the banner below; if this
		// throws, the default SyncDatabaseInfo values are printed.
		info = SyncManager.readOpenDbInfo(params.bOptFlags_u,
															rHandle[0]);}
															catch(SyncException sunwerr){	}
		CSyncFindDbByNameParams rParams = new CSyncFindDbByNameParams();
		
		rParams.bOptFlags_u = -32;
		rParams.dwCardNum_u = 0;
				filename = "MemoDB";
		 try
         {
         	rParams.pcDatabaseName = filename.getBytes("ISO-8859-1");
         }catch(UnsupportedEncodingException e)
         {
         	rParams.pcDatabaseName = filename.getBytes();
            System.err.println("UnsupportedEncodingException thrown:" + e.toString());
         }
		SyncDatabaseInfo nameInfo = new SyncDatabaseInfo();
		// Only bOptFlags_u from params1 reaches the call below; the search flags, type and creator
		// are passed as literals with the same values.
		CSyncFindDbByTypeCreatorParams params1 = new CSyncFindDbByTypeCreatorParams();
		params1.bOptFlags_u = rParams.bOptFlags_u;
		params1.bSrchFlags_u = (byte) 0x80;
		params1.dwType_u = 0;
		params1.dwCreator_u = 0;
		System.out.println("");
		System.out.println("Begin findDbTypeCreator .. ");
		SyncDatabaseInfo info1 = new SyncDatabaseInfo();
		try{
		info1 = SyncManager.findDbByTypeCreator(params1.bOptFlags_u,
															(byte) 0x80,
															0,
															0);
															}catch(SyncException sunwerr){	}
      System.out.println("");
		System.out.println("End findDbTypeCreator .. ");
	
		System.out.println("");
		System.out.println("Begin findDbByName .. ");
		
		// Uses the local filename, which still holds "MemoDB" at this point.
		try{ nameInfo = SyncManager.findDbByName(rParams.bOptFlags_u,
	                                    0,
 	                                    filename);
                                        }catch(SyncException sunwerr){ 	}
	      System.out.println(" ");
		  System.out.println("****************************************** ");
        // The count and size printed here come from info (readOpenDbInfo on the open handle), not
        // from nameInfo returned by findDbByName.
        System.out.println("Accessing database ... '" + new String (fName) + "'");
        System.out.println ("Number of records in the database '" +  new String(fName) +
                           "'" + " = " + info.numRecords);
        System.out.println("Total bytes of storage used by database = " + info.totalBytes);
        System.out.println ("****************************************** ");
        System.out.println (" ");
		System.out.println("");
		System.out.println("End findDbByName .. ");	
	
		// ---  Get number of records for MemoDB
	
		System.out.println("");
		System.out.println("Begin getDBRecordCount .. ");
		int recordCount = 0;
	try{
	// A second source for the record count, printed so it can be checked against info.numRecords
	// in the banner above.
	recordCount = SyncManager.getDBRecordCount(rHandle[0]);
	}catch(SyncException sunwerr){	}
	System.out.println(" ");
	System.out.println("NUMBER OF RECORDS FROM ANOTHER COMMAND");
	System.out.println("CONFIRM ABOVE COUNT = " + recordCount);	
		System.out.println("");
		System.out.println("End getDBRecordCount .. ");
	
	
		// ---  Get record starting at index 0, MemoDB
	
		System.out.println("");
		System.out.println("Begin readRecordByIndex .. ");
		// rec is reused by the by-ID read, reset, and next-in-category steps, so fields filled by
		// one step carry over into the next.
		MemoRecord rec = new MemoRecord();
		rec.setIndex(0);
 try{
		// Fills rec from the record at index 0; an IOException is swallowed and rec keeps whatever
		// it held before.
		SyncManager.readRecordByIndex(rHandle[0], rec);
	
	}catch(java.io.IOException e){
	}
		System.out.println(rec.toString());
		System.out.println("ReadRecordByIndex - RecordID is = " + rec.getId()  + " " );
		System.out.println("End readRecordByIndex .. ");
		
		System.out.println("Begin readRecordById .. ");
      
	try{
		// Receives rec as the index read left it, so this lookup uses whatever ID that read
		// stored.
		SyncManager.readRecordById(rHandle[0], rec);
	}catch(java.io.IOException e){	}
		System.out.println(rec.toString());
		System.out.println("ReadRecordById - RecordID is = " + rec.getId()  + " " );
		System.out.println("End readRecordById .. "); 
		     
		System.out.println("");
		System.out.println("Begin readNextModifiedRec .. ");
		// A fresh record for each readNextModifiedRec call, so the Before/After prints show only
		// what that one call filled in.
		MemoRecord rec1 = new MemoRecord();
   try{
            System.out.println("Before" +rec1.toString());
    		SyncManager.readNextModifiedRec(rHandle[0], rec1);
    System.out.println("After" +rec1.toString());
	
		}catch(java.io.IOException e){		}
		System.out.println("");
		System.out.println("End readNextModifiedRec .. ");
		
	System.out.println("");
		System.out.println("Begin readNextModifiedRec .. ");
		rec1 = new MemoRecord();
   try{
            System.out.println("Begin " +rec1.toString());
    		SyncManager.readNextModifiedRec(rHandle[0], rec1);
    System.out.println("End " +rec1.toString());
	
		}catch(java.io.IOException e){		}
		System.out.println("");
		System.out.println("End readNextModifiedRec .. ");
			System.out.println("");
		System.out.println("Begin readNextModifiedRec .. ");
		MemoRecord rec2 = new MemoRecord();
	try{
			
		  SyncManager.readNextModifiedRec(rHandle[0], rec2);
		  System.out.println(rec2.toString());
		}catch(java.io.IOException e){		}
		System.out.println("");
		System.out.println("End readNextModifiedRec .. ");
		System.out.println("");	
		System.out.println("Begin readNextModifiedRecInCategory .. ");
		MemoRecord rec3 = new MemoRecord();
	try{
		   
		   SyncManager.readNextModifiedRecInCategory(rHandle[0], rec3);
		 
		  System.out.println(rec3.toString());
		}catch(java.io.IOException e){		}
		System.out.println("");
		System.out.println("End readNextModifiedRecInCategory .. ");
		System.out.println("");
		System.out.println("Begin resetRecordIndex .. ");
     try{
		  // Takes only the handle, so the print that follows shows rec as the earlier reads left
		  // it.
		  SyncManager.resetRecordIndex(rHandle[0]);
		   
		  System.out.println(rec.toString());
		  }catch(java.io.IOException e){		}
		System.out.println("End resetRecordIndex .. ");
		System.out.println("");
		System.out.println("End closeDBEx .. ");
		System.out.println("Begin openDB  .. ");  
	// Separate handle for the Saved Preferences database; the resource-record calls below use it
	// instead of the MemoDB handle, narrowed to a byte the same way.
	byte[] rHandle1 = new byte[1]; 
		 	try{
			rHandle1[0] = (byte) SyncManager.openDB("Saved Preferences",
													0,
													-32);
	        }catch(SyncException sunwerr){	}
			System.out.println("");
			System.out.println("openDB handle is =  .. " +rHandle1[0]);
			System.out.println("End openDB  .. ");
		
		   	
		System.out.println("");
		System.out.println("Begin readResRecordByIndex .. ");
		MemoRecord rec4 = new MemoRecord();
		rec4.setIndex(0);
	try{
	  
		// Reads the resource at index 0 into rec4, which the write and both delete steps then
		// reuse.
		SyncManager.readResRecordByIndex(rHandle1[0], rec4, false);
		System.out.println(rec4.toString());
		
	}catch( java.io.IOException e){	}
		System.out.println("");
		System.out.println("End readResRecordByIndex.. ");
		
		
		System.out.println("");
		System.out.println("Begin writeResourceRec .. ");
	try{
			
			SyncManager.writeResourceRec(rHandle1[0], rec4);
			System.out.println(rec4.toString());
		}catch(java.io.IOException e){		}
		System.out.println("");
		System.out.println("End writeResourceRec.. ");
		
		System.out.println("");	
		System.out.println("Begin deleteResourceRec .. ");
	try{
	 		SyncManager.deleteResourceRec( rHandle1[0],  rec4);
			System.out.println(rec4.toString());
	   	}catch(java.io.IOException  e){ }
		System.out.println("");
		System.out.println("End deleteResourceRec.. ");
		
		System.out.println("");	
		System.out.println("Begin deleteAllResourceRec .. ");
	try{
	 		SyncManager.deleteResourceRec( rHandle1[0],  rec4);
			System.out.println(rec4.toString());
	   	}catch(java.io.IOException  e){ }
		System.out.println("");
		System.out.println("End deleteAllResourceRec.. ");
		
		System.out.println("");	
		System.out.println("Begin readNextRecInCategory .. ");
		try {
			
			// Back on the MemoDB handle, reading into the same rec used by the earlier index and
			// ID reads.
			SyncManager.readNextRecInCategory( rHandle[0],  rec);
		  	System.out.println(rec.toString());
		}catch( java.io.IOException e){}
		
		System.out.println("End readNextRecInCategory .. ");
		System.out.println("");

		// Three more reads, j = 1 to 3; after the second read resetRecordIndex is called before
		// the third. If a read throws, the reset for that pass is skipped, and rec is printed with
		// its earlier contents.
		for(int j=1; j<4; j++){
		 try{
			SyncManager.readNextRecInCategory( rHandle[0],  rec);
			if(j == 2)
		   		SyncManager.resetRecordIndex(rHandle[0]);
		}catch(java.io.IOException e){}
	
			System.out.println(rec.toString());
			System.out.println("GET MEMO  - = " + rec.getMemo() + " ");
			System.out.println("***********************");
			
		}	
		System.out.println("***********************");
		System.out.println("ReadRecordByIndex - index is = " + rec.getIndex()  + " " );
		System.out.println("GET MEMO  - = " + rec.getMemo() + " ");
		System.out.println("***********************");
		
		// ---  Write memo record
	
		System.out.println("");
		System.out.println("Begin writeRec .. ");
		// The local filename is reused to hold the memo text; fName still holds the old name
		// bytes.
		filename = "If this message shows up in your Memo List then Writing records to the HH is working";
	
		// Two records with indexes 1 and 4 carry the same text; if the first write throws, the
		// second record is never built or written.
		MemoRecord writeRec1 = new MemoRecord();
		writeRec1.setMemo(filename);
		writeRec1.setIndex(1);
		try{
		SyncManager.writeRec(rHandle[0], writeRec1); 
		MemoRecord writeRec4 = new MemoRecord();
		writeRec4.setMemo(filename);
		writeRec4.setIndex(4);
			SyncManager.writeRec(rHandle[0], writeRec4);
		}catch(java.io.IOException e){		}
		System.out.println("");
		System.out.println("End writeRec .. ");
		
		try{
		// Deletes writeRec1 after the writes; it runs even if those writes failed.
		SyncManager.deleteRecord(rHandle[0],writeRec1);}
		catch(java.io.IOException e) {}
		
		// Placeholder so the card and manufacturer print below has an object when
		// readSingleCardInfo throws.
		Card c = new Card();
	try{
		c = SyncManager.readSingleCardInfo(0);
		}catch(SyncException sunwerr){}
		
		int[] recSize = new int[1];
		System.out.println("");
		System.out.println("Begin maxRemoteRecordSize .. ");
	try{
		 // recSize[0] stays 0 if the call throws.
		 recSize[0] = SyncManager.maxRemoteRecordSize();
		 }catch(SyncException sunwerr){}
		 System.out.println("");
		 System.out.println("****MaxRemoteRecSize = " + recSize[0] + "*****");
		 System.out.println("CardName is = '" + (c.cardName) + "'" + " = " + " Manufacture name = "+ "'" + c.manufName + "'");
		 System.out.println("");
		 System.out.println("End maxRemoteRecordSize .. ");	  
		System.out.println(" ");
		
		
		  System.out.println("");
		  System.out.println("Begin sunwSyncEndOfSync .. ");
	try{
		// Ends the sync session with argument 0; a failure is printed, and the program still
		// exits.
		SyncManager.sunwSyncEndOfSync (0);
	}catch(SyncException sunwerr){System.out.println(sunwerr);}
		System.out.println("");
		System.out.println("End sunwSyncEndOfSync .. ");
	 System.out.println(" ");
		System.out.println("PDASync complete.");
		// Exits with status 0 whatever happened above, since failures were only printed or
		// ignored.
		System.exit(0);
	}
}
