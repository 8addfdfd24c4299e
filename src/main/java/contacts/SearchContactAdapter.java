/*
 * Shows search results in a RecyclerView, one row per entry of the public contacts list. Binding
 * passes each phone number, together with the current keyword, to AppUtils.highlightTextWithColor.
 * Callers set contacts and keyword, and both are read at bind time. Tapping a row opens a
 * ChooseCallDialog with that contact's Chinese name and number.
 */
package contacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.LocalContact;
import com.meltara.ipcall.widget.TextImgView;

import java.util.ArrayList;
import java.util.List;

import app.inject.AppUtils;
import app.ipcall.AvatarHelper;
import app.ipcall.PhoneLookup;

import ipcall.callui.ChooseCallDialog;

import viewholder.BaseViewHolder;

public class SearchContactAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Starts as an empty string; a changed value only affects rows bound after the change.
     */
    public String keyword;
    public List<LocalContact> contacts;

    public SearchContactAdapter(Context context) {
        this.contacts = new ArrayList<LocalContact>();
        this.context = context;
        this.keyword = "";
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // Only rows exist here, with no header views, so every holder is a SearchContactHolder.
        viewHolder.bind(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed as the holder's position argument; no view types are declared, so it
        // is 0.
        return new SearchContactHolder(LayoutInflater.from(context).inflate(R.layout.search_contact_list_item, parent, false), viewType);
    }

    class SearchContactHolder extends BaseViewHolder {

        private TextImgView avatarView;
        private TextView nameText;
        private TextView phoneText;
        private TextView operatorText;

        public SearchContactHolder(View v, int position) {
            super(v, position);
            nameText = (TextView) v.findViewById(R.id.tv_name);
            phoneText = (TextView) v.findViewById(R.id.tv_phone);
            avatarView = (TextImgView) v.findViewById(R.id.tiv_avatar);
            operatorText = (TextView) v.findViewById(R.id.tv_operator);
        }

        @Override
        public void bind(BaseViewHolder holder, final int position) {
            LocalContact localContact = contacts.get(position);
            AvatarHelper.setAvatarFromContact(localContact, avatarView);
            // The phone text is set by this call, which also receives the keyword and a color
            // resource id, rather than by setText.
            AppUtils.highlightTextWithColor(phoneText, localContact.getPhoneNo(), keyword, R.color.tab_title_color_press);
            PhoneLookup.showAttr(localContact.getPhoneNo(), operatorText);
            nameText.setText(localContact.getChinName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up contacts again with the position captured at bind time, so the
                    // dialog uses the contact at that index when tapped.
                    new ChooseCallDialog(context, contacts.get(position).getChinName(), contacts.get(position).getPhoneNo()).show();
                }
            });
        }
    }
}
