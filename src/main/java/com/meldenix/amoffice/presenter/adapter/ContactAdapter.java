/*
 * Backs a contact ListView of groups, personal contact groups and users, with pinyin letter
 * headers and per-row checkboxes. setData builds two SparseBooleanArrays keyed by row index.
 * enabledFlags is decided by the AddressSelectManager singleton's mode and by users it already
 * holds as selected; checkedFlags starts all false. getView reads the same singleton's mode on
 * every bind to choose headers, padding, checkbox and icon visibility, and it reports checkbox
 * taps through OnItemCheckListener. isAllSelected compares the checked rows against the enabled
 * count, and vacation data merged through putVacationInfos drives each user's vacation icon.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.model.bean.AddressDataBean;
import com.meldenix.amoffice.model.bean.UserBranchBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;
import com.meldenix.amofficebase.utils.BitmapUtil;

import app.util2.VacationHelper;
import avatar.AvatarLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter implements
		SectionIndexer {
	private ArrayList<AddressDataBean> addresses = new ArrayList<AddressDataBean>();
	private Context context;
	/**
	 * Accumulates across putVacationInfos calls and is never cleared here; the whole map goes to
	 * VacationHelper for every user row.
	 */
	private HashMap<String,VacationInfoBean> vacationInfos=new HashMap<String, VacationInfoBean>();
	/**
	 * Rebuilt by each setData call; getEnabledFlags hands out this same instance, so a caller's
	 * changes are seen here.
	 */
	private SparseBooleanArray enabledFlags;
	/**
	 * 标记当前ListView中所有Item的选定状态，
	 * key为item在list中的位置
	 * value为item选中或未选中的状态
	 */
	private SparseBooleanArray checkedFlags;// 所有的条目
	/**
	 * Rows setData enabled through the index rule; isAllSelected treats this number as the
	 * full-selection target.
	 */
	private int selectedCount = 0;
	/**
	 * While null, checkbox taps are ignored.
	 */
	private OnItemCheckListener itemCheckListener;// 监听选中

	public ContactAdapter(Context context, ArrayList<AddressDataBean> addrBeans,
			int mSelectedCount) {
		this.context = context;
		setData(addrBeans,mSelectedCount);
	}

	public SparseBooleanArray getEnabledFlags() {
		return enabledFlags;
	}
	
	public SparseBooleanArray getCheckedFlags(){
		return checkedFlags;
	}

	// 设置页面显示的数据
	public void setData(ArrayList<AddressDataBean> addrBeans,int mSelectedCount) {
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.addresses = addrBeans == null ? (new ArrayList<AddressDataBean>())
				: addrBeans;
		this.selectedCount = 0;// 初始化计数为0
		this.enabledFlags = new SparseBooleanArray();
		this.checkedFlags = new SparseBooleanArray();
		for (int i = 0; i < this.addresses.size(); i++) {
			this.checkedFlags.put(i, false);
			// In forward mode with multi-select, and in card-sending mode, every row is disabled
			// and selectedCount stays 0; getView hides user checkboxes in the same two cases.
			if(AddressSelectManager.getInstance().isMode("hail_fwd") && !AddressSelectManager.getInstance().isSingleSelect()) {
				this.enabledFlags.put(i, false);
			}
			else if(AddressSelectManager.getInstance().isMode("send_card")) {
				this.enabledFlags.put(i, false);
			}
			else {
				// Rows below mSelectedCount are disabled, and the rest are enabled and counted.
				// For example, five rows with mSelectedCount 2 give rows 0–1 disabled, rows 2–4
				// enabled, and selectedCount 3.
				if (i < mSelectedCount) {
					this.enabledFlags.put(i, false);
				} else {
					this.enabledFlags.put(i, true);
					this.selectedCount++;
				}
				// A row whose id the manager already holds as selected is enabled even below
				// mSelectedCount, but selectedCount is not raised for it.
				if(AddressSelectManager.getInstance().getSelectedUsers().containsKey(this.addresses.get(i).getId())) {
					this.enabledFlags.put(i, true);
				}
			}
		}
	}

	/**
	 * 判断是否全选：选中的条目数等于计数
	 * @return
     */
	public boolean isAllSelected() {
		boolean ret = false;
		int count = 0;
		// Keys 0..size-1 line up with rows because setData fills one entry per row.
		if(checkedFlags!=null&&checkedFlags.size()>0){
			for(int i=0;i<checkedFlags.size();i++){
				 if(checkedFlags.get(i)){
					 count++;
				 }
			}
		}
		// With no rows both numbers are 0, so the result is true. With selectedCount 3 and two
		// checked rows, it is false.
		if(count==selectedCount){
			ret = true;
		}
		return ret;
	}
	
	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}
	
	public void putVacationInfos(HashMap<String,VacationInfoBean> vacationInfos) {
		// Null is ignored; otherwise entries are merged, same keys are replaced, and the list
		// redraws.
		if (vacationInfos!=null){
			this.vacationInfos.putAll(vacationInfos);
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressDataBean bean = addresses.get(position);
		final ViewHolder holder;
		// Only a freshly inflated row looks up its views; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_act_address_main, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.contact_title);
			holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
			holder.positionView = (TextView) convertView.findViewById(R.id.adp_contact_position);
			holder.pathView = (TextView) convertView.findViewById(R.id.adp_contact_path);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.address_main_ck);
			holder.checkBox.setBackgroundDrawable(BitmapUtil.createCheckboxDrawable(context.getResources()));
			holder.rightArrow = (ImageView) convertView.findViewById(R.id.contact_right_img);
			holder.dividerView = convertView.findViewById(R.id.divider_line);
			holder.headImage = (ImageView) convertView.findViewById(R.id.contact_head_img);
			holder.vaIcon=(ImageView)convertView.findViewById(R.id.contact_va_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The section is this row's raw initial as an int. The row shows the header only if it is
		// the first row whose uppercased initial matches, so each letter's header sits on its
		// first row.
		int section = getSectionForPosition(position);
		String title = bean.getName();
		String firstStr = bean.getPinYinFirst();
		if (position == this.getPositionForSection(section)) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.dividerView.setVisibility(View.INVISIBLE);
			// Only these selection modes show the letter. In other modes, the first row of a
			// letter still hides its divider but shows no header.
			if(AddressSelectManager.getInstance().isMode("hail_fwd")
					|| AddressSelectManager.getInstance().isMode("send_card")
					|| AddressSelectManager.getInstance().isMode("hail")
					|| AddressSelectManager.getInstance().isMode("iptel")
					|| AddressSelectManager.getInstance().isMode("email")) {
				if("\u2191".equals(firstStr)) {	// 拼音首字母是↑时不显示首字母
					holder.catalogView.setVisibility(View.GONE);
				}
				else{
					holder.catalogView.setText(firstStr);
				}
			} else {
				holder.catalogView.setVisibility(View.GONE);
			}

		} else {
			holder.catalogView.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		
		// 选人页面的内容区域设置间距
		if(AddressSelectManager.getInstance().isMode("hail_fwd")
				|| AddressSelectManager.getInstance().isMode("hail")
				|| AddressSelectManager.getInstance().isMode("iptel") 
				|| AddressSelectManager.getInstance().isMode("send_card") 
				|| AddressSelectManager.getInstance().isMode("email")) {
			View rl = convertView.findViewById(R.id.content_rl);
			rl.setPadding(context.getResources().getDimensionPixelSize(R.dimen.mcontact_item_padding_left), 
					context.getResources().getDimensionPixelSize(R.dimen.mcontact_item_padding_top), 
					// 右侧留出字母索引栏的宽度
					context.getResources().getDimensionPixelSize(R.dimen.mcontact_sidebar_width),
					context.getResources().getDimensionPixelSize(R.dimen.mcontact_item_padding_bottom));
		}

		// The listener is replaced on every bind so a recycled checkbox reports the row it now
		// shows, not the row it was inflated for.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemCheckListener != null) {
					itemCheckListener.onItemCheck(position);
				}
			}
		});

		// Cancels any avatar load still aimed at this recycled image view, so a late result for
		// the previous row cannot appear here.
		Glide.clear(holder.headImage);
		
		switch (bean.getType()) {
			case 1: // 分组
				String id = bean.getId();
				holder.vaIcon.setVisibility(View.GONE);
				holder.positionView.setVisibility(View.GONE);
				holder.pathView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.GONE);
				// Four fixed id checks choose a built-in icon, with G00004 and G00005 sharing one;
				// any other group hides the icon but keeps the arrow.
				if ("G00001".equals(id)) {
					holder.headImage.setImageResource(R.drawable.cmb_contact_new);
					holder.headImage.setVisibility(View.VISIBLE);
					holder.rightArrow.setVisibility(View.VISIBLE);
				} else if ("G00002".equals(id)) {
					holder.headImage.setImageResource(R.drawable.super_org_new);
					holder.headImage.setVisibility(View.VISIBLE);
					holder.rightArrow.setVisibility(View.VISIBLE);
				} else if ("G00003".equals(id)) {
					holder.headImage.setImageResource(R.drawable.person_contact_new);
					holder.headImage.setVisibility(View.VISIBLE);
					holder.rightArrow.setVisibility(View.VISIBLE);
				} else if ("G00004".equals(id) || "G00005".equals(id)) {
					holder.headImage.setImageResource(R.drawable.zhaohu_group_new);
					holder.headImage.setVisibility(View.VISIBLE);
					holder.rightArrow.setVisibility(View.VISIBLE);
				} else {
					holder.headImage.setVisibility(View.GONE);
					holder.rightArrow.setVisibility(View.VISIBLE);
				}
				holder.titleView.setText(title);
				break;
			case 2: // 个人联系组
				holder.headImage.setVisibility(View.GONE);
				holder.vaIcon.setVisibility(View.GONE);
				// The arrow shows only after the manager reports the selection as confirmed.
				if(AddressSelectManager.getInstance().isConfirmed()) {
					holder.rightArrow.setVisibility(View.VISIBLE);
				}
				else {
					holder.rightArrow.setVisibility(View.GONE);
				}
				holder.positionView.setVisibility(View.GONE);
				holder.titleView.setText(title);
				holder.pathView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				// 按选中状态设置CheckBox
				if(checkedFlags.get(position)){
					holder.checkBox.setChecked(true);
				}else{
					holder.checkBox.setChecked(false);
				}
				break;
			default: // 用户
				holder.headImage.setVisibility(View.VISIBLE);
				holder.rightArrow.setVisibility(View.GONE);
				holder.pathView.setVisibility(View.VISIBLE);
				holder.positionView.setVisibility(View.VISIBLE);
				holder.positionView.setText(bean.getPosition());
				holder.pathView.setText(bean.getPathName());
				// In user mode, a person with other organisation entries shows the position and
				// path of the manager's root organisation. If the primary org is the root, the
				// primary values are kept; otherwise the first matching otherOrgGroup entry is
				// used. With no match, the values set just above remain. getRootOrgId must not be
				// null here.
				if(AddressSelectManager.getInstance().isMode("user")) {
					List<UserBranchBean> otherOrgs = bean.getOtherOrgGroup();
					if(otherOrgs != null && otherOrgs.size() > 0) {
						String rootId = AddressSelectManager.getInstance().getRootOrgId();
						if(rootId.equals(bean.getOrgID())) {
							holder.positionView.setText(bean.getPosition());
							holder.pathView.setText(bean.getPathName());
						}
						else {
							for(UserBranchBean branch : otherOrgs) {
								if(branch.getORGID().equals(rootId)) {
									holder.positionView.setText(branch.getPOSITION());
									holder.pathView.setText(branch.getPATHNAME());
									break;
								}
							}
						}
					}
				}
				// Checkbox visibility mirrors setData: hidden in multi-select forward mode and
				// card-sending mode, shown otherwise with the row's checked flag.
				if(AddressSelectManager.getInstance().isMode("hail_fwd")) {
					if(!AddressSelectManager.getInstance().isSingleSelect()) {
						holder.checkBox.setVisibility(View.GONE);
					}
					else {
						holder.checkBox.setVisibility(View.VISIBLE);
						// item 被选中
						holder.checkBox.setChecked(checkedFlags.get(position));
					}
				}
				else if(AddressSelectManager.getInstance().isMode("send_card")) {
					holder.checkBox.setVisibility(View.GONE);
				}
				else {
					holder.checkBox.setVisibility(View.VISIBLE);
					// item 被选中
					holder.checkBox.setChecked(checkedFlags.get(position));
				}

				// A non-empty SAP id is appended, so a title T with id 1001 shows "T/1001".
				if(!TextUtils.isEmpty(bean.getSapID())){
					holder.titleView.setText(title+"/"+bean.getSapID());
				}else{
					holder.titleView.setText(title);
				}
				// 用户头像
				UsersBean user = new UsersBean();
				user.setUserID(bean.getId());
				user.setSp_Hash(bean.getSp_Hash());
				AvatarLoader.showUserAvatar(holder.headImage,user);
				VacationHelper.setVacationIcon(vacationInfos,bean.getSapID(),holder.vaIcon);
				break;
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		TextView catalogView;
		TextView positionView;
		TextView pathView;
		CheckBox checkBox;// 选人
		ImageView rightArrow;
		View dividerView;
		ImageView headImage;
        ImageView vaIcon;
	}


	/**
	 * 依据A-Z的首字母进行分组
	 */
	@Override
	public Object[] getSections() {
		// No section array is provided; section lookups instead use the character codes of the
		// initials.
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan that uppercases each initial with the default locale. It returns -1 when no
		// row starts with the requested character.
		for (int i = 0; i < this.getCount(); i++) {
			String sortStr = addresses.get(i).getPinYinFirst();
			char firstChar = sortStr.toUpperCase(Locale.getDefault()).charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the initial's char code, for example 'A' gives 65. An empty initial makes charAt
		// throw.
		char sectionIndex = addresses.get(position).getPinYinFirst().charAt(0);
		return sectionIndex;
	}

	/**
	 * 自定义接口，选择Item状态变化监听器
	 */
	public interface OnItemCheckListener {
		void onItemCheck(int position);
	}

	public void setItemCheckListener(OnItemCheckListener v) {
		this.itemCheckListener = v;
	}

}
