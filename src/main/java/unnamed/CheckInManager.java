/*
 * Keeps check-ins as one JSON array in a private preferences file, reading and rewriting the whole
 * list on each call. save ignores a bean whose date already has an entry, so each date holds at
 * most one check-in.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garrilix.wnjb.bean.ToolItemBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Health check-ins, one per date (the bean's content), kept as JSON in SharedPreferences.
 */
public class CheckInManager {

    private static final String KEY_CHECK_INS = "KEY_CHECK_INS";

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    public CheckInManager(Context context) {
        sp = context.getSharedPreferences("tool_check_in", Context.MODE_PRIVATE);
    }

    public void save(ToolItemBean bean) {
        if (findByDate(bean.getContent()) != null)
            return;
        List<ToolItemBean> list = getAll();
        list.add(bean);
        // apply writes to disk in the background, but a read right after already sees the new list
        // in memory.
        sp.edit().putString(KEY_CHECK_INS, gson.toJson(list)).apply();
    }

    public List<ToolItemBean> getAll() {
        // An empty store parses "[]", giving an empty list that save can append to.
        return gson.fromJson(sp.getString(KEY_CHECK_INS, "[]"), new TypeToken<List<ToolItemBean>>() {
        }.getType());
    }

    public ToolItemBean findByDate(String date) {
        for (ToolItemBean bean : getAll()) {
            if (TextUtils.equals(date, bean.getContent()))
                return bean;
        }
        return null;
    }
}
