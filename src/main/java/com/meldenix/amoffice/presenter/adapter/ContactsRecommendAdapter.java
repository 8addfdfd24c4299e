/*
 * Backs a RecyclerView of recommended contacts in which checked items are pinned at the front and
 * marked with a top icon. The adapter keeps its own list, and outside edit mode it forwards taps
 * and long presses by adapter position to a RecommendItemListener. setEditMode shows each row's
 * expand button and starts an ObjectAnimator that drives setRotation, so pinned rows wobble and
 * can be long-press dragged among pinned slots. The expand button pins or unpins an item by moving
 * or removing it within the list, and this goes through the app event log aspect with a map of
 * mode and user ID. After each drag, pin or unpin, the listener's refreshLocalStorageRecommendData
 * is called.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.ContactRecommendBean;
import com.meldenix.amoffice.model.bean.UserStatusBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;
import com.meldenix.amoffice.ui.fragment.ContactFragment;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import app.util2.LogContextProvider;
import app.util2.LogInfo;
import app.util2.SessionHelper;
import app.util2.VacationHelper;
import avatar.AvatarLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactsRecommendAdapter extends RecyclerView.Adapter<ContactsRecommendAdapter.ViewHolder> {
    private Activity activity;
    private List<UserStatusBean> recommendList = new ArrayList<>();
    private RecommendItemListener recommendItemListener;
    /**
     * Gates dragging, click forwarding, long clicks and expand-button visibility. Change it only
     * through setEditMode so that the buttons and the animator follow.
     */
    private boolean editMode;
    /**
     * Every holder ever created is added here and none is removed. Holders without a position are
     * skipped by the range check in setRotation.
     */
    private Set<ViewHolder> viewHolders = new HashSet<>();
    // 编辑模式下置顶联系人左右抖动的动画，通过 setRotation 驱动
    private ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", -2, 2);
    /**
     * Vacation details keyed by SAP ID. addVacationInfos merges new entries in, and nothing here
     * clears the map.
     */
    private HashMap<String, VacationInfoBean> vacationInfoMap = new HashMap<>();
    private ContactFragment fragment;

    /**
     * Copies the given rows and takes the activity from the fragment now, for use in inflation and
     * dialogs. The animator swings between -2 and 2 degrees every 200 ms, back and forth without
     * end, but only setEditMode(true) starts it.
     */
    public ContactsRecommendAdapter(ContactFragment context, List<UserStatusBean> recommendList) {
        if (recommendList != null && !recommendList.isEmpty()) {
            this.recommendList.addAll(recommendList);
        }

        this.activity = context.getActivity();
        this.fragment = context;
        rotationAnimator.setDuration(200);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.REVERSE);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Used for dragging only. getMovementFlags always passes 0 as the swipe flags, so no swipe
        // can start and onSwiped has nothing to do.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                // A drag starts on long press only in edit mode. Outside edit mode, long clicks go
                // to the listener instead.
                return editMode;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only pinned items in edit mode can be dragged, in all four directions. Every
                // other row gets 0 and cannot move.
                int position = viewHolder.getAdapterPosition();

                return editMode && position <= recommendList.size() && position >= 0
                        && recommendList.get(position).isChecked()
                        ? makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT | ItemTouchHelper.UP, 0)
                        : 0;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                // A move is accepted only onto a pinned slot, so pinned items reorder among
                // themselves and never enter the unpinned part. For example, with pinned A, B, C
                // and unpinned D, dragging A over C gives B, C, A, D, while dragging it over D is
                // refused.
                if (fromPosition >= 0 && toPosition <= recommendList.size() && toPosition >= 0
                        && recommendList.get(toPosition).isChecked()) {
                    recommendList.add(toPosition, recommendList.remove(fromPosition));
                    notifyItemMoved(fromPosition, toPosition);

                    return true;
                }

                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Runs when a drag ends. It rebinds every row so icons and tilt match the new
                // order, then asks the listener to persist that order.
                notifyDataSetChanged();
                if (recommendItemListener != null) {
                    recommendItemListener.refreshLocalStorageRecommendData();
                }
            }
        }).attachToRecyclerView(recyclerView);
    }

    /**
     * Replaces the contents in place, so the list object returned by getRecommendList stays the
     * same. A null argument is ignored, and an empty list clears all rows.
     */
    public void setRecommendList(List<UserStatusBean> recommendList) {
        if (recommendList != null) {
            this.recommendList.clear();
            notifyDataSetChanged();
            this.recommendList.addAll(recommendList);
            notifyDataSetChanged();
        }
    }

    /**
     * Entries with an existing SAP ID are overwritten and all others are kept. All rows are then
     * rebound so their vacation icons update.
     */
    public void addVacationInfos(HashMap<String, VacationInfoBean> vacationInfoBeanList) {
        if (vacationInfoBeanList != null) {
            vacationInfoMap.putAll(vacationInfoBeanList);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the entry by the SAP ID of the row's user. Returns null when the row bean, its user
     * or a matching entry is missing; the position must lie within the list.
     */
    public VacationInfoBean getVacationInfo(int position) {

        UserStatusBean currUserStatus = recommendList.get(position);
        if (currUserStatus != null) {
            UsersBean currUser = currUserStatus.getUser();
            if (currUser != null) {

                return vacationInfoMap.get(currUser.getSapID());
            }
        }

        return null;
    }


    /**
     * Returns the live internal list, not a copy, and the drag and pin actions reorder this same
     * list.
     */
    public List<UserStatusBean> getRecommendList() {
        return recommendList;
    }


    /**
     * 获取置顶人员的userId，以逗号分隔
     */
    public String getSelectedUserIds() {
        // Example: pinned users u1 and u3 with unpinned u2 give "u1,u3". With nobody pinned, or
        // with an empty list, the result is an empty string.
        String ystId = "";
        if (recommendList != null && !recommendList.isEmpty()) {
            StringBuilder id = new StringBuilder();

            for (UserStatusBean user : recommendList) {
                if (user.isChecked()) {
                    id.append(user.getUser().getUserID()).append(",");
                }
            }

            if (id.length() == 0) {
                ystId = "";
            } else {
                ystId = id.subSequence(0, id.lastIndexOf(",")).toString();
            }

        }

        return ystId;
    }

    public List<ContactRecommendBean> getRecommendBeans() {
        // Wraps every row in list order, pinned or not.
        List<ContactRecommendBean> list = new ArrayList<>(recommendList.size());

        for (UserStatusBean item : recommendList) {
            list.add(new ContactRecommendBean(item));
        }

        return list;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        // Entering edit mode shows every expand button and starts the wobble, or resumes it if it
        // was paused earlier. Leaving edit mode hides the buttons, pauses the animator and sets
        // pinned rows back to 0 degrees.
        if (this.editMode) {
            for (ViewHolder holder : viewHolders) {
                if (holder.expandButton != null) {
                    holder.expandButton.setVisibility(View.VISIBLE);
                }
            }

            if (rotationAnimator.isStarted()) {
                rotationAnimator.resume();
            } else {
                rotationAnimator.start();
            }
        } else {
            for (ViewHolder holder : viewHolders) {
                if (holder.expandButton != null) {
                    holder.expandButton.setVisibility(View.GONE);
                }
            }

            rotationAnimator.pause();
            setRotation(0);
        }
    }

    @Keep
    public void setRotation(float rotation) {
        for (ViewHolder holder : viewHolders) {
            int position = holder.getAdapterPosition();

            if (position <= recommendList.size() && position >= 0
                    && recommendList.get(position).isChecked()) {
                holder.itemView.setRotation(position % 3 == 1 ? -rotation : rotation);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adp_contact_recommend_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        // Registered here so that setEditMode and setRotation can reach this holder's views later.
        viewHolders.add(viewHolder);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserStatusBean item = recommendList.get(position);
        UsersBean user = item.getUser();

        // Clears any tilt left over from the holder's previous item. While the wobble runs, the
        // next animator frame tilts the row again if this item is pinned.
        holder.itemView.setRotation(0);
        holder.nameView.setText(user.getUserName());
        AvatarLoader.showUserAvatar(holder.headImage, user);
        // Pinned rows show the top icon and a down arrow on the expand button, while unpinned rows
        // show an up arrow.
        holder.topIcon.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        holder.expandButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.expandButton.setImageResource(item.isChecked() ? R.drawable.ic_contact_down : R.drawable.ic_contact_up);
        VacationHelper.setVacationIcon(vacationInfoMap, user.getSapID(), holder.vacationStatusView);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item's current adapter position, none while a rebind is pending.
                if (recommendItemListener != null && !editMode && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    recommendItemListener.performRecommendItemClick(holder.getAdapterPosition());
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Outside edit mode the long click is consumed and forwarded to the listener. In
                // edit mode the method returns false and the event is left unconsumed.
                if (!editMode) {
                    if (recommendItemListener != null) {
                        recommendItemListener.performRecommendItemLongClick(holder.getAdapterPosition());
                    }

                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the ID, so an item's ID changes whenever a drag or a pin moves
        // it.
        return position;
    }

    @Override
    public int getItemCount() {
        return recommendList == null ? 0 : recommendList.size();
    }

    public void setRecommendItemListener(RecommendItemListener recommendItemListener) {
        this.recommendItemListener = recommendItemListener;
    }

    /**
     * Implemented by the owner. Clicks and long clicks receive adapter positions, and
     * refreshLocalStorageRecommendData is called after every drag, pin or unpin.
     */
    public interface RecommendItemListener {
        void performRecommendItemClick(int position);

        void performRecommendItemLongClick(int position);

        void refreshLocalStorageRecommendData();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements LogContextProvider {
        ViewGroup container;
        TextView nameView;
        ImageView headImage;
        ImageView vacationStatusView;
        ImageView topIcon;
        ImageButton expandButton;

        public ViewHolder(View itemView) {
            super(itemView);

            container = (ViewGroup) itemView.findViewById(R.id.ll_contact_recommend);
            nameView = (TextView) itemView.findViewById(R.id.contact_recommend_name);
            headImage = (ImageView) itemView.findViewById(R.id.contact_recommend_head_img);
            topIcon = (ImageView) itemView.findViewById(R.id.img_contact_top);
            vacationStatusView = (ImageView) itemView.findViewById(R.id.contact_vacation_status);
            expandButton = (ImageButton) itemView.findViewById(R.id.btn_contact_up_down);
            // Toggles pinning for the row's item. Unpinning an item whose count is -1 removes it
            // from the list, so a confirmation dialog comes first unless the current user has
            // ticked the "no longer remind" box. That choice is stored in shared preferences under
            // a key that includes the user's ID.
            expandButton.setOnClickListener(v -> {
                UserStatusBean item = recommendList.get(getAdapterPosition());
                if (item.isChecked()) {
                    boolean noLongerRemind = (boolean) SharedPrefUtils.getSharedPreference(MainApplication.getInstance(), "contact_no_longer_remind_del_my_user" + SessionHelper.getCurrentUser().getYstID(), false);
                    if (item.getCount() == -1 && !noLongerRemind) {
                        showCancelTopDialog(item);
                    } else {
                        cancelUserTop(item);
                    }
                } else {
                    doUserTop(item);
                }
            });
        }

        /**
         * Builds a non-cancelable dialog that names the user and is 4/5 of the display width, for
         * example 864 pixels on a 1080 pixel display. Only the positive button unpins the item.
         * The checkbox writes the preference key read by the expand button as soon as it changes,
         * even if the dialog is then closed with the negative button.
         */
        private void showCancelTopDialog(UserStatusBean item) {
            final AlertDialog dialog;
            Window window;
            WindowManager.LayoutParams lp;

            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_contact_cancel_top, null);
            dialog = new AlertDialog.Builder(activity, R.style.dialog_contact_cancel_top).setCancelable(false).setView(view).create();
            window = dialog.getWindow();
            lp = window.getAttributes();
            lp.width = activity.getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
            window.setAttributes(lp);


            ((TextView) view.findViewById(R.id.txt_message)).setText(activity.getString(R.string.alert_confirm_del_cur_contact, item.getUser().getUserName()));
            ((TextView) view.findViewById(R.id.txt_extra_message)).setText(activity.getString(R.string.alert_extra_del_cur_contact));
            view.findViewById(R.id.btn_positive).setOnClickListener(v -> {
                cancelUserTop(item);
                dialog.dismiss();
            });
            view.findViewById(R.id.btn_negative).setOnClickListener(v -> dialog.dismiss());
            ((CheckBox) view.findViewById(R.id.checkbox)).setOnCheckedChangeListener((b, c) -> SharedPrefUtils.putSharedPreference(MainApplication.getInstance(), "contact_no_longer_remind_del_my_user" + SessionHelper.getCurrentUser().getYstID(), c));

            dialog.show();
        }

        @AppEventLog("TopMyContact")
        private Map<String, String> doUserTop(UserStatusBean bean) {
            org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_doUserTop, this, this, bean);
            try {
                return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new ContactsRecommendAroundClosure(new Object[]{this, bean, ajc$jp}).linkClosureAndJoinPoint(69648),
                        ViewHolder.class.getDeclaredMethod("doUserTop", UserStatusBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
            } catch (Throwable ajc$t) {
                throw ContactsRecommendAdapter.<RuntimeException>ajc$sneaky(ajc$t);
            }
        }

        /**
         * Static description of the execution of doUserTop, with its parameter type and name and
         * its Map return type. Each call uses it to build a join point.
         */
        private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_doUserTop = new org.aspectj.runtime.reflect.Factory("ContactsRecommendAdapter.java", ViewHolder.class)
                .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ContactsRecommendAdapter.java", ViewHolder.class).makeMethodSig(2, "doUserTop", ViewHolder.class,
                new Class[]{UserStatusBean.class}, new String[]{"bean"}, new Class[0], Map.class), 0);

        /**
         * Static entry that takes the holder explicitly and delegates to its doUserTop_proceed.
         */
        static final Map<String, String> doUserTop_aroundBody0(ViewHolder _self, UserStatusBean bean, org.aspectj.lang.JoinPoint ajc$jp) {
            return _self.doUserTop_proceed(bean);
        }

        /**
         * Marks the item pinned and moves it to index 0. For example, an item at position 4 goes
         * first and rows 0 to 3 each shift down by one. Returns the log map with mode "do" and the
         * user's ID.
         */
        private Map<String, String> doUserTop_proceed(UserStatusBean bean) {
            topIcon.setVisibility(View.VISIBLE);
            expandButton.setImageResource(R.drawable.ic_contact_down);

            // Read before the list changes, because notifyItemMoved needs the old position.
            final int from = getAdapterPosition();

            bean.setChecked(true);
            recommendList.add(0, recommendList.remove(from));
            notifyItemMoved(from, 0);

            if (recommendItemListener != null) {
                recommendItemListener.refreshLocalStorageRecommendData();
            }
            Map<String, String> logMap = new HashMap<>();
            logMap.put("mode", "do");
            logMap.put("otherYstId", bean.getUser().getUserID());
            return  logMap;
        }


        /**
         * Follows the same route through the event log aspect as doUserTop, here for unpinning.
         */
        @AppEventLog("TopMyContact")
        private Map<String, String> cancelUserTop(final UserStatusBean item) {
            org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cancelUserTop, this, this, item);
            try {
                return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new ContactsRecommendAroundClosureB(new Object[]{this, item, ajc$jp}).linkClosureAndJoinPoint(69648),
                        ViewHolder.class.getDeclaredMethod("cancelUserTop", UserStatusBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
            } catch (Throwable ajc$t) {
                throw ContactsRecommendAdapter.<RuntimeException>ajc$sneaky(ajc$t);
            }
        }

        private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cancelUserTop = new org.aspectj.runtime.reflect.Factory("ContactsRecommendAdapter.java", ViewHolder.class)
                .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ContactsRecommendAdapter.java", ViewHolder.class).makeMethodSig(2, "cancelUserTop", ViewHolder.class,
                new Class[]{UserStatusBean.class}, new String[]{"item"}, new Class[0], Map.class), 0);

        /**
         * Static entry that takes the holder explicitly and delegates to its
         * cancelUserTop_proceed.
         */
        static final Map<String, String> cancelUserTop_aroundBody2(ViewHolder _self, UserStatusBean item, org.aspectj.lang.JoinPoint ajc$jp) {
            return _self.cancelUserTop_proceed(item);
        }

        /**
         * Items whose count is -1 are removed completely. Any other item is unpinned and moved
         * back among the unpinned rows. In both cases the listener persists the result, and the
         * log map carries mode "undo".
         */
        private Map<String, String> cancelUserTop_proceed(final UserStatusBean item) {
            final int from;

            if (item.getCount() != -1) {
                topIcon.setVisibility(View.GONE);
                expandButton.setImageResource(R.drawable.ic_contact_up);

                from = getAdapterPosition();
                // The default target is the last slot, which is used when no unpinned item has a
                // larger count.
                int to = recommendList.size() - 1;

                // 移到第一个计数更大的非置顶联系人之前
                for (int i = 0; i < recommendList.size(); i++) {
                    if (!recommendList.get(i).isChecked() && item.getCount() < recommendList.get(i).getCount()) {
                        // Uses i - 1 because the item is removed before it is inserted, which
                        // moves the later rows up by one. For example, with pinned A (count 5, at
                        // 0) and B, and unpinned C (10) and D (3), i is 2 at C, so to is 1 and the
                        // list becomes B, A, C, D.
                        to = i - 1;
                        break;
                    }
                }

                // Cleared only after the search, so the loop still treats the item itself as
                // pinned and skips it.
                item.setChecked(false);
                recommendList.add(to, recommendList.remove(from));
                notifyItemMoved(from, to);
            } else {
                // The position is taken before removal so that the removal notice names the
                // correct row.
                from = getAdapterPosition();
                recommendList.remove(item);
                notifyItemRemoved(from);
            }

            if (recommendItemListener != null) {
                recommendItemListener.refreshLocalStorageRecommendData();
            }
            Map<String, String> logMap = new HashMap<>();
            logMap.put("mode", "undo");
            logMap.put("otherYstId", item.getUser().getUserID());
            return  logMap;
        }

        /**
         * Supplies the activity and the owning fragment as the log context for this holder.
         */
        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public LogInfo getAppLog() {
            return fragment;
        }
    }

    /**
     * Rethrows any Throwable without declaring it. The cast to T is unchecked and erased, so
     * checked exceptions pass through unchanged.
     */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
