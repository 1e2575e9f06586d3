/*
 * Caches a set of Wall.WallModel objects in the wall table as serialized strings keyed by each
 * model's id. saveWalls replaces the stored set inside a transaction. getWalls deserializes the
 * models, highest id first, and getMaxId reports the largest stored id.
 */
package cn.ralravex.joke.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.briletia.common.util.SerializeUtils;
import cn.ralravex.joke.model.Wall;

import java.util.ArrayList;
import java.util.List;

public class WallDao extends BaseDao {

    public static TableInfo TABLE = new TableInfo(
            "wall",
            "CREATE TABLE wall(_id LONG PRIMARY KEY , data TEXT )" +
                    "                                                                     ");

    public WallDao(Context context) {
        super(context);
    }


    /**
     * clear() and all the inserts run inside one transaction. If any step throws,
     * setTransactionSuccessful is skipped, the transaction is rolled back and the exception is
     * swallowed. A null or empty array leaves the table untouched, and the return value is -1 in
     * every case.
     */
    public long saveWalls(Wall.WallModel[] walls) {
        try {
            if (walls != null && walls.length != 0) {
                SQLiteDatabase db = getDatabase();
                db.beginTransaction();
                try {
                    clear();
                    for (Wall.WallModel wall : walls) {
                        ContentValues cv = new ContentValues();
                        cv.put("data", SerializeUtils.serializeToString(wall));
                        cv.put("_id", wall.id);
                        // Because of REPLACE, two models with the same id in one array leave only
                        // the later one stored.
                        db.insertWithOnConflict("wall", "", cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception ex) {

        }
        return -1;
    }

    @Override
    protected String tableName() {
        return "wall";
    }

    public List<Wall.WallModel> getWalls() {
        List<Wall.WallModel> wallModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor  = getDatabase().query("wall", null, null, null, null, null, "_id desc");
            Object object  = null;
            while (cursor.moveToNext()) {
                // Rows whose data does not deserialize to a WallModel are skipped. An error
                // partway through returns the models read so far.
                object = SerializeUtils.deserializeFromString(cursor.getString(cursor.getColumnIndex("data")));
                if (object instanceof Wall.WallModel) {
                    wallModels.add((Wall.WallModel) object);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {

                }
            }
        }
        return wallModels;
    }

    public long getMaxId() {
        long count = 0;
        try {
            SQLiteStatement stmt = getDatabase().compileStatement("select max(_id) from wall");
            // Any error leaves count at 0, so the caller gets 0.
            count = stmt.simpleQueryForLong();
            stmt.close();
        } catch (Exception ex) {
        }
        return count;
    }
}
