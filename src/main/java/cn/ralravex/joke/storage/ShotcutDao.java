/*
 * Keeps app shortcut entries in the shotcut table, each with a package name, app name, type and an
 * icon stored as bytes. Reads turn each row into a ShotCutAppInfo holding a normal icon and a
 * half-transparent selected icon. getAllShotcuts drops rows whose package is not installed, unless
 * their type is 4. Adds pick an id through nextShotcutId and skip any package already listed.
 * deleteShotcut removes a row and then inserts a type-4 entry named "add" plus the removed id,
 * using the ic_add_shotcut drawable.
 */
package cn.ralravex.joke.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.Drawable;

import cn.briletia.common.util.PackageUtils;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.model.ShotCutAppInfo;
import cn.ralravex.joke.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseDao for getDatabase() and for the context field used to load resources and check
 * installed packages.
 */
public class ShotcutDao extends BaseDao {


    public static TableInfo TABLE = new TableInfo(
            "shotcut",
            "CREATE TABLE shotcut(_id LONG PRIMARY KEY , packagename TEXT ,appname TEXT ,apptype INTEGER ,drawable " +
                    "BLOG )" +
            "                                                                     ");

    public ShotcutDao(Context context) {
        super(context);
    }

    /**
     * Reads the row at the cursor's current position, so the caller must already have moved the
     * cursor onto a row. A null cursor yields null.
     */
    private ShotCutAppInfo cursorToAppInfo(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ShotCutAppInfo appInfo = new ShotCutAppInfo();
        String packname = cursor.getString(cursor.getColumnIndex("packagename"));
        int apptype = cursor.getInt(cursor.getColumnIndex("apptype"));
        String appname = cursor.getString(cursor.getColumnIndex("appname"));
        long id = cursor.getLong(cursor.getColumnIndex("_id"));

        byte[] b = cursor.getBlob(cursor.getColumnIndex("drawable"));

        // The icon bytes are decoded twice. Alpha 125 (out of 255, about half) is set on the
        // second result, which becomes the selected icon, and the first is kept as the normal
        // icon.
        Drawable normalD = BitmapUtils.bytesToDrawable(b);
        Drawable selectD = BitmapUtils.bytesToDrawable(b);
        selectD.setAlpha(125);

        appInfo.setmId(id);
        appInfo.setmPackName(packname);
        appInfo.setmAppType(apptype);
        appInfo.setmAppName(appname);
        appInfo.setmNormalDrawable(normalD);
        appInfo.setmSelectedDrawable(selectD);

        return appInfo;
    }

    // first free id among 1..2, otherwise 3
    private long nextShotcutId(){
        // Example: stored ids {1, 3} give 2, and {2} gives 1. Ids {1, 2} give 3 whether or not row
        // 3 exists, and the REPLACE insert that follows then overwrites an existing row 3.
        List<Long> allShotcuts = getShotcutIds();
        for (long i = 1; i < 3; ++i) {
            if (!allShotcuts.contains(Long.parseLong( i + ""))) {
                return i;
            }
        }
        return 3;
    }

