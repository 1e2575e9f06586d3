/*
 * Records the ids of comments the user has praised in joke_comment_praise, one row per id and no
 * other data. Saving an id again still leaves a single row, and getAll lists ids from highest to
 * lowest.
 */
package cn.ralravex.joke.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CommentPraiseDao extends BaseDao 
{
	public static TableInfo table = new TableInfo("joke_comment_praise",
			"CREATE TABLE joke_comment_praise(_id LONG PRIMARY KEY )                                                                     "
			);
	
	public CommentPraiseDao(Context context){
		super(context);
	}

	@Override
	protected String tableName()
	{
		return "joke_comment_praise";
	}
	
	public void save(long postId)
	{
		try
		{
			SQLiteDatabase db = getDatabase();
			ContentValues values = new ContentValues();
			values.put("_id", postId);
			// Replacing on conflict keeps exactly one row per id, however often the same id is
			// saved.
			db.insertWithOnConflict("joke_comment_praise", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} 
		catch (Exception e)
		{
		}
	}
	
	public List<Long> getAll()
	{
		Cursor cur = null;
		List<Long> ups = null;
		
		try
		{
			
			SQLiteDatabase db = getDatabase();
			// Sorted by id, not by when the praise was saved.
			cur = db.query("joke_comment_praise", null, null, null, null, null, "_id desc");
			
			ups = new ArrayList<Long>();
			while(cur.moveToNext()){
				Long id = cur.getLong(cur.getColumnIndex("_id"));
				ups.add(id);
			}
			
		} 
		catch (Exception e)
		{
		} 
		finally
		{
			
			if (cur != null) 
			{
				try 
				{
					cur.close();
				} 
				catch (Exception e)
				{
				}
			} 
		}
		
		// Null when the database or the query fails before the list exists; errors are otherwise
		// silent.
		return ups;
	}
}
