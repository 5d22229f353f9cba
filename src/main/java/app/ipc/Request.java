package app.ipc;

import android.os.Bundle;

/**
 * One request to a worker: its parameters ("cmd", "charset", ...).
 */
public class Request {
    private final Bundle params;

    public Request(Bundle params) {
        this.params = params != null ? params : new Bundle();
    }

    public Bundle getParams() {
        return params;
    }
}
