package app.log.core.util;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a JSON object for the upload: {"encoded": Base64 of its text}.
 */
public class PayloadEncoder {
    public static JSONObject encode(Context context, JSONObject json) throws JSONException {
        JSONObject encoded = new JSONObject();
        encoded.put("encoded", Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return encoded;
    }
}
