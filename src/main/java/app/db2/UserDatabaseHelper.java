/*
 * Keeps a per-user SQLite copy of the contact directory: organisations, accredit links between
 * organisations, users, users' posts in other organisations, personal groups and group membership.
 * getInstance hands out one helper whose database file is named DBNAME_PREFIX plus the given
 * user's YstID. Sync methods take lists fetched elsewhere and work inside one transaction. They
 * delete the local rows that a list no longer contains, then write the rest through saveUserBase
 * and the insert helpers. Read methods rebuild beans through readUser and attach each user's
 * other-organisation rows. One user row is shared by the organisation, group and ungrouped views
 * and carries a Y/N flag per source (ISORG, ISGROUP, ISNOGROUP), so in the group and ungrouped
 * paths losing a source clears its flag, or deletes the row when no other source flag is set; the
 * public data methods are synchronized and open the database themselves, and the private helpers
 * take that open database and must run inside such a call.
 */
package app.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.AccreditOrglistBean;
import com.meldenix.amoffice.model.bean.DirectAllBean;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.OwnContactsBean;
import com.meldenix.amoffice.model.bean.UserBranchBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.TextHelper;

import app.sort.OrgSortComparator;
import app.sort.UserOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * User相关信息的本地数据库帮助类
 */
public class UserDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared by every instance. The catch blocks log the exception with a message and let the
     * method return whatever its result variable still holds: false, null or an empty list.
     */
    private static final Logger LOG = Logger.getLogger(UserDatabaseHelper.class);

    /**
     * Data of the user this helper was built for. Its YstID names the database file, builds the
     * ungrouped group id "999_" + YstID and is stored as USERID on personal groups in
     * syncOwnTeams. It is set once in the constructor and never reassigned.
     */
    private CacheDataBean.UserDataBean userData;
    /**
     * The single helper handed out by getInstance. It is replaced, not updated, when another
     * user's data comes in, so a caller holding an older reference still works against the
     * previous user's database file.
     */
    private static UserDatabaseHelper instance;

    /**
     * Every database file name starts with this; the full name is the prefix plus the YstID, e.g.
     * YstID "u01" gives "amoffice_db_u01". getInstance rebuilds the same string to decide whether
     * the cached helper still matches.
     */
    private static final String DBNAME_PREFIX = "amoffice_db_";

    /**
     * 私有的构造方法
     */
    private UserDatabaseHelper(CacheDataBean.UserDataBean userData, String dbName, int version) {
        // Passes the application object as context and a null cursor factory, so the default
        // cursors are used. SQLiteOpenHelper opens nothing yet; the file is created or upgraded on
        // the first getReadableDatabase or getWritableDatabase call, and that is when onCreate or
        // onUpgrade runs.
        super(MainApplication.getInstance(), dbName, null, version);
        // Only its YstID is read by the methods below.
        this.userData = userData;
    }

    /**
     * 获得数据库帮助类单例对象
     */
    public static synchronized UserDatabaseHelper getInstance(CacheDataBean.UserDataBean userData) {
        // One helper is kept per logged-in user. A different YstID swaps in a helper for that
        // user's own database file. The match is made on the whole file name.
        if (null == instance) {
            instance = new UserDatabaseHelper(userData);
        } else {
            // getDatabaseName returns the name given to the constructor, so this compares the
            // cached file name with the one the given user would get. Example: cached
            // "amoffice_db_A" and a call with YstID "B" give different strings, and a new helper
            // replaces the cached one. The same YstID keeps the cached helper, and any other
            // change in userData is ignored. A null userData throws a NullPointerException.
            if (!(DBNAME_PREFIX + userData.getYstID()).equals(instance.getDatabaseName())) {
                instance = new UserDatabaseHelper(userData);
            }
        }
        return instance;
    }

    /**
     * 特有的构造方法，不允许外部使用
     */
    private UserDatabaseHelper(CacheDataBean.UserDataBean userData) {
        // Fixes the schema version at 10. SQLiteOpenHelper compares it with the version stored in
        // the file: a new file goes through onCreate, while a file at a lower version goes through
        // onUpgrade with oldVersion set to the stored value.
        this(userData, DBNAME_PREFIX + userData.getYstID(), 10);
    }

    //存储分组信息的表名称
    private static final String TABLENAME_GROUP = "OPRPSN_GROUP_INFO";
    //存储分组信息的列名称
    private static final String[] GROUP_COLUMNS = {
            "GROUP_ID", "GROUP_NAME",
            "USERID", "SHARE_FLAG", "GROUPORD",
            "CREATORID", "DESC",
            "PINYIN", "PINYINFIRST", "LASTSYNCTIME"
    };

    //建表语句
    private String createGroupTableSql = "create table " +
            TABLENAME_GROUP + "(" +
            GROUP_COLUMNS[0] + " CHARACTER(10) not null, " +
            GROUP_COLUMNS[1] + " VARCHAR(30) not null, " +
            GROUP_COLUMNS[2] + " CHARACTER(6), " +
            GROUP_COLUMNS[3] + " CHARACTER(1) not null default 'N', " +
            GROUP_COLUMNS[4] + " INTEGER, " +
            GROUP_COLUMNS[5] + " CHARACTER(6), " +
            GROUP_COLUMNS[6] + " VARCHAR(128), " +
            GROUP_COLUMNS[7] + " VARCHAR(80), " +
            GROUP_COLUMNS[8] + " CHARACTER(1), " +
            GROUP_COLUMNS[9] + " DATETIME, " +
            "constraint P_KEY_OPRGRP_1  primary key (" + GROUP_COLUMNS[0] + ")" +
            ")";

    //存储用户信息的表名称
    private static final String TABLENAME_USER = "CMBUSER_BASE_INFO";
    //存储用户信息的列名称
    private String[] userColumns = {
            "USERID", "USERNAME", "TEL", "PATHID", "PATHNAME", "POSITION", "MOBILE", "SAPID", "ORDERID",
            "ORGID", "EMAILID", "PINYIN", "PINYINFIRST", "ISORG", "ISGROUP", "ISNOGROUP",
            "SP_HASH", "BP_HASH", "GENDER", "WECHATNO", "HAILNO", "HAILOPENID", "OPENID", "USERTYPE",
            "STATUS", "IPTELUID", "IPTELEXT", "IPTEL", "IPTELSTATUS", "IPPHONE", "JOBDESC"};
    //建表语句
    private String createUserTableSql = "create table " +
            TABLENAME_USER + "(" +
            userColumns[0] + " CHARACTER(6) not null, " +
            userColumns[1] + " VARCHAR(30) not null, " +
            userColumns[2] + " VARCHAR(25), " +
            userColumns[3] + " VARCHAR(256), " +
            userColumns[4] + " VARCHAR(256), " +
            userColumns[5] + " VARCHAR(50), " +
            userColumns[6] + " VARCHAR(18), " +
            userColumns[7] + " CHARACTER(8), " +
            userColumns[8] + " INTEGER, " +
            userColumns[9] + " INTEGER, " +
            userColumns[10] + " VARCHAR(20), " +
            userColumns[11] + " VARCHAR(80), " +
            userColumns[12] + " CHARACTER(1), " +
            "LASTSYNCTIME DATETIME, " +
            userColumns[13] + " CHARACTER(1) not null default 'N', " +
            userColumns[14] + " CHARACTER(1) not null default 'N', " +
            userColumns[15] + " CHARACTER(1) not null default 'N', " +
            userColumns[16] + " VARCHAR(32), " +
            userColumns[17] + " VARCHAR(32), " +
            userColumns[18] + " CHARACTER(1), " +
            userColumns[19] + " VARCHAR(30), " +
            userColumns[20] + " BIGINT, " +
            userColumns[21] + " VARCHAR(30), " +
            userColumns[22] + " VARCHAR(30), " +
            userColumns[23] + " CHARACTER(1) default 'U', " +
            userColumns[24] + " CHARACTER(1) default 'A', " +
            userColumns[25] + " CHARACTER(64), " +
            userColumns[26] + " CHARACTER(32), " +
            userColumns[27] + " CHARACTER(32), " +
            userColumns[28] + " CHARACTER(1), " +
            userColumns[29] + " CHARACTER(1), " +
            userColumns[30] + " VARCHAR(1024), " +
            "constraint P_KEY_CMBUSER_1 primary key (" + userColumns[0] + ")" +
            ")";

    //存储用户同组关系信息的表名称
    private static final String TABLENAME_PSNGROUP_USER = "PSNGROUP_USER_RELATION";
    //存储用户同组关系信息的列名称
    private static final String[] PSNGROUP_USER_COLUMNS = {
            "GROUP_ID", "USER_ID", "CONTACTOR_ID", "USER_ORD", "LASTSYNCTIME"
    };
    //建表语句
    private String createPsnGroupUserSql = "create table " +
            TABLENAME_PSNGROUP_USER + "(" +
            PSNGROUP_USER_COLUMNS[0] + " CHARACTER(10) not null, " +
            PSNGROUP_USER_COLUMNS[1] + " CHARACTER(6), " +
            PSNGROUP_USER_COLUMNS[2] + " CHARACTER(20), " +
            PSNGROUP_USER_COLUMNS[3] + " INTEGER, " +
            PSNGROUP_USER_COLUMNS[4] + " DATETIME " +
            ")";

    //存储联系人信息的表名称
    private static final String TABLENAME_CONTACTOR = "CONTACTOR_INFO";
    //存储联系人信息的列名称
    private static final String[] CONTACTOR_COLUMNS = {
            "CONTACTOR_ID", "NAME", "GENDER", "EMAIL", "TITLE", "UNIT", "OFFICETEL", "MOBILE", "CREATOR_ID", "LASTSYNCTIME"
    };
    //建表语句
    private String createContactorSql = "create table " +
            TABLENAME_CONTACTOR + "(" +
            CONTACTOR_COLUMNS[0] + " CHARACTER(20) not null, " +
            CONTACTOR_COLUMNS[1] + " VARCHAR(30) not null, " +
            CONTACTOR_COLUMNS[2] + " CHARACTER(1), " +
            CONTACTOR_COLUMNS[3] + " VARCHAR(50) not null, " +
            CONTACTOR_COLUMNS[4] + " VARCHAR(20), " +
            CONTACTOR_COLUMNS[5] + " VARCHAR(20), " +
            CONTACTOR_COLUMNS[6] + " VARCHAR(25), " +
            CONTACTOR_COLUMNS[7] + " VARCHAR(18), " +
            CONTACTOR_COLUMNS[8] + " CHARACTER(6) not null, " +
            CONTACTOR_COLUMNS[9] + " DATETIME, " +
            "constraint P_KEY_CONTACTOR_1 primary key (" + CONTACTOR_COLUMNS[0] + ")" +
            ")";

    //存储本地用户兼岗关系的表名称
    private static final String TABLENAME_ORGGROUP_USER_OTHER = "ORGGROUP_USER_RELATION_OTHER";
    //存储本地用户兼岗关系的列名称
    private static final String[] ORGGROUP_USER_OTHER_COLUMNS = {
            "ORGID", "GROUP_ID", "USER_ID", "NAME", "PATHID", "PATHNAME", "POSITION", "USERORD", "LASTSYNCTIME"
    };
    //建表语句
    private String createOrgGroupUserOtherSql = "create table " +
            TABLENAME_ORGGROUP_USER_OTHER + "(" +
            ORGGROUP_USER_OTHER_COLUMNS[0] + " INTEGER not null, " +
            ORGGROUP_USER_OTHER_COLUMNS[1] + " CHARACTER(10) not null, " +
            ORGGROUP_USER_OTHER_COLUMNS[2] + " CHARACTER(6) not null, " +
            ORGGROUP_USER_OTHER_COLUMNS[3] + " VARCHAR(30) not null, " +
            ORGGROUP_USER_OTHER_COLUMNS[4] + " VARCHAR(256), " +
            ORGGROUP_USER_OTHER_COLUMNS[5] + " VARCHAR(256), " +
            ORGGROUP_USER_OTHER_COLUMNS[6] + " VARCHAR(50), " +
            ORGGROUP_USER_OTHER_COLUMNS[7] + " INTEGER, " +
            ORGGROUP_USER_OTHER_COLUMNS[8] + " DATETIME, " +
            "constraint P_ORGGROUP_USER_RELATION_OTHER  primary key (" + ORGGROUP_USER_OTHER_COLUMNS[1] + "," +
            ORGGROUP_USER_OTHER_COLUMNS[2] + ")" +
            ")";

    //存储机构信息的表名称
    private static final String TABLENAME_ORG = "ORG_GROUP_INFO";
    //存储机构信息的列名称
    private static final String[] ORG_COLUMNS = {
            "ORGID", "GROUPID", "GROUP_NAME", "FATHER_ORGID",
            "PATHID", "PATHNAME", "ORGEMAIL", "SORTID", "PINYIN", "HASCHILD", "PINYINFIRST", "LASTSYNCTIME"
    };
    //建表语句
    private String createOrgGroupSql = "create table " +
            TABLENAME_ORG + "(" +
            ORG_COLUMNS[0] + " INTEGER not null, " +
            ORG_COLUMNS[1] + " CHARACTER(10), " +
            ORG_COLUMNS[2] + " VARCHAR(30) not null, " +
            ORG_COLUMNS[3] + " INTEGER, " +
            ORG_COLUMNS[4] + " VARCHAR(256) not null default '/', " +
            ORG_COLUMNS[5] + " VARCHAR(256) not null, " +
            ORG_COLUMNS[6] + " VARCHAR(20), " +
            ORG_COLUMNS[7] + " INTEGER, " +
            ORG_COLUMNS[8] + " VARCHAR(128), " +
            ORG_COLUMNS[10] + " CHARACTER(1), " +
            ORG_COLUMNS[9] + " CHARACTER(1), " +
            ORG_COLUMNS[11] + " DATETIME, " +
            "constraint P_KEY_ORGGRP_1 primary key (" + ORG_COLUMNS[0] + ")" +
            ")";


    //存储机构派驻信息的表名称
    private static final String TABLENAME_ORGACCREDIT = "ORGACCREDIT";
    //存储机构派驻信息的列名称
    private static final String[] ORGACCREDIT_COLUMNS = {
            "ORGID", "ACCREDITORGID", "GROUPNAME", "PATHNAME", "SORT_ID", "LASTSYNCTIME"
    };
    //建表语句
    private String createOrgAccreditSql = "create table " +
            TABLENAME_ORGACCREDIT + "(" +
            ORGACCREDIT_COLUMNS[0] + " INTEGER not null, " +
            ORGACCREDIT_COLUMNS[1] + " INTEGER not null, " +
            ORGACCREDIT_COLUMNS[2] + " VARCHAR(30), " +
            ORGACCREDIT_COLUMNS[3] + " VARCHAR(256), " +
            ORGACCREDIT_COLUMNS[4] + " INTEGER not null, " +
            ORGACCREDIT_COLUMNS[5] + " DATETIME, " +
            "constraint P_KEY_ORGACCREDIT primary key (" + ORGACCREDIT_COLUMNS[0] + "," + ORGACCREDIT_COLUMNS[1] + ")" +
            ")";


    /**
     * Runs once, when the per-user database file is first created, and builds the full version-10
     * schema at once. A column added to a create string for new files therefore also needs a
     * matching ALTER block in onUpgrade for files that already exist, or those files will lack it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //创建表
        db.execSQL(createGroupTableSql);
        // The tables come before createIndexes because every index statement names one of them.
        // Their order among themselves does not matter to SQLite, since none of them declares a
        // foreign key.
        db.execSQL(createUserTableSql);
        db.execSQL(createPsnGroupUserSql);
        db.execSQL(createContactorSql);
        db.execSQL(createOrgGroupUserOtherSql);
        // ORG_GROUP_INFO declares PINYINFIRST before HASCHILD. insertOrgInfo names its columns, so
        // this physical order does not affect inserts.
        db.execSQL(createOrgGroupSql);
        db.execSQL(createOrgAccreditSql);

        //创建索引
        createIndexes(db);
    }

    /**
     * Every index here is plain, non-unique, ascending and on a single column. Uniqueness comes
     * only from the primary keys in the create statements. Several indexes line up with lookups
     * below: GROUP_ID and USER_ID on the membership table, USER_ID on the other-organisation table
     * and ORGID on the accredit table.
     */
    private void createIndexes(SQLiteDatabase db) {

        // Indexes GROUP_COLUMNS[8], which is the PINYINFIRST column of the group table.
        String createPsnGroupIndex_PinYin = "create index INDEX_PSNGP_PINYIN on " +
                TABLENAME_GROUP + " (" +
                GROUP_COLUMNS[8] + " ASC)";
        db.execSQL(createPsnGroupIndex_PinYin);

        // userColumns[7] is SAPID, the column that getUserById and the numeric search match on.
        String createUserIndex_SAPID = "create index INDEX_SAPID on " +
                TABLENAME_USER + " (" +
                userColumns[7] + " ASC)";
        db.execSQL(createUserIndex_SAPID);

        // userColumns[1] is USERNAME, the column the Chinese-text search branch matches with LIKE.
        String createUserIndex_UserName = "create index INDEX_USERNAME on " +
                TABLENAME_USER + " (" +
                userColumns[1] + " ASC)";
        db.execSQL(createUserIndex_UserName);

        // userColumns[12] is PINYINFIRST of the user table.
        String createUserIndex_Pinying = "create index INDEX_USER_PINYIN on " +
                TABLENAME_USER + " (" +
                userColumns[12] + " ASC)";
        db.execSQL(createUserIndex_Pinying);

        // GROUP_ID on the membership table; queryGroupUsers and the per-group link deletes filter
        // on it.
        String createPsnGpInfoIndex_GroupID = "create index INDEX_PSNGRP_R_1 on " +
                TABLENAME_PSNGROUP_USER + " (" +
                PSNGROUP_USER_COLUMNS[0] + " ASC)";
        db.execSQL(createPsnGpInfoIndex_GroupID);

        // USER_ID on the membership table; isUserReferencedByOtherGroup and the per-user link
        // deletes filter on it.
        String createPsnGpInfoIndex_UserPsnID = "create index INDEX_PSNGRP_R_2 on " +
                TABLENAME_PSNGROUP_USER + " (" +
                PSNGROUP_USER_COLUMNS[1] + " ASC)";
        db.execSQL(createPsnGpInfoIndex_UserPsnID);

        String createContractorIndex_CID = "create index INDEX_CONTACTOR_1 on " +
                TABLENAME_CONTACTOR + " (" +
                CONTACTOR_COLUMNS[0] + " ASC)";
        db.execSQL(createContractorIndex_CID);


        // USER_ID on the other-organisation table. It is the filter of queryOtherOrgRelations,
        // which runs once for most users that a read method returns.
        String createOrgGpUserIndex_userid = "create index INDEX_USER on " +
                TABLENAME_ORGGROUP_USER_OTHER + " (" +
                ORGGROUP_USER_OTHER_COLUMNS[2] + " ASC)";
        db.execSQL(createOrgGpUserIndex_userid);

        // ORG_COLUMNS[10] is PINYINFIRST of the organisation table.
        String createOrgGpIndex_PinYin = "create index INDEX_ORG_PINYIN on " +
                TABLENAME_ORG + " (" +
                ORG_COLUMNS[10] + " ASC)";
        db.execSQL(createOrgGpIndex_PinYin);

        // ORGID of the accredit table; syncOrgTree deletes by this column before it rewrites an
        // organisation's accredit rows.
        String createOrgAccreditIndex_orgId = "create index INDEX_ACCREDITORG on " +
                TABLENAME_ORGACCREDIT + " (" +
                ORGACCREDIT_COLUMNS[0] + " ASC)";
        db.execSQL(createOrgAccreditIndex_orgId);
    }

    /**
     * The steps are cumulative: each block runs when the stored version is at or below its number,
     * so an old file passes through every later block in order. Example: a file at version 4 runs
     * the blocks for 4 through 9, adding CREATORID and DESC to the group table and then
     * HAILOPENID, STATUS, the IPTEL and IPPHONE columns, JOBDESC and OPENID to the user table.
     * newVersion is not read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version-1 files lack SP_HASH and BP_HASH, the two hash columns that saveUserBase carries
        // over and updateUserHash writes.
        if (oldVersion <= 1) {
            String update_user_sphash_sql = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[16] + " VARCHAR(32)";
            db.execSQL(update_user_sphash_sql);

            String update_user_phash_sql = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[17] + " VARCHAR(32)";
            db.execSQL(update_user_phash_sql);
        }

        // Adds GENDER, WECHATNO and HAILNO, userColumns[18] to [20].
        if (oldVersion <= 2) {
            String update_gender_sql = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[18] + " CHARACTER(1)";
            db.execSQL(update_gender_sql);

            String update_wechatNo_sql = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[19] + " VARCHAR(30)";
            db.execSQL(update_wechatNo_sql);

            String update_hail_sql = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[20] + " BIGINT";
            db.execSQL(update_hail_sql);
        }

        // Existing rows take USERTYPE 'U' from the column default. Example: a version-3 file adds
        // the column here, every stored user becomes 'U', and the version-5 block below then
        // deletes them all.
        if (oldVersion <= 3) {
            String update_userType_sql = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[23] + " CHARACTER(1) DEFAULT 'U'";
            db.execSQL(update_userType_sql);
        }

        if (oldVersion <= 4) {
            String update_group_creator_sql = "alter table " +
                    TABLENAME_GROUP + " add column " +
                    GROUP_COLUMNS[5] + " CHARACTER(6) ";
            db.execSQL(update_group_creator_sql);

            String update_group_description_sql = "alter table " +
                    TABLENAME_GROUP + " add column " +
                    GROUP_COLUMNS[6] + " VARCHAR(128) ";
            db.execSQL(update_group_description_sql);
        }

        // Besides adding HAILOPENID, this step deletes every user row whose USERTYPE is 'U'. Other
        // tables keep their rows, and those users come back only when a later sync saves them
        // again.
        if (oldVersion <= 5) {
            String update_hailopenid_sql = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[21] + " VARCHAR(30)";
            db.execSQL(update_hailopenid_sql);

            // Link rows in the membership and other-organisation tables that point at these users
            // stay in place. The inner joins in queryGroupUsers and queryAccreditedUsers simply
            // leave them out of their results.
            db.execSQL(" delete from " + TABLENAME_USER + " where " + userColumns[23] + "='U' ");
        }

        // STATUS gets default 'A' for the rows that already exist.
        if (oldVersion <= 6) {
            String update_userStatus_sql = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[24] + " CHARACTER(1) DEFAULT 'A'";
            db.execSQL(update_userStatus_sql);
        }

        // Adds userColumns[25] to [29], which are IPTELUID, IPTELEXT, IPTEL, IPTELSTATUS and
        // IPPHONE; here the last two take defaults 'A' and 'N'.
        if (oldVersion <= 7) {
            String update_VideoUserID_sql = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[25] + " CHARACTER(64)";
            db.execSQL(update_VideoUserID_sql);

            String update_VideoUserExten_sql = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[26] + " CHARACTER(32)";
            db.execSQL(update_VideoUserExten_sql);

            String update_VideoUserPhoneNum_sql = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[27] + " CHARACTER(32)";
            db.execSQL(update_VideoUserPhoneNum_sql);

            String update_VideoUserFlag_sql = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[28] + " CHARACTER(1) default 'A'";
            db.execSQL(update_VideoUserFlag_sql);

            String update_VideoIphone_sql = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[29] + " CHARACTER(1) default 'N'";
            db.execSQL(update_VideoIphone_sql);

            // Repeats the USERTYPE 'U' purge. Files that start at version 6 or 7 skipped the one
            // in the version-5 block and get it only here, while files at 5 or below run both.
            db.execSQL(" delete from " + TABLENAME_USER + " where " + userColumns[23] + "='U' ");
        }

        // Adds JOBDESC, userColumns[30], which buildUserValues and readUser map to the bean's
        // note.
        if (oldVersion <= 8) {
            String alter_add_column_jobdesc = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[30] + " VARCHAR(1024) ";
            db.execSQL(alter_add_column_jobdesc);
        }
        // Adds OPENID, userColumns[22]. It sits in the middle of userColumns, so array position
        // and upgrade order are unrelated.
        if (oldVersion <= 9) {
            String alter_add_column_openid = "alter table " +
                    TABLENAME_USER + " add column " +
                    userColumns[22] + " VARCHAR(30) ";
            db.execSQL(alter_add_column_openid);
        }
    }

    /**
     * 添加未分组联系人
     *
     * @param user 未分组联系人
     * @return true：添加成功；false：添加失败
     */
    public synchronized boolean addUngroupedUser(UsersBean user) {
        // Saves the user as type 3 (ungrouped) and links it to the ungrouped group "999_" + YstID,
        // both in one transaction. It returns true only after the transaction is marked
        // successful. On an exception it logs, endTransaction rolls back and false comes back.
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                // saveUserBase sets ISNOGROUP to Y. For a user already stored, it also copies the
                // stored ORDERID into the bean, so the USER_ORD written below is the stored order
                // rather than the incoming one.
                saveUserBase(db, user, 3);

                //未分组联系人所在的分组编号
                String groupName = "999_" + userData.getYstID();
                // The membership table has no key. This check is what stops a second row for the
                // same user and group when the user is added twice.
                if (!isUserInGroup(db, groupName, user.getUserID())) {
                    ContentValues groupMemberValues = new ContentValues();
                    groupMemberValues.put(PSNGROUP_USER_COLUMNS[0], groupName);
                    groupMemberValues.put(PSNGROUP_USER_COLUMNS[1], user.getUserID());
                    groupMemberValues.put(PSNGROUP_USER_COLUMNS[2], "");
                    groupMemberValues.put(PSNGROUP_USER_COLUMNS[3], user.getOrderID());
                    // LASTSYNCTIME is written as epoch milliseconds into a DATETIME column, as in
                    // every other write in this class.
                    groupMemberValues.put(PSNGROUP_USER_COLUMNS[4], System.currentTimeMillis());
                    db.insert(TABLENAME_PSNGROUP_USER, null, groupMemberValues);
                }
                db.setTransactionSuccessful();
                result = true;
            }
        } catch (Exception e) {
            LOG.error("添加未分组联系人失败", e);
        } finally {
            if (db != null) {
                // endTransaction commits only if setTransactionSuccessful ran; after an exception
                // it rolls back. The database is then closed, so the next call reopens it.
                db.endTransaction();
                db.close();
            }
        }
        return result;
    }

    /**
     * 删除未分组联系人
     *
     * @param userId 用户编号
     * @return true：删除成功；false：删除失败
     */
    public synchronized boolean removeUngroupedUser(String userId) {
        // Removes the ungrouped source for one user. If ISNOGROUP is the user's only source flag,
        // the user row and its other-organisation rows are deleted; if the user also comes from an
        // organisation or a group, only ISNOGROUP is cleared. In both cases the link to "999_" +
        // YstID goes. A user not marked Y in ISNOGROUP is left untouched and the call still
        // returns true, while an id with no stored row ends in the catch and returns false.
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                UsersBean user = queryUser(db, userId);
                // The flags are read from the stored row, not from a caller's bean, so they
                // reflect what earlier syncs wrote.
                if ("Y".equals(user.getIsNoGroup())) {
                    if ("N".equals(user.getIsOrg())
                            && "N".equals(user.getIsGroup())) {
                        int deltedUserCount = db.delete(TABLENAME_USER, " USERID=? ", new String[]{userId});
                        LOG.info("删除单个未分组联系人，删除用户记录数[" + deltedUserCount + "]");

                        // The other-organisation rows go together with the user row, so no posts
                        // are left behind for a user who no longer exists.
                        int deletedOtherCount = db.delete(TABLENAME_ORGGROUP_USER_OTHER, " " + ORGGROUP_USER_OTHER_COLUMNS[2] + "=? ", new String[]{userId});
                        LOG.info("删除单个未分组联系人，删除用户的兼岗信息记录数[" + deletedOtherCount + "]");
                    } else {
                        ContentValues updateValues = new ContentValues();
                        updateValues.put(userColumns[15], "N");
                        int updatedCount = db.update(TABLENAME_USER, updateValues, " USERID=? ", new String[]{userId});
                        LOG.info("删除单个未分组联系人，更新用户标示记录数[" + updatedCount + "]");
                    }
                    // The link is matched on both user id and the ungrouped group id, so the
                    // user's personal-group links stay intact.
                    int deletedCount = db.delete(TABLENAME_PSNGROUP_USER, " " + PSNGROUP_USER_COLUMNS[1] + "=? and " + PSNGROUP_USER_COLUMNS[0] + "=? ", new String[]{userId, "999_" + userData.getYstID()});
                    LOG.info("删除单个未分组联系人，删除关联关系记录数[" + deletedCount + "]");
                }
                db.setTransactionSuccessful();
                result = true;
            }
        } catch (Exception e) {
            LOG.error("删除未分组联系人失败", e);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return result;
    }


    /**
     * 同步未分组联系人，未分组联系人会全部替换
     *
     * @param unGrouped 未分组联系人列表
     * @return true：同步成功；false：同步失败
     */
    public synchronized boolean syncUngroupedUsers(List<UsersBean> unGrouped) {
        // Replaces the whole ungrouped set with the given list. It first strips the ungrouped
        // source from every stored user: those with no other source are deleted and the rest have
        // ISNOGROUP cleared. It then drops every link to "999_" + YstID and saves and links each
        // listed user as type 3. getWritableDatabase is called before the try, so a failure to
        // open the database reaches the caller instead of returning false.
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                StringBuilder sqlPart = new StringBuilder(" exists (select 1 from ");
                sqlPart.append(TABLENAME_USER).append(" t where t.").append(userColumns[0])
                        .append("=").append(TABLENAME_ORGGROUP_USER_OTHER).append(".").append(ORGGROUP_USER_OTHER_COLUMNS[2]);
                sqlPart.append(" and ").append(userColumns[13]).append("=? and ")
                        .append(userColumns[14]).append("=? and ")
                        .append(userColumns[15]).append("=?) ");
                // These rows are removed first because the EXISTS test reads the user table; once
                // the next step deletes the users, their rows could no longer be matched. The
                // parameters N, N, Y bind ISORG, ISGROUP and ISNOGROUP in that order.
                int deletedOtherCount = db.delete(TABLENAME_ORGGROUP_USER_OTHER, sqlPart.toString(), new String[]{"N", "N", "Y"});
                LOG.info("同步未分组联系人，删除用户兼岗信息记录数[" + deletedOtherCount + "]");

                int deleteUserCount = db.delete(TABLENAME_USER, " " + userColumns[13] + "=? and " + userColumns[14] + "=? and " + userColumns[15] + "=? ", new String[]{"N", "N", "Y"});
                LOG.info("同步未分组联系人，删除用户记录数[" + deleteUserCount + "]");

                ContentValues userUnGplink = new ContentValues();
                userUnGplink.put(userColumns[15], "N");
                // Users kept because another flag is Y lose ISNOGROUP here. The ones in the new
                // list get it back through saveUserBase below.
                int updatedUserCount = db.update(TABLENAME_USER, userUnGplink, " " + userColumns[15] + "=? ", new String[]{"Y"});
                LOG.info("同步未分组联系人，更新用户标示记录数[" + updatedUserCount + "]");

                //清空未分组关联关系
                int deletedPsnGpCount = db.delete(TABLENAME_PSNGROUP_USER, " " + PSNGROUP_USER_COLUMNS[0] + "=? ", new String[]{"999_" + userData.getYstID()});
                LOG.info("同步未分组联系人，删除关联关系记录数[" + deletedPsnGpCount + "]");

                // A null list throws here, rolls the whole transaction back and returns false. An
                // empty list commits the clean-up above and leaves no ungrouped users.
                for (UsersBean user : unGrouped) {
                    saveUserBase(db, user, 3);

                    ContentValues groupMemberValues = new ContentValues();
                    // Links are inserted without the isUserInGroup check, because the delete above
                    // has already emptied this group. A user listed twice therefore gets two link
                    // rows.
                    groupMemberValues.put(PSNGROUP_USER_COLUMNS[0], "999_" + userData.getYstID());
                    groupMemberValues.put(PSNGROUP_USER_COLUMNS[1], user.getUserID());
                    groupMemberValues.put(PSNGROUP_USER_COLUMNS[2], "");
                    groupMemberValues.put(PSNGROUP_USER_COLUMNS[3], user.getOrderID());
                    groupMemberValues.put(PSNGROUP_USER_COLUMNS[4], System.currentTimeMillis());
                    db.insert(TABLENAME_PSNGROUP_USER, null, groupMemberValues);
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                LOG.error("同步未分组联系人失败", e);
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return result;
    }

    /**
     * 同步联系人和其它机构关系
     *
     * @param users 用户信息
     * @return 同步结果
     */
    public synchronized boolean syncUserOtherOrgs(List<UsersBean> users) {
        // Refreshes, for each listed user, the stored user row and that user's full set of
        // other-organisation rows. Each user is saved as type 1, so ISORG becomes Y while the
        // other flags are kept. A null or empty list commits an empty transaction and returns
        // true.
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                if (users != null && users.size() > 0) {
                    for (UsersBean user : users) {
                        //清空兼岗信息
                        StringBuilder sql = new StringBuilder(" exists(select 1 from ");
                        sql.append(TABLENAME_USER).append(" t ");
                        sql.append(" where t.userid=").append(TABLENAME_ORGGROUP_USER_OTHER).append(".").append(ORGGROUP_USER_OTHER_COLUMNS[2]);
                        sql.append(" and t.userid=?) ");
                        // The EXISTS clause matches the rows whose USER_ID is this id and whose
                        // user row is stored. The rows are then rebuilt from getOtherOrgGroup, so
                        // that list is taken as complete.
                        int deletedCount = db.delete(TABLENAME_ORGGROUP_USER_OTHER, sql.toString(), new String[]{user.getUserID()});
                        LOG.info("同步用户[" + user.getUserID() + "]，删除用户兼岗记录数[" + deletedCount + "]");

                        saveUserBase(db, user, 1);

                        List<UserBranchBean> others = user.getOtherOrgGroup();
                        if (others != null && others.size() > 0) {
                            for (UserBranchBean branch : others) {
                                // The values follow insertOrgRelation's column order: ORGID,
                                // GROUP_ID, USER_ID, NAME, PATHID, PATHNAME, POSITION, USERORD,
                                // LASTSYNCTIME. USER_ID comes from the branch bean, not from the
                                // outer user.
                                insertOtherOrgRelation(db, new Object[]{
                                        branch.getORGID(), branch.getGROUP_ID(), branch.getUSER_ID(), branch.getNAME(), branch.getPATHID(),
                                        branch.getPATHNAME(), branch.getPOSITION(), branch.getUSERORD(), System.currentTimeMillis()
                                });
                            }
                        }
                    }
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                LOG.error("同步用户信息失败", e);
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return result;
    }

    /**
     * 获取未分组联系人列表
     *
     * @return 未分组联系人列表
     */
    public synchronized List<UsersBean> getUngroupedUsers() {
        // Reads the ungrouped group through getGroupUsers, so members come with their
        // other-organisation rows and in USER_ORD, then PINYIN order.
        String groupId = "999_" + userData.getYstID();
        return getGroupUsers(groupId);
    }

    /**
     * 获取个人通讯录组
     *
     * @return 个人通讯录组列表
     */
    public synchronized List<OwnContactsBean.OwnTeamBean> getOwnTeams() {
        // Reads every stored personal group, ordered by GROUPORD, then SHARE_FLAG, then GROUP_ID.
        // LASTSYNCTIME is selected but not copied to the bean. It returns an empty list, never
        // null, when there are no rows or the query fails.
        List<OwnContactsBean.OwnTeamBean> result = new ArrayList<>();
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                c = db.query(TABLENAME_GROUP, GROUP_COLUMNS, null, null, null, null, " GROUPORD ASC, "+GROUP_COLUMNS[3]+" ASC, "+GROUP_COLUMNS[0]+" ASC ");
                if (c != null && c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {
                            OwnContactsBean.OwnTeamBean group = new OwnContactsBean.OwnTeamBean();
                            group.setGroupId(c.getString(c.getColumnIndex(GROUP_COLUMNS[0])));
                            group.setGroupName(c.getString(c.getColumnIndex(GROUP_COLUMNS[1])));
                            group.setSapID(c.getString(c.getColumnIndex(GROUP_COLUMNS[2])));
                            group.setShareFlag(c.getString(c.getColumnIndex(GROUP_COLUMNS[3])));
                            group.setGroupOrd(c.getInt(c.getColumnIndex(GROUP_COLUMNS[4])));
                            group.setCreatorId(c.getString(c.getColumnIndex(GROUP_COLUMNS[5])));
                            group.setDesc(c.getString(c.getColumnIndex(GROUP_COLUMNS[6])));
                            group.setPinYin(c.getString(c.getColumnIndex(GROUP_COLUMNS[7])));
                            group.setPinYinFirst(c.getString(c.getColumnIndex(GROUP_COLUMNS[8])));
                            result.add(group);
                        } while (c.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("查询本地个人通讯录组失败", e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 获取指定分组下的用户
     *
     * @param groupId 组编号
     * @return 用户
     */
    public synchronized List<UsersBean> getGroupUsers(String groupId) {
        // Returns an empty list for an unknown group or on failure. Each member is filled from its
        // user row and then gets its other-organisation rows; getOtherOrgGroup is null for a
        // member that has none.
        List<UsersBean> result = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                result = queryGroupUsers(db, groupId);
                for (UsersBean user : result) {
                    user.setOtherOrgGroup(queryOtherOrgRelations(db, user.getUserID()));
                }
            }
        } catch (Exception e) {
            LOG.error("查询本地通讯录组下的用户失败", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 获取直属机构下的直属机构
     *
     * @param pathOrgId 机构唯一编号
     * @return 直属机构
     */
    public synchronized List<OrgBean> getDirectOrgsInOrg(String pathOrgId) {
        // Merges the real children, whose FATHER_ORGID is this id, with the organisations
        // accredited to this one, then sorts the merged list with OrgSortComparator. Accredited
        // entries carry the accredit row's SORT_ID as sortId and a name ending in "(驻)".
        List<OrgBean> result = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                result.addAll(queryChildOrgs(db, pathOrgId));
                result.addAll(queryAccreditedOrgs(db, pathOrgId));
                Collections.sort(result, new OrgSortComparator());
            }
        } catch (Exception e) {
            LOG.error("查询本地机构下直属机构失败", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 获取直属机构下的直属联系人
     *
     * @param pathOrgId 机构唯一编号
     * @return 直属联系人
     */
    public synchronized ArrayList<UsersBean> getDirectUsersInOrg(String pathOrgId) {
        // Merges the users whose home ORGID is this organisation with the users holding an
        // other-organisation row for it, then sorts with UserOrderComparator. For the second
        // group, the orderID the comparator sees is that row's USERORD, not the user's own
        // ORDERID.
        ArrayList<UsersBean> result = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                result.addAll(queryOrgUsers(db, pathOrgId));
                result.addAll(queryAccreditedUsers(db, pathOrgId));
                Collections.sort(result, new UserOrderComparator());
            }
        } catch (Exception e) {
            LOG.error("查询本地机构下直属用户失败", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 同步个人通讯录组
     *
     * @param remoteGroups 服务器端用户个人通讯录组信息
     * @return 同步结果
     */
    public synchronized boolean syncOwnTeams(List<OwnContactsBean.OwnTeamBean> remoteGroups) {
        // Makes the stored personal groups match remoteGroups. Groups whose id is missing from the
        // remote list are removed with their links, and their members are cleaned up. Every remote
        // group is then insert-or-replaced. Membership of the groups that remain is not touched
        // here; syncGroupUsers handles it.
        boolean result = false;
        //读取本地个人通讯录组
        List<OwnContactsBean.OwnTeamBean> localGroups = getOwnTeams();
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            try {
                db.beginTransaction();

                //筛选出服务器端删除掉的分组
                List<OwnContactsBean.OwnTeamBean> removeGroups = new ArrayList<>();
                // Groups are matched by GROUP_ID in a nested loop. Example: local A, B, C and
                // remote B, C, D mark only A for removal; D is added by the insert loop further
                // down. A null remoteGroups throws inside the try and returns false.
                for (int i = 0; i < localGroups.size(); i++) {
                    boolean isExitsGroup = false;
                    for (int j = 0; j < remoteGroups.size(); j++) {
                        if (localGroups.get(i).getGroupId().equals(remoteGroups.get(j).getGroupId())) {
                            isExitsGroup = true;
                            break;
                        }
                    }
                    if (!isExitsGroup) {
                        removeGroups.add(localGroups.get(i));
                    }
                }

                //本地删除掉服务器端删除掉的分组
                if (removeGroups.size() > 0) {
                    for (OwnContactsBean.OwnTeamBean team : removeGroups) {
                        List<UsersBean> users = queryGroupUsers(db, team.getGroupId());
                        int deletedUserCount = 0;
                        int deletedOtherCount = 0;
                        int updatedUserCount = 0;
                        for (UsersBean user : users) {
                            // A member still linked to another group, not counting the ungrouped
                            // one, keeps its row and its ISGROUP flag. Otherwise, a member with
                            // neither ISORG nor ISNOGROUP is deleted together with its
                            // other-organisation rows, and a member with either flag only has
                            // ISGROUP set to N.
                            if (!isUserReferencedByOtherGroup(db, team.getGroupId(), user.getUserID())) {
                                if ("N".equals(user.getIsOrg()) && "N".equals(user.getIsNoGroup())) {
                                    deletedUserCount += db.delete(TABLENAME_USER, " userid=? ", new String[]{user.getUserID()});
                                    deletedOtherCount += db.delete(TABLENAME_ORGGROUP_USER_OTHER, " " + ORGGROUP_USER_OTHER_COLUMNS[2] + "=? ", new String[]{user.getUserID()});
                                } else {
                                    ContentValues updateValues = new ContentValues();
                                    updateValues.put(userColumns[14], "N");
                                    updatedUserCount += db.update(TABLENAME_USER, updateValues, " userid=? ", new String[]{user.getUserID()});
                                }
                            }
                        }
                        LOG.info("同步个人通讯录组[" + team.getGroupId() + "],删除用户记录[" + deletedUserCount + "], 删除用户兼岗记录[" + deletedOtherCount + "],更新用户记录["+updatedUserCount+"]");
                        // The links are deleted after the member loop because queryGroupUsers and
                        // the reference check above read them. The group's own row is deleted
                        // last.
                        int deletedCount = db.delete(TABLENAME_PSNGROUP_USER, " " + PSNGROUP_USER_COLUMNS[0] + "=? ", new String[]{team.getGroupId()});
                        LOG.info("同步个人通讯录组[" + team.getGroupId() + "]，删除用户与组关联关系记录[" + deletedCount + "]");
                        db.delete(TABLENAME_GROUP, " " + GROUP_COLUMNS[0] + "=? ", new String[]{team.getGroupId()});
                    }
                    // The logged figure is the number of groups chosen for removal, not a count
                    // returned by the deletes.
                    LOG.info("同步个人通讯录组，删除组记录[" + removeGroups.size() + "]");
                }

                //遍历保存服务器端个人通讯录组
                for (OwnContactsBean.OwnTeamBean remoteGp : remoteGroups) {
                    // USERID of each group row is the current YstID, not a value from the server
                    // bean. GROUP_ID is the primary key, so insert or replace overwrites an
                    // existing group in full.
                    insertOwnTeam(db, new Object[]{
                            remoteGp.getGroupId(), remoteGp.getGroupName(),
                            userData.getYstID(), remoteGp.getShareFlag(),
                            remoteGp.getGroupOrd(), remoteGp.getCreatorId(), remoteGp.getDesc(),
                            remoteGp.getPinYin(), remoteGp.getPinYinFirst(), System.currentTimeMillis()
                    });
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                LOG.error("同步个人通讯录组失败", e);
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return result;
    }

    /**
     * 同步分组下的用户
     *
     * @param groupId 分组编号
     * @param users   分组成员
     * @return 同步结果
     */
    public synchronized boolean syncGroupUsers(String groupId, List<UsersBean> users) {
        // Makes one group's membership match users. Members missing from the list lose their link
        // to this group. Unless another group still holds them, they are then deleted or have
        // ISGROUP cleared, by the same flag rule as syncOwnTeams. Every listed user is then saved
        // as type 2 and linked if not linked yet, while existing links keep their USER_ORD. A null
        // users list throws inside the try and returns false.
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            try {
                db.beginTransaction();

                List<UsersBean> localUsers = queryGroupUsers(db, groupId);
                List<UsersBean> removeUsers = new ArrayList<>();
                for (int i = 0; i < localUsers.size(); i++) {
                    boolean isExitsUser = false;
                    for (int j = 0; j < users.size(); j++) {
                        // Example: stored members u1, u2 and incoming u2, u3 remove only u1. u3 is
                        // saved and linked below, and u2 keeps its existing link.
                        if (localUsers.get(i).getUserID().equals(users.get(j).getUserID())) {
                            isExitsUser = true;
                            break;
                        }
                    }
                    if (!isExitsUser) {
                        removeUsers.add(localUsers.get(i));
                    }
                }

                if (removeUsers.size() > 0) {
                    int deletedRelationCount = 0, deletedUserCount = 0, deletedOtherCount = 0, updatedUserCount = 0;
                    for (UsersBean user : removeUsers) {
                        // The link is deleted before the reference check. The check leaves out
                        // this group anyway, so the order does not change its answer.
                        deletedRelationCount += db.delete(TABLENAME_PSNGROUP_USER, " " + PSNGROUP_USER_COLUMNS[1] + "=? and " + PSNGROUP_USER_COLUMNS[0] + "=? ", new String[]{user.getUserID(), groupId});
                        if (!isUserReferencedByOtherGroup(db, groupId, user.getUserID())) {
                            if ("N".equals(user.getIsOrg()) && "N".equals(user.getIsNoGroup())) {
                                deletedUserCount += db.delete(TABLENAME_USER, " userid=? ", new String[]{user.getUserID()});
                                deletedOtherCount += db.delete(TABLENAME_ORGGROUP_USER_OTHER, " " + ORGGROUP_USER_OTHER_COLUMNS[2] + "=? ", new String[]{user.getUserID()});
                            } else {
                                ContentValues updateValues = new ContentValues();
                                updateValues.put(userColumns[14], "N");
                                updatedUserCount += db.update(TABLENAME_USER, updateValues, " userid=? ", new String[]{user.getUserID()});
                            }
                        }
                    }
                    LOG.info("同步个人通讯录组[" + groupId + "],删除用户组关系记录[" + deletedRelationCount + "],删除用户记录[" + deletedUserCount + "], 删除用户兼岗记录[" + deletedOtherCount + "],更新用户记录["+updatedUserCount+"]");
                }

                for (UsersBean userBase : users) {
                    // For a user already stored, type 2 keeps the stored ORDERID and copies it
                    // into the bean, so a new link's USER_ORD is that stored order.
                    saveUserBase(db, userBase, 2);
                    if (!isUserInGroup(db, groupId, userBase.getUserID())) {
                        ContentValues groupRelationMemOrgValues = new ContentValues();
                        groupRelationMemOrgValues.put(PSNGROUP_USER_COLUMNS[0], groupId);
                        groupRelationMemOrgValues.put(PSNGROUP_USER_COLUMNS[1], userBase.getUserID());
                        groupRelationMemOrgValues.put(PSNGROUP_USER_COLUMNS[2], "");
                        groupRelationMemOrgValues.put(PSNGROUP_USER_COLUMNS[3], userBase.getOrderID());
                        groupRelationMemOrgValues.put(PSNGROUP_USER_COLUMNS[4], System.currentTimeMillis());
                        db.insert(TABLENAME_PSNGROUP_USER, null, groupRelationMemOrgValues);
                    }
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                LOG.error("同步个人通讯录组下用户失败", e);
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return result;
    }


    /**
     * 同步指定机构下的直属下级机构和用户，同步原则是指定机构下的全量机构和用户
     *
     * @param pathOrgId 同步机构的ID
     * @param remote    同步的机构下全量的机构和用户
     * @return true：同步成功；false：同步失败；
     */
    public synchronized boolean syncOrgTree(String pathOrgId, DirectAllBean remote) {
        // Reconciles one organisation's direct level with the server's full list for it in one
        // transaction, organisations first and then users. Stored children or accredited
        // organisations missing from remote.getOrgs() are deleted, then every remote organisation
        // is rewritten with its accredit rows. Stored direct or accredited users missing from
        // remote.getUsers() are deleted, then every remote user is saved as type 1 with fresh
        // other-organisation rows. Any exception rolls back all of it, the organisation part
        // included.
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            try {
                db.beginTransaction();

                //机构筛选
                //－本地直属机构
                List<OrgBean> local_sub_orgs = queryChildOrgs(db, pathOrgId);
                //－本地机构下的派驻
                List<OrgBean> local_accredit_orgs = queryAccreditedOrgs(db, pathOrgId);
                //－服务器取回的指定机构下的所有机构
                List<OrgBean> remote_all_orgs = remote.getOrgs();
                // The map is keyed by org id, so if the list holds an id twice the later bean wins
                // in the map. Both beans still go through the save loop below.
                HashMap<String, OrgBean> remote_org_mapping = new HashMap<>();
                if (remote_all_orgs != null && remote_all_orgs.size() > 0) {
                    for (OrgBean org : remote_all_orgs) {
                        remote_org_mapping.put(org.getOrgid(), org);
                    }
                }
                //－－本地筛选出服务器端删除掉的机构
                List<OrgBean> remove_orgs = new ArrayList<>();
                if (local_sub_orgs != null && local_sub_orgs.size() > 0) {
                    for (int i = 0; i < local_sub_orgs.size(); i++) {
                        // Both stored lists are checked against the same map. An organisation the
                        // server returns therefore counts as present whether it is stored as a
                        // child or as accredited.
                        if (!remote_org_mapping.containsKey(local_sub_orgs.get(i).getOrgid())) {
                            remove_orgs.add(local_sub_orgs.get(i));
                        }
                    }
                }
                //－－派驻删除
                List<OrgBean> remove_accredit_orgs = new ArrayList<>();
                if (local_accredit_orgs != null && local_accredit_orgs.size() > 0) {
                    for (int i = 0; i < local_accredit_orgs.size(); i++) {
                        if (!remote_org_mapping.containsKey(local_accredit_orgs.get(i).getOrgid())) {
                            remove_accredit_orgs.add(local_accredit_orgs.get(i));
                        }
                    }
                }
                //－－删除已经不属于直属的机构（连同该机构下的所有机构、用户及兼岗记录）
                if (remove_orgs.size() > 0) {
                    // A removed child takes its whole subtree with it: each delete below matches
                    // PATHID against the removed organisation's PATHID followed by %, so any user
                    // or organisation whose path begins with it goes. Rows that find their user or
                    // organisation through an EXISTS subquery are deleted before the user and
                    // organisation rows themselves, or they could no longer be matched.
                    for (OrgBean removeOrg : remove_orgs) {
                        // Deletes the other-organisation rows of users whose home PATHID lies
                        // under the removed organisation. Rows that only point into that subtree,
                        // for users whose home is elsewhere, are not matched here.
                        int fit_user_count = db.delete(TABLENAME_ORGGROUP_USER_OTHER, " exists(select 1 from cmbuser_base_info t " +
                                " where t.userid=" + TABLENAME_ORGGROUP_USER_OTHER + "." + ORGGROUP_USER_OTHER_COLUMNS[2] + " and t." + userColumns[3] + " like ?) ", new String[]{removeOrg.getPathId() + "%"});
                        LOG.info("删除机构[" + removeOrg.getGroupName() + "/" + removeOrg.getOrgid() + "]，删除用户兼岗记录数[" + fit_user_count + "]");
                        
                        int psn_grp_user_count = db.delete(TABLENAME_PSNGROUP_USER, " exists(select 1 from cmbuser_base_info t1 where t1.userid=psngroup_user_relation.user_id" +
                                " and t1." + userColumns[3] + " like ?) ", new String[]{removeOrg.getPathId() + "%"});
                        LOG.info("删除机构[" + removeOrg.getGroupName() + "/" + removeOrg.getOrgid() + "]，删除用户组关系记录数[" + psn_grp_user_count + "]");

                        // Deletes the users themselves whatever their ISGROUP or ISNOGROUP flags,
                        // so the personal-group and ungrouped views lose them too. Their group
                        // links were removed just above.
                        int user_count = db.delete(TABLENAME_USER, " " + userColumns[3] + " like ? ", new String[]{removeOrg.getPathId() + "%"});
                        LOG.info("删除机构[" + removeOrg.getGroupName() + "/" + removeOrg.getOrgid() + "]，删除用户记录数[" + user_count + "]");

                        // Removes the accredit rows owned by organisations inside the subtree,
                        // that is rows whose ORGID is in it. Rows where the subtree is only the
                        // accrediting side are not matched.
                        int removed_accredit_org_count = db.delete(TABLENAME_ORGACCREDIT, " exists(select 1 from org_group_info t " +
                                " where t.orgid=orgaccredit.orgid and t.pathid like ?) ", new String[]{removeOrg.getPathId() + "%"});
                        LOG.info("删除机构[" + removeOrg.getGroupName() + "/" + removeOrg.getOrgid() + "]，删除机构派驻记录数[" + removed_accredit_org_count + "]");

                        db.delete(TABLENAME_ORG, " " + ORG_COLUMNS[4] + " like ? ", new String[]{removeOrg.getPathId() + "%"});
                        LOG.info("删除机构[" + removeOrg.getGroupName() + "/" + removeOrg.getOrgid() + "]");
                    }
                }
                //－－删除已经不是派驻的机构
                if (remove_accredit_orgs.size() > 0) {
                    for (OrgBean accredit : remove_accredit_orgs) {
                        // For an organisation no longer accredited here, only the pair of its id
                        // and pathOrgId is dropped. The organisation row and its other accredit
                        // rows stay.
                        db.delete(TABLENAME_ORGACCREDIT, " " + ORGACCREDIT_COLUMNS[0] + "=? AND " + ORGACCREDIT_COLUMNS[1] + "=? ", new String[]{accredit.getOrgid(), pathOrgId});
                        LOG.info("删除机构[" + accredit.getGroupName() + "/" + accredit.getOrgid() + "]的派驻信息[" + pathOrgId + "]");
                    }
                }
                //－－机构保存，有则更新，无则添加
                if (remote_all_orgs != null && remote_all_orgs.size() > 0) {
                    for (OrgBean remoteOrg : remote_all_orgs) {
                        //保存前先删除该机构的派驻记录
                        int deleted_accredit_count = db.delete(TABLENAME_ORGACCREDIT, " " + ORGACCREDIT_COLUMNS[0] + "=? ", new String[]{remoteOrg.getOrgid()});
                        LOG.info("删除机构[" + remoteOrg.getGroupName() + "/" + remoteOrg.getOrgid() + "]派驻记录数[" + deleted_accredit_count + "]");
                        String groupName = remoteOrg.getGroupName();
                        // An organisation whose father is not pathOrgId arrived as accredited. Its
                        // name is stored with "(驻)" removed and "(派)" added, and
                        // queryAccreditedOrgs reverses this when reading. Example: "X(驻)" is
                        // stored as "X(派)" and listed under the accrediting organisation as
                        // "X(驻)". Stripping the suffix before adding one keeps repeated syncs from
                        // stacking suffixes. A null father id throws here and rolls the whole sync
                        // back.
                        if (!remoteOrg.getFatherOrgId().equals(pathOrgId)) {
                            groupName = groupName.replace("(驻)", "") + "(派)";
                        }
                        // Insert or replace on ORGID overwrites any stored row with this id. The
                        // values must follow insertOrgInfo's column order, with isHasChild before
                        // PINYINFIRST; the boolean is bound as 1 or 0, which getOrgById later
                        // reads back as text.
                        insertOrgInfo(db, new Object[]{
                                remoteOrg.getOrgid(), remoteOrg.getGroupId(),
                                groupName, remoteOrg.getFatherOrgId(), remoteOrg.getPathId(),
                                remoteOrg.getPathName(), remoteOrg.getOrgEmail(), remoteOrg.getSortId(),
                                remoteOrg.getPinYin(), remoteOrg.isHasChild(), remoteOrg.getPinYinFirst(), System.currentTimeMillis()
                        });
                        List<AccreditOrglistBean> accreditList = remoteOrg.getAccreditOrgList();
                        if (accreditList != null && accreditList.size() > 0) {
                            for (AccreditOrglistBean accredit : accreditList) {
                                insertOrgAccredit(db, new Object[]{
                                        remoteOrg.getOrgid(), accredit.getACCREDITORGID(), accredit.getGROUPNAME(),
                                        accredit.getPATHNAME(), accredit.getSORT_ID(), System.currentTimeMillis()
                                });
                            }
                        }
                    }
                }

                //用户筛选
                //－本地直属用户
                List<UsersBean> local_sub_users = queryOrgUsers(db, pathOrgId);
                //－本地机构下的兼岗用户
                List<UsersBean> local_accredit_users = queryAccreditedUsers(db, pathOrgId);
                //－远程
                List<UsersBean> remote_all_users = remote.getUsers();
                // Users are matched by USERID against a map in the same way as organisations. A
                // user the server returns therefore counts as present whether stored as direct or
                // as holding a post here.
                HashMap<String, UsersBean> remote_user_mapping = new HashMap<>();
                if (remote_all_users != null && remote_all_users.size() > 0) {
                    for (UsersBean user : remote_all_users) {
                        remote_user_mapping.put(user.getUserID(), user);
                    }
                }
                //－－筛选移除的用户
                List<UsersBean> remove_users = new ArrayList<>();
                if (local_sub_users != null && local_sub_users.size() > 0) {
                    for (int i = 0; i < local_sub_users.size(); i++) {
                        if (!remote_user_mapping.containsKey(local_sub_users.get(i).getUserID())) {
                            remove_users.add(local_sub_users.get(i));
                        }
                    }
                }
                //－－筛选移除的兼岗用户
                List<UsersBean> remove_accredit_users = new ArrayList<>();
                if (local_accredit_users != null && local_accredit_users.size() > 0) {
                    for (int i = 0; i < local_accredit_users.size(); i++) {
                        if (!remote_user_mapping.containsKey(local_accredit_users.get(i).getUserID())) {
                            remove_accredit_users.add(local_accredit_users.get(i));
                        }
                    }
                }
                //－－删除用户
                if (remove_users.size() > 0) {
                    for (UsersBean user : remove_users) {
                        // A removed direct user loses every other-organisation row and every group
                        // link, not only those for this organisation, and then the user row
                        // itself, whatever its ISGROUP or ISNOGROUP flags.
                        int deleted_other_count = db.delete(TABLENAME_ORGGROUP_USER_OTHER, " " + ORGGROUP_USER_OTHER_COLUMNS[2] + "=? ", new String[]{user.getUserID()});
                        LOG.info("删除用户[" + user.getUserName() + "/" + user.getUserID() + "]，删除用户兼岗记录数[" + deleted_other_count + "]");

                        int deleted_rel_count = db.delete(TABLENAME_PSNGROUP_USER, " " + PSNGROUP_USER_COLUMNS[1] + "=? ", new String[]{user.getUserID()});
                        LOG.info("删除用户[" + user.getUserName() + "/" + user.getUserID() + "]，删除用户组关系记录数[" + deleted_rel_count + "]");

                        db.delete(TABLENAME_USER, " " + userColumns[0] + "=? ", new String[]{user.getUserID()});
                        LOG.info("删除用户[" + user.getUserName() + "/" + user.getUserID() + "]");
                    }
                }
                //－－删除兼岗信息
                if (remove_accredit_users.size() > 0) {
                    for (UsersBean user : remove_accredit_users) {
                        // A user who no longer holds a post here loses only the row for this
                        // organisation. Their own user row and their other posts stay.
                        db.delete(TABLENAME_ORGGROUP_USER_OTHER, " " + ORGGROUP_USER_OTHER_COLUMNS[2] + "=? and " + ORGGROUP_USER_OTHER_COLUMNS[0] + "=? ",
                                new String[]{user.getUserID(), pathOrgId});
                        LOG.info("删除用户[" + user.getUserName() + "/" + user.getUserID() + "]兼岗信息[" + pathOrgId + "]");
                    }
                }
                //－－保存
                if (remote_all_users != null && remote_all_users.size() > 0) {
                    for (UsersBean user : remote_all_users) {
                        //删除用户的兼岗信息
                        int deleted_other_count = db.delete(TABLENAME_ORGGROUP_USER_OTHER, " " + ORGGROUP_USER_OTHER_COLUMNS[2] + "=? ", new String[]{user.getUserID()});
                        LOG.info("删除用户[" + user.getUserName() + "/" + user.getUserID() + "]兼岗记录数[" + deleted_other_count + "]");

                        saveUserBase(db, user, 1);

                        List<UserBranchBean> ongs = user.getOtherOrgGroup();
                        if (ongs != null && ongs.size() > 0) {
                            for (UserBranchBean ong : ongs) {
                                insertOtherOrgRelation(db, new Object[]{
                                        ong.getORGID(), ong.getGROUP_ID(), ong.getUSER_ID(), ong.getNAME(), ong.getPATHID(),
                                        ong.getPATHNAME(), ong.getPOSITION(), ong.getUSERORD(), System.currentTimeMillis()
                                });
                            }
                        }
                    }
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                LOG.error("同步指定机构下直接下级机构和用户失败", e);
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return result;
    }

    /**
     * 根据机构id获取单个机构信息
     *
     * @param orgId 机构ID
     * @return 机构信息
     */
    public synchronized OrgBean getOrgById(String orgId) {
        // Returns null when no row has this ORGID or the query fails. HASCHILD reads as false only
        // when stored as the text "0"; a null or any other value reads as true.
        OrgBean result = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                c = db.query(TABLENAME_ORG, ORG_COLUMNS, " ORGID=? ", new String[]{orgId}, null, null, null);
                if (c != null) {
                    if (c.getCount() > 0 && c.moveToFirst()) {
                        result = new OrgBean();
                        result.setOrgid(c.getString(c.getColumnIndex(ORG_COLUMNS[0])));
                        result.setGroupId(c.getString(c.getColumnIndex(ORG_COLUMNS[1])));
                        result.setGroupName(c.getString(c.getColumnIndex(ORG_COLUMNS[2])));
                        result.setFatherOrgId(c.getString(c.getColumnIndex(ORG_COLUMNS[3])));
                        result.setPathId(c.getString(c.getColumnIndex(ORG_COLUMNS[4])));
                        result.setPathName(c.getString(c.getColumnIndex(ORG_COLUMNS[5])));
                        result.setOrgEmail(c.getString(c.getColumnIndex(ORG_COLUMNS[6])));
                        result.setSortId(c.getInt(c.getColumnIndex(ORG_COLUMNS[7])));
                        result.setPinYin(c.getString(c.getColumnIndex(ORG_COLUMNS[8])));
                        result.setPinYinFirst(c.getString(c.getColumnIndex(ORG_COLUMNS[10])));
                        String hasChild = c.getString(c.getColumnIndex(ORG_COLUMNS[9]));
                        if ("0".equals(hasChild)) {
                            result.setHasChild(false);
                        } else {
                            result.setHasChild(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("按机构ID查询机构信息失败", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 搜索本地用户
     *
     * @param condition 搜索条件
     * @return 搜索结果
     */
    public synchronized List<UsersBean> searchUsers(String condition) {
        // A null organisation makes searchUsersInOrg skip its PATHID filter, so every stored user
        // is searched.
        return searchUsersInOrg(null, condition);
    }

    /**
     * 在直属机构下搜索用户
     *
     * @param pathOrgId 机构编号
     * @param condition 搜索条件
     * @return 搜索结果
     */
    public synchronized List<UsersBean> searchUsersInOrg(String pathOrgId, String condition) {
        // Builds a WHERE clause whose fields depend on how TextHelper classifies the condition,
        // checked in this order: numeric, alphabetic, Chinese text, letters, digits and
        // underscore, then anything else. It returns at most 50 users ordered by PINYIN, each with
        // its other-organisation rows. An exception anywhere yields the empty list.
        List<UsersBean> result = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                StringBuilder queryStringBuffer = new StringBuilder();
                List<String> param = new ArrayList<>();
                // Numeric input is matched by length. Example: "12345" matches USERID, SAPID, TEL
                // and MOBILE with %12345%. "123456" matches USERID exactly and the other three
                // with LIKE. Seven digits drop USERID, eight match SAPID exactly plus TEL and
                // MOBILE, and nine or more search only TEL and MOBILE. The cut-offs line up with
                // USERID as CHARACTER(6) and SAPID as CHARACTER(8).
                if (TextHelper.isNumeric(condition)) {
                    if (condition.length() < 6) {
                        queryStringBuffer.append(" (").append(userColumns[0]).append(" like ? ");
                        queryStringBuffer.append(" or ").append(userColumns[7]).append(" like ? ");
                        queryStringBuffer.append(" or ").append(userColumns[2]).append(" like ? ");
                        queryStringBuffer.append(" or ").append(userColumns[6]).append(" like ?) ");
                        param.add("%" + condition + "%");
                        param.add("%" + condition + "%");
                        param.add("%" + condition + "%");
                        param.add("%" + condition + "%");
                    } else if (condition.length() == 6) {
                        queryStringBuffer.append(" (").append(userColumns[0]).append(" =? ");
                        queryStringBuffer.append(" or ").append(userColumns[7]).append(" like ? ");
                        queryStringBuffer.append(" or ").append(userColumns[2]).append(" like ? ");
                        queryStringBuffer.append(" or ").append(userColumns[6]).append(" like ?) ");
                        param.add(condition);
                        param.add("%" + condition + "%");
                        param.add("%" + condition + "%");
                        param.add("%" + condition + "%");
                    } else if (condition.length() == 7) {
                        queryStringBuffer.append(" (").append(userColumns[7]).append(" like ? ");
                        queryStringBuffer.append(" or ").append(userColumns[2]).append(" like ? ");
                        queryStringBuffer.append(" or ").append(userColumns[6]).append(" like ?) ");
                        param.add("%" + condition + "%");
                        param.add("%" + condition + "%");
                        param.add("%" + condition + "%");
                    } else if (condition.length() == 8) {
                        queryStringBuffer.append(" (").append(userColumns[7]).append(" =? ");
                        queryStringBuffer.append(" or ").append(userColumns[2]).append(" like ? ");
                        queryStringBuffer.append(" or ").append(userColumns[6]).append(" like ?) ");
                        param.add(condition);
                        param.add("%" + condition + "%");
                        param.add("%" + condition + "%");
                    } else {
                        queryStringBuffer.append(" (").append(userColumns[2]).append(" like ? ");
                        queryStringBuffer.append(" or ").append(userColumns[6]).append(" like ?) ");
                        param.add("%" + condition + "%");
                        param.add("%" + condition + "%");
                    }
                } else if (TextHelper.isAlphabetic(condition)) {
                    // userColumns[10] is EMAILID and [11] is PINYIN. The condition is upper-cased
                    // with % after each letter: "zs" becomes "Z%S%", and the bound pattern "Z%S%%"
                    // matches a PINYIN that starts with Z and has an S later. SQLite's LIKE
                    // ignores ASCII case, so lower-case pinyin also matches.
                    queryStringBuffer.append(" (").append(userColumns[10]).append(" like ? ");
                    queryStringBuffer.append(" or ").append(userColumns[11]).append(" like ?) ");
                    String orderBy = condition.toUpperCase(Locale.getDefault());
                    StringBuilder buffer = new StringBuilder();
                    for (int i = 0; i < orderBy.length(); i++) {
                        buffer.append(orderBy.charAt(i)).append("%");
                    }
                    param.add("%" + condition + "%");
                    param.add(buffer.toString() + "%");
                } else if (TextHelper.isChineseText(condition)) {
                    // Chinese text is matched only against USERNAME.
                    queryStringBuffer.append(" (").append(userColumns[1]).append(" like ?) ");
                    param.add("%" + condition + "%");
                } else if (TextHelper.isAlphanumericUnderscore(condition)) {
                    // Input of letters, digits and underscore that is neither purely numeric nor
                    // purely alphabetic is matched only against EMAILID.
                    queryStringBuffer.append(" (").append(userColumns[10]).append(" like ?) ");
                    param.add("%" + condition + "%");
                } else {
                    // Any other input is tried against USERID, SAPID, TEL, MOBILE, EMAILID and
                    // USERNAME at once, with one %condition% bound per field.
                    queryStringBuffer.append(" (").append(userColumns[0]).append(" like ? ");
                    queryStringBuffer.append(" or ").append(userColumns[7]).append(" like ? ");
                    queryStringBuffer.append(" or ").append(userColumns[2]).append(" like ? ");
                    queryStringBuffer.append(" or ").append(userColumns[6]).append(" like ? ");
                    queryStringBuffer.append(" or ").append(userColumns[10]).append(" like ? ");
                    queryStringBuffer.append(" or ").append(userColumns[1]).append(" like ?) ");
                    param.add("%" + condition + "%");
                    param.add("%" + condition + "%");
                    param.add("%" + condition + "%");
                    param.add("%" + condition + "%");
                    param.add("%" + condition + "%");
                    param.add("%" + condition + "%");
                }
                StringBuilder buffer = new StringBuilder();
                if (!TextUtils.isEmpty(pathOrgId)) {
                    // With an organisation filter, a user qualifies if their own PATHID starts
                    // with pathOrgId or if one of their other-organisation rows has a PATHID
                    // starting with it. The keyword clause is then ANDed after this.
                    buffer.append(" (").append(userColumns[3]).append(" like ? ");
                    buffer.append(" or exists (select 1 from ").append(TABLENAME_ORGGROUP_USER_OTHER).append(" t where t.");
                    buffer.append(ORGGROUP_USER_OTHER_COLUMNS[2]).append("=").append(TABLENAME_USER).append(".")
                            .append(userColumns[0]).append(" and t.")
                            .append(ORGGROUP_USER_OTHER_COLUMNS[4]).append(" like ?)) ");
                    buffer.append(" and ").append(queryStringBuffer);

                    // The two prefix parameters go to the front because their placeholders come
                    // first in the final clause. Both have the same value, so it does not matter
                    // which lands at index 0. Example: pathOrgId "P" with condition "zs" binds P%,
                    // P%, %zs%, Z%S%%.
                    param.add(0, pathOrgId + "%");
                    param.add(0, pathOrgId + "%");
                } else {
                    buffer.append(queryStringBuffer);
                }
                if (!TextUtils.isEmpty(buffer.toString()) && param != null && param.size() > 0) {
                    // Ordered by PINYIN and capped by the "50" limit argument, so a search that
                    // matches more rows returns only the first 50 in that order.
                    c = db.query(TABLENAME_USER, userColumns, buffer.toString(), param.toArray(new String[0]), null, null, userColumns[11], "50");
                    if (c != null) {
                        if (c.getCount() > 0 && c.moveToFirst()) {
                            do {
                                UsersBean user = readUser(c);
                                user.setOtherOrgGroup(queryOtherOrgRelations(db, user.getUserID()));
                                result.add(user);
                            } while (c.moveToNext());
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("按关键字搜索本地用户失败", e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /** Some screens read a user under this name; it is getUserById. */
    public synchronized UsersBean getUser(String userId) {
        return getUserById(userId);
    }

    /**
     * 根据用户ID查询用户
     *
     * @param userId 用户ID
     * @return 用户记录
     */
    public synchronized UsersBean getUserById(String userId) {
        // The id is matched against USERID or SAPID, so either form finds the user. If several
        // rows match, the first row the cursor returns is used. Returns null when nothing matches
        // or the query fails.
        UsersBean result = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                c = db.query(TABLENAME_USER, userColumns, " " + userColumns[0] + "=? or " + userColumns[7] + "=? ", new String[]{userId, userId}, null, null, null);
                if (c != null) {
                    if (c.getCount() > 0 && c.moveToFirst()) {
                        result = readUser(c);
                        result.setOtherOrgGroup(queryOtherOrgRelations(db, result.getUserID()));
                    }
                    c.close();
                }
            }
        } catch (Exception e) {
            LOG.error("按用户ID查询用户信息失败", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * The long is bound as its decimal text. The BIGINT column has integer affinity, so SQLite
     * converts the text to a number before comparing. Returns the first matching user or null.
     */
    public synchronized UsersBean getUserByHailNo(long hailNo) {
        UsersBean result = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                c = db.query(
                        TABLENAME_USER,
                        userColumns,
                        " HAILNO=? ",
                        new String[]{String.valueOf(hailNo)}, null, null, null);
                if (c != null) {
                    if (c.getCount() > 0 && c.moveToFirst()) {
                        result = readUser(c);
                        result.setOtherOrgGroup(queryOtherOrgRelations(db, result.getUserID()));
                    }
                    c.close();
                }
            }
        } catch (Exception e) {
            LOG.error("按招乎ID查询用户信息失败", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Exact match on HAILOPENID; returns the first matching user or null.
     */
    public synchronized UsersBean getUserByHailOpenId(String hailOpenID) {
        UsersBean result = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                c = db.query(
                        TABLENAME_USER,
                        userColumns,
                        " HAILOPENID=? ",
                        new String[]{hailOpenID}, null, null, null);
                if (c != null) {
                    if (c.getCount() > 0 && c.moveToFirst()) {
                        result = readUser(c);
                        result.setOtherOrgGroup(queryOtherOrgRelations(db, result.getUserID()));
                    }
                    c.close();
                }
            }
        } catch (Exception e) {
            LOG.error("按招乎ID查询用户信息失败", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Passes "-1" as the second hash, which updateUserHash reads as "keep the stored BP_HASH".
     * Example: updateSpHash("u1", "abc") writes SP_HASH "abc" and writes BP_HASH back with its
     * current value.
     */
    public synchronized boolean updateSpHash(String userId, String spHash) {
        return updateUserHash(userId, spHash, "-1");
    }

    /**
     * Both hashes are applied as given: "-1" keeps the stored value, null or empty clears it to
     * "", and anything else replaces it.
     */
    public synchronized boolean updateHash(String userId, String spHash, String bpHash) {
        return updateUserHash(userId, spHash, bpHash);
    }

    /**
     * Rewrites the whole stored row for userId with its current values, the chosen hashes and a
     * fresh LASTSYNCTIME. USERTYPE and STATUS are not in the values, so the update leaves them as
     * stored. When no row has this id, nothing is written, the transaction ends without being
     * marked successful and false is returned. This method is not synchronized itself; both of its
     * callers are.
     */
    private boolean updateUserHash(String userId, String spHash, String bpHash) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                UsersBean user = queryUser(db, userId);
                if (user != null) {
                    ContentValues userValues = new ContentValues();
                    userValues.put(userColumns[0], user.getUserID());
                    userValues.put(userColumns[1], user.getUserName());
                    userValues.put(userColumns[2], user.getTel());
                    userValues.put(userColumns[3], user.getPathId());
                    userValues.put(userColumns[4], user.getPathName());
                    userValues.put(userColumns[5], user.getPosition());
                    userValues.put(userColumns[6], user.getMobile());
                    userValues.put(userColumns[7], user.getSapID());
                    userValues.put(userColumns[8], user.getOrderID());
                    userValues.put(userColumns[9], user.getOrgID());
                    userValues.put(userColumns[10], user.getEmailID());
                    userValues.put(userColumns[11], user.getPinYin());
                    userValues.put(userColumns[12], user.getPinYinFirst());
                    userValues.put("LASTSYNCTIME", System.currentTimeMillis());
                    userValues.put(userColumns[14], user.getIsGroup());
                    userValues.put(userColumns[15], user.getIsNoGroup());
                    userValues.put(userColumns[13], user.getIsOrg());

                    // Example: spHash "-1" with a stored SP_HASH "h1" writes "h1", spHash "" or
                    // null writes "", and spHash "h2" writes "h2". The same rule applies to bpHash
                    // below.
                    if (!TextUtils.isEmpty(spHash)) {
                        if ("-1".equals(spHash)) {
                            spHash = user.getSp_Hash();
                        }
                    } else {
                        spHash = "";
                    }
                    userValues.put(userColumns[16], spHash);

                    if (!TextUtils.isEmpty(bpHash)) {
                        if ("-1".equals(bpHash)) {
                            bpHash = user.getBp_Hash();
                        }
                    } else {
                        bpHash = "";
                    }
                    userValues.put(userColumns[17], bpHash);

                    userValues.put(userColumns[18], user.getGender());
                    userValues.put(userColumns[19], user.getWeChatNO());
                    userValues.put(userColumns[20], user.getHailNO());
                    userValues.put(userColumns[21], user.getHailOpenID());
                    userValues.put(userColumns[22], user.getOpenID());
                    userValues.put(userColumns[25], user.getIpTelUid());
                    userValues.put(userColumns[26], user.getIpTelExt());
                    userValues.put(userColumns[27], user.getIpTel());
                    userValues.put(userColumns[28], user.getIpTelStatus());
                    userValues.put(userColumns[29], user.getIpPhone());
                    userValues.put(userColumns[30], user.getNote());
                    db.update(TABLENAME_USER, userValues, " " + userColumns[0] + "=? ", new String[]{user.getUserID()});
                    db.setTransactionSuccessful();
                    result = true;
                }
            }
        } catch (Exception e) {
            LOG.error("更新用户头像HASH值失败", e);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return result;
    }

    /**
     * 插入或替换个人通讯录组
     *
     * @param db     外部传入的SQLiteDatabase
     * @param values 一组字段值
     */
    private void insertOwnTeam(SQLiteDatabase db, Object[] values) {
        // Insert or replace on the GROUP_ID primary key replaces an existing row whole. values
        // must therefore hold all ten columns in GROUP_COLUMNS order, with LASTSYNCTIME last.
        StringBuilder insertCmd = new StringBuilder(" insert or replace into ");
        insertCmd.append(TABLENAME_GROUP).append(" (").append(GROUP_COLUMNS[0]).append(",")
                .append(GROUP_COLUMNS[1]).append(",").append(GROUP_COLUMNS[2]).append(",")
                .append(GROUP_COLUMNS[3]).append(",").append(GROUP_COLUMNS[4]).append(",")
                .append(GROUP_COLUMNS[5]).append(",").append(GROUP_COLUMNS[6]).append(",")
                .append(GROUP_COLUMNS[7]).append(",").append(GROUP_COLUMNS[8]).append(",")
                .append(GROUP_COLUMNS[9]).append(") ");
        insertCmd.append(" values(?,?,?,?,?,?,?,?,?,?) ");
        db.execSQL(insertCmd.toString(), values);
    }

    /**
     * 保存用户基本信息，type：1 机构用户，2 分组用户，3 未分组用户
     */
    private void saveUserBase(SQLiteDatabase db, UsersBean newUser, int type) {
        // Writes one user row and records which source brought it in: type 1 sets ISORG, 2 sets
        // ISGROUP and 3 sets ISNOGROUP (userColumns[13], [14], [15]). A new row gets only that
        // flag, and the other two take the table default 'N'. An existing row keeps its other
        // flags and both stored hashes, and for types 2 and 3 also its ORDERID, which only type 1
        // overwrites. The same values are written back into newUser, so callers see what was
        // stored. Any other type value sets no flag.
        ContentValues userValues = buildUserValues(newUser);
        String userId = userValues.getAsString(userColumns[0]);
        // queryUser returns null for an unknown id, and that is what selects the insert branch
        // below.
        UsersBean oldUser = queryUser(db, userId);
        if (oldUser == null) {
            if (1 == type) {
                userValues.put(userColumns[13], "Y");
                newUser.setIsOrg("Y");
            } else if (2 == type) {
                userValues.put(userColumns[14], "Y");
                newUser.setIsGroup("Y");
            } else if (3 == type) {
                userValues.put(userColumns[15], "Y");
                newUser.setIsNoGroup("Y");
            }
            // buildUserValues leaves out the hash columns, so SP_HASH and BP_HASH start as NULL on
            // a new row until updateUserHash sets them.
            db.insert(TABLENAME_USER, null, userValues);
        } else {
            if (1 == type) {
                userValues.put(userColumns[13], "Y");
                userValues.put(userColumns[14], oldUser.getIsGroup());
                userValues.put(userColumns[15], oldUser.getIsNoGroup());
                newUser.setIsOrg("Y");
                newUser.setIsGroup(oldUser.getIsGroup());
                newUser.setIsNoGroup(oldUser.getIsNoGroup());
            } else if (2 == type) {
                userValues.put(userColumns[13], oldUser.getIsOrg());
                userValues.put(userColumns[14], "Y");
                userValues.put(userColumns[15], oldUser.getIsNoGroup());
                userValues.put(userColumns[8], oldUser.getOrderID());
                newUser.setIsOrg(oldUser.getIsOrg());
                newUser.setIsGroup("Y");
                newUser.setIsNoGroup(oldUser.getIsNoGroup());
                newUser.setOrderID(oldUser.getOrderID());
            } else if (3 == type) {
                userValues.put(userColumns[13], oldUser.getIsOrg());
                userValues.put(userColumns[14], oldUser.getIsGroup());
                userValues.put(userColumns[15], "Y");
                userValues.put(userColumns[8], oldUser.getOrderID());
                newUser.setIsOrg(oldUser.getIsOrg());
                newUser.setIsGroup(oldUser.getIsGroup());
                newUser.setIsNoGroup("Y");
                newUser.setOrderID(oldUser.getOrderID());
            }
            userValues.put(userColumns[16], oldUser.getSp_Hash());
            userValues.put(userColumns[17], oldUser.getBp_Hash());
            newUser.setBp_Hash(oldUser.getBp_Hash());
            newUser.setSp_Hash(oldUser.getSp_Hash());
            db.update(TABLENAME_USER, userValues, " " + userColumns[0] + "=? ", new String[]{userId});
        }
    }

    /**
     * 插入或替换用户其他机构的所属关系
     *
     * @param db     外部传入的SQLiteDatabase
     * @param values 一组字段值
     */
    private void insertOtherOrgRelation(SQLiteDatabase db, Object[] values) {
        // Insert or replace on the primary key (GROUP_ID, USER_ID). A second post of the same user
        // under the same GROUP_ID replaces the first, even when ORGID differs.
        StringBuilder insertCmd = new StringBuilder(" insert or replace into ");
        insertCmd.append(TABLENAME_ORGGROUP_USER_OTHER).append(" ").append(" (").append(ORGGROUP_USER_OTHER_COLUMNS[0]).append(",")
                .append(ORGGROUP_USER_OTHER_COLUMNS[1]).append(",").append(ORGGROUP_USER_OTHER_COLUMNS[2]).append(",")
                .append(ORGGROUP_USER_OTHER_COLUMNS[3]).append(",").append(ORGGROUP_USER_OTHER_COLUMNS[4]).append(",")
                .append(ORGGROUP_USER_OTHER_COLUMNS[5]).append(",").append(ORGGROUP_USER_OTHER_COLUMNS[6]).append(",")
                .append(ORGGROUP_USER_OTHER_COLUMNS[7]).append(",").append(ORGGROUP_USER_OTHER_COLUMNS[8]).append(") ");
        insertCmd.append(" values(?,?,?,?,?,?,?,?,?) ");
        db.execSQL(insertCmd.toString(), values);
    }

    /**
     * 插入或替换机构基本信息
     *
     * @param db     外部传入的SQLiteDatabase
     * @param values 一组字段值
     */
    private void insertOrgInfo(SQLiteDatabase db, Object[] values) {
        // Replaces any stored row with the same ORGID. The column list names HASCHILD
        // (ORG_COLUMNS[9]) before PINYINFIRST ([10]), and callers must put their values in that
        // order.
        StringBuilder insertCmd = new StringBuilder(" insert or replace into ");
        insertCmd.append(TABLENAME_ORG).append(" ").append(" (").append(ORG_COLUMNS[0]).append(",")
                .append(ORG_COLUMNS[1]).append(",").append(ORG_COLUMNS[2]).append(",")
                .append(ORG_COLUMNS[3]).append(",").append(ORG_COLUMNS[4]).append(",")
                .append(ORG_COLUMNS[5]).append(",").append(ORG_COLUMNS[6]).append(",")
                .append(ORG_COLUMNS[7]).append(",").append(ORG_COLUMNS[8]).append(",")
                .append(ORG_COLUMNS[9]).append(",").append(ORG_COLUMNS[10]).append(",")
                .append(ORG_COLUMNS[11]).append(") ");
        insertCmd.append(" values(?,?,?,?,?,?,?,?,?,?,?,?) ");
        db.execSQL(insertCmd.toString(), values);
    }

    /**
     * 插入或替换机构派驻信息
     *
     * @param db     外部传入的SQLiteDatabase
     * @param values 一组字段值
     */
    private void insertOrgAccredit(SQLiteDatabase db, Object[] values) {
        // Keyed by (ORGID, ACCREDITORGID), so listing the same accrediting organisation twice
        // leaves one row holding the later values.
        StringBuilder insertCmd = new StringBuilder(" insert or replace into ");
        insertCmd.append(TABLENAME_ORGACCREDIT).append(" ").append(" (").append(ORGACCREDIT_COLUMNS[0]).append(",")
                .append(ORGACCREDIT_COLUMNS[1]).append(",").append(ORGACCREDIT_COLUMNS[2]).append(",")
                .append(ORGACCREDIT_COLUMNS[3]).append(",").append(ORGACCREDIT_COLUMNS[4]).append(",")
                .append(ORGACCREDIT_COLUMNS[5]).append(") ");
        insertCmd.append(" values(?,?,?,?,?,?) ");
        db.execSQL(insertCmd.toString(), values);
    }

    /**
     * 判断用户是否在已存在指定的分组中
     *
     * @param db       外部传入的SQLiteDatabase
     * @param groupId  分组编号
     * @param memberId 用户编号
     * @return true：用户已经存在分组中；false：用户不在分组中
     */
    private boolean isUserInGroup(SQLiteDatabase db, String groupId, String memberId) {
        // True when at least one link row pairs this group and this user; only the row count is
        // read.
        boolean result = false;
        Cursor pgc = db.query(TABLENAME_PSNGROUP_USER,
                new String[]{PSNGROUP_USER_COLUMNS[0], PSNGROUP_USER_COLUMNS[1]},
                " " + PSNGROUP_USER_COLUMNS[0] + "=? and " + PSNGROUP_USER_COLUMNS[1] + "=? ",
                new String[]{groupId, memberId}, null, null, null);
        if (pgc != null) {
            result = pgc.getCount() > 0;
            pgc.close();
        }
        return result;
    }


    /**
     * 查询本地数据库中指定用户信息
     *
     * @param db     外部传入的SQLiteDatabase
     * @param userId 用户编号
     * @return 用户信息
     */
    private UsersBean queryUser(SQLiteDatabase db, String userId) {
        // Looks up by USERID only, unlike getUserById, which also accepts a SAPID. Returns null
        // when the user is absent and leaves the other-organisation rows unset.
        UsersBean result = null;
        Cursor memberCursor = db.query(TABLENAME_USER, userColumns, " " + userColumns[0] + "=? ", new String[]{userId}, null, null, null);
        if (memberCursor != null) {
            if (memberCursor.getCount() > 0 && memberCursor.moveToFirst()) {
                result = readUser(memberCursor);
            }
            memberCursor.close();
        }
        return result;
    }

    /**
     * 判断用户是否被其它分组引用（不含未分组）
     *
     * @param db       外部传入的SQLiteDatabase
     * @param groupId  分组编号
     * @param memberId 用户编号
     * @return true：用户被其它分组引用；false：用户没有被其它分组引用
     */
    private boolean isUserReferencedByOtherGroup(SQLiteDatabase db, String groupId, String memberId) {
        // Counts the user's links in groups other than groupId and other than "999_" + YstID.
        // Example: links in G1, G2 and the ungrouped group give a count of 1 when groupId is G1,
        // so the result is true. Links only in G1 and the ungrouped group leave no row after the
        // filter, so the result is false. A failed query is logged and also reads as false, which
        // lets callers delete or unflag the user.
        boolean result = false;
        Cursor user_mem_count = null;
        try {
            StringBuilder sql = new StringBuilder(" select count(*) as num from ")
                    .append(TABLENAME_PSNGROUP_USER).append(" ")
                    .append(" where ").append(PSNGROUP_USER_COLUMNS[1]).append("=? and ")
                    .append(PSNGROUP_USER_COLUMNS[0]).append("<>? and ")
                    .append(PSNGROUP_USER_COLUMNS[0]).append("<>? ")
                    .append(" group by ").append(PSNGROUP_USER_COLUMNS[1]).append(" ");
            user_mem_count = db.rawQuery(sql.toString(), new String[]{memberId, groupId, "999_" + userData.getYstID()});
            if (user_mem_count != null) {
                if (user_mem_count.getCount() > 0 && user_mem_count.moveToFirst()) {
                    if (user_mem_count.getInt(user_mem_count.getColumnIndex("num")) > 0) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("查询指定分组下的指定用户是否被其他分组引用失败", e);
        } finally {
            if (user_mem_count != null) {
                user_mem_count.close();
            }
        }
        return result;
    }

    /**
     * 查询本地用户的兼岗关系
     *
     * @param db     外部传入的SQLiteDatabase
     * @param userId 用户编号
     * @return 用户兼岗信息
     */
    private List<UserBranchBean> queryOtherOrgRelations(SQLiteDatabase db, String userId) {
        // Returns null, not an empty list, when the user has no rows or the query fails, so
        // getOtherOrgGroup can be null on any bean this fills. Rows come ordered by ORGID, and
        // LASTSYNCTIME is not copied.
        List<UserBranchBean> result = null;
        Cursor c = null;
        try {
            c = db.query(TABLENAME_ORGGROUP_USER_OTHER, ORGGROUP_USER_OTHER_COLUMNS, " " + ORGGROUP_USER_OTHER_COLUMNS[2] + "=? ", new String[]{userId}, null, null, ORGGROUP_USER_OTHER_COLUMNS[0]);
            if (c != null && c.getCount() > 0) {
                result = new ArrayList<>(c.getCount());
                if (c.moveToFirst()) {
                    do {
                        UserBranchBean ong = new UserBranchBean();
                        ong.setORGID(c.getString(c.getColumnIndex(ORGGROUP_USER_OTHER_COLUMNS[0])));
                        ong.setGROUP_ID(c.getString(c.getColumnIndex(ORGGROUP_USER_OTHER_COLUMNS[1])));
                        ong.setUSER_ID(c.getString(c.getColumnIndex(ORGGROUP_USER_OTHER_COLUMNS[2])));
                        ong.setNAME(c.getString(c.getColumnIndex(ORGGROUP_USER_OTHER_COLUMNS[3])));
                        ong.setPATHID(c.getString(c.getColumnIndex(ORGGROUP_USER_OTHER_COLUMNS[4])));
                        ong.setPATHNAME(c.getString(c.getColumnIndex(ORGGROUP_USER_OTHER_COLUMNS[5])));
                        ong.setPOSITION(c.getString(c.getColumnIndex(ORGGROUP_USER_OTHER_COLUMNS[6])));
                        ong.setUSERORD(c.getString(c.getColumnIndex(ORGGROUP_USER_OTHER_COLUMNS[7])));
                        result.add(ong);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            LOG.error("查询指定分组下的所有用户失败", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 查询指定分组下的所有用户
     *
     * @param db      外部传入的SQLiteDatabase
     * @param groupId 组编号
     * @return 组下用户
     */
    private List<UsersBean> queryGroupUsers(SQLiteDatabase db, String groupId) {
        // Inner join from links to user rows, so a link whose user row is gone is skipped. Results
        // are ordered by the link's USER_ORD, then the user's PINYIN. A user linked twice to the
        // same group appears twice. Returns an empty list on failure.
        List<UsersBean> groupMembers = new ArrayList<UsersBean>();
        Cursor c = null;
        try {
            String realUsersSql = " select user.* from " + TABLENAME_PSNGROUP_USER + " rel "
                    + " inner join " + TABLENAME_USER + " user on user." + userColumns[0] + "=rel." + PSNGROUP_USER_COLUMNS[1]
                    + " where "
                    + PSNGROUP_USER_COLUMNS[0] + "=? order by rel." + PSNGROUP_USER_COLUMNS[3] + " asc, user." + userColumns[11] + " asc ";
            c = db.rawQuery(realUsersSql, new String[]{groupId});
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        groupMembers.add(readUser(c));
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            LOG.error("查询指定分组下的所有用户失败", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return groupMembers;
    }

    /**
     * 查询机构下的子机构
     *
     * @param db    外部传入的SQLiteDatabase
     * @param orgId 机构唯一编号
     * @return 机构下的子机构
     */
    private List<OrgBean> queryChildOrgs(SQLiteDatabase db, String orgId) {
        // Only direct children, found by FATHER_ORGID and ordered by SORTID then PINYIN; deeper
        // levels are not walked.
        List<OrgBean> result = new ArrayList<>();
        Cursor c = null;
        try {
            c = db.query(TABLENAME_ORG, ORG_COLUMNS, " FATHER_ORGID=? ", new String[]{orgId}, null, null, " SORTID ASC, PINYIN ASC ");
            if (c != null) {
                if (c.getCount() > 0 && c.moveToFirst()) {
                    do {
                        OrgBean orgBean = new OrgBean();
                        orgBean.setOrgid(c.getString(c.getColumnIndex(ORG_COLUMNS[0])));
                        orgBean.setGroupId(c.getString(c.getColumnIndex(ORG_COLUMNS[1])));
                        orgBean.setGroupName(c.getString(c.getColumnIndex(ORG_COLUMNS[2])));
                        orgBean.setFatherOrgId(c.getString(c.getColumnIndex(ORG_COLUMNS[3])));
                        orgBean.setPathId(c.getString(c.getColumnIndex(ORG_COLUMNS[4])));
                        orgBean.setPathName(c.getString(c.getColumnIndex(ORG_COLUMNS[5])));
                        orgBean.setOrgEmail(c.getString(c.getColumnIndex(ORG_COLUMNS[6])));
                        orgBean.setSortId(c.getInt(c.getColumnIndex(ORG_COLUMNS[7])));
                        orgBean.setPinYin(c.getString(c.getColumnIndex(ORG_COLUMNS[8])));
                        orgBean.setPinYinFirst(c.getString(c.getColumnIndex(ORG_COLUMNS[10])));
                        String hasChild = c.getString(c.getColumnIndex(ORG_COLUMNS[9]));
                        if ("0".equals(hasChild)) {
                            orgBean.setHasChild(false);
                        } else {
                            orgBean.setHasChild(true);
                        }
                        result.add(orgBean);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            LOG.error("查询指定机构下的直接下属机构失败", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }


    /**
     * 查询机构下的派驻机构
     *
     * @param db    外部传入的SQLiteDatabase
     * @param orgId 机构唯一编号
     * @return 派驻机构
     */
    private List<OrgBean> queryAccreditedOrgs(SQLiteDatabase db, String orgId) {
        // Joins the accredit rows whose ACCREDITORGID is orgId to the organisation rows they point
        // at. Returns an empty list when there are none or the query fails.
        Cursor c = null;
        List<OrgBean> result = new ArrayList<>();
        try {
            StringBuilder sql = new StringBuilder(" select ");
            sql.append(" t2.orgid, t2.groupid, t2.group_name, t2.father_orgid, t2.pathid, ");
            sql.append(" t2.pathname, t2.orgemail, t2.sortid, t2.pinyin, t2.pinyinfirst, t2.haschild, t1.sort_id ");
            sql.append(" from ").append(TABLENAME_ORGACCREDIT).append(" t1 inner join ")
                    .append(TABLENAME_ORG).append(" t2 on t1.orgid=t2.orgid ");
            sql.append(" where t1.accreditorgid=? ");
            c = db.rawQuery(sql.toString(), new String[]{orgId});
            if (c != null) {
                if (c.getCount() > 0 && c.moveToFirst()) {
                    do {
                        OrgBean orgBean = new OrgBean();
                        orgBean.setOrgid(c.getString(c.getColumnIndex(ORG_COLUMNS[0])));
                        orgBean.setGroupId(c.getString(c.getColumnIndex(ORG_COLUMNS[1])));
                        // Reverses the storage rename in syncOrgTree: "(派)" is stripped and "(驻)"
                        // added, so "X(派)" reads as "X(驻)" under the organisation it is accredited
                        // to.
                        orgBean.setGroupName(c.getString(c.getColumnIndex(ORG_COLUMNS[2])).replace("(派)", "") + "(驻)");
                        orgBean.setFatherOrgId(c.getString(c.getColumnIndex(ORG_COLUMNS[3])));
                        orgBean.setPathId(c.getString(c.getColumnIndex(ORG_COLUMNS[4])));
                        orgBean.setPathName(c.getString(c.getColumnIndex(ORG_COLUMNS[5])));
                        orgBean.setOrgEmail(c.getString(c.getColumnIndex(ORG_COLUMNS[6])));
                        // sortId comes from the accredit row's SORT_ID (t1.sort_id), so the order
                        // is the one this accrediting organisation gives, not the organisation's
                        // own SORTID.
                        orgBean.setSortId(c.getInt(c.getColumnIndex(ORGACCREDIT_COLUMNS[4])));
                        orgBean.setPinYin(c.getString(c.getColumnIndex(ORG_COLUMNS[8])));
                        orgBean.setPinYinFirst(c.getString(c.getColumnIndex(ORG_COLUMNS[10])));
                        String hasChild = c.getString(c.getColumnIndex(ORG_COLUMNS[9]));
                        if ("0".equals(hasChild)) {
                            orgBean.setHasChild(false);
                        } else {
                            orgBean.setHasChild(true);
                        }
                        result.add(orgBean);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            LOG.error("查询派驻到指定机构下的机构信息失败", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }


    /**
     * 查询机构下的直属联系人
     *
     * @param db    外部传入的SQLiteDatabase
     * @param orgId 机构唯一编号
     * @return 直属联系人
     */
    private ArrayList<UsersBean> queryOrgUsers(SQLiteDatabase db, String orgId) {
        // Users whose home ORGID equals orgId, ordered by ORDERID then PINYIN, each with its
        // other-organisation rows attached. Users who only hold a post here come from
        // queryAccreditedUsers instead.
        ArrayList<UsersBean> result = new ArrayList<>();
        Cursor c = null;
        try {
            c = db.query(TABLENAME_USER, userColumns, " " + userColumns[9] + "=? ", new String[]{orgId}, null, null, " ORDERID ASC, PINYIN ASC ");
            if (c != null) {
                if (c.getCount() > 0 && c.moveToFirst()) {
                    do {
                        UsersBean user = readUser(c);
                        user.setOtherOrgGroup(queryOtherOrgRelations(db, user.getUserID()));
                        result.add(user);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            LOG.error("查询指定机构下的用户失败", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 查询兼岗到机构下的联系人
     *
     * @param db    外部传入的SQLiteDatabase
     * @param orgId 机构唯一编号
     * @return 兼岗联系人
     */
    private ArrayList<UsersBean> queryAccreditedUsers(SQLiteDatabase db, String orgId) {
        // Users with an other-organisation row for orgId, read through an explicit column list
        // instead of readUser. The two hash columns are selected but not copied. ISORG, ISGROUP,
        // ISNOGROUP and USERTYPE are not selected and stay unset on the beans, and ORGID stays the
        // user's home organisation.
        ArrayList<UsersBean> users = new ArrayList<>();
        Cursor c = null;
        try {
            String sql = " select " +
                    " t2." + userColumns[0] + ", t2." + userColumns[1] + ", t2." + userColumns[2] + ", " +
                    "t2." + userColumns[3] + ", t2." + userColumns[4] + ", t2." + userColumns[5] + ", " +
                    "t2." + userColumns[6] + ", t2." + userColumns[7] + ", t2." + userColumns[8] + ", " +
                    "t2." + userColumns[9] + ", t2." + userColumns[10] + ", t2." + userColumns[11] + ", " +
                    "t2." + userColumns[12] + ",t2.lastsynctime, t2." + userColumns[16] + ", t2." + userColumns[17] + ", " +
                    "t2." + userColumns[18] + ", t2." + userColumns[19] + ", t2." + userColumns[20] + ", " +
                    "t2." + userColumns[21] + ", t2." + userColumns[22] + ", t2." + userColumns[24] + ", " +
                    "t2." + userColumns[25] + ", t2." + userColumns[26] + ", t2." + userColumns[27] + ", t2." + userColumns[28] + ", " +
                    "t2." + userColumns[29] + ", t2." + userColumns[30] + ", t1.userord " +
                    " from " + TABLENAME_ORGGROUP_USER_OTHER + " t1 inner join " + TABLENAME_USER +
                    " t2 on t1." + ORGGROUP_USER_OTHER_COLUMNS[2] + "=t2." + userColumns[0] +
                    " where t1." + ORGGROUP_USER_OTHER_COLUMNS[0] + "=? ";
            c = db.rawQuery(sql, new String[]{orgId});
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                do {
                    UsersBean user = new UsersBean();
                    user.setUserID(c.getString(c.getColumnIndex(userColumns[0])));
                    user.setUserName(c.getString(c.getColumnIndex(userColumns[1])));
                    user.setTel(c.getString(c.getColumnIndex(userColumns[2])));
                    user.setPathId(c.getString(c.getColumnIndex(userColumns[3])));
                    user.setPathName(c.getString(c.getColumnIndex(userColumns[4])));
                    user.setPosition(c.getString(c.getColumnIndex(userColumns[5])));
                    user.setMobile(c.getString(c.getColumnIndex(userColumns[6])));
                    user.setSapID(c.getString(c.getColumnIndex(userColumns[7])));
                    // USERORD is the user's position inside this organisation, taken from the
                    // other-organisation row, and it replaces the user's own ORDERID on the bean.
                    user.setOrderID(c.getInt(c.getColumnIndex("USERORD")));
                    user.setOrgID(String.valueOf(c.getInt(c.getColumnIndex(userColumns[9]))));
                    user.setEmailID(c.getString(c.getColumnIndex(userColumns[10])));
                    user.setPinYin(c.getString(c.getColumnIndex(userColumns[11])));
                    user.setPinYinFirst(c.getString(c.getColumnIndex(userColumns[12])));
                    user.setGender(c.getString(c.getColumnIndex(userColumns[18])));
                    user.setWeChatNO(c.getString(c.getColumnIndex(userColumns[19])));
                    user.setHailNO(c.getLong(c.getColumnIndex(userColumns[20])));
                    user.setHailOpenID(c.getString(c.getColumnIndex(userColumns[21])));
                    user.setOpenID(c.getString(c.getColumnIndex(userColumns[22])));
                    user.setStatus(c.getString(c.getColumnIndex(userColumns[24])));
                    user.setIpTelUid(c.getString(c.getColumnIndex(userColumns[25])));
                    user.setIpTelExt(c.getString(c.getColumnIndex(userColumns[26])));
                    user.setIpTel(c.getString(c.getColumnIndex(userColumns[27])));
                    user.setIpTelStatus(c.getString(c.getColumnIndex(userColumns[28])));
                    user.setIpPhone(c.getString(c.getColumnIndex(userColumns[29])));
                    user.setNote(c.getString(c.getColumnIndex(userColumns[30])));
                    user.setOtherOrgGroup(queryOtherOrgRelations(db, user.getUserID()));
                    users.add(user);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            LOG.error("查询兼岗到指定机构下的用户失败", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return users;
    }

    /**
     * 根据用户信息创建对应的ContentValues对象
     *
     * @param user 用户信息
     * @return ContentValues对象
     */
    private ContentValues buildUserValues(UsersBean user) {
        // Maps every userColumns entry except ISORG, ISGROUP, ISNOGROUP and the two hashes, which
        // saveUserBase adds itself. It also stamps LASTSYNCTIME with the current time. Columns are
        // picked by index, so userColumns entries must keep their positions.
        ContentValues values = new ContentValues();
        values.put(userColumns[0], user.getUserID());
        values.put(userColumns[1], user.getUserName());
        values.put(userColumns[2], user.getTel());
        values.put(userColumns[3], user.getPathId());
        values.put(userColumns[4], user.getPathName());
        values.put(userColumns[5], user.getPosition());
        values.put(userColumns[6], user.getMobile());
        values.put(userColumns[7], user.getSapID());
        values.put(userColumns[8], user.getOrderID());
        values.put(userColumns[9], user.getOrgID());
        values.put(userColumns[10], user.getEmailID());
        values.put(userColumns[11], user.getPinYin());
        values.put(userColumns[12], user.getPinYinFirst());
        values.put("LASTSYNCTIME", System.currentTimeMillis());
        values.put(userColumns[18], user.getGender());
        values.put(userColumns[19], user.getWeChatNO());
        values.put(userColumns[20], user.getHailNO());
        values.put(userColumns[21], user.getHailOpenID());
        values.put(userColumns[22], user.getOpenID());
        values.put(userColumns[23], user.getUserType());
        values.put(userColumns[24], user.getStatus());
        values.put(userColumns[25], user.getIpTelUid());
        values.put(userColumns[26], user.getIpTelExt());
        values.put(userColumns[27], user.getIpTel());
        values.put(userColumns[28], user.getIpTelStatus());
        values.put(userColumns[29], user.getIpPhone());
        values.put(userColumns[30], user.getNote());
        return values;
    }

    /**
     * 从数据库游标中读取完整的用户信息
     *
     * @param memberCursor 数据库游标
     * @return 用户信息
     */
    private UsersBean readUser(Cursor memberCursor) {
        // Reads the cursor's current row by column name, so the cursor must include every
        // userColumns name; the select * in queryGroupUsers and the userColumns projections both
        // do. ORGID is read as an int and turned into text, and HAILNO is read as a long. The
        // cursor position is not moved.
        UsersBean user = new UsersBean();
        user.setUserID(memberCursor.getString(memberCursor.getColumnIndex(userColumns[0])));
        user.setUserName(memberCursor.getString(memberCursor.getColumnIndex(userColumns[1])));
        user.setTel(memberCursor.getString(memberCursor.getColumnIndex(userColumns[2])));
        user.setPathId(memberCursor.getString(memberCursor.getColumnIndex(userColumns[3])));
        user.setPathName(memberCursor.getString(memberCursor.getColumnIndex(userColumns[4])));
        user.setPosition(memberCursor.getString(memberCursor.getColumnIndex(userColumns[5])));
        user.setMobile(memberCursor.getString(memberCursor.getColumnIndex(userColumns[6])));
        user.setSapID(memberCursor.getString(memberCursor.getColumnIndex(userColumns[7])));
        user.setOrderID(memberCursor.getInt(memberCursor.getColumnIndex(userColumns[8])));
        user.setOrgID(String.valueOf(memberCursor.getInt(memberCursor.getColumnIndex(userColumns[9]))));
        user.setEmailID(memberCursor.getString(memberCursor.getColumnIndex(userColumns[10])));
        user.setPinYin(memberCursor.getString(memberCursor.getColumnIndex(userColumns[11])));
        user.setPinYinFirst(memberCursor.getString(memberCursor.getColumnIndex(userColumns[12])));
        user.setIsOrg(memberCursor.getString(memberCursor.getColumnIndex(userColumns[13])));
        user.setIsGroup(memberCursor.getString(memberCursor.getColumnIndex(userColumns[14])));
        user.setIsNoGroup(memberCursor.getString(memberCursor.getColumnIndex(userColumns[15])));
        user.setSp_Hash(memberCursor.getString(memberCursor.getColumnIndex(userColumns[16])));
        user.setBp_Hash(memberCursor.getString(memberCursor.getColumnIndex(userColumns[17])));
        user.setGender(memberCursor.getString(memberCursor.getColumnIndex(userColumns[18])));
        user.setWeChatNO(memberCursor.getString(memberCursor.getColumnIndex(userColumns[19])));
        user.setHailNO(memberCursor.getLong(memberCursor.getColumnIndex(userColumns[20])));
        user.setHailOpenID(memberCursor.getString(memberCursor.getColumnIndex(userColumns[21])));
        user.setOpenID(memberCursor.getString(memberCursor.getColumnIndex(userColumns[22])));
        user.setUserType(memberCursor.getString(memberCursor.getColumnIndex(userColumns[23])));
        user.setStatus(memberCursor.getString(memberCursor.getColumnIndex(userColumns[24])));
        user.setIpTelUid(memberCursor.getString(memberCursor.getColumnIndex(userColumns[25])));
        user.setIpTelExt(memberCursor.getString(memberCursor.getColumnIndex(userColumns[26])));
        user.setIpTel(memberCursor.getString(memberCursor.getColumnIndex(userColumns[27])));
        user.setIpTelStatus(memberCursor.getString(memberCursor.getColumnIndex(userColumns[28])));
        user.setIpPhone(memberCursor.getString(memberCursor.getColumnIndex(userColumns[29])));
        user.setNote(memberCursor.getString(memberCursor.getColumnIndex(userColumns[30])));
        return user;
    }
}
