/*
 * Path preparation hook that takes no arguments and returns nothing.
 */
package plugin;

public interface PathPreparer {

    void preparePath();
}
