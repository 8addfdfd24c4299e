/*
 * Builds the built-in tool menu from a fixed table and turns taps into navigation; most entries
 * route to a page, while group creation is a multi-step flow. That flow starts a contact picker
 * with request code 2 and turns a one-to-one selection into a chat. Otherwise it stores the
 * selection in selectedUsers, opens a name editor with request code 16, and creates the group from
 * the stored selection and the returned name. The create callback and the dialog's cancel listener
 * share the flags groupCreatePending and groupCreateCancelled. Each screen opens through the
 * attached view's activity, so setActor must run first.
 */
package com.meltara.zh.yst.session.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.CreateGroupResult;
import com.meltara.zh.sdk.im.api.group.GroupManagerExt;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.UserInfoResult;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.chat.group.TextElementEditActivity;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatNavigator;
import app.flutter.FlutterChecker;
import org.meltara.zh.moonold.PageRouter;
import org.meltara.zh.moonold.RouterException;
import plugin.PluginHost;
import plugin.PluginTask;

public class FunctionMenuPresenter implements FunctionMenuContract.Presenter {
    private FunctionMenuContract.View2 view;
    // Each row: title string, icon drawable, item type
    private int[][] menuTable = {
            {R.string.creategroup, R.drawable.function_create_group, 0},
            {R.string.public_add, R.drawable.function_public_add, 1},
            {R.string.find_grouplist, R.drawable.function_grouplist, 2},
            {R.string.my_public_list, R.drawable.function_public_list, 3},
            {R.string.find_favoritelist, R.drawable.function_favoritelist, 4},
            {R.string.zhaohu_release_space, R.drawable.function_release_space, 5},
            {R.string.auto_reply, R.drawable.function_auto_reply, 6},
    };
    /**
     * Open ids chosen in the picker, kept from the request-2 result until the request-16 result
     * arrives; replaced on each new group selection.
     */
    private ArrayList<String> selectedUsers = new ArrayList<>();
    /**
     * Reused by getMenuItems, which empties and refills this same list on every call.
     */
    private List<FunctionMenuItem> menuItems = new ArrayList<>();
    /**
     * Set by the dialog's cancel listener; together with groupCreatePending it decides whether a
     * finished creation opens the new group.
     */
    private boolean groupCreateCancelled = false;
    private boolean groupCreatePending;

    @Override
    public void setActor(FunctionMenuContract.View2 view) {
        setView(view);
    }

    public void setView(FunctionMenuContract.View2 view) {
        this.view = view;
    }

    @Override
    public void handleItemClick(FunctionMenuItem item) {
        // Types match the third column of menuTable; a type with no case, such as 7, does nothing.
        switch (item.getType()) {
            case 0:
                startCreateGroup();
                break;
            case 1:
                openCommonWebView();
                break;
            case 2:
                openGroupList();
                break;
            case 3:
                openPublicList();
                break;
            case 4:
                openFavoriteMessages();
                break;
            case 5:
                openSpaceClean();
                break;
            case 6:
                openAutoReply();
                break;
            case 8:
                openFlutterVote();
                break;
        }
    }

    @Override
    public void onClick(int id) {
        // Any other id is ignored.
        if (id == R.id.close_button) {
            view.getContext().finish();
        }
    }

    @Override
    public List<FunctionMenuItem> getMenuItems() {
        // Clearing first means repeated calls give one entry per table row rather than duplicates.
        menuItems.clear();
        for (int[] item : menuTable) {
            // Type 8 entries are only offered when the Flutter module is available
            if (item[2] == 8 && !FlutterChecker.isFlutterAvailable()) {
                continue;
            }
            FunctionMenuItem menuItem = new FunctionMenuItem();
            menuItem.setTitle(item[0]);
            menuItem.setIcon(item[1]);
            menuItem.setType(item[2]);
            menuItems.add(menuItem);
        }
        return menuItems;
    }

