/*
 * Holds the metadata of one database listing and copies it field by field to and from a CDbList
 * structure. The three dates are held here as whole seconds in an int, while CDbList holds them in
 * milliseconds, so copyToCDbList multiplies by 1000 and copyFromCDbList divides by 1000. The name
 * is copied as ISO-8859-1 bytes, falling back to the platform charset. makeDbListArray supplies
 * instances ready to be filled, and toString, dump and dumpFormatted render the fields as text for
 * debugging.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * Class to hold database information
 *
 */
public class DbList implements ObjDump
{
	private int cardNum;
	private short dbFlags;
	private int dbType;
	private String name = "";
	private int creator;
	private short version;
	private int modNumber;
	private short index;
	/**
	 * These three dates count seconds, not milliseconds; dumpFormatted prints a 0 as "0" rather
	 * than as a date.
	 */
	private int createDate;
	private int modDate;
	private int backupDate;
	private int miscFlags;
	private int recCount;
	private int reserved;

	/**
	 * Bit masks within miscFlags.
	 */
	private static final int eMiscDbFlagExcludeFromSync   = 0x80;
	private static final int eMiscDbFlagRamBased          = 0x40;


    /** Makes an array of DbList objects of the specified size
    *   @param size - the size of the array
    */
    public static DbList[] makeDbListArray(int size){
        // Each slot gets a fresh instance, so the array can be filled with copyFromCDbList at
        // once; a size of 0 gives an empty array.
        DbList[] list = new DbList[size];
        for(int i = 0; i < size; i++){
            list[i] = new DbList();
        }
        return list;
    }

    /** Sets CDbList object parameters 
    *   @param cdbList - CDbList structure
    */
    public void copyToCDbList(CDbList cdbList) 
    {
        cdbList.m_CardNum = cardNum;
        cdbList.m_DbFlags_u = dbFlags;   
        cdbList.m_DbType_u = dbType;
        try{
            // ISO-8859-1 gives one byte per character, so name.length() equals the byte count.
            // m_Name must hold that many bytes, and its bytes past the name are left unchanged.
            System.arraycopy(name.getBytes("ISO-8859-1"), 0, 
                cdbList.m_Name, 0, name.length());
        }catch(UnsupportedEncodingException e){
	    // In the fallback the platform charset may produce more bytes than characters, yet only
	    // name.length() bytes are copied.
	    System.arraycopy(name.getBytes(), 0, 
                cdbList.m_Name, 0, name.length());
            System.err.println("UnsupportedEncodingException thrown:" + e.toString());
        }
        cdbList.m_Creator_u = creator;
        cdbList.m_Version_u = version;
        cdbList.m_ModNumber_u = modNumber;
        cdbList.m_Index_u = index;
	// The product is computed in double, so it cannot overflow int: 1,000,000,000 seconds gives
	// 1,000,000,000,000 ms.
	cdbList.m_CreateDate = (long)(createDate * 1000.0);
	cdbList.m_ModDate = (long)(modDate * 1000.0);
	cdbList.m_BackupDate = (long)(backupDate * 1000.0);
	cdbList.m_miscFlags = miscFlags;
	cdbList.m_RecCount = recCount;
	cdbList.m_dwReserved = reserved; 
    }

