/*
 * Offers two presenter operations: initDetection, which takes a type string, and startDetection.
 */
package callback;

public class DetectionContract {

    public interface Presenter {
        void startDetection();
        void initDetection(String type);

    }
}
