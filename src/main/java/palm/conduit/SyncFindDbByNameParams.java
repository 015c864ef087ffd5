package palm.conduit;

import com.sun.pdasync.SyncMgr.CSyncFindDbByNameParams;

import java.io.UnsupportedEncodingException;

/**
 * The SyncFindDbByNameParams represents the parameters used to locate a
 * database by name.<BR>
 *
 * It is a wrapper around the CSyncFindDbByNameParams class that decouples the
 * native world from the Java world.<BR>
 *
 * The databaseName member is converted to and from ISO-8859-1 bytes and can
 * contain non-ASCII characters.
 *
 * @see CSyncFindDbByNameParams
 * @see SyncManager
 */
class SyncFindDbByNameParams
{
	//
	// Conduit Parameters //////////////////////////////////////////////////////
	//

	/**
	 * The options flags used in locating the database.<BR>
	 *
	 * The optFlags member stands in place of the CSyncFindDbByNameParams
	 * member bOptFlags_u.<BR>
	 *
	 * @see #cardNum
	 */
	byte optFlags;

	/**
	 * The card number for the search.<BR>
	 *
	 * The cardNum member stands in place of the CSyncFindDbByNameParams member
	 * dwCardNum_u.<BR>
	 *
	 * @see #databaseName
	 * @see #optFlags
	 */
	int cardNum;

	/**
	 * The name of the database to be located.<BR>
	 *
	 * The databaseName member stands in place of the CSyncFindDbByNameParams
	 * member pcDatabaseName.<BR>
	 *
	 * @see #cardNum
	 * @see #optFlags
	 */
	String databaseName;
	
	/**
	 * Copy the data members of this object into a CSyncFindDbByNameParams
	 * object.<BR>
	 *
	 * @param cfindDbInfo the object where the information of this object will be
	 *        copied.
	 */
	public void copyToCSyncFindDbByNameParams(CSyncFindDbByNameParams cfindDbInfo)
	{
		cfindDbInfo.bOptFlags_u = optFlags;
		cfindDbInfo.dwCardNum_u = cardNum;
		//
		// Convert the Unicode (Java Strings) to 8859_1 char bytes (or raw if
		// conversion cannot be done).
		//
		if (databaseName != null) {
			// Sized by character count. ISO-8859-1 encodes every character as exactly one byte, so
			// "MemoDB" gives a 6-byte array. No terminating zero byte is appended.
			cfindDbInfo.pcDatabaseName = new byte[databaseName.length()];
			try {
				System.arraycopy(databaseName.getBytes("ISO-8859-1"), 0, cfindDbInfo.pcDatabaseName, 0, databaseName.length());	
			} catch (UnsupportedEncodingException e) {
				// Runs only if the runtime cannot find ISO-8859-1. The platform default charset is
				// used instead, and the same count, databaseName.length(), is copied.
				System.arraycopy(databaseName.getBytes(), 0, cfindDbInfo.pcDatabaseName, 0, databaseName.length());	
				System.err.println("UnsupportedEncodingException thrown:" + e.toString());
			}
		} else {
			// A null name goes to the native side as a null array, not as an empty one.
			cfindDbInfo.pcDatabaseName = null;
		}		
							
		return;
	}
	
	/**
	 * Copies all the data members of a CSyncFindDbByNameParams into this object.
     * <BR>
	 *
	 * @param cfindDbInfo the object whose information will be copied into this
	 *        object.
     */
	public void copyFromCSyncFindDbByNameParams(CSyncFindDbByNameParams cfindDbInfo)
	{
		// Copy the primitive data types into our variables.
		optFlags = cfindDbInfo.bOptFlags_u;
		cardNum = cfindDbInfo.dwCardNum_u;

		// Bytes into Java Strings
		if (cfindDbInfo.pcDatabaseName != null) {
			try {
				// Each byte decodes to one character, so the string is as long as the array,
				// including any trailing bytes it holds.
				databaseName = new String(cfindDbInfo.pcDatabaseName, "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				databaseName = new String(cfindDbInfo.pcDatabaseName);
				System.err.println("UnsupportedEncodingException thrown: " + e.toString()) ;
			}
		} else {
			databaseName = null;
		}
		
		return;
	}
}
