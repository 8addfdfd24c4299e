/*
 * Backs a contacts search list. setUsers copies a result list and a search keyword into the
 * adapter, works out a checked flag for each row from the selection state held by the
 * AddressSelectManager singleton, and triggers a redraw. getView reuses row views through
 * ViewHolder2. bindViewHolder then highlights the keyword in the name line, the position line and
 * a third line built from whichever of path, user ID, tel, mobile, email and note contain it.
 * Which checkbox a row shows depends on the current selection mode, and vacation icons come from a
 * map merged in by setVacationInfo.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.TextHelper;

import app.util2.VacationHelper;
import avatar.AvatarLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录
 */
public class ContactsAdapter extends BaseAdapter {
    private Context context;
    private List<UsersBean> users;
    private LayoutInflater inflater;
    /**
     * Checked flag per list position, written by setUsers and read by getView. Keys are list
     * indexes, so an entry describes whatever user now sits at that index; positions never written
     * read as false.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Accumulates entries across setVacationInfo calls; this class only adds or overwrites keys.
     * getView passes it, with the row user's SAP ID, to VacationHelper.
     */
    private HashMap<String, VacationInfoBean> vacationMap = new HashMap<>();
    /**
     * Search text from the last setUsers call; every highlightKeywords call in bindViewHolder uses
     * it.
     */
    private String keyword;
    
