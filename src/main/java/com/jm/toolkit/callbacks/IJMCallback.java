/*
 * Result callback receiving either a success value of R or an error of E.
 */
package com.jm.toolkit.callbacks;

public interface IJMCallback<R, E> {
    void onSuccess(R r);

    void onError(E e);
}
