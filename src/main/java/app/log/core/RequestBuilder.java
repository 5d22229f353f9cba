/*
 * Puts together the log upload JSON: buildHeader fills a header with package name, app version,
 * Android release and model, and buildRequest wraps it with the body under "header" and "body".
 */
package app.log.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upload request: a header that names the app and the device, and the body.
 */
public class RequestBuilder {

    public static JSONObject buildHeader(Context context) throws JSONException {
        JSONObject header = new JSONObject();
        header.put("appId", context.getPackageName());
        String version = "";
        try {
            // A missing package leaves version as "", and a null versionName is also stored as "".
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        header.put("version", version == null ? "" : version);
        header.put("os", "Android " + Build.VERSION.RELEASE);
        header.put("model", Build.MODEL);
        return header;
    }

    public static JSONObject buildRequest(JSONObject body, JSONObject header) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("header", header);
        request.put("body", body);
        return request;
    }
}
