/*
 * Feeds a ListView with a mixed list of organisation (OrgBean) and person (UsersBean) entries for
 * the address book. getView inflates a row layout for each new view, caches its child views in
 * ViewHolder2, and then shows either the organisation block or the person block depending on the
 * item's runtime type. Person rows read the shared AddressSelectManager singleton to pick which ID
 * identifies the user in the current selection mode, to tint fixed users, and to choose between
 * email and path text. putVacations merges vacation data keyed by SapID and triggers a redraw so
 * VA icons can appear.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;

import app.util2.VacationHelper;
import avatar.AvatarLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 通讯录机构与人员列表Adapter
 */
public class ArgUserAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds both OrgBean and UsersBean entries in display order; getView branches on instanceof,
     * so a mixed list is expected.
     */
    private List<Object> items;
    /**
     * One entry per item position, filled by resetChecked; keys are list indexes, so they line up
     * with positions only for the list given at construction.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    /** 人员VA信息对应Map集合，按SapID索引 */
    private HashMap<String, VacationInfoBean> vacationMap;

    /**
     * 初始化
     */
    public ArgUserAdapter(Context context, List<Object> items, ListView list) {
        vacationMap = new HashMap<String, VacationInfoBean>();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        resetChecked(items);
    }

    /**
     * Clears earlier states first so indexes from a longer list do not linger, then stores true
     * for indexes 0 to size-1; for example, three items give keys 0, 1 and 2, all true. A null or
     * empty list leaves the array empty.
     */
    private void resetChecked(List<Object> items) {
        if (checkedStates != null && checkedStates.size() > 0) {
            checkedStates.clear();
        }
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                checkedStates.put(i, true);
            }
        }
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list as well as an empty one, so the ListView can be bound before
        // any data arrives.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Yields null instead of throwing when the list is null or empty; on a non-empty list a
        // position outside its range still throws from List.get.
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    /** 设置VA信息 */
    public void putVacations(HashMap<String, VacationInfoBean> vacations) {
        if (vacations != null) {
            // Merges rather than replaces: new SapIDs are added, matching keys are overwritten,
            // and older entries remain. A null map is ignored and causes no redraw.
            vacationMap.putAll(vacations);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            // Passing the parent with attachToRoot false lets the row take layout params from the
            // ListView without being attached to it here.
            convertView = inflater.inflate(R.layout.adp_arg_and_user, parent,
                    false);
            holder.orgLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_org);
            holder.argName = (TextView) convertView
                    .findViewById(R.id.adp_direct_arg_name);
            holder.argPath = (TextView) convertView
                    .findViewById(R.id.tv_direct_path);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.adp_direct_user_name);
            holder.userPosition = (TextView) convertView
                    .findViewById(R.id.adp_direct_user_position);
            holder.userPath = (TextView) convertView
                    .findViewById(R.id.adp_direct_user_path);
            holder.userLayout = (LinearLayout) convertView
                    .findViewById(R.id.user_layout);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.adp_arg_and_user_cbox);
            holder.changeIcon = (ImageView) convertView
                    .findViewById(R.id.adp_direct_change_right);
            holder.arrowIcon = (ImageView) convertView
                    .findViewById(R.id.aaau_img);
            holder.contactLayout=(RelativeLayout) convertView.findViewById(R.id.rl_contact_item);
            holder.dividerLine=convertView.findViewById(R.id.divider_line);
            holder.vaIcon = (ImageView) convertView.findViewById(R.id.adp_direct_user_va_icon);
            // Storing the holder as the view's tag lets a recycled row skip all these findViewById
            // lookups.
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder2) convertView.getTag();

        }

        // The change icon and checkbox are hidden on every bind, whatever the item type, so no row
        // ever shows them.
        holder.changeIcon.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);

        Object co = items.get(position);

        if (co instanceof OrgBean) {
            OrgBean ugo = (OrgBean) co;

            holder.orgLayout.setVisibility(View.VISIBLE);
            holder.userLayout.setVisibility(View.GONE);
            // Backgrounds are set in every branch because a recycled view may still carry the grey
            // fixed-user colours from an earlier person row.
            convertView.setBackgroundResource(R.color.white);
            holder.contactLayout.setBackgroundResource(R.drawable.comm_item_selector);
            holder.dividerLine.setBackgroundResource(R.color.line_and_item);

            // The title is the group name, a slash and the org id; for example, group "Finance"
            // with id 1002 shows "Finance/1002".
            holder.argName.setText(ugo.getGroupName() + "/" + ugo.getOrgid());
            holder.argPath.setText(ugo.getPathName());
        } else if (co instanceof UsersBean) {
            UsersBean ugu = (UsersBean) co;
            String userId = "";
            // The identifying ID depends on the mode held by AddressSelectManager: the hail open
            // ID in "hail" mode, the email ID in "email" mode, otherwise the user ID. Fixed users
            // are matched by this ID, so the same person can be tinted as fixed in one mode and
            // not in another.
            if (AddressSelectManager.getInstance().isMode("hail")) {
                userId = ugu.getHailOpenID();

            } else if (AddressSelectManager.getInstance().isMode("email")) {
                userId = ugu.getEmailID();
            } else {
                userId = ugu.getUserID();
            }
            //固定用户显示不同底色
            if (AddressSelectManager.getInstance().getFixedUsers().containsKey(userId)) {
                convertView.setBackgroundResource(R.color.line_and_item);
                holder.contactLayout.setBackgroundResource(R.color.line_and_item);
                holder.dividerLine.setBackgroundResource(R.color.white);
            }else {
                convertView.setBackgroundResource(R.color.white);
                holder.contactLayout.setBackgroundResource(R.drawable.comm_item_selector);
                holder.dividerLine.setBackgroundResource(R.color.line_and_item);
            }
            // This test always uses the user ID, not the mode-specific ID chosen above; a person
            // without a user ID is drawn in the organisation layout with only name and path.
            if (TextUtils.isEmpty(ugu.getUserID())) {

                holder.orgLayout.setVisibility(View.VISIBLE);
                holder.userLayout.setVisibility(View.GONE);

                holder.argName.setText(ugu.getUserName());
                holder.argPath.setText(ugu.getPathName());
            } else {
                holder.orgLayout.setVisibility(View.GONE);
                holder.userLayout.setVisibility(View.VISIBLE);
                // Names containing the localized group-email string are treated as mail groups: no
                // VA icon, no avatar, and the position kept INVISIBLE so it still takes up space.
                if (ugu.getUserName().contains(context.getString(R.string.group_email))) {
                    //邮箱组显示
                    holder.userName.setText(ugu.getUserName());
                    holder.vaIcon.setVisibility(View.GONE);
                    holder.userPosition.setVisibility(View.INVISIBLE);
                    if (AddressSelectManager.getInstance().isMode("email")) {
                        // In email mode a mail group's path line shows its email ID; in other
                        // modes the path line is removed.
                        holder.userPath.setText(ugu.getEmailID());
                    } else {
                        holder.userPath.setVisibility(View.GONE);
                    }
                    holder.arrowIcon.setVisibility(View.GONE);
                } else {
                    //用户显示
                    if (!TextUtils.isEmpty(ugu.getSapID())) {
                        // With a SapID the name reads "name/SapID" and the VA icon is resolved
                        // from vacationMap by that SapID; without one the icon is hidden, because
                        // there is no key to look up.
                        String value = ugu.getUserName() + "/" + ugu.getSapID();
                        holder.userName.setText(value);
                        //显示VA图标
                        VacationHelper.setVacationIcon(vacationMap, ugu.getSapID(), holder.vaIcon);
                    } else {
                        holder.userName.setText(ugu.getUserName());
                        holder.vaIcon.setVisibility(View.GONE);
                    }
                    // Position and path are made visible again because the mail-group branch may
                    // have hidden them on this recycled view.
                    holder.userPosition.setVisibility(View.VISIBLE);
                    holder.userPosition.setText(ugu.getPosition());
                    holder.userPath.setVisibility(View.VISIBLE);
                    // Email mode shows the email ID instead of the organisation path, matching the
                    // ID used for selection.
                    if (AddressSelectManager.getInstance().isMode("email")) {
                        holder.userPath.setText(ugu.getEmailID());
                    } else {
                        holder.userPath.setText(ugu.getPathName());
                    }
                    // 加载头像
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    // The avatar is drawn into arrowIcon, which is visible only on ordinary person
                    // rows.
                    AvatarLoader.showUserAvatar(holder.arrowIcon, ugu);
                }
            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views; checkBox and changeIcon are looked up but only ever set to GONE
     * in getView.
     */
    public class ViewHolder2 {
        LinearLayout orgLayout;
        TextView argName;
        TextView argPath;
        TextView userName;
        TextView userPosition;
        TextView userPath;
        LinearLayout userLayout;
        // CheckBox
        CheckBox checkBox;
        ImageView changeIcon;
        ImageView arrowIcon;
        RelativeLayout contactLayout;
        View dividerLine;
        ImageView vaIcon;//VA图标

    }
}
