/*
 * Shows the device's photo albums in a list so the user can pick one and return it to the calling
 * screen. On create it builds the navigation bar and adapter, then starts PhotoAlbumLoader, whose
 * callback puts a combined all-photos bucket first and hands the list to the adapter. A bucket tap
 * goes through the SelectSysAlbum event-log aspect into selectSysAlbum_proceed, which stores the
 * chosen bucket in PhotoUpImageBucketHolder, returns its index as "album_index" and finishes. The
 * same "album_index" extra comes in to preselect the earlier choice, so a caller can pass it back
 * on the next visit.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.album.PhotoUpImageBucket;
import com.meldenix.amoffice.model.album.PhotoUpImageBucketHolder;
import com.meldenix.amoffice.presenter.adapter.AlbumBucketAdapter;
import com.meldenix.amofficebase.ui.activity.BaseActivity;

import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.PhotoAlbumLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumsActivity extends BaseActivity implements LogInfo {

    private AlbumBucketAdapter adapter;
    private List<PhotoUpImageBucket> list;
    private PhotoAlbumLoader photoUpAlbumHelper;

    private ListView albumsLv;
    private TextView tv_album;

    private TextView tv_sub_nb_center;
    private ImageView iv_sub_nb_left;
    private String fromView;

    @Override
    protected void doOnCreate() {
        // Window features must be requested before setContentView, so this line has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_albums);
        fromView = getIntent().getStringExtra("fromView");
        // init must run before loadData and onItemClick, because both use the adapter it creates.
        init();
        loadData();
        onItemClick();
    }

    private void init() {
        initNavigationBar();
        albumsLv = (ListView) findViewById(R.id.lv_albums);
        tv_album = (TextView) findViewById(R.id.tv_album);
        // The no-album hint stays hidden until the loader reports zero buckets.
        tv_album.setVisibility(View.GONE);

        adapter = new AlbumBucketAdapter(this);
        // Preselects the index the caller sent back from an earlier pick, or 0 if there is none;
        // once buckets load, 0 is the all-photos entry.
        adapter.setSelectedPosition(getIntent().getIntExtra("album_index", 0));
        albumsLv.setAdapter(adapter);
    }

    /**
     * 初始化标题栏导航条
     */
    private void initNavigationBar() {

        iv_sub_nb_left = (ImageView) findViewById(R.id.iv_sub_nb_left);
        iv_sub_nb_left.setImageResource(R.drawable.selector_back_icon);
        iv_sub_nb_left.setVisibility(View.VISIBLE);
        iv_sub_nb_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        tv_sub_nb_center.setText(getString(R.string.select_album));
        tv_sub_nb_center.setVisibility(View.VISIBLE);
    }

    /**
     * 通过返回按钮点击事件调用
     */
    @Override
    public void onBackPressed() {
        finish();
        // Replaces the default exit animation with no enter animation (0) and a left slide-out; a
        // selection closes the screen the same way.
        overridePendingTransition(0, R.anim.activity_left_out);
    }

    private void loadData() {
        photoUpAlbumHelper = PhotoAlbumLoader.newInstance();
        photoUpAlbumHelper.init(this);
        photoUpAlbumHelper.setCallback(new PhotoAlbumLoader.AlbumCallback() {
            @Override
            public void onBucketsLoaded(List<PhotoUpImageBucket> bucketList) {
                // With buckets present, an extra bucket is built whose count is the sum of all the
                // others and whose image list joins theirs. For example, buckets of 3 and 5 images
                // give an all-photos bucket of 8 at index 0, and every real album moves up by one.
                if (bucketList.size() > 0) {
                    tv_album.setVisibility(View.GONE);
                    PhotoUpImageBucket allPhotoBucket = new PhotoUpImageBucket();
                    allPhotoBucket.bucketName = getString(R.string.all_photo);
                    int allFileCount = 0;
                    for (int i = 0; i < bucketList.size(); i++) {
                        allFileCount += bucketList.get(i).count;
                        allPhotoBucket.imageList.addAll(bucketList.get(i).imageList);
                    }
                    allPhotoBucket.count = allFileCount;
                    bucketList.add(0, allPhotoBucket);
                } else {
                    // An empty list shows the hint, and no all-photos entry is added.
                    tv_album.setVisibility(View.VISIBLE);
                }

                adapter.setBuckets(bucketList);
                adapter.notifyDataSetChanged();
                // Kept so selectSysAlbum_proceed can map the adapter's selected position back to a
                // bucket.
                list = bucketList;
            }
        });
        photoUpAlbumHelper.execute(false);
    }

    /**
     * 列表条目点击监听
     */
    private void onItemClick() {
        adapter.setOnBucketSelectListener(new AlbumBucketAdapter.OnBucketSelectListener() {
            @Override
            public void onBucketSelected(int position) {
                // The tapped position is not passed on; selectSysAlbum reads the adapter's
                // selected position instead.
                selectSysAlbum();
            }
        });
    }

    /**
     * Builds a join point, wraps the body in a closure and hands both to AppEventLogAspect with
     * this method's AppEventLog annotation; the annotation is looked up by reflection on every
     * call.
     */
    @AppEventLog(value = "SelectSysAlbum")
    private Map<String, String> selectSysAlbum() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectSysAlbum, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.AlbumsActivitySelectSysAlbumClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    AlbumsActivity.class.getDeclaredMethod("selectSysAlbum").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Rethrows whatever the aspect or the reflection throws, unwrapped, through the
            // unchecked cast in ajc$sneaky.
            throw AlbumsActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry the closure uses to run the real body on the given instance.
     */
    static final Map<String, String> selectSysAlbum_aroundBody0(AlbumsActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.selectSysAlbum_proceed();
    }

    private Map<String, String> selectSysAlbum_proceed() {
        Intent intent = new Intent();
        // Publishes the chosen bucket through the static holder rather than through the result
        // intent.
        PhotoUpImageBucketHolder.setBucket(list.get(adapter.getSelectedPosition()));
        intent.putExtra("album_index", adapter.getSelectedPosition());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.activity_left_out);
        Map<String, String> mapExt = new HashMap<>();
        // The returned map carries the chosen album's name under the key "album".
        mapExt.put("album", list.get(adapter.getSelectedPosition()).getBucketName());
        return mapExt;
    }

    /**
     * Static description of selectSysAlbum for the join point: modifier 2 (private), no
     * parameters, return type Map.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectSysAlbum = new org.aspectj.runtime.reflect.Factory("AlbumsActivity.java", AlbumsActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("AlbumsActivity.java", AlbumsActivity.class).makeMethodSig(2, "selectSysAlbum", AlbumsActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getLogViewId() {
        return "SystemAlbumList";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> mapExt = new HashMap<>();
        // Language is reported as "zh" when HailStateHelper.isOptionDisabled is true and as "en"
        // otherwise.
        if (HailStateHelper.isOptionDisabled(this)) {
            mapExt.put("language", "zh");
        } else {
            mapExt.put("language", "en");
        }
        // fromView is null when the starting intent had no such extra; HashMap accepts the null
        // value.
        mapExt.put("fromView", fromView);
        return mapExt;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
