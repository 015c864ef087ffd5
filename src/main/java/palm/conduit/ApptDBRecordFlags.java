/*
 * Packs five presence flags of a DateBook record into one byte and unpacks them: writeData ORs in
 * the bit of each true flag, and readData tests each bit, so a flags byte written and read back
 * gives the same five booleans.
 */
package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The flags byte of a DateBook record, telling which of its optional blocks
 * follow.
 */
class ApptDBRecordFlags {

    /**
     * Bits 0x80, 0x02 and 0x01 have no flag here, so readData ignores them and writeData leaves
     * them 0. For example, alarm and note alone give 0x40 | 0x10 = 0x50.
     */
    static final int ALARM = 0x40;
    static final int REPEAT = 0x20;
    static final int NOTE = 0x10;
    static final int EXCEPTION = 0x08;
    static final int DESCRIPTION = 0x04;

    boolean alarm = false;
    boolean repeat = false;
    boolean exception = false;
    boolean description = false;
    boolean note = false;

    public void writeData(DataOutputStream out) throws IOException {
        out.write((alarm ? ALARM : 0) | (repeat ? REPEAT : 0) | (note ? NOTE : 0)
                | (exception ? EXCEPTION : 0) | (description ? DESCRIPTION : 0));
    }

    public void readData(DataInputStream in) throws IOException {
        int flags = in.read();
        alarm = (flags & ALARM) != 0;
        repeat = (flags & REPEAT) != 0;
        note = (flags & NOTE) != 0;
        exception = (flags & EXCEPTION) != 0;
        description = (flags & DESCRIPTION) != 0;
    }
}
