package datasource;

/**
 * Items of a picker wheel: how many there are and the item at a position.
 */
public interface DataSource {

    Object getItem(int position);

    int getCount();
}
