/*
 * Exposes a static int, starting at 1, through getValue.
 */
package unnamed;

public class Sequence
{
	private static int value = 1;

	public static int getValue()
	{
		return value;
	}
}
