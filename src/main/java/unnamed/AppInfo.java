/*
 * Supplies the app's channel, version code, version name and stored user id through one lazily
 * created instance. The version values are read from the package manager on every call, the
 * channel from the manifest's meta-data, and the user id from preferences.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garrilix.common.app.AppGlobal;

public class AppInfo {

    private static AppInfo instance;

    public static synchronized AppInfo getInstance() {
        if (instance == null)
            instance = new AppInfo();
        return instance;
    }

    private PackageInfo packageInfo() {
        try {
            return AppGlobal.application.getPackageManager().getPackageInfo(AppGlobal.application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so the checked exception
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public String getChannel() {
        try {
            ApplicationInfo info = AppGlobal.application.getPackageManager().getApplicationInfo(AppGlobal.application.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or CHANNEL entry, like a failed lookup, falls through to
            // "official".
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null)
                return info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("AppInfo", e.toString());
        }
        return "official";
    }

    public String getBuild() {
        return String.valueOf(packageInfo().versionCode);
    }

    public String getBuildName() {
        return packageInfo().versionName;
    }

    public String getUserId() {
        return SpUtils.getString("KEY_USER_ID", "");
    }
}
