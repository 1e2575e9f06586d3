/*
 * Owns the app's single SQLite database and its schema. Each DAO's TableInfo goes into a static
 * list. Creation runs every registered CREATE statement, while any version change drops every
 * registered table and recreates it, discarding stored data. getInstance hands out one lazily
 * built helper, and close is overridden so that DAOs sharing it never close the database under
 * each other.
 */
package cn.ralravex.joke.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
	private static final String DATABASENAME = "locker";
	/**
	 * Changing this number in either direction triggers onUpgrade or onDowngrade, and both wipe
	 * every registered table.
	 */
	private static final int DATABASEVERSION = 3;

	private static DbHelper instance;

	private static List<TableInfo> tables = new ArrayList<TableInfo>();

	static {
		register(WallDao.TABLE);
		register(ShotcutDao.TABLE);
		register(WeatherDao.TABLE);
		register(PraiseDao.table);
		register(CommentPraiseDao.table);
		register(JokeAdDao.table);
		register(JokeDao.TABLE);
		register(CollectDao.table);
		register(LabelDao.TABLE);
        register(WallpaperFavoriteDao.TABLE);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public synchronized static DbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbHelper(context.getApplicationContext());

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				SQLiteDatabase database = instance.getWritableDatabase();
				if (database != null) {
					database.enableWriteAheadLogging();
				}
			}
		}

		return instance;
	}

	private DbHelper(Context context) {

		super(context, DATABASENAME, null, DATABASEVERSION);
	}

	@Override
	public synchronized void close() {
		// keeps the shared database open
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase database = null;

		try {
			database = super.getReadableDatabase();
		} catch (Throwable e) {
		}

		return database;
	}

	/**
	 * Any failure to open is caught and returned as null, so callers such as BaseDao.getDatabase
	 * must cope with a null database.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase database = null;

		try {
			database = super.getWritableDatabase();
		} catch (Throwable e) {
		}

		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (TableInfo table : tables) {
			try {
				db.execSQL(table.createSql);
			} catch (SQLException e) {
				// A failing CREATE is logged and skipped, so the remaining tables are still
				// created.
				Log.w("DBHelper", "", e);
			}
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade is handled like an upgrade: everything is dropped and rebuilt.
		onUpgrade(db, oldVersion, newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (TableInfo table : tables) {
			try {
				db.execSQL("DROP TABLE IF EXISTS " + table.name);
			} catch (SQLException e) {
				Log.w("DBHelper", "", e);
			}
		}

		onCreate(db);
	}

	private static void register(TableInfo table) {
		tables.add(table);
	}
}
