/*
 * Holds the checked state for the session list and runs the file deletion. Checked flags live on
 * the ViewBeans themselves. checkedCount and checkedSize are running totals: toggleItem updates
 * them one item at a time, setAllChecked recomputes them, and removeCheckedItems resets them after
 * removing checked beans from the list shared with the view. startClean deletes every path of the
 * given beans on an IO processor and reports to the view through onCleanFinished on the UI thread.
 * setData must be called before the selection methods, which all read items.
 */
package com.meltara.zh.yst.spaceclean.sessionclean;

import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.SimpleTaskListener;
import com.meltara.zh.sdk.baselib.magi.task.processor.Processors;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.spaceclean.ViewBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 对话框内存清理
 */
public class SessionSpacePresenter implements SessionSpaceContract.Presenter {

    /**
     * Set through setActor and cleared by release; the clean callback checks it for null.
     */
    SessionSpaceContract.View2 view;

    private List<ViewBean> items;
    // 选中总字节数
    private long checkedSize = 0;
    // 选中条数
    private int checkedCount = 0;
    // 异步清理，主线程监听
    private SimpleTaskListener cleanListener = null;

    @Override
    public void setActor(SessionSpaceContract.View2 actor) {
        setView(actor);
    }

    @Override
    public void setData(List<ViewBean> items) {
        this.items = items;
    }

    public void setView(SessionSpaceContract.View2 view) {
        this.view = view;
    }

    @Override
    public void startClean(List<ViewBean> items) {

        // Kept in a field so that release can drop it together with the view.
        cleanListener = new SimpleTaskListener() {
            @Override
            public void onResult(Object result) {
                Long size = (Long)result;
                finishClean(size);
            }

            public void finishClean(Long size) {
                // 回调view方法
                if (view != null) view.onCleanFinished();
            }
        };

        // job(items) hands the list to the worker, the work runs on the IO processor, and onUI
        // makes the listener run on the UI thread.
        TaskMaker.create(new ITaskWorker() {
            @Override public Object work(ITaskJob i) throws Throwable {
                return deleteFiles(i);
            }

            // 删除文件
            public Long deleteFiles(ITaskJob<List<ViewBean>> i) throws Throwable {
                // Sums each file's length before deleting it; for example, paths of 100 and 50
                // bytes give 150. File.length returns 0 for a missing file, and a failed delete
                // returns false without throwing, so such a file's length still counts. Only
                // exceptions are logged, and the loop goes on to the next path.
                long total = 0;
                for (ViewBean b : i.job()) {
                    List<String> filePaths = b.getPathList();
                    // Beans with a null or empty path list add nothing to the total.
                    if (!ListUtils.isNullorEmpty(filePaths)) {
                        for (String p : filePaths) {
                            try {
                                File f = new File(p);
                                total += f.length();
                                f.delete();
                            } catch (Exception e) {
                                ZLog.E("ClearSession", e.getMessage());
                            }
                        }
                    }
                }
                return total;
            }
        }).job(items).processor(Processors.io()).onUI().beWeak(true).listen(cleanListener);
    }

    @Override
    public void clearChecked(List<ViewBean> items) {
        if (items != null) {
            for (ViewBean b : items) {
                b.setChecked(false);
            }
        }
    }

    @Override
    public void setAllChecked(boolean selectAll) {
        // The size is recomputed from scratch rather than adjusted, so earlier toggles cannot
        // leave it off.
        checkedSize = 0;
        if (selectAll) {
            // 全选
            for (ViewBean b : items) {
                b.setChecked(true);
                checkedSize += b.getSize();
            }
            // The count equals the list size, so removeCheckedItems will remove every item.
            checkedCount = items.size();
        } else {
            // 全不选
            for (ViewBean b : items) {
                b.setChecked(false);
            }
            checkedCount = 0;
        }
    }

    @Override
    public long removeCheckedItems() {
        int removed = 0;
        long removedSize = 0;
        Iterator<ViewBean> itr = items.iterator();
        while (itr.hasNext()) {
            ViewBean item = itr.next();
            if(!item.isChecked()){
                continue;
            }
            removedSize += item.getSize();
            itr.remove();
            removed++;
            // Stops once as many items as checkedCount have been removed, since the counter says
            // no more checked items remain.
            if(removed == checkedCount){
                break;
            }
        }

        // Counters are reset because every counted checked item has now been removed.
        checkedCount = 0;
        checkedSize = 0;

        return removedSize;
    }

    @Override
    public void toggleItem(int position) {
        ViewBean item = items.get(position);

        if(item.isChecked()) {
            // 取消选择
            item.setChecked(false);
            // Adjusted incrementally, so the totals stay right only while every flag change goes
            // through this presenter.
            checkedSize -= item.getSize();
            checkedCount--;
        } else {
            item.setChecked(true);
            checkedSize += item.getSize();
            checkedCount++;
        }
    }

    @Override
    public int getCheckedCount() {
        return checkedCount;
    }

    @Override
    public long getCheckedSize() {
        return checkedSize;
    }

    @Override
    public List<ViewBean> getCheckedItems() {
        // checkedCount is only a capacity hint; membership comes from each bean's flag.
        List<ViewBean> checked = new ArrayList<>(checkedCount);
        for(ViewBean b : items){
            if(b.isChecked()){
                checked.add(b);
            }
        }
        return checked;
    }

    @Override
    public void release() {
        // Dropping the view makes the listener's null check skip the callback if the clean
        // finishes after the activity is gone.
        cleanListener = null;
        items = null;
        view = null;
    }
}
