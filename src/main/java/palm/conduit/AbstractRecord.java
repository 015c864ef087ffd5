package palm.conduit;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * AbstractRecord is the base class of the PalmOS records handled by the
 * conduit framework. Subclasses such as AddressRecord supply the binary
 * serialization of the record data through writeData and readData.
 *
 * @see palm.conduit.AddressRecord
 */
public abstract class AbstractRecord implements Record, Serializable 
{
	//
	// Data Members
	//

	// keep these package access so subclasses can see
	int recId; 			// unique record id
	int recIndex;		// record index
	int categoryIndex; 	// category id
	
	// record attribute flags
	boolean isDeleted = false;
	boolean isModified = false;
	boolean isNew = false;
	boolean isArchived = false;
	boolean isPrivate = false;
	
	//
	// Constants for the packed PalmOS date and time formats
	//
	
	static final int YEAR_SHIFT_FACTOR = 9;
	static final int MONTH_SHIFT_FACTOR = 5;
	static final int HOUR_SHIFT_FACTOR = 8;
	/**
	 * Year 0 of the packed date format.
	 */
	static final int FIRST_YEAR = 1904;
	
	//
	// Package Public Methods
	//

	/**
	 * write the record to the supplied binary stream - the stream must not be
	 * prepended with the usual binary prefix
	 * 
	 * @throws IOException
	 */
	abstract public void writeData(final DataOutputStream out)
	throws IOException;

	/**
	 * read an abstract record from the supplied binary stream - the stream must
	 * not be prepended with the usual binary prefix
	 * 
	 * @throws IOException
	 */
	abstract public void readData(final DataInputStream in)
	throws IOException;
	
	/**
	 * get the unique record Id
	 * 
	 * @return recId the record's unique record id
	 */
	public int getId()
	{
		return recId;
	}

	/**
	 * set the record's unique record id
	 * 
	 * @param recId the record's unique record id
	 */
	public void setId(int recId)
	{
		this.recId = recId;
	}

	/**
	 * get the record's index
	 * 
	 * @return the record's index
	 */
	public int getIndex()
	{
		return recIndex;
	}

	/**
	 * set the record's index
	 * 
	 * @param recIndex the record's index
	 */
	public void setIndex(int recIndex)
	{
		this.recIndex = recIndex;
	}

	/**
	 * get record's category index
	 * 
	 * @return the record's category index
	 */
	public int getCategoryIndex()
	{
		return categoryIndex;
	}

	/**
	 * set the record's category index
	 * 
	 * @param categoryIndex the record's category index
	 */
	public void setCategoryIndex(int categoryIndex)
	{
		this.categoryIndex = categoryIndex;
	}

	/**
	 * is the record deleted?
	 * 
	 * @return true if the record is deleted, false otherwise
	 */
	public boolean isDeleted()
	{
		return isDeleted;
	}

	/**
	 * set whether or not the record is deleted
	 * 
	 * @param isDeleted whether or not the record is deleted
	 */
	public void setIsDeleted(boolean isDeleted)
	{
		this.isDeleted = isDeleted;
	}
	
	/**
	 * is the record modified?
	 * 
	 * @return true if the record is modified, false otherwise
	 */
	public boolean isModified()
	{
		return isModified;
	}

	/**
	 * set whether or not the record is modified
	 * 
	 * @param isModified whether or not the record is modified
	 */
	public void setIsModified(boolean isModified)
	{
		this.isModified = isModified;
	}
	
	/**
	 * is the record a new record?
	 * 
	 * @return true if the record is a new record, false otherwise
	 */
	public boolean isNew()
	{
		return isNew;
	}

	/**
	 * set whether or not the record is a new record
	 * 
	 * @param isNew whether or not the record is a new record
	 */
	public void setIsNew(boolean isNew)
	{
		this.isNew = isNew;
	}

	/**
	 * is the record private?
	 *
	 * @return true if the record is private, false otherwise
	 */
	public boolean isPrivate()
	{
		return isPrivate;
	}

	/**
	 * set whether or not the record is private
	 *
	 * @param isPrivate whether or not the record is private
	 */
	public void setIsPrivate(boolean isPrivate)
	{
		this.isPrivate = isPrivate;
	}

	/**
	 * is the record archived?
	 *
	 * @return true if the record is archived, false otherwise
	 */
	public boolean isArchived()
	{
		return isArchived;
	}

	/**
	 * set whether or not the record is archived
	 *
	 * @param isArchived whether or not the record is archived
	 */
	public void setIsArchived(boolean isArchived)
	{
		this.isArchived = isArchived;
	}

	//
	// Static Package Private Methods
	//
	