    private void startCreateGroup() {
        // Each menu action logs a business event with its own sub type before acting.
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.TOP_MENU_ITEMS).subType("01"));
        pickContactsForGroup();
    }

    private void openCommonWebView() {
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.TOP_MENU_ITEMS).subType("02"));
        String url = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.PP_LIST_URL);
        // A missing URL is replaced by an empty string, so the router always receives a non-null
        // value.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        try {
            // Opens the web page with authorize type 3 and transmit flag false; a RouterException
            // is only printed, so the tap then has no visible effect.
            PageRouter.getInstance().build("commonwebview").withString("URL", url).withInt("AUTHORIZE_TYPE", 3).withBoolean("TRANSMIT_FLAG", false).navigate(view.getContext());
        } catch (RouterException e) {
            e.printStackTrace();
        }
    }

    private void openFlutterVote() {
        // Checked again here because handleItemClick accepts type 8 no matter how the menu was
        // filtered; the user gets a toast instead of navigation.
        if (!FlutterChecker.isFlutterAvailable()) {
            ZHToast.create(this.view.getContext()).setText("该组件暂时不可用！").show();
            return;
        }
        try {
            PageRouter.getInstance().build("fluttervote").prepare().navigate(view.getContext());
        } catch (RouterException e) {
            e.printStackTrace();
        }
    }

    private void openAutoReply() {
        try {
            // Routes to the auto-reply screen registered under this same route name.
            PageRouter.getInstance().build("autoreplay").navigate(view.getContext());
        } catch (RouterException e) {
            e.printStackTrace();
        }
    }

    private void openGroupList() {
        try {
            // The task's attach callback sees which plugin handled the route; when it is the
            // plugin named find2GroupListInterceptor, a toast is shown to the user.
            PageRouter.getInstance().build("grouplist").withTask(new PluginTask() {
                @Override
                public void start() {
                }

                @Override
                public void attach(PluginHost pluginHost) {
                    if ("find2GroupListInterceptor".equals(pluginHost.getPlugin().getName())) {
                        ZHToast.create(view.getContext()).setText("用户未登录").setDuration(0).show();
                    }
                }
            }).navigate(view.getContext());
        } catch (RouterException e) {
            e.printStackTrace();
        }
    }

    private void openPublicList() {
        try {
            // Same pattern as the group list, keyed on the plugin named find2PublicList.
            PageRouter.getInstance().build("publiclist").withTask(new PluginTask() {
                @Override
                public void start() {
                }

                @Override
                public void attach(PluginHost pluginHost) {
                    if ("find2PublicList".equals(pluginHost.getPlugin().getName())) {
                        ZHToast.create(view.getContext()).setText("用户未登录").setDuration(0).show();
                    }
                }
            }).navigate(view.getContext());
        } catch (RouterException e) {
            e.printStackTrace();
        }
    }

    private void openFavoriteMessages() {
        SDKApi.inst().intoFavoriteMessages(view.getContext(), null);
    }

    private void openSpaceClean() {
        try {
            // Same pattern, keyed on the plugin named SpaceCleanInterceptor.
            PageRouter.getInstance().build("spaceclean").withTask(new PluginTask() {
                @Override
                public void start() {
                }

                @Override
                public void attach(PluginHost pluginHost) {
                    if ("SpaceCleanInterceptor".equals(pluginHost.getPlugin().getName())) {
                        ZHToast.create(view.getContext()).setText("用户未登录").setDuration(0).show();
                    }
                }
            }).navigate(view.getContext());
        } catch (RouterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, Intent data) {
        // Request 2 is the contact picker's result and request 16 the name editor's; a null Intent
        // stops the flow at either step.
        switch (requestCode) {
            case 2:
                if (data != null) {
                    // 16 is passed on so that the name editor's result comes back through the
                    // second case.
                    handlePickedUsers(data, 16);
                }
                break;
            case 16:
                if (data != null) {
                    String gName = data.getStringExtra("name");
                    String portraitId = data.getStringExtra("portraitID");
                    // Portrait size defaults to 0 when the editor returns none.
                    long portraitSize = data.getLongExtra("portraitSize", 0L);
                    createGroupFromSelection(gName, portraitId, portraitSize);
                }
                break;
        }
    }

    private void handlePickedUsers(Intent intent, final int requestCode) {
        ContactIntents.deliverSelectedOpenIds(intent, new ContactIntents.OpenIdCallback() {
            @Override
            public void onOpenIdsSelected(List<String> openIds) {
                // An empty or null selection ends the flow.
                if (ListUtils.isNullorEmpty(openIds)) {
                    return;
                }
                if (isDirectChat(openIds)) {
                    // A one-to-one selection opens a chat with the picked contact other than the
                    // current user; a failed lookup does nothing.
                    ZHOpenSDK.getManager(UserManager.class).fetchOpenUserInfo(directChatTarget(openIds), new ResultCallback<IUser>() {
                        @Override
                        public void onSuccess(IUser user) {
                            handleUser(user);
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {

                        }

                        private void handleUser(IUser user) {
                            ZhServiceLocator.getService(ChatNavigator.class).openSingleChatWithUserInfo(view.getContext(), user.getId());
                        }
                    });
                } else {
                    showGroupNameEditor(openIds, requestCode);
                }
            }
        });
    }

    /**
     * Chooses the other party of a one-to-one selection: for [me, bob], where me is the logged-in
     * user, it returns bob; in every other case, including [bob, me] and [bob], it returns the
     * first id.
     */
    private String directChatTarget(List<String> openIds) {
        Result<IUser> loginUser = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        if (openIds.size() == 2 && loginUser.isSuc() && TextUtils.equals(openIds.get(0), loginUser.result().getOpenId())) {
            return openIds.get(1);
        }
        return openIds.get(0);
    }

    private void createGroupFromSelection(String gName, String portraitId, long portraitSize) {
        // A group needs more than one stored id and a name; exactly one id opens a single chat
        // instead, and an empty selection, or several ids with a null name, does nothing.
        if (selectedUsers.size() > 1 && gName != null) {
            createGroup(selectedUsers, gName, portraitId, portraitSize);
        } else if (selectedUsers.size() == 1) {
            ZhServiceLocator.getService(ChatNavigator.class).openSingleChatByOpenId(view.getContext(), selectedUsers.get(0));
        }
    }

    private void pickContactsForGroup() {
        // The picker starts with the current user preselected; if the login user cannot be read,
        // no picker opens.
        Result<IUser> loginUser = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        List<IUser> selectedUsers = new ArrayList<>();
        if (loginUser.isSuc()) {
            selectedUsers.add(loginUser.result());
            // 1000 is passed as the picker's maximum selection count.
            Intent intent = ContactIntents.buildContactIntentWithMaxCount(selectedUsers, 1000L, view.getContext());
            try {
                view.getContext().startActivityForResult(intent, 2);
            } catch (Exception e) {
                // If the picker activity cannot be started, a fallback intent is built with the
                // same preselection and started with the same request code 2.
                Intent it = loginUser.isSuc() ?
                        ContactIntents.buildHailIntent(selectedUsers, view.getContext()) :
                        ContactIntents.buildHailIntent(null, view.getContext());
                view.getContext().startActivityForResult(it, 2);
            }
        }
    }

    // A single contact, or the current user plus one contact, means a one-to-one chat
    private boolean isDirectChat(List<String> openIds) {
        Result<IUser> loginUser = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        IUser user = null;
        if (loginUser.isSuc()) {
            user = loginUser.result();
        }
        // Example: [bob] is direct, and [me, bob] is direct when me is the logged-in user; [bob,
        // carol] or any three ids go to the group editor, as does [me, bob] when the login user
        // cannot be read.
        return (openIds.size() == 1) || (openIds.size() == 2 && user != null && openIds.contains(user.getOpenId()));
    }

    private void showGroupNameEditor(List<String> openIds, final int requestCode) {
        Result<IUser> loginUser = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        // Stored for createGroupFromSelection, which runs when the editor returns under the passed
        // request code.
        selectedUsers.clear();
        selectedUsers.addAll(openIds);
        if (loginUser.isSuc()) {
            // The default name starts with the current user's name; the other members' names
            // follow, each joined by 、.
            final StringBuilder names = new StringBuilder(loginUser.result().getName());
            // The default group name uses at most the first four members
            int size = openIds.size();
            if (size > 4) {
                size = 4;
            }
            List<String> leastOpenIds = new ArrayList<>();
            // Only the first four ids are examined and the current user is skipped, so [me, a, b,
            // c, d] fetches a, b and c, giving at most three names after the user's own.
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(openIds.get(i), loginUser.result().getOpenId())) {
                    continue;
                }
                leastOpenIds.add(openIds.get(i));
            }
            ZHOpenSDK.getManager(UserManager.class).fetchOpenUserInfos(leastOpenIds, new ResultCallback<UserInfoResult<String>>() {
                @Override
                public void onSuccess(UserInfoResult<String> userInfoResult) {
                    handleUserInfos(userInfoResult);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // A failed lookup still opens the editor, prefilled with only the current
                    // user's name.
                    startTextElementEdit(names.toString(), requestCode);
                }

                private void handleUserInfos(UserInfoResult<String> userInfoResult) {
                    List<IUser> users = userInfoResult.getUsers();
                    for (IUser user : users) {
                        names.append("、").append(user.getName());
                    }
                    startTextElementEdit(names.toString(), requestCode);
                }
            });
        }
    }

    private void startTextElementEdit(String text, int requestCode) {
        Intent intent = new Intent(view.getContext(), TextElementEditActivity.class);
        // The editor receives type 4100 and the default name; its result is read under request 16
        // for name, portraitID and portraitSize.
        intent.putExtra("type", 4100);
        intent.putExtra("name", text);
        view.getContext().startActivityForResult(intent, requestCode);
    }

    private void createGroup(List<String> openIds, String name, String portraitId, long portraitSize) {
        // Pending is set and cancel is cleared before the request, so flags left by an earlier
        // creation cannot block or trigger navigation.
        groupCreatePending = true;
        groupCreateCancelled = false;
        ZHOpenSDK.getManager(GroupManagerExt.class).createGroupWithOpenId(name, portraitId, portraitSize, openIds,
                new ResultCallback<CreateGroupResult>() {
                    @Override
                    public void onSuccess(CreateGroupResult result) {
                        handleCreateResult(result);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // Failure only dismisses the dialog and shows a toast; the stored
                        // selection stays as it is.
                        view.showCreateGroupFail();
                    }

                    private void handleCreateResult(CreateGroupResult result) {
                        view.showCreateGroupSuc();
                        // Only open the new group if the user did not cancel the dialog
                        if (!groupCreateCancelled && groupCreatePending) {
                            ZhServiceLocator.getService(ChatNavigator.class).openGroupChat(view.getContext(), result.getGroup().getId());
                        }
                        // Cleared after handling, so the flag marks only a creation still in
                        // flight.
                        groupCreatePending = false;
                    }
                });
        // The wait dialog is cancelable; cancelling it only sets groupCreateCancelled, so the
        // request continues but its result no longer opens the group.
        view.showCreateGroupDialog(0, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                groupCreateCancelled = true;
            }
        });

    }
}