    public ShotCutAppInfo getShotcut(long id) {
        Cursor cursor = null;
        try {
            // Returns null when no row has this id or the read fails. The cursor is closed in
            // every case.
            cursor = getDatabase().query("shotcut", null, "_id = ?", new String[]{id + ""}, null, null, "_id asc " );
            if (cursor.moveToNext()) {
                return cursorToAppInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected String tableName() {
        return "shotcut";
    }

    public void addShotcut(ShotCutAppInfo appInfo) {
        if (appInfo != null) {
            try {
                // The duplicate check compares package names against getAllShotcuts(). That list
                // leaves out rows for uninstalled packages unless their type is 4, so such a row
                // does not block a new entry for the same package.
                List<ShotCutAppInfo> allShotcuts = getAllShotcuts();
                if (allShotcuts != null) {
                    for (ShotCutAppInfo info : allShotcuts) {
                        if (info.getmPackName().equals(appInfo.getmPackName())) {
                            return;
                        }
                    }
                }

                long id = nextShotcutId();

                ContentValues cv = new ContentValues();
                cv.put("_id", id);

                byte[] b = BitmapUtils.drawableToBytes(appInfo.getmNormalDrawable());
                // The drawable column is set only when the conversion gives bytes; otherwise the
                // column stays NULL.
                if (b != null && b.length > 0) {
                    cv.put("drawable", b);
                }

                cv.put("packagename", appInfo.getmPackName());
                cv.put("appname", appInfo.getmAppName());
                cv.put("apptype", appInfo.getmAppType());

                //REPLACE将原干扰冲突删除
                getDatabase().insertWithOnConflict("shotcut", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Works like addShotcut but uses the caller's id. REPLACE therefore overwrites whatever row
     * already holds that id, while a package that is already listed still makes the call return
     * early.
     */
    public void addShotcutWithId(ShotCutAppInfo appInfo , int id) {
        if (appInfo != null) {
            try {
                List<ShotCutAppInfo> allShotcuts = getAllShotcuts();

                if (allShotcuts != null) {
                    for (ShotCutAppInfo info : allShotcuts) {
                        if (info.getmPackName().equals(appInfo.getmPackName())) {
                            return;
                        }
                    }
                }

                ContentValues cv = new ContentValues();
                cv.put("_id", id);

                byte[] b = BitmapUtils.drawableToBytes(appInfo.getmNormalDrawable());
                if (b != null && b.length > 0) {
                    cv.put("drawable", b);
                }

                cv.put("packagename", appInfo.getmPackName());
                cv.put("appname", appInfo.getmAppName());
                cv.put("apptype", appInfo.getmAppType());

                //REPLACE原干扰冲突删除
                getDatabase().insertWithOnConflict("shotcut", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
            }
        }
    }

    public void deleteShotcut(long row) {
        try {
            // execSQL binds row into the ? placeholder.
            getDatabase().execSQL("delete from shotcut where _id =? ", new Object[]{row});

            Drawable drawable =context.getResources().getDrawable(R.drawable.ic_add_shotcut);
            ShotCutAppInfo appInfo = new ShotCutAppInfo();
            // Type 4 keeps this entry in getAllShotcuts without an installed package. For row 2
            // the package name is "add2", and addShotcutIfMissing skips the insert when an entry
            // with that name is already listed.
            appInfo.setmAppType(4);
            appInfo.setmNormalDrawable(drawable);
            appInfo.setmPackName("add" + row);

            // The placeholder takes its id from nextShotcutId, not from the deleted row. Deleting
            // row 2 while row 1 exists puts it back at 2. Deleting row 2 while row 1 is also
            // absent puts it at 1.
            addShotcutIfMissing(appInfo);
        } catch (SQLException e) {
        }
    }

    public void addShotcutIfMissing(ShotCutAppInfo appInfo) {
        if (appInfo != null) {
            try {
                List<ShotCutAppInfo> allShotcuts = getAllShotcuts();
                // This method has no null check on the list. A null list from getAllShotcuts
                // throws inside the try, and the catch ends the call with no insert.
                for (ShotCutAppInfo info : allShotcuts) {
                    if (info.getmPackName().equals(appInfo.getmPackName())) {
                        return;
                    }
                }

                long id = nextShotcutId();

                ContentValues cv = new ContentValues();
                cv.put("_id", id);

                byte[] b = BitmapUtils.drawableToBytes(appInfo.getmNormalDrawable());
                if (b != null && b.length > 0) {
                    cv.put("drawable", b);
                }

                cv.put("packagename", appInfo.getmPackName());
                cv.put("apptype", appInfo.getmAppType());
                cv.put("appname", appInfo.getmAppName());

                //REPLACE将原干扰冲突删除
                getDatabase().insertWithOnConflict("shotcut", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Counts every stored row, including rows that getAllShotcuts would filter out because their
     * package is not installed.
     */
    @Override
    public int count() {
        int count = 0;
        try {
            SQLiteStatement stmt = getDatabase().compileStatement("select count(*) from shotcut");
            count = (int) stmt.simpleQueryForLong();
            stmt.close();
        } catch (Exception ex) {
        }
        return count;
    }


    public List<ShotCutAppInfo> getAllShotcuts() {
        Cursor cursor = null;
        // shotcuts stays null if the query or a row conversion throws before the filtered list is
        // created. Callers can therefore get null as well as an empty list.
        List<ShotCutAppInfo> shotcuts = null;
        try {
            cursor = getDatabase().query("shotcut", null, null, null, null, null, "_id asc ");
            List<ShotCutAppInfo> shotCutAppInfos = new ArrayList<>();

            ShotCutAppInfo appInfo = null;
            while (cursor.moveToNext()) {
                appInfo = cursorToAppInfo(cursor);
                if (appInfo != null) {
                    shotCutAppInfos.add(appInfo);
                }
            }

            shotcuts = new ArrayList<>();
            // Filtering runs only after every row has been converted, so the result keeps
            // ascending _id order with the dropped rows left out.
            if (shotCutAppInfos != null && shotCutAppInfos.size() > 0) {
                for (ShotCutAppInfo shotCutAppInfo : shotCutAppInfos) {
                    if(PackageUtils.isInstalled(context,shotCutAppInfo.getmPackName())) {
                        shotcuts.add(shotCutAppInfo);
                    } else if (shotCutAppInfo.getmAppType() == 4) {// type 4 entries are kept even without an installed package
                        shotcuts.add(shotCutAppInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return shotcuts;
    }


    public List<Long> getShotcutIds() {
        Cursor cursor = null;
        List<Long> ids = null;
        try {
            // There is no ORDER BY, but nextShotcutId only tests membership, so order does not
            // matter there. A failing query returns null.
            cursor = getDatabase().query("shotcut", new String[] {"_id"} , null, null, null, null, null);
            ids = new ArrayList<>();
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(cursor.getColumnIndex("_id")));
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

}
