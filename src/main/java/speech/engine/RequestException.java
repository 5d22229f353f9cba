package speech.engine;

/**
 * The engines' one error type: a code from SpeechCodes (CODE_20021 when the native engine is not
 * there, for example).
 */
public class RequestException extends Exception {
	private final int errorCode;

	public RequestException(int errorCode) {
		super("speech error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
