/*
 * Shows a list of users in a ListView and lets the user pick one, or several once the title bar's
 * right button switches the screen into multi-select. All selection, filtering and confirm logic
 * goes through a UserSelectContract.Presenter (GroupMemberSelectPresenter), which receives this
 * activity as its view through setActor. initData builds the adapter over the presenter's
 * selected-users list, then parses arguments, then attaches a search watcher whose every change
 * calls filterUsers. setDataAndNotify, setNavBarLayoutButtonEnable and refreshTitle are the
 * view-side calls the presenter can use. Each row subscribes to user-info updates, fetches missing
 * names, and patches the adapter's list in place.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.view.SearchEdit;
import com.meltara.zh.yst.message.MsgUtil;

import java.util.List;

/**
 * 群成员的显示、选择界面；也用于at提醒
 */
public class AtSomebodyActivity extends MVPBaseActivity implements UserSelectContract.View2 {

    //群成员界面使用  提供标志位，接收该标识 选中群成员
    public static final String EXTRA_FROM_GROUP_SEARCH = "fromGroupSearch";

    private SearchEdit searchEdit;
    private ListView mListView;

    private AtSomebodyAdapter mAdapter;

    //Presenter
    private UserSelectContract.Presenter atSomebodyPresenter = new GroupMemberSelectPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_at_somebody;
    }

    @Override
    protected void findViewById() {
        mListView = findViewById(R.id.listview);
        searchEdit = findViewById(R.id.search_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //提供多选标志位
    private boolean isMultiple = false;

    /**
     * isMultiple is read both by the presenter through the contract and by each row when it draws
     * its checkbox. It starts false and is only ever set to true, by the first tap on the right
     * button.
     */
    @Override
    public boolean isMultiple() {
        return isMultiple;
    }

    @Override
    protected void initTitle(final NavBarLayout navBarLayout) {
        // In select-all mode the right button is hidden, so multi-select cannot be entered.
        // Otherwise the right button first switches on multi-select and then turns itself into a
        // confirm button.
        if(atSomebodyPresenter.isSelectAll() == true) {
            navBarLayout.setRightBtnVisibility(View.GONE);
            navBarLayout.setTitle(getString(R.string.select_person_group));
        } else {
            navBarLayout.setTitle(getString(R.string.select_person_at));
            navBarLayout.setRightBtnTitle(R.string.choice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isMultiple = true;
                    // Redraws every visible row so the checkboxes appear.
                    mAdapter.notifyDataSetChanged();

                    navBarLayout.setRightBtnTitle(R.string.common_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            atSomebodyPresenter.confirmSelection();
                        }
                    });
                    // The confirm button starts disabled and stays that way until the presenter
                    // calls setNavBarLayoutButtonEnable(true).
                    navBarLayout.setRightBtnEnable(false);
                }
            });
        }
        navBarLayout.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is created first so that mAdapter already exists if the presenter calls
        // setDataAndNotify while parsing arguments.
        initListView();

        //检索查询
        atSomebodyPresenter.parseArguments(savedInstanceState);
        searchEdit.addSearchInputWatcher(mTextWatcher);
    }

    /**
     * 列表初始化
     */
    private void initListView() {
        // The adapter starts out holding the same list reference the presenter returns for its
        // selected users. setDataAndNotify later swaps in a different list.
        mAdapter = new AtSomebodyAdapter(this, atSomebodyPresenter.getSelectedUsers());
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Row taps are passed to the presenter with the row view and position and are not
                // handled here.
                atSomebodyPresenter.onItemClick(view, position);
            }
        });
    }

    /**
     * 设置NavigationbarLayout的确定按钮的状态
     *
     * @param enable true表示可以点击
     */
    @Override
    public void setNavBarLayoutButtonEnable(boolean enable) {
        // Does nothing while the base class's nav bar reference is still null.
        if(mNavBarLayout != null) {
            mNavBarLayout.setRightBtnEnable(enable);
        }
    }

    /**
     * 刷新标题
     */
    @Override
    public void refreshTitle(int selectedCount) {
        // The title depends only on the presenter's select-all mode: the group title when true and
        // the at title otherwise.
        String title = atSomebodyPresenter.isSelectAll() ? getString(R.string.select_person_group)
                                                         : getString(R.string.select_person_at);
        if(mNavBarLayout != null) {
            mNavBarLayout.setTitle(title);
        }
    }

    @Override
    public void setDataAndNotify(List<IUser> users) {
        // The adapter keeps this list reference itself, and updateUser later removes and inserts
        // into it. The list passed in must therefore support remove and add.
        mAdapter.setUsers(users);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onInitPresenter() {
        // Connects the presenter to this activity so it can call back through the View2 methods.
        atSomebodyPresenter.setActor(this);
    }

    @Override
    public Activity getContext()
    {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's selection is cleared when the screen is destroyed.
        atSomebodyPresenter.clearSelection();
    }

    /**
     * 本页面对话框输入框回写监听，用于检索查询
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The filter is rerun on every edit, including one that empties the field, using the
            // text read back from searchEdit.
            atSomebodyPresenter.filterUsers(searchEdit.getSearchInput());
        }
    };

    /**
     * 列表适配器
     */
    private class AtSomebodyAdapter extends BaseAdapter {
        private Context context;
        private List<IUser> users;

        public void setUsers(List<IUser> users) {
            this.users = users;
        }

        public AtSomebodyAdapter(Context context, List<IUser> users) {
            this.context = context;
            this.users = users;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindView(position, convertView, parent);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public int getCount() {
            return users.size();
        }

        protected View bindView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder2 holder2;
            // A recycled view is reused only if it carries a holder tag. Otherwise a fresh row is
            // inflated and tagged.
            if (view == null || view.getTag() == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_at_somebody, null);
                holder2 = new ViewHolder2(view);
                view.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) view.getTag();
            }
            holder2.bind(users.get(position), position);

            return view;
        }

        /**
         * Does a linear search by id and replaces the first match at the same index, so the list
         * order is kept. If no id matches, the list is unchanged. For example, with ids [5, 7, 9],
         * an update for 7 replaces index 1.
         */
        private void updateUser(IUser user) {
            for (int i = 0; i < users.size(); ++i) {
                if (users.get(i).getId() == user.getId()) {
                    users.remove(i);
                    users.add(i, user);
                    break;
                }
            }
        }

        //列表Item
        class ViewHolder2 implements View.OnAttachStateChangeListener {
            RelativeLayout layoutRoot;
            /**
             * Holds the id of the user this row currently shows. Late callbacks compare against it
             * to ignore data for a user the row no longer displays.
             */
            long userId;
            ImageView headerImage;
            TextView nameText;
            ImageView creatorIcon;
            ImageView checkBox;

            Observation<IUser> userObservation;

            ViewHolder2(View itemView) {
                this.layoutRoot = itemView.findViewById(R.id.layout_root);
                this.headerImage = itemView.findViewById(R.id.contact_header);
                this.nameText = itemView.findViewById(R.id.contact_name);
                this.creatorIcon = itemView.findViewById(R.id.group_member_item_creater_icon);
                this.checkBox = itemView.findViewById(R.id.checkbox_at);
                // The holder listens to its own view so it can drop its subscription when the row
                // leaves the window.
                itemView.addOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // On detach the observer is removed and the subscription dropped. The next bind
                // creates a new one.
                if (userObservation != null) {
                    userObservation.setObserver(null);
                    userObservation = null;
                }
            }

            void bind(final IUser user, final int position) {
                userId = user.getId();

                // Unhooks the previous user's observer so a recycled row stops reacting to that
                // user's updates.
                if (userObservation != null) {
                    userObservation.setObserver(null);
                }
                UserManager userManager = ZHOpenSDK.getManager(UserManager.class);
                userObservation = userManager.observeUserInfoUpdate(user.getId());
                userObservation.setObserver(new EventObserver() {
                    @Override
                    public void onEvent(Object o) {
                        onUserUpdated((IUser) o);
                    }

                    public void onUserUpdated(IUser updatedUser) {
                        // Writes the updated user into the adapter's list, then redraws this row
                        // using the position captured at bind time.
                        AtSomebodyAdapter.this.updateUser(updatedUser);
                        updateItem(updatedUser, position);
                    }
                });

                // Draws the row right away from the data already at hand, without waiting for any
                // update.
                updateItem(user, position);
            }

            void updateItem(final IUser user, final int position) {
                // Ignores a null user or one whose id differs from the row's current userId, such
                // as a late update meant for a previous binding.
                if (user == null || user.getId() != userId) {
                    return;
                }

                // An empty name starts an asynchronous fetch. The row still draws the empty name
                // below, and the fetched name replaces it once the fetch succeeds.
                if (TextUtils.isEmpty(user.getName())) {
                    UserManager userManager = ZHOpenSDK.getManager(UserManager.class);
                    userManager.fetchUserInfo(user.getId(), new SimpleCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            onUserFetched((IUser) o);
                        }

                        public void onUserFetched(IUser fetchedUser) {
                            // The result is dropped if the holder has meanwhile been bound to a
                            // different user.
                            if (ViewHolder2.this.userId != user.getId())
                                return;

                            AtSomebodyAdapter.this.updateUser(fetchedUser);
                            ViewHolder2.this.nameText.setText(fetchedUser.getName());
                            MsgUtil.setContactPortrait(ViewHolder2.this.headerImage, fetchedUser.getId(), R.drawable.default_portrait);
                        }
                    });
                }

                nameText.setText(user.getName());
                MsgUtil.setContactPortrait(headerImage, user.getId(), R.drawable.default_portrait);

                // In multi-select mode the checkbox is shown, and its image follows the boolean
                // that the presenter's toggleSelect returns for the user at this position. In
                // single-select mode it is hidden.
                if (isMultiple) {
                    checkBox.setVisibility(View.VISIBLE);
                    if(atSomebodyPresenter.toggleSelect(users.get(position))) {
                        checkBox.setImageResource(R.drawable.remind_selected);
                    } else {
                        checkBox.setImageResource(R.drawable.remind_normal);
                    }
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            }
        }
    }
}
