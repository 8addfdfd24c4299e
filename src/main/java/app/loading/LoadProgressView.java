/*
 * Lets a caller dismiss a loading progress indicator shown elsewhere.
 */
package app.loading;

public interface LoadProgressView {

    public void dismissLoadProgress();
}
