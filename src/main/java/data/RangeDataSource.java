/*
 * Shows the inclusive range start to end as items; for start 3 and end 5, the count is 3 and
 * position 1 gives 4.
 */
package data;

import datasource.DataSource;

public class RangeDataSource implements DataSource {

	private int start;
	private int end;

	public RangeDataSource(int start, int end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < getCount()) {
			return start + position;
		} else {
			return 0;
		}

	}

	@Override
	public int getCount() {
		return end - start + 1;
	}

}
