package palm.conduit;

/**
 * The SyncVersionException class reports that a certain version of the
 * SyncMgr is required.
 * <BR>
 */

public class SyncVersionException extends SyncException {

	/**
	 * The method is not supported.<BR>
	 */
    public static final int METHOD_NOT_SUPPORTED	= 0x5000;
	
	/**
	 * The required major version.<BR>
	 *
	 * The major version in [major.minor]
	 *
	 * @see #minor
	 */
	int major;

	/**
	 * The required minor version.<BR>
	 *
	 * The minor version in [major.minor]
	 *
	 * @see #major
	 */
	int minor;

	/**
	 * Constructs a SyncVersionException with the given major and minor
	 * version of the required version.
	 *
	 * @param msg the detailed message string of this exception.
	 * @param major the major version of the required version.
	 * @param minor the minor version of the required version.
	 */
    SyncVersionException(String msg, int major, int minor)
	{
        // SyncException stores the detail message. getMessage below reads it back through
        // superGetMessage, because calling this class's own getMessage there would recurse.
        super(msg);	// the super class handles the rest of the message.
		this.major = major;
		this.minor = minor;
	}

	/**
	 * Returns the major version of the required version.
	 *
	 * @return major version of the required version.
	 * 
	 * @see #getMinorVersion()
	 */
	public int getMajorVersion()
	{
		return (major);
	}

	/**
	 * Returns the minor version of the required version.
	 *
	 * @return minor version of the required version.
	 * 
	 * @see #getMajorVersion()
	 */
	public int getMinorVersion()
	{
		return (minor);
	}

    /**
     * Gets the SyncVersionException object's detail message, prefixed with
     * the required version.
     *
     * @return Message describing the exception.
     *
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage()
    {
		// For example, major 2, minor 1 and message "x" give "Version 2.1 required. x".
		return ("Version " + major + "." + minor + " required. " + this.superGetMessage());
    }
}
