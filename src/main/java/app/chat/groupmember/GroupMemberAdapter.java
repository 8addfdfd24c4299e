/*
 * Feeds a list of group members to a list view, one row per member with name, avatar, an owner
 * marker and, in delete mode, a checkbox. Selection is held twice, as row positions in
 * checkedPositions and as users in selectedUsers. The ActionListener is told to show the delete
 * button when a user is checked and to hide it when the last one is unchecked. Each row's holder
 * subscribes to that user's info updates, swaps the updated record into members, redraws the row,
 * and drops the subscription when the row leaves the window.
 */
package app.chat.groupmember;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.message.MsgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class GroupMemberAdapter extends BaseAdapter {
    /**
     * Only this mode shows checkboxes; the default mode 0 and every other value hide them.
     */
    public static final int MODE_DELECT = 1;
    private Context context;
    private List<IUser> members;
    /**
     * Set by the first setMembers call with a non-null owner and kept afterwards.
     */
    private IUser owner;
    // deal with checking
    private HashMap<Integer, Boolean> checkedPositions = null;
    /**
     * Kept in step with checkedPositions by the checkbox listener; both are cleared when the
     * members are replaced.
     */
    private List<IUser> selectedUsers;
    private int mode;
    private ActionListener listener;

    public GroupMemberAdapter(Context context) {
        this.context = context;
        checkedPositions = new HashMap<>();
        selectedUsers = new ArrayList<>();
        members = new ArrayList<>();
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the members and drops any selection, but does not call notifyDataSetChanged, so the
     * caller has to refresh the list.
     */
    public void setMembers(List<IUser> newMembers, IUser owner) {
        members.clear();
        members.addAll(newMembers);
        selectedUsers.clear();
        checkedPositions.clear();
        if (this.owner == null) {
            this.owner = owner;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return bindView(position, view, parent);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    protected View bindView(final int position, View view, ViewGroup parent) {
        MemberViewHolder holder;
        // A recycled row is reused only when it carries a holder tag; otherwise a new row is
        // inflated and tagged.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_group_member, null);
            holder = new MemberViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MemberViewHolder) view.getTag();
        }
        holder.bind(members.get(position), position);
        return view;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the live list, so changes by the caller affect the adapter's selection state.
     */
    public List<IUser> getSelectedUsers() {
        return selectedUsers;
    }

    public HashMap<Integer, Boolean> getCheckedPositions() {
        return checkedPositions;
    }

    class MemberViewHolder implements View.OnAttachStateChangeListener {
        Observation<IUser> observation;
        long userId;
        CheckBox checkBox;
        ImageView avatarView;
        TextView nameView;
        ImageView creatorIcon;

        /**
         * Registers itself so that the update subscription can be dropped when the row is
         * detached.
         */
        MemberViewHolder(View convertView) {
            checkBox = convertView.findViewById(R.id.group_member_item_checked);
            avatarView = convertView.findViewById(R.id.contact_header);
            nameView = convertView.findViewById(R.id.contact_name);
            creatorIcon = convertView.findViewById(R.id.group_member_item_creater_icon);
            convertView.addOnAttachStateChangeListener(this);
        }

        void bind(final IUser user, final int position) {
            // Rows are recycled, so the id of the user currently bound is kept for the
            // asynchronous callbacks to check against.
            userId = user.getId();
            // Before subscribing to the new user, unhooks the observer left by the previous user
            // this row showed.
            if (observation != null) {
                observation.setObserver(null);
            }
            observation = ZHOpenSDK.getManager(UserManager.class).observeUserInfoUpdate(user.getId());
            observation.setObserver(new EventObserver<IUser>() {
                @Override
                public void onEvent(IUser user) {
                    onUserChanged(user);
                }

                // The new record replaces the matching members entry, then the row redraws only if
                // it still shows that user.
                void onUserChanged(IUser user) {
                    updateMember(user);
                    refresh(user, position);
                }
            });
            refresh(user, position);
        }

        private void refresh(final IUser user, final int position) {
            if (user != null && user.getId() == userId) {
                // A member without a name triggers a fetch; the row is updated on load only if it
                // still shows the same user id.
                if (TextUtils.isEmpty(user.getName())) {
                    ZHOpenSDK.getManager(UserManager.class)
                            .fetchUserInfo(user.getId(), new SimpleCallback<IUser>() {
                                @Override
                                public void onSuccess(IUser newUser) {
                                    onUserLoaded(newUser);
                                }

                                void onUserLoaded(IUser newUser) {
                                    if (userId == user.getId()) {
                                        updateMember(newUser);
                                        nameView.setText(newUser.getName());
                                        MsgUtil.setContactPortrait(avatarView, newUser.getId(), R.drawable.default_portrait);
                                    }
                                }
                            });
                }
                if (mode == MODE_DELECT) {
                    // The position tag is the key the checkbox listener uses to find and remove
                    // entries in checkedPositions.
                    checkBox.setTag(position);
                    // The owner's checkbox is INVISIBLE rather than GONE, so the row keeps its
                    // layout but the owner cannot be picked.
                    if (owner.getId() == user.getId()) {
                        checkBox.setVisibility(View.INVISIBLE);
                    } else {
                        checkBox.setVisibility(View.VISIBLE);
                    }

                    // Checked state comes from checkedPositions, so a recycled checkbox does not
                    // keep another row's tick. This row's new listener is set afterwards, so this
                    // restore does not run it.
                    if (checkedPositions.get(position) != null) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // The containsKey guard stops a duplicate entry in selectedUsers
                                // if the change fires twice for the same position.
                                if (!checkedPositions.containsKey(buttonView.getTag())) {
                                    checkedPositions.put(position, true);
                                    selectedUsers.add(user);
                                }
                                // The listener is called on every check while at least one user is
                                // selected.
                                if (selectedUsers.size() > 0) {
                                    listener.showButtonDelect();
                                }
                            } else {
                                if (checkedPositions.containsKey(buttonView.getTag())) {
                                    checkedPositions.remove(buttonView.getTag());
                                    selectedUsers.remove(user);
                                }

                                // The button is hidden only when the last selected user is
                                // unchecked.
                                if (selectedUsers.size() == 0) {
                                    listener.goneButtonDelect();
                                }
                            }
                        }
                    });
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                nameView.setText(user.getName());
                MsgUtil.setContactPortrait(avatarView, user.getId(), R.drawable.default_portrait);
                // mark the group owner
                if (owner != null && user.getId() == owner.getId()) {
                    creatorIcon.setVisibility(View.VISIBLE);
                } else {
                    creatorIcon.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(View view) {

        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // Stops the update subscription; bind creates a new one when the row is bound again.
            if (observation != null) {
                observation.setObserver(null);
                observation = null;
            }
        }
    }

    /**
     * Replaces the first member with the same id in place, so row positions and checkedPositions
     * keys stay valid. For example, an update for the member at index 3 is removed and reinserted
     * at 3. No match leaves the list unchanged.
     */
    private void updateMember(IUser newUser) {
        if (members == null || members.isEmpty()) {
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getId() == newUser.getId()) {
                members.remove(i);
                members.add(i, newUser);
                return;
            }
        }
    }

    /**
     * Lets the host screen show or hide its delete button as the selection fills or empties.
     */
    public interface ActionListener {

        void showButtonDelect();

        void goneButtonDelect();
    }
}
