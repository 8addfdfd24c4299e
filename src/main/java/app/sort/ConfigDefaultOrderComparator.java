/*
 * Orders ConfigDataBean items ascending by getDefaultShowOrder using that value's own compareTo.
 * The raw Comparator casts both arguments, so any other type fails with ClassCastException.
 */
package app.sort;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import java.util.Comparator;

public class ConfigDefaultOrderComparator implements Comparator{
	@Override
	public int compare(Object lhs, Object rhs) {
		ConfigDataBean env1 = (ConfigDataBean )lhs;
		ConfigDataBean env2 = (ConfigDataBean )rhs;
		return compareDefaultShowOrder(env1, env2);
	}

	public int compareDefaultShowOrder(final ConfigDataBean env1, final ConfigDataBean env2 ){
		return env1.getDefaultShowOrder().compareTo(env2.getDefaultShowOrder());
	}

}
