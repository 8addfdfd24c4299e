/*
 * Stage that subscribes to T values and publishes R values, combining Subscriber and Publisher.
 */
package reactive;

public interface Processor<T, R> extends Publisher<R>, Subscriber<T> {
}
