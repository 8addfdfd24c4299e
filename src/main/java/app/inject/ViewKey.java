/*
 * Pairs a view id value with a parent id, so the two together act as a key. Equality compares both
 * fields, allowing a null value, and the hash is value's hash times 31 plus parentId.
 */
package app.inject;

public class ViewKey {
	public Object value;
	public int parentId;
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ViewKey)) {
			return false;
		}
		final ViewKey other = (ViewKey) obj;
		if (parentId != other.parentId) {
			return false;
		}
		if (value == null) {
			if (other.value != null) {
				return false;
			}
		} else if (!value.equals(other.value)) {
			return false;
		}
		return true;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		return value.hashCode() * prime + parentId;
	}
}
