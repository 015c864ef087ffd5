package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * An address record has the following fields:
 * <ul>
 *   <li/>String name
 *   <li/>String firstName
 *   <li/>String company
 *   <li/>String[] phones
 *   <li/>String address
 *   <li/>String city
 *   <li/>String state
 *   <li/>String zipCode
 *   <li/>String country
 *   <li/>String[] customs
 *   <li/>String title
 *   <li/>String note
 * </ul>
 *
 * 'phones' is an array of five phone fields; the label of each field is
 * given by its label id - 0: Work, 1: Home, 2: Fax, 3: Other, 4: E-mail,
 * 5: Main, 6: Pager, 7: Mobile
 *
 * 'customs' is an array of five fields; customs[0] is the Title field,
 * customs[1] to customs[4] are the custom fields 1-4.
 */
public class AddressRecord extends AbstractRecord 
{
	//
	// Data Members
	//
	
	// label id of each of the five phone fields
	private int[] phoneLabelId = {0, 0, 0, 0, 0};
	/**
	 * This value is one higher than the nibble stored in the options word. writeData subtracts one
	 * and readData adds it back.
	 */
	private int displayPhone = 1;
	private String name = null;
	private String firstName = null;
	private String company = null;
	private String[] phones = {null, null, null, null, null}; // array of phone numbers
	private String address = null;
	private String city = null;
	private String state = null;
	private String zipCode = null;
	private String country = null;
	private String[] customs = {null, null, null, null, null}; // title followed by custom fields 1-4
	private String note       = null;

	private static String[] phoneLabelText = {"Work", "Home", "Fax", "Other", "E-mail", "Main", "Pager", "Mobile"};

	/** 
	 * Get the label text for a phone label id
	 * @param i The phone label id
	 * @return A String label for this phone label id
	 */
	public static String getPhoneLabelText (int i) {
		// i must be 0-7, the size of phoneLabelText; any other value throws
		// ArrayIndexOutOfBoundsException.
		return phoneLabelText[i];
	}

	/** 
	 * Get the label id of a phone field
	 * @param i The index of the phone field
	 * @return The label id of this phone field
	 */
	public int getPhoneLabelId (int i) {
		return phoneLabelId[i];
	}

	/** 
	 * Store the label id of a phone field
	 * @param i The index of the phone field
	 * @param phone The label id of this phone field
	 */
	public void setPhoneLabelId (int i, int phone) {
		phoneLabelId[i] = phone;
	}

	/** 
	 * Get the index of the phone number to display as a default
	 * @return An integer value of the default phone number display
	 */
	public int getDisplayPhone () {
		return this.displayPhone;
	}

	/** 
	 * Set the index of the phone number to display as a default
	 * @param displayPhone An integer value of the default phone number 
	 */
	public void setDisplayPhone (int displayPhone) {
		this.displayPhone = displayPhone;
	}

	public String getName () {
		return name;
	}

	public void setName (final String name) {
		// The setters store empty text as null, so an empty field gets no flag bit and no bytes in
		// writeData.
		this.name = nullIfEmpty (name);
	}

	public String getFirstName () {
		return firstName;
	}

	public void setFirstName (final String firstName) {
		this.firstName = nullIfEmpty (firstName);
	}

	public String getCompany () {
		return company;
	}

	public void setCompany (final String company) {
		this.company = nullIfEmpty (company);
	}

	public String getPhone (int i) {
		return phones[i];
	}

	/**
	 * i is 0-4; there are five phone fields and five matching flag bits.
	 */
	public void setPhone (int i, final String phone) {
		phones[i] = nullIfEmpty (phone);
	}

	public String getAddress () {
		return address;
	}

	public void setAddress (final String address) {
		this.address = nullIfEmpty (address);
	}

	public String getCity () {
		return city;
	}

	public void setCity (final String city) {
		this.city = nullIfEmpty (city);
	}

	public String getState () {
		return state;
	}

	public void setState (final String state) {
		this.state = nullIfEmpty (state);
	}

	public String getZipCode () {
		return zipCode;
	}

	public void setZipCode (final String zipCode) {
		this.zipCode = nullIfEmpty (zipCode);
	}

	public String getCountry () {
		return country;
	}

	public void setCountry (final String country) {
		this.country = nullIfEmpty (country);
	}

	public String getCustom (int i) {
		return customs[i];
	}

	public void setCustom (int i, final String custom) {
		customs[i] = nullIfEmpty (custom);
	}

	public String getTitle () {
		// The title shares storage with custom slot 0.
		return customs[0];
	}

	public void setTitle (final String title) {
		setCustom (0, title);
	}

	public String getNote() {
		return note;
	}

	public void setNote(final String note) {
		this.note = nullIfEmpty(note);
	}

