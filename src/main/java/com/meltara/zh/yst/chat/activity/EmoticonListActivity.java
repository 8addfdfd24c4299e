/*
 * Lists emoticon packages and lets the user download, update or remove each one. The presenter
 * loads the list from the launching intent and hands it to refreshData, which moves to the UI
 * thread and passes it to the adapter. The adapter keeps only entries whose status is "1" and
 * tracks each row's state in a map keyed by name; that state picks the button label or progress
 * bar in getView. Download results from EmoticonDownloadManager arrive through the adapter's
 * callback, update the map and re-sort the list. On destroy the adapter unregisters each listed
 * emoticon's listener, drops its callback and the presenter is detached.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.fragment.entity.Emoticon;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情管理
 */
public class EmoticonListActivity extends MVPBaseActivity implements EmoticonContract.EmoticonView {
    private EmoticonPresenter mPresenter = new EmoticonPresenter();
    private ListView mEmoticonListView = null;
    private EmoticonAdapter mAdapter = null;
    private TextView mEmptyView = null;

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.emoticon_list;
    }

    @Override
    protected void findViewById() {
        mEmoticonListView = (ListView) findViewById(R.id.emoticon_list);
        // The standard empty view; refreshData shows it when the result is null or empty and hides
        // it otherwise.
        mEmptyView = (TextView) findViewById(android.R.id.empty);
        mAdapter = new EmoticonAdapter(this);
        mEmoticonListView.setAdapter(mAdapter);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setTitle("表情列表");
        mNavBarLayout.setHomeIconVisible(false);
        // The home icon is hidden, and this close action is the way out of the screen besides the
        // back key.
        mNavBarLayout.setCloseIcon(R.string.common_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EmoticonListActivity.this.finish();

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter reads the emoticons from the intent that started this activity.
        mPresenter.loadEmoticons(getIntent());
    }

    @Override
    protected void onInitPresenter() {
        mPresenter.attach(this);
    }

    @Override
    public void refreshData(final List<Emoticon> result) {
        // Posted with runOnUiThread so refreshData may be called from any thread while the adapter
        // and views are only touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setEmoticons(result);
                mEmptyView.setVisibility(result == null || result.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed by id for every row still listed; nulling the callback afterwards
        // cuts the adapter's link to any download still in flight.
        mAdapter.cancelDownloads();
        mAdapter.callback = null;
        mPresenter.detach();
    }

    private static class ViewHolder2 {
        ImageView logoView;
        TextView titleView;
        TextView summaryView;
        Button downloadButton;
        ProgressBar progressBar;
    }

    /**
     * Static so it holds no hidden reference to the activity; its only link back is the weak
     * context.
     */
    private static class EmoticonAdapter extends BaseAdapter {
        private List<Emoticon> emoticons;
        private LayoutInflater inflater;
        /**
         * Row state read by getView; setEmoticons, the remove button and the row's download click
         * all put entries under the emoticon name.
         */
        private Map<String, AttachmentStatus> statusMap = new HashMap<>();
        /**
         * Held weakly, so the adapter does not keep the activity reachable; the callbacks below do
         * nothing once the context is gone.
         */
        private WeakReference<Context> contextRef;

        private EmoticonDownloadManager.DownloadCallback callback = new EmoticonDownloadManager.DownloadCallback() {
            @Override
            public void onResult(Object result) {
                // The result is cast to String and used as the key passed on to updateStatus.
                markDownloaded((String) result);
            }

            @Override
            public void onError(String id) {
                // Both the toast and the FAILED state are skipped when the context has been
                // collected, so the row keeps its last state.
                if (contextRef != null && contextRef.get() != null) {
                    Toast.makeText(contextRef.get(), "下载失败,请重试", Toast.LENGTH_LONG).show();
                    updateStatus(id, AttachmentStatus.FAILED);
                }
            }

            public void markDownloaded(String id) {
                if (contextRef != null && contextRef.get() != null) {
                    updateStatus(id, AttachmentStatus.TRANSFERRED);
                }
            }
        };

        public EmoticonAdapter(Context context) {
            if (context != null) {
                contextRef = new WeakReference<>(context);
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
        }

        /**
         * Rebuilds the list from scratch, keeping only entries whose status is exactly "1"; for
         * statuses "1", "0" and null only the first becomes a row. Each kept name is reset to NEW
         * in statusMap, while entries for names no longer listed stay in the map.
         */
        public void setEmoticons(List<Emoticon> emoticons) {
            if (this.emoticons == null) {
                this.emoticons = new ArrayList<>();
            }
            this.emoticons.clear();
            if (emoticons != null) {
                for (Emoticon emoticon : emoticons) {
                    if (!TextUtils.isEmpty(emoticon.getStatus()) && "1".equals(emoticon.getStatus())) {
                        this.emoticons.add(emoticon);
                        statusMap.put(emoticon.getName(), AttachmentStatus.NEW);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Records the new state, and for TRANSFERRED or NEW also flips the downloaded flag on the
         * first listed emoticon with that name, then re-sorts; for example updateStatus(name,
         * TRANSFERRED) marks it downloaded, and removal comes here with NEW to clear it. Other
         * states only redraw.
         */
        public void updateStatus(String id, AttachmentStatus status) {
            if (statusMap != null) {
                statusMap.put(id, status);
                if (status == AttachmentStatus.TRANSFERRED || status == AttachmentStatus.NEW) {
                    //删除也会走这个方法
                    //标记下载完成或下载删除
                    for (Emoticon emoticon : emoticons) {
                        if (!TextUtils.isEmpty(emoticon.getStatus()) && "1".equals(emoticon.getStatus())) {
                            if (id.equals(emoticon.getName())) {
                                //标记 下载或者删除完表情
                                emoticon.setDownloaded(status == AttachmentStatus.TRANSFERRED);
                                break;
                            }
                        }
                    }
                    EmoticonDownloadManager.sortEmoticons(emoticons);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return emoticons == null ? 0 : emoticons.size();
        }

        @Override
        public Object getItem(int i) {
            return emoticons == null ? null : emoticons.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id, so ids change when sortEmoticons reorders the
            // list.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder2 holder;
            if (view == null) {
                holder = new ViewHolder2();
                // Inflated with a null parent; the holder is stored as the view's tag so recycled
                // views skip the lookups.
                view = inflater.inflate(R.layout.emoticon_list_item, null);
                holder.logoView = (ImageView) view.findViewById(R.id.emoticon_img);
                holder.downloadButton = (Button) view.findViewById(R.id.emoticon_download_btn);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.summaryView = (TextView) view.findViewById(R.id.summary);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.emoticon_download_prg);
                view.setTag(holder);
            } else {
                holder = (ViewHolder2) view.getTag();
            }
            final Emoticon emoticon = (Emoticon) getItem(i);
            if (emoticon != null) {
                EmoticonDownloadManager.loadEmojiIcon(emoticon.getLogoURL(), emoticon.getLogoFileId(), holder.logoView);
                holder.titleView.setText(emoticon.getName());
                holder.summaryView.setVisibility(View.GONE);
                holder.summaryView.setText("");
                // The map value is overridden by the emoticon's own flags: needing a refresh wins
                // and gives PAUSED (label 更新), otherwise a downloaded one gives TRANSFERRED (label
                // 移除).
                AttachmentStatus status = statusMap.get(emoticon.getName());
                // Enabled state and label are reset on every bind because a recycled view may
                // still carry the previous row's label.
                holder.downloadButton.setEnabled(true);
                holder.downloadButton.setText("下载");
                if (emoticon.isNeedRefresh()) {
                    //更新的表情
                    status = AttachmentStatus.PAUSED;
                } else if (emoticon.isDownloaded()) {
                    //已下载的表情
                    status = AttachmentStatus.TRANSFERRED;
                }
                // NEW and FAILED both show the plain download button; only TRANSFERRING hides the
                // button and shows the progress bar.
                switch (status) {
                    case NEW:
                    case FAILED:
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        break;
                    case PAUSED:
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.downloadButton.setText("更新");
                        holder.progressBar.setVisibility(View.GONE);
                        break;
                    case TRANSFERRED:
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.downloadButton.setText("移除");
                        holder.progressBar.setVisibility(View.GONE);
                        break;
                    case TRANSFERRING:
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

                // The action is chosen from the button's current label: 移除 deletes the local
                // package and, on success, resets the row to NEW; any other label hides the
                // button, shows progress, marks the row TRANSFERRING and starts a download by id
                // with the shared callback.
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("移除".equals(((Button) v).getText())) {
                            //移除表情
                            boolean removed = EmoticonDownloadManager.removeLocalPackage(contextRef.get(), emoticon);
                            if (removed) {
                                updateStatus(emoticon.getName(), AttachmentStatus.NEW);
                            }
                        } else {
                            v.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            statusMap.put(emoticon.getName(), AttachmentStatus.TRANSFERRING);
                            //下载或更新表情
                            EmoticonDownloadManager.startDownload(emoticon.getId(), callback);
                        }
                    }
                });
            }
            return view;
        }

        /**
         * Walks every current row and unregisters its download listener by emoticon id.
         */
        public void cancelDownloads() {
            for (int i = 0; i < getCount(); i++) {
                EmoticonDownloadManager.unregisterDownloadListener(((Emoticon) getItem(i)).getId());
            }
        }
    }
}
