/*
 * Lists a mix of departments, users, own teams and business groups for address selection. The item
 * type and the AddressSelectManager mode decide which rows show a check box. The constructor
 * copies the input, then records for each position whether it is selectable and counts those rows;
 * isAllSelected compares that count with the checked flags. A tap on a department box in "dept"
 * mode goes through selectOrg, which builds a join point and closure and hands them to
 * AppEventLogAspect. The closure calls onSelectOrgClicked, which updates the flags, the shared
 * selection map and the hosting activity, and returns a log map.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.model.bean.BusinessGroupBean;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.OwnContactsBean.OwnTeamBean;
import com.meldenix.amoffice.model.bean.UserBranchBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;
import com.meldenix.amoffice.ui.activity.addressbook.RespectiveAddressActivity;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.LogContextProvider;
import app.util2.LogInfo;
import app.util2.VacationHelper;
import app.aop.AppEventLogAspect;
import avatar.AvatarLoader;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class OrgAndUserAddressAdapter extends BaseAdapter implements LogContextProvider {
    /**
     * Static description of selectOrg, built once in the class initializer and reused for every
     * join point.
     */
    private static JoinPoint.StaticPart selectOrgStaticPart;
    /**
     * The AppEventLog annotation of selectOrg, found by reflection on first use and cached here.
     */
    private static Annotation selectOrgAnnotation;

    private Context context;
    private List<Object> items;
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    private SparseBooleanArray selectableStates = new SparseBooleanArray();// 可选项目state
    /**
     * Vacation data that getView passes to VacationHelper together with each user's getSapID
     * value.
     */
    private HashMap<String, VacationInfoBean> vacationInfos = new HashMap<>();
    private int selectableCount = 0;//所有可选总数

    private LayoutInflater inflater;
    /**
     * Id of the department whose members are shown. getView compares users' org ids with it to
     * choose which position and path to display.
     */
    private final String orgId;

    static {
        // Runs when the class loads, before any instance exists, so selectOrgStaticPart is set
        // before selectOrg can be called.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The signature records selectOrg's declaring class, its int and View parameter types, the
        // parameter names position and v, and its Map return type, all of which travel with each
        // join point.
        Factory factory = new Factory("OrgAndUserAddressAdapter.java", OrgAndUserAddressAdapter.class);
        selectOrgStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "selectOrg",
                "com.meldenix.amoffice.presenter.adapter.OrgAndUserAddressAdapter", "int:android.view.View",
                "position:v", "", "java.util.Map"), 286);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public LogInfo getAppLog() {
        // Gives the hosting context only when it implements LogInfo, and null otherwise.
        // onSelectOrgClicked calls getLogExtInfo on this result without a null check.
        if (context != null && (context instanceof LogInfo)) {
            return (LogInfo) context;
        }
        return null;
    }

    public OrgAndUserAddressAdapter(Context context, List<Object> list, String orgId) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.orgId = orgId;
        // Copies the list, so later changes to the caller's list do not alter the rows.
        items = new ArrayList<Object>();
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
        }
        selectableCount = 0;
        // Each position gets an unchecked flag and a selectable flag, decided once from the mode
        // at construction. Departments count only in "dept" mode. Users count unless the mode is
        // "send_card", or "hail_fwd" without single select. Teams and groups never count. Example:
        // in "dept" mode with two departments and three users, selectableCount ends at 5.
        for (int i = 0; i < items.size(); i++) {
            getCheckedStates().put(i, false);
            Object obj = items.get(i);
            if (obj instanceof OrgBean) {
                if(AddressSelectManager.getInstance().isMode("dept")){
                    // 选择部门模式下,每个部门都可选
                    selectableStates.put(i, true);
                    selectableCount++;
                } else {
                    selectableStates.put(i, false);
                }
            } else if (obj instanceof UsersBean) {
                if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
                    //查看是否单选
                    if (AddressSelectManager.getInstance().isSingleSelect()) {
                        selectableStates.put(i, true);
                        selectableCount++;
                    } else {
                        selectableStates.put(i, false);
                    }
                } else if (AddressSelectManager.getInstance().isMode("send_card")) {
                    selectableStates.put(i, false);
                } else {
                    selectableStates.put(i, true);
                    selectableCount++;
                }
            } else if (obj instanceof OwnTeamBean) {
                selectableStates.put(i, false);
            } else if (obj instanceof BusinessGroupBean) {
                // 群组设定为不可选
                selectableStates.put(i, false);
            }
        }
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Gives null only for an empty list; a position past the end still throws from the list.
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    public void addVacationInfos(HashMap<String, VacationInfoBean> vInfos) {
        // New entries overwrite old ones that share a key, and the list redraws only when a map
        // was passed.
        if (vInfos != null) {
            vacationInfos.putAll(vInfos);
            notifyDataSetChanged();// 刷新UI
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrgAndUserViewHolder holder;
        if (convertView == null) {
            holder = new OrgAndUserViewHolder();
            // Inflating against the parent without attaching lets the row's layout parameters come
            // from the list view.
            convertView = inflater.inflate(R.layout.adp_arg_and_user_org, parent, false);
            holder.argNameView = (TextView) convertView.findViewById(R.id.adp_direct_arg_name);
            holder.userNameView = (TextView) convertView.findViewById(R.id.adp_direct_user_name);
            holder.positionView = (TextView) convertView.findViewById(R.id.adp_direct_user_position);
            holder.pathView = (TextView) convertView.findViewById(R.id.adp_direct_user_path);
            holder.userLayout = (LinearLayout) convertView.findViewById(R.id.user_layout);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.adp_arg_and_user_cbox);
            // The check box drawable is set once, when a row is created, and is kept across
            // rebinds.
            holder.checkBox.setBackgroundDrawable(BitmapUtil.createCheckboxDrawable(context.getResources()));
            holder.changeRightIcon = (ImageView) convertView.findViewById(R.id.adp_direct_change_right);// 设定部门剪头
            holder.headImage = (ImageView) convertView.findViewById(R.id.aaau_img);// 人员头像
            holder.vacationIcon = (ImageView) convertView.findViewById(R.id.adp_direct_user_va_icon);// 休假icon

            convertView.setTag(holder);
        } else {
            holder = (OrgAndUserViewHolder) convertView.getTag();
        }

        // 判断是部门还是人员
        final Object obj = items.get(position);
        // Rows are recycled across item types, so each branch sets the name view, the user layout
        // and the check box again.
        if (obj instanceof OrgBean) {
            final OrgBean org = (OrgBean) obj;
            holder.argNameView.setVisibility(View.VISIBLE);
            holder.userLayout.setVisibility(View.GONE);

            // 设定部门名称
            String orgName;
            orgName = org.getGroupName();
            holder.argNameView.setText(orgName);

            if(AddressSelectManager.getInstance().isMode("dept")){
                //选择部门
                holder.checkBox.setVisibility(View.VISIBLE);

                // The box shows the stored flag for this position, which stays the source of truth
                // across recycling.
                holder.checkBox.setChecked(getCheckedStates().get(position));
                if (!org.isHasChild()) {// 没有下级，不显示设定剪头
                    holder.changeRightIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.changeRightIcon.setVisibility(View.VISIBLE);
                }
                // Setting a listener also makes the box clickable again after a user row on this
                // recycled view turned clicking off. The captured position is the row bound at
                // this moment.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectOrg(position,v);

                    }
                });
            } else {
                // 非选择部门模式下不显示Checkbox
                holder.checkBox.setVisibility(View.GONE);
                holder.changeRightIcon.setVisibility(View.VISIBLE);
            }
        } else if (obj instanceof UsersBean) {
            // 根据分类来确定是否显示Checkbox
            final UsersBean user = (UsersBean) obj;
            // User boxes are display only. Any listener a department row left is removed and
            // clicks are disabled, so the tick only follows checkedStates.
            holder.checkBox.setOnClickListener(null);
            holder.checkBox.setClickable(false);
            // Hidden first, because only the branch with a non-empty sap id calls VacationHelper,
            // which may show it again.
            holder.vacationIcon.setVisibility(View.GONE);
            // These three cases mirror the selectable rules applied in the constructor, so a
            // visible box always matches a selectable position.
            if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
                //查看是否单选 设置不同的显示逻辑
                if (AddressSelectManager.getInstance().isSingleSelect()) {
                    //是单选 显示checkbox
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(getCheckedStates().get(position));
                } else {
                    //多选 不显示checkbox
                    holder.checkBox.setVisibility(View.GONE);
                }
            } else if (AddressSelectManager.getInstance().isMode("send_card")) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(getCheckedStates().get(position));
            }

            // 人员不显示剪头
            holder.changeRightIcon.setVisibility(View.GONE);
            // 人员
            holder.argNameView.setVisibility(View.GONE);
            holder.userLayout.setVisibility(View.VISIBLE);

            // 设置昵[工号]别及其他
            String userName;

            // A group mailbox entry is recognised when its name contains the group_email string.
            // It shows its email id on the path line.
            if (user.getUserName().contains(context.getString(R.string.group_email))) {

                userName = user.getUserName();
                holder.userNameView.setText(userName);
                holder.pathView.setText(user.getEmailID());
                // 群组邮箱不显示职位和头像
                holder.positionView.setVisibility(View.GONE);
                holder.headImage.setVisibility(View.GONE);
            } else {

                if (!TextUtils.isEmpty(user.getSapID())) {
                    // Example: the name "Name" with the id "123" displays as "Name/123".
                    userName = user.getUserName() + "/" + user.getSapID();
                    holder.userNameView.setText(userName);
                    VacationHelper.setVacationIcon(vacationInfos, user.getSapID(), holder.vacationIcon);
                } else {
                    holder.userNameView.setText(user.getUserName());
                }

                List<UserBranchBean> orgGroup = user.getOtherOrgGroup();
                if(orgGroup != null && orgGroup.size() > 0){
                    // orgId must be non-null here. When the user's main org is not the viewed org,
                    // position and path come from the matching part-time entry. If no entry
                    // matches, the user's own position and path stay.
                    if(!orgId.equals(user.getOrgID())) {
                        holder.positionView.setText(user.getPosition());
                        holder.pathView.setText(user.getPathName());
                        // 兼职且主机构不是当前视图机构时，显示与当前视图机构对应的兼职信息
                        for(UserBranchBean orgBean : orgGroup){
                            // The first part-time entry whose org id equals the viewed one
                            // overrides the position and path set just above.
                            if(orgBean.getORGID().equals(orgId)){
                                holder.positionView.setText(orgBean.getPOSITION());
                                holder.pathView.setText(orgBean.getPATHNAME());
                                break;
                            }
                        }
                    } else {
                        holder.positionView.setText(user.getPosition());
                        holder.pathView.setText(user.getPathName());
                    }
                } else {
                    // 没有兼职机构时
                    holder.positionView.setText(user.getPosition());
                    holder.pathView.setText(user.getPathName());
                }

                // Shown again explicitly, because a group mailbox row may have hidden these on
                // this recycled view.
                holder.positionView.setVisibility(View.VISIBLE);
                holder.headImage.setVisibility(View.VISIBLE);
                bindAvatar(holder, user);
            }
        } else if (obj instanceof OwnTeamBean) {

            // Own-team rows reuse the department layout: a name only, with no box.
            OwnTeamBean group = (OwnTeamBean) obj;
            holder.argNameView.setVisibility(View.VISIBLE);
            holder.userLayout.setVisibility(View.GONE);
            holder.argNameView.setText(group.getGroupName());
            holder.checkBox.setVisibility(View.GONE);

        } else if (obj instanceof BusinessGroupBean) {

            // Business groups are shown like own teams, with a name and no box.
            BusinessGroupBean busGroup = (BusinessGroupBean) obj;
            holder.argNameView.setVisibility(View.VISIBLE);
            holder.userLayout.setVisibility(View.GONE);
            holder.argNameView.setText(busGroup.getGroupName());
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    // 选择/取消选择机构的实际逻辑，由日志切面环绕执行
    static final Map onSelectOrgClicked(OrgAndUserAddressAdapter adapter, int position, View v, JoinPoint joinPoint) {
        //行为日志打点-选择机构
        Map<String , String> logMap = adapter.getAppLog().getLogExtInfo();
        // The log map belongs to the hosting activity and is filled in place. The org id is
        // written before anything else, so it is present even when the limit check below returns
        // early.
        logMap.put("orgId", ((OrgBean)adapter.items.get(position)).getOrgid());

        // Toggles according to the stored flag, not the box's own state. This requires the context
        // to be a RespectiveAddressActivity that also implements LogInfo.
        if (adapter.getCheckedStates().get(position)) {
            // 该部门已被选中，则取消之
            adapter.getCheckedStates().put(position, false);
            ((CheckBox) v).setChecked(false);
            ((CheckBox)((RespectiveAddressActivity)adapter.context).findViewById(R.id.bt_select_all_ck)).setChecked(false);

            //从已选择的集合中移除
            AddressSelectManager.getInstance().getSelectedUsers().remove(((OrgBean)adapter.items.get(position)).getOrgid());

            // "N" marks a deselection in the log map.
            logMap.put("mode", "N");

        } else {
            //先判断是否已达上限
            if(AddressSelectManager.getInstance().isMaxReached()){
                // At the limit the flag stays false, no mode is written, and the list is refreshed
                // so the row is redrawn from the unchanged flag. The method then returns null
                // instead of the map.
                ToastUtil.showToast(adapter.context, adapter.context.getString(R.string.adress_limit));
                ((RespectiveAddressActivity)adapter.context).refreshAdapterAndUI();
                return null;
            }

            // 该部门未被选中，则选中之
            adapter.getCheckedStates().put(position, true);
            ((CheckBox) v).setChecked(true);
            // The select-all box mirrors whether every selectable row is now checked.
            if(adapter.isAllSelected()){
                ((CheckBox)((RespectiveAddressActivity)adapter.context).findViewById(R.id.bt_select_all_ck)).setChecked(true);
            } else {
                ((CheckBox)((RespectiveAddressActivity)adapter.context).findViewById(R.id.bt_select_all_ck)).setChecked(false);
            }

            //添加到已选择的集合中
            AddressSelectManager.getInstance().getSelectedUsers().put(((OrgBean)adapter.items.get(position)).getOrgid(), adapter.items.get(position));

            // "Y" marks a selection. The org id is also the key under which the department was
            // stored in the selection map.
            logMap.put("mode", "Y");
        }
        ((RespectiveAddressActivity)adapter.context).refreshAdapterAndUI();
        // The same map the activity supplied, now holding an orgId and a mode.
        return logMap;
    }

    /**
     * The annotation's value names the logged event. Any call to selectOrg goes through the aspect
     * rather than straight into onSelectOrgClicked.
     */
    @AppEventLog("SelectOrg")
    private Map<String, String> selectOrg(int position, View v) {
        try {
            // The join point carries the adapter as both this and target, with the boxed position
            // and the view as its arguments.
            JoinPoint joinPoint = Factory.makeJP(selectOrgStaticPart, this, this, Conversions.intObject(position), v);
            AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
            // The order adapter, position, view, join point must match the indexes that
            // SelectOrgClosure.run reads.
            Object[] state = {this, Conversions.intObject(position), v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SelectOrgClosure(state).linkClosureAndJoinPoint(69648);
            // Resolved through reflection on the first call, then reused from the static field.
            Annotation annotation = selectOrgAnnotation;
            if (annotation == null) {
                annotation = OrgAndUserAddressAdapter.class.getDeclaredMethod("selectOrg", int.class, View.class).getAnnotation(AppEventLog.class);
                selectOrgAnnotation = annotation;
            }
            // Whatever the aspect returns becomes this method's result. The closure is its only
            // route to onSelectOrgClicked.
            return aspect.logAppEvent(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable thrown) {
            // Any throwable leaves unchanged, checked or not, without being wrapped.
            throw rethrow(thrown);
        }
    }

    public class OrgAndUserViewHolder {
        TextView argNameView;
        TextView userNameView;
        TextView positionView;
        TextView pathView;
        LinearLayout userLayout;
        CheckBox checkBox;
        ImageView changeRightIcon;
        ImageView headImage;
        ImageView vacationIcon;
    }

    private void bindAvatar(OrgAndUserViewHolder holder, UsersBean user) {
        // AvatarLoader fills the image view for this user.
        AvatarLoader.showUserAvatar(holder.headImage, user);
    }

    /**
     * The live array. Callers that set flags here change what getView and isAllSelected see.
     */
    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    /**
     * The live array built in the constructor. Positions never written read as false.
     */
    public SparseBooleanArray getSelectableStates() {
        return selectableStates;
    }

    /**
     * The adapter's own copy of the items, returned directly.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * Fixed at construction, from the mode in effect at that time.
     */
    public int getSelectableCount() {
        return selectableCount;
    }

    /**
     * Counts true flags at keys 0 to size-1, the positions the constructor wrote, and compares the
     * count with selectableCount. Example: with selectableCount 3 and flags {0:true, 1:false,
     * 2:true, 3:true}, the count is 3, so it returns true. With no selectable rows and nothing
     * checked, 0 equals 0 and it also returns true.
     */
    public boolean isAllSelected(){
        boolean result = false;
        int count = 0;
        if(checkedStates != null && checkedStates.size() > 0){
            for(int i=0; i<checkedStates.size(); i++){
                if(checkedStates.get(i)){
                    count++;
                }
            }
        }
        if(count == selectableCount){
            result = true;
        }
        return result;
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception through without declaring or wrapping it.
        // The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
