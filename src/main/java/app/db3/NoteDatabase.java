/*
 * Stores one user's notes and their attachment records in a local SQLite database, with one
 * database file per user id, reached through the shared helper returned by getInstance. There are
 * two kinds of writes. Local edits stamp the server time, recompute the note hash and mark the row
 * unsynced, while synced writes copy times, hash and the deleted flag from the incoming bean and
 * mark the row synced. Notes are soft-deleted by a flag and removed only by purgeNote, and the
 * list, count and search reads filter on that flag. Each public instance method is synchronized on
 * the helper, opens the database, does its writes inside a transaction and closes the database in
 * finally, while private builders convert between beans, ContentValues and cursors, some of them
 * updating the passed bean as they go.
 */
package app.db3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meldenix.ystnote.base.NoteUserHelper;
import com.meldenix.ystnote.model.bean.NoteFileInfoBean;
import com.meldenix.ystnote.model.bean.NoteInfoBean;

import app.note.util.NoteUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 数据库操作类
 */
public class NoteDatabase extends SQLiteOpenHelper {
    private final static Logger logger = Logger.getLogger(NoteDatabase.class);

    /**
     * Helper for the user resolved by the latest getInstance call; when the user id changes it is
     * replaced, not closed.
     */
    private static NoteDatabase instance;

    /**
     * Projection used by every note query; cursorToNote and cursorToNoteSummary look columns up by
     * name, so any column they read must be listed here.
     */
    private static final String[] NOTE_ALL_COLUMN = new String[]{
            "note_id",
            "note_title",
            "note_summary",
            "note_content",
            "note_type",
            "note_group_id",
            "create_time",
            "modify_time",
            "is_todo",
            "is_add_star",
            "note_hash",
            "is_deleted",
            "is_sync"
    };

    /**
     * Projection for attachment queries; note_id is fetched here, but cursorToFile does not read
     * it back.
     */
    private static final String[] FILE_ALL_COLUMN = new String[]{
            "file_id",
            "note_id",
            "file_type",
            "file_mime_type",
            "file_extension",
            "file_size",
            "file_md5",
            "create_time"
    };

    /**
     * Schema at version 2, with is_sync already present, so a freshly created database never runs
     * the onUpgrade step.
     */
    private String createNoteTableSql = "create table if not exists t_note_info(" +
            "note_id varchar(32) not null, " +
            "note_title varchar(128), " +
            "note_summary varchar(256), " +
            "note_content text, " +
            "note_type char(1), " +
            "note_group_id varchar(32), " +
            "create_time datetime, " +
            "modify_time datetime, " +
            "is_todo char(1), " +
            "is_add_star char(1), " +
            "note_hash varchar(32), " +
            "is_deleted char(1) default N, " +
            "is_sync char(1), " +
            "constraint pk_note_info primary key (note_id))";

    /**
     * Attachment rows point to their note only through note_id, with no foreign key, so purgeNote
     * and the update methods delete them explicitly.
     */
    private String createFileTableSql = "create table if not exists t_note_fileinfo(" +
            "file_id varchar(32) not null, " +
            "note_id varchar(32) not null, " +
            "file_type char(1), " +
            "file_mime_type varchar(32), " +
            "file_extension varchar(10), " +
            "file_size bigint, " +
            "file_md5 varchar(32), " +
            "create_time datetime, " +
            "constraint pk_note_info primary key (file_id))";


    /**
     * 获取当前用户的数据库单例
     */
    public static synchronized NoteDatabase getInstance(Context context) {
        // The name is "db_note_" plus the user id, so a name that differs from the one for the
        // current id means the user changed and a new per-user database is opened. Methods synchronize on
        // the instance, so calls on a replaced helper and its successor do not exclude each other.
        if (NoteDatabase.instance == null) {
            NoteDatabase.instance = new NoteDatabase(context);
        } else if (!NoteDatabase.instance.getDatabaseName().equals("db_note_" + NoteUserHelper.getYstId())){
            NoteDatabase.instance = new NoteDatabase(context);
        }

        return NoteDatabase.instance;
    }

