/*
 * Wraps one string passed to the constructor.
 */
package holder;

public class TextHolder {
	private String value;

	public TextHolder(String value) {
		super();
		this.value = value;
	}
	
}
