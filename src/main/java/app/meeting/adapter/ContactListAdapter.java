/*
 * Shows local contacts as a checkable list for choosing meeting participants, with alphabetic
 * section headers outside search mode. The caller loads rows with setContacts and passes the
 * current choice with setSelectedUsers. It may also fill existingUsers and filterText directly.
 * Each bind compares a contact's phone number with both user lists to choose a grey, ticked or
 * empty check. Taps are not applied here: they go to the ContactSelectListener as add or remove
 * requests, after an own-number check and a nine-person cap. Headers come from getHeaderId and
 * HeaderViewHolder, which read the same contacts list as the rows.
 */
package app.meeting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.LocalContact;
import com.meltara.ipcall.data.model.MeetingUser;

import java.util.ArrayList;
import java.util.List;

import app.ipcall.cache.IpAccountStore;
import stickyheader.ViewHolderAdapter;
import app.inject.AppUtils;
import app.ipcall.AlphabetUtil;
import app.ipcall.PhoneLookup;
import app.ipcall.ToastUtil;
import viewholder.BaseViewHolder;

public class ContactListAdapter extends RecyclerView.Adapter implements ViewHolderAdapter
{
    /**
     * Users currently chosen. A contact counts as selected when its phone number equals one of
     * these users' numbers. setSelectedUsers replaces the whole list.
     */
    public List<MeetingUser> selectedUsers = new ArrayList<MeetingUser>();

    /**
     * Users already in the meeting, matched by number in the same way. Their rows get a grey check
     * and are disabled, and they count toward the nine-person cap.
     */
    public List<MeetingUser> existingUsers = new ArrayList<MeetingUser>();

    /**
     * When true, getHeaderId returns -1 for every row, so no section headers are drawn.
     * setContacts sets it.
     */
    public boolean searchMode = false;

    /**
     * Rows backing the list. setContacts clears and refills this list rather than replacing it, so
     * the reference never changes.
     */
    public List<LocalContact> contacts = new ArrayList<LocalContact>();

    public Context context;

    /**
     * Search text whose match in each phone number is highlighted. It starts as an empty string
     * and is set by the caller.
     */
    public String filterText;

    public ContactListAdapter(Context context)
    {
        this.context = context;
        filterText = "";
    }


    /**
     * Receives tap requests. The adapter only changes selectedUsers through setSelectedUsers, so
     * the caller must pass the updated selection back there to refresh the check marks.
     */
    public interface ContactSelectListener
    {
        void onRemove(int position, LocalContact user);

        void onAdd(int position, LocalContact user);
    }

    public ContactSelectListener listener;

    @Override
    public int getItemCount()
    {
        return contacts.size();
    }

    /**
     * Every holder created by this adapter is a BaseViewHolder, so binding is delegated to the
     * holder's own bind with the adapter position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((BaseViewHolder) holder).bind(((BaseViewHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is passed through unchanged, and this adapter uses a single row layout.
        return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.meeting_selected_contact_item, parent, false), viewType);
    }

    /**
     * One contact row: avatar letter, name, operator label for the number, highlighted phone
     * number and check mark.
     */
    class ContactViewHolder extends BaseViewHolder
    {
        public TextView nameView;

        public TextView phoneView;

        public TextView avatarView;

        public ImageView checkView;

        public TextView operatorView;

        public ContactViewHolder(View itemView, int viewType)
        {
            super(itemView, viewType);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            avatarView = (TextView) itemView.findViewById(R.id.tiv_avatar);
            checkView = (ImageView) itemView.findViewById(R.id.iv_check);

            RelativeLayout backLayout = (RelativeLayout) itemView.findViewById(R.id.re_back);
            operatorView = (TextView) itemView.findViewById(R.id.tv_operator);
        }

