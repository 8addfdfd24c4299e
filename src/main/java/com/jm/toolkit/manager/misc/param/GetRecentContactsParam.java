/*
 * Holds the filter bitmask that getRecentContacts serialises to JSON for its native call.
 */
package com.jm.toolkit.manager.misc.param;

public class GetRecentContactsParam {
	private int filter;

	public int getFilter() {
		return filter;
	}

	public void setFilter(int filter) {
		this.filter = filter;
	}
}
