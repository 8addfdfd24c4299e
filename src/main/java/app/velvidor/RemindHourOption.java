/*
 * Plain holder for one hour choice in the reminder picker: offsetMillis is milliseconds after a
 * chosen day's midnight, added to that day's timestamp, plus the wheel label.
 */
package app.velvidor;

public class RemindHourOption {
    private long offsetMillis;
    private String label;

    public long getOffsetMillis() {
        return offsetMillis;
    }

    public void setOffsetMillis(long offsetMillis) {
        this.offsetMillis = offsetMillis;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