    public ContactsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        users = new ArrayList<>();
    }

    /**
     * Replaces the shown users with a copy of the given list; a null or empty list leaves the
     * adapter empty. It then recomputes the checked flag for each new position before redrawing.
     */
    public void setUsers(List<UsersBean> users, String keyword) {
        this.keyword = keyword;
        this.users.clear();
        if (users != null && !users.isEmpty()) {
            this.users.addAll(users);
        }
        // No flags are computed in send_card mode because getView hides the checkbox in that mode.
        if (AddressSelectManager.getInstance().isMode("send_card")) {//发送名片选择人
            notifyDataSetChanged();
        } else {
            if (this.users != null && this.users.size() > 0) {
                for (int i = 0; i < this.users.size(); i++) {
                    UsersBean item = this.users.get(i);
                    // In hail_fwd mode a flag is written only for single-select, where a row
                    // counts as checked if the manager's session map has an entry for its hail
                    // open ID. In multi-select hail_fwd the checkbox is hidden, so nothing is
                    // written.
                    if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
                        if (AddressSelectManager.getInstance().isSingleSelect()) {
                            String openId = item.getHailOpenID();
                            if (AddressSelectManager.getInstance().getSessionMap().get(openId) != null) {
                                checkedStates.put(i, true);
                            } else {
                                checkedStates.put(i, false);
                            }
                        }
                    } else {
                        // Picks the ID under which the selection maps store a user: hail open ID
                        // in hail mode, email ID in email mode, user ID in every other mode.
                        String key;
                        if (AddressSelectManager.getInstance().isMode("hail")) {
                            key = item.getHailOpenID();
                        } else if (AddressSelectManager.getInstance().isMode("email")) {
                            key = item.getEmailID();
                        } else {
                            key = item.getUserID();
                        }
                        // A user counts as checked if its key is in either the selected or the
                        // fixed map. For example, a key found only in getFixedUsers() still shows
                        // a ticked box.
                        if (AddressSelectManager.getInstance().getSelectedUsers().containsKey(key)) {
                            checkedStates.put(i, true);
                        } else if (AddressSelectManager.getInstance().getFixedUsers().containsKey(key)) {
                            checkedStates.put(i, true);
                        } else {
                            checkedStates.put(i, false);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return users == null || users.size() <= 0 ? 0
                : users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list; otherwise position must be in range or List.get throws.
        return users == null || users.size() <= 0 ? null : users.get(position);
    }

    /**
     * Merges into the existing map rather than replacing it; a null argument is ignored and causes
     * no redraw.
     */
    public void setVacationInfo(HashMap<String, VacationInfoBean> vacationMap) {
        if(vacationMap != null) {
            this.vacationMap.putAll(vacationMap);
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
        // A row is inflated only when no recycled view is offered. The holder caches the child
        // lookups so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.adp_sear_contacts_user, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.adp_contact_user_name);
            holder.positionView = (TextView) convertView.findViewById(R.id.adp_contact_user_position);
            holder.pathView = (TextView) convertView.findViewById(R.id.adp_contact_user_path);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.address_search_cbox);
            holder.checkBox.setBackgroundDrawable(BitmapUtil.createCheckboxDrawable(context.getResources()));
            // The box is display-only. Taps go to the row, and its ticked state is taken from
            // checkedStates on each bind.
            holder.checkBox.setClickable(false);
            holder.headImage = (ImageView) convertView.findViewById(R.id.address_search_head_img);
            holder.vacationIcon = (ImageView) convertView.findViewById(R.id.adp_contact_va_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // Each bind rewrites text, checkbox, avatar and vacation icon for the user at this
        // position. A null entry leaves a recycled row showing its previous content.
        UsersBean user = this.users.get(position);
        if (user != null) {
            bindViewHolder(holder, user);
            if (AddressSelectManager.getInstance().isMode("hail_fwd")) {//即时通消息转发
                if (AddressSelectManager.getInstance().isSingleSelect()) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    // SparseBooleanArray.get gives false for positions setUsers did not write.
                    holder.checkBox.setChecked(checkedStates.get(position));
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
            } else if (AddressSelectManager.getInstance().isMode("send_card")) {//即时通发送名片
                holder.checkBox.setVisibility(View.GONE);
            }else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(checkedStates.get(position));
            }
            AvatarLoader.showUserAvatar(holder.headImage, user);
            VacationHelper.setVacationIcon(vacationMap,user.getSapID(),holder.vacationIcon);

        }
        return convertView;
    }

    /**
     * Returns the live array, not a copy, so a caller that changes a flag changes what getView
     * draws on the next redraw.
     */
    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    public class ViewHolder2 {
        TextView nameView;
        TextView positionView;
        TextView pathView;
        CheckBox checkBox;
        ImageView headImage;
        ImageView vacationIcon;
    }

    /**
     * Fills the three text lines. The name and position lines always show their values with
     * keyword hits highlighted. The third line lists only the fields that matched, each behind its
     * label; it falls back to the highlighted path when only the path matched, and to the plain
     * path when nothing matched.
     */
    private void bindViewHolder(ViewHolder2 holder, UsersBean user) {
        // match by name or by staffId
        if (!TextUtils.isEmpty(user.getSapID())) {
            // With a SAP ID the name line joins both, e.g. name A and SAP ID 1001 give A/1001, so
            // a keyword hitting the ID is highlighted as well.
            SpannableStringBuilder name = TextHelper.highlightKeywords(keyword, user.getUserName() + "/" + user.getSapID());
            holder.nameView.setText(name);
        } else {
            SpannableStringBuilder name = TextHelper.highlightKeywords(keyword, user.getUserName());
            holder.nameView.setText(name);
        }

        // match by position
        SpannableStringBuilder position = TextHelper.highlightKeywords(keyword, user.getPosition());
        holder.positionView.setText(position);

        SpannableStringBuilder mobileSpan = new SpannableStringBuilder();
        boolean findMobile = false;
        boolean findJun = false;
        // Declared outside the if so the fallback at the end can show the highlighted path when
        // the path was the only match.
        SpannableStringBuilder pathTxt = null;
        if (!TextUtils.isEmpty(user.getPathName())) {
            // match by path
            pathTxt = TextHelper.highlightKeywords(keyword, user.getPathName());
            if (TextHelper.hasHighlight(pathTxt)) {
                String org = context.getString(R.string.address_search_org);
                // The labelled form from highlightPath, not pathTxt, goes into the combined line.
                // findJun marks that the path matched.
                SpannableStringBuilder pathAll = TextHelper.highlightPath(keyword, org, user.getPathName());
                mobileSpan.append(pathAll);
                findJun = true;
            }
        }

        if (!TextUtils.isEmpty(user.getUserID())) {
            // match by Jun hao
            SpannableStringBuilder junHao = TextHelper.highlightKeywords(keyword, user.getUserID());
            if (TextHelper.hasHighlight(junHao)) {
                String junHaoTxt = context.getString(R.string.address_search_yst_id);
                // Each matched field is appended as label, highlighted value and a trailing space.
                // For example, a keyword found in both tel and mobile gives telephone label, tel,
                // space, mobile label, mobile, space.
                mobileSpan.append(junHaoTxt).append(junHao).append(" ");
                findMobile = true;
            }
        }

        if (!TextUtils.isEmpty(user.getTel())) {
            // match by tel
            SpannableStringBuilder mobile = TextHelper.highlightKeywords(keyword, user.getTel());
            if (TextHelper.hasHighlight(mobile)) {
                String tel = context.getString(R.string.address_search_telephone);
                mobileSpan.append(tel).append(mobile).append(" ");
                findMobile = true;
            }
        }

        if (!TextUtils.isEmpty(user.getMobile())) {
            // match by mobile
            SpannableStringBuilder mobile = TextHelper.highlightKeywords(keyword, user.getMobile());
            if (TextHelper.hasHighlight(mobile)) {
                String mob = context.getString(R.string.address_search_mobile);
                mobileSpan.append(mob).append(mobile).append(" ");
                findMobile = true;
            }
        }
        if (!TextUtils.isEmpty(user.getEmailID())) {
            // match by email
            SpannableStringBuilder email = TextHelper.highlightKeywords(keyword, user.getEmailID());
            if (TextHelper.hasHighlight(email)) {
                String em = context.getString(R.string.address_search_email);
                mobileSpan.append(em).append(email).append(" ");
                findMobile = true;
            }
        }
        // match by job description
        boolean findExt = false;
        if (!TextUtils.isEmpty(user.getNote())) {
            SpannableStringBuilder ext = TextHelper.highlightKeywords(keyword, user.getNote());
            if (TextHelper.hasHighlight(ext)) {
                String al = context.getString(R.string.address_search_jobDesc);
                // No trailing space is added here because the note is always the last entry
                // appended.
                mobileSpan.append(al).append(ext);
                findExt = true;
            }
        }

        // display only if matched
        if (findMobile || findExt) {
            // Any match outside the path takes priority, and mobileSpan then already holds the
            // labelled path part if the path also matched. When the path alone matched, only
            // findJun is true and the shorter highlighted path is shown.
            holder.pathView.setText(mobileSpan);
        } else if (findJun) {
            holder.pathView.setText(pathTxt);
        } else {
            // With no match, the path is shown unhighlighted; a null path name leaves the line
            // empty.
            holder.pathView.setText(user.getPathName());
        }
    }
}
