/*
 * Declares an interface with no members, so implementers need no methods.
 */
package com.meldenix.amoffice.presenter.photoview;

public interface PhotoViewCallback {
}
