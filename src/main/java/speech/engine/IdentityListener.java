package speech.engine;

import android.os.Bundle;

import com.iflytek.cloud.IdentityResult;

/**
 * 主要用于监听身份验证中的相关事件
 */
public interface IdentityListener {
	
	/**
	 * 结果反馈事件
	 * @param result 返回的结果
	 * @param isLast  表示结果是否全部返回
	 */
	void onResult(IdentityResult result, boolean isLast);

	/**
	 * 错误事件
	 * @param error 错误的信息描述
	 */
	void onError(RequestException error);
	
	/**
	 * 事件状态通知
	 */
	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
