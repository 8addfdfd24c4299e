package layout;

/**
 * Lays out the items of a list; one that also implements OrientationProvider tells in which
 * direction the list scrolls.
 */
public interface LayoutHelper {
}
