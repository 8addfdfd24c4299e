/*
 * Keeps push messages per yst_id in the SQLite table T_MESSAGE_INFO of the database db_message, at
 * schema version 5. One shared helper comes from getInstance. Each public data method is
 * synchronized on it, opens the database, does its work and closes the database in a finally
 * block. Writes run in one transaction per call and key rows by msg_id together with yst_id.
 * toContentValues and readMessage convert between beans and rows, so a schema change must touch
 * createTableSql, onUpgrade, PROJECTION and both converters together.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldenix.amoffice.model.bean.PushMessageInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MessageDbHelper extends SQLiteOpenHelper {
	private static final Logger logger = Logger.getLogger(MessageDbHelper.class);
	/** 根据上下文对象 找到对应的软件目录下创建的本类对象引用 */
	private static MessageDbHelper instance;
	/** 查询表T_MESSAGE_INFO时返回的列 */
	private static final String[] PROJECTION = { "msg_id", "yst_id", "msg_title", "msg_content", "msg_url",
			"msg_icon_id", "msg_pic_id", "msg_type", "msg_priority", "is_share", "valid_start", "valid_end",
			"push_time", "create_time", "is_linked", "ref_sys_id", "web_config", "aspect_radio", "is_showed" };
	/** 创建表T_MESSAGE_INFO的SQL语句 */
	private String createTableSql = new StringBuffer()
			.append("create table if not exists ")
			.append("T_MESSAGE_INFO").append("(")
			.append("msg_id").append(" BIGINT not null, ")
			.append("yst_id").append(" CHARACTER(6) not null, ")
			.append("msg_title").append(" VARCHAR(256), ")
			.append("msg_content").append(" VARCHAR(1024), ")
			.append("msg_url").append(" VARCHAR(512), ")
			.append("msg_icon_id").append(" VARCHAR(64), ")
			.append("msg_pic_id").append(" VARCHAR(64), ")
			.append("msg_type").append(" CHARACTER(1), ")
			.append("msg_priority").append(" INTEGER, ")
			.append("is_share").append(" CHARACTER(1), ")
			.append("valid_start").append(" DATETIME, ")
			.append("valid_end").append(" DATETIME, ")
			.append("push_time").append(" DATETIME, ")
			.append("create_time").append(" DATETIME, ")
			.append("is_linked").append(" CHARACTER(1) DEFAULT 'N', ")
			.append("ref_sys_id").append(" VARCHAR(32), ")
			.append("web_config").append(" VARCHAR(512), ")
			.append("aspect_radio").append(" DOUBLE, ")
			.append("is_showed").append(" BOOLEAN, ")
			.append("constraint PK_MESSAGE_INFO primary key (")
			.append("msg_id").append(",")
			.append("yst_id")
			.append(")")
			.append(")").toString();
	/** 删除旧表table_message的SQL语句 */
	private String dropTableSql = new StringBuffer()
			.append("drop table if exists ")
			.append("table_message").toString();
	
	/**
	 * 初始化消息数据库
	 */
	private MessageDbHelper( Context context ) {
		// A null cursor factory gives the default cursors. Raising the version number triggers
		// onUpgrade with the stored version: a database stored at version 3 gets onUpgrade(db, 3,
		// 5), which runs only the blocks for version 3 and version 4.
		super( context, "db_message", null, 5 );
	}
	
	/**
	 * Being static and synchronized means two threads calling it at the same time still get one
	 * instance. Only the context from the very first call is kept, and contexts passed later are
	 * ignored.
	 */
	public synchronized static MessageDbHelper getInstance( Context context ) {
		if ( instance == null ) {
			instance = new MessageDbHelper( context );
		}
		return instance;
	}
	
	@Override
	public void onCreate( SQLiteDatabase db ) {
		// Runs only for a database file that has no version yet. createTableSql already holds
		// every version 5 column, so a fresh install never goes through onUpgrade.
		db.execSQL( createTableSql );
	}

	/**
	 * The blocks deliberately have no else, so a database at version 2 or later runs every later
	 * step in order, while version 1 is rebuilt whole from createTableSql; a new schema change
	 * needs a new block here, the same column in
	 * createTableSql, and a raised version in the constructor.
	 */
	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
		if ( oldVersion <= 1 ) {
			// The table dropped here is the old table_message, not T_MESSAGE_INFO. The return that
			// follows skips the alter steps, because the table rebuilt from createTableSql already
			// has their columns.
			db.execSQL( dropTableSql );
			db.execSQL( createTableSql );
			return;
		}
		if ( oldVersion <= 2 ) {
			// Rows stored before this step get is_linked 'N' from the column default, while
			// ref_sys_id and web_config stay null.
			db.execSQL( new StringBuilder( "alter table " ).append( "T_MESSAGE_INFO" ).append( " add column " ).append( "is_linked" ).append( " CHARACTER(1) DEFAULT 'N'" ).toString() );
			db.execSQL( new StringBuilder( "alter table " ).append( "T_MESSAGE_INFO" ).append( " add column " ).append( "ref_sys_id" ).append( " VARCHAR(32)" ).toString() );
			db.execSQL( new StringBuilder( "alter table " ).append( "T_MESSAGE_INFO" ).append( " add column " ).append( "web_config" ).append( " VARCHAR(512)" ).toString() );
		}
		if ( oldVersion <= 3 ) {
			// Rows stored before this step read back an aspect_radio of 1.0. New rows always get a
			// value, because toContentValues puts one.
			db.execSQL( new StringBuilder( "alter table " ).append( "T_MESSAGE_INFO" ).append( " add column " ).append( "aspect_radio" ).append( " DOUBLE DEFAULT 1" ).toString() );
		}
		if ( oldVersion <= 4 ) {
			// The default of 1 marks every message stored before version 5 as already shown. Those
			// messages are left out of queryUnshownMessages and countUnshownMessages.
			db.execSQL(new StringBuffer().append( "alter table " ).append( "T_MESSAGE_INFO" ).append( " add column " ).append( "is_showed" ).append( " BOOLEAN DEFAULT 1" ).toString() );
		}
	}

	/**
	 * A null or empty list returns true without opening the database. All deletes and inserts
	 * share one transaction, so an exception rolls the whole batch back and the method returns
	 * false. Re-saving a message replaces its row, and create_time is set again.
	 */
	public synchronized boolean saveMessages(List<PushMessageInfoBean> messages,
			String yst_id) {
		if ( messages == null || messages.size() == 0) {
			return true;
		}

		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			if ( db != null ) {
				db.beginTransaction();

				for ( PushMessageInfoBean message :messages ) {
					// Deleting first turns the insert into a replace on the (msg_id, yst_id)
					// primary key. Without it, a second save of the same message would clash with
					// the existing row instead of updating it.
					if (db.delete("T_MESSAGE_INFO",
							" msg_id=? and yst_id=? ",
							new String[] { String.valueOf( message.getId() ),
									yst_id }) > 0) {
						logger.info("成功删除一条通知信息，消息ID为"+message.getId());
					}
					db.insert("T_MESSAGE_INFO", null,
							toContentValues(message, yst_id));
					logger.info("成功新增一条通知信息，消息ID为"+message.getId());
				}
				db.setTransactionSuccessful();
				
				// The finally block still runs endTransaction and close before this value reaches
				// the caller.
				return true;
			}
		} catch (Exception e) {
			logger.error("新增通知信息失败", e);
		} finally {
			if (db != null) {
				// endTransaction commits only if setTransactionSuccessful was reached. Otherwise
				// it discards every delete and insert made in this call.
				db.endTransaction();
				db.close();
			}
		}
		
		return false;
	}

	/**
	 * Returns every row of the user, newest push_time first. On no rows or on an error it returns
	 * an empty list, never null.
	 */
	public synchronized List<PushMessageInfoBean> queryMessages(String yst_id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<PushMessageInfoBean> result = new ArrayList<PushMessageInfoBean>();
		
		try {
			db = this.getReadableDatabase();
			if ( db != null ) {
				StringBuilder selection = new StringBuilder();
				selection.append("yst_id").append("=? ");
				cursor = db.query("T_MESSAGE_INFO",
						PROJECTION,
						selection.toString(),
						new String[] {yst_id}, null, null,
						" push_time desc ");
				// moveToFirst is false on an empty cursor, which keeps the do-while from reading a
				// row that is not there.
				if (cursor != null && cursor.getCount() > 0
						&& cursor.moveToFirst()) {
					do {
						PushMessageInfoBean message = readMessage(cursor);
						
						result.add(message);
					} while (cursor.moveToNext());
				}
			}
		} catch(Exception e) {
			logger.error("查询指定用户的通知消息失败", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		
		return result;
	}

	/**
	 * Runs the same query as queryMessages and filters in Java, so every row of the user is read
	 * even when few are unshown. The order stays newest push_time first.
	 */
	public synchronized List<PushMessageInfoBean> queryUnshownMessages(String yst_id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<PushMessageInfoBean> result = new ArrayList<PushMessageInfoBean>();
		
		try {
			db = this.getReadableDatabase();
			if ( db != null ) {
				StringBuilder selection = new StringBuilder();
				selection.append("yst_id").append("=? ");
				cursor = db.query("T_MESSAGE_INFO",
						PROJECTION,
						selection.toString(),
						new String[] {yst_id}, null, null,
						" push_time desc ");
				if (cursor != null && cursor.getCount() > 0
						&& cursor.moveToFirst()) {
					do {
						PushMessageInfoBean message = readMessage(cursor);
						if (message != null && !message.isShowed()) {
							result.add(message);
						}
					} while (cursor.moveToNext());
				}
			}
		} catch(Exception e) {
			logger.error("查询指定用户的通知消息失败", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		
		return result;
	}

	/**
	 * 查询当前用户在有效期内、类型为1的消息中优先级最高且最新的一条
	 */
	public synchronized PushMessageInfoBean queryLatestSpecialMessage(String yst_id) {
		// Returns null when no row matches or when an error occurs.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		PushMessageInfoBean message = null;
		
		try {
			db = this.getReadableDatabase();
			if ( db != null ) {
				long now = System.currentTimeMillis();
				StringBuilder selection = new StringBuilder();
				selection.append("yst_id").append("=? ");
				selection.append(" AND ").append("msg_type").append("=? ");
				selection.append(" AND ").append("valid_start").append("<=? ");
				selection.append(" AND ").append("valid_end").append(">=? ");
				// Both time bounds are compared with the current time in milliseconds. Ordering by
				// priority first means a row with priority 5 pushed at 50 beats a row with
				// priority 2 pushed at 100. Only the first row is read.
				cursor = db.query("T_MESSAGE_INFO",
						PROJECTION,
						selection.toString(),
						new String[] {yst_id, "1", String.valueOf(now), String.valueOf(now)}, null, null,
						" msg_priority desc, push_time desc ");
				if (cursor != null && cursor.getCount() > 0
						&& cursor.moveToFirst()) {
					message = readMessage(cursor);
				}
			}
		} catch(Exception e) {
			logger.error("查询指定用户的最新特殊通知消息失败", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		
		return message;
	}

	/**
	 * Ids that have no row are skipped silently. All deletions commit together, or none do if an
	 * exception occurs.
	 */
	public synchronized boolean deleteMessages(
			List<PushMessageInfoBean> messages, String yst_id) {
		if ( messages == null || messages.size() == 0) {
			return true;
		}

		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			if ( db != null ) {
				db.beginTransaction();

				for ( PushMessageInfoBean message : messages ) {
					if (db.delete("T_MESSAGE_INFO",
							" msg_id=? and yst_id=? ",
							new String[] { String.valueOf( message.getId() ),
									yst_id }) > 0) {
						logger.info("成功删除一条通知信息，消息ID为"+message.getId());
					}
				}
				db.setTransactionSuccessful();
				
				return true;
			}
		} catch (Exception e) {
			logger.error("删除通知信息失败", e);
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		
		return false;
	}

	/**
	 * Returns true even when the user had no rows, and false only on a null database or an
	 * exception. In the catch case the finally block still ends the transaction and closes the
	 * database before false is returned.
	 */
	public synchronized boolean deleteMessagesForUser(String yst_id) {
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();
			if ( db != null ) {
				db.beginTransaction();
				int delete = db.delete("T_MESSAGE_INFO",
						" yst_id=? ",
						new String[] { yst_id });
				if (delete > 0) {
					logger.info("成功删除"+delete+"条通知信息");
				}
				db.setTransactionSuccessful();
			} else {
				return false;
			}
		} catch (Exception e) {
			logger.error("删除通知信息失败", e);
			return false;
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		
		return true;
	}

	/**
	 * The count of updated rows is not checked. So a msg_id and yst_id pair with no row still
	 * returns true, and the flag is stored as 1 or 0 to match readMessage.
	 */
	public synchronized boolean updateShowedState(long id, String yst_id,
			boolean showed) {
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();
			if ( db != null ) {
				db.beginTransaction();
				ContentValues cv = new ContentValues();
				cv.put("is_showed",
						showed ? 1 : 0);
				db.update("T_MESSAGE_INFO",
						cv,
						" msg_id=? and yst_id=? ",
						new String[] { String.valueOf( id ), yst_id });
				db.setTransactionSuccessful();
			} else {
				return false;
			}
		} catch (Exception e) {
			logger.error("更新消息已读状态失败", e);
			return false;
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		
		return true;
	}

	/**
	 * COUNT always yields one row, so result is 0 only when no row of the user has is_showed 0, or
	 * when an error occurred. Rows upgraded to version 5 count as shown.
	 */
	public synchronized int countUnshownMessages(String yst_id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int result = 0;

		try {
			db = this.getReadableDatabase();
			if ( db != null ) {
				StringBuilder sb = new StringBuilder( " select ");
				sb.append(" count(msg_id) as msgcount ");
				sb.append(" from ").append("T_MESSAGE_INFO");
				sb.append(" where ").append("yst_id").append("=? ");
				sb.append(" and ").append("is_showed").append("=0 ");
				cursor = db.rawQuery(sb.toString(), new String[] { yst_id });
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					result = cursor.getInt(cursor.getColumnIndex("msgcount"));
				}
			}
		} catch(Exception e) {
			logger.error("查询当前用户未读消息数失败", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		
		return result;
	}

	// ==================================================================================================================
	// 帮助方法
	private ContentValues toContentValues(PushMessageInfoBean message, String yst_id) {
		// create_time takes the current time on every save, not the time the message was pushed.
		// is_linked is written as Y or N and is_showed as 1 or 0, the forms readMessage expects.
		ContentValues values = new ContentValues();
		values.put("msg_id", message.getId());
		values.put("yst_id", yst_id);
		values.put("msg_title", message.getTitle());
		values.put("msg_content", message.getContent());
		values.put("msg_url", message.getUrl());
		values.put("msg_icon_id", message.getIconID());
		values.put("msg_pic_id", message.getPicID());
		values.put("msg_type", message.getSubType());
		values.put("msg_priority", message.getPriority());
		values.put("is_share", message.getIsShare());
		values.put("valid_start", message.getValidStart());
		values.put("valid_end", message.getValidEnd());
		values.put("push_time", message.getPushTime());
		values.put("create_time", System.currentTimeMillis());
		values.put("is_linked", message.isLinked() ? "Y" : "N");
		values.put("ref_sys_id", message.getSysID());
		values.put("web_config", message.getWebConfig());
		values.put("aspect_radio", message.getAspectRadio());
		values.put("is_showed", message.isShowed() ? 1 : 0);
		return values;
	}

	/**
	 * Looks up columns by name, so the cursor must contain every column read here, as PROJECTION
	 * does. The yst_id and create_time columns are not copied into the bean.
	 */
	private PushMessageInfoBean readMessage(Cursor cursor) {
		PushMessageInfoBean message = new PushMessageInfoBean();
		
		message.setId(cursor.getLong(cursor
				.getColumnIndex("msg_id")));
		message.setTitle(cursor.getString(cursor
				.getColumnIndex("msg_title")));
		message.setContent(cursor.getString(cursor
				.getColumnIndex("msg_content")));
		message.setUrl(cursor.getString(cursor
				.getColumnIndex("msg_url")));
		message.setIconID(cursor.getString(cursor
				.getColumnIndex("msg_icon_id")));
		message.setPicID(cursor.getString(cursor
				.getColumnIndex("msg_pic_id")));
		message.setSubType(cursor.getString(cursor
				.getColumnIndex("msg_type")));
		message.setPriority(cursor.getInt(cursor
				.getColumnIndex("msg_priority")));
		message.setIsShare(cursor.getString(cursor
				.getColumnIndex("is_share")));
		message.setValidStart(cursor.getLong(cursor
				.getColumnIndex("valid_start")));
		message.setValidEnd(cursor.getLong(cursor
				.getColumnIndex("valid_end")));
		message.setPushTime(cursor.getLong(cursor
				.getColumnIndex("push_time")));
		String linked = cursor.getString(cursor
				.getColumnIndex("is_linked"));
		// Any value other than "Y", null included, leaves the message marked as not linked.
		if ("Y".equals(linked)) {
			message.setLinked(true);
		} else {
			message.setLinked(false);
		}
		
		message.setSysID(cursor.getString(cursor
				.getColumnIndex("ref_sys_id")));
		message.setWebConfig(cursor.getString(cursor
				.getColumnIndex("web_config")));
		
		message.setAspectRadio(cursor.getDouble(cursor
				.getColumnIndex("aspect_radio")));
		
		// Any nonzero stored value reads back as shown.
		message.setShowed((cursor.getInt(cursor
				.getColumnIndex("is_showed"))) != 0);
		
		return message;
	}
}
