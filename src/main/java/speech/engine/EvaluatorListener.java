package speech.engine;

import android.os.Bundle;

import com.iflytek.cloud.EvaluatorResult;

/**
 * 主要用于监听语音评测中的相关事件
 *
 */
public interface EvaluatorListener {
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
	 * @param isLast  表示结果是否全部返回
	 */
	void onResult(EvaluatorResult result, boolean isLast);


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
