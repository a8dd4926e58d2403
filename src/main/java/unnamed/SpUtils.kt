package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.garrilix.common.app.AppGlobal

object SpUtils {

    private val sp: SharedPreferences
        get() = AppGlobal.application.getSharedPreferences("app_sp", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getString(key: String, def: String): String = sp.getString(key, def) ?: def

    @JvmStatic
    fun putString(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }
}
