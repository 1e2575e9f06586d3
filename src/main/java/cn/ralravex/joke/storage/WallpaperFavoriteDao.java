/*
 * Stores favorite wallpapers as serialized Wall.WallModel strings in the wallpaper_favorite table,
 * keyed by the model's id. addFavorite inserts or overwrites a row, deleteFavorite removes one by
 * id, and getFavoriteIds and getFavorites read back either just the ids or the full models. Both
 * reads return results in descending id order. Each method catches its own exceptions, so errors
 * do not reach the caller.
 */
package cn.ralravex.joke.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.common.util.SerializeUtils;
import cn.ralravex.joke.model.Wall;

import java.util.ArrayList;
import java.util.List;

public class WallpaperFavoriteDao extends BaseDao {


    public static TableInfo TABLE = new TableInfo(
            "wallpaper_favorite",
            "CREATE TABLE wallpaper_favorite(_id LONG PRIMARY KEY ," +
                    "_DATA TEXT )" +
                    "                                                                     ");

    public WallpaperFavoriteDao(Context context) {
        super(context);
    }

    @Override
    protected String tableName() {
        return "wallpaper_favorite";
    }

    public void deleteFavorite(long id) {
        try {
            // The id is bound as a string. Deleting an id that has no row is not an error.
            getDatabase().delete("wallpaper_favorite", "_id=?", new String[]{"" + id});
        } catch (Exception ex) {
        }
    }


    public void addFavorite(Wall.WallModel wall) {
        if (wall != null) {
            try {
                SQLiteDatabase db = getDatabase();

                ContentValues cv = new ContentValues();
                // The row is keyed by getId() and holds the whole serialized model. Adding the
                // same wallpaper again replaces its row instead of duplicating it.
                cv.put("_id", wall.getId());
                cv.put("_DATA", SerializeUtils.serializeToString(wall));
                //REPLACE将原干扰冲突删除
                db.insertWithOnConflict("wallpaper_favorite", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception ex) {
            }
        }
    }

    public List<Long> getFavoriteIds() {
        Cursor cursor = null;
        // The list is created only after the query returns, so a failing query gives null instead
        // of an empty list.
        List<Long> favoriteWallIds = null;
        try {
            cursor  = getDatabase().query("wallpaper_favorite", null, null, null, null, null, "_id desc");
            favoriteWallIds = new ArrayList<>();
            while (cursor.moveToNext()) {
                favoriteWallIds.add(cursor.getLong(cursor.getColumnIndex("_id")));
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

        return favoriteWallIds;
    }

    public List<Wall.WallModel> getFavorites() {
        Cursor cursor = null;
        List<Wall.WallModel> favoriteWallIds = null;
        try {
            cursor = getDatabase().query("wallpaper_favorite", null, null, null, null, null, "_id desc");
            favoriteWallIds = new ArrayList<>();
            Object o = null;
            while (cursor.moveToNext()) {
                // The column here is _DATA, not data as in WallDao. Rows that don't deserialize to
                // a WallModel are left out, so this list can be shorter than getFavoriteIds().
                o = SerializeUtils.deserializeFromString(cursor.getString(cursor.getColumnIndex("_DATA")));
                if (o instanceof Wall.WallModel) {
                    favoriteWallIds.add((Wall.WallModel) o);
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

        return favoriteWallIds;
    }
}
