/*
 * Shows assistant search results in a RecyclerView, either configuration entries (mode 0) or users
 * (mode 1, 2 or 5, chosen from the action type). When there are more than four results it appends
 * a footer row of view type 6. The mode field, set by setUserResults or setConfigResults, decides
 * which list getItemCount, getItemViewType and binding read, and it is also the view type of every
 * normal row. Clicks become Handler messages: 99 for a whole row, and 95 to 98 for the avatar,
 * email, tel and mobile areas of a user row, each carrying the clicked bean.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.ui.customview.CircleCropTransformation;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import avatar.AvatarLoader;

import java.util.List;

public class AssistantResultAdapter extends RecyclerView.Adapter<AssistantResultAdapter.AssistantResultViewHolder> {

    /**
     * View type of every non-footer row and selector of the data source: 0 reads configs, any
     * other value reads users.
     */
    private int mode;
    /**
     * Only the list that matches the current mode is read, so one setter must run before the
     * adapter is attached.
     */
    private List<UsersBean> users;
    private List<ConfigDataBean> configs;
    /**
     * Receives every click message; its owner interprets what, arg1 and obj.
     */
    private Handler handler;

    public AssistantResultAdapter(Handler handler) {
        this.handler = handler;
    }

    @Override
    public AssistantResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The footer is built in code: a full-width text view dp30 high, with centred,
        // half-transparent white text saying the list has reached its end.
        if(6 == viewType){
            TextView textView = new TextView(parent.getContext());
            itemView = textView;
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)parent.getContext().getResources().getDimension(R.dimen.dp30)));
            textView.setGravity(Gravity.CENTER);
            textView.setText("已经到底了");
            textView.setTextColor(Color.parseColor("#7fffffff"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.ts12));
        }else{
            // Type 0 inflates the configuration layout. Modes 1, 2 and 5 share the user layout,
            // whose contact areas bindUser shows or hides.
            itemView = viewType == 0
                    ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mo_assistant_answer_biz, parent, false)
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mo_assistant_answer_user, parent, false);
        }
        return new AssistantResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AssistantResultViewHolder holder, int position) {
        // The footer (type 6) gets no binding because its text is fixed when it is created.
        if(getItemViewType(position)==0){
            holder.bindConfig(configs.get(position));
        }else if(getItemViewType(position)!=6){
            holder.bindUser(users.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 7 users give 8 rows, the last being the footer; 4 users give exactly 4 rows and
        // no footer.
        int itemCount = mode == 0 ? configs.size() : users.size();
        //多于4个时末尾追加一项底部提示
        if(itemCount>4){
            return itemCount + 1;
        }else {
            return itemCount;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 7 results: getItemCount is 8, positions 0 to 6 return mode and position 7
        // returns 6.
        int size = mode == 0 ? configs.size() : users.size();
        //显示结果多余四行
        if(size > 4){
            //除最后一项外正常显示
            if(position<getItemCount()-1){
                return mode;
            }else {
                //是最后一项，显示底部提示
                return 6;
            }
        }else {
            return mode;
        }
    }

    public void setUserResults(List<UsersBean> users, String actionType) {
        // Phone actions pick mode 2, which hides email. Email and greeting actions pick mode 5,
        // which hides every contact area. Anything else picks mode 1, which shows them all. A null
        // actionType throws when the switch runs.
        switch (actionType) {
            case "callPhone":
            case "searchPhone":
                mode = 2;
                break;
            case "sendEmail":
            case "searchEmail":
            case "sayHello":
                mode = 5;
                break;
            default:
                mode = 1;
                break;
        }
        this.users = users;
        // A full refresh is needed because a mode change can alter every row's view type.
        notifyDataSetChanged();
    }

    public void setConfigResults(List<ConfigDataBean> configs) {
        mode = 0;
        this.configs = configs;
        notifyDataSetChanged();
    }

    class AssistantResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText;
        TextView summaryText;
        TextView detailText;
        TextView telText;
        TextView emailText;
        TextView mobileText;
        ViewGroup userContainer;
        ImageView avatar;
        ViewGroup telContainer;
        ViewGroup mobileContainer;
        ViewGroup emailContainer;
        TextView bizText;

        AssistantResultViewHolder(View itemView) {
            super(itemView);
            if(6 == getItemViewType()){
                return;
            }
            // findViewById returns null for IDs the inflated layout lacks, which is why the
            // listeners below are attached only to non-null views.
            titleText = itemView.findViewById(R.id.txt_result_title);
            detailText = itemView.findViewById(R.id.txt_result_detail);
            mobileText = itemView.findViewById(R.id.txt_result_mobile);
            emailText = itemView.findViewById(R.id.txt_result_email);
            summaryText = itemView.findViewById(R.id.txt_result_summary);
            telText = itemView.findViewById(R.id.txt_result_tel);
            bizText = itemView.findViewById(R.id.txt_result_biz);

            userContainer = itemView.findViewById(R.id.container_result_user);
            emailContainer = itemView.findViewById(R.id.container_email);
            mobileContainer = itemView.findViewById(R.id.container_mobile);
            telContainer = itemView.findViewById(R.id.container_tel);
            avatar = itemView.findViewById(R.id.img_avatar);
            // On a configuration row, a click sends 99 with the position in arg1 and the config as
            // obj. On a user row it sends 99 with only the user as obj.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getItemViewType() == 0){//配置
                        handler.obtainMessage(99, getAdapterPosition(), 0, configs.get(getAdapterPosition())).sendToTarget();
                    }else if(getItemViewType() != 6 ){//用户
                        handler.obtainMessage(99, users.get(getAdapterPosition())).sendToTarget();
                    }
                }
            });
            if(avatar!=null){
                avatar.setOnClickListener(this);
            }
            if(null!=emailContainer){
                emailContainer.setOnClickListener(this);
            }
            if(null!=telContainer){
                telContainer.setOnClickListener(this);
            }
            if(null!=mobileContainer){
                mobileContainer.setOnClickListener(this);
            }
        }

        /**
         * All three contact areas are made visible first because a recycled holder may still carry
         * visibility set for another mode.
         */
        void bindUser(UsersBean userBean) {
            mobileContainer.setVisibility(View.VISIBLE);
            telContainer.setVisibility(View.VISIBLE);
            emailContainer.setVisibility(View.VISIBLE);
            // With an SAP ID the title reads "Name/1001"; without one it shows the name alone.
            if (!TextUtils.isEmpty(userBean.getSapID())) {
                titleText.setText(String.format("%s/%s", userBean.getUserName(), userBean.getSapID()));
            } else {
                titleText.setText(userBean.getUserName());
            }

            if (TextUtils.isEmpty(userBean.getPosition())) {
                summaryText.setVisibility(View.GONE);
            } else {
                summaryText.setVisibility(View.VISIBLE);
                summaryText.setText(userBean.getPosition());
            }

            if (TextUtils.isEmpty(userBean.getPathName())) {
                detailText.setVisibility(View.GONE);
            } else {
                detailText.setVisibility(View.VISIBLE);
                detailText.setText(userBean.getPathName());
            }
            // Empty contact fields show a placeholder string, and onClick sends nothing for taps
            // on such fields.
            mobileText.setText(TextUtils.isEmpty(userBean.getMobile()) ? itemView.getContext().getText(R.string.bdvoice_result_user_no) : userBean.getMobile());
            emailText.setText(TextUtils.isEmpty(userBean.getEmailID()) ? itemView.getContext().getText(R.string.bdvoice_result_user_no) : userBean.getEmailID());
            telText.setText(TextUtils.isEmpty(userBean.getTel()) ? itemView.getContext().getText(R.string.bdvoice_result_user_no) : userBean.getTel());

            // Mode 2 hides only the email area, and mode 5 hides every contact area.
            if(mode == 3 || mode == 2){
                emailContainer.setVisibility(View.GONE);
            }else if(mode == 4){
                telContainer.setVisibility(View.GONE);
                mobileContainer.setVisibility(View.GONE);
            }else if(mode == 5){
                mobileContainer.setVisibility(View.GONE);
                telContainer.setVisibility(View.GONE);
                emailContainer.setVisibility(View.GONE);
            }
            AvatarLoader.showAvatar(avatar, userBean.getUserID());
        }

        /**
         * Configuration rows show the name in bizText and load the image URL into the avatar view,
         * cropped to a circle, with a placeholder until it loads. Clearing first drops any earlier
         * request on the recycled view.
         */
        void bindConfig(ConfigDataBean configBean){
            bizText.setVisibility(View.VISIBLE);
            bizText.setText(configBean.getName());
            Glide.clear(avatar);
            Glide.with(avatar.getContext())
                    .load(configBean.getImageUrl())
                    .transform(new BitmapTransformation[]{new CircleCropTransformation(avatar.getContext())})
                    .placeholder(R.drawable.default_config_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(avatar);
        }

        @Override
        public void onClick(View v) {
            {
                // Each branch reads the user again at getAdapterPosition() and sends nothing when
                // the tapped field is empty. Email sends 96, tel sends 97 and mobile sends 98,
                // each carrying the user bean.
                final int viewId = v.getId();
                if (viewId == R.id.container_email) {
                    if(!TextUtils.isEmpty(users.get(getAdapterPosition()).getEmailID())){
                        handler.obtainMessage(96, users.get(getAdapterPosition())).sendToTarget();
                    }
                } else if (viewId == R.id.container_tel) {
                    if(!TextUtils.isEmpty(users.get(getAdapterPosition()).getTel())){
                        handler.obtainMessage(97, users.get(getAdapterPosition())).sendToTarget();
                    }
                } else if (viewId == R.id.container_mobile) {
                    if(!TextUtils.isEmpty(users.get(getAdapterPosition()).getMobile())){
                        handler.obtainMessage(98, users.get(getAdapterPosition())).sendToTarget();
                    }
                } else if (viewId == R.id.img_avatar) {
                    //配置和底部提示项，头像点击按整项点击处理
                    if(getItemViewType() == 0 || getItemViewType() == 6){
                        itemView.performClick();
                    }else{
                        // An avatar tap on a user row sends 95 with the user.
                        handler.obtainMessage(95, users.get(getAdapterPosition())).sendToTarget();
                    }
                } else {
                }
            }

        }
    }
}
