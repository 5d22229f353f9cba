package speech.engine;

import android.os.Bundle;

/**
 * Callbacks of one request: a status change, the result bytes, or the error.
 */
public interface ResultListener {
	void onError(RequestException e);

	void onData(byte[] data);

	void onStatus(int status, Bundle data);
}
