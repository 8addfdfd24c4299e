/*
 * Draws one row per meeting from the list object shared with MeetingListActivity, reusing row
 * views through a holder stored as each view's tag. Each row shows the title, the grouped id, and
 * the start and end times. A date header appears only where the day changes from the row above, so
 * the headers group rows correctly only when the list is in time order. The join button on each
 * row carries its meeting model as a tag and opens the room through RecordApi.
 */
package com.meltara.zh.yst.session.jionmeeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoModel;
import com.meltara.zh.sdk.rtc.api.data.meeting.IZHMeetingInfoModel;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.common.util.TimeUtils;
import com.meltara.zh.yst.rtc.meeting.MeetingNumberUtils;

import app.rtc.RecordApi;
import datetime.SessionTimeFormat;

import java.util.ArrayList;

public class MeetingListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<IMeetingInfoModel> meetings;

    public MeetingListAdapter(Context context, ArrayList<IMeetingInfoModel> meetings){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.meetings = meetings;

    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return meetings == null ? 0 : meetings.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeetingItemViewHolder viewHolder = null;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_meeting, null);
            viewHolder = new MeetingItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (MeetingItemViewHolder)convertView.getTag();
        }

        // Rows are cast to IZHMeetingInfoModel, so every model in the list must implement it.
        IZHMeetingInfoModel data1 = (IZHMeetingInfoModel)meetings.get(position);
        IZHMeetingInfoModel data0 = position == 0 ? null : (IZHMeetingInfoModel)meetings.get(position - 1);
        viewHolder.themeView.setText(data1.getConferName().replace("ZHHU_", ""));
        viewHolder.idView.setText(String.format(context.getString(R.string.format_meetingid), MeetingNumberUtils.formatNumberGroups(data1.getMeetingId())));
        // 与上一项不在同一天时显示日期分隔
        if (position == 0 || (data0 != null && !TimeUtils.isInTheSameDay(data1.getConferTime(), data0.getConferTime()))) {
            viewHolder.dataView.setVisibility(View.VISIBLE);
            viewHolder.lineUpView.setVisibility(View.VISIBLE);
            viewHolder.dataView.setText(SessionTimeFormat.formatChineseDate(data1.getConferTime()));
        }
        else{
            viewHolder.dataView.setVisibility(View.GONE);
            viewHolder.lineUpView.setVisibility(View.GONE);
        }
        viewHolder.startTimeView.setText(SessionTimeFormat.formatHourMinute(data1.getConferTime()));
        // The end time is the start plus the duration taken as minutes: a 30 minute meeting
        // starting at 09:00 ends at 09:30, since 30 * 60 * 1000 adds 1,800,000 ms.
        viewHolder.endTimeView.setText(SessionTimeFormat.formatHourMinute(data1.getConferTime() + data1.getDuration() * 60 * 1000));
        // The tag is set on every bind, so a recycled button always joins the meeting now shown in
        // its row.
        viewHolder.joinButton.setTag(data1);
        viewHolder.joinButton.setOnClickListener(joinClickListener);

        return convertView;
    }

    private View.OnClickListener joinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IMeetingInfoModel bean = (IMeetingInfoModel)v.getTag();
            ZhServiceLocator.getService(RecordApi.class).joinRoom(context, bean.getMeetingId());
        }
    };

    private class MeetingItemViewHolder {
        public TextView dataView;
        public TextView startTimeView;
        public TextView endTimeView;
        public TextView themeView;
        public TextView idView;
        public Button joinButton;
        public View lineUpView;

        public MeetingItemViewHolder(View parentView){
            dataView = (TextView)parentView.findViewById(R.id.tv_item_data);
            startTimeView = (TextView)parentView.findViewById(R.id.tv_item_start_time);
            endTimeView = (TextView)parentView.findViewById(R.id.tv_item_end_time);
            themeView = (TextView)parentView.findViewById(R.id.tv_item_theme);
            idView = (TextView)parentView.findViewById(R.id.tv_item_id);
            joinButton = (Button)parentView.findViewById(R.id.btn_item_join);
            lineUpView = parentView.findViewById(R.id.item_line_up);
        }
    }
}
