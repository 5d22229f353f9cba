package app.log.core.net;

import android.content.Context;

import org.json.JSONObject;

import app.api.ApiRepository;
import app.log.core.util.Logger;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Posts an upload request (JSON) to the app's server, rest/log/upload, through the app's API
 * client; blocking, so it runs off the main thread (LogRetryTask is a Runnable for that).
 */
public class LogSender {
    public static final String URL = "rest/log/upload";

    public Context context;

    public LogSender(Context context) {
        this.context = context;
    }

    /**
     * Sends the request; a failed attempt is made again up to [retries] more times.
     * @return whether the server took it
     */
    public boolean send(JSONObject request, int retries) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toString());
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                String answer = ApiRepository.INSTANCE.postBody(URL, body).blockingGet().string();
                if (new JSONObject(answer).optBoolean("success")) {
                    return true;
                }
                Logger.error("Collector", "upload refused: " + answer);
            } catch (Exception e) {
                Logger.error("Collector", "upload failed: " + e);
            }
        }
        return false;
    }
}
