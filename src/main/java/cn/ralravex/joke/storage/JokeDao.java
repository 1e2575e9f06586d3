/*
 * Stores serialized jokes in a SQLite table, grouped by an integer type, and keeps at most four
 * rows per type. saveJoke serializes a Joke to a string and inserts it, using its next_page_id as
 * joke_id. It then prunes that type down to the four highest joke_ids. getJokes deserializes the
 * rows of one type, highest joke_id first, and getLatestJokeId reads only the highest joke_id.
 * Every method reaches SQLite through getDatabase() and catches errors instead of passing them to
 * the caller.
 */
package cn.ralravex.joke.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.common.util.SerializeUtils;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.joke.model.Joke;

import java.util.ArrayList;
import java.util.List;

public class JokeDao extends BaseDao {

    /**
     * Table name plus CREATE statement. _id autoincrements and is the only unique key, so joke_id
     * is an ordinary column that can repeat.
     */
    public static TableInfo TABLE = new TableInfo(
            "joke",
            "CREATE TABLE joke(_id INTEGER PRIMARY KEY AUTOINCREMENT  , joke_id LONG  , type INTEGER ,data TEXT )" +
                    "                                                                     ");

    public JokeDao(Context context) {
        super(context);
    }

    @Override
    protected String tableName() {
        return "joke";
    }

    public List<Joke> getJokes(int type) {
        Cursor cursor = null;
        // The list is created only after the query returns. A failing query therefore makes the
        // method return null, while a type with no rows returns an empty list.
        List<Joke> jokes = null;
        try {
            cursor = getDatabase().query("joke", null, "type=?", new String[]{type + ""}, null, null,  "joke_id desc");
            jokes = new ArrayList<>();
            while (cursor.moveToNext()) {
                String dataStr = cursor.getString(cursor.getColumnIndex("data"));
                // Rows with empty data, or whose data does not deserialize to a Joke, are skipped
                // without notice.
                if (!StringUtils.isEmpty(dataStr)) {
                    Object object = SerializeUtils.deserializeFromString(dataStr);
                    if (object instanceof Joke) {
                        jokes.add((Joke) object);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
        return jokes;
    }

    public void saveJoke(Joke joke, int type) {
        if (joke != null) {
            try {
                String dataStr = SerializeUtils.serializeToString(joke);

                SQLiteDatabase db = getDatabase();

                ContentValues cv = new ContentValues();
                // No _id is put, so the REPLACE conflict on the primary key never fires. Each call
                // adds a new row, even for a joke_id that is already stored.
                cv.put("joke_id", joke.next_page_id);
                cv.put("data", dataStr);
                cv.put("type", type);
                //REPLACE将原干扰冲突删除
                db.insertWithOnConflict("joke", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

                // keep only the newest 4 jokes of this type
                String delete = "delete from " + tableName() + " where (select count( joke_id ) from " + tableName() + " where " +
                        "type = " + type +" )> 4 and joke_id " +
                        "in (select joke_id from " + tableName() + " where type = " +type + " order by joke_id desc limit (select count" +
                        "(joke_id) from " + tableName() + " where type = " + type + ") offset 4 )  ";
                // Example: six rows of this type hold joke_id 10 to 15. The count check (6 > 4)
                // passes, and the descending subquery skips 15, 14, 13 and 12 at offset 4,
                // returning 11 and 10, so those rows are deleted. With four or fewer rows nothing
                // is removed.
                getDatabase().execSQL(delete);
            } catch (SQLException e) {
            }
        }
    }

    public int getLatestJokeId(int type) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().query("joke", new String[]{"joke_id"}, "type =?", new String[]{"" + type}, null, null, "joke_id desc ");
            // Only the first row of the descending query is read, which holds the highest joke_id.
            // No rows, or any error, yields 0, so a caller cannot tell an empty type from a stored
            // id of 0.
            if (cursor.moveToNext()) {
                int id = 0;
                id = cursor.getInt(cursor.getColumnIndex("joke_id"));
                return id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }

            }
        }
        return 0;
    }

}
