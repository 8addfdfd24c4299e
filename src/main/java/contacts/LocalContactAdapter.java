/*
 * Displays local contacts in a RecyclerView with sticky letter headers. Each row shows the avatar,
 * the Chinese name, the phone number and the output of PhoneLookup.showAttr, and tapping a row
 * opens a ChooseCallDialog for that contact. Rows and headers both bind through
 * BaseViewHolder.bind and read the shared public contacts list by position. getHeaderId assigns
 * each row a group id from the first letter of its English name, and AlphaHeaderHolder renders
 * that group's title.
 */
package contacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.LocalContact;
import com.meltara.ipcall.widget.TextImgView;

import java.util.ArrayList;
import java.util.List;

import app.ipcall.AlphabetUtil;
import app.ipcall.AvatarHelper;
import app.ipcall.PhoneLookup;

import ipcall.callui.ChooseCallDialog;

import viewholder.BaseViewHolder;
import stickyheader.ViewHolderAdapter;

public class LocalContactAdapter extends RecyclerView.Adapter implements ViewHolderAdapter {

    public Context context;
    /**
     * Starts empty and is filled by callers; every row bind, header bind and header-id lookup
     * indexes into it, so each position RecyclerView passes must be a valid index.
     */
    public List<LocalContact> contacts;

    public LocalContactAdapter(Context context) {
        this.contacts = new ArrayList<LocalContact>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // The holder binds itself from the position alone, reading the contact from the adapter's
        // list.
        viewHolder.bind(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed as the holder's position argument; this adapter declares no view
        // types, so the value is 0.
        return new LocalContactHolder(LayoutInflater.from(context).inflate(R.layout.contact_local_list_item, parent, false), viewType);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // Headers use the same index as rows, so the header for position p shows the letter of
        // contact p.
        holder.bind(holder, position);
    }

    // 按英文名首字母分组：无名为-1，非A-Z为999
    @Override
    public long getHeaderId(int pos) {
        // Example: "bob" upper-cases to 'B', giving id 66; "3com" or a name starting with a
        // Chinese character falls outside 'A'..'Z' and gives 999; a null or empty name gives -1.
        long alpha = -1;
        if (!TextUtils.isEmpty(contacts.get(pos).getEngName())) {
            if (contacts.get(pos).getEngName().toUpperCase().charAt(0) < 'A' || contacts.get(pos).getEngName().toUpperCase().charAt(0) > 'Z') {
                alpha = 999;
            } else
            alpha = contacts.get(pos).getEngName().toUpperCase().charAt(0);
        }
        return alpha;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header holder gets -1 as its position argument because it is not tied to one row.
        return new AlphaHeaderHolder(LayoutInflater.from(context).inflate(R.layout.contact_alpha_header_item, parent, false), -1);
    }


    class LocalContactHolder extends BaseViewHolder {

        private TextImgView avatarView;
        private TextView nameText;
        private TextView phoneText;
        private TextView operatorText;

        public LocalContactHolder(View v, int position) {
            super(v, position);
            nameText = (TextView) v.findViewById(R.id.tv_name);
            phoneText = (TextView) v.findViewById(R.id.tv_phone);
            avatarView = (TextImgView) v.findViewById(R.id.tiv_avatar);
            operatorText = (TextView) v.findViewById(R.id.tv_operator);
        }

        @Override
        public void bind(BaseViewHolder holder, final int position) {
            // The position captured here is used again inside the click handler to look up
            // contacts, so a tap reads whatever contact sits at that index when it happens.
            LocalContact localContact = contacts.get(position);
            AvatarHelper.setAvatarFromContact(localContact, avatarView);
            nameText.setText(localContact.getChinName());
            phoneText.setText(localContact.getPhoneNo());
            PhoneLookup.showAttr(localContact.getPhoneNo(), operatorText);
            // A new listener is set on every bind, which replaces the one left from the row this
            // holder showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ChooseCallDialog(context, contacts.get(position).getChinName(), contacts.get(position).getPhoneNo()).show();
                }
            });
        }
    }

    class AlphaHeaderHolder extends BaseViewHolder {
        private TextView titleText;

        public AlphaHeaderHolder(View itemView, int position) {
            super(itemView, position);
            titleText = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bind(BaseViewHolder holder, int position) {
            // The title comes from AlphabetUtil.getFirstLetter on the English name, not from the
            // numeric header id.
            titleText.setText(AlphabetUtil.getFirstLetter(contacts.get(position).getEngName()));
        }
    }

}
