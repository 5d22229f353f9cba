package speech.engine;

import android.os.Bundle;

/**
 * Callbacks of the recognition engine that SpeechRecognizer.startRecognition hands on.
 */
public interface EngineListener {
	void onError(RequestException error);

	void onData(byte[] buffer);

	void onEvent(int eventType, Bundle params);
}
