package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A memo record holds the memo as one null-terminated string.
 */
public class MemoRecord extends AbstractRecord 
{
	private String memo = "";

	public String getMemo () {
		return memo;
	}

	public void setMemo (final String memo) {
		this.memo = memo;
	}

	/**
	 * Write this record out to the data stream.
	 * @param out Output stream which this object is written to.
	 */
	public void writeData (final DataOutputStream out) throws IOException {
		writeCString (out, memo);
	}

	/**
	 * Read this record in from the data stream.
	 * @param in Input stream which this object is read from.
	 */
	public void readData (final DataInputStream in) throws IOException {
		memo = readCString (in);
	}

	/*
	 * Get this object's string representation.
	 */
	public String toString () {
		return "Memo record: " + this.getMemo () + " " + super.toString ();
	}
}
