package palm.conduit;

import java.io.IOException;

/** Synchronization exception: a request of the SyncManager that failed, with
 *  the error code that the handheld or the SyncManager gave for it.
 */
public class SyncException extends IOException {

    /** Nothing of that id, index or name, or nothing left to read */
    public static final int NOT_FOUND               = 0x0401;
    public static final int FILE_NOT_FOUND          = 0x0402;
    public static final int FILE_EXISTS             = 0x0404;
    public static final int FILE_NOT_OPEN           = 0x0406;
    /** The handheld's state could not be kept */
    public static final int FILE_ERROR              = 0x0408;
    /** A call before sunwSyncInit or after sunwSyncEndOfSync */
    public static final int NOT_CONNECTED           = 0x0409;

    /** The error code */
    int errorCode;

    /** Creates new SyncException object */
    public SyncException(String message) {
        super(message);
    }

    /** Creates new SyncException object */
    public SyncException(String message, int code) {
        super(message);
        errorCode = code;
    }

    /** Gives the text of the error code */
    String getDetailMessage() {
		switch (errorCode) {
			case NOT_FOUND :
				return "Not Found";
			case FILE_NOT_FOUND :
				return "File Not Found";
			case FILE_EXISTS :
				return "File Already Exists";
			case FILE_NOT_OPEN :
				return "File Not Open";
			case FILE_ERROR :
				return "File Error";
			case NOT_CONNECTED :
				return "Not Connected";
			default :
				return "Unknown";
		}
	}

    /** Gives the message without the text of the error code */
    String superGetMessage() {
        return super.getMessage();
    }

    /** Gives the message and the text of the error code */
    @Override
    public String getMessage() {
        return superGetMessage() + ": " + getDetailMessage();
    }
}
