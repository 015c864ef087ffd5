package palm.conduit;

import com.sun.pdasync.SyncMgr.SyncProdCompInfoType;

/**
 * The SyncProdCompInfo class contains the version numbers of the HotSync(R)
 * protocol and of the PC-resident SyncMgr.
 * <br>
 *
 * @see SyncManager
 */
public class SyncProdCompInfo
{
	//
	// Conduit API Parameters ///////////////////////////////////////////////
	//
	
	/**
	 * The major version number of the HotSync protocol.<br>
	 *
	 * The dlpVerMajor member stands in place of the SyncProdCompInfoType
	 * member dlpVer.wMajor_u.<br>
	 *
	 * @see #dlpVerMinor
	 * @see #compVerMajor
	 * @see #compVerMinor
	 */
	public short dlpVerMajor;

	/**
	 * The minor version number of the HotSync protocol.<br>
	 *
	 * The dlpVerMinor member stands in place of the SyncProdCompInfoType
	 * member dlpVer.wMinor_u.<br>
	 *
	 * @see #dlpVerMajor
	 * @see #compVerMajor
	 * @see #compVerMinor
	 */
	public short dlpVerMinor;

	/**
	 * The major-revision number of the PC-resident SyncMgr.<br>
	 *
	 * The compVerMajor member stands in place of the SyncProdCompInfoType
	 * member compVer.wMajor_u.<br>
	 *
	 * @see #dlpVerMajor
	 * @see #dlpVerMinor
	 * @see #compVerMinor
	 */
	public short compVerMajor;

	/**
	 * The minor-revision number of the PC-resident SyncMgr.<br>
	 *
	 * The compVerMinor member stands in place of the SyncProdCompInfoType
	 * member compVer.wMinor_u.<br>
	 *
	 * @see #dlpVerMajor
	 * @see #dlpVerMinor
	 * @see #compVerMajor
	 */
	public short compVerMinor;

	/**
	 * Reserved member.<br>
	 *
	 * The reserved1 member stands in place of the SyncProdCompInfoType member
	 * dwReserved1_u. Do not use.
	 *
	 * @see #reserved2
	 */
	private int reserved1;

	/**
	 * Reserved member.<br>
	 *
	 * The reserved2 member stands in place of the SyncProdCompInfoType member
	 * dwReserved2_u. Do not use.
	 *
	 * @see #reserved1
	 */
	private int reserved2;

	/**
	 * Copies the data members of this object into a SyncProdCompInfoType
	 * object.<br>
	 * 
	 * @param cprodInfo the object where the information of this object will be
	 *        copied.
	 */
	public void copyToSyncProdCompInfoType(SyncProdCompInfoType cprodInfo)
	{		
		//
		// Copy Java values to the wrapper struct.
		//
		cprodInfo.dlpVer.wMajor_u = dlpVerMajor;
		// The version numbers are shorts on both sides and are copied unchanged, with no range
		// checks.
		cprodInfo.dlpVer.wMinor_u = dlpVerMinor;
		cprodInfo.compVer.wMajor_u = compVerMajor;
		cprodInfo.compVer.wMinor_u = compVerMinor;
		// The reserved words are private and nothing else reads them. They are carried over so
		// that copying from the native struct and back returns the values it held.
		cprodInfo.dwReserved1_u = reserved1; // nothing to do here but copy
		cprodInfo.dwReserved2_u = reserved2;

		return;
	}
	
	/**
	 * Copies the data members of the provided SyncProdCompInfoType object into
	 * this object.<br>
	 * 
	 * @param cprodInfo the object whose information will be copied into this
	 *        object.
	 */
	public void copyFromSyncProdCompInfoType(SyncProdCompInfoType cprodInfo)
	{		
		//
		// Copy from the struct to our local Java members.
		//
		dlpVerMajor = cprodInfo.dlpVer.wMajor_u;
		dlpVerMinor = cprodInfo.dlpVer.wMinor_u;
		compVerMajor = cprodInfo.compVer.wMajor_u;
		compVerMinor = cprodInfo.compVer.wMinor_u;
		// Kept only so that a later copyToSyncProdCompInfoType writes back the same reserved
		// values.
		reserved1 = cprodInfo.dwReserved1_u; // nothing to do here but copy
		reserved2 = cprodInfo.dwReserved2_u;

		return;
	}

	/**
	 * Displays the major and minor version numbers.<br>
	 *
	 * @return a string with the version numbers of this object.
	 */
	@Override
	public String toString()
	{
		// The reserved members are left out. The shorts print as signed decimal numbers.
		return "dlpMajor: " + dlpVerMajor + " dlpMinor: " + dlpVerMinor + " compMajor: " + compVerMajor + " compMinor: " + compVerMinor;
	}
}
