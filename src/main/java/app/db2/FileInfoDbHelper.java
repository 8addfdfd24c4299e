/*
 * Keeps a local SQLite table of file records keyed by user id, system id and file id, and offers
 * inserts, partial updates, deletes and queries over it. One helper instance is handed out by
 * getInstance, and every public method is synchronized on it, so calls run one at a time. Most
 * calls open the database, do their work and close it. Writes run inside a transaction that is
 * committed only if the work finishes without throwing. Beans become rows through toContentValues
 * or toUpdateValues and come back through readFileInfo, which reads the names listed in the
 * columns projection; onCreate writes the current schema at once while onUpgrade brings older
 * tables up to it column by column.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meldenix.amoffice.model.bean.FileInfoBean;

import app.util2.FileUtils2;
import app.util2.SessionHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class FileInfoDbHelper extends SQLiteOpenHelper {
    
    private static final Logger logger = Logger.getLogger(FileInfoDbHelper.class);
    
    /**
     * Schema version handed to SQLiteOpenHelper; raising it makes the framework call onUpgrade
     * with the stored old version on the next open, so a new column has to be added to createSql,
     * to columns and as a new oldVersion block in onUpgrade.
     */
    private static final int VERSION = 8;
    /**
     * Name of the database file SQLiteOpenHelper opens or creates in the app's database directory.
     */
    private static final String DB_NAME = "file_db";
    
    /**
     * The single shared helper, created lazily by getInstance and kept for the life of the
     * process.
     */
    private static FileInfoDbHelper instance;
    /**
     * Projection passed to every db.query call here. readFileInfo looks each of these names up
     * with getColumnIndex, which returns -1 for a name missing from the projection, so any column
     * read there must also be listed here.
     */
    private String[] columns = new String[] { "yst_id", "sys_id",
        "file_id", "file_name",
        "file_extension", "file_type",
        "file_size", "file_path",
        "thumbnail_path", "isencrypt",
        "upload_state", "is_download",
        "upload_url", "create_time", "modify_time",
        "p_file_id", "user_info", "loc_longitude",
        "loc_latitude", "loc_address",
            "loc_province", "loc_city",
            "loc_district", "loc_name",
        "server_time", "encrypt_version", "meta"};

    /**
     * Full current schema, run only when the database does not exist yet. The primary key spans
     * yst_id, sys_id and file_id, so one file_id may appear under another user or system, but a
     * second insert of the same triple fails. The time columns are declared DATETIME, yet
     * toContentValues stores long values in them, the current time in milliseconds by default.
     */
    private String createSql = new StringBuilder("create table ").append("file_info").append("(")
            .append("yst_id").append(" CHARACTER(6) not null, ")
            .append("sys_id").append(" VARCHAR(32) not null, ")
            .append("file_id").append(" VARCHAR(32) not null, ")
            .append("file_name").append(" VARCHAR(256), ")
            .append("file_extension").append(" VARCHAR(10), ")
            .append("file_type").append(" INTEGER, ")
            .append("file_size").append(" BIGINT, ")
            .append("file_path").append(" VARCHAR(512), ")
            .append("thumbnail_path").append(" VARCHAR(512), ")
            .append("isencrypt").append(" CHARACTER(1), ")
            .append("upload_state").append(" INTEGER, ")
            .append("is_download").append(" INTEGER, ")
            .append("upload_url").append(" VARCHAR(512), ")
            .append("create_time").append(" DATETIME, ")
            .append("modify_time").append(" DATETIME, ")
            .append("p_file_id").append(" VARCHAR(32), ")
            .append("user_info").append(" VARCHAR(128), ")
            .append("loc_longitude").append(" VARCHAR(32), ")
            .append("loc_latitude").append(" VARCHAR(32), ")
            .append("loc_address").append(" VARCHAR(256), ")
            .append("loc_province").append(" VARCHAR(20), ")
            .append("loc_city").append(" VARCHAR(20), ")
            .append("loc_district").append(" VARCHAR(32), ")
            .append("loc_name").append(" VARCHAR(256), ")
            .append("server_time").append(" DATETIME, ")
            .append("encrypt_version").append(" INTEGER, ")
            .append("meta").append(" TEXT, ")
            .append("constraint P_KEY_FILEINFO_1  primary key (")
            .append("yst_id").append(",").append("sys_id").append(",").append("file_id").append("))")
            .toString();

    /**
     * Private so that instances come only through getInstance; the null cursor factory makes
     * queries return the framework's default cursors.
     */
    private FileInfoDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }
    
    /**
     * Builds the shared helper on first use. The context given on the first call is the one kept,
     * and contexts passed on later calls are ignored; synchronization stops two first callers from
     * each creating a helper.
     */
    public static synchronized FileInfoDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FileInfoDbHelper(context);
        }
        return instance;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the table already at the current schema, so a new install passes through none of
        // the onUpgrade blocks.
        db.execSQL(createSql);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These blocks are not else-if: each runs when the stored version is at or below its
        // threshold, so an old database passes through every later block in order. For example,
        // oldVersion 3 runs the blocks for 3, 4, 5, 6 and 7, adding user_info through server_time,
        // then is_download, the four loc_ columns, encrypt_version and meta, while a database at
        // version 7 runs only the last block.
        if (oldVersion <= 1) {
            //升级时，对于上一版本全量数据，修改时间设置为创建时间
            StringBuilder sql = new StringBuilder(" update ")
                .append("file_info")
                .append(" set ").append("modify_time").append("=")
                .append("create_time")
                .append(" where ").append("modify_time")
                .append(" is null ");
            // executeUpdateDelete returns the number of rows the statement changed; that count is
            // only written to the log.
            int affectedRow = db.compileStatement(sql.toString()).executeUpdateDelete();
            logger.info("成功更新"+affectedRow+"条文件信息");
        }
        if (oldVersion <= 2) {
            // ADD COLUMN leaves existing rows with NULL here, and NULL p_file_id is exactly what
            // the top-level queries select, so rows from older versions show up as top-level
            // entries.
            StringBuilder sql = new StringBuilder("alter table ").append("file_info")
                .append(" add column ").append("p_file_id")
                .append(" VARCHAR(32)");
            db.execSQL(sql.toString());
        }
        if (oldVersion <= 3) {
            // SQLite's ALTER TABLE adds one column per statement, so each new column gets its own
            // statement, run in sequence on the same database.
            StringBuilder sql = new StringBuilder("alter table ").append("file_info")
                .append(" add column ").append("user_info")
                .append(" VARCHAR(128)");
            db.execSQL(sql.toString());
            
            sql = new StringBuilder("alter table ").append("file_info")
                .append(" add column ").append("loc_longitude")
                .append(" VARCHAR(32)");
            db.execSQL(sql.toString());
            
            sql = new StringBuilder("alter table ").append("file_info")
                .append(" add column ").append("loc_latitude")
                .append(" VARCHAR(32)");
            db.execSQL(sql.toString());
            
            sql = new StringBuilder("alter table ").append("file_info")
                .append(" add column ").append("loc_address")
                .append(" VARCHAR(256)");
            db.execSQL(sql.toString());

            sql = new StringBuilder("alter table ").append("file_info")
                .append(" add column ").append("server_time")
                .append(" DATETIME");
            db.execSQL(sql.toString());
        }
        if (oldVersion <= 4) {
            StringBuilder sql = new StringBuilder("alter table ").append("file_info")
                .append(" add column ").append("is_download")
                .append(" INTEGER");
            db.execSQL(sql.toString());
        }

        if (oldVersion <= 5) {
            StringBuilder sql = new StringBuilder("alter table ").append("file_info")
                .append(" add column ").append("loc_province")
                .append(" VARCHAR(20)");
            db.execSQL(sql.toString());

            sql = new StringBuilder("alter table ").append("file_info")
                .append(" add column ").append("loc_city")
                .append(" VARCHAR(20)");
            db.execSQL(sql.toString());

            sql = new StringBuilder("alter table ").append("file_info")
                .append(" add column ").append("loc_district")
                .append(" VARCHAR(32)");
            db.execSQL(sql.toString());

            sql = new StringBuilder("alter table ").append("file_info")
                .append(" add column ").append("loc_name")
                .append(" VARCHAR(256)");
            db.execSQL(sql.toString());
        }

        if (oldVersion <= 6) {
            // The column is added first and then back-filled, because the update refers to it:
            // rows whose isencrypt is 'Y' get encrypt_version 1, and every other row keeps NULL.
            db.execSQL("alter table file_info add column encrypt_version INTEGER ");
            db.execSQL("update file_info set encrypt_version=1 where isencrypt='Y' ");
        }
        if (oldVersion <= 7) {
            // meta has no default, so rows created before this version read back a null meta.
            db.execSQL("alter table file_info add column meta TEXT");
        }
    }
    
    /**
     * 新增一条文件信息
     * 
     * @param fileInfoModel
     */
    public synchronized boolean insert(FileInfoBean fileInfoModel) {
        // Each call opens the database for writing and closes it in the finally block, so no
        // connection is held between calls.
        SQLiteDatabase db = getWritableDatabase();
        boolean result = false;
        if (null != db) {
            try {
                db.beginTransaction();
                // toContentValues supplies a generated file id, a default name and current times
                // when the bean lacks them; the generated id is written only into the row, not
                // back into the bean.
                ContentValues values = toContentValues(fileInfoModel);
                // db.insert reports a row it could not add, such as a duplicate key, by returning
                // -1 rather than throwing. In that case the transaction is not marked successful
                // and false is returned.
                if (db.insert("file_info", null, values) == -1) {
                    return result;
                }
                logger.info("成功新增一条文件信息，文件ID为" + values.getAsString("file_id"));
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                logger.error("新增文件信息失败", e);
            } finally {
                if (null != db) {
                    // endTransaction without a preceding setTransactionSuccessful rolls the insert
                    // back, which is how both the -1 path and the exception path leave the table
                    // unchanged.
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return result;
    }
    
    /**
     * 修改一条文件信息
     * 
     * @param fileInfoModel
     */
    public synchronized boolean updateFileInfo(FileInfoBean fileInfoModel, boolean isUpdateCreateTime) {
        // Only the fields toUpdateValues supplies change: modify_time becomes the current time
        // whatever the bean holds, and create_time is set to the same instant when
        // isUpdateCreateTime is true.
        SQLiteDatabase db = getWritableDatabase();
        boolean result = false;
        if (null != db) {
            try {
                db.beginTransaction();
                ContentValues values = toUpdateValues(fileInfoModel, isUpdateCreateTime);
                StringBuilder whereClause = new StringBuilder();
                whereClause.append("yst_id").append("=? ");
                whereClause.append(" AND ").append("sys_id").append("=? ");
                whereClause.append(" AND ").append("file_id").append("=? ");
                // The count of updated rows is not checked, so a key that matches no row still
                // commits and returns true.
                db.update("file_info", values, whereClause.toString(), 
                        new String[] { fileInfoModel.getYst_id(), fileInfoModel.getSys_id(), fileInfoModel.getFile_id() });
                logger.info("成功修改一条文件信息，文件ID为" + fileInfoModel.getFile_id());
                db.setTransactionSuccessful();
                result = true;
                
            } catch (Exception e) {
                logger.error("更新文件信息失败", e);
            } finally {
                if (null != db) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return result;
    }
    
    /**
     * 更新上传状态
     * 
     * @param fileInfoModel
     */
    public synchronized boolean updateUploadState(FileInfoBean fileInfoModel) {
        SQLiteDatabase db = getWritableDatabase();
        boolean result = false;
        if (null != db) {
            try {
                db.beginTransaction();

                ContentValues values = new ContentValues();
                // Only upload_state is written, so every other column of the row keeps its stored
                // value.
                values.put("upload_state", fileInfoModel.getUpload_state());

                // The same three columns as the primary key, so at most one row changes.
                String where = "yst_id=?  AND sys_id=?  AND file_id=? ";
                db.update("file_info", values, where, new String[]{fileInfoModel.getYst_id(), fileInfoModel.getSys_id(), fileInfoModel.getFile_id()});

                logger.info("成功修改一条文件信息，文件ID为" + fileInfoModel.getFile_id());
                db.setTransactionSuccessful();
                result = true;

            } catch (Exception e) {
                logger.error("更新文件信息失败", e);
            } finally {
                if (null != db) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return result;
    }

    /**
     * 更新文件修改时间
     * 
     * @param fileInfoModel
     */
    public synchronized boolean updateModifyTime(FileInfoBean fileInfoModel) {
        // Goes through updateFileInfo without touching create_time; besides setting modify_time to
        // now, it also rewrites file_size, isencrypt and encrypt_version from the bean.
        return updateFileInfo(fileInfoModel, false);
    }
    
    /**
     * 通过应用系统名称列出个人所有文件的系统占用情况
     * @param ystId 一事通ID
     * @return 该用户下每个系统对应的文件大小列表，返回的对象只设置了sys_id、file_size和file_type属性
     */
    public synchronized List<FileInfoBean> listSystemUsage(String ystId) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<FileInfoBean> result = new ArrayList<FileInfoBean>();
        try {
            db = getReadableDatabase();
            if (null != db) {
                // Groups the user's rows by system and sums file_size in each group. The test
                // sys_id != 9999 compares a text column with a numeric literal; SQLite gives the
                // literal the column's text affinity, so rows whose sys_id is '9999' are left out
                // of the totals.
                StringBuilder sql = new StringBuilder(" select ")
                    .append("sys_id").append(",")
                    .append(" sum(").append("file_size")
                    .append(") as ").append("file_size").append(" ")
                    .append(" from ").append("file_info")
                    .append(" where ").append("yst_id")
                    .append("=? ")
                    .append(" and ").append("sys_id")
                    .append("!=").append("9999")
                    .append(" group by ").append("sys_id");
                cursor = db.rawQuery(sql.toString(), new String[] {ystId});
                if (null != cursor && (cursor.getCount() > 0)) {
                    if (cursor.moveToFirst()) {
                        do {
                            FileInfoBean bean = new FileInfoBean();
                            bean.setSys_id(cursor.getString(cursor.getColumnIndex("sys_id")));
                            bean.setFile_size(cursor.getLong(cursor.getColumnIndex("file_size")));
                            // Each bean here gets file_type 5 and only sys_id and file_size from
                            // the row; no other field is set.
                            bean.setFile_type(5);
                            result.add(bean);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            logger.error("查询当前用户系统列表失败", e);
        }finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 取指定用户所有文件的id
     *
     * @param ystId
     */
    public synchronized Map<String, Set<String>> getFileIdsBySys(String ystId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Keys are sys_id values. Each set holds that system's file ids and, for rows with a
        // thumbnail, the base name FileUtils2 takes from the thumbnail path, all in one set, so
        // both kinds of name are mixed and repeats collapse.
        Map<String, Set<String>> result = new HashMap<String, Set<String>>();
        try {
            db = getReadableDatabase();
            if (null != db) {
                StringBuilder whereStr = new StringBuilder();
                whereStr.append("yst_id").append("=? ");
                cursor = db.query("file_info", columns,
                        whereStr.toString(),
                        new String[]{ystId}, null, null, null);
                if (null != cursor) {
                    if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
                        do {
                            final String sysId = cursor.getString(cursor.getColumnIndex("sys_id"));
                            final String fileId = cursor.getString(cursor.getColumnIndex("file_id"));
                            final String thumbnailPath = cursor.getString(cursor.getColumnIndex("thumbnail_path"));
                            // The set for a system is created on its first row and reused for the
                            // later rows of that system.
                            Set<String> fileIds = result.get(sysId);
                            if (null == fileIds) {
                                fileIds = new HashSet<String>();
                                result.put(sysId, fileIds);
                            }
                            fileIds.add(fileId);
                            // TextUtils.isEmpty treats null and "" alike, so a row without a
                            // thumbnail adds only its file id.
                            if (!TextUtils.isEmpty(thumbnailPath)) {
                                final String baseName = FileUtils2.getBaseNameFromPath(thumbnailPath);
                                fileIds.add(baseName);
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            logger.error("查询指定用户的所有文件ID", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return result;
    }
    
    public synchronized long getTotalSize() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        long size = 0L;
        try {
            db = getReadableDatabase();
            if (null != db) {
                // Sums file_size over every user's rows except those whose sys_id is '9999'. The
                // aggregate always yields one row; when no row matches, its sum is NULL.
                StringBuilder sql = new StringBuilder(" select ")
                    .append(" sum(").append("file_size")
                    .append(") as ").append("file_size").append(" ")
                    .append(" from ").append("file_info")
                    .append(" where ").append("sys_id")
                    .append("!=").append("9999");
                cursor = db.rawQuery(sql.toString(), null);
                if (null != cursor && (cursor.getCount() > 0)) {
                    if (cursor.moveToFirst()) {
                        size = cursor.getLong(cursor.getColumnIndex("file_size"));
                    }
                }
            }
        } catch (Exception e) {
            logger.error("查询系统总用量失败", e);
        }finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return size;
    }
    
    /**
     * 系统占用空间
     * 
     * @param ystId
     * @param sysId
     */
    public synchronized long getUserSystemSize(String ystId, String sysId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        long size = 0L;
        try {
            db = getReadableDatabase();
            if (null != db) {
                // The system id is a bound argument here and no system is excluded, so asking for
                // sysId '9999' sums those rows too.
                StringBuilder sql = new StringBuilder(" select ")
                .append(" sum(").append("file_size")
                .append(") as ").append("file_size").append(" ")
                .append(" from ").append("file_info")
                .append(" where ").append("yst_id")
                    .append("=?")
                .append(" and ").append("sys_id")
                    .append("=?");
                
                cursor = db.rawQuery(sql.toString(), new String[] { ystId, sysId });
                if (null != cursor && (cursor.getCount() > 0)) {
                    if (cursor.moveToFirst()) {
                        size = cursor.getLong(cursor.getColumnIndex("file_size"));
                    }
                }
            }
        } catch (Exception e) {
            logger.error("查询当前用户特定业务系统用量失败", e);
        }finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return size;
    }
    
    /**
     * 查询各用户使用的空间信息
     * @param ystIds
     */
    public synchronized HashMap<String, Long> getUserSizes(List<String> ystIds) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        HashMap<String, Long> result = new HashMap<String, Long>();
        // Each requested id is preloaded with 0 so that users without rows still appear in the
        // map. This loop runs before the try, so a null list throws to the caller.
        for (String ystId : ystIds) {
            result.put(ystId, 0L);
        }
        try {
            db = getReadableDatabase();
            if (null != db) {
                // The query groups all users, not only the requested ones, so the map can also
                // gain ids that were not asked for; a requested id found here has its 0 replaced
                // by its sum.
                StringBuilder sql = new StringBuilder(" select ")
                    .append("yst_id").append(",")
                    .append(" sum(").append("file_size")
                    .append(") as ").append("file_size").append(" ")
                    .append(" from ").append("file_info")
                    .append(" where ").append("sys_id")
                    .append("!=").append("9999")
                    .append(" group by ").append("yst_id");
                cursor = db.rawQuery(sql.toString(), null);
                if (null != cursor && (cursor.getCount() > 0)) {
                    if (cursor.moveToFirst()) {
                        do {
                            String userInfo = cursor.getString(cursor.getColumnIndex("yst_id"));
                            long size = cursor.getLong(cursor.getColumnIndex("file_size"));
                            result.put(userInfo, size);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            logger.error("查询各用户使用空间失败", e);
        }finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return result;
    }
    
    /**
     * 查询指定系统一级目录中的文件列表
     * 该文件列表不能包括子目录中的文件
     * 
     * @param ystId
     * @param sysId
     */
    public synchronized List<FileInfoBean> listFilesInSystem(String ystId, String sysId) {
        // Top-level files of the given system or comma-separated systems, without the rows whose
        // sys_id is '9999'.
        return listSystemFiles(ystId, sysId, false);
    }
    
    public synchronized List<FileInfoBean> listSystemFiles(String ystId, String sysId,
            boolean isIncludePublicFiles) {
        // fileInfoModels stays null if opening the database throws, so this method can return
        // null, while queryFilesBySystem itself returns an empty list when its query fails.
        List<FileInfoBean> fileInfoModels = null;
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            if (null != db) {
                fileInfoModels = queryFilesBySystem(db, ystId, sysId, isIncludePublicFiles);
            }
        } catch (Exception e) {
            logger.error("查询指定系统下的文件列表失败", e);
        } finally {
            if (null != db) {
                db.close();
            }
        }
        return fileInfoModels;
    }
    
    /**
     * 查询指定父文件ID下的文件列表
     *
     * @param ystId
     * @param sysId
     * @param parentFileId
     */
    public synchronized List<FileInfoBean> listChildFiles(String ystId, String sysId, String parentFileId) {
        // Returns direct children only: rows under the same user and system whose p_file_id equals
        // parentFileId. Rows nested deeper are not included.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<FileInfoBean> fileInfoModels = new ArrayList<FileInfoBean>();
        try {
            db = getReadableDatabase();
            if (null != db) {
                StringBuilder whereStr = new StringBuilder();
                whereStr.append("yst_id").append("=? ");
                whereStr.append(" AND ").append("sys_id").append("=?");
                whereStr.append(" AND ").append("p_file_id").append("=?");
                cursor = db.query("file_info", columns, 
                        whereStr.toString(),
                        new String[] {ystId, sysId, parentFileId}, null, null, null);
                if (null != cursor) {
                    if ((cursor.getCount()>0) && cursor.moveToFirst()) {
                        do {
                            FileInfoBean model = readFileInfo(cursor);
                            fileInfoModels.add(model);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            logger.error("查询指定文件ID下的文件列表失败", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return fileInfoModels;
    }
    
    /**
     * 删除指定目录下的文件记录
     * 
     * @param dirModel
     */
    public synchronized boolean deleteByPath(FileInfoBean dirModel) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = getWritableDatabase();
            if (null != db) {
                db.beginTransaction();
                StringBuilder whereStr = new StringBuilder();
                // This is a LIKE prefix match. A % or _ inside the stored path is escaped and
                // matched literally, and SQLite's LIKE ignores ASCII case by default.
                whereStr.append(" ").append("file_path").append(" like ? escape '\\' ");
                // The pattern depends on the bean's file_type. Type 5 matches every row whose
                // file_path starts with the given path, and type 6 every row whose path starts
                // with the path followed by the file id; for example path "/a/" with file id "f1"
                // gives "/a/f1%". Any other type deletes nothing, yet the transaction is still
                // committed and true returned.
                if (5 == dirModel.getFile_type()) {
                    //按当前路径删除
                    db.delete("file_info", whereStr.toString(),
                            new String[]{ escapeLike(dirModel.getFile_path()) + "%"});
                } else if (6 == dirModel.getFile_type()) {
                    //按路径加文件ID删除
                    db.delete("file_info", whereStr.toString(),
                            new String[]{ escapeLike(dirModel.getFile_path()) + escapeLike(dirModel.getFile_id()) + "%"});
                }
                db.setTransactionSuccessful();
                result = true;
            }
        } catch (Exception e) {
            logger.error("通过文件路径删除文件失败", e);
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
        return result;
    }
    
    /**
     * Escapes the characters LIKE treats specially, matching the escape '\' clause in
     * deleteByPath. The backslash is replaced first so the backslashes added before % and _ are
     * not doubled again: "a_b%" becomes "a\_b\%".
     */
    private static String escapeLike(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * Lists one system's rows across every user, since there is no yst_id filter, and returns
     * nested rows as well as top-level ones.
     */
    public synchronized List<FileInfoBean> listFilesBySys(String sysId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<FileInfoBean> result = new ArrayList<FileInfoBean>();
        try {
            db = getReadableDatabase();
            if (null != db) {
                cursor = db.query("file_info", columns, 
                        "sys_id = ? ",
                        new String[] {sysId}, null, null, null);
                if (null != cursor) {
                    if ((cursor.getCount()>0) && cursor.moveToFirst()) {
                        do {
                            FileInfoBean bean = readFileInfo(cursor);
                            result.add(bean);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            logger.error("查询所有文件列表失败", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }
    
    public synchronized List<FileInfoBean> listStaleFiles() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<FileInfoBean> result = new ArrayList<FileInfoBean>();
        try {
            db = getReadableDatabase();
            if (null != db) {
                StringBuilder whereStr = new StringBuilder();
                // The cutoff is one calendar month before now; Calendar clamps the day of month
                // when the previous month is shorter.
                Calendar oneMonthAgo = Calendar.getInstance();
                oneMonthAgo.add(Calendar.MONTH, -1);
                long millis = oneMonthAgo.getTimeInMillis();
                whereStr.append("modify_time").append(" < ? ");
                // The cutoff is bound as a string of milliseconds. modify_time is declared
                // DATETIME, whose numeric affinity turns that string into a number before
                // comparing, so rows of any user changed before the cutoff are returned, while
                // rows with a NULL modify_time never match.
                cursor = db.query("file_info", columns, whereStr.toString(),
                        new String[]{String.valueOf(millis)}, null, null, null);
                if (null != cursor) {
                    if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
                        do {
                            FileInfoBean fileInfo = readFileInfo(cursor);
                            result.add(fileInfo);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            logger.error("查询所有文件列表失败", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 通过用户信息，查询指定用户下的所有文件列表
     * @param db
     * @param ystId 一事通ID
     */
    private List<FileInfoBean> queryFilesByUser(SQLiteDatabase db, String ystId) {
        // Works on a database opened by its caller and leaves it open. It catches its own errors
        // and returns whatever rows it read before failing; deleteByUser calls it inside its
        // transaction.
        Cursor cursor = null;
        List<FileInfoBean> result = new ArrayList<FileInfoBean>();
        try {
            StringBuilder whereStr = new StringBuilder();
            whereStr.append("yst_id").append("=? ");
            cursor = db.query("file_info", columns, 
                    whereStr.toString(),
                    new String[] {ystId}, null, null, null);
            if (null != cursor) {
                if ((cursor.getCount()>0) && cursor.moveToFirst()) {
                    do {
                        FileInfoBean fileInfoModel = readFileInfo(cursor);
                        result.add(fileInfoModel);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            logger.error("查询指定用户下的文件列表失败", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }
    /**
     * 通过用户信息和系统信息，查询指定系统下的文件列表
     * @param db 
     * @param ystId 一事通ID
     * @param sysId 你此次所查的根目录系统ID
     * @param isIncludePublicFiles 是否包括公共区域文件
     */
    private List<FileInfoBean> queryFilesBySystem(SQLiteDatabase db, String ystId, String sysId,
            boolean isIncludePublicFiles) {
        Cursor cursor = null;
        List<FileInfoBean> result = new ArrayList<FileInfoBean>();
        try {
            List<String> whereArgs = new ArrayList<String>();
            StringBuilder whereStr = new StringBuilder();
            whereStr.append("yst_id").append("=? ");
            whereArgs.add(ystId);
            // An empty or null sysId adds no system filter, so every system of the user is listed,
            // the '9999' rows included, whatever the flag says.
            if (!TextUtils.isEmpty(sysId)) {
                // A comma switches to a list of systems. The group opens with the '9999' test or
                // with 1>2, which is never true, so each id can follow as another OR term. For
                // sysId "A,B" without public files the clause is yst_id=? AND (1>2 OR sys_id=? OR
                // sys_id=?), with arguments user, A, B.
                if (sysId.indexOf(",") > -1) {
                    if (isIncludePublicFiles) {
                        whereStr.append(" AND (")
                            .append("sys_id").append("='").append("9999").append("' ");
                    } else {
                        whereStr.append(" AND (1>2 ");
                    }
                    // split drops trailing empty strings, so "A,B," yields two ids, while "A,,B"
                    // yields an empty id that is bound as "".
                    String[] fullSysIds = sysId.split("\\,");
                    for (String systemId: fullSysIds) {
                        whereStr.append(" OR ").append("sys_id").append("=?");
                        whereArgs.add(systemId);
                    }
                    whereStr.append(")");
                } else {
                    // With public files a single system becomes (sys_id='9999' OR sys_id=?); the
                    // '9999' value is written inline, so the argument list still grows by only
                    // one.
                    if (isIncludePublicFiles) {
                        whereStr.append(" AND (")
                            .append("sys_id").append("='").append("9999").append("' ");
                        whereStr.append(" OR ").append("sys_id").append("=?) ");
                    } else {
                        whereStr.append(" AND ").append("sys_id").append("=? ");
                    }
                    whereArgs.add(sysId);
                }
            }
            //查询系统一级目录下的文件
            whereStr.append(" AND ").append("p_file_id").append(" is null ");
            cursor = db.query("file_info", columns, 
                    whereStr.toString(),
                    whereArgs.toArray(new String[0]), null, null, null);
            if (null != cursor) {
                if ((cursor.getCount()>0) && cursor.moveToFirst()) {
                    do {
                        FileInfoBean fileInfoModel = readFileInfo(cursor);
                        result.add(fileInfoModel);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            logger.error("查询指定系统下的文件列表失败", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }
   
    /**
     * 根据ID删除文件记录，isIncludePublicFiles为true时同时匹配公共区域的记录
     * 
     * @param db
     * @param ystId
     * @param sysId
     * @param fileId
     * @param isIncludePublicFiles
     */
    private boolean deleteFileById(SQLiteDatabase db, String ystId, String sysId, String fileId, 
            boolean isIncludePublicFiles) {
        // Runs inside the caller's transaction on the caller's database. With the flag, the clause
        // is yst_id=? AND (sys_id=? OR sys_id='9999') AND file_id=?, which can remove two rows,
        // one in the named system and one in '9999'; the argument array has three entries either
        // way.
        try {
            StringBuilder whereStr = new StringBuilder();
            whereStr.append("yst_id").append("=? ");
            if (isIncludePublicFiles) {
                whereStr.append(" AND (").append("sys_id").append("=? ");
                whereStr.append(" OR ").append("sys_id")
                    .append("='").append("9999").append("') ");
            } else {
                whereStr.append(" AND ").append("sys_id").append("=? ");
            }
            whereStr.append(" AND ").append("file_id").append("=? ");
            
            // Returns true only when at least one row was deleted. Errors are logged and turned
            // into false rather than thrown, so the caller's transaction still commits.
            if (db.delete("file_info", whereStr.toString(),
                    new String[] {ystId, sysId, fileId }) > 0) {
                return true;
            }
        } catch (Exception e) {
            logger.error("根据ID删除文件失败", e);
        }
        return false;
    }
    
    /**
     * 删除指定ID的文件记录
     * 
     * @param ystId
     * @param sysId
     * @param fileId
     */
    public synchronized boolean deleteFile(String ystId, String sysId, String fileId) {
        // Deletes only in the named system, never in '9999'.
        return deleteFileRecord(ystId, sysId, fileId, false);
    };
    
    
    /**
     * 删除指定ID的文件记录，可选择是否包括公共区域文件
     * 
     * @param ystId
     * @param sysId
     * @param fileId
     * @param isIncludePublicFiles
     */
    public synchronized boolean deleteFileRecord(String ystId, String sysId, String fileId,
            boolean isIncludePublicFiles) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = getWritableDatabase();
            if (null != db) {
                db.beginTransaction();
                // The boolean from deleteFileById is not used, so this returns true whenever the
                // database opened, even when no row matched.
                this.deleteFileById(db, ystId, sysId, fileId, isIncludePublicFiles);
                db.setTransactionSuccessful();
                result = true;
            }
        } catch (Exception e) {
            logger.error("删除单个文件失败", e);
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
        return result;
    }

    /**
     * 通过一事通ID和系统ID删除所有相关信息
     * @param ystId
     * @param systemList
     */
    public synchronized boolean deleteBySystems(String ystId, List<String> systemList) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = getWritableDatabase();
            if (null != db) {
                db.beginTransaction();
                List<String> whereArgs = new ArrayList<String>();
                StringBuilder whereStr = new StringBuilder();
                // The group starts with 1>2, which is never true, so each system adds one OR term:
                // two systems give yst_id=? AND (1>2 or sys_id=? or sys_id=? ). An empty
                // systemList leaves yst_id=? AND (1>2 ), which deletes nothing.
                whereStr.append(" ").append("yst_id").append("=? AND (1>2 ");
                whereArgs.add(ystId);
                for (String sysId : systemList) {
                    whereStr.append(" or ").append("sys_id")
                            .append("=? ");
                    whereArgs.add(sysId);
                }
                whereStr.append(") ");

                db.delete("file_info", whereStr.toString(),
                        whereArgs.toArray(new String[0]));
                db.setTransactionSuccessful();
                result = true;
            }
        } catch (Exception e) {
            logger.error("通过一事通ID和系统IDs删除文件失败", e);
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
        return result;
    }

    /**
     * 删除指定用户下的所有文件记录，返回被删除的文件列表
     * @param ystId 一事通ID
     */
    public synchronized List<FileInfoBean> deleteByUser(String ystId) {
        SQLiteDatabase db = null;
        List<FileInfoBean> fileInfoModels = new ArrayList<FileInfoBean>();
        try {
            db = getWritableDatabase();
            if (null != db) {
                db.beginTransaction();
                StringBuilder whereStr = new StringBuilder();
                whereStr.append(" ").append("yst_id").append("=? ");
                // The rows are read before the delete, in the same transaction, so the method can
                // return the rows being removed. If anything throws, the list is emptied and the
                // delete is rolled back, because setTransactionSuccessful is never reached.
                fileInfoModels = queryFilesByUser(db, ystId);
                db.delete("file_info", whereStr.toString(), new String[] {ystId});
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            logger.error("通过一事通ID删除文件失败", e);
            fileInfoModels.clear();
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
        return fileInfoModels;
    }

    /**
     * 删除多个文件列表
     * @param fileInfoModels
     */
    public synchronized boolean deleteFiles(List<FileInfoBean> fileInfoModels) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = getWritableDatabase();
            if (null != db) {
                db.beginTransaction();
                // All deletions share one transaction. deleteFileById swallows its own errors, so
                // a failing row does not stop the rest; a null list throws here instead, which
                // rolls back and returns false.
                for (FileInfoBean fileModel : fileInfoModels) {
                    this.deleteFileById(db, fileModel.getYst_id(), fileModel.getSys_id(), fileModel.getFile_id(), false);
                }
                db.setTransactionSuccessful();
                result = true;
            }
        } catch (Exception e) {
            logger.error("批量删除文件失败", e);
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
        return result;
    }
    /**
     * 查询指定系统一级目录下特定类型的文件列表
     * 
     * @param ystId
     * @param sysId
     * @param fileType
     * @param isIncludePublicFiles
     */
    public synchronized List<FileInfoBean> listFilesByType(String ystId, String sysId, int fileType,
            boolean isIncludePublicFiles) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<FileInfoBean> result = new ArrayList<FileInfoBean>();
        try {
            db = getReadableDatabase();
            if (null != db) {
                List<String> whereArgs = new ArrayList<String>();
                StringBuilder whereStr = new StringBuilder();
                whereStr.append("yst_id").append("=? ");
                whereArgs.add(ystId);
                // An empty sysId skips the system filter, and the public-files flag then has no
                // effect.
                if (!TextUtils.isEmpty(sysId)) {
                    if (isIncludePublicFiles) {
                        whereStr.append(" AND (").append("sys_id").append("=? ");
                        whereStr.append(" OR ").append("sys_id")
                            .append("='").append("9999").append("') ");
                    } else {
                        whereStr.append(" AND ").append("sys_id").append("=? ");
                    }
                    whereArgs.add(sysId);
                }
                // fileType is bound as a string; file_type has INTEGER affinity, so SQLite turns
                // the argument into a number before comparing.
                whereStr.append(" AND ").append("file_type").append("=? ");
                whereArgs.add(String.valueOf(fileType));
                
                // Only top-level rows, the same rule queryFilesBySystem applies.
                whereStr.append(" AND ").append("p_file_id").append(" is null ");
                cursor = db.query("file_info", columns, 
                        whereStr.toString(),
                        whereArgs.toArray(new String[0]), null, null, null);
                if (null != cursor) {
                    if ((cursor.getCount()>0) && cursor.moveToFirst()) {
                        do {
                            FileInfoBean fileInfoModel = readFileInfo(cursor);
                            result.add(fileInfoModel);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            logger.error("按文件类型查询文件列表失败", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return result;
    }
    
    /**
     * Looks only in the named system, not in '9999'.
     */
    public synchronized FileInfoBean getFileById(String ystId, String sysId, String fileId) {
        return queryFileById(ystId, sysId, fileId, false);
    }

    /**
     * 通过ID，查询指定用户的文件信息
     * 
     * @param ystId 用户ID
     * @param sysId 系统ID
     * @param fileId 文件ID
     * @param isIncludePublicFiles 是否包括公共区域文件
     */
    public synchronized FileInfoBean queryFileById(String ystId, String sysId, String fileId,
            boolean isIncludePublicFiles) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        FileInfoBean fileInfoModel = null;
        try {
            db = getReadableDatabase();
            if (null != db) {
                List<String> whereArgs = new ArrayList<String>();
                StringBuilder whereStr = new StringBuilder();
                whereStr.append("yst_id").append("=? ");
                whereArgs.add(ystId);
                // With the flag and a non-empty sysId two rows can match, one in sysId and one in
                // '9999'; no ORDER BY is given, so which one comes first is not fixed. An empty
                // sysId drops the system filter and can return a match from any system.
                if (!TextUtils.isEmpty(sysId)) {
                    if (isIncludePublicFiles) {
                        whereStr.append(" AND (").append("sys_id").append("=? ");
                        whereStr.append(" OR ").append("sys_id")
                            .append("='").append("9999").append("') ");
                    } else {
                        whereStr.append(" AND ").append("sys_id").append("=? ");
                    }
                    whereArgs.add(sysId);
                }
                whereStr.append(" AND ").append("file_id").append("=? ");
                whereArgs.add(fileId);

                cursor = db.query("file_info", columns, 
                        whereStr.toString(),
                        whereArgs.toArray(new String[0]), null, null, null);
                if (null != cursor) {
                    if ((cursor.getCount()>0) && cursor.moveToFirst()) {
                        // Only the first row is read; the result stays null when nothing matches
                        // or the query fails.
                        fileInfoModel = readFileInfo(cursor);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("按ID查询文件信息失败", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return fileInfoModel;
    }
    
    /**
     * Turns the cursor's current row into a new bean by column name, without moving the cursor, so
     * it relies on the query's projection containing each name read here.
     */
    private FileInfoBean readFileInfo(Cursor cursor) {
        FileInfoBean fileInfoModel = new FileInfoBean();
        fileInfoModel.setYst_id(cursor.getString(cursor.getColumnIndex("yst_id")));
        fileInfoModel.setSys_id(cursor.getString(cursor.getColumnIndex("sys_id")));
        fileInfoModel.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
        fileInfoModel.setFile_name(cursor.getString(cursor.getColumnIndex("file_name")));
        fileInfoModel.setFile_extension(cursor.getString(cursor.getColumnIndex("file_extension")));
        fileInfoModel.setFile_type(cursor.getInt(cursor.getColumnIndex("file_type")));
        fileInfoModel.setFile_size(cursor.getLong(cursor.getColumnIndex("file_size")));
        fileInfoModel.setFile_path(cursor.getString(cursor.getColumnIndex("file_path")));
        fileInfoModel.setThumbnail_path(cursor.getString(cursor.getColumnIndex("thumbnail_path")));
        fileInfoModel.setIsencrypt(cursor.getString(cursor.getColumnIndex("isencrypt")));
        fileInfoModel.setUpload_state(cursor.getInt(cursor.getColumnIndex("upload_state")));
        fileInfoModel.setIs_Download(cursor.getInt(cursor.getColumnIndex("is_download")));
        fileInfoModel.setUpload_url(cursor.getString(cursor.getColumnIndex("upload_url")));
        fileInfoModel.setCreate_time(cursor.getLong(cursor.getColumnIndex("create_time")));
        fileInfoModel.setModify_time(cursor.getLong(cursor.getColumnIndex("modify_time")));
        fileInfoModel.setP_file_id(cursor.getString(cursor.getColumnIndex("p_file_id")));
        fileInfoModel.setUserInfo(cursor.getString(cursor.getColumnIndex("user_info")));
        fileInfoModel.setLongitude(cursor.getString(cursor.getColumnIndex("loc_longitude")));
        fileInfoModel.setLatitude(cursor.getString(cursor.getColumnIndex("loc_latitude")));
        fileInfoModel.setAddress(cursor.getString(cursor.getColumnIndex("loc_address")));
        fileInfoModel.setProvince(cursor.getString(cursor.getColumnIndex("loc_province")));
        fileInfoModel.setCity(cursor.getString(cursor.getColumnIndex("loc_city")));
        fileInfoModel.setDistrict(cursor.getString(cursor.getColumnIndex("loc_district")));
        fileInfoModel.setLocation_name(cursor.getString(cursor.getColumnIndex("loc_name")));
        fileInfoModel.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
        // source_type is not stored in this table; every bean read from it gets "0".
        fileInfoModel.setSource_type("0");
        fileInfoModel.setEncrypt_version(cursor.getInt(cursor.getColumnIndex("encrypt_version")));
        fileInfoModel.setMeta(cursor.getString(cursor.getColumnIndex("meta")));
        return fileInfoModel;
    }
    
    /**
     * Builds a complete row for insert from the bean, filling defaults where the bean leaves
     * values empty or unset.
     */
    private ContentValues toContentValues(FileInfoBean fileInfoModel) {
        ContentValues values = new ContentValues();
        values.put("yst_id", fileInfoModel.getYst_id());
        values.put("sys_id", fileInfoModel.getSys_id());
        String fileId = fileInfoModel.getFile_id();
        // An empty file id is replaced with a generated one, and the name below falls back to that
        // id when the bean's name is empty too.
        if (TextUtils.isEmpty(fileId)) {
            fileId = SessionHelper.generateUuid();
        }
        values.put("file_id", fileId);
        if (TextUtils.isEmpty(fileInfoModel.getFile_name())) {
            values.put("file_name", fileId);//文件未命名时，文件名为文件ID
        } else {
            values.put("file_name", fileInfoModel.getFile_name());
        }
        values.put("file_extension", fileInfoModel.getFile_extension());
        values.put("file_type", fileInfoModel.getFile_type());
        values.put("file_size", fileInfoModel.getFile_size());
        values.put("file_path", fileInfoModel.getFile_path());
        values.put("thumbnail_path", fileInfoModel.getThumbnail_path());
        values.put("isencrypt", fileInfoModel.getIsencrypt());
        values.put("upload_state", fileInfoModel.getUpload_state());
        values.put("is_download", fileInfoModel.getIs_Download());
        values.put("upload_url", fileInfoModel.getUpload_url());
        // now is read once, so a bean with 0 in both time fields gets the same value in
        // create_time and modify_time.
        long now = System.currentTimeMillis();
        long createtTime = fileInfoModel.getCreate_time();
        if (createtTime <= 0) {
            createtTime = now;
        }
        values.put("create_time", createtTime);
        long modifyTime = fileInfoModel.getModify_time();
        if (modifyTime <= 0) {
            modifyTime = now;
        }
        values.put("modify_time", modifyTime);
        // p_file_id is put only when non-empty, so the column stays NULL and the row counts as
        // top-level for queryFilesBySystem and listFilesByType.
        if (!TextUtils.isEmpty(fileInfoModel.getP_file_id())) {
            values.put("p_file_id", fileInfoModel.getP_file_id());
        }
        values.put("user_info", fileInfoModel.getUserInfo());
        values.put("loc_longitude", fileInfoModel.getLongitude());
        values.put("loc_latitude", fileInfoModel.getLatitude());
        values.put("loc_address", fileInfoModel.getAddress());
        values.put("loc_province", fileInfoModel.getProvince());
        values.put("loc_city", fileInfoModel.getCity());
        values.put("loc_district", fileInfoModel.getDistrict());
        values.put("loc_name", fileInfoModel.getLocation_name());
        values.put("server_time", fileInfoModel.getServer_time());
        values.put("encrypt_version", fileInfoModel.getEncrypt_version());
        values.put("meta", fileInfoModel.getMeta());
        return values;
    }
    
    /**
     * Builds the partial row updateFileInfo writes: size, encryption flag and encryption version
     * from the bean, modify_time from the clock, and create_time set to that same instant only
     * when asked. Key, path, name and location columns are never part of it.
     */
    private ContentValues toUpdateValues(FileInfoBean fileInfoModel, boolean isUpdateCreateTime) {
        ContentValues values = new ContentValues();
        values.put("file_size", fileInfoModel.getFile_size());
        values.put("isencrypt", fileInfoModel.getIsencrypt());
        long modifyTime = System.currentTimeMillis();
        values.put("modify_time", modifyTime);
        if (isUpdateCreateTime) {
            values.put("create_time", modifyTime);
        }
        values.put("encrypt_version", fileInfoModel.getEncrypt_version());
        return values;
    }
}
