/*
 * Preparation hook that may fail by throwing any Exception.
 */
package plugin;

public interface InterceptPreparer {

    void prepareIntercept() throws Exception;
}
