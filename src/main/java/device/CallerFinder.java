/*
 * Finds, on the current call stack, the first class whose callActivityOnCreate frame lies outside
 * the app's and android.app packages, or returns null if there is none.
 */
package device;

public class CallerFinder{
	public static String findCallerClass(){
		try {
			throw new Exception("blah");
		} catch (Exception e) {
			for (StackTraceElement ste : e.getStackTrace()) {
				if ("callActivityOnCreate".equals(ste.getMethodName())
						&& !ste.getClassName().startsWith("com.talnolin.ipsa.app")
						&& !ste.getClassName().startsWith("android.app")) {
					return ste.getClassName();
				}        
			}
			return null;
		}
	};
}
