/*
 * Source of T values, which Subscribers register with through subscribe.
 */
package reactive;

public interface Publisher<T> {

    void subscribe(Subscriber<? super T> s);
}
