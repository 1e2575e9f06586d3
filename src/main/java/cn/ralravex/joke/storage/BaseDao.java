/*
 * Base for the table DAOs: each subclass names its table, and this class clears it or counts its
 * rows in the shared DbHelper database. Errors are swallowed, so clear does nothing and count
 * returns 0 when the database or table is unavailable.
 */
package cn.ralravex.joke.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public abstract class BaseDao {
	protected Context context;

	protected abstract String tableName();

	public BaseDao(Context context) {
		// Holds the application context so that a DAO does not keep an activity alive.
		this.context = context.getApplicationContext();
	}

	public void clear() {
		try {
			SQLiteDatabase db = getDatabase();
			SQLiteStatement stat = db.compileStatement("delete from " + tableName());
			stat.execute();
			stat.close();
		} catch (Exception e) {
		}
	}

	public int count() {
		int count = 0;
		try {
			SQLiteDatabase db = getDatabase();
			SQLiteStatement stat = db.compileStatement("select count(*) from " + tableName());
			count = (int) stat.simpleQueryForLong();
			stat.close();
		} catch (Exception e) {
		}

		return count;
	}


	protected SQLiteDatabase getDatabase() {
		DbHelper dbHelper = DbHelper.getInstance(context);
		return (dbHelper == null) ? null : dbHelper.getWritableDatabase();
	}
}
