/*
 * Supplies the rows of a sectioned list of public accounts on top of ContactsListAdapter. Each row
 * is a picker layout whose container frame receives the item layout from createItemView, and a
 * ViewHolder2 kept as the row's tag is reused when the row is recycled. getView first shows or
 * hides the section header, then hands the row's IPublic to the holder. The holder subscribes to
 * info updates for that account's id and reloads avatar and name when an update arrives. The
 * subscription lives in the holder and is dropped when another account is bound or the row leaves
 * the window.
 */
package com.meltara.zh.yst.chatdetail.publicaccount;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.avatar.AvatarFetcher;
import com.meltara.zh.yst.common.avatar.SimpleAvatarDelegate;
import com.meltara.zh.yst.common.viewsupport.ContactHeaderView;

import java.util.List;

import contactlist.ContactsListAdapter;

/**
 *公众号列表适配器
 */
public class PublicAccountAdapter extends ContactsListAdapter {

	public PublicAccountAdapter(Context context) {
		super(context);
	}
	@Override
	public synchronized void setItems(List<IPublic> publicItems) {
		// Replaces the base adapter's items and redraws the list at once; synchronized, so two
		// setItems calls on this adapter cannot interleave.
		super.setItems(publicItems);
		notifyDataSetChanged();
	}
	@Override
	public View createItemView(LayoutInflater inflater) {
		// Inflated without a parent, because getView adds the result into the picker layout's
		// container frame itself.
		return inflater.inflate(R.layout.layout_contacts_list_item, null);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		// Only a fresh row is inflated and wired; a recycled row keeps its holder in the view tag,
		// so the picker layout and ViewHolder2 must stay paired.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.layout_contacts_list_picker, null);
			FrameLayout container = (FrameLayout) convertView.findViewById(R.id.layout_contacts_list_item_container);
			container.addView(createItemView(inflater));
			holder = new ViewHolder2(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder2) convertView.getTag();
		}
		// Header state is set on every call, since a recycled row may still show the header of the
		// position it held before.
		bindSectionHeader(position, holder);
		IPublic publicItem = getPublicItem(position);
		holder.bindPublic(publicItem);

		return convertView;
    }
	private void bindSectionHeader(int position, ViewHolder2 holder) {
        if (isSectionsEnabled()) {
            // A position gets a header only when the base adapter's per-position flag array exists
            // and is true there; with the array null, no header is shown.
            boolean displayHeader = mSectionHeaderVisible != null && mSectionHeaderVisible[position];
            if (displayHeader) {
                holder.headerContainer.setVisibility(View.VISIBLE);
                String headerLabal = null; 
                if(mSectionIndexer != null){
                	Object[] sections = mSectionIndexer.getSections();
                	int sectionForPostition = getSectionForPosition(position);
                    // With no sections, or no section for this position (-1), the label stays null
                    // and the header shows empty text.
                    if (sections != null && sectionForPostition!=-1) {
                        headerLabal = (String) sections[sectionForPostition];
                    }
                }
                
                holder.headerLabel.setText(headerLabal);
            } else {
                holder.headerContainer.setVisibility(View.GONE);
            }
        } else {
            holder.headerContainer.setVisibility(View.GONE);
        }
    }

	/**
	 * Holds the views of one row and the update subscription for the account shown in it; it
	 * listens to the row's attach state so the subscription can be dropped on detach.
	 */
	static class ViewHolder2 implements  View.OnAttachStateChangeListener {
		private ContactHeaderView headerImage;
		private TextView nameView;
		private TextView typeView;
		private TextView infoView;
		private TextView headerLabel;
		private View headerContainer;
		private Observation<IPublic> observation;

		public ViewHolder2(View view) {
			headerContainer = view.findViewById(R.id.layout_contacts_list_item_header);
			headerLabel = (TextView) view.findViewById(R.id.layout_contacts_list_item_header_label);
			headerImage = (ContactHeaderView) view.findViewById(R.id.contacts_list_item_header_imageview);
			headerImage.setImageResource(R.drawable.default_public_platform_portrait);
			nameView = (TextView) view.findViewById(R.id.contacts_list_item_name_textview);
			infoView = (TextView) view.findViewById(R.id.contacts_list_item_info_textview);
			typeView = (TextView) view.findViewById(R.id.contacts_list_item_type_textview);
			view.addOnAttachStateChangeListener(this);

		}

		void bindPublic(IPublic iPublic) {
			// Detaches the observer from the previous account's subscription first, so a recycled
			// row is not redrawn with updates for the account it used to show.
			if (observation != null) {
				observation.setObserver(null);
			}
			observation = ZHOpenSDK.getManager(PublicManager.class).observePublicInfoUpdate(iPublic.getId());
			observation.setObserver(new EventObserver() {

				@Override
				public void onEvent(Object data) {
					// The event payload is cast to IPublic; each update reloads both avatar and
					// name.
					onPublicUpdated((IPublic)data);
				}

				public void onPublicUpdated(IPublic item) {
					loadAvatar(item);
				}
			});
			// Draws the row at once from the bound item instead of waiting for the first update.
			loadAvatar(iPublic);
		}

		private void loadAvatar(IPublic iPublic) {
			// 3: 公众号头像类型
			AvatarFetcher.inst().fetchAvatar(3, iPublic.getId(),
					new SimpleAvatarDelegate(headerImage, R.drawable.default_public_platform_portrait));
			bindName(iPublic);
		}

		private void bindName(IPublic iPublic) {
			// An empty or null name is shown as empty text; the type and info lines are hidden for
			// every public account row.
			if (TextUtils.isEmpty(iPublic.getName())) {
				nameView.setText("");
			} else {
				nameView.setText(iPublic.getName());
			}
			typeView.setVisibility(View.GONE);
			infoView.setVisibility(View.GONE);
		}

		@Override
		public void onViewAttachedToWindow(View v) {
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			// Stops updates once the row leaves the window; a new subscription is made only when
			// bindPublic runs again.
			if (observation != null) {
				observation.setObserver(null);
				observation = null;
			}
		}
	}
}
