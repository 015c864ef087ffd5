package palm.conduit;

import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncMgr.CSyncProperties;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.UnsupportedEncodingException;

/**
 * The SyncProperties class holds the properties of a synchronization passed
 * to a conduit.
 *
 * It is a Java-side copy of the native CSyncProperties struct; data is copied
 * in and out of that struct.<BR>
 *
 * The pathName, localName, userName, registry and remoteNames members are
 * converted to and from ISO-8859-1 bytes and can contain non-ASCII
 * characters.
 *
 * @see CSyncProperties
 */

public class SyncProperties implements ObjDump {
    //
    // Conduit Parameters
    //

    /** Fast Sync. */
    public static final int SYNC_FAST = 0;

    /** Slow Sync. */
    public static final int SYNC_SLOW = 1;

    /** Handheld to PC. */
    public static final int SYNC_HH_TO_PC = 2;

    /** PC to handheld. */
    public static final int SYNC_PC_TO_HH = 3;

    /** Install. */
    public static final int SYNC_INSTALL = 4;

    /** Backup. */
    public static final int SYNC_BACKUP = 5;

    /** Do Nothing. */
    public static final int SYNC_DO_NOTHING = 6;

    /** Profile Install. */
    public static final int SYNC_PROFILE_INSTALL = 7;

    /** Lower bound (exclusive) of the sync type values. */
    public static final int SYNC_TYPE_MIN_RANGE = SYNC_FAST - 1;

    /** Upper bound (exclusive) of the sync type values. */
    public static final int SYNC_TYPE_MAX_RANGE = SYNC_PROFILE_INSTALL + 1;

    /**
     * Defines the operation type of the sync to be performed.
     * 
     * <P>
     * Valid values are the <code>SYNC_</code> fields of this class.
     * </P>
     * 
     * @see #SYNC_FAST
     * @see #SYNC_SLOW
     * @see #SYNC_HH_TO_PC
     * @see #SYNC_PC_TO_HH
     * @see #SYNC_INSTALL
     * @see #SYNC_BACKUP
     * @see #SYNC_DO_NOTHING
     * @see #SYNC_PROFILE_INSTALL
     */
    public int syncType;

    /**
     * The location of the conduit.
     * 
     * <P>
     * The pathName member stands in place of the CSyncProperties member
     * m_PathName.
     * </P>
     * 
     * @see #userName
     * @see #localName
     */
    public String pathName = "";

    /**
     * The name of the mapped destination.
     * 
     * <P>
     * The localName member stands in place of the CSyncProperties member
     * m_LocalName.
     * </P>
     * 
     * @see #userName
     * @see #pathName
     */
    public String localName = "";

    /**
     * The handheld(TM) owner's user name.
     * <p>
     * The userName member stands in place of the CSyncProperties member
     * m_UserName.
     * </p>
     * 
     * @see #pathName
     * @see #localName
     */
    public String userName = "";

    /**
     * The handheld-resident names.
     * 
     * <P>
     * The remoteNames member stands in place of the CSyncProperties member
     * m_RemoteName.
     * </P>
     */
    public String[] remoteNames;

    /**
     * The Creator ID of the database.
     * 
     * <P>
     * The creator member stands in place of the CSyncProperties member
     * m_Creator_u.
     * </P>
     * 
     * @see #dbType
     * @see #firstDevice
     * @see #connType
     */
    public int creator;

    /**
     * The card number.
     * 
     * <P>
     * The cardNo member stands in place of the CSyncProperties member
     * m_CardNo_u.
     * </P>
     */
    public short cardNo;

    /**
     * The database type.
     * 
     * <P>
     * The dbType member stands in place of the CSyncProperties member
     * m_DbType_u.
     * </P>
     * 
     * @see #creator
     * @see #firstDevice
     * @see #connType
     */
    public int dbType;

    /**
     * The size of the remote app info block.
     * 
     * <P>
     * The appInfoSize member stands in place of the CSyncProperties member
     * m_AppInfoSize_u.
     * </P>
     */
    public int appInfoSize;

