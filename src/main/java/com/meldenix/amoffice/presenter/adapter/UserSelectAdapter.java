/*
 * Renders user search results whose row actions depend on an integer mode set by setMode. getView
 * binds the name, position, path, phone and email text, loads the avatar, attaches click handlers
 * that pass the user to an ActionListener, and then shows or hides the email, phone and greeting
 * sections for the current mode. Handlers read the listener and mode fields when clicked, so both
 * can be set after binding, but a changed mode updates visibility only when the list redraws.
 * setUsers keeps the caller's list by reference and triggers that redraw.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.UsersBean;

import java.util.List;

import avatar.AvatarLoader;

public class UserSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Stored by reference from setUsers; null means no rows.
     */
    private List<UsersBean> users;
    private Context context;
    private ActionListener listener;
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call, so it
     * carries nothing between rows.
     */
    private ViewHolder2 holder;
    /**
     * Starts at 0, which takes the default branches below: no visibility changes, and a row click
     * opens the person detail.
     */
    private int mode;

    public UserSelectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setUsers(List<UsersBean> lists) {
        // The list is kept by reference, not copied, so later changes made by the caller show on
        // the next redraw.
        this.users = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list as well as an empty one, so the adapter can be attached before
        // setUsers is called.
        return users != null && users.size() > 0 ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users != null && users.size() > 0 ? users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            holder = new ViewHolder2();
            // With a null parent, the root's layout params from the XML are not applied, and the
            // ListView supplies default ones.
            convertView = inflater.inflate(R.layout.adp_bdsearch_user, null);
            holder.name = (TextView) convertView
                    .findViewById(R.id.adp_contact_user_name);
            holder.position = (TextView) convertView
                    .findViewById(R.id.adp_contact_user_position);
            holder.path = (TextView) convertView
                    .findViewById(R.id.adp_contact_user_path);
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.adp_user_small_head_img);
            holder.tel = (TextView) convertView.findViewById(R.id.adp_user_tel);
            holder.mobile = (TextView) convertView
                    .findViewById(R.id.adp_user_mobile);
            holder.email = (TextView) convertView
                    .findViewById(R.id.adp_user_email);
            holder.emailLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_bdsearch_user_email);
            holder.emailDivider = convertView
                    .findViewById(R.id.line_bdsearch_user_email);
            holder.phoneLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_bdsearch_user_phone);

            holder.phoneDivider = convertView
                    .findViewById(R.id.line_bdsearch_user_phone);
            holder.telLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_user_phone);
            holder.mobileLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_user_mobile);
            holder.hailLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_bdsearch_user_zhaohu);
            holder.helloTextLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_bdsearch_user_zhaohu_text);
            holder.helloVoiceLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_bdsearch_user_zhaohu_voice);
            holder.helloVideoLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_bdsearch_user_zhaohu_video);
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.ll_bdsearch_user);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // Final so that each click handler below acts on the user bound to this row at bind time;
        // a recycled row gets new handlers that replace the old ones.
        final UsersBean user = users.get(position);
        bindUser(holder, user);
        loadHeadImage(holder.headImage, user);
        // 职务
        if (!TextUtils.isEmpty(holder.position.getText())&& mode==2) {//邮箱与电话合并时显示职务
            holder.position.setVisibility(View.VISIBLE);
        } else {
            holder.position.setVisibility(View.GONE);
        }

        // 发邮件
        holder.emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handler checks the listener when clicked, so taps do nothing while it is
                // null.
                if (listener != null) {
                    listener.sendEmail(user);
                }
            }
        });
        // 手机打电话
        holder.mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Mobile and desk-phone taps share callTel; only the number passed differs,
                    // with the user ID as the second argument.
                    listener.callTel(user.getMobile(), user.getUserID());
                }
            }
        });
        // 座机号打电话
        holder.telLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.callTel(user.getTel(), user.getUserID());
                }
            }
        });
        // 文字打招呼
        holder.helloTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.sayHello(user);
                }
            }
        });
        // 语音打招呼
        holder.helloVoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.sayHelloByVoice(user);
                }
            }
        });
        // 视频打招呼
        holder.helloVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.sayHelloByVideo(user);
                }
            }
        });
        // 点击条目响应
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The whole-row action depends on the mode: 1 says hello, 5 sends email, 6
                    // opens the email detail, and any other value, including the initial 0 and
                    // modes 2 to 4, opens the person detail.
                    switch (mode) {
                        case 1:
                            listener.sayHello(user);
                            break;
                        case 5:
                            listener.sendEmail(user);
                            break;
                        case 6:
                            listener.checkEmail(user);
                            break;
                        default:
                            listener.turnToPersonDetail(user);
                            break;
                    }
                }
            }
        });
        //不同类型下的视图操作
        switch (mode) {
            // Each listed mode sets all five sections and the background explicitly, so a row
            // recycled from another mode is fully reset. The default branch changes nothing and
            // leaves whatever the layout or an earlier bind set.
            case 1:
                holder.emailLayout.setVisibility(View.GONE);
                holder.phoneLayout.setVisibility(View.GONE);
                holder.hailLayout.setVisibility(View.VISIBLE);
                holder.emailDivider.setVisibility(View.GONE);
                holder.phoneDivider.setVisibility(View.GONE);
                holder.container
                        .setBackgroundResource(R.drawable.bg_bdsearch_user_top);
                break;
            // Mode 2 shows email and phone together, with only the phone divider visible.
            case 2:
                holder.container
                        .setBackgroundResource(R.drawable.bg_bdsearch_user_top);
                holder.emailLayout.setVisibility(View.VISIBLE);
                holder.phoneLayout.setVisibility(View.VISIBLE);
                holder.hailLayout.setVisibility(View.GONE);
                holder.emailDivider.setVisibility(View.GONE);
                holder.phoneDivider.setVisibility(View.VISIBLE);
                break;
            // Modes 4 and 3 each show a single section, phone or email respectively, with no
            // dividers.
            case 4:
                holder.emailLayout.setVisibility(View.GONE);
                holder.phoneLayout.setVisibility(View.VISIBLE);
                holder.hailLayout.setVisibility(View.GONE);
                holder.emailDivider.setVisibility(View.GONE);
                holder.phoneDivider.setVisibility(View.GONE);
                holder.container
                        .setBackgroundResource(R.drawable.bg_bdsearch_user_top);
                break;

            case 3:
                holder.emailLayout.setVisibility(View.VISIBLE);
                holder.phoneLayout.setVisibility(View.GONE);
                holder.hailLayout.setVisibility(View.GONE);
                holder.emailDivider.setVisibility(View.GONE);
                holder.phoneDivider.setVisibility(View.GONE);
                holder.container
                        .setBackgroundResource(R.drawable.bg_bdsearch_user_top);
                break;
            // Modes 5 and 6 hide every action section and use the entity background, because the
            // row click itself performs the email action.
            case 5:
            case 6://内嵌系统邮件不显示邮件图标
                holder.emailLayout.setVisibility(View.GONE);
                holder.phoneLayout.setVisibility(View.GONE);
                holder.hailLayout.setVisibility(View.GONE);
                holder.emailDivider.setVisibility(View.GONE);
                holder.phoneDivider.setVisibility(View.GONE);
                holder.container
                        .setBackgroundResource(R.drawable.bg_bdsearch_user_entity);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * 设置用户数据及描述
     */
    private void bindUser(ViewHolder2 holder, UsersBean user) {

        // With a SapID the name reads "name/SapID", for example "Ann/10025"; otherwise it is the
        // plain name.
        if (!TextUtils.isEmpty(user.getSapID())) {
            String value = user.getUserName() + "/" + user.getSapID();
            holder.name.setText(value);
        } else {
            holder.name.setText(user.getUserName());
        }
        holder.position.setText(user.getPosition());
        holder.path.setText(user.getPathName());
        holder.tel.setText(user.getTel());
        holder.mobile.setText(user.getMobile());
        // All contact fields are filled even when their sections are hidden, so the text is
        // already in place whichever mode is active.
        holder.email.setText(user.getEmailID());
    }

    /**
     * 加载头像
     */
    private void loadHeadImage(ImageView headImage, UsersBean user) {
        AvatarLoader.showUserAvatar(headImage, user);
    }

    /**
     * 设置用户搜索模式
     */
    public void setMode(int mode) {
        // Does not notify: call it before setUsers, or refresh the list, for visibility to match.
        // Click handling uses the new mode at once.
        this.mode = mode;
    }

    /**
     * 回调
     */
    public void setListener(ActionListener listener) {
        // May be set or replaced at any time, since the handlers look it up on each click.
        this.listener = listener;
    }

    /**
     * Callbacks for row actions. Each receives the bound user, except callTel, which gets the
     * chosen number and the user ID.
     */
    public static interface ActionListener {
        /**
         * 打电话
         */
        void callTel(String tel, String userId);

        /**
         * 发邮件
         */
        void sendEmail(UsersBean user);

        /**
         * 打招呼
         */
        void sayHello(UsersBean user);

        /**
         * 打语音招呼
         */
        void sayHelloByVoice(UsersBean user);

        /**
         * 打视频招呼
         */
        void sayHelloByVideo(UsersBean user);

        /**
         * 查看邮件详情
         */
        void checkEmail(UsersBean user);
        /**
         * 查看人员详情
         */
        void turnToPersonDetail(UsersBean user);
    }

    /**
     * Cached child views, looked up once per inflated row and restored from the row's tag on
     * reuse.
     */
    static class ViewHolder2 {
        /**
         * 姓名
         */
        TextView name;
        /**
         * 职务
         */
        TextView position;
        /**
         * 地址
         */
        TextView path;
        /**
         * 办公电话
         */
        TextView tel;
        /**
         * 手机
         */
        TextView mobile;
        /**
         * 邮箱
         */
        TextView email;
        /**
         * 头像
         */
        ImageView headImage;
        /**
         * 邮件布局
         */
        RelativeLayout emailLayout;
        /**
         * 电话布局
         */
        RelativeLayout phoneLayout;
        /**
         * 电话布局
         */
        RelativeLayout telLayout;
        /**
         * 手机布局
         */
        RelativeLayout mobileLayout;
        /**
         * 招呼布局
         */
        RelativeLayout hailLayout;
        /**
         * 文字招呼布局
         */
        RelativeLayout helloTextLayout;
        /**
         * 语音招呼布局
         */
        RelativeLayout helloVoiceLayout;
        /**
         * 视频招呼布局
         */
        RelativeLayout helloVideoLayout;

        /**
         * 电话布局下面的分割线
         */
        View phoneDivider;
        /**
         * 邮箱布局下面的分割线
         */
        View emailDivider;
        /**
         * 人员主条纹
         */
        LinearLayout container;

    }
}
