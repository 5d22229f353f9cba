/*
 * Re-uploads log entries cached on the device, as a Runnable task. run reads the cached text,
 * deletes the cache file, wraps the entries in a JSON request whose header comes from
 * RequestBuilder, and hands that request to LogSender.
 */
package app.log.core.upload;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.core.LogCache;
import app.log.core.RequestBuilder;
import app.log.core.config.UploadConfig;
import app.log.core.net.LogSender;
import app.log.core.util.Logger;
import app.log.core.util.PayloadEncoder;

public class LogRetryTask implements Runnable {
    public Context mContext;

    public LogRetryTask(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        try {
            String message = LogCache.readCachedLog(mContext);
            // A null or empty cache means nothing to retry, and the cache file is left untouched.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            Logger.debug("Collector", "message = " + message);
            // Drop the leading separator and wrap the cached entries into a JSON array
            String msg = "[" + message.substring(1) + "]";
            String filename = LogCache.getCacheFileName(mContext);
            if (!TextUtils.isEmpty(filename)) {
                mContext.deleteFile(filename);
            }
            JSONArray array = new JSONArray(msg);
            JSONObject msg_body = new JSONObject();
            msg_body.put("log", array);
            JSONObject header = RequestBuilder.buildHeader(mContext);
            // Only the header is encoded, and only when encryption is on and encryptMode is below
            // 1: mode 0 encodes it, mode 1 sends it plain; the log body is never encoded here.
            if (UploadConfig.encryptEnabled.booleanValue() && UploadConfig.encryptMode < 1) {
                header = PayloadEncoder.encode(mContext, header);
            }
            JSONObject request_body = RequestBuilder.buildRequest(msg_body, header);
            Logger.debug("Collector", " retry onlog send: " + request_body.toString());
            LogSender sender = new LogSender(mContext);
            sender.send(request_body, 1);
        } catch (Exception e) {
            // Any Exception, such as a JSONException from malformed cached text, is only logged,
            // so run never propagates it.
            Logger.error("Collector", "retry upload onlog errorr.");
        }
    }
}