    /** The size of the remote sort info block. */
    public int sortInfoSize;

    /**
     * The first device.
     * 
     * <P>
     * The firstDevice member stands in place of the CSyncProperties member
     * m_FirstDevice.
     * </P>
     * 
     * @see #creator
     * @see #dbType
     * @see #connType
     */
    public int firstDevice;

    /**
     * The communications connection type.
     * 
     * <P>
     * The connType member stands in place of the CSyncProperties member
     * m_Connection.
     * </P>
     * 
     * @see #creator
     * @see #dbType
     * @see #firstDevice
     */
    public int connType;

    /**
     * The registry key for the conduit.
     * 
     * <P>
     * The registry member stands in place of the CSyncProperties member
     * m_Registry.
     * </P>
     * 
     * @see #hKey
     */
    public String registry = "";

    /**
     * The handle to the registry key for this conduit.
     * <P>
     * The hKey member stands in place of the CSyncProperties member m_hKey.
     * </P>
     * 
     * @see #registry
     */
    public int hKey;

    /**
     * The database list of the remote databases (internal use).
     * <P>
     * The remoteDb member stands in place of the CSyncProperties member
     * m_RemoteDbList.
     * </P>
     * 
     * @see palm.conduit.DbList DbList
     */
    private DbList[] remoteDb;

    //
    // //////////////////////////////////////////////////////////////////////////
    // Conduit Public Methods
    // //////////////////////////////////////////////////////////////////////////
    //

    /**
     * Gets the SyncProperties object's data formatted as a string.
     * 
     * <P>
     * Only the <code>syncType</code>, <code>pathName</code>,
     * <code>localName</code>, <code>userName</code> members of the object are
     * presented.
     * </P>
     */
    @Override
    public String toString() {
        // Gives only a short summary; dump() and dumpFormatted() list every member.
        return "Type: " + syncType + " path: " + pathName + " local: " + localName + " user: " + userName;
    }

