/*
 * Stores workout records in a SQLite table and reads them back per sport type in insertion order.
 * save writes one row from a bean; loadRecords queries by type, orders by the autoincrement id and
 * rebuilds each bean with its id. Distance, time and calories are kept as text exactly as the bean
 * gives them.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrilix.wnjb.bean.ToolSportTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sport records, one row per finished workout.
 */
public class DataUtils extends SQLiteOpenHelper {

    private static final String TABLE = "sport_record";

    public DataUtils(Context context) {
        // Version 1; a higher number here makes SQLite call onUpgrade on existing databases.
        super(context, "tool_sport.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so changing the columns later needs a
        // version bump.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, sport_type TEXT, timestamp INTEGER, kilometre TEXT, time TEXT, calories TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(ToolSportTypeBean bean) {
        ContentValues values = new ContentValues();
        values.put("sport_type", bean.getSportType());
        values.put("timestamp", bean.getTimestamp());
        values.put("kilometre", bean.getKilometre());
        values.put("time", bean.getTime());
        values.put("calories", bean.getCalories());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public List<ToolSportTypeBean> loadRecords(String sportType) {
        List<ToolSportTypeBean> list = new ArrayList<>();
        // try-with-resources closes the cursor even if a column lookup throws; an unknown type
        // gives an empty list.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "sport_type = ?", new String[]{sportType}, null, null, "id")) {
            while (cursor.moveToNext()) {
                ToolSportTypeBean bean = new ToolSportTypeBean(cursor.getString(cursor.getColumnIndexOrThrow("sport_type")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
                        cursor.getString(cursor.getColumnIndexOrThrow("kilometre")),
                        cursor.getString(cursor.getColumnIndexOrThrow("time")),
                        cursor.getString(cursor.getColumnIndexOrThrow("calories")));
                bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                list.add(bean);
            }
        }
        return list;
    }
}
