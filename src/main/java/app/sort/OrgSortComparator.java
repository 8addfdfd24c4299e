/*
 * Orders OrgBean items ascending by sortId and breaks ties with pinyin order.
 */
package app.sort;

import com.meldenix.amoffice.model.bean.OrgBean;

import java.util.Comparator;

public class OrgSortComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        OrgBean o1 = (OrgBean) lhs;
        OrgBean o2 = (OrgBean) rhs;
        return compareSortId(o1, o2);
    }

    public int compareSortId(final OrgBean o1, final OrgBean o2) {
        int val;

        if (o1.getSortId() > o2.getSortId()) {
            val = 1;
        } else if (o1.getSortId() == o2.getSortId()) {
            // Example: both sortIds are 2, and "bei" against "an" gives a positive value, so "an"
            // sorts first.
            val = o1.getPinYin().compareTo(o2.getPinYin());
        } else {
            val = -1;
        }
        return val;
    }
}
