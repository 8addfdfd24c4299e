/*
 * Pairs a value with a time amount and its TimeUnit, and compares and hashes by all three. The
 * constructor checks that the unit is non-null but does not check the value.
 */
package app.rx.scheduler;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

/**
 * A holder that connects a value with an amount of time.
 * @param <T> the value type
 */
public final class Timed<T> {
    /** The value */
    final T value;
    /** The time amount */
    final long time;
    /** The time unit. */
    final TimeUnit unit;

    public Timed(@NonNull T value, long time, @NonNull TimeUnit unit) {
        this.value = value;
        this.time = time;
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    @NonNull
    public T getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Timed) {
            Timed<?> t = (Timed<?>)o;
            // ObjectHelper.equals treats two nulls as equal, so null values compare without
            // throwing.
            return ObjectHelper.equals(value, t.value)
                    && time == t.time
                    && ObjectHelper.equals(unit, t.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = value != null ? value.hashCode() : 0;
        // Folds the long into an int. For time 5, (5 >>> 31) ^ 5 is 5, so the hash is (valueHash *
        // 31 + 5) * 31 + unit.hashCode(), with a null value counting as 0.
        h = h * 31 + (int)((time >>> 31) ^ time);
        return h * 31 + unit.hashCode();
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}
