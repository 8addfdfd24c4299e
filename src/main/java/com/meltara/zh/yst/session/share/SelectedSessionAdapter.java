/*
 * Shows, as a list of rows, the sessions already picked as forward targets, each with a portrait
 * and the forward name. getView reuses rows through a SelectedViewHolder kept in the view tag.
 * Each bind draws the row from the model, records the model, and asks the user or group manager
 * for info the model lacks. When a reply arrives, onInfoFetched checks that the holder still shows
 * a model with the same forward id, stores the result on that model and redraws the row. The list
 * is held by reference as passed to setSelectedModels, not copied.
 */
package com.meltara.zh.yst.session.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.viewsupport.ContactHeaderView;
import com.meltara.zh.yst.common.viewsupport.GroupPortraitView;
import com.meltara.zh.yst.message.MsgUtil;
import com.meltara.zh.yst.session.share.model.SelectedModel;

import java.util.ArrayList;
import java.util.List;

public class SelectedSessionAdapter extends BaseAdapter {

    /**
     * Used only to get a LayoutInflater when a new row must be inflated.
     */
    Context context;
    /**
     * Starts empty so getCount returns 0 before any list is set.
     */
    private List<SelectedModel> selectedModels = new ArrayList<>();

    public SelectedSessionAdapter(Context ctx) {
        context = ctx;
    }

    /**
     * The list must not be null, since getCount calls size on it; later changes the caller makes
     * to it show on the next redraw.
     */
    public void setSelectedModels(List<SelectedModel> models) {
        this.selectedModels = models;
    }

    @Override
    public int getCount() {
        return selectedModels.size();
    }

    @Override
    public Object getItem(int position) {
        return getSelectedModel(position);
    }

    public SelectedModel getSelectedModel(int position) {
        return selectedModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectedViewHolder holder;
        // A recycled view without a tag is inflated afresh rather than cast, so the cast below
        // only sees views this adapter tagged.
        if (null == convertView || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_dialog_session, null);
            holder = new SelectedViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SelectedViewHolder) convertView.getTag();
        }
        // Runs on every call, so a recycled row always switches to the model at this position.
        holder.bind(selectedModels.get(position));
        return convertView;
    }

    // forward type 0 is a single user, 1 is a group
    private static void bindPortrait(SelectedModel session, GroupPortraitView portrait, ImageView avatar) {
        // A null model leaves both views as they were; a non-null model must return a non-null
        // session.
        if (session != null) {
            switch (session.getSession().getFwdType()) {
                case 1:
                    IGroup group = session.getGroup();
                    if (group != null) {
                        // The group portrait is set from the loaded group, or from the forward id
                        // while the group is still loading.
                        portrait.setupGroupPortrait(group.getId());
                    } else {
                        portrait.setupGroupPortrait(session.getSession().getFwdId());
                    }
                    // Only one of the two portrait views is visible at a time.
                    avatar.setVisibility(View.GONE);
                    portrait.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    IUser user = session.getUser();
                    if (user == null) {
                        avatar.setImageResource(R.drawable.default_portrait);
                    } else {
                        MsgUtil.setContactPortrait(avatar, user.getId(), R.drawable.default_portrait);
                    }
                    avatar.setVisibility(View.VISIBLE);
                    portrait.setVisibility(View.GONE);
                    break;
                // Unknown forward types only reset the avatar image and leave both visibilities
                // unchanged.
                default:
                    ZLog.D("error");
                    avatar.setImageResource(R.drawable.default_portrait);
                    break;
            }
        }
    }

    /**
     * Finds the three views once per inflated row and remembers the last bound model, which reply
     * callbacks compare against.
     */
    class SelectedViewHolder {
        ContactHeaderView avatar;
        GroupPortraitView groupAvatar;
        TextView nameView;
        SelectedModel model;

        SelectedViewHolder(View itemView) {
            avatar = (ContactHeaderView) itemView.findViewById(R.id.session_list_item_avatar);
            groupAvatar = (GroupPortraitView) itemView.findViewById(R.id.session_list_item_group_avatar);
            nameView = (TextView) itemView.findViewById(R.id.multiforward_name);
        }

        /**
         * The model is recorded before the fetch starts, so a callback that runs at once still
         * compares against this model and not the previous one.
         */
        void bind(SelectedModel d) {
            this.bindclearName(d);
            this.model = d;
            fetchMissingInfo(d);
        }

        void bindclearName(SelectedModel d) {
            bindPortrait(d, groupAvatar, avatar);
            // The name always comes from the forward session, so a fetch changes only the
            // portrait, not the text.
            nameView.setText(d.getSession().getFwdName());
        }

        void fetchMissingInfo(SelectedModel selectedModel) {
            // Captured as final so each callback can report which forward id its reply is for.
            final long id = selectedModel.getSession().getFwdId();
            switch (selectedModel.getSession().getFwdType()) {
                case 1:
                    // Only an unloaded group is fetched; each bind of a model that is still
                    // without a group starts another request.
                    if (selectedModel.getGroup() == null) {
                        ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(id, new SimpleCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                onGroupLoaded((IGroup) data);
                            }

                            public void onGroupLoaded(IGroup group) {
                                // Type 1 here matches the group branch in onInfoFetched.
                                onInfoFetched(id, 1, group);
                            }
                        });
                    }
                    break;
                case 0:
                    if (selectedModel.getUser() == null) {
                        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(id, new SimpleCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                onUserLoaded((IUser) data);
                            }

                            public void onUserLoaded(IUser user) {
                                onInfoFetched(id, 0, user);
                            }
                        });
                    }
                    break;
                // Other forward types fetch nothing.
                default:
                    break;
            }
        }

        /**
         * Example: a row bound to forward id 7 starts a fetch, then is reused for id 9; when the
         * reply for 7 arrives the model id is 9, so it is dropped. A kept result stays on the
         * model, so later binds skip the fetch.
         */
        void onInfoFetched(long id, int type, Object info) {
            if (model != null && model.getSession().getFwdId() == id) {
                if (type == 0) {
                    model.setUser((IUser) info);
                } else if (type == 1) {
                    model.setGroup((IGroup) info);
                }
                // Redraws the portrait from the updated model.
                bindclearName(model);
            }
        }
    }

}
