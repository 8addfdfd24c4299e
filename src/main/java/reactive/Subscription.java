/*
 * Link between a subscriber and a source, used to request n more values or to cancel.
 */
package reactive;

public interface Subscription {

    void request(long n);

    void cancel();
}
