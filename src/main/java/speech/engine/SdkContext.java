package speech.engine;

import android.content.Context;

/**
 * The SDK's process-wide context: null until the SDK is initialised with its app id, and the
 * engines (ImageRecognizer.create) are made only after that.
 */
public class SdkContext {
	private static SdkContext instance = null;

	public final Context context;
	public final String appId;

	private SdkContext(Context context, String appId) {
		this.context = context.getApplicationContext();
		this.appId = appId;
	}

	public static synchronized SdkContext createInstance(Context context, String appId) {
		if (instance == null) {
			instance = new SdkContext(context, appId);
		}
		return instance;
	}

	public static synchronized SdkContext getInstance() {
		return instance;
	}
}
