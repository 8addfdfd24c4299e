/*
 * Plain holder for one day choice in the reminder picker: the day's midnight timestamp in
 * milliseconds as set by VelviDorHelper.createDayOption, its Calendar day-of-week value, and the
 * wheel label.
 */
package app.velvidor;

public class RemindDayOption {
    private long timestamp;
    private int weekday;
    private String label;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
