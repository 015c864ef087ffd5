/*
 * Holds one DateBook appointment and converts it to and from a binary layout: two time shorts, the
 * start date, a flags block, then alarm, repeat, exception, description and note blocks, each
 * present only when its flag is set. writeData and readData must handle these fields in the same
 * order, and readData resets every block whose flag is clear. The getters and setters only hold
 * values between those two calls, except the alarm setters, which also switch the alarm on.
 * repeatOn is read in two encodings: one bit per weekday for weekly repeats, and week*7+day for
 * monthly-by-day repeats. The static text tables turn the numeric constants at the end of the
 * class into names for toFormattedString.
 */
package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * The DateRecord class represents the DateBook records
 *
 */
public class DateRecord extends AbstractRecord {

    /**
     * Gives the calendar day and, for timed records, the start hour and minute that writeData
     * encodes; readData also copies this day into endDate.
     */
    private Date startDate = null;
    private Date endDate = null;
    /**
     * When true, writeData ignores the clock times and writes the -1 marker instead, and readData
     * sets both times to midnight.
     */
    private boolean isUntimed = false;
    private boolean isAlarmed = false;
    private int alarmAdvanceTime = 0;
    private int alarmAdvanceUnit = 0;
    /**
     * writeData never reads this flag and readData never sets it; the repeat block depends on
     * repeatType alone.
     */
    private boolean isRepeating = false;
    private int repeatType = 0;
    private Date repeatEndDate = null;
    /**
     * Starts at 1 here, but readData sets it to 0 when no repeat block is present.
     */
    private int repeatFrequency = 1;
    /**
     * Holds either a weekday bit mask, where Monday plus Wednesday gives 0b1010 = 10, or
     * week*7+day, where Third Wednesday gives 2*7+3 = 17; only the low 8 bits are written.
     */
    private int repeatOn = 0;
    private int repeatStartWeek = 0;
    /**
     * Set only by readData, to the count read from the stream.
     */
    private int exceptionsNum = 0;
    /**
     * Never null: setDateExceptions replaces null with an empty Vector, and readData always
     * assigns a new Vector.
     */
    private Vector dateExceptions = new Vector();
    private String description = null;
    private String note = null;

    /**
     * The index must be one of the REPEAT_TYPE_ constants; any value outside 0..6 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getRepeatTypeText(int index){
        return repeatTypeText[index];
    }

    /**
     * Ordered to match the REPEAT_TYPE_ constants, so index REPEAT_TYPE_WEEKLY (2) gives "Weekly".
     */
    private final static String[] repeatTypeText = {
        "NoRepeat",
        "Daily",
        "Weekly",
        "MonthlyByDay",
        "MonthlyByDate",
        "YearlyByDate",
        "YearlyByDay"
    };

    public static String getDayText(int index){
        return dayText[index];
    }

    /**
     * Ordered to match the DAY_ constants, which are also the bit positions used in repeatOn.
     */
    private final static String[] dayText = {
        "Sunday",
        "Monday",
        "Tuesday",
        "Wednesday",
        "Thursday",
        "Friday",
        "Saturday"
    };

    public static String getWeekText(int index){
        return weekText[index];
    }

    /**
     * Indexed by the WEEK_ constants; index 4 is the last week.
     */
    private final static String[] weekText = {
        "First",
        "Second",
        "Third",
        "Forth",
        "Last"
    };

    public static String getMonthText(int index){
        return monthText[index];
    }

    /**
     * Zero-based like the MONTH_ constants and the month numbering of java.util.Calendar.
     */
    private final static String[] monthText = {
        "January",
        "February",
        "March",
        "April",
        "May",
        "June",
        "July",
        "August",
        "September",
        "October",
        "November",
        "December"
    };

    public static String getAlarmUnitText(int index){
        return alarmUnitText[index];
    }

    /**
     * Indexed by the ALARM_UNIT_ constants.
     */
    private final static String[] alarmUnitText = {
        "Minutes",
        "Hours",
        "Days"
    };

    public DateRecord(){
    }

