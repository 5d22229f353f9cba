/*
 * Holds one piece of recognition text, copied in the constructor and returned by getText(); null
 * input leaves it null.
 */
package speech.engine;

import speech.sdk.engine.common.util.log.DebugLog;

public class TranscripterResult {
	public String text = null;
	public TranscripterResult(String s) {
		try {
			this.text = new String(s);
		}
		catch (Exception e) {
			DebugLog.logError("TranscripterResult exception:");
			DebugLog.logException(e);
		}
	}
	
	/**
	 * 获取识别结果中的文本数据
	 */
	public String getText()
	{
		return this.text;
	}
}
