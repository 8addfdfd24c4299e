/*
 * Orders ConfigDataBean items ascending by their integer getOrder value.
 */
package app.sort;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import java.util.Comparator;

public class ConfigOrderComparator implements Comparator{
	@Override
	public int compare(Object lhs, Object rhs) {
		ConfigDataBean env1 = (ConfigDataBean )lhs;
		ConfigDataBean env2 = (ConfigDataBean )rhs;
		return compareOrder(env1, env2);
	}
	
	public int compareOrder(final ConfigDataBean env1, final ConfigDataBean env2){
		// The sign of the difference decides the order. Example: 3 against 7 gives -4, so the item
		// with order 3 sorts first.
		return env1.getOrder() - env2.getOrder();
	}

}
