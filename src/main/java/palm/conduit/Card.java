/*
 * Card holds the descriptive data of a connected card and copies it field by field to and from a
 * CCardInfo. In both directions the two names pass as ISO-8859-1 bytes, and only the number of
 * bytes given by the stored length fields is copied. As a result, a name survives a round trip
 * through CCardInfo when its length field equals its encoded byte count.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CCardInfo;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * Contains descriptive data about a connected PDA card.
 *
 */
public class Card {
	
	public byte cardNo = 0;
	public short cardVersion = 0;
	public int createDate = 0;
	public int romSize = 0;
	public int ramSize = 0;
	public int freeRam = 0;
	
	public byte cardNameLen = 0;
	public byte manufNameLen = 0;
	
	public String cardName = "";
	public String manufName = "";
	
	public short romDbCount = 0;
	public short ramDbCount = 0;
	private int reserved;
	
	
	/**
	 * The name length fields must fit both the encoded names and the arrays of cardInfo. If
	 * cardName is "ABC" and cardNameLen is 5, arraycopy throws IndexOutOfBoundsException.
	 */
	public void copyToCCardInfo(CCardInfo cardInfo) {
    	cardInfo.m_CardNo_u = cardNo;
    	cardInfo.m_CardVersion_u = cardVersion;
    	cardInfo.m_CreateDate = createDate;
    	cardInfo.m_RomSize_u = romSize;
    	cardInfo.m_RamSize_u = ramSize;
    	cardInfo.m_FreeRam_u = freeRam;
    	
    	cardInfo.m_CardNameLen_u = cardNameLen;
    	cardInfo.m_ManufNameLen_u = manufNameLen;
    	
    	try {
		    System.arraycopy(cardName.getBytes("ISO-8859-1"), 0,
			cardInfo.m_CardName, 0, cardNameLen);
		} catch (UnsupportedEncodingException e) {
		    // If that fails, just work with the default encoding.
		    System.arraycopy(cardName.getBytes(), 0,
			cardInfo.m_CardName, 0, cardNameLen);
		    System.err.println ("UnsupportedEncodingException thrown:" +
			e.toString ());
		}
    	
    	
    	try {
		    System.arraycopy(manufName.getBytes("ISO-8859-1"), 0,
			cardInfo.m_ManufName, 0, manufNameLen);
		} catch (UnsupportedEncodingException e) {
		    // If that fails, just work with the default encoding.
		    System.arraycopy(manufName.getBytes(), 0,
			cardInfo.m_ManufName, 0, manufNameLen);
		    System.err.println ("UnsupportedEncodingException thrown:" +
			e.toString ());
		}
    	
    	// New one-element arrays replace whatever cardInfo held, and the count goes in element 0.
    	cardInfo.m_romDbCount_u = new short[1];
    	cardInfo.m_romDbCount_u[0] = romDbCount;
    	
    	cardInfo.m_ramDbCount_u = new short[1];
    	cardInfo.m_ramDbCount_u[0] = ramDbCount;
    	
    	// The private reserved value is only carried between copies and is never exposed.
    	cardInfo.m_dwReserved_u = reserved;
	}
	
	public void copyFromCCardInfo(CCardInfo cardInfo) {
		cardNo = cardInfo.m_CardNo_u;
		cardVersion = cardInfo.m_CardVersion_u;	
		createDate = (int) cardInfo.m_CreateDate;
		romSize = cardInfo.m_RomSize_u;
		ramSize = cardInfo.m_RamSize_u;
		freeRam = cardInfo.m_FreeRam_u;		
		
		cardNameLen = cardInfo.m_CardNameLen_u;
		manufNameLen = cardInfo.m_ManufNameLen_u;
		
		// The strings are decoded from the stored lengths in ISO-8859-1, as copyToCCardInfo
		// encodes them.
		cardName = new String(cardInfo.m_CardName, 0, cardNameLen, StandardCharsets.ISO_8859_1);
		manufName = new String(cardInfo.m_ManufName, 0, manufNameLen, StandardCharsets.ISO_8859_1);
		
		// The counts are read from element 0, so both arrays in cardInfo must already exist and
		// hold at least one element.
		romDbCount = cardInfo.m_romDbCount_u[0];
		ramDbCount = cardInfo.m_ramDbCount_u[0];		
		reserved = cardInfo.m_dwReserved_u;
	}
	
	

}
