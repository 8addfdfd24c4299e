/*
 * Lazily created singleton that reads an Android system property by reflection on
 * android.os.SystemProperties.get.
 */
package device;

import java.lang.reflect.Method;

public class SystemPropertyReader {
	private SystemPropertyReader() {
	}
	public static final SystemPropertyReader getInstance() {
		return Holder.INSTANCE;
	}
	private static class Holder {
		private static final SystemPropertyReader INSTANCE = new SystemPropertyReader();
	}
	public String getProperty(String key) {
		String value = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			value = (String) (get.invoke(null, key));
		} catch (Exception e) {
		}
		// Any lookup or invocation failure is swallowed, so the caller gets null.
		return value;
	}
}
