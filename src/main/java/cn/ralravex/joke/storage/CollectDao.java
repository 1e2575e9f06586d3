/*
 * Stores collected jokes as serialized strings in collec_info, keyed by post id and stamped with
 * the save time. save replaces any row with the same id, remove deletes by id, and getAll
 * deserializes rows newest first. Errors are swallowed throughout.
 */
package cn.ralravex.joke.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.common.util.SerializeUtils;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.joke.model.Joke.JokeModel;

import java.util.ArrayList;
import java.util.List;

public class CollectDao extends BaseDao {

	/**
	 * DbHelper registers this table and creates it. The _time column drives the newest-first order
	 * in getAll.
	 */
	public static TableInfo table = new TableInfo("collec_info",
			"CREATE TABLE collec_info(_id LONG PRIMARY KEY, _time LONG  , _data TEXT )                                                                         "
			);
	
	public CollectDao(Context context) {
		super(context);
	}

	@Override
	protected String tableName() {
		return "collec_info";
	}
	
	public void remove(long post_id){
		
		try {
			
			SQLiteDatabase db = getDatabase();
			// Deletes by post id; removing an id that was never saved deletes nothing.
			db.delete("collec_info", "_id = ?", new String[] { "" + post_id });
			
		} catch (Exception e) {
		} 
	}
	
	public void save(JokeModel data){
		
		if(data == null){
			return;
		}
		
		try {
			String str = SerializeUtils.serializeToString(data);
			
			SQLiteDatabase db = getDatabase();
			
			ContentValues values = new ContentValues();
			values.put("_id", data.post_id);
			values.put("_data", str);
			values.put("_time", System.currentTimeMillis());
			
			// CONFLICT_REPLACE on _id means saving the same post again overwrites its data and
			// refreshes its time, which moves it to the front of getAll.
			db.insertWithOnConflict("collec_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
		}
	}
	
	public List<JokeModel> getAll(){
		
		Cursor cur = null;
		List<JokeModel> jokes = null;
		
		try {
			
			SQLiteDatabase db = getDatabase();
			// The newest saves come first; for example, a joke saved at time 200 precedes one
			// saved at 100.
			cur = db.query("collec_info", null, null, null, null, null, "_time desc");
			
			jokes = new ArrayList<JokeModel>();
			while(cur.moveToNext()){
				
				
				
				String content = cur.getString(cur.getColumnIndex("_data"));
				// Rows with empty data, or whose data does not deserialize to a JokeModel, are
				// skipped.
				if(!StringUtils.isEmpty(content)){
					Object obj = SerializeUtils.deserializeFromString(content);
					if(obj instanceof JokeModel){
						JokeModel m = (JokeModel)obj;
						jokes.add(m);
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
		
		// Null if the failure happens before the list is created; a failure partway through
		// returns the jokes read so far.
		return jokes;
	}
	
}