    public DateRecord(Date startDate, Date endDate){
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setStartDate(Date startDate){
        this.startDate = startDate;
    }

    public Date getStartDate(){
        return startDate;
    }
    
    public void setEndDate(Date endDate){
        this.endDate = endDate;
    }

    public Date getEndDate(){
        return endDate;
    }

    public boolean getIsUntimed(){
        return isUntimed;
    }

    public void setIsUntimed(boolean isUntimed){
        this.isUntimed = isUntimed;
    }

    public boolean getIsAlarmed(){
        return isAlarmed;
    }

    public void setIsAlarmed(boolean isAlarmed){
        this.isAlarmed = isAlarmed;
    }

    public void setAlarmAdvanceTime(int alarmAdvanceTime){
        // The byte cast wraps values outside -128..127, so 200 is stored as -56; calling either
        // alarm setter also turns the alarm on.
        this.alarmAdvanceTime = (byte)alarmAdvanceTime;
        isAlarmed = true;
    }

    public int getAlarmAdvanceTime(){
        return alarmAdvanceTime;
    }

    public void setAlarmAdvanceUnit(int alarmAdvanceUnit){
        this.alarmAdvanceUnit = (byte)alarmAdvanceUnit;
        isAlarmed = true;
    }

    public int getAlarmAdvanceUnit(){
        return alarmAdvanceUnit;
    }

    public boolean getIsRepeating(){
        return isRepeating;
    }

    public void setIsRepeating(boolean isRepeating){
        this.isRepeating = isRepeating;
    }

    public void setRepeatType(int repeatType){
        this.repeatType = repeatType;
    }

    public int getRepeatType(){
        return repeatType;
    }

    public void setRepeatEndDate(Date repeatEndDate){
        this.repeatEndDate = repeatEndDate;
    }

    public Date getRepeatEndDate(){
        return repeatEndDate;
    }

    public void setRepeatFrequency(int repeatFrequency){
        this.repeatFrequency = repeatFrequency;
    }

    public int getRepeatFrequency(){
        return repeatFrequency;
    }

    public void addDateException(Date dateException){
        dateExceptions.addElement(dateException);
    }

    /**
     * Vector.removeElement removes only the first element equal by Date.equals, so a duplicate
     * exception stays in the list.
     */
    public void removeDateException(Date dateException){
        dateExceptions.removeElement(dateException);
    }

    /**
     * Returns the held Vector itself, so any change a caller makes also changes this record.
     */
    public Vector getDateExceptions(){
        return dateExceptions;
    }

    public void setDateExceptions(Vector dateExceptions){
        this.dateExceptions = dateExceptions;
        if(this.dateExceptions == null){
            this.dateExceptions = new Vector();
        }
    }

    public void setRepeatOn(int[] days){
        // Clears all previous days before setting one bit per listed day: {1,3} gives 0b1010 = 10.
        // A null or empty array leaves 0, and a repeated day sets the same bit only once.
        repeatOn = 0;
        if(days != null){
            for(int i = days.length; i > 0;){
                repeatOn |= 1 << days[--i];
            }
        }
    }

    public int[] getRepeatOn(){
        // The loop shifts the field itself to test each bit, and the saved value is restored
        // afterwards. Only bits 0..6 are read, so 34 (0b100010) yields [1,5].
        int tmpRepeatOn = repeatOn;
        int[] tmp = new int[7];
        int count = 0;
        for(int i = 0; i < 7; i++){
            if( (repeatOn & 1) == 1 ){
                tmp[count++] = i;
            }
            repeatOn = repeatOn >> 1;
        }
        repeatOn = tmpRepeatOn;
        int[] retval =new int[count];
        System.arraycopy(tmp, 0, retval, 0, count);

        return retval;
    }

    public void setRepeatOnWeek(int week){
        // Treats repeatOn as week*7+day and replaces only the week: with 17 (Third Wednesday),
        // setting week 0 gives 3.
        int day = repeatOn % 7;
        repeatOn = week * 7 + day;
    }

    public void addRepeatOnDay(int day){
        // Bit-mask form; setting a bit that is already set changes nothing.
        repeatOn |= 1 << day;
    }

    public void removeRepeatOnDay(int day){
        repeatOn &= ~(1 << day);
    }

    public int getRepeatOnWeek(){
        return repeatOn / 7;
    }

    public void setRepeatOnDay(int day){
        // Keeps the week and replaces the day: with 17, day 5 gives 2*7+5 = 19.
        int week = repeatOn / 7;
        repeatOn = week * 7 + day;
    }

    public int getRepeatOnDay(){
        return repeatOn % 7;
    }

    public void setRepeatStartWeek(int repeatStartWeek){
        this.repeatStartWeek = repeatStartWeek;
    }

    public int getRepeatStartWeek(){
        return repeatStartWeek;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public String getDescription(){
        return description;
    }

    public void setNote(String note){
        this.note = note;
    }

    public String getNote(){
        return note;
    }
    
    public void writeData(DataOutputStream out) throws IOException {
        ApptDBRecordFlags flags = new ApptDBRecordFlags();
        // Untimed records write -1 and 0 in place of the two times; readData tests for the -1.
        if(isUntimed){
            out.writeShort(-1);
            out.writeShort(0);
        }else{
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            // Minutes since midnight, which fromMinutes then converts: 14:30 gives 14*60+30 = 870.
            int start = (cal.get(Calendar.HOUR_OF_DAY) * 60) + cal.get(Calendar.MINUTE);
            cal.setTime(endDate);
            int end = (cal.get(Calendar.HOUR_OF_DAY) * 60) + cal.get(Calendar.MINUTE);
            out.writeShort(fromMinutes(start));
            out.writeShort(fromMinutes(end));
        }
        writeDate(out, startDate);
        flags.alarm = isAlarmed;
        // The repeat block is written whenever repeatType is nonzero, whatever isRepeating holds.
        flags.repeat = repeatType != 0;
        flags.exception = dateExceptions.size() > 0;
        // An empty string counts as absent, so an empty description or note reads back as null.
        flags.description = (description != null) && !"".equals(description);
        flags.note = (note != null) && !"".equals(note);
        flags.writeData(out);
        // A zero byte follows the flags; readData skips it with in.read().
        out.write((byte)0);
        if(flags.alarm){
            out.write((byte)alarmAdvanceTime);
            out.write((byte)alarmAdvanceUnit);
        }
        if(flags.repeat){
            // Seven repeat fields: type, zero, end date, frequency, repeatOn, start week, zero.
            // out.write keeps only the low 8 bits of each int.
            out.write((byte)repeatType);
            out.write((byte)0);
            writeDate(out, repeatEndDate);
            out.write((byte)repeatFrequency);
            out.write((byte)repeatOn);
            out.write((byte)repeatStartWeek);
            out.write((byte)0);
        }
        if(flags.exception){
            // The exception count is written as a 16-bit short.
            out.writeShort(dateExceptions.size());
            for(int i = 0; i < dateExceptions.size(); i++){
                writeDate(out, (Date)dateExceptions.elementAt(i));
            }
        }
        if(flags.description){
            writeCString(out, description);
        }
        if(flags.note){
            writeCString(out, note);
        }
    }

    /**
     * Field order must match writeData exactly. A block is read only when its flag is set, and
     * skipped fields are reset.
     */
    public void readData(DataInputStream in) throws IOException {
        ApptDBRecordFlags flags = new ApptDBRecordFlags();
        Calendar cal = Calendar.getInstance();
        // readShort is signed, so the -1 written for untimed records compares equal here.
        int time = in.readShort();
        int start, end;
        if(time == -1){
            isUntimed = true;
            start = 0;
            end = 0;
            // The second short, written as 0, is read and discarded.
            in.readShort();
        }else{
            isUntimed = false;
            start = toMinutes(time);
            end = toMinutes(in.readShort());
        }
        startDate = readDate(in);
        // Only the hour and minute are replaced; the other fields of the date that was read are
        // kept.
        cal.setTime(startDate);
        cal.set(Calendar.HOUR_OF_DAY, start / 60);
        cal.set(Calendar.MINUTE, start % 60);
        startDate = cal.getTime();
        // endDate takes startDate's day and gets only its own hour and minute: start 09:00 and end
        // 630 minutes give 10:30 on the same day.
        endDate = new Date(startDate.getTime());
        cal.setTime(endDate);
        cal.set(Calendar.HOUR_OF_DAY, end / 60);
        cal.set(Calendar.MINUTE, end % 60);
        endDate = cal.getTime();
        flags.readData(in);
        // Skips the zero byte that writeData puts after the flags.
        in.read();
        if(flags.alarm){
            isAlarmed = true;
            // in.read returns 0..255, so an advance time stored from -56 reads back as 200.
            alarmAdvanceTime = in.read();
            alarmAdvanceUnit = in.read();
        }else{
            alarmAdvanceTime = 0;
            alarmAdvanceUnit = 0;
            isAlarmed = false;
        }
        if(flags.repeat){
            repeatType = in.read();
            in.read();
            repeatEndDate = readDate(in);
            repeatFrequency = in.read();
            repeatOn = in.read();
            repeatStartWeek = in.read();
            in.read();
        }else{
            // Resets every repeat field so that values from an earlier read do not carry over.
            repeatType = 0;
            repeatEndDate = null;
            repeatFrequency = 0;
            repeatOn = 0;
            repeatStartWeek = 0;
        }
        if(flags.exception){
            // The count is read as a signed short.
            exceptionsNum = in.readShort();
            dateExceptions = new Vector(exceptionsNum);
            for(int i = 0; i < exceptionsNum; i++){
                dateExceptions.addElement(readDate(in));
            }
        }else{
            exceptionsNum = 0;
            dateExceptions = new Vector();
        }
        if(flags.description){
            description = readCString(in);
        }else{
            description = null;
        }
        if(flags.note){
            note = readCString(in);
        }else{
            note = null;
        }
    }

    /** Returns the DateBook record representation; used for debugging */
    public String toString() {
        return "Date Book record: " + super.toString();
    }

    String [] getRepeatOnText(){
        // Maps each set bit to its day name: repeatOn 10 gives Monday and Wednesday.
        int[] days = getRepeatOn();
        String[] daysText = new String[days.length];
        for(int i = 0; i < daysText.length; i++){
            daysText[i] = dayText[days[i]];
        }
        return daysText;
    }

    /** Returns a formatted String containing the DateBook record data; 
    * used for debugging
    */
    public String toFormattedString() {
        String repeatOnString = "";
        String exceptions = "";
        // Weekly records read repeatOn as a bit mask and monthly-by-day records read it as
        // week*7+day; every other type prints only the type number.
        switch(getRepeatType()){
            case DateRecord.REPEAT_TYPE_WEEKLY:
                String[] repeatOnDays = this.getRepeatOnText();
                for(int i = 0; i < repeatOnDays.length; i++){
                    repeatOnString += repeatOnDays[i] + " ";
                }
                break;
            case DateRecord.REPEAT_TYPE_MONTHLY_BY_DAY:
                repeatOnString = this.getWeekText(this.getRepeatOnWeek()) + " " +
                                 this.getDayText(this.getRepeatOnDay());
                break;
            default: repeatOnString = "" + this.getRepeatType(); break;
        }
        // Each exception uses Date.toString, indented and on its own line.
        for(int i = 0; i < dateExceptions.size(); i++){
            exceptions += "    " + dateExceptions.elementAt(i) + "\n";
        }
        return "Date Book record: {\r\n" +
                "  startDate: " + this.getStartDate() +"\r\n" +
                "  endDate: " + this.getEndDate() +"\r\n" +
                "  isUntimed: " + this.getIsUntimed() +"\r\n" +
                "  isAlarmed: " + this.getIsAlarmed() +"\r\n" +
                "  alarmAdvanceTime: " + this.getAlarmAdvanceTime() +"\r\n" +
                "  alarmAdvanceUnit: " + this.getAlarmUnitText(this.getAlarmAdvanceUnit()) +"\r\n" +
                "  isRepeating: " + this.getIsRepeating() +"\r\n" +
                "  repeatType: " + this.getRepeatTypeText(this.getRepeatType()) +"\r\n" +
                "  repeatEndDate: " + this.getRepeatEndDate() +"\r\n" +
                "  repeatFrequency: " + this.getRepeatFrequency() +"\r\n" +
                "  repeatOn: " + repeatOnString +"\r\n" +
                "  repeatStartWeek: " + this.getWeekText(this.getRepeatStartWeek()) +"\r\n" +
                "  exceptions: \r\n" + 
                    exceptions +
                "  description: " + this.getDescription() +"\r\n" +
                "  note: " + this.getNote() +"\r\n" +
                "}\r\n" +
               super.toFormattedString();
    }

    /**
     * These values index repeatTypeText and are the byte that writeData writes for the repeat
     * type.
     */
    static final int REPEAT_TYPE_NO_REPEAT = 0;
    static final int REPEAT_TYPE_DAILY = 1;
    static final int REPEAT_TYPE_WEEKLY = 2;
    static final int REPEAT_TYPE_MONTHLY_BY_DAY = 3;
    static final int REPEAT_TYPE_MONTHLY_BY_DATE = 4;
    static final int REPEAT_TYPE_YEARLY_BY_DATE = 5;
    static final int REPEAT_TYPE_YEARLY_BY_DAY = 6;

    /**
     * Day numbers double as the bit positions of the repeatOn mask.
     */
    static final int DAY_SUNDAY = 0;
    static final int DAY_MONDAY = 1;
    static final int DAY_TUESDAY = 2;
    static final int DAY_WEDNESDAY = 3;
    static final int DAY_THURSDAY = 4;
    static final int DAY_FRIDAY = 5;
    static final int DAY_SATURDAY = 6;

    /**
     * Week numbers index weekText and form the week part of week*7+day.
     */
    static final int WEEK_FIRST = 0;
    static final int WEEK_SECOND = 1;
    static final int WEEK_THIRD = 2;
    static final int WEEK_FORTH = 3;
    static final int WEEK_LAST = 4;

    static final int MONTH_JANUARY = 0;
    static final int MONTH_FEBRUARY = 1;
    static final int MONTH_MARCH = 2;
    static final int MONTH_APRIL = 3;
    static final int MONTH_MAY = 4;
    static final int MONTH_JUNE = 5;
    static final int MONTH_JULY = 6;
    static final int MONTH_AUGUST = 7;
    static final int MONTH_SEPTEMBER = 8;
    static final int MONTH_OCTOBER = 9;
    static final int MONTH_NOVEMBER = 10;
    static final int MONTH_DECEMBER = 11;

    /**
     * Alarm unit codes index alarmUnitText and are written as the alarm unit byte.
     */
    static final int ALARM_UNIT_MINUTES = 0;
    static final int ALARM_UNIT_HOURS = 1;
    static final int ALARM_UNIT_DAYS= 2;
    
}