	/**
	 * Write this record out to the data stream.
	 * @param out Output stream which this object is written to.
	 */
	public void writeData (final DataOutputStream out) throws IOException	{

		// The display phone minus one goes into the nibble above the five label nibbles. For
		// example, labels {0,1,2,3,4} with displayPhone 1 give 0x00043210.
		int options = (displayPhone & 0xF) - 1;
		int i;

		// label id of phone field 0 ends up in the lowest nibble
		for (i = 0; i < 5; i++) {
			options <<= 4;
			// Looping from label 4 down to label 0 leaves phone field 0's label in the lowest
			// nibble.
			options |= phoneLabelId[4-i] & 0xF;
		}
		out.writeInt (options);

		// Controller words
		int flags = 0;

		// one bit per field, the name field ends up in the lowest bit
		if (note != null)        flags |= 1;   flags <<= 1;

		i = 5;
		// Counting down from 4 puts customs[0] in the lowest of its five bits.
		while (i-- > 0) {
			// The shift sits outside the if, so it runs for absent fields too and every field
			// keeps its fixed bit.
			if (customs[i] != null) flags |= 1; flags <<= 1;
		}

		if (country != null)     flags |= 1;   flags <<= 1;
		if (zipCode != null)     flags |= 1;   flags <<= 1;
		if (state != null)       flags |= 1;   flags <<= 1;
		if (city != null)        flags |= 1;   flags <<= 1;
		if (address != null)     flags |= 1;   flags <<= 1;

		i = 5;
		while (i-- > 0) {
			if (phones[i] != null)  flags |= 1; flags <<= 1;
		}

		if (company != null)     flags |= 1;   flags <<= 1;
		if (firstName != null)   flags |= 1;   flags <<= 1;
		if (name != null)        flags |= 1;

		// Bit layout: name 0, firstName 1, company 2, phones[0..4] 3-7, address 8, city 9, state
		// 10, zipCode 11, country 12, customs[0..4] 13-17, note 18. readData tests the bits in
		// this same order.
		out.writeInt (flags);
		// readData skips this byte before reading the strings.
		out.write (0); // one padding byte

	    // Present fields follow in flag-bit order, name first, each ending in a null byte. The
	    // order here and in readData must match the flag bits, or every following field is read
	    // into the wrong member.
	    if (name != null) {
		try {
		    out.write (name.getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
		    out.write (name.getBytes());
		    System.err.println ("UnsupportedEncodingException thrown:" +
			e.toString ());
		}
		out.write (0); 
	    }
	    if (firstName != null) {
		try {
		    out.write (firstName.getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
		    out.write (firstName.getBytes());
		    System.err.println ("UnsupportedEncodingException thrown:" +
			e.toString ());
		}
		out.write (0);
	    }
	    if (company != null) {
		try {
		    out.write (company.getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
		    out.write (company.getBytes());
		    System.err.println ("UnsupportedEncodingException thrown:" +
			e.toString ());
		}
		out.write (0);
	    }

	    for (i=0; i<5; i++) {
		if (phones[i] != null) {
			try {
			    out.write (phones[i].getBytes("ISO-8859-1"));
			} catch (UnsupportedEncodingException e) {
			    out.write (phones[i].getBytes());
			    System.err.println ("UnsupportedEncodingException thrown:" +
				e.toString ());
			}
			out.write (0);
		}
	    }
	    if (address != null) {
		try {
		    out.write (address.getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
		    out.write (address.getBytes());
		    System.err.println ("UnsupportedEncodingException thrown:" +
			e.toString ());
		}
		out.write (0);
	    }
	    if (city != null) {
		try {
		    out.write (city.getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
		    out.write (city.getBytes());
		    System.err.println ("UnsupportedEncodingException thrown:" +
			e.toString ());
		}
		out.write (0);
	    }
	    if (state != null) {
		try {
		    out.write (state.getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
		    out.write (state.getBytes());
		    System.err.println ("UnsupportedEncodingException thrown:" +
			e.toString ());
		}
		out.write (0);
	    }
	    if (zipCode != null) {
		try {
		    out.write (zipCode.getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
		    out.write (zipCode.getBytes());
		    System.err.println ("UnsupportedEncodingException thrown:" +
			e.toString ());
		}
		out.write (0);
	    }
	    if (country != null) {
		try {
		    out.write (country.getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
		    out.write (country.getBytes());
		    System.err.println ("UnsupportedEncodingException thrown:" +
			e.toString ());
		}
		out.write (0);
	    }

	    for (i=0; i<5; i++) {
		if (customs[i] != null) {
			try {
			    out.write (customs[i].getBytes("ISO-8859-1"));
			} catch (UnsupportedEncodingException e) {
			    out.write (customs[i].getBytes());
			    System.err.println ("UnsupportedEncodingException thrown:" +
				e.toString ());
			}
			out.write (0);
		}
	    }

	    if (note != null) 
	    {
		// Only the note has "\r\n" turned into "\n" before it is written.
		writeCString (out, stringWithoutCarriageReturns (note));
	    }				
	}

	/**
	 * Read this record in from the data stream.
	 * @param in Input stream which this object is read from.
	 */
	public void readData (final DataInputStream in) throws IOException	
	{
		// Set the label ids of the phone fields
		int options = in.readInt ();
		int i;
		for (i = 0; i < 5; i++) 
		{
			// Phone field 0's label comes from the lowest nibble, matching writeData.
			phoneLabelId[i] = options & 0xF;
			options >>>= 4;
		}
		// the next nibble holds the phone field to display
		displayPhone = (options & 0xF) + 1;

		// parse the flags telling which fields are present
		int flags = in.readInt ();

		in.read (); // skip one padding byte
		// Absent fields are reset to null, so a reused record keeps no values from an earlier
		// read.
		if ((flags & 1) == 1) { name = readCString (in); } else { name = null; } flags >>>= 1;
		if ((flags & 1) == 1) { firstName = readCString (in); } else { firstName = null; } flags >>>= 1;
		if ((flags & 1) == 1) { company = readCString (in); } else { company = null; } flags >>>= 1;

		for (i=0; i<5; i++) {
			if ((flags & 1) == 1) { phones[i] = readCString (in); } else { phones[i] = null; } flags >>>= 1;
		}

		if ((flags & 1) == 1) { address = readCString (in); } else { address = null; } flags >>>= 1;
		if ((flags & 1) == 1) { city = readCString (in); } else { city = null; } flags >>>= 1;
		if ((flags & 1) == 1) { state = readCString (in); } else { state = null; } flags >>>= 1;
		if ((flags & 1) == 1) { zipCode = readCString (in); } else { zipCode = null; } flags >>>= 1;
		if ((flags & 1) == 1) { country = readCString (in); } else { country = null; } flags >>>= 1;

		for (i=0; i<5; i++) {
			if ((flags & 1) == 1) { customs[i] = readCString (in); } else { customs[i] = null; } flags >>>= 1;
		}
		if ((flags & 1) == 1) { note = readCString (in); } else { note = null; } flags >>>= 1;
	}

	//
	// Overridden Methods
	//

	/*
	 * Get this object's string representation.
	 */
	public String toString () {
		return "Address record: " + this.getFirstName () + " " +
		this.getName () + " " + super.toString ();
	}

	/*
	 * Get this object's nicely formatted string representation.
	 */
	public String toFormattedString () 
	{
		// Each phone label id must be 0-7, or getPhoneLabelText throws.
		return new StringBuilder ()
		.append ("Address record: {\r\n")
		.append ("  name: ").append (getName ()).append ("\r\n")
		.append ("  firstName: ").append (getFirstName ()).append ("\r\n")
		.append ("  title: ").append (getTitle ()).append ("\r\n")
		.append ("  company: ").append (getCompany ()).append ("\r\n")
		.append ("  ").append (getPhoneLabelText(getPhoneLabelId(0))).append (": ").append (getPhone (0)).append ("\r\n")
		.append ("  ").append (getPhoneLabelText(getPhoneLabelId(1))).append (": ").append (getPhone (1)).append ("\r\n")
		.append ("  ").append (getPhoneLabelText(getPhoneLabelId(2))).append (": ").append (getPhone (2)).append ("\r\n")
		.append ("  ").append (getPhoneLabelText(getPhoneLabelId(3))).append (": ").append (getPhone (3)).append ("\r\n")
		.append ("  ").append (getPhoneLabelText(getPhoneLabelId(4))).append (": ").append (getPhone (4)).append ("\r\n")
		.append ("  displayPhone: ").append (getPhoneLabelText(getPhoneLabelId(getDisplayPhone()-1))).append ("\r\n")
		.append ("  address: ").append (getAddress ()).append ("\r\n")
		.append ("  city: ").append (getCity ()).append ("\r\n")
		.append ("  state: ").append (getState ()).append ("\r\n")
		.append ("  zipCode: ").append (getZipCode ()).append ("\r\n")
		.append ("  country: ").append (getCountry ()).append ("\r\n")
		.append ("  custom1: ").append (getCustom (1)).append ("\r\n")
		.append ("  custom2: ").append (getCustom (2)).append ("\r\n")
		.append ("  custom3: ").append (getCustom (3)).append ("\r\n")
		.append ("  custom4: ").append (getCustom (4)).append ("\r\n")
		.append ("  note: ").append (getNote ()).append ("\r\n")
		.append ("}\r\n")
		.append (super.toFormattedString ())
		.toString ();
	}
}
