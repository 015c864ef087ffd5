/*
 * Holds the settings for creating a database on the handheld and copies them to and from a
 * CDbCreateDB transfer object. The constructors set creator, flags, card, name, type and
 * optionally version; fileHandle and reserved are only filled by copyFromCDbCreateDB. Names cross
 * over as ISO-8859-1 bytes, with the platform default charset as a fallback.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CDbCreateDB;

import java.io.UnsupportedEncodingException;

public class dbCreateDB	{

    byte    fileHandle;
    int     creator;
    int     flags;
    byte    cardNo;
    String  name    = ""  ;
    int     type;
    short   version;
    int     reserved;

    public dbCreateDB(int creator,
						int flags,
						int cardID,
						String name,
						int type) {

			this.creator = creator;
			this.flags = flags;
			// cardID is narrowed to a byte, so values outside -128..127 keep only their low 8
			// bits.
			this.cardNo = (byte) cardID;
			this.name = name;
			this.type = type;
    }

    public dbCreateDB(int creator,
						int flags,
						int cardID,
						String name,
						int type,
						short version)	{

			this.creator = creator;
			this.flags = flags;
			this.cardNo = (byte) cardID;
			this.name = name;
			this.type = type;
			this.version = version;
    }

public void copyToCDbCreateDB(CDbCreateDB CrDbStats) {

		CrDbStats.m_FileHandle_u = fileHandle;
		CrDbStats.m_Creator_u = creator;
		CrDbStats.m_Flags = flags;
		CrDbStats.m_CardNo_u = cardNo;
		// Sized by character count; ISO-8859-1 gives one byte per char, so the copy fills it
		// exactly. Under the default-charset fallback, only the first name.length() encoded bytes
		// are copied.
		CrDbStats.m_Name = new byte[name.length()];
		try {
       		System.arraycopy(name.getBytes("ISO-8859-1"), 0,
				  CrDbStats.m_Name, 0, name.length());
         	}catch(UnsupportedEncodingException e) {
       	   	System.arraycopy(name.getBytes(), 0,
				  CrDbStats.m_Name, 0, name.length());
            System.err.println("UnsupportedEncodingException thrown:" + e.toString());
         	}

		CrDbStats.m_Type_u = type;
		CrDbStats.m_Version_u = version;
		CrDbStats.m_dwReserved_u = reserved;
    }

 public void copyFromCDbCreateDB(CDbCreateDB CrDbStats)	{

		fileHandle = CrDbStats.m_FileHandle_u;
		creator    = CrDbStats.m_Creator_u;
		flags      = CrDbStats.m_Flags;
		cardNo     = CrDbStats.m_CardNo_u;
		name       = null;
         try {
            // Decodes the whole m_Name array, so every byte in it, trailing ones included, becomes
            // part of name.
            name = new String(CrDbStats.m_Name, "ISO-8859-1");
         	}
        catch(UnsupportedEncodingException e) {
        	name = new String(CrDbStats.m_Name);
            System.err.println("UnsupportedEncodingException thrown: " + e.toString());
           	}
		type       = CrDbStats.m_Type_u;
		version    = CrDbStats.m_Version_u;
		reserved   = CrDbStats.m_dwReserved_u;
	}
}
