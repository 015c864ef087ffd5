package palm.conduit;

import com.sun.pdasync.SyncMgr.CUserIDInfo;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.UnsupportedEncodingException;

/**
 * The UserInfo class represents the handheld(TM) user's information.
 * 
 * <P>
 * It is a Java-side copy of the <code>CUserIDInfo</code> class.
 * </P>
 * 
 * <P>
 * The name and password members are converted to and from ISO-8859-1 bytes
 * and can contain non-ASCII characters.
 * </P>
 * 
 * @see CUserIDInfo
 * @see SyncProperties
 */
public class UserInfo {
    //
    // Conduit Parameters
    //

    /**
     * The handheld user's name.
     * <p>
     * The name member stands in place of the CUserIDInfo member m_pName.
     * </p>
     * 
     * @see #password
     */
    public String name = "";

    /**
     * Internal use - do not set. Used to track the size of <code>name</code>
     * 
     */
    private int nameLength;

    /**
     * The handheld user's password.
     * <p>
     * The password member stands in place of the CUserIDInfo member m_Password.
     * </p>
     * 
     * @see #name
     */
    public String password = "";

    /**
     * Internal use - do not set. Used to track the size of <code>password</code>
     * 
     */
    private int passwdLength;

    /**
     * The date of the last HotSync(TM) operation for this user, in seconds.
     * <p>
     * The lastSyncDate member stands in place of the CUserIDInfo member
     * m_LastSyncDate, which is kept in milliseconds.
     * </p>
     * 
     * @see #lastSyncPC
     */
    public int lastSyncDate;

    /**
     * The PC of the last HotSync(TM) operation.
     * <p>
     * The lastSyncPC member stands in place of the CUserIDInfo member
     * m_LastSyncPC_u.
     * </p>
     * 
     * @see #lastSyncDate
     */
    public int lastSyncPC;

    /**
     * The user id of the handheld(TM) owner.
     * <p>
     * The id member stands in place of the CUserIDInfo member m_Id_u.
     * </p>
     */
    public int id;

    /**
     * The viewer identifier of the handheld(TM) owner.
     * <p>
     * The viewerId member stands in place of the CUserIDInfo member
     * m_ViewerId_u.
     * </p>
     */
    public int    viewerId;

    /**
     * Reserved member.
     * <p>
     * The dwReserved member stands in place of the CUserIDInfo member
     * m_dwReserved_u.
     * </p>
     * <p>
     * Do not use.
     * </p>
     */
    private int   dwReserved;

    //
    // Conduit Public Methods
    //

    /**
     * Creates a UserInfo object with the given user id.
     * 
     * @param id
     *            an integer specifying the id of the user.
     */
    public UserInfo(int id) {
        // name and password keep their "" defaults, so both stored lengths start at 0.
        this.id = id;
        nameLength = 0;
        passwdLength = 0;

        return;
    }

    /**
     * Creates a UserInfo object with a given name, password and id.
     * 
     * @param name
     *            a <code>string</code> specifying the name of the user
     * @param password
     *            a <code>string</code> specifying the password of the user
     * @param id
     *            an <code>integer</code> specifying the id of the user.
     */
    public UserInfo(String name, String password, int id) {
        this.name = name;
        // name and password must be non-null, because length() is called on both.
        nameLength = name.length();

        this.id = id;

        this.password = password;
        passwdLength = password.length();

        return;
    }

    /**
     * Copies the data members of this object into a CUserIDInfo object.
     * 
     * @param cuInfo
     *            the object to whom information of this object will be copied.
     */
    public void copyToCUserIDInfo(CUserIDInfo cuInfo) {

        // name
        nameLength = name.length();
        // Sized by character count, which under ISO-8859-1 is also the byte count, plus the
        // terminating zero byte that copyFromCUserIDInfo drops. "sampleuser" gives 11 bytes and
        // m_NameLength 11.
        cuInfo.m_pName = new byte[nameLength + 1];
        try {
            System.arraycopy(name.getBytes("ISO-8859-1"), 0, cuInfo.m_pName, 0, nameLength);
        } catch (UnsupportedEncodingException e) {
            System.arraycopy(name.getBytes(), 0, cuInfo.m_pName, 0, nameLength);
            System.err.println("UnsupportedEncodingException thrown:" + e.toString());
        }
        // The recorded length always equals the array length.
        cuInfo.m_NameLength = nameLength + 1;

        // password;
        passwdLength = password.length();
        // Same scheme as the name. On the way back the full m_PasswdLength is read and no byte is
        // dropped.
        cuInfo.m_Password = new byte[passwdLength];
        try {
            System.arraycopy(password.getBytes("ISO-8859-1"), 0, cuInfo.m_Password, 0, passwdLength);
        } catch (UnsupportedEncodingException e) {
            System.arraycopy(password.getBytes(), 0, cuInfo.m_Password, 0, passwdLength);
            System.err.println("UnsupportedEncodingException thrown: " + e.toString());
        }
        cuInfo.m_PasswdLength = passwdLength;

        // lastSyncDate
        cuInfo.m_LastSyncDate = SyncUtils.secondToMillisec(lastSyncDate);

        // lastSyncPC
        cuInfo.m_LastSyncPC_u = lastSyncPC;

        // id
        cuInfo.m_Id_u = id;

        // viewerId
        cuInfo.m_ViewerId_u = viewerId;

        // dwReserved
        cuInfo.m_dwReserved_u = dwReserved;

        return;
    }

    /**
     * Copies the data members of a CUserIDInfo into this objects data members
     * 
     * @param cuInfo
     *            The object from whom information will be copied.
     */
    public void copyFromCUserIDInfo(CUserIDInfo cuInfo) {

        //
        // The name may be of zero length; otherwise its last byte is the
        // terminator and is left out.
        //
        int count = 0;

        name = null;

        if (cuInfo.m_NameLength > 0) {
            // The last byte is left out. For example, m_NameLength 11 reads 10 characters. A
            // length of 0 or less reads nothing and gives an empty name.
            count = cuInfo.m_NameLength - 1;
        }

        password = null;

        // name
        try {
            // m_pName must hold at least count bytes, and m_Password at least m_PasswdLength
            // bytes. Otherwise the String constructor throws. If the charset is missing, both
            // fields fall back to the default charset together.
            name = new String(cuInfo.m_pName, 0, count, "ISO-8859-1");
            password = new String(cuInfo.m_Password, 0, cuInfo.m_PasswdLength, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            name = new String(cuInfo.m_pName, 0, count);
            password = new String(cuInfo.m_Password, 0, cuInfo.m_PasswdLength);
            System.err.println("UnsupportedEncodingException thrown: " + e.toString());
        }

        // The lengths are taken from the decoded strings. Under ISO-8859-1 they equal the number
        // of bytes read.
        nameLength = name.length();

        // password
        passwdLength = password.length();

        // lastSyncDate
        lastSyncDate = SyncUtils.millisecToSecond(cuInfo.m_LastSyncDate);

        // lastSyncPC
        lastSyncPC = cuInfo.m_LastSyncPC_u;

        // id
        id = cuInfo.m_Id_u;

        // viewerId
        viewerId = cuInfo.m_ViewerId_u;

        // dwReserved
        dwReserved = cuInfo.m_dwReserved_u;

        return;
    }
}
