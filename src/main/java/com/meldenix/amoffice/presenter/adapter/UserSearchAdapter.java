/*
 * Displays user search results and highlights the search keyword in each row. setUsers stores the
 * keyword together with a copy of the result list. getView then binds the name, position and a
 * summary line through TextHelper, loads the avatar, and sets the VA icon from vacation data that
 * putVacations merges in, keyed by SapID. The summary line lists which fields matched the keyword,
 * so a user found by phone number shows that number instead of the plain organisation path.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;
import com.meldenix.amofficebase.utils.TextHelper;

import app.util2.VacationHelper;
import avatar.AvatarLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<UsersBean> users;
    /** 人员VA信息对应Map集合，按SapID索引 */
    private HashMap<String, VacationInfoBean> vacationMap;
    private Context context;
    /**
     * Set by setUsers and read in bindUser for every highlighted field.
     */
    private String keyword;

    /** 初始化 */
    public UserSearchAdapter(Context context) {
        vacationMap = new HashMap<String, VacationInfoBean>();
        inflater = LayoutInflater.from(context);
        users = new ArrayList<UsersBean>();
        this.context = context;
    }

    public void setUsers(List<UsersBean> uList, String keyword) {
        this.keyword = keyword;
        // The list is cleared and the view notified before the copy, so a null or empty result
        // shows an empty list instead of the previous search. The items are copied, so later
        // changes to uList are not shown.
        users.clear();
        notifyDataSetChanged();
        if (uList != null && !uList.isEmpty()) {
            users.addAll(uList);
            notifyDataSetChanged();
        }
    }

    public void putVacations(HashMap<String, VacationInfoBean> vacationMaps) {
        if (vacationMaps != null) {
            // Merges into the existing data: new SapIDs are added and repeated ones are
            // overwritten. A null map is ignored without a redraw.
            vacationMap.putAll(vacationMaps);
            notifyDataSetChanged();
        }
    }

    public VacationInfoBean getVacationInfo(int position) {
        // Looks up by the user's SapID; a user with no entry under that key gets null.
        final UsersBean user = users.get(position);
        if (user != null) {
            return vacationMap.get(user.getSapID());
        }
        return null;
    }

    @Override
    public int getCount() {
        return users != null && users.size() > 0 ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public UsersBean getUser(int position) {
        // Returns null for a null or empty list; otherwise a position outside the list throws from
        // List.get.
        return users != null && users.size() > 0 ? users.get(position) : null;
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
            convertView = inflater.inflate(R.layout.adp_search_user, null);
            holder.name = (TextView) convertView
                    .findViewById(R.id.adp_contact_user_name);
            holder.position = (TextView) convertView
                    .findViewById(R.id.adp_contact_user_position);
            holder.path = (TextView) convertView
                    .findViewById(R.id.adp_contact_user_path);
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.adp_user_small_head_img);
            holder.vaIcon = (ImageView) convertView
                    .findViewById(R.id.adp_contact_va_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        final UsersBean user = users.get(position);
        bindUser(holder, user);
        loadHeadImage(holder.headImage, user);
        // The map and SapID go to VacationHelper on each bind, so vacation data that arrives later
        // shows once putVacations triggers a redraw.
        VacationHelper.setVacationIcon(vacationMap, user.getSapID(), holder.vaIcon);
        return convertView;
    }

    /**加载头像 */
    private void loadHeadImage(ImageView headImage, UsersBean user) {
        AvatarLoader.showUserAvatar(headImage, user);
    }

    /** 绑定对应用户数据 */
    private void bindUser(ViewHolder2 holder, UsersBean user) {
        // With a SapID the highlighted text is "name/SapID", so a keyword matching the SapID is
        // highlighted in the name line too.
        if (!TextUtils.isEmpty(user.getSapID())) {
            String value = user.getUserName() + "/" + user.getSapID();
            SpannableStringBuilder style = TextHelper.highlightKeywords(keyword, value);
            holder.name.setText(style);
        } else {
            SpannableStringBuilder style = TextHelper.highlightKeywords(keyword, user.getUserName());
            holder.name.setText(style);
        }

        SpannableStringBuilder positionStyle = TextHelper.highlightKeywords(keyword, user.getPosition());
        holder.position.setText(positionStyle);

        SpannableStringBuilder pathStyle = null;
        // Collects a labelled entry for each secondary field that matches the keyword; pathStyle
        // keeps the highlighted org path for the case where only the path matched.
        SpannableStringBuilder bdvoicePathStyle = new SpannableStringBuilder();
        boolean hasOrg = false;
        boolean hasKeyword = false;

        if (!TextUtils.isEmpty(user.getPathName())) {
            SpannableStringBuilder orgStyle = TextHelper.highlightKeywords(keyword, user.getPathName());
            pathStyle = orgStyle;
            if (TextHelper.hasHighlight(orgStyle)) {
                // An org match adds the path through highlightPath with its label and sets hasOrg,
                // but it does not set hasKeyword.
                bdvoicePathStyle.append(TextHelper.highlightPath(keyword, context.getString(R.string.address_search_org), user.getPathName()));
                hasOrg = true;
            }
        }

        if (!TextUtils.isEmpty(user.getUserID())) {
            SpannableStringBuilder userIdStyle = TextHelper.highlightKeywords(keyword, user.getUserID());
            if (TextHelper.hasHighlight(userIdStyle)) {
                // User ID, telephone, mobile and email are each appended as label, highlighted
                // value and a space, and only when TextHelper.hasHighlight finds a highlight in
                // that field; empty fields are skipped before any highlighting.
                bdvoicePathStyle.append(context.getString(R.string.address_search_yst_id)).append(userIdStyle).append(" ");
                hasKeyword = true;
            }
        }

        if (!TextUtils.isEmpty(user.getTel())) {
            SpannableStringBuilder telStyle = TextHelper.highlightKeywords(keyword, user.getTel());
            if (TextHelper.hasHighlight(telStyle)) {
                bdvoicePathStyle.append(context.getString(R.string.address_search_telephone)).append(telStyle).append(" ");
                hasKeyword = true;
            }
        }
        if (!TextUtils.isEmpty(user.getMobile())) {
            SpannableStringBuilder mobileStyle = TextHelper.highlightKeywords(keyword, user.getMobile());
            if (TextHelper.hasHighlight(mobileStyle)) {
                bdvoicePathStyle.append(context.getString(R.string.address_search_mobile)).append(mobileStyle).append(" ");
                hasKeyword = true;
            }
        }
        if (!TextUtils.isEmpty(user.getEmailID())) {
            SpannableStringBuilder emailStyle = TextHelper.highlightKeywords(keyword, user.getEmailID());
            if (TextHelper.hasHighlight(emailStyle)) {
                bdvoicePathStyle.append(context.getString(R.string.address_search_email)).append(emailStyle).append(" ");
                hasKeyword = true;
            }
        }
        boolean hasNote = false;
        if (!TextUtils.isEmpty(user.getNote())) {
            SpannableStringBuilder noteStyle = TextHelper.highlightKeywords(keyword, user.getNote());
            if (TextHelper.hasHighlight(noteStyle)) {
                // The note entry comes last and gets no trailing space.
                bdvoicePathStyle.append(context.getString(R.string.address_search_jobDesc)).append(noteStyle);
                hasNote = true;
            }
        }
        // Any match on ID, phone, email or note shows the whole summary, which then also includes
        // an org match. For example, keyword "138" hitting only mobile "13800001111" shows just
        // the mobile label and the number. With only a path match the highlighted path is shown;
        // with no match, the plain path.
        if (hasKeyword || hasNote) {
            holder.path.setText(bdvoicePathStyle);
        } else {
            // 仅机构路径命中时只显示高亮后的路径
            if (hasOrg) {
                holder.path.setText(pathStyle);
            } else {
                holder.path.setText(user.getPathName());
            }
        }
    }

    /** UI缓存元素 */
    static class ViewHolder2 {
        /**
         * Cached child views of a search row, restored from the row's tag on reuse.
         */
        TextView name;
        TextView position;
        TextView path;     //人员地址
        ImageView headImage;
        ImageView vaIcon;
    }

}
