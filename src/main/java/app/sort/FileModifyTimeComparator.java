/*
 * Orders FileInfoBean items by modify time, newest first, returning only -1, 0 or 1.
 */
package app.sort;

import com.meldenix.amoffice.model.bean.FileInfoBean;

import java.util.Comparator;

public class FileModifyTimeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        FileInfoBean env1 = (FileInfoBean) lhs;
        FileInfoBean env2 = (FileInfoBean) rhs;
        return compareModifyTime(env1, env2);
    }

    public int compareModifyTime(final FileInfoBean env1, final FileInfoBean env2) {
        int val;

        // Example: 200 against 100 returns -1, so the file modified at 200 comes first; equal
        // times return 0.
        if (env1.getModify_time() > env2.getModify_time()) {
            val = -1;
        } else if (env1.getModify_time() == env2.getModify_time()) {
            val = 0;
        } else {
            val = 1;
        }
        return val;
    }
}