        @Override
        public void bind(final BaseViewHolder holder, final int position)
        {
            final LocalContact contact = contacts.get(position);
            // substring(0, 1) takes the first character of the name as avatar text, so the name
            // needs at least one character.
            avatarView.setText(contact.getChinName().substring(0, 1));
            nameView.setText(contact.getChinName());

            PhoneLookup.showAttr(contact.getPhoneNo(), operatorView);
            AppUtils.highlightTextWithColor(phoneView, contact.getPhoneNo(), filterText, R.color.tab_title_color_press);
            // Existing membership is checked first. A contact that is both existing and selected
            // therefore still shows the grey check and a disabled row.
            if (isExistingContact(ContactListAdapter.this, contact))
            {
                itemView.setEnabled(false);
                itemView.setClickable(false);
                checkView.setImageResource(R.mipmap.ic_check_gray);
            }
            else
            {
                // Enabled and clickable are set in both branches because holders are recycled and
                // may still carry the disabled state from an existing contact.
                if (isSelectedContact(ContactListAdapter.this, contact))
                {
                    itemView.setEnabled(true);
                    itemView.setClickable(true);
                    checkView.setImageResource(R.mipmap.ic_check_yes);
                }
                else
                {
                    itemView.setEnabled(true);
                    itemView.setClickable(true);
                    checkView.setImageResource(R.mipmap.ic_check_no);
                }
            }
            // A new listener is attached on each bind so it captures this row's contact and
            // position.
            itemView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    // The order of checks matters. The user's own number is refused first, then a
                    // selected contact is removed, and only unselected contacts are tested against
                    // the cap.
                    if (IpAccountStore.isYstUserNumber(contact.getPhoneNo()))
                    {
                        ToastUtil.showToastRes(R.string.hand_input_self_toast);
                    }
                    else if (isSelectedContact(ContactListAdapter.this, contact))
                    {
                        if (null != listener)
                        {
                            listener.onRemove(position, contact);
                        }
                    }
                    else if (selectedUsers.size() + existingUsers.size() >= 9)
                    {
                        // The cap counts both lists. With 5 selected and 4 existing, 5 + 4 = 9 >=
                        // 9, so another contact is refused with a toast.
                        ToastUtil.showToastRes(R.string.max_choose_person_toast);
                    }
                    else
                    {
                        listener.onAdd(position, contact);
                    }
                }
            });
        }
    }


    /**
     * Scans selectedUsers linearly, comparing each getNumber with the contact's phone number by
     * equals. It stops at the first match and returns false for an empty list. It is static, with
     * the adapter passed in.
     */
    public static boolean isSelectedContact(ContactListAdapter adapter, LocalContact contact)
    {
        boolean isSelected = false;
        for (int i = 0; i < adapter.selectedUsers.size(); i++)
        {
            MeetingUser user = adapter.selectedUsers.get(i);
            if (user.getNumber().equals(contact.getPhoneNo()))
            {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Uses the same number match as isSelectedContact, but against existingUsers.
     */
    public static boolean isExistingContact(ContactListAdapter adapter, LocalContact contact)
    {
        boolean isExisting = false;
        for (int i = 0; i < adapter.existingUsers.size(); i++)
        {
            MeetingUser user = adapter.existingUsers.get(i);
            if (user.getNumber().equals(contact.getPhoneNo()))
            {
                isExisting = true;
                break;
            }
        }
        return isExisting;
    }

    /**
     * Header holders are also BaseViewHolders, so the same cast and delegation apply.
     * HeaderViewHolder.bind uses position to index contacts.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((BaseViewHolder) holder).bind(((BaseViewHolder) holder), position);
    }

    /**
     * Replaces all rows and the search flag together, then rebinds everything. A null or empty
     * list leaves zero rows. Elements are copied into the adapter's own list, so later changes to
     * the caller's list are not seen.
     */
    public void setContacts(List<LocalContact> contacts, boolean isSearch)
    {
        searchMode = isSearch;
        this.contacts.clear();

        if (null != contacts && contacts.size() > 0)
        {
            this.contacts.addAll(contacts);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the given selection into selectedUsers and rebinds every row so the check marks
     * update. The argument must not be null.
     */
    public void setSelectedUsers(List<MeetingUser> selectedUsers)
    {
        this.selectedUsers.clear();
        this.selectedUsers.addAll(selectedUsers);
        notifyDataSetChanged();
    }

    // -1 means no header, letters group by their upper-case initial, everything else shares one group
    @Override
    public long getHeaderId(int position)
    {
        // Search results are shown without any headers.
        if (searchMode)
        {
            return -1L;
        }

        LocalContact contact = contacts.get(position);
        // A null or empty English name gives no header.
        if (TextUtils.isEmpty(contact.getEngName()))
        {
            return -1L;
        }
        else if (contact.getEngName().toUpperCase().charAt(0) >= 65 && contact.getEngName().toUpperCase().charAt(0) <= 90)
        {
            // Codes 65 to 90 are 'A' to 'Z', so the id is the letter's code. For engName "li", 'L'
            // gives id 76, shared by every row starting with l or L. Any other first character,
            // such as a digit, falls into group 999.
            return contact.getEngName().toUpperCase().charAt(0);
        }
        else
        {
            return 999L;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup)
    {
        // Header holders are created with view type -1.
        return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.contact_alpha_header_item, viewGroup, false), -1);
    }

    /**
     * Section header showing the first letter of the English name of the row at the given
     * position, as returned by AlphabetUtil.getFirstLetter.
     */
    class HeaderViewHolder extends BaseViewHolder
    {
        public TextView titleView;

        public HeaderViewHolder(View itemView, int viewType)
        {
            super(itemView, viewType);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bind(BaseViewHolder holder, int position)
        {
            LocalContact contact = contacts.get(position);
            titleView.setText(AlphabetUtil.getFirstLetter(contact.getEngName()));
        }
    }
}
