package palm.conduit;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * <p><code>Category</code> is a class that contains/models information
 * for a category entry on the Palm. A <code>Category</code> entry is
 * the structure that defines the categories in use in each application
 * on a Palm device (as presented via the Select Category screen in a Palm
 * application).
 */
public class Category implements Serializable {
  public int id;
  public int index;
  public String name;
  public boolean isModified;

  // One isModified bit per category is stored in a 16-bit field.
  public static final int MAX_CATEGORIES = 16;
  public static final int CATEGORY_LENGTH = 16;

  public Category() {
  }

  public Category(String name) {
    this(name, 0, 0, false);
  }

  public Category(String name, int id, int index) {
    this(name, id, index, false);
  }

  public Category(String name, int id, int index, boolean isModified) {
    this.name = name;
    this.id = id;
    this.index = index;
    this.isModified = isModified;
  }

  /**
   * Expects the layout toBytes writes: a 2-byte modified field, sixteen 16-byte names from offset
   * 2, then sixteen one-byte IDs from offset 258, 274 bytes in all. Always returns exactly
   * MAX_CATEGORIES entries, empty slots included.
   */
  public static Vector parseCategories(byte[] data) throws IOException {
    ByteArrayInputStream b = new ByteArrayInputStream(data, 0, 258);
    DataInputStream d = new DataInputStream(b);

    ByteArrayInputStream bId = new ByteArrayInputStream(data, 258, 16);
    DataInputStream dId = new DataInputStream(bId);

    Vector categories = new Vector(MAX_CATEGORIES);
    int isModifiedBits;
    int isModifiedMask;
    boolean nullFound;
    int id;

    // readShort sign-extends, so bit 15 set gives a negative int; masking with a positive mask
    // such as 0x8000 still yields a positive result, so all 16 bits test correctly.
    isModifiedBits = d.readShort();

    isModifiedMask = 1; // Starting mask (reflects the modified state for the first category)

    for (int i = 0; i < MAX_CATEGORIES; i++) {
      String name = "";
      byte[] nameBytes;
      int nameIndex;
      // read() yields the ID unsigned, 0 to 255.
      id = dId.read();
      boolean isModified = false;

      if ((isModifiedMask & isModifiedBits) > 0) {
        isModified = true;
      }

      isModifiedMask <<= 1; // Process the next bit for the next category

      nullFound = false;
      nameBytes = new byte[CATEGORY_LENGTH];
      nameIndex = 0;
      // All 16 bytes are consumed even after the first zero, so the stream stays aligned on the
      // next slot; a name filling all 16 bytes has no terminator.
      for (int j = 0; j < CATEGORY_LENGTH; j++) {
        // First initialize nameBytes (or you get stale gratuitous characters)
        nameBytes[j] = 0;
        byte current = (byte)d.read();
        if (current == 0) {
          nullFound = true;
        }
        if (!nullFound) {
          nameBytes[nameIndex++] = current;
        }
      }
      if (nameIndex > 0) { // There is at least one character
        // ISO-8859-1 maps each byte to one char, so a decoded name never exceeds 16 characters.
        name = new String(nameBytes, 0, nameIndex, "ISO-8859-1");
      }
      // The index is the slot position, not a value read from the data.
      categories.addElement(new Category(name, id, i, isModified));
    }
    return categories;
  }

  public static byte[] toBytes(Vector categories) throws IOException {
    if (categories.size() > MAX_CATEGORIES) {
      throw new IOException("Error: maximum categories exceeded");
    }

    // The byte array consists of 2 bytes for the isModified bits field,
    // MAX_CATEGORIES * CATEGORY_LENGTH bytes for the names,
    // plus MAX_CATEGORIES bytes for byte IDs.
    byte[] b = new byte[2 + ((CATEGORY_LENGTH + 1) * MAX_CATEGORIES)];

    int isModifiedBits = 0;
    int isModifiedMask = 1; // Starting mask (reflects the modified state for the first category)

    // Each name must be non-null. Element i goes to name slot i and ID byte 258 + i, so list order
    // becomes the index on parse; slots past categories.size() stay zero and decode as empty names
    // with ID 0.
    for (int i = 0; i < categories.size(); i++) {
      Category cat = (Category)categories.elementAt(i);
      if (cat.isModified()) {
        isModifiedBits |= isModifiedMask; // If this Category is modified, set its isModifiedBits
      }
      isModifiedMask <<= 1; // Process the next bit for the next category
      // Todo do I really want to use ISO-8859-1 here ????
      String name = cat.getName();
      // ISO-8859-1 encodes one byte per character, so after truncation name.length() is the byte
      // count and the copy stays inside the 16-byte slot.
      if (name.length() > CATEGORY_LENGTH) {
        name = name.substring(0, CATEGORY_LENGTH);
      }

      try {
        System.arraycopy(name.getBytes("ISO-8859-1"), 0, b,
                         2 + (CATEGORY_LENGTH * i), name.length());
      } catch (UnsupportedEncodingException e) {
        System.arraycopy(name.getBytes(), 0, b, 2 + (CATEGORY_LENGTH * i), name.length());
        System.err.println("UnsupportedEncodingException thrown:" + e.toString());
      }

      // The byte ID follow the fixed size category names
      b[((MAX_CATEGORIES * CATEGORY_LENGTH) + 2) + i] = (byte)cat.getId();
    }
    // Set the first two bytes of b to the isModified bits
    b[0] = (byte)(isModifiedBits >> 8);
    // With the line above, writes the field high byte first, matching readShort in
    // parseCategories.
    b[1] = (byte)(isModifiedBits & 0xFF);
    return b;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public boolean isModified() {
    return isModified;
  }

  public void setIsModified(boolean isModified) {
    this.isModified = isModified;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  /**
   * Resets to the values an unused slot decodes to.
   */
  public void delete() {
    name = "";
    id = 0;
    index = 0;
    isModified = false;
  }

  public String toFormattedString() {
    StringBuilder sb = new StringBuilder();

    sb.append("Category: {\n");
    sb.append("  category id: ").append(id).append("\n");
    sb.append("  category index: ").append(index).append("\n");
    sb.append("  category name: ").append(name).append("\n");
    sb.append("  is modified: ").append(isModified).append("\n");
    sb.append("}\n");

    return sb.toString();
  }
}
