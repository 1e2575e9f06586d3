/*
 * Keeps a single Weather snapshot as a serialized string in the weather_info table. saveWeather
 * writes row _id 1 with REPLACE, so each save overwrites the previous one, and getWeather reads
 * that row back.
 */
package cn.ralravex.joke.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.common.util.SerializeUtils;
import cn.ralravex.joke.model.Weather;

public class WeatherDao extends BaseDao {

	public static TableInfo TABLE = new TableInfo(
			"weather_info",
			"CREATE TABLE weather_info(_id LONG PRIMARY KEY , data TEXT )" +
			"                                                                     ");

	public WeatherDao(Context context) {
		super(context);
	}

	public long saveWeather(Weather weather) {
		if (weather != null) {
			try {
				SQLiteDatabase db = getDatabase();
				ContentValues cv = new ContentValues();
				cv.put("data", SerializeUtils.serializeToString(weather));
				// The fixed id 1 keeps the table to a single row. The method returns the insert's
				// row id, or -1 on failure or when weather is null.
				cv.put("_id", 1);
				return db.insertWithOnConflict("weather_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			} catch (Exception e) {
			}
		}
		return -1;
	}


	@Override
	protected String tableName() {
		return "weather_info";
	}

	public Weather getWeather() {
		SQLiteDatabase database = getDatabase();
		Cursor cursor = null;
		Weather weather = null;
		try {
			Object object= null;
			cursor = database.rawQuery("select * from weather_info", null);
			// Only the first row is read. The method returns null when the table is empty, when
			// the data is not a Weather, or when the read throws.
			if (cursor.moveToNext()) {
				object = SerializeUtils.deserializeFromString(cursor.getString(cursor.getColumnIndex("data")));
				if (object instanceof Weather) {
					weather = (Weather) object;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return weather;
	}

}
