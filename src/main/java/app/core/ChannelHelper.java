/*
 * Static lookups of this build's ad platform, read from manifest meta-data, and of its channel,
 * which DeviceInfo supplies.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.ads.core.DeviceInfo;

public final class ChannelHelper {

    /**
     * This build's ad platform, from the manifest's PLATFORM meta-data; "" when there is none.
     */
    public static String getPlatform(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data; a missing PLATFORM key
            // also yields "".
            if (info.metaData != null) {
                return info.metaData.getString("PLATFORM", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On this lookup of the app's own package, the trace is printed and the method falls
            // through to "".
            e.printStackTrace();
        }
        return "";
    }

    public static String getChannel(Context context) {
        return new DeviceInfo(context).getChannel(context);
    }
}
