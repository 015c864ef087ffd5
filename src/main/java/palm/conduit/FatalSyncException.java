/*
 * Sync exception for fatal errors; all three named codes include the 0x10000000 bit.
 * getDetailMessage turns each named code into short text.
 */
package palm.conduit;

/** Fatal synchronization exception
 */
public class FatalSyncException extends SyncException {

    /** Error code indicating fatal error */
    public static final int FATAL                   = 0x10000000;
    public static final int TOO_MANY_FILES          = 0x10000403;
    public static final int REMOTE_CANCEL_SYNC      = 0x10000405;


    /** Creates new FatalSyncException object */
    public FatalSyncException(String message, int code) {
        super(message, code);
    }

    /* (non-Javadoc)
     * @see palm.conduit.SyncException#getDetailMessage()
     */
    String getDetailMessage() {
		// Any code not listed, including other values with the fatal bit set, gives "Unknown".
		switch (errorCode) {
			case FATAL :
				return "Fatal";
			case TOO_MANY_FILES :
				return "Too Many Files";
			case REMOTE_CANCEL_SYNC :
				return "Remote Cancel Sync";
			default :
				return "Unknown";
		}
	}
}
