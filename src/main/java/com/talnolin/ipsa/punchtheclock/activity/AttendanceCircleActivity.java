/*
 * Lists the attendance points passed in the launching Intent and opens a map of the point that is
 * tapped. The "isSale" boolean extra selects field-staff mode, which only shows the empty-state
 * panel with a note that no bound point is needed. Otherwise the "list" extra fills the adapter,
 * or, if it is null or empty, the panel says that no points are configured.
 */
package com.talnolin.ipsa.punchtheclock.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnolin.ipsa.punchtheclock.R;
import com.talnolin.ipsa.punchtheclock.bean.ListPointInfo;

import util.SecurityChecker;

import java.util.List;

/**
 * 考勤点列表
 */

public class AttendanceCircleActivity extends BaseActivity {

    private LinearLayout lvBack, lvNoCon;
    private TextView tvNoConTips;
    private RecyclerView recyclerView;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendancecicle);
        SecurityChecker.setRootViewFitsSystemWindows(this,true);
        SecurityChecker.setTranslucentStatus(this);
        if (!SecurityChecker.setStatusBarDarkTheme(this, true)) {
            SecurityChecker.setStatusBarColor(this,1426063360);
        }

        lvBack = (LinearLayout) findViewById(R.id.lvBack);
        lvNoCon = (LinearLayout) findViewById(R.id.lvNoCon);
        tvNoConTips = (TextView) findViewById(R.id.tvNoConTips);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        final AttendanceCircleAdapter attendanceCircleAdapter = new AttendanceCircleAdapter();
        recyclerView.setAdapter(attendanceCircleAdapter);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        lvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttendanceCircleActivity.this.finish();
            }
        });

        // Tapping a row passes its ListPointInfo to AttendanceCircleMapActivity under the "info"
        // key, where it is read back with getSerializableExtra; position and type are not used.
        attendanceCircleAdapter.setListener(new AttendanceCircleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ListPointInfo item, int position, int type) {
                Intent intent = new Intent(AttendanceCircleActivity.this, AttendanceCircleMapActivity.class);
                intent.putExtra("info", item);
                startActivity(intent);
            }
        });

        // A missing extra reads as false, so callers that do not set it get the inside-staff list.
        if (getIntent().getBooleanExtra("isSale", false)) {//外勤组的人
            lvNoCon.setVisibility(View.VISIBLE);
            tvNoConTips.setText("您目前在外勤组中，不需要绑定考勤点即可打卡。");

        } else {//内勤组的人
            // The cast is unchecked, so this extra must really hold a List of ListPointInfo.
            List<ListPointInfo> list = (List<ListPointInfo>) getIntent().getSerializableExtra("list");
            if (list != null && list.size() > 0) {
                attendanceCircleAdapter.setPoints(list);
            } else {
                lvNoCon.setVisibility(View.VISIBLE);
                tvNoConTips.setText("您没有配置考勤点");
            }
        }
    }
}
