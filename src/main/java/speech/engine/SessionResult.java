package speech.engine;

/**
 * A session's result, as SessionListener.onResult receives it.
 */
public class SessionResult {
}
