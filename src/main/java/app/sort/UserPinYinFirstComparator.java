/*
 * Orders users by pinyin first letter, with "↑" before everything, "#" after everything, and other
 * letters by String.compareTo. ContactRecommendManager uses it to sort recommendUsers before
 * copying them into allUsers.
 */
package app.sort;

import com.meldenix.amoffice.model.bean.UsersBean;

import java.util.Comparator;

public class UserPinYinFirstComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        UsersBean u1 = (UsersBean) lhs;
        UsersBean u2 = (UsersBean) rhs;
        return comparePinYinFirst(u1, u2);
    }

    // "↑" 排在最前，"#" 排在最后
    public int comparePinYinFirst(final UsersBean u1, final UsersBean u2) {
        int val;

        // Two "↑" or two "#" values are equal, which must be settled before the one-sided checks
        // below.
        if (("↑".equals(u1.getPinYinFirst()) && "↑".equals(u2.getPinYinFirst()))
                || ("#".equals(u1.getPinYinFirst()) && "#".equals(u2.getPinYinFirst()))) {
            val = 0;
        } else if ("↑".equals(u1.getPinYinFirst()) || "#".equals(u2.getPinYinFirst())) {
            val = -1;
        } else if ("#".equals(u1.getPinYinFirst()) || "↑".equals(u2.getPinYinFirst())) {
            val = 1;
        } else {
            // Plain letters compare by character: "A" against "C" gives -2.
            val = u1.getPinYinFirst().compareTo(u2.getPinYinFirst());
        }
        return val;
    }
}
