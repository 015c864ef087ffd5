package palm.conduit;

import com.sun.pdasync.SyncMgr.CDbGenInfo;

import java.io.UnsupportedEncodingException;

/**
 * Class to hold database information
 *
 */
public class DbGenInfo {

    String fileName = "";
    short totalBytes = 0;
    short bytesRead = 0;
    private int nativeBytes;
    int reserved = 0;
    private byte[] bytes = new byte[0];

    /** Makes an object of this class
    *   @param fileName - name of file
    *   @param bytes    - array of bytes
    */
    DbGenInfo(String fileName, byte[] bytes){
        this.fileName = fileName;
        setBytes(bytes);
    }

    /** Setups CDbGenInfo structure
    *   @param cdbInfo - CDbGenInfo structure
    */
    public void copyToCDbGenInfo(CDbGenInfo cdbInfo) {
        try{
            // ISO-8859-1 gives one byte per character, so fileName.length() bytes are copied;
            // m_FileName must be at least that long or arraycopy throws.
            System.arraycopy(fileName.getBytes("ISO-8859-1"), 0, 
                cdbInfo.m_FileName, 0, fileName.length());
        }catch(UnsupportedEncodingException e){
	    System.arraycopy(fileName.getBytes(), 0, 
                cdbInfo.m_FileName, 0, fileName.length());
            System.err.println("UnsupportedEncodingException thrown:" + e.toString());
        }
        cdbInfo.m_TotalBytes_u = totalBytes;
        cdbInfo.m_BytesRead_u = bytesRead;
        if(bytes != null){
            // The native structure gets its own copy of the payload.
            cdbInfo.m_pBytes_u = new byte[bytes.length];
            System.arraycopy(bytes, 0, cdbInfo.m_pBytes_u, 0, bytes.length);
        }
        cdbInfo.m_dwReserved_u = reserved;
    }

    /** Initializes class from CDbGenInfo
    *   @param cdbInfo - CDbGenInfo structure
    */
    public void copyFromCDbGenInfo(CDbGenInfo cdbInfo) {
        fileName = null;
        try{
            // The whole m_FileName array is decoded, so any trailing bytes in it, such as zero
            // padding, end up in fileName.
            fileName = new String(cdbInfo.m_FileName, "ISO-8859-1");
        }catch(UnsupportedEncodingException e){
            fileName = new String(cdbInfo.m_FileName); 
            System.err.println("UnsupportedEncodingException thrown: " + e.toString());
        }
        totalBytes = cdbInfo.m_TotalBytes_u;
        bytesRead = cdbInfo.m_BytesRead_u;
        // When no payload is present, the previous bytes are kept.
        if(cdbInfo.m_pBytes_u != null){
            bytes = new byte[cdbInfo.m_pBytes_u.length];
            System.arraycopy(cdbInfo.m_pBytes_u, 0, bytes, 0, cdbInfo.m_pBytes_u.length);
        }
        reserved = cdbInfo.m_dwReserved_u;
    }

    /** Sets bytes to DbGenInfo
    *   @param bytes - bytes to set
    */
    void setBytes(byte[] bytes){
        // Lengths above 32767 wrap when narrowed to short: 40000 becomes -25536.
        totalBytes = (short)bytes.length;
        bytesRead = (short)bytes.length;
        this.bytes = bytes;
    }

    /** Returns bytes from DbGenInfo
    *   @return -bytes as an array of bytes
    */
    byte [] getBytes(){
        // Trims to the bytes actually read and keeps the trimmed array: with a total of 10 and 4
        // read, 4 bytes are returned.
        // The counts are unsigned 16-bit values.
        if((bytesRead & 0xFFFF) < (totalBytes & 0xFFFF)){
            byte [] newBytes = new byte[bytesRead & 0xFFFF];
            System.arraycopy(bytes, 0, newBytes, 0, bytesRead & 0xFFFF);
            bytes = newBytes;
        }
        return bytes;
    }

}
