// Stand-in for the vendor speech SDK's IpcEngine (speech.sdk.ipc), the base class of the app's
// speech.engine.SpeechRecognizer and ImageRecognizer: a parameter map, and the static lock the
// subclasses synchronise on. Java, because the subclasses read the protected field and the static.
package speech.sdk.ipc;

import java.util.HashMap;

public class IpcEngine {
    /** Lock the subclasses hold while they create or clear their singletons. */
    protected static final Object lock = new Object();

    /** Engine parameters, set with setParameter and handed to the engines. */
    protected HashMap<String, String> params = new HashMap<>();

    public boolean release() {
        params.clear();
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }
}
