package palm.conduit;

/**
 * The AppPreferenceInfo class holds an application preference of the handheld
 * and what a read of it gave.
 *
 * @see SyncManager
 */
public class AppPreferenceInfo
{
	int creator;
	public short version;
	/** the size of the preference on the handheld */
	short size;
	short bytesRead;
	boolean backup;
	private byte[] data;

	public AppPreferenceInfo(int creator, short version, short size, short bytesRead,
			boolean backup, byte[] data)
	{
		this.creator = creator;
		this.version = version;
		this.size = size;
		this.bytesRead = bytesRead;
		this.backup = backup;
		this.data = data;
	}

	/**
	 * @return the bytes read of the preference
	 */
	public byte[] getBytes()
	{
		return java.util.Arrays.copyOf(data, bytesRead);
	}
}
