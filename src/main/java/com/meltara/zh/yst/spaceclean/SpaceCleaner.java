package com.meltara.zh.yst.spaceclean;

import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Background job of the storage screen: measures the chat cache folders (pictures, voice, video,
 * files, emoticons). It reports {@link #STATUS_ITEMS} with one {@link ViewBean} per non-empty
 * folder (largest first; the bean's session id is the folder's index) and then
 * {@link #STATUS_DONE} with the total size in bytes.
 */
public class SpaceCleaner implements ITaskWorker<Integer, Void> {

    public static final int STATUS_ITEMS = 17;
    public static final int STATUS_DONE = 18;

    @Override
    public Void work(ITaskJob<Integer> job) throws Throwable {
        String[] dirs = {
                ContextUtil.DirectoryBuilder.DIR_IMAGE,
                ContextUtil.DirectoryBuilder.DIR_VOICE,
                ContextUtil.DirectoryBuilder.DIR_DATA_VIDEO,
                ContextUtil.DirectoryBuilder.DIR_FILE,
                ContextUtil.DirectoryBuilder.DIR_EMOTICON,
        };
        List<ViewBean> beans = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < dirs.length; i++) {
            if (job.radio().shouldCancel(false)) {
                return null;
            }
            if (dirs[i] == null) {
                continue;
            }
            List<String> paths = new ArrayList<>();
            long size = collect(new File(dirs[i]), paths);
            if (size > 0) {
                ViewBean bean = new ViewBean();
                bean.setSessionId(i);
                bean.setSize(size);
                bean.setPathList(paths);
                beans.add(bean);
                total += size;
            }
        }
        Collections.sort(beans);
        job.radio().update(STATUS_ITEMS, beans);
        job.radio().update(STATUS_DONE, total);
        return null;
    }

    private static long collect(File file, List<String> paths) {
        if (file.isFile()) {
            paths.add(file.getAbsolutePath());
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += collect(child, paths);
            }
        }
        return size;
    }
}
