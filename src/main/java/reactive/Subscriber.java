/*
 * Receives a Subscription, then values of T, then a final error or completion signal.
 */
package reactive;

public interface Subscriber<T> {

    void onSubscribe(Subscription s);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
