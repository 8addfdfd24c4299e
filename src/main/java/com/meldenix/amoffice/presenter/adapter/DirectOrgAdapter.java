/*
 * Fills a list with a mixed sequence of org groups and users for one org. OrgBean rows show only
 * the group name, and UsersBean rows show name, position, path, a vacation icon and an avatar. The
 * constructor copies the caller's list, so later changes to that list do not reach the adapter.
 * Vacation data arrives later through addVacationInfos, keyed by SAP ID, and triggers a redraw.
 * getVacationInfo reads the same map for a given row. For a user who belongs to several orgs,
 * position and path come from the branch whose org id matches the adapter's org id.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.UserBranchBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;

import app.util2.VacationHelper;
import avatar.AvatarLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DirectOrgAdapter extends BaseAdapter {
    private List<Object> items;
    private String orgId;
    private LayoutInflater inflater;
    /**
     * Keyed by user SAP ID and starts empty. addVacationInfos only merges into it and never clears
     * it, so an entry stays until a later map supplies the same key.
     */
    private HashMap<String, VacationInfoBean> vacationInfos = new HashMap<>();

    /**
     * A null or empty list gives an empty adapter. agrId is kept as the org id that users' org ids
     * and branch org ids are compared against.
     */
    public DirectOrgAdapter(Context context, String agrId, List<Object> list) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        if (null != list && !list.isEmpty()){
            items.addAll(list);
        }
        orgId = agrId;
    }

    @Override
    public int getCount() {
        // The constructor always creates items, so this is effectively the list size, and 0 when
        // the list is empty.
        if(items != null && items.size()>0 ) {
            return items.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if(items != null && items.size()>0 ) {
            return items.get(position);
        }else {
            return null;
        }
    }

    /**
     * A null map is ignored without a redraw. Otherwise the entries are merged, overwriting any
     * with the same SAP ID, and every visible row is redrawn.
     */
    public void addVacationInfos( HashMap<String, VacationInfoBean>  vacationInfos ) {
        if( null != vacationInfos ) {
            this.vacationInfos.putAll(vacationInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for org rows and for users with no entry. A position outside the list throws
     * from List.get.
     */
    public VacationInfoBean getVacationInfo( int position ) {
        Object obj = items.get(position);
        if ( obj instanceof UsersBean) {
            UsersBean user = (UsersBean)obj;
            return vacationInfos.get(user.getSapID());
        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirectOrgViewHolder viewHolder;
        // Only a fresh row looks up its views. Recycled rows reuse the holder stored in the tag.
        if (null == convertView) {
            convertView =   inflater.inflate(R.layout.adp_arg_and_user_direct_org, null);
            viewHolder=  new DirectOrgViewHolder();
            viewHolder.argNameText = (TextView)convertView.findViewById(R.id.adp_direct_arg_name);
            viewHolder.userNameText = (TextView)convertView.findViewById(R.id.adp_direct_user_name);
            viewHolder.positionText = (TextView)convertView.findViewById(R.id.adp_direct_user_position);
            viewHolder.pathText = (TextView)convertView.findViewById(R.id.adp_direct_user_path);
            viewHolder.userLayout = (LinearLayout)convertView.findViewById(R.id.user_layout);
            viewHolder.headImage = (ImageView)convertView.findViewById(R.id.adp_user_small_head_img);
            viewHolder.vaIcon = (ImageView)convertView.findViewById(R.id.adp_direct_user_va_icon);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (DirectOrgViewHolder)convertView.getTag();
        }
        Object obj = items.get(position);
        // Each branch sets the visibility of both the org label and the user block, because a
        // recycled row may last have shown the other kind. Items of any other type leave the row
        // as it was.
        if( obj instanceof OrgBean ) {
            OrgBean org = (OrgBean) obj;
            viewHolder.argNameText.setVisibility(View.VISIBLE);
            viewHolder.userLayout.setVisibility(View.GONE);
            viewHolder.argNameText.setText(org.getGroupName());
            viewHolder.headImage.setVisibility(View.GONE);
        }else if( obj instanceof UsersBean ) {
            UsersBean users = (UsersBean) obj;
            viewHolder.argNameText.setVisibility(View.GONE);
            viewHolder.userLayout.setVisibility(View.VISIBLE);
            viewHolder.headImage.setVisibility(View.VISIBLE);
            List<UserBranchBean> otherOrgGroup = users.getOtherOrgGroup();
            // Example: a user whose home org is A and who has a branch in B, shown in an adapter
            // for B, gets B's position and path. Shown in an adapter for A, the same user gets
            // their own values.
            if (otherOrgGroup != null && otherOrgGroup.size() > 0){
                if (!orgId.equals(users.getOrgID())){
                    // Sets the user's own values first, so they remain if no branch matches.
                    // Without this, a recycled row would keep the previous user's text.
                    viewHolder.positionText.setText(users.getPosition());
                    viewHolder.pathText.setText(users.getPathName());
                    // Show the position and path of the branch matching this org, if any
                    for (UserBranchBean userBranchBean : otherOrgGroup) {
                        if (userBranchBean.getORGID().equals(orgId)){
                            viewHolder.positionText.setText(userBranchBean.getPOSITION());
                            viewHolder.pathText.setText(userBranchBean.getPATHNAME());
                            break;
                        }
                    }
                }else {
                    viewHolder.positionText.setText(users.getPosition());
                    viewHolder.pathText.setText(users.getPathName());
                }
            }else {
                viewHolder.positionText.setText(users.getPosition());
                viewHolder.pathText.setText(users.getPathName());
            }
            String sapID = users.getSapID();
            // A SAP ID of "12345" for user "Li" shows "Li/12345". A null or empty SAP ID shows the
            // name alone.
            if(!TextUtils.isEmpty(sapID)) {
                viewHolder.userNameText.setText(users.getUserName() + "/"+ sapID);
            }else {
                viewHolder.userNameText.setText(users.getUserName());
            }

            VacationHelper.setVacationIcon(vacationInfos, users.getSapID(), viewHolder.vaIcon);

            AvatarLoader.showUserAvatar(viewHolder.headImage, users);
        }

        return convertView;
    }

    /**
     * Org rows only hide the user views, so those views keep their old content until a user row
     * sets them again.
     */
    static class DirectOrgViewHolder{
        TextView argNameText;
        TextView userNameText;
        TextView positionText;
        TextView pathText;
        LinearLayout userLayout;
        ImageView headImage;
        ImageView vaIcon;
    }
}
