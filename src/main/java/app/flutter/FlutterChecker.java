/*
 * Reports whether the Flutter view class can be loaded, returning false when Class.forName throws
 * ClassNotFoundException.
 */
package app.flutter;

/**
 * 提供flutter相关方法的类
 */

public class FlutterChecker {

    public static boolean isFlutterAvailable () {
        boolean value = false;
        try {
            Class.forName("io.flutter.view.FlutterView");
            value = true;
        } catch (ClassNotFoundException e) {
            value = false;
        }
        return value;
    }
}
