/*
 * Keeps only the latest ad Joke as one serialized row in joke_ad. save clears the table before
 * inserting, and getLatest reads back the row with the highest id.
 */
package cn.ralravex.joke.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.common.util.SerializeUtils;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.joke.model.Joke;

public class JokeAdDao extends BaseDao{

	public static TableInfo table = new TableInfo("joke_ad",
			"CREATE TABLE joke_ad(_id INTEGER PRIMARY KEY AUTOINCREMENT  , data TEXT )                                                                     "
			);
	
	public JokeAdDao(Context context) {
		super(context);
	}

	@Override
	protected String tableName() {
		return "joke_ad";
	}
	
	public void save(Joke data){

		// A null Joke, or one with a null or empty list, just empties the table, so getLatest then
		// returns null.
		if (data == null || data.list == null || data.list.length == 0) {
			clear();
			return;
		}

		try {
			// Clearing before inserting keeps at most one row, although the autoincrement id keeps
			// growing across saves.
			clear();
			String str = SerializeUtils.serializeToString(data);
			
			SQLiteDatabase db = getDatabase();
			
			ContentValues values = new ContentValues();
			values.put("data", str);
			
			db.insertWithOnConflict("joke_ad", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
		}
	}
	
	public Joke getLatest(){
		
		Cursor cur = null;
		Joke data = null;
		
		try {
			
			SQLiteDatabase db = getDatabase();
			// Ordering by _id desc makes the first row the most recent insert.
			cur = db.query("joke_ad", null, null, null, null, null, "_id desc");
			
			if(cur.moveToNext()){
				String content = cur.getString(cur.getColumnIndex("data"));
				if(!StringUtils.isEmpty(content)){
					Object obj = SerializeUtils.deserializeFromString(content);
					if(obj instanceof Joke){
						data = (Joke)obj;
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (cur != null) {
				try {
					cur.close();
				} catch (Exception e) {
				}
			}
		}
		
		// Null when nothing is stored, when the data does not deserialize to a Joke, or when
		// reading fails.
		return data;
	}
	
}