	/**
	 * get the contents of a byte[] representation of the supplied Record 
	 * 
	 * @return the bytes of a record
	 * @throws IOException if an I/O error occurs
	 */
	static byte[] _getBytes (final Record rec)
	throws IOException 
	{
		final ByteArrayOutputStream byteOut = new ByteArrayOutputStream ();
		final DataOutputStream dataOut = new DataOutputStream (byteOut);
		rec.writeData (dataOut);
		dataOut.flush ();
		dataOut.close ();
		// toByteArray still returns the written bytes after close on a ByteArrayOutputStream.
		return byteOut.toByteArray ();
	}	

	//
	// Public Methods
	//

	/**
	 * do a byte-by-byte comparison 
	 * 
	 * @return <code>true</code> if this Record contains identical data as the supplied Record, 
	 * 	<code>false</code> otherwise
	 */
	public boolean equals(final Object obj) 
	{
		final byte[] bytes, recBytes;
		if (!(obj instanceof Record))
		{
			return false;
		}
		try 
		{
			final Record rec = (Record) obj;
			// Records compare by the bytes writeData produces. Anything writeData leaves out takes
			// no part; in AddressRecord that is the id, index, category and attribute flags.
			bytes = _getBytes (this);
			recBytes = _getBytes (rec);
		}
		catch (IOException e) 
		{
			// A record whose serialization throws IOException compares unequal.
			return false;
		}
		if (bytes.length != recBytes.length)
		{
			return false;
		}
		for (int i = 0; i < bytes.length; i++)
		{
			if (bytes [i] != recBytes [i])
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * hash the bytes that equals compares
	 * 
	 * @return the hash code of the record's data
	 */
	public int hashCode()
	{
		try 
		{
			return Arrays.hashCode (_getBytes (this));
		}
		catch (IOException e) 
		{
			return 0;
		}
	}
	
	//
	// Helper Methods
	//

	/**
	 * return null if field is empty
	 * 
	 * @return the string or null if the field is empty
	 */
	String nullIfEmpty(final String s) 
	{
		// null passes through unchanged; only the empty string becomes null.
		if ("".equals (s))
		{
			return null;
		}
		return s;
	}

	/**
	 * return null if field is empty
	 * 
	 * @return the string or null if the field is empty
	 */
	public String sunwNullIfEmpty(final String str)
	{
		return nullIfEmpty(str);
	}

	//
	// Time Conversion Methods
	// Min/Hour Format: hhhhhhhh mmmmmmmm (unsigned short)
	//

	/**
	 * convert hours+minutes to minutes
	 * 
	 * @return minutes
	 * @throws IOException
	 */
	static public int toMinutes(final int time) throws IOException
	{
		int hours = 0, minutes = 0;

		// -1 means no time and converts to 0 minutes.
		if (time != -1) {
			// The high byte holds hours and the low byte minutes. For example, 0x0A1E is 10 hours
			// 30 minutes, which gives 630.
			hours = ((time & 0xFF00) >> HOUR_SHIFT_FACTOR) & 0xFF;
			minutes = time & 0xFF;
		} // if

		return (hours * 60) + minutes;
	}

	/**
	 * convert minutes to hours+minutes
	 * 
	 * @return hours+minutes
	 * @throws IOException
	 */
	static public int fromMinutes(final int time) throws IOException
	{
		int hours = 0, minutes = 0;

		// This is the inverse of toMinutes for 0 to 1439 minutes. For example, 630 gives (10 << 8)
		// | 30 = 0x0A1E.
		hours = time / 60;
		minutes = time % 60;

		return ((hours << HOUR_SHIFT_FACTOR) | minutes);
	}

	// read a PalmOS date from the supplied input stream
	public static Date sunwReadDate(final DataInputStream in)
		throws IOException
	{
		Calendar cal = Calendar.getInstance();
		final Date date = readDate(in);
		// An absent date stays absent.
		if (date == null) {
			return null;
		}
		cal.setTime(date);
		// The date from readDate can carry the current milliseconds. Clearing them gives exact
		// midnight, so two reads of the same packed date produce equal Dates.
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * read a PalmOS date from the supplied input stream
	 * 
	 * @return the date
	 * @throws IOException
	 */
	static public Date readDate(final DataInputStream in)
	throws IOException
	{
		final int date = in.readShort();

		// 0xFFFF reads as the signed short -1 and marks an absent date, so it gives null.
		// writeDate writes this value for a null date.
		if (date == -1) {
			return null;
		} else {
			final Calendar cal = Calendar.getInstance ();
			// The packed date is 7 bits of years since 1904, then 4 bits of month 1-12, then 5
			// bits of day. The masks work on the sign-extended short as well. For example,
			// 2000-03-15 is (96 << 9) | (3 << 5) | 15 = 0xC06F, which readShort returns as a
			// negative number.
			final int year = ((date & 0xFE00) >>> YEAR_SHIFT_FACTOR) + FIRST_YEAR;
			// Subtract one to turn the stored month 1-12 into the 0-based Calendar month.
			final int month = ((date & 0x01E0) >>> MONTH_SHIFT_FACTOR) - 1;
			final int day = date & 0x001F;
			// Only the fields named here are set, so MILLISECOND keeps its value from the current
			// time.
			cal.set (year, month, day, 0, 0, 0);
			return cal.getTime ();
		}
	}

	/**
	 * write a PalmOS date to the supplied output stream
	 * 
	 * @throws IOException if an I/O error occurs
	 */
	static public void writeDate(final DataOutputStream out, final Date date)
	throws IOException 
	{
		if (date != null) {
			final Calendar cal = Calendar.getInstance ();
			cal.setTime (date);
			final int month = cal.get (Calendar.MONTH) + 1;
			final int day = cal.get (Calendar.DAY_OF_MONTH);
			// Only the years 1904 to 2031 fit the 7-bit year field.
			final int year = cal.get (Calendar.YEAR) - FIRST_YEAR;
			final int d = ((year << YEAR_SHIFT_FACTOR) | (month << MONTH_SHIFT_FACTOR)
					| day);
			out.writeShort (d);
		} else {
			out.writeShort (-1);
		}
	}

	/**
	 * read a null-terminated string from the supplied input stream
	 * 
	 * @return the null-terminated string
	 * @throws IOException if an I/O error occurs
	 */
	static public String readCString(final DataInputStream in)
	throws IOException 
	{
		int bufLen = 1024;
		int c, len = 0;
		// the buffer grows in 1024-byte steps until the terminating null is read
		byte[] byteBuf = new byte[bufLen];
		do 
		{
			c = in.read ();
			// The terminating null is consumed from the stream but not stored.
			if (c != 0) {
				if (len < bufLen) {
					byteBuf [len++] = (byte) c;
				} else {
					// resize if necessary
					final byte[] tmpByteBuf = byteBuf;

					byteBuf = new byte[bufLen += 1024];
					System.arraycopy (tmpByteBuf, 0, byteBuf, 0, len);
					byteBuf [len++] = (byte) c;
				}
			}
		} while (c > 0);
		// ISO-8859-1 maps each byte to one char, so bytes written by writeCString read back
		// unchanged.
		return new String (byteBuf, 0, len, "ISO-8859-1");
	}

	/**
	 * write a null-terminated string to the supplied output stream
	 * 
	 * @throws IOException if an I/O error occurs
	 */
	static public void writeCString(final DataOutputStream in, 
			final String string) 
	throws IOException 
	{
		// A string containing a null char would be cut short when read back by readCString.
		try {
		    // Use an encoding that preserves all data values if possible.
			in.write (string.getBytes ("ISO-8859-1"));
		} catch (final UnsupportedEncodingException e) {
		    // If that fails, just work with the default encoding.
		    in.write (string.getBytes ());
		    System.err.println ("UnsupportedEncodingException thrown:" +
			e.toString ());
		}
		// write a terminating null char
		in.write (0);
	}

	/**
	 * remove carriage returns that precede a line feed
	 * 
	 * @return the string without carriage returns
	 */
	public static String sunwStringWithoutCarriageReturns(final String aString)
	{
		return stringWithoutCarriageReturns(aString);
	}

	/**
	 * remove carriage returns that precede a line feed
	 * 
	 * @return the string without carriage returns
	 */
	static String stringWithoutCarriageReturns (final String aString)
	{
		final StringBuffer sb = new StringBuffer ();
		final int c = aString.length ();
		for (int i = 0; i < c; i++) {
			final char ch = aString.charAt (i);
			// Only a carriage return directly followed by a line feed is dropped. For example,
			// "a\r\nb\r" becomes "a\nb\r".
			if (ch == '\r' && i + 1 < c) {
				if (aString.charAt (i + 1) == '\n') {
					continue;
				}
			}
			sb.append (ch);
		}
		return sb.toString ();
	}

	//
	// Override Methods
	//

	/**
	 * get the object's string representation
	 * 
	 * @return the object's string representation
	 */
	public String toString ()
	{
		return "<record id: " + getId () + 
		"> <record index: " + getIndex () + 
		"> <is deleted: " + isDeleted () + 
		"> <is new: " + isNew () +
		"> <is archived: " + isArchived () +
		"> <isPrivate: " + isPrivate () +
		">"; 
	}

	/**
	 * get the object's nicely formatted string representation
	 * 
	 * @return the object's nicely formatted string representation
	 */
	public String toFormattedString ()
	{
		return new StringBuilder ()
		.append ("AbstractRecord: {\n")
		.append ("  record id: ").append (getId ()).append ("\n")
		.append ("  record index: ").append (getIndex ()).append ("\n")
		.append ("  category index: ").append (getCategoryIndex ()).append ("\n")
		.append ("  is deleted: ").append (isDeleted ()).append ("\n")
		.append ("  is modified: ").append (isModified ()).append ("\n")
		.append ("  is new: ").append (isNew ()).append ("\n")
		.append ("  is archived: ").append (isArchived ()).append ("\n")
		.append ("  isPrivate: ").append (isPrivate ()).append ("\n")
		.append ("}\n")
		.toString ();
	}
}
