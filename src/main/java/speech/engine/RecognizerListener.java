/*
 * Callback contract for a recognition session: speech begin and end, volume samples, events,
 * errors, and TranscripterResult results.
 */
package speech.engine;

import android.os.Bundle;

public interface RecognizerListener {
    void onEvent(int i, int i2, int i3, Bundle bundle);

    void onError(RequestException requestException);

    void onResult(TranscripterResult transcripterResult, boolean z);

    void onVolumeData(int i, byte[] bArr);

    void onBeginOfSpeech();

    void onEndOfSpeech();
}
