package speech.engine;

import android.os.Bundle;

/**
 * 主要用于监听会话中的相关事件
 */
public interface SessionListener {
	
	/**
	 * 开始录音事件
	 */
	public void onBeginOfSpeech();
	
	/**
	 * 结束录音事件
	 */
	public void onEndOfSpeech();
	
	/**
	 * 结果反馈事件
	 * @param result 返回的结果
	 */
	void onResult(SessionResult result);

	/**
	 * 错误事件
	 * @param error 错误的信息描述
	 */
	void onError(RequestException error);

	/**
	 * 事件状态通知
	 */
	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	/**
	 * 音量变化
	 */
	void onVolumeData(int volume, byte[] data);

}
