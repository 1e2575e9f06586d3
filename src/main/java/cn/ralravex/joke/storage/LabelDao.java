/*
 * Persists Label objects (id, text, drawable int, checked flag) in the label table and reads them
 * back. Saves use REPLACE on _id, so saving a label with an existing id overwrites that row. The
 * checked flag is stored as 1 or 0 and turned back into a boolean when read. saveCheckedLabel and
 * getCheckedLabel together store and fetch a single selected label.
 */
package cn.ralravex.joke.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.ralravex.joke.model.Label;

import java.util.ArrayList;
import java.util.List;

public class LabelDao extends BaseDao {
	
	public static TableInfo TABLE = new TableInfo(
			"label",
			"CREATE TABLE label(_id LONG PRIMARY KEY , _label TEXT , _drawble INTEGER , _checked INTEGER  )" +
			"                                                                     ");

	public LabelDao(Context context) {
		super(context);
	}

	/**
	 * All labels are written in one transaction. If any insert throws, setTransactionSuccessful is
	 * skipped and endTransaction rolls back the whole batch. The method returns -1 whether or not
	 * it succeeded, and a null or empty list does nothing.
	 */
	public long saveLabels(List<Label> labels) {
		try {
			if (labels != null && !labels.isEmpty()) {
				SQLiteDatabase db = getDatabase();
				db.beginTransaction();
				try {
					for (Label label : labels) {
						ContentValues cv = new ContentValues();
						cv.put("_id", label.getId());
						cv.put("_label", label.getLabel());
						cv.put("_drawble", label.getDrawle());
						cv.put("_checked", label.isChecked() ? 1 : 0);
						db.insertWithOnConflict("label", "", cv, SQLiteDatabase.CONFLICT_REPLACE);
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
		return "label";
	}

	public void saveLabel(Label label) {
		if (label != null) {
			try {
				SQLiteDatabase db = getDatabase();

				ContentValues cv = new ContentValues();
				cv.put("_id", label.getId());
				cv.put("_label", label.getLabel());
				cv.put("_drawble", label.getDrawle());
				cv.put("_checked", label.isChecked() ? 1 : 0);
				//REPLACE将原干扰冲突删除
				db.insertWithOnConflict("label", "", cv, SQLiteDatabase.CONFLICT_REPLACE);
			} catch (Exception e) {
			}
		}
	}

	public void saveCheckedLabel(Label label) {
		try {
			// Every row's flag is cleared first. When the given label is checked, it then ends up
			// as the only checked row.
			getDatabase().execSQL("update label set _checked = 0");
			saveLabel(label);
		} catch (SQLException e) {
		}
	}

	public Label getCheckedLabel() {
		SQLiteDatabase database = getDatabase();
		// Unlike the other reads, this query and the close call sit outside any try, so a query
		// error reaches the caller.
		Cursor cursor = database.rawQuery("select * from label where _checked = 1", null);
		// When no row is checked, the caller gets this fresh Label with default field values
		// rather than null. Only the first checked row is read.
		Label label = new Label();
		if (cursor.moveToNext()) {
			String label_name = cursor.getString(cursor.getColumnIndex("_label"));
			int drawble = cursor.getInt(cursor.getColumnIndex("_drawble"));
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			int checked = cursor.getInt(cursor.getColumnIndex("_checked"));
			label.setId(id);
			label.setLabel(label_name);
			label.setDrawle(drawble);
			label.setChecked(checked == 1);
		}
		cursor.close();
		return label;
	}


	public List<Label> getAllLabels() {
		List<Label> labels = new ArrayList<>();
		Cursor cursor = null;
		try {
			// Rows come back in ascending _id order. If reading throws midway, the labels
			// collected so far are returned.
			cursor  = getDatabase().rawQuery("select * from label order by _id asc ", null);
			while (cursor.moveToNext()) {
				String label_name = cursor.getString(cursor.getColumnIndex("_label"));
				int drawble = cursor.getInt(cursor.getColumnIndex("_drawble"));
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				boolean  checked = cursor.getInt(cursor.getColumnIndex("_checked")) == 1;
				Label label = new Label();
				label.setId(id);
				label.setLabel(label_name);
				label.setDrawle(drawble);
				label.setChecked(checked);
				labels.add(label);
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
		return labels;
	}


}