    private NoteDatabase(Context context) {
        // Version 2 is what triggers onUpgrade for older files; the file name is fixed from
        // getYstId when the helper is constructed.
        super(context, "db_note_" + NoteUserHelper.getYstId(), null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the per-user database file does not exist yet, creating both tables at
        // the current version.
        sqLiteDatabase.execSQL(createNoteTableSql);
        sqLiteDatabase.execSQL(createFileTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A version 1 database has no is_sync column; the 'Y' default makes every existing note
        // count as synced, so hasUnsyncedNotes ignores them until they are edited again.
        if (oldVersion <= 1) {
            sqLiteDatabase.execSQL("alter table t_note_info add column is_sync char(1) default 'Y' ");
        }
    }

    /**
     * 用户操作更新笔记
     * 重新计算note_hash，并标记为未同步
     */
    public synchronized boolean updateNote(NoteInfoBean noteInfo) {
        // Saves a local edit: rewrites the note row, replaces its attachment rows and flags the
        // note unsynced, all in one transaction, returning false when the database cannot be
        // opened or any step throws.
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();

            if (db != null) {
                db.beginTransaction();

                StringBuilder whereText = new StringBuilder();
                whereText.append("note_id")
                        .append("=? ");
                // updateNoteValues also writes the new modify time and hash back into noteInfo;
                // note_id, create_time and is_deleted are not in the values, so the stored ones
                // are kept.
                ContentValues noteVals = updateNoteValues(noteInfo);
                // Setting N makes hasUnsyncedNotes report this note until markNoteSynced or a
                // synced write sets it back to Y.
                noteVals.put("is_sync", "N");
                db.update("t_note_info",
                        noteVals,
                        whereText.toString(),
                        new String[]{noteInfo.getNoteId()});

                // Attachments are replaced wholesale, so a null or empty file list leaves the note
                // with none; both tables key on note_id, so the same where clause serves both.
                db.delete("t_note_fileinfo", whereText.toString(), new String[]{noteInfo.getNoteId()});
                List<NoteFileInfoBean> files = noteInfo.getNoteFileInfo();

                if (files != null && !files.isEmpty())
                    for (NoteFileInfoBean file : files) {
                        // newFileValues stamps every attachment with the current server time,
                        // including ones that were already stored, so their order in
                        // queryNoteFiles reflects this save.
                        db.insert("t_note_fileinfo", null, newFileValues(file, noteInfo.getNoteId()));
                    }

                // Without this call, endTransaction in finally rolls back every statement above;
                // an exception skips it, so a failure undoes the update, the delete and the
                // inserts together.
                db.setTransactionSuccessful();

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            logger.error("更新笔记失败", e);
            return false;
        } finally {
            if (db != null) {
                // endTransaction commits or rolls back, then close releases the connection; the
                // next call opens it again.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 用同步数据覆盖更新笔记，并标记为已同步
     */
    public synchronized boolean updateNoteSynced(NoteInfoBean noteInfo){
        // Applies server data over an existing note: the same replace-row-and-attachments sequence
        // as updateNote, but nothing is recomputed and the note ends up marked synced.
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();

            if (db != null) {
                db.beginTransaction();

                StringBuilder whereText = new StringBuilder();
                whereText.append("note_id")
                        .append("=? ");
                // overwriteNoteValues copies times, hash and deleted flag from the bean as given,
                // so the row matches the server exactly.
                ContentValues noteVals = overwriteNoteValues(noteInfo);
                noteVals.put("is_sync", "Y");
                db.update("t_note_info",
                        noteVals,
                        whereText.toString(),
                        new String[]{noteInfo.getNoteId()});

                db.delete("t_note_fileinfo", whereText.toString(), new String[]{noteInfo.getNoteId()});
                List<NoteFileInfoBean> files = noteInfo.getNoteFileInfo();

                if (files != null && !files.isEmpty())
                    for (NoteFileInfoBean file : files) {
                        // fileValues keeps each attachment's incoming create_time instead of
                        // stamping a new one.
                        db.insert("t_note_fileinfo", null, fileValues(file, noteInfo.getNoteId()));
                    }

                db.setTransactionSuccessful();

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            logger.error("覆盖更新笔记失败", e);
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 新增笔记
     */
    public synchronized boolean insertNote(NoteInfoBean noteInfo) {
        // Stores a note created on this device, with its attachments, in one transaction, marked
        // unsynced.
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();

            if (db != null) {
                db.beginTransaction();

                // newNoteValues sets both times to the server time, the deleted flag to N and the
                // hash on noteInfo itself, so the caller sees the stored values afterwards.
                ContentValues noteVals = newNoteValues(noteInfo);
                noteVals.put("is_sync", "N");
                // SQLiteDatabase.insert reports a constraint failure such as an existing note_id
                // by returning -1 instead of throwing, so the method still returns true in that
                // case.
                db.insert("t_note_info", null, noteVals);

                List<NoteFileInfoBean> files = noteInfo.getNoteFileInfo();

                if (files != null && !files.isEmpty())
                    for (NoteFileInfoBean file : files) {
                        db.insert("t_note_fileinfo", null, newFileValues(file, noteInfo.getNoteId()));
                    }

                db.setTransactionSuccessful();

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            logger.error("新增笔记失败", e);
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 新增同步笔记
     * 保留原hash和is_deleted
     */
    public synchronized boolean insertNoteSynced(NoteInfoBean noteInfo) {
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();

            if (db != null) {
                db.beginTransaction();

                // Besides keeping hash and deleted flag, syncedNoteValues stores N when the
                // incoming flag is null or empty.
                ContentValues noteVals = syncedNoteValues(noteInfo);
                noteVals.put("is_sync", "Y");
                db.insert("t_note_info", null, noteVals);

                List<NoteFileInfoBean> files = noteInfo.getNoteFileInfo();

                if (files != null && !files.isEmpty())
                    for (NoteFileInfoBean file : files) {
                        db.insert("t_note_fileinfo", null, fileValues(file, noteInfo.getNoteId()));
                    }

                db.setTransactionSuccessful();

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            logger.error("新增笔记失败", e);
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }
    /**
     * 更新笔记为已同步
     */
    public synchronized boolean markNoteSynced(String noteId) {
        // Flips only is_sync to Y after an upload; content, times and hash stay as they are, and
        // an unknown id updates zero rows yet still returns true.
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();

            if (db != null) {
                db.beginTransaction();

                ContentValues noteValues = new ContentValues();
                noteValues.put("is_sync", "Y");
                db.update("t_note_info",
                        noteValues,
                        "note_id=? ",
                        new String[]{noteId});

                db.setTransactionSuccessful();

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            logger.error("更新笔记同步状态失败", e);
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 逻辑删除笔记
     * 1.修改笔记的is_deleted标志为"Y"
     * 2.重新计算hash
     * 3.修改更新时间
     * 4.不删除笔记相关附件
     */
    public synchronized boolean deleteNote(String noteId) {
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();

            if (db != null) {
                // Loads the full row first because deletedNoteValues recomputes the hash from the
                // complete note with its new flag and time.
                Cursor cursor = db.query("t_note_info",
                        NOTE_ALL_COLUMN,
                        "note_id=? ",
                        new String[]{noteId},
                        null,
                        null,
                        null);
                NoteInfoBean note = null;

                if (cursor != null){
                    if (cursor.getCount() > 0 && cursor.moveToFirst()){
                        //查询此笔记信息
                        note = cursorToNote(cursor);
                    }

                    cursor.close();
                }

                // A missing note means no update and no transaction, and the method still returns
                // true.
                if (note != null) {
                    db.beginTransaction();

                    // Writes only modify_time, is_deleted and note_hash; is_sync keeps its value,
                    // and attachment rows stay, so totalFileSize still counts them.
                    db.update("t_note_info", deletedNoteValues(note),
                            "note_id=? ",
                            new String[]{noteId});

                    db.setTransactionSuccessful();
                }

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            logger.error("逻辑删除笔记失败", e);
            return false;
        } finally {
            if (db != null) {
                //笔记不存在或查询失败时未开启事务
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }

    /**
     * 物理删除笔记
     * 1.删除笔记信息
     * 2.删除相关附件信息
     * 3.返回笔记相关的附件
     */
    public synchronized List<NoteFileInfoBean> purgeNote(String noteId) {
        SQLiteDatabase db = null;
        // Stays null if the database cannot be opened or a step throws, so callers get null on
        // failure and an empty list when the note simply had no attachments.
        List<NoteFileInfoBean> files = null;

        try {
            db = getWritableDatabase();

            if (db != null) {
                db.beginTransaction();

                // Attachments are read inside the same transaction before the deletes, so the
                // returned list describes exactly the rows removed.
                files = queryNoteFiles(db, noteId);
                db.delete("t_note_fileinfo",
                        "note_id=? ",
                        new String[]{noteId});
                // The attachment rows and the note row are removed together or, on an exception,
                // not at all.
                db.delete("t_note_info",
                        "note_id=? ",
                        new String[]{noteId});

                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            logger.error("物理删除笔记失败", e);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return files;
    }

    /**
     * 获取未删除笔记列表(一页15条)
     */
    public synchronized List<NoteInfoBean> listNotes(int offset) {
        // offset counts pages of 15, not rows, and every call starts from the first row.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        NoteInfoBean noteInfo;
        List<NoteInfoBean> noteInfoList = new ArrayList<NoteInfoBean>();

        try {
            db = getReadableDatabase();

            if (db != null) {
                //查询未删除笔记
                StringBuilder whereText = new StringBuilder();
                whereText.append("is_deleted")
                        .append("=? ");

                // The limit "0," + offset*15 returns the first offset*15 rows, newest modification
                // first: offset 1 gives 15 rows, offset 3 gives 45, and offset 0 gives a limit of
                // 0 and an empty list.
                cursor = db.query("t_note_info",
                        NOTE_ALL_COLUMN,
                        whereText.toString(),
                        new String[]{"N"},
                        null,
                        null,
                        "modify_time desc ",
                        "0," + offset * 15);

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        noteInfo = cursorToNote(cursor);
                        // Attachments are loaded per note through the same open connection, before
                        // finally closes it.
                        noteInfo.setNoteFileInfo(queryNoteFiles(db, noteInfo.getNoteId()));
                        noteInfoList.add(noteInfo);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // On error the notes collected so far are returned rather than an empty list.
            logger.error("分页查询未删除笔记列表失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return noteInfoList;
    }

    /**
     * 获取未删除笔记总数量
     */
    public synchronized int countNotes() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Stays 0 on any failure, so an error reads the same as having no notes.
        int total = 0;

        try {
            db = getReadableDatabase();

            // Only notes whose is_deleted is 'N' are counted, matching what listNotes can page
            // through.
            if (db != null) {
                //查询未删除笔记总数量
                cursor = db.rawQuery(
                        "select count(note_id) as total_cnt from t_note_info where is_deleted= 'N'",
                        null);

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    total = cursor.getInt(cursor.getColumnIndex("total_cnt"));
                }
            }
        } catch (Exception e) {
            logger.error("查询未删除笔记总数量失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return total;
    }

    /**
     * 获取笔记文件总大小
     */
    public synchronized long totalFileSize() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Stays 0 when the query fails.
        long total = 0;

        try {
            db = getReadableDatabase();

            // The sum covers every attachment row, including those of soft-deleted notes, since
            // deleteNote keeps them.
            if (db != null) {
                //查询笔记文件总大小
                cursor = db.rawQuery(
                        "select sum(file_size) as total_size from t_note_fileinfo",
                        null);

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    total = cursor.getLong(cursor.getColumnIndex("total_size"));
                }
            }
        } catch (Exception e) {
            logger.error("查询笔记文件总大小失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return total;
    }

    /**
     * 获取特定类型笔记文件总大小
     */
    public synchronized long totalFileSizeByType(String fileType){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        long total = 0;

        try {
            db = getReadableDatabase();

            // String.valueOf turns a null fileType into the text "null", which is then matched
            // like any other type value.
            if (db != null) {
                //查询特定类型笔记文件总大小
                cursor = db.rawQuery(
                        "select sum(file_size) as total_size from t_note_fileinfo where file_type= ?",
                        new String[]{String.valueOf(fileType)});

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    total = cursor.getLong(cursor.getColumnIndex("total_size"));
                }
            }
        } catch (Exception e) {
            logger.error("查询特定笔记文件总大小失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return total;
    }

    /**
     * 是否存在未上传的笔记
     */
    public synchronized boolean hasUnsyncedNotes() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Stays 0 on failure, so an error reports that no notes are waiting.
        int total = 0;

        try {
            db = getReadableDatabase();

            // Soft-deleted notes are left out even when they are unsynced.
            if (db != null) {
                //查询未上传笔记总数量
                cursor = db.rawQuery(
                        "select count(note_id) as total_cnt from t_note_info where is_sync= 'N' and is_deleted = 'N'",
                        null);

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    total = cursor.getInt(cursor.getColumnIndex("total_cnt"));
                }
            }
        } catch (Exception e) {
            logger.error("查询未上传笔记总数量失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return total > 0;
    }

    /**
     * 根据关键字查询未删除笔记列表
     */
    public synchronized List<NoteInfoBean> searchNotes(String keywords) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        NoteInfoBean noteInfo;
        List<NoteInfoBean> noteInfoList = new ArrayList<NoteInfoBean>();

        try {
            db = getReadableDatabase();

            if (db != null) {
                List<String> args = new ArrayList<String>();
                //查询未删除笔记
                StringBuilder whereText = new StringBuilder();
                whereText.append("is_deleted")
                        .append("=? ");
                args.add("N");
                // The input is split on runs of whitespace; for "work plan" the clause becomes
                // is_deleted=? and (note_title like ? or note_summary like ?) twice, with the
                // arguments N, %work%, %work%, %plan%, %plan%.
                String[] keywordArray = keywords.split("\\s+");

                // Each keyword adds an AND group, so a note must contain every keyword, each in
                // its title or its summary; note_content is not searched.
                for (String keyword : keywordArray){
                    whereText.append(" and (")
                            .append("note_title")
                            .append(" like ?")
                            .append(" or ")
                            .append("note_summary")
                            .append(" like ?)");

                    // The keyword is bound unescaped, so % and _ inside it act as LIKE wildcards;
                    // a leading space yields an empty first token, and its pattern %% matches any
                    // non-null value.
                    args.add("%" + keyword + "%");
                    args.add("%" + keyword + "%");
                }

                // No row limit is applied here, unlike listNotes; results come newest modification
                // first.
                cursor = db.query("t_note_info",
                        NOTE_ALL_COLUMN,
                        whereText.toString(),
                        args.toArray(new String[0]),
                        null,
                        null,
                        "modify_time desc ");

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        noteInfo = cursorToNote(cursor);
                        noteInfo.setNoteFileInfo(queryNoteFiles(db, noteInfo.getNoteId()));
                        noteInfoList.add(noteInfo);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // A null keywords string makes split throw, which lands here and returns an empty
            // list.
            logger.error("根据关键字查询笔记列表失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return noteInfoList;
    }
    /**
     * 查询所有笔记的同步信息（id、更新时间、hash、删除标志）
     */
    public synchronized List<NoteInfoBean> listUnsyncedNotes() {
        // Despite its name, the query has no where clause: every note row, deleted or synced, is
        // returned, each cut down by cursorToNoteSummary to id, modify time, hash and deleted
        // flag.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<NoteInfoBean> noteInfoList = new ArrayList<NoteInfoBean>();

        try {
            db = getReadableDatabase();

            if (db != null) {
                cursor = db.query("t_note_info",
                        NOTE_ALL_COLUMN,
                        null,
                        null,
                        null,
                        null,
                        null);

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        noteInfoList.add(cursorToNoteSummary(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            logger.error("查询所有待同步笔记列表失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return noteInfoList;
    }

    /**
     * 通过笔记id查询笔记完整信息
     */
    public synchronized NoteInfoBean getNote(String noteId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Stays null when no row matches or the query fails; soft-deleted notes are still
        // returned, since is_deleted is not filtered.
        NoteInfoBean note = null;

        try {
            db = getReadableDatabase();

            if (db != null) {
                StringBuilder whereText = new StringBuilder();
                whereText.append("note_id")
                        .append("=? ");

                cursor = db.query("t_note_info",
                        NOTE_ALL_COLUMN,
                        whereText.toString(),
                        new String[]{noteId},
                        null,
                        null,
                        null);

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    note = cursorToNote(cursor);
                    note.setNoteFileInfo(queryNoteFiles(db, note.getNoteId()));
                }
            }
        } catch (Exception e) {
            logger.error("通过笔记ID查询笔记失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return note;
    }

    /**
     * 根据笔记id查询笔记附件
     */
    private synchronized List<NoteFileInfoBean> queryNoteFiles(SQLiteDatabase db, String noteId) {
        // Runs on the caller's already-open connection and leaves it open; the synchronized lock
        // is re-entrant, so callers holding it are not blocked. On error the rows read so far are
        // returned.
        Cursor cursor = null;
        List<NoteFileInfoBean> files = new ArrayList<NoteFileInfoBean>();

        try {
            if (db != null) {
                StringBuilder whereText = new StringBuilder();
                whereText.append("note_id")
                        .append("=? ");
                // Attachments come back newest create_time first.
                cursor = db.query("t_note_fileinfo",
                        FILE_ALL_COLUMN,
                        whereText.toString(),
                        new String[]{noteId},
                        null,
                        null,
                        "create_time desc ");

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        files.add(cursorToFile(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            logger.error("根据笔记ID查询笔记附件信息失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return files;
    }

    /**
     * 从请求bean转换数据库对象
     */
    private ContentValues newNoteValues(NoteInfoBean note) {
        // Builds the row for a brand-new local note and writes the stamped fields back into the
        // bean.
        ContentValues values = new ContentValues();
        values.put("note_id", note.getNoteId());
        values.put("note_title", note.getNoteTitle());
        values.put("note_summary", note.getNoteSummary());
        values.put("note_content", note.getNoteContent());
        values.put("note_type", note.getNoteType());
        values.put("note_group_id", note.getNoteGroupId());

        // One server-time reading fills both create and modify time, so a new note has equal
        // values.
        long createTime = NoteUserHelper.getServerTime();
        note.setCreateTime(createTime);
        note.setModifyTime(createTime);

        values.put("create_time", note.getCreateTime());
        values.put("modify_time", note.getModifyTime());
        values.put("is_todo", note.getIsTodo());
        values.put("is_add_star", note.getIsAddStar());

        //创建的笔记标记为未删除
        note.setIsDeleted("N");
        values.put("is_deleted", note.getIsDeleted());

        // The hash is computed last, after the times and deleted flag are set on the bean, so it
        // is taken over the same values that get stored.
        note.setNoteHash(NoteUtils.computeNoteChecksum(note));
        values.put("note_hash", note.getNoteHash());

        return values;
    }

    /**
     * 从同步笔记bean转换数据库对象
     */
    private ContentValues syncedNoteValues(NoteInfoBean note) {
        // Builds a full row from server data without touching the bean or computing anything.
        ContentValues values = new ContentValues();
        values.put("note_id", note.getNoteId());
        values.put("note_title", note.getNoteTitle());
        values.put("note_summary", note.getNoteSummary());
        values.put("note_content", note.getNoteContent());
        values.put("note_type", note.getNoteType());
        values.put("note_group_id", note.getNoteGroupId());

        values.put("create_time", note.getCreateTime());
        values.put("modify_time", note.getModifyTime());
        values.put("is_todo", note.getIsTodo());
        values.put("is_add_star", note.getIsAddStar());

        values.put("note_hash", note.getNoteHash());
        // A null or empty flag becomes N, so a synced note without a flag is treated as live.
        values.put("is_deleted", TextUtils.isEmpty(note.getIsDeleted()) ? "N" : note.getIsDeleted());

        return values;
    }
    /**
     * 从删除笔记bean转换数据库对象
     */
    private ContentValues deletedNoteValues(NoteInfoBean note){
        // Expects the note as loaded from the table; only the fields a soft delete changes go into
        // the values.
        ContentValues values = new ContentValues();

        note.setModifyTime(NoteUserHelper.getServerTime());
        values.put("modify_time", note.getModifyTime());

        note.setIsDeleted("Y");
        values.put("is_deleted", note.getIsDeleted());

        // Computed after the flag and time are set, so the hash reflects the deleted state; it is
        // put only into the values, and the bean's own hash field keeps its old value.
        values.put("note_hash", NoteUtils.computeNoteChecksum(note));

        return values;
    }
    /**
     * 从有更新笔记bean转换数据库对象
     */
    private ContentValues updateNoteValues(NoteInfoBean note) {
        // note_id, create_time, is_deleted and is_sync are left out; the callers supply the where
        // clause and is_sync themselves.
        ContentValues values = new ContentValues();
        values.put("note_title", note.getNoteTitle());
        values.put("note_summary", note.getNoteSummary());
        values.put("note_content", note.getNoteContent());
        values.put("note_type", note.getNoteType());
        values.put("note_group_id", note.getNoteGroupId());

        note.setModifyTime(NoteUserHelper.getServerTime());
        values.put("modify_time", note.getModifyTime());

        values.put("is_todo", note.getIsTodo());
        values.put("is_add_star", note.getIsAddStar());

        // Set after the new modify time, so the checksum is taken over the updated bean.
        note.setNoteHash(NoteUtils.computeNoteChecksum(note));
        values.put("note_hash", note.getNoteHash());

        return values;
    }
    /**
     * 从覆盖更新笔记bean转换数据库对象
     */
    private ContentValues overwriteNoteValues(NoteInfoBean note) {
        // Same fields as syncedNoteValues minus note_id, which serves as the where key instead.
        ContentValues values = new ContentValues();
        values.put("note_title", note.getNoteTitle());
        values.put("note_summary", note.getNoteSummary());
        values.put("note_content", note.getNoteContent());
        values.put("note_type", note.getNoteType());
        values.put("note_group_id", note.getNoteGroupId());

        /** 必须是服务器到达的数据，不需要更新时间 **/
        values.put("create_time", note.getCreateTime());
        values.put("modify_time", note.getModifyTime());

        values.put("is_todo", note.getIsTodo());
        values.put("is_add_star", note.getIsAddStar());

        values.put("note_hash", note.getNoteHash());
        values.put("is_deleted", TextUtils.isEmpty(note.getIsDeleted()) ? "N" : note.getIsDeleted());

        return values;
    }
    /**
     * 从内部请求转换数据库bean
     */
    private ContentValues newFileValues(NoteFileInfoBean file, String noteId) {
        // Attachment row for a local save; the create time is the current server time and the
        // bean's own create time is ignored.
        ContentValues values = new ContentValues();
        values.put("file_id", file.getFileId());
        values.put("note_id", noteId);
        values.put("file_type", file.getFileType());
        values.put("file_mime_type", file.getFileMimeType());
        values.put("file_extension", file.getFileExtension());
        values.put("file_size", file.getFileSize());
        values.put("file_md5", file.getFileMd5());
        values.put("create_time", NoteUserHelper.getServerTime());
        return values;
    }
    /**
     * 从同步请求转换数据库bean
     * 需要保留原createtime
     */
    private ContentValues fileValues(NoteFileInfoBean file, String noteId) {
        // Attachment row for server data; unlike newFileValues it stores the bean's create time
        // unchanged.
        ContentValues values = new ContentValues();
        values.put("file_id", file.getFileId());
        values.put("note_id", noteId);
        values.put("file_type", file.getFileType());
        values.put("file_mime_type", file.getFileMimeType());
        values.put("file_extension", file.getFileExtension());
        values.put("file_size", file.getFileSize());
        values.put("file_md5", file.getFileMd5());
        values.put("create_time", file.getCreateTime());
        return values;
    }

    /**
     * 从数据库到内部bean
     */
    private NoteInfoBean cursorToNote(Cursor cursor) {
        // Times are read as longs because the builders store the numeric values from the beans,
        // even though the columns are declared datetime.
        NoteInfoBean note = new NoteInfoBean();

        note.setNoteId(cursor.getString(cursor.getColumnIndex("note_id")));
        note.setNoteTitle(cursor.getString(cursor.getColumnIndex("note_title")));
        note.setNoteSummary(cursor.getString(cursor.getColumnIndex("note_summary")));
        note.setNoteContent(cursor.getString(cursor.getColumnIndex("note_content")));
        note.setNoteType(cursor.getString(cursor.getColumnIndex("note_type")));
        note.setNoteGroupId(cursor.getString(cursor.getColumnIndex("note_group_id")));
        note.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        note.setModifyTime(cursor.getLong(cursor.getColumnIndex("modify_time")));
        note.setIsTodo(cursor.getString(cursor.getColumnIndex("is_todo")));
        note.setIsAddStar(cursor.getString(cursor.getColumnIndex("is_add_star")));
        note.setNoteHash(cursor.getString(cursor.getColumnIndex("note_hash")));
        note.setIsDeleted(cursor.getString(cursor.getColumnIndex("is_deleted")));
        note.setIsSync(cursor.getString(cursor.getColumnIndex("is_sync")));

        return note;
    }
    /**
     * 从数据库到同步内部bean
     */
    private NoteInfoBean cursorToNoteSummary(Cursor cursor){
        // Fills only id, modify time, hash and deleted flag; the other bean fields stay unset.
        NoteInfoBean note = new NoteInfoBean();

        note.setNoteId(cursor.getString(cursor.getColumnIndex("note_id")));
        note.setModifyTime(cursor.getLong(cursor.getColumnIndex("modify_time")));
        note.setNoteHash(cursor.getString(cursor.getColumnIndex("note_hash")));
        note.setIsDeleted(cursor.getString(cursor.getColumnIndex("is_deleted")));

        return note;
    }
    /**
     * 从数据库到内部bean
     */
    private NoteFileInfoBean cursorToFile(Cursor cursor) {
        // The note id is not copied into the bean; callers know it from the note they queried for.
        NoteFileInfoBean file = new NoteFileInfoBean();

        file.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
        file.setFileType(cursor.getString(cursor.getColumnIndex("file_type")));
        file.setFileMimeType(cursor.getString(cursor.getColumnIndex("file_mime_type")));
        file.setFileExtension(cursor.getString(cursor.getColumnIndex("file_extension")));
        file.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
        file.setFileMd5(cursor.getString(cursor.getColumnIndex("file_md5")));
        file.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));

        return file;
    }
}
