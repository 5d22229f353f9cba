/*
 * Single callback that reports a failing component's name with its RequestException.
 */
package speech.engine;

/**
 * 主要用于监听错误信息
 */
public interface ErrorListener {
	
	public void onError(String component, RequestException error);
}
