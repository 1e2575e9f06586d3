/*
 * Records praise actions in joke_praise as a post id plus an integer type, one row per post id.
 * getAll turns the rows into MultipleSubmitModel objects ordered from the highest id down. Errors
 * are swallowed.
 */
package cn.ralravex.joke.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ralravex.joke.model.MultipleSubmitModel;

import java.util.ArrayList;
import java.util.List;

public class PraiseDao extends BaseDao{
	
	public static TableInfo table = new TableInfo("joke_praise",
			"CREATE TABLE joke_praise(_id LONG PRIMARY KEY ,_type INTEGER )                                                                     "
			);
	
	public PraiseDao(Context context){
		super(context);
	}
 

	@Override
	protected String tableName() {
		return "joke_praise";
	}
	
	public void save(long postId, int type){
		try {
			SQLiteDatabase db = getDatabase();
			ContentValues values = new ContentValues();
			values.put("_id", postId);
			values.put("_type", type);
			// Replacing on _id means a later save for the same post overwrites its type; for
			// example, saving (5, 1) and then (5, 2) leaves one row with type 2.
			db.insertWithOnConflict("joke_praise", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
		}
	}
	
	public List<MultipleSubmitModel> getAll(){
		
		Cursor cur = null;
		List<MultipleSubmitModel> ups = null;
		
		try {
			
			SQLiteDatabase db = getDatabase();
			// Sorted by post id descending, not by when the praise was saved.
			cur = db.query("joke_praise", null, null, null, null, null, "_id desc");
			
			ups = new ArrayList<MultipleSubmitModel>();
			while(cur.moveToNext()){
				MultipleSubmitModel m = new MultipleSubmitModel();
				long id = cur.getLong(cur.getColumnIndex("_id"));
				int type = cur.getInt(cur.getColumnIndex("_type"));
				m.setId(id);
				m.setType(type);
				ups.add(m);
			}
			
		} catch (Exception e) {
		} finally{
			
			if (cur != null) {
				try {
					cur.close();
				} catch (Exception e) {
				}
			} 
		}
		
		// Null if the database or the query fails before the list is made.
		return ups;
	}
}
