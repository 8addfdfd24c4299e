/*
 * Lists users of one organisation with a name, an optional sap id, the position, the path, an
 * avatar and a vacation icon. The adapter keeps its own copy of the users, which setUsers replaces
 * as a whole. vacationInfos grows as addVacationInfos merges batches, and each merge redraws the
 * list. Only users of type "U" get a loaded avatar and a vacation lookup; everyone else gets the
 * default image.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;

import app.util2.VacationHelper;
import avatar.AvatarLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @描述 同机构人员列表的基础适配器
 */
public class UserContactsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UsersBean> users;
	// 分机构的用户存放休假信息的集合
	private HashMap<String, VacationInfoBean> vacationInfos = new HashMap<>();

	public UserContactsAdapter(Context context, List<UsersBean> users) {
		this.inflater = LayoutInflater.from(context);
		// Copies the caller's list, so later changes to that list do not alter the rows.
		this.users = new ArrayList<UsersBean>();
		if (users != null && !users.isEmpty()) {
			this.users.addAll(users);
		}
	}

	public void setUsers(List<UsersBean> users) {
		// Clearing and notifying first means a null or empty argument still empties the list on
		// screen.
		this.users.clear();
		notifyDataSetChanged();
		if (users != null && !users.isEmpty()) {
			this.users.addAll(users);
			notifyDataSetChanged();
		}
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
		return users != null && users.size() > 0 ? users.get(position) : null;
	}

	public void addVacationInfos(HashMap<String, VacationInfoBean> vInfos) {
		if (vInfos != null) {
			vacationInfos.putAll(vInfos);
			// Later batches overwrite earlier entries with the same key.
			notifyDataSetChanged();// 刷新UI
		}
	}

	public VacationInfoBean getVacationInfo(int position) {
		// Expects a valid position. The lookup is by sap id, so a user whose id has no entry gives
		// null.
		UsersBean userBean = users.get(position);
		if (userBean != null) {
			return vacationInfos.get(userBean.getSapID());
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserContactsViewHolder holder = null;
		if (convertView == null) {
			holder = new UserContactsViewHolder();
			convertView = inflater.inflate(R.layout.adp_contacts_user, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.adp_contact_user_name);
			holder.positionView = (TextView) convertView.findViewById(R.id.adp_contact_user_position);
			holder.pathView = (TextView) convertView.findViewById(R.id.adp_contact_user_path);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.adp_user_small_head_img);
			holder.vacationIcon = (ImageView) convertView.findViewById(R.id.adp_contact_va_icon);

			convertView.setTag(holder);
		} else {
			holder = (UserContactsViewHolder) convertView.getTag();
		}
		// Reads the list directly; getCount keeps positions within its range.
		UsersBean user = users.get(position);

		// 根据是否有工号拼接显示
		if (!TextUtils.isEmpty(user.getSapID())) {
			// Example: "Name" with the sap id "123" displays as "Name/123".
			holder.nameView.setText(user.getUserName() + "/" + user.getSapID());
		} else {
			holder.nameView.setText(user.getUserName());
		}
		holder.positionView.setText(user.getPosition());
		holder.pathView.setText(user.getPathName());
		// Clears any Glide request still tied to the recycled image view, so an earlier row's
		// avatar cannot arrive late on this one.
		Glide.clear(holder.avatarImage);
		if ("U".equals(user.getUserType())) { // 判断用户类型,人员需下载头像
			AvatarLoader.showUserAvatar(holder.avatarImage, user);
			VacationHelper.setVacationIcon(vacationInfos, user.getSapID(), holder.vacationIcon);
		} else {
			// The else branch resets both views, because a recycled row may still hold a user's
			// avatar and vacation icon.
			holder.avatarImage.setImageResource(R.drawable.default_avatar_icon);// 设置默认头像
			holder.vacationIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 分机构的ViewHolder
	 */
	static class UserContactsViewHolder {
		TextView nameView;
		TextView positionView;
		TextView pathView;
		ImageView avatarImage;
		// 分机构还有休假状态
		ImageView vacationIcon;
	}

}
