/*
 * Shows a screen that lists usage data. On create it sets the layout, gives the top bar a back
 * icon and title, and finds the list view. It then has UsedSpaceLoader fill its usedDataList and
 * binds that list to the view through UsedDataAdapter. It also supplies a log view id and a
 * language extra for logging.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.presenter.adapter.UsedDataAdapter;
import com.meldenix.amofficebase.ui.activity.BaseActivity;

import app.file.UsedSpaceLoader;
import app.util2.HailStateHelper;
import app.util2.LogInfo;

import java.util.HashMap;
import java.util.Map;

public class FileLocalTotalActivity extends BaseActivity implements View.OnClickListener ,LogInfo{

    private ListView lv_local_file_used;
    private UsedDataAdapter adapter;
    
    /**
     * Holds the usedDataList that the adapter reads, so loadUsage must run on it before the
     * adapter is created.
     */
    private UsedSpaceLoader fileLocalTotalActivityP = new UsedSpaceLoader();
    
    @Override
    protected void doOnCreate() {

        setContentView(R.layout.act_local_file_used);
        initNavigationBar();
        initControls();
        // Runs last because it needs lv_local_file_used, which initControls looks up; calling it
        // first would set the adapter on a null view.
        initDataAndUpataUI();
    }
    
    private void initNavigationBar() {
        ImageView iv_sub_nb_left = (ImageView) findViewById(R.id.iv_sub_nb_left);
        iv_sub_nb_left.setImageResource(R.drawable.selector_back_icon);
        iv_sub_nb_left.setVisibility(View.VISIBLE);
        iv_sub_nb_left.setOnClickListener(this);

        TextView tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        tv_sub_nb_center.setVisibility(View.VISIBLE);
        tv_sub_nb_center.setText(getString(R.string.user_total));
    }

    private void initControls(){
        lv_local_file_used = (ListView) this.findViewById(R.id.lv_local_file_used);
        
    }
    
    private void initDataAndUpataUI(){
        // Filled before the adapter is built so the list view is bound to the loaded data from the
        // start.
        fileLocalTotalActivityP.loadUsage();
        adapter = new UsedDataAdapter(this,fileLocalTotalActivityP.usedDataList);
        lv_local_file_used.setAdapter(adapter);
    }

    /**
     * Skips the default back handling and simply finishes the screen, the same as the back icon.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            if (viewId == R.id.iv_sub_nb_left) {//点击后退按钮
            finish();
            } else {
            }
        }
    }

    @Override
    public String getLogViewId() {
        return "TotalStorageUsed";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> extMap = new HashMap<String, String>();
        // The language extra is "zh" when HailStateHelper reports the option disabled and "en"
        // otherwise.
        if (HailStateHelper.isOptionDisabled(this)) {
            extMap.put("language", "zh");
        }else {
            extMap.put("language", "en");
        }

        return extMap;
    }

    
}