    /** Rewrites object parameters from CDbList object 
    *   @param cdbList - CDbList structure
    */
    public void copyFromCDbList(CDbList cdbList)
    {
        cardNum = cdbList.m_CardNum;
        dbFlags = cdbList.m_DbFlags_u;
        dbType = cdbList.m_DbType_u;
        name = null;
        try{
            // The whole m_Name array is decoded, so any bytes after the name, zeros included,
            // become characters of the string.
            name = new String(cdbList.m_Name, "ISO-8859-1");
        }catch(UnsupportedEncodingException e){
            name = new String(cdbList.m_Name);
            System.err.println("UnsupportedEncodingException thrown: " + e.toString());
        }
        creator = cdbList.m_Creator_u;
        version = cdbList.m_Version_u;
        modNumber = cdbList.m_ModNumber_u;
        index = cdbList.m_Index_u;
	// Division by 1000.0 truncates toward zero, so 1500 ms gives 1 second; the cast to int keeps
	// the low 32 bits.
	createDate = (int)((long)(cdbList.m_CreateDate / 1000.0) & 0xFFFFFFFF);
	modDate = (int)((long)(cdbList.m_ModDate / 1000.0) & 0xFFFFFFFF);
	backupDate = (int)((long)(cdbList.m_BackupDate / 1000.0) & 0xFFFFFFFF);
	miscFlags = (int)cdbList.m_miscFlags;
	recCount = (int)cdbList.m_RecCount; 
	reserved = (int)cdbList.m_dwReserved; 
    }

    /**Returns string representation of the database  
    *   @return string representation 
    */
    public String toString() {
        // Negative shorts are sign-extended before the hex conversion, so dbFlags (short)0x8001
        // prints as ffff8001.
        return  ( name + " flag: 0x" + Integer.toHexString(dbFlags) 
                            + " type: 0x" + Integer.toHexString(dbType)
                            + " creator: 0x" + Integer.toHexString(creator) );
    }
    
    public String dumpFormatted(int numTabs)
    {
        String cdStr, mdStr, bdStr;
        String tabs = SyncUtils.makeTabsString(numTabs);
	
	if (this.createDate != 0) {
	    cdStr = new Date((long)(this.createDate * 1000.0)).toString();
	}
	else {
	    cdStr = "0";
        }
	    
	if (this.modDate != 0) {
	    mdStr = new Date((long)(this.modDate * 1000.0)).toString();
	}
	else {
	    mdStr = "0";
        }
	    
	if (this.backupDate != 0) {
	    bdStr = new Date((long)(this.backupDate * 1000.0)).toString();
	}
	else {
	    bdStr = "0";
        }

	// dbFlags is printed in decimal here, but in hex by toString.
	return tabs + "DbList\n" +
               tabs + "  {\n" +
               tabs + "    cardNum:    " + this.cardNum + "\n" +
               tabs + "    dbFlags:   " + this.dbFlags + "\n" +
               tabs + "    dbType:     0x" + Integer.toHexString(this.dbType) + "\n" +
               tabs + "    name:     " + name + "\n" +
               tabs + "    creator:    0x" + Integer.toHexString(this.creator) + "\n" +
               tabs + "    version:  " + this.version + "\n" +
               tabs + "    modNumber: " + this.modNumber + "\n" +
               tabs + "    index:  " + this.index + "\n" +
               tabs + "    createDate:  " + cdStr + "\n" +
               tabs + "    modDate:  " + mdStr + "\n" +
               tabs + "    backupDate:  " + bdStr + "\n" +
               tabs + "    miscFlags:  0x" + Integer.toHexString(this.miscFlags) + "\n" +
               tabs + "    recCount:  " + this.recCount + "\n" +
               tabs + "    reserved:  " + this.reserved + "\n" +
               tabs + "  }\n";
   }
       
    /**
     * Returns the same one-line text as toString.
     */
    public String dump()
    {
        return toString();
    }

    public String dumpFormatted()
    {
        return dumpFormatted(0);
    }

    /**
     * Bit positions of the fields in the packed date word laid out in the comment below.
     */
    static final int YEAR_SHIFT_FACTOR = 25;
    static final int MONTH_SHIFT_FACTOR = 21;
    static final int DAY_SHIFT_FACTOR = 16;
    static final int HOUR_SHIFT_FACTOR = 8;

    /**
     * Base year of the packed date format.
     */
    static final int FIRST_YEAR = 1904;
}

/*
    -------------------------------------------------
    date - date in palm format:
        years       bit 25-31
        month       bit 21-24
        day         bit 16-20
        hour        bit  8-15
        minutes     bit  0- 7
*/
