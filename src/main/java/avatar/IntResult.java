/*
 * Immutable holder for a single int value.
 */
package avatar;

public class IntResult {
    private int value;

    public IntResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
