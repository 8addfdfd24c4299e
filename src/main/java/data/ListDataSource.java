/*
 * Shows a list as a DataSource; positions outside the list return an empty string instead of
 * throwing.
 */
package data;

import java.util.List;

import datasource.DataSource;

public class ListDataSource<T> implements DataSource {

	private List<T> items;

	public ListDataSource(List<T> items) {
		this.items = items;
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		} else {
			return "";
		}

	}

	@Override
	public int getCount() {
		return items.size();
	}

}
