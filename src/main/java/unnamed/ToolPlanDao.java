/*
 * Stores daily plans in a SQLite table and serves the list, edits, deletions and clock-in state,
 * returning plans in insertion order by id. updatePlan changes only title and times,
 * updatePlanState only the clock-in type, and updateDate moves every plan to a new date and clears
 * all clock-ins at once.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrilix.wnjb.bean.ToolPlanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily plans. type 1 means clocked in for the plan's date, 0 not yet.
 */
public class ToolPlanDao extends SQLiteOpenHelper {

    private static final String TABLE = "tool_plan";

    public ToolPlanDao(Context context) {
        // Version 1 database file; onCreate runs only when the file is first made.
        super(context, "tool_plan.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // type defaults to 0, so a row inserted without it counts as not clocked in.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, date TEXT, start_time TEXT, end_time TEXT, type INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<ToolPlanBean> getAllPlans() {
        List<ToolPlanBean> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                ToolPlanBean bean = new ToolPlanBean(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("date")),
                        cursor.getString(cursor.getColumnIndexOrThrow("start_time")),
                        cursor.getString(cursor.getColumnIndexOrThrow("end_time")));
                bean.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                list.add(bean);
            }
        }
        return list;
    }

    public void addPlan(ToolPlanBean plan) {
        ContentValues values = new ContentValues();
        values.put("title", plan.getTitle());
        values.put("date", plan.getDate());
        values.put("start_time", plan.getStartTime());
        values.put("end_time", plan.getEndTime());
        // The bean's type is stored as given, so a new plan can start clocked in.
        values.put("type", plan.getType());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void updatePlan(ToolPlanBean plan) {
        ContentValues values = new ContentValues();
        values.put("title", plan.getTitle());
        values.put("start_time", plan.getStartTime());
        values.put("end_time", plan.getEndTime());
        // Date and type are left alone here; they change only through updateDate and
        // updatePlanState.
        update(plan.getId(), values);
    }

    public void updatePlanState(ToolPlanBean plan) {
        ContentValues values = new ContentValues();
        values.put("type", plan.getType());
        update(plan.getId(), values);
    }

    /**
     * The id comes as text for the selection argument; an unknown id deletes nothing.
     */
    public void deletePlanById(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    public void updateDate(String date) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("type", 0);
        // No where clause: every row gets the date and type 0, so three plans all move to that
        // date, none clocked in.
        getWritableDatabase().update(TABLE, values, null, null);
    }

    private void update(int id, ContentValues values) {
        // Matches one row by primary key; an unknown id updates nothing.
        getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(id)});
    }
}
