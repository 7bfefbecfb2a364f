/*
 * Reads the asset file placementId.json once into a shared JSONObject and keeps it. Two static
 * strings sit beside it, which other code fills with the ad app id and key. loadConfig caches the
 * parsed object, so later calls return it without opening the asset again.
 */
package app.ads;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class AdConfig {
    public static JSONObject placementConfig;
    /**
     * Empty until a caller sets it. AdSdkInitializer fills this and appKey from the "app_id" and
     * "app_key" entries of the loaded config.
     */
    public static String appId;
    public static String appKey;

    /**
     * Returns null when the asset can't be read or parsed. In that case jsonStr stays null and the
     * JSONObject constructor throws, which is swallowed, so the next call tries again.
     */
    public static JSONObject loadConfig(final Context context) {
        if (placementConfig == null) {
            String jsonStr = null;
            try (InputStream inputStream = context.getResources().getAssets().open("placementId.json");
                 BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
                StringBuilder builder = new StringBuilder();
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    // readLine drops line endings, so lines are joined with no separator. JSON
                    // parsing tolerates this because whitespace between tokens is optional.
                    builder.append(line);
                }
                jsonStr = builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                placementConfig = new JSONObject(jsonStr);
            } catch (Throwable ignored) {

            }
        }
        return placementConfig;
    }

}
