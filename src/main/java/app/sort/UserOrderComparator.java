/*
 * Orders UsersBean items ascending by orderID, then by pinyin when the IDs are equal.
 */
package app.sort;

import com.meldenix.amoffice.model.bean.UsersBean;

import java.util.Comparator;

public class UserOrderComparator implements Comparator{
	@Override
	public int compare(Object lhs, Object rhs) {
		UsersBean u1 = (UsersBean )lhs;
		UsersBean u2 = (UsersBean )rhs;
		return compareOrderId(u1, u2);
	}
	
	public int compareOrderId(final UsersBean u1, final UsersBean u2){
		int val;
		// Example: orderID 3 against 1 returns 1, so the user with ID 1 comes first.
		if (u1.getOrderID() > u2.getOrderID()) {
			val = 1;
		} else if(u1.getOrderID() == u2.getOrderID()){
			val = u1.getPinYin().compareTo(u2.getPinYin());
		}else {
			val = -1;
		}
		return val;
	}

}
