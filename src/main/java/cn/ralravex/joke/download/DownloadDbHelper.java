/*
 * Persists download records in an SQLite table keyed by url, with one row per url, and converts
 * between DownloadInfo objects and rows. insert acts as an upsert: a second record for the same
 * url replaces the first. Reads go through readInfo, which finds columns by name. queryByStatus
 * filters by any set of status codes. popExpired both returns and deletes rows whose keep time has
 * run out. A schema change in either direction drops the table and recreates it empty.
 */
package cn.ralravex.joke.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.briletia.common.util.LogUtil;
import cn.ralravex.joke.storage.TableInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadDbHelper extends SQLiteOpenHelper {
	
	private static final String TABLE_NAME = "downloads";
	private static final int VERSION = 1;
	private static final String CREATE_SQL = "CREATE TABLE downloads(_url TEXT PRIMARY KEY, _wifi_only SHORT, _load_start_time LONG, _load_end_time LONG, _expired_time LONG, _total_size LONG, _loaded_size LONG, _status SHORT, _extra_data TEXT, _file_path TEXT)                                                                     ";
	/**
	 * Pairs the table name with the same CREATE statement that onCreate runs, so the two stay in
	 * step.
	 */
	public static TableInfo TABLE_SCHEMA = new TableInfo(
			TABLE_NAME, 
			CREATE_SQL);

	private static final String COL_URL = "_url";
	private static final String COL_WIFI_ONLY = "_wifi_only";
	private static final String COL_START_TIME = "_load_start_time";
	private static final String COL_END_TIME = "_load_end_time";
	private static final String COL_EXPIRED_TIME = "_expired_time";
	private static final String COL_CONTENT_SIZE = "_total_size";
	private static final String COL_STATUS = "_status";
	private static final String COL_LOADED_SIZE = "_loaded_size";
	private static final String COL_EXTRA_DATA = "_extra_data";
	private static final String COL_FILE_PATH = "_file_path";
	
	/**
	 * Projection used by every query; readInfo resolves each column by name, so reordering this
	 * array changes nothing.
	 */
	private static final String[] ALL_COLS = new String[]{
			COL_URL,
			COL_EXTRA_DATA,
			COL_FILE_PATH,
			COL_WIFI_ONLY,
			COL_START_TIME,
			COL_STATUS,
			COL_CONTENT_SIZE,
			COL_END_TIME,
			COL_LOADED_SIZE,
			COL_EXPIRED_TIME,
	};
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// An SQLException from the CREATE statement is swallowed rather than aborting the opening
		// of the database.
		try {
			db.execSQL(CREATE_SQL);
		} catch (SQLException ignored) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards every stored download: the table is dropped and recreated empty, and
		// onDowngrade reuses this path.
		try {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		} catch (SQLException ignored) {
		}
		onCreate(db);
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(db, oldVersion, newVersion);
	}
	
	private ContentValues toContentValues(DownloadInfo entity) {
		if (entity == null) {
			return null;
		}
		
		ContentValues cv = new ContentValues();
		cv.put(COL_URL, entity.getUrl());
		cv.put(COL_EXTRA_DATA, entity.getExtraData());
		cv.put(COL_FILE_PATH, entity.getFilePath());
		// ContentValues stores the boolean, which SQLite keeps as 1 or 0; readInfo turns it back
		// into a boolean with != 0.
		cv.put(COL_WIFI_ONLY, entity.isUseWifiOnly());
		cv.put(COL_START_TIME, entity.getStartTime());
		cv.put(COL_STATUS, entity.getStatus());
		cv.put(COL_CONTENT_SIZE, entity.getTotalSize());
		cv.put(COL_LOADED_SIZE, entity.getLoadedSize() );
		cv.put(COL_END_TIME, entity.getEndTime());
		cv.put(COL_EXPIRED_TIME, entity.getExpiredTime());
		return cv;
	}
	
	private DownloadInfo readInfo(Cursor cursor) {
		DownloadInfo info = new DownloadInfo();
		info.setUrl(cursor.getString(cursor.getColumnIndex(COL_URL)));
		info.setTotalSize(cursor.getLong(cursor.getColumnIndex(COL_CONTENT_SIZE)));
		info.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		info.setExtraData(cursor.getString(cursor.getColumnIndex(COL_EXTRA_DATA)));
		info.setFilePath(cursor.getString(cursor.getColumnIndex(COL_FILE_PATH)));
		info.setStartTime(cursor.getLong(cursor.getColumnIndex(COL_START_TIME)));
		info.setUseWifiOnly(cursor.getInt(cursor.getColumnIndex(COL_WIFI_ONLY)) != 0);
		info.setEndTime(cursor.getLong(cursor.getColumnIndex(COL_END_TIME)));
		info.setLoadedSize(cursor.getLong(cursor.getColumnIndex(COL_LOADED_SIZE)));
		info.setExpiredTime(cursor.getLong(cursor.getColumnIndex(COL_EXPIRED_TIME)));
		return info;
	}
	
	
	public DownloadDbHelper(Context context) {
		// Database file "download" at VERSION; raising VERSION triggers onUpgrade and wipes the
		// table.
		super(context, "download", null, VERSION);
	}
	
	public boolean insert(DownloadInfo info) {
		if (info == null) {
			return false;
		}
		
		// The transaction commits in endTransaction only if setTransactionSuccessful was reached;
		// otherwise it rolls back, and the method logs and returns false.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues cv = toContentValues(info);
			if (cv != null) {
				// CONFLICT_REPLACE on the _url primary key makes saving an existing url overwrite
				// its row instead of failing.
				db.insertWithOnConflict(TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			LogUtil.e("fail to insertNumLim. db=" + db+ "::" + e);
		} finally {
			db.endTransaction();
		}
		return false;
	}

	public DownloadInfo findByUrl(String url) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] columns = ALL_COLS;
		String selection = COL_URL + " = ?";
		// ""+url turns a null url into the literal text "null" rather than a null argument.
		String[] selectionArgs = new String[] {""+url};
		Cursor cursor = null;
		DownloadInfo info = null;
		try {
			cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null, null);
			// Only the first row is read, since the url primary key allows at most one; an
			// exception is printed and leaves the result null.
			if (cursor.moveToFirst()) {
				info = readInfo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception ignored) {
			}
		}
		return info;
	}
	
	public List queryByStatus(int[] status) {
		ArrayList infos = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		String[] columns = ALL_COLS;
		String select = null;
		String[] selectArgs = null;
		
		// Builds one OR term per code: {0, 1, 2} gives "_status = ? OR _status = ? OR _status = ?"
		// with args "0", "1", "2". A null or empty array leaves the selection null, so every row
		// is returned.
		if (status != null && status.length > 0) {
			select = "_status = ?";
			selectArgs = new String[status.length];
			selectArgs[0] = status[0]+"";
			for (int i = 0; i < status.length - 1; i++) {
				select += " OR _status = ?";
				selectArgs[i+1] = status[i+1]+"";
			}
		}
		
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, columns, select, selectArgs, null, null, null, null);
			if (cursor.moveToFirst()) {
				infos.add(readInfo(cursor));
				while (cursor.moveToNext()) {
					infos.add(readInfo(cursor));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception ignored) {
			}
		}
		return infos;
	}

	public List popExpired() {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		String[] columns = ALL_COLS;
		// The current time is baked in as a literal. A row matches when now minus end time exceeds
		// the expired time and both are positive. Example: now 1,000,000, end 400,000, expired
		// 500,000 gives 600,000 > 500,000, so the row matches. Rows whose end time is still 0
		// never match.
		String selection = System.currentTimeMillis() + "-" + COL_END_TIME + ">" + COL_EXPIRED_TIME + " and " + COL_EXPIRED_TIME + ">0 and " + COL_END_TIME + ">0";
		Cursor cursor = null;

		try {
			try {
				cursor = db.query(TABLE_NAME, columns, selection, null, null, null, null, null);
				LogUtil.d("SQL = " + cursor.getCount() + ",  "+ selection);
				if (cursor.moveToFirst()) {
					list.add(readInfo(cursor));
					while (cursor.moveToNext()) {
						list.add(readInfo(cursor));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				cursor.close();
			} catch (Exception ignored) {
			}
		}

		try {
			if (!list.isEmpty()) {
				// Reuses the same selection string with the same timestamp, so the delete targets
				// the rows just read. It is skipped when nothing matched, and a failed delete is
				// swallowed while the list is still returned.
				String whereClause = selection;
				db.delete(TABLE_NAME, whereClause, null);
			}
		} catch (Throwable ignored) {
		}
		return list;
	}
}
