package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record is a PalmOS record as the SyncManager reads and writes it: its data,
 * serialized through writeData and readData, and its id, index, category index
 * and attribute flags.
 *
 * @see palm.conduit.AbstractRecord
 * @see palm.conduit.SyncManager
 */
public interface Record
{
	/**
	 * write the record's data to the supplied binary stream
	 * 
	 * @throws IOException
	 */
	void writeData(final DataOutputStream out)
	throws IOException;

	/**
	 * read the record's data from the supplied binary stream
	 * 
	 * @throws IOException
	 */
	void readData(final DataInputStream in)
	throws IOException;

	int getId();

	void setId(int recId);

	int getIndex();

	void setIndex(int recIndex);

	int getCategoryIndex();

	void setCategoryIndex(int categoryIndex);

	boolean isDeleted();

	void setIsDeleted(boolean isDeleted);

	boolean isModified();

	void setIsModified(boolean isModified);

	boolean isArchived();

	void setIsArchived(boolean isArchived);

	boolean isPrivate();

	void setIsPrivate(boolean isPrivate);
}
