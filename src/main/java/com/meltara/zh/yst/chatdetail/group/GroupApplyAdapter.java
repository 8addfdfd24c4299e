/*
 * Lists group invitations in a ListView, each row showing the inviting group's name, the inviter,
 * an avatar, a time and a checkbox. The adapter keeps two lists that callers replace from outside:
 * the rows to show and the current selection. A row is checked when any selected item has the same
 * invite id and source id. Neither setItems nor setSelected refreshes the list, so callers must
 * call notifyDataSetChanged afterwards.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.group.model.IGroupApply;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.avatar.AvatarFetcher;
import com.meltara.zh.yst.common.avatar.SimpleAvatarDelegate;
import com.meltara.zh.yst.common.viewsupport.ContactHeaderView;

import java.util.ArrayList;
import java.util.List;

public class GroupApplyAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * setItems replaces this with the caller's list object, so later changes the caller makes to
     * that list show up on the next refresh.
     */
    private List<IGroupApply> mItems=new ArrayList<>();
    /**
     * Read only by isSelected during bind; the presenter passes in its own selection list here.
     */
    private List<IGroupApply> mSelected=new ArrayList<>();

    public GroupApplyAdapter(Context context){
        mContext=context;
    }

    public void setItems(List<IGroupApply> applies){
        mItems=applies;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getApply(position);
    }

    public IGroupApply getApply(int position){
        // Returns null for any position outside the list instead of throwing; bind then leaves the
        // row's views untouched.
        return (position>=0 && position<mItems.size())?mItems.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyViewHolder holder=null;
        if(convertView==null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_space, null);
            holder=new ApplyViewHolder(convertView);
            // The holder is stored in the view's tag so a recycled row reuses its looked-up child
            // views instead of searching for them again.
            convertView.setTag(holder);
        }else{
            holder=(ApplyViewHolder)convertView.getTag();
        }
        holder.bind(getApply(position));
        return convertView;
    }

    void setSelected(List<IGroupApply> selected){
        mSelected=selected;
    }

    /**
     * Matches on invite id and source id rather than object identity, so an apply with inviteId 5
     * and sourceId 9 counts as selected even if the selected copy is a different object.
     */
    private boolean isSelected(IGroupApply apply){
        for(IGroupApply item : mSelected){
            if(item.getInviteId()==apply.getInviteId() && item.getSourceId()==apply.getSourceId()){
                return true;
            }
        }
        return false;
    }

    private class ApplyViewHolder{
        private ContactHeaderView mAvatar;
        private TextView mSpaceView;
        private TextView mNameView;
        private CheckBox mCheckBox;
        private TextView mTimeView;

        ApplyViewHolder(View v){
            mAvatar=(ContactHeaderView)v.findViewById(R.id.session_list_item_avatar);
            mSpaceView=(TextView)v.findViewById(R.id.tv_sessionlist_item_space);
            mNameView=(TextView)v.findViewById(R.id.tv_sessionlist_item_name);
            mCheckBox=(CheckBox)v.findViewById(R.id.cb_sessionlist_item_select);
            mTimeView=(TextView)v.findViewById(R.id.session_datatime);
        }

        public void bind(IGroupApply apply){
            if(apply != null){
                mSpaceView.setText(apply.getSourceName());
                mNameView.setText("来自 "+apply.getInviteName()+" 的邀请");
                mCheckBox.setChecked(isSelected(apply));
                // The avatar is looked up by the source id, with default_portrait given to the
                // delegate along with the avatar view.
                AvatarFetcher.inst().fetchAvatar(2, apply.getSourceId(),new SimpleAvatarDelegate(mAvatar,R.drawable.default_portrait));
                mAvatar.setVisibility(View.VISIBLE);
                mTimeView.setVisibility(View.VISIBLE);
                // The raw apply time is turned into display text by TimeUtils with the adapter's
                // context.
                mTimeView.setText(com.meltara.zh.yst.common.util.TimeUtils.formatItemTime(mContext, apply.getTime()));
            }
        }

    }
}
