/*
 * Builds the entries shown when picking contacts or departments, according to the selection mode
 * held by AddressSelectManager. buildList fills contactItems in order: fixed group headers, then
 * recommended contacts from a JSON string cached in shared preferences, the root org's sub-orgs or
 * users from the local user database, or a single entry for the root org. In "user" mode the list
 * is then refreshed from the server: the response replaces contactItems and is synced into the
 * local org tree. Progress and errors reach the caller's Handler as message codes 1, 3 and -1.
 * requestOrg and selectLocalOrg fill AddressSelectManager's root-org path, name and child flag
 * from the server or the local database. Entry types used here are 0 for people, 1 for groups and
 * orgs, and 2 for the selected root department.
 */
package addressbook;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.model.bean.AddressDataBean;
import com.meldenix.amoffice.model.bean.ContactRecommendBean;
import com.meldenix.amoffice.model.bean.ContactRecommendRepBean;
import com.meldenix.amoffice.model.bean.DirectAllBean;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.QueryOrgInfoBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.google.gson.Gson;

import app.db2.UserDatabaseHelper;
import app.util2.ResponseParser;
import app.util2.SessionHelper;
import app.util2.VacationHelper;
import avatar.MoApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactListBuilder {
    private MainApplication app;
    private Handler handler;
    private MoApi client;
    /**
     * Created lazily by addGroupHeaders and appended to on each call; buildList copies it into
     * contactItems.
     */
    public ArrayList<AddressDataBean> headerItems;
    /**
     * The list handed to sendList. It is created lazily in buildList and appended to there, and
     * fillFromDirect clears and refills it when the server answers.
     */
    public ArrayList<AddressDataBean> contactItems;
    /**
     * Rebuilt by each loadRecommend call: only cached recommendations whose local user has status
     * "A", sorted by PinYinComparator.
     */
    public ArrayList<AddressDataBean> recommendItems;
    /**
     * Set by the parse callbacks in parseDirectResponse and read right after
     * ResponseParser.parseBean returns; null means no error.
     */
    private String errorMsg;
    // "↑" sorts first, "#" sorts last, everything else alphabetically.
    public Set<String> indexLetters = new TreeSet<String>(new Comparator() {
        public int compare(Object left, Object right) {
            return compareStrings((String) left, (String) right);
        }
        // Worked cases: ("↑","A") gives -1; ("B","#") gives -1; ("#","↑") fails the first test and
        // returns 1 from the second. Equal strings return 0, so the TreeSet keeps one copy of each
        // initial.
        public int compareStrings(String pinYinFirst, String pinYinFirst2) {
            if (pinYinFirst.equals(pinYinFirst2)) {
                return 0;
            }
            if ("↑".equals(pinYinFirst) || "#".equals(pinYinFirst2)) {
                return -1;
            }
            if ("#".equals(pinYinFirst) || "↑".equals(pinYinFirst2)) {
                return 1;
            }
            return pinYinFirst.compareTo(pinYinFirst2);
        }
    });

    /**
     * The Handler receives every status message, and the single MoApi client serves both network
     * requests.
     */
    public ContactListBuilder(Handler handler) {
        app = MainApplication.getInstance();
        client = new MoApi();
        this.handler = handler;
    }

    /**
     * Appends to contactItems without clearing it. Headers always come first, then the
     * mode-specific entries. In "user" mode the list may later be replaced asynchronously.
     */
    public void buildList() {
        if (contactItems == null) {
            contactItems = new ArrayList<AddressDataBean>();
        }
        // Must run before the addAll, because headerItems is null until addGroupHeaders creates
        // it.
        addGroupHeaders();
        contactItems.addAll(headerItems);
        if (AddressSelectManager.getInstance().isMode("hail")
                || AddressSelectManager.getInstance().isMode("iptel")
                || AddressSelectManager.getInstance().isMode("hail_fwd")
                || AddressSelectManager.getInstance().isMode("send_card")
                || AddressSelectManager.getInstance().isMode("email")) {
            // Likewise fills and creates recommendItems before it is appended.
            loadRecommend();
            contactItems.addAll(recommendItems);
        }
        if (AddressSelectManager.getInstance().isMode("user")) {
            loadStaff();
        }
        if (AddressSelectManager.getInstance().isMode("dept")) {
            // Dept mode offers the root org itself as one type-2 entry tagged "↑".
            AddressDataBean item = new AddressDataBean();
            item.setType(2);
            item.setId(AddressSelectManager.getInstance().getRootOrgId());
            item.setName(AddressSelectManager.getInstance().getRootOrgName());
            item.setPinYinFirst("↑");
            contactItems.add(item);
        }
    }

    /**
     * Only meaningful after buildList, since contactItems is null before then.
     */
    public void sendList() {
        VacationHelper.queryAddressBatches(contactItems, handler);
    }

    /**
     * Shows cached data first. If the root org has child orgs, the list gets a "staff" entry
     * carrying the root org id (only when direct users also exist), followed by one entry per
     * child org. Otherwise it gets the direct users as type-0 entries.
     */
    private void loadStaff() {
        UserDatabaseHelper db = UserDatabaseHelper.getInstance(
            SessionHelper.getCurrentUser());
        List us = db.getDirectUsersInOrg(AddressSelectManager.getInstance()
                .getRootOrgId());
        List<OrgBean> os = db.getDirectOrgsInOrg(AddressSelectManager.getInstance()
                .getRootOrgId());

        if (os != null && os.size() > 0) {
            if (us != null && us.size() > 0) {
                AddressDataBean bean = new AddressDataBean();
                bean.setType(1);
                bean.setName(app.getString(R.string.cmb_staff));
                bean.setId(AddressSelectManager.getInstance()
                    .getRootOrgId());
                bean.setPinYinFirst("↑");
                contactItems.add(bean);
            }
            for (int i = 0; i < os.size(); i++) {
                AddressDataBean bean = new AddressDataBean();
                bean.setType(1);
                bean.setName(os.get(i).getGroupName());
                bean.setId(os.get(i).getOrgid());
                bean.setPinYinFirst("↑");
                contactItems.add(bean);
            }
        } else if (us != null) {
            for (int i = 0; i < us.size(); i++) {
                AddressDataBean bean = toAddressBean((UsersBean) us.get(i));
                contactItems.add(bean);
            }
        }

        // Handler protocol: an empty local list while online sends 1; a non-empty list sends 3
        // even offline. In both online cases a server refresh follows. Example: four cached
        // entries while offline sends 3 and no request. An empty list while offline sends nothing.
        boolean useNet = false;
        Callback<String> cb = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseBody = SessionHelper.getResponseBody(response);
                parseOrgResponse(responseBody);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                notifyRemoteError();
            }
        };
        if (contactItems.size() == 0) {
            if (NetworkUtils2.isNetworkConnecting(app)) {
                handler.sendEmptyMessage(1);
                useNet = true;
            }
        } else {
            handler.sendEmptyMessage(3);
            if (NetworkUtils2.isNetworkConnecting(app)) {
                useNet = true;
            }
        }
        if (useNet) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", AddressSelectManager.getInstance().
                getRootOrgId());
            // The reply goes to parseOrgResponse, and a transport failure goes to
            // notifyRemoteError.
            client.getSubOrgsByMap(cb, params);
        }
    }

    /**
     * Error messages carry what = -1 and the display text in obj.
     */
    private void notifyRemoteError() {
        Message msg = handler.obtainMessage();
        msg.what = -1;
        msg.obj = app.getString(R.string.request_remote_error);
        handler.sendMessage(msg);
    }

    /**
     * An empty body is treated like a transport failure. A parsed reply with no error sends 3 so
     * the handler redisplays the replaced contactItems; otherwise the parser's text is sent with
     * -1.
     */
    private void parseOrgResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            Message msg = handler.obtainMessage();
            msg.what = -1;
            msg.obj = app.getString(R.string.request_remote_error);
            handler.sendMessage(msg);
        } else {
            String error = parseDirectResponse(response);
            if (TextUtils.isEmpty(error)) {
                handler.sendEmptyMessage(3);
            } else {
                Message msg = handler.obtainMessage();
                msg.what = -1;
                msg.obj = error;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Reset first so an error from an earlier call cannot leak into this result.
     */
    private String parseDirectResponse(String responseBody) {
        errorMsg = null;
        ResponseParser.parseBean(responseBody, DirectAllBean.class, new ResponseParser.BeanCallback() {
                public void parseBeanIsSuccess(Object bean) {
                    handleSuccess((DirectAllBean) bean);
                }

                public void parseBeanIsFail(Object bean) {
                    handleFailure((DirectAllBean) bean);
                }

                public void parseBeanException(Exception e) {
                    errorMsg = app.getString(R.string.server_error_hint);
                }

                // Runs the database sync even when fillFromDirect produced no entries; that case
                // only records the "no org or user" message.
                public void handleSuccess(DirectAllBean bean) {
                    if (!fillFromDirect(bean)) {
                        errorMsg = app.getString(R.string.not_have_org_user);
                    }
                    UserDatabaseHelper db = UserDatabaseHelper.getInstance(
                        SessionHelper.getCurrentUser());
                    String orgId = AddressSelectManager.getInstance().
                        getRootOrgId();
                    db.syncOrgTree(orgId, bean);
                }

                // The server answered but reported failure, which is kept distinct from an
                // unparseable body (server_error_hint).
                public void handleFailure(DirectAllBean bean) {
                    errorMsg = app.getString(R.string.request_server_error);
                }
            });
        return errorMsg;
    }

    /**
     * Uses the same layout as loadStaff, but with server data, and clears contactItems first so
     * the cached entries are replaced rather than duplicated. Returns true when at least one entry
     * was added. Example: 0 orgs and 3 users give 3 type-0 entries and true; 2 orgs and 0 users
     * give 2 org entries, no staff entry, and true.
     */
    private boolean fillFromDirect(DirectAllBean bean) {
        if (bean == null) {
            return false;
        } else {
            List<OrgBean> os = bean.getOrgs();
            List<UsersBean> us = bean.getUsers();
            contactItems.clear();
            if (os != null && os.size() > 0) {
                if (us != null && us.size() > 0) {
                    AddressDataBean b = new AddressDataBean();
                    b.setType(1);
                    b.setName(app.getString(R.string.cmb_staff));
                    b.setId(AddressSelectManager.getInstance().
                        getRootOrgId());
                    b.setPinYinFirst("↑");
                    contactItems.add(b);
                }
                for (int i = 0; i < os.size(); i++) {
                    AddressDataBean b = new AddressDataBean();
                    b.setType(1);
                    b.setName(os.get(i).getGroupName());
                    b.setId(os.get(i).getOrgid());
                    b.setPinYinFirst("↑");
                    contactItems.add(b);
                }
            } else if (us != null) {
                for (int i = 0; i < us.size(); i++) {
                    contactItems.add(toAddressBean(us.get(i)));
                }
            }
            return (contactItems.size() > 0);
        }
    }

    /**
     * On a local hit, copies the org's path id, name and has-child flag into AddressSelectManager
     * and returns true. A miss leaves the manager untouched and returns false.
     */
    public boolean selectLocalOrg() {
        boolean local = false;
        UserDatabaseHelper db = UserDatabaseHelper.getInstance(
            SessionHelper.getCurrentUser());
        OrgBean org = db.getOrgById(AddressSelectManager.getInstance().
            getRootOrgId());
        if (org != null) {
            local = true;
            AddressSelectManager.getInstance().setPendingTag(org.getPathId());
            AddressSelectManager.getInstance().setRootOrgName(org.getGroupName());
            AddressSelectManager.getInstance().setConfirmed(org.isHasChild());
        }
        return local;
    }

    /**
     * The server-side counterpart of selectLocalOrg. When offline it sends -1 at once and makes no
     * request.
     */
    public void requestOrg() {
        Callback<String> cb = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseBody = SessionHelper.getResponseBody(response);
                parseQueryOrg(responseBody);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                handler.sendEmptyMessage(-1);
            }
        };
        if (!NetworkUtils2.isNetworkConnecting(
                MainApplication.getInstance())) {
            handler.sendEmptyMessage(-1);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("op", "getorg");
            params.put("id", AddressSelectManager.getInstance().
                    getRootOrgId());
            client.getUserQuery(cb, params);
        }
    }

    /**
     * Builds five header entries (ids G00001 to G00005, all type 1 and "↑"), but adds only those
     * the mode allows. Hail, iptel and send_card get org, parent group and personal contacts;
     * email adds the business group; hail_fwd adds the zhaohu group unless isHideGroup. Other
     * modes add none.
     */
    private void addGroupHeaders() {
        if (headerItems == null) {
            headerItems = new ArrayList<AddressDataBean>();
        }
        MainApplication app = MainApplication.getInstance();
        AddressDataBean orgHeader = new AddressDataBean();
        orgHeader.setType(1);
        orgHeader.setId("G00001");
        // Below the top level the org header names the current root org; at the top it uses the
        // generic R.string.cmb label.
        if (!AddressSelectManager.getInstance().isRootOrg()) {
            orgHeader.setName(AddressSelectManager.getInstance().getRootOrgName());
        } else {
            orgHeader.setName(app.getString(R.string.cmb));
        }
        orgHeader.setPinYinFirst("↑");
        AddressDataBean parentGroupHeader = new AddressDataBean();
        parentGroupHeader.setType(1);
        parentGroupHeader.setId("G00002");
        parentGroupHeader.setName(app.getString(R.string.parent_group));
        parentGroupHeader.setPinYinFirst("↑");
        AddressDataBean personContactHeader = new AddressDataBean();
        personContactHeader.setType(1);
        personContactHeader.setId("G00003");
        personContactHeader.setName(app.getString(R.string.person_contact));
        personContactHeader.setPinYinFirst("↑");
        AddressDataBean buzGroupHeader = new AddressDataBean();
        buzGroupHeader.setType(1);
        buzGroupHeader.setId("G00004");
        buzGroupHeader.setName(app.getString(R.string.buz_group));
        buzGroupHeader.setPinYinFirst("↑");
        AddressDataBean zhaohuGroupHeader = new AddressDataBean();
        zhaohuGroupHeader.setType(1);
        zhaohuGroupHeader.setId("G00005");
        zhaohuGroupHeader.setName(app.getString(R.string.zhaohu_group));
        zhaohuGroupHeader.setPinYinFirst("↑");
        if (AddressSelectManager.getInstance().isMode("hail")
            || AddressSelectManager.getInstance().isMode("iptel")) {
            headerItems.add(orgHeader);
            headerItems.add(parentGroupHeader);
            headerItems.add(personContactHeader);
        } else if (AddressSelectManager.getInstance().isMode("email")) {
            headerItems.add(orgHeader);
            headerItems.add(parentGroupHeader);
            headerItems.add(personContactHeader);
            headerItems.add(buzGroupHeader);
        } else if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
            headerItems.add(orgHeader);
            headerItems.add(parentGroupHeader);
            headerItems.add(personContactHeader);
            if (!AddressSelectManager.getInstance().isHideGroup()) {
                headerItems.add(zhaohuGroupHeader);
            }
        } else if (AddressSelectManager.getInstance().isMode("send_card")) {
            headerItems.add(orgHeader);
            headerItems.add(parentGroupHeader);
            headerItems.add(personContactHeader);
        }
    }

    /**
     * The cached recommendation JSON is stored per user under "contact_my_user" followed by the
     * YstID. A missing entry defaults to an empty string, which Gson parses to null, so the method
     * returns with an empty list and leaves indexLetters unchanged.
     */
    private void loadRecommend() {
        if (recommendItems == null) {
            recommendItems = new ArrayList<AddressDataBean>();
        }
        recommendItems.clear();

        String prefKey = "contact_my_user" + SessionHelper.getCurrentUser()
            .getYstID();
        String source = (String) SharedPrefUtils.getSharedPreference(
            MainApplication.getInstance(), prefKey, "");
        ContactRecommendRepBean repBean = new Gson().fromJson(source, ContactRecommendRepBean.class);
        if (repBean == null || repBean.getData() == null ||
                repBean.getData().getRecommendContacts() == null ||
                repBean.getData().getRecommendContacts().isEmpty()) {
            return;
        }
        for (ContactRecommendBean recommendBean : repBean.getData()
                .getRecommendContacts()) {
            if (recommendBean != null) {
                // Each recommendation is resolved against the local database, so contacts unknown
                // locally, or with a status other than "A" (checked case-insensitively), are
                // dropped.
                UserDatabaseHelper db = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
                UsersBean user = db.getUserById(recommendBean
                        .getYstID());
                if (user != null && "A".equalsIgnoreCase(user.getStatus())) {
                    AddressDataBean b = toAddressBean(user);
                    b.setType(0);
                    recommendItems.add(b);
                }
            }
        }
        // The index is rebuilt from recommended items only. Any initial that is not a single
        // uppercase A to Z letter is rewritten to "#"; for example "a" or "1" becomes "#".
        indexLetters.clear();
        for (int i = 0; i < recommendItems.size(); i++) {
            AddressDataBean b = recommendItems.get(i);
            if (!b.getPinYinFirst().matches("[A-Z]")) {
                b.setPinYinFirst("#");
                indexLetters.add("#");
            } else {
                indexLetters.add(b.getPinYinFirst());
            }
        }
        // Sorting after the rewrite puts all "#" entries last.
        Collections.sort(recommendItems, new PinYinComparator());
    }

    /**
     * On success only the first returned org is used, and message 1 is sent.
     */
    private void parseQueryOrg(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            handler.sendEmptyMessage(-1);
            return;
        }
        ResponseParser.parseBean(responseBody, QueryOrgInfoBean.class, new ResponseParser.BeanCallback() {
            public void parseBeanIsSuccess(Object bean) {
                handleSuccess((QueryOrgInfoBean) bean);
            }

            public void parseBeanIsFail(Object bean) {
                handleFailure((QueryOrgInfoBean) bean);
            }

            public void parseBeanException(Exception e) {
                handler.sendEmptyMessage(-1);
            }

            public void handleSuccess(QueryOrgInfoBean bean) {
                List<OrgBean> dataList = bean.getData();
                // A null or empty data list sends no message at all.
                if (dataList != null && dataList.size() > 0) {
                    AddressSelectManager.getInstance().setPendingTag(
                        bean.getData().get(0).getPathId());
                    AddressSelectManager.getInstance().setRootOrgName(
                        bean.getData().get(0).getGroupName());
                    AddressSelectManager.getInstance().setConfirmed(
                        bean.getData().get(0).isHasChild());
                    handler.sendEmptyMessage(1);
                }
            }

            public void handleFailure(QueryOrgInfoBean bean) {
                handler.sendEmptyMessage(-1);
            }
        });
    }

    // Orders items by pinyin initial: "↑" first, "#" last, letters in between.
    public class PinYinComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return compareItems((AddressDataBean) o1, (AddressDataBean) o2);
        }

        /**
         * TextUtils.equals treats two null initials as equal. Example: ("#","A") returns 1 and
         * ("A","C") returns a negative value. Ties return 0, and because Collections.sort is
         * stable, items with the same initial keep their insertion order.
         */
        public int compareItems(AddressDataBean fs, AddressDataBean fs2) {
            if (TextUtils.equals(fs.getPinYinFirst(), fs2.getPinYinFirst())) {
                return 0;
            }
            if ("↑".equals(fs.getPinYinFirst())
                    || "#".equals(fs2.getPinYinFirst())) {
                return -1;
            } else if ("#".equals(fs.getPinYinFirst())
                    || "↑".equals(fs2.getPinYinFirst())) {
                return 1;
            } else {
                return fs.getPinYinFirst().compareTo(fs2.getPinYinFirst());
            }
        }
    }

    /**
     * Copies back the same fields toAddressBean fills, except the entry type, which UsersBean is
     * not given here.
     */
    public UsersBean toUsersBean(AddressDataBean bean) {
        UsersBean user = new UsersBean();
        user.setUserID(bean.getId());
        user.setUserName(bean.getName());
        user.setPinYinFirst(bean.getPinYinFirst());
        user.setOrgID(bean.getOrgID());
        user.setPosition(bean.getPosition());
        user.setPathName(bean.getPathName());
        user.setSapID(bean.getSapID());
        user.setSp_Hash(bean.getSp_Hash());
        user.setGender(bean.getGender());
        user.setHailOpenID(bean.getHailOpenID());
        user.setOpenID(bean.getOpenID());
        user.setHailNO(bean.getHailNO());
        user.setMobile(bean.getMobile());
        user.setUserType(bean.getUserType());
        user.setEmailID(bean.getEmailID());
        user.setOtherOrgGroup(bean.getOtherOrgGroup());
        user.setIpTel(bean.getIpTel());
        user.setIpTelExt(bean.getIpTelExt());
        return user;
    }

    /**
     * Always marks the result as type 0, a person entry, which is how loadStaff and fillFromDirect
     * tell users from the type-1 org entries.
     */
    private AddressDataBean toAddressBean(UsersBean user) {
        AddressDataBean address = new AddressDataBean();
        address.setType(0);
        address.setId(user.getUserID());
        address.setName(user.getUserName());
        address.setPinYinFirst(user.getPinYinFirst());
        address.setOrgID(user.getOrgID());
        address.setPosition(user.getPosition());
        address.setPathName(user.getPathName());
        address.setSapID(user.getSapID());
        address.setSp_Hash(user.getSp_Hash());
        address.setGender(user.getGender());
        address.setHailOpenID(user.getHailOpenID());
        address.setOpenID(user.getOpenID());
        address.setHailNO(user.getHailNO());
        address.setMobile(user.getMobile());
        address.setUserType(user.getUserType());
        address.setEmailID(user.getEmailID());
        address.setOtherOrgGroup(user.getOtherOrgGroup());
        address.setIpTel(user.getIpTel());
        address.setIpTelExt(user.getIpTelExt());
        return address;
    }
}