    /**
     * Copy Constructor: takes a CSyncProperties data structure and makes a
     * SyncProperties object that contains the same data
     * 
     * @param cProps --
     *            a CSyncProperties reference.
     */
    SyncProperties(CSyncProperties cProps) {
        // The four name arrays must be non-null, because the String constructors below throw
        // NullPointerException on a null array.
        syncType = cProps.m_SyncType; // nothing to do but copy it
        //
        // Bytes into Java Strings
        //

        try {
            // One try covers all four names. ISO-8859-1 is a charset every Java runtime must
            // provide, so the fallback below is not expected to run.
            pathName = new String(cProps.m_PathName, "ISO-8859-1");
            localName = new String(cProps.m_LocalName, "ISO-8859-1");
            userName = new String(cProps.m_UserName, "ISO-8859-1");
            registry = new String(cProps.m_Registry, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            // If the fallback runs, all four names use the platform default charset together, so
            // the names never mix encodings.
            pathName = new String(cProps.m_PathName);
            localName = new String(cProps.m_LocalName);
            userName = new String(cProps.m_UserName);
            registry = new String(cProps.m_Registry);
            System.err.println("UnsupportedEncodingException thrown: " + e.toString());
        }

        //
        // Copy the primitive data types into our variables
        //
        creator = cProps.m_Creator_u;
        cardNo = cProps.m_CardNo_u;
        dbType = cProps.m_DbType_u;
        appInfoSize = cProps.m_AppInfoSize_u;
        sortInfoSize = cProps.m_SortInfoSize_u;
        firstDevice = cProps.m_FirstDevice;
        connType = cProps.m_Connection;
        hKey = cProps.m_hKey;

        //
        // Allocate the total number of remoteNames
        //  
        remoteNames = new String[cProps.m_RemoteCount];
        for (int i = 0; i < remoteNames.length; ++i) {
            try {
                remoteNames[i] = new String(cProps.m_RemoteName[i], "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                remoteNames[i] = new String(cProps.m_RemoteName[i]);
                System.err.println("UnsupportedEncodingException thrown: " + e.toString());
            }
        }
        // remoteDb is null when the native list is null. Otherwise it holds new DbList objects, so
        // later edits here do not reach the native array.
        remoteDb = copyFromCDbList(cProps.m_RemoteDbList);
    }

    /**
     * Default Constructor: takes no arguments.
     */
    public SyncProperties() {
    }

    /**
     * Makes a Java copy of the native world array of CDbList objects. If the
     * parameter is null, a null is returned.
     * 
     * @param cdbList --
     *            a reference to the array of CDbList objects.
     * @return a reference to a copy of the given CDbList array.
     */
    public DbList[] copyFromCDbList(CDbList[] cdbList) {

        // A null input gives a null result, and an empty array gives an empty one.
        DbList[] retDb = null;

        if (cdbList != null) {
            retDb = DbList.makeDbListArray(cdbList.length);

            for (int i = 0; i < cdbList.length; i++) {
                // Each slot gets a new DbList that is filled from the matching native element.
                retDb[i] = new DbList();
                retDb[i].copyFromCDbList(cdbList[i]);
            }
        }
        return retDb;

    }

    /**
     * Makes a native world copy of the Java array of DbList objects. If the
     * parameter is null, a null is returned.
     * 
     * @param dbList --
     *            a reference to the array of DbList objects.
     * @return a reference to a copy of the given DbList array.
     */
    public CDbList[] copyToCDbList(DbList[] dbList) {

        CDbList[] retCDb = null;

        if (dbList != null) {
            // Mirrors copyFromCDbList: a null input gives null, and each Java element copies
            // itself into a new CDbList.
            retCDb = CDbList.makeCDbListArray(dbList.length);

            for (int i = 0; i < dbList.length; i++) {
                retCDb[i] = new CDbList();
                // Every element of dbList must be non-null, or this call throws
                // NullPointerException.
                dbList[i].copyToCDbList(retCDb[i]);
            }
        }
        return retCDb;
    }

    /**
     * Copies the data members of this object into another CSyncProperties data
     * structure
     * 
     * @param cprops --
     *            the CSyncProperties where the contents will be copied
     */
    public void copyToCSyncProperties(CSyncProperties cprops) {

        // pathName, localName and userName must be non-null here, because getBytes is called on
        // them without a check. Only registry and remoteNames may be null.
        cprops.m_SyncType = syncType;
        //
        // Convert the Unicode (Java Strings) to 8859_1 char bytes (or raw if
        // conversion cannot be done).
        //

        // pathName
        try {
            // No terminating zero byte is added to any of the name arrays.
            cprops.m_PathName = pathName.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            cprops.m_PathName = pathName.getBytes();
            System.err.println("UnsupportedEncodingException thrown:" + e.toString());
        }

        // localName
        try {
            cprops.m_LocalName = localName.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            cprops.m_LocalName = localName.getBytes();
            System.err.println("UnsupportedEncodingException thrown:" + e.toString());
        }

        // userName
        try {
            cprops.m_UserName = userName.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            cprops.m_UserName = userName.getBytes();
            System.err.println("UnsupportedEncodingException thrown:" + e.toString());
        }

        // remoteName
        if (remoteNames != null) {
            // One byte array per name. A null entry in remoteNames throws NullPointerException.
            cprops.m_RemoteName = new byte[remoteNames.length][];
            for (int i = 0; i < remoteNames.length; ++i) {
                try {
                    cprops.m_RemoteName[i] = remoteNames[i].getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    cprops.m_RemoteName[i] = remoteNames[i].getBytes();
                    System.err.println("UnsupportedEncodingException thrown:" + e.toString());
                }
            }
            // The count is kept equal to the array length. A null remoteNames gives a null array
            // and a count of 0.
            cprops.m_RemoteCount = remoteNames.length;
        } else {
            cprops.m_RemoteName = null;
            cprops.m_RemoteCount = 0;
        }

        // remoteDb
        if (remoteDb != null) {
            // The native side gets new CDbList objects, not the Java DbList objects themselves.
            cprops.m_RemoteDbList = copyToCDbList(remoteDb);
        } else {
            cprops.m_RemoteDbList = null;
        }

        // creator
        cprops.m_Creator_u = creator;

        // cardNo
        cprops.m_CardNo_u = cardNo;

        // dbType
        cprops.m_DbType_u = dbType;

        // appInfoSize
        cprops.m_AppInfoSize_u = appInfoSize;

        // sortInfoSize
        cprops.m_SortInfoSize_u = sortInfoSize;

        // firstDevice
        cprops.m_FirstDevice = firstDevice;

        // connType
        cprops.m_Connection = connType;

        // registry

        if (registry != null) {
            try {
                // Unlike the three names above, a null registry is allowed and becomes a null
                // array.
                cprops.m_Registry = registry.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                cprops.m_Registry = registry.getBytes();
                System.err.println("UnsupportedEncodingException thrown:" + e.toString());
            }
        } else {
            cprops.m_Registry = null;
        }

        // hKey
        cprops.m_hKey = hKey;

    }

    /**
     * Copies the data members of a CSyncProperties into this objects data
     * members
     * 
     * @param cprops --
     *            the CSyncProperties containing the information needed to bring
     *            data to the local members
     */
    public void copyFromCSyncProperties(CSyncProperties cprops) {

        // syncType
        syncType = cprops.m_SyncType; // nothing to do but copy it

        // The three name arrays must be non-null. Registry is decoded separately below because its
        // array may be null.
        try {
            pathName = new String(cprops.m_PathName, "ISO-8859-1"); // pathName
            localName = new String(cprops.m_LocalName, "ISO-8859-1"); // localName
            userName = new String(cprops.m_UserName, "ISO-8859-1"); // userName
        } catch (UnsupportedEncodingException e) {
            pathName = new String(cprops.m_PathName);
            localName = new String(cprops.m_LocalName);
            userName = new String(cprops.m_UserName);
            System.err.println("UnsupportedEncodingException thrown: " + e.toString());
        }

        // remoteName
        if (cprops.m_RemoteName != null) {
            // The number of names comes from the array length; m_RemoteCount is not read.
            remoteNames = new String[cprops.m_RemoteName.length];
            for (int i = 0; i < cprops.m_RemoteName.length; ++i) {
                try {
                    remoteNames[i] = new String(cprops.m_RemoteName[i], "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    remoteNames[i] = new String(cprops.m_RemoteName[i]);
                    System.err.println("UnsupportedEncodingException thrown: " + e.toString());
                }
            }
        } else {
            remoteNames = null;
        }

        // remoteDb
        if (cprops.m_RemoteDbList != null) {
            // New DbList copies, so this object shares no list elements with the native struct.
            remoteDb = copyFromCDbList(cprops.m_RemoteDbList);
        } else {
            remoteDb = null;
        }

        // creator
        creator = cprops.m_Creator_u; // nothing to do but copy it

        // cardNo
        cardNo = cprops.m_CardNo_u; // nothing to do but copy it

        // dbType
        dbType = cprops.m_DbType_u; // nothing to do but copy it

        // appInfoSize
        appInfoSize = cprops.m_AppInfoSize_u; // nothing to do but copy it

        // sortInfoSize
        sortInfoSize = cprops.m_SortInfoSize_u; // nothing to do but copy it

        // firstDevice
        firstDevice = cprops.m_FirstDevice; // nothing to do but copy it

        // connType
        connType = cprops.m_Connection; // nothing to do but copy it

        // registry
        if (cprops.m_Registry != null) {
            try {
                registry = new String(cprops.m_Registry, "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                registry = new String(cprops.m_Registry);
                System.err.println("UnsupportedEncodingException thrown: " + e.toString());
            }
        } else {
            // registry can become null here even though it starts as "". copyToCSyncProperties
            // accepts a null registry.
            registry = null;
        }

        // hKey
        hKey = cprops.m_hKey; // nothing to do but copy it
    }

    /**
     * Returns the contents of this object on a single line.
     * 
     * @return A special string representing the object as a whole.
     */
    public String dump() {

        int i;
        // Each segment starts with "> " to close the bracket of the field printed before it,
        // because the final concatenation puts no ">" before remNames or remDbs.
        String remNames = "> <Remote Names: ";
        String remDbs = "> <Remote Databases: ";

        if (remoteNames != null) {
            // Every name except the last is followed by ", ". For example, {"A","B","C"} gives "A,
            // B, C". An empty array prints nothing after the label.
            for (i = 0; i < remoteNames.length - 1; i++) {
                remNames += remoteNames[i] + ", ";
            }
            if (remoteNames.length > 0) {
                // After the loop, i equals length - 1, so this appends the last name with no
                // separator.
                remNames += remoteNames[i];
            }
        } else {
            remNames += "null";
        }

        if (remoteDb != null) {
            for (i = 0; i < remoteDb.length - 1; i++) {
                remDbs += remoteDb[i].dump() + ", ";
            }
            if (remoteDb.length > 0) {
                // Same pattern as the names: i is the index of the last database here.
                remDbs += remoteDb[i].dump();
            }
        } else {
            remDbs += "null";
        }

        // creator and dbType print in hex. "Registry Key" shows the hKey handle, not the registry
        // string, and sortInfoSize is not printed. The line ends with a newline.
        return "<Sync Type: " + syncType + "> <Path Name: " + pathName + "> <Local Name: " + localName + "> <User Name: " + userName + remNames + "> <Creator: " + Integer.toHexString(creator) + "> <Card Number: " + cardNo + "> <DB Type: " + Integer.toHexString(dbType) + "> <App Info Size: " + appInfoSize + "> <First Device: " + firstDevice + "> <Connection Type: " + connType + "> <Registry Key: " + hKey + remDbs + ">\n";
    }

    /**
     * Returns the formatted contents of this object.
     * 
     * @return A formatted string of the object's contents.
     */
    public String dumpFormatted() {
        return dumpFormatted(0);
    }

    /**
     * Returns the formatted contents of this object. The parameter sets the
     * level of indenting to use per line.
     * 
     * @param numTabs --
     *            the number of tabs to indent.
     * @return A formatted string of the object's contents.
     */
    public String dumpFormatted(int numTabs) {

        // Each line starts with numTabs tabs. Nested database dumps use one level more.
        String tabs = SyncUtils.makeTabsString(numTabs);
        String remNames = tabs + "    Remote Names:\n";
        String remDbs = tabs + "    Remote Databases:\n";

        if (remoteNames != null) {
            for (int i = 0; i < remoteNames.length; i++) {
                remNames += tabs + "         " + remoteNames[i] + "\n";
            }
        } else {
            remNames += tabs + "         null\n";
        }

        if (remoteDb != null) {
            for (int i = 0; i < remoteDb.length; i++) {
                // Each DbList is formatted one indent level deeper than this object.
                remDbs += remoteDb[i].dumpFormatted(numTabs + 1) + "\n";
            }
        } else {
            remDbs += tabs + "         null\n";
        }

        // Prints the same members as dump(), one per line inside braces.
        return tabs + "SyncProperties:\n" + tabs + "  {\n" + tabs + "    Sync Type        : " + syncType + "\n" + tabs + "    Path Name        : " + pathName + "\n" + tabs + "    Local Name       : " + localName + "\n" + tabs + "    User Name        : " + userName + "\n" + remNames + tabs + "    Creator          : " + Integer.toHexString(creator) + "\n" + tabs + "    Card Number      : " + cardNo + "\n" + tabs + "    DB Type          : " + Integer.toHexString(dbType) + "\n" + tabs + "    App Info Size    : " + appInfoSize + "\n" + tabs + "    First Device     : " + firstDevice + "\n" + tabs + "    Connection Type  : " + connType + "\n" + tabs + "    Registry Key     : " + hKey + "\n" + remDbs + tabs + "  }\n";
    }
}
