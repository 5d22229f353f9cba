/*
 * Runs one SpeechEngine at a time over a byte buffer and delivers its callbacks on the Android
 * main thread. startRecognition() cancels any running engine, builds a new one from the inherited
 * params, and starts it with a HandlerListener. That wrapper turns each engine callback into a
 * Message on a main-looper Handler, which calls the caller's EngineListener in send order.
 * cancel() and startRecognition() share the engine field under the same lock, and release() frees
 * the current engine before the inherited release.
 */
package speech.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import speech.sdk.engine.common.util.log.DebugLog;
import speech.sdk.engine.local.core.SpeechEngine;
import speech.sdk.ipc.IpcEngine;

public class SpeechRecognizer extends IpcEngine {
	public SpeechEngine engine = null;
	public Context context = null;
	public SpeechRecognizer(Context context) {
		this.context = context;
	}

	/**
	 * 关闭引擎
	 * 
	 */
	@Override
	public boolean release() {
		boolean bRet = true;
		// The inherited release runs only if the engine released successfully, so a failed engine
		// release leaves the connection open and returns false.
		if (engine != null) {
			bRet = engine.release();
		}
		if (bRet) {
			bRet = super.release();
		}
		
		return bRet;
	}

	/**
	 * @param key 需要查询的信息的关键字
	 * 
	 * @return 返回key对应的信息
	 */
	@Override
	public String getParameter(String key) {
		return super.getParameter(key);
	}

	/**
	 * 动态设置参数
	 * @param key 需要更改的参数的key
	 * @param value 更改后的值
	 * @return true表示设置成功，false表示设置失败。
	 */
	@Override
	public boolean setParameter(String key, String value) {
		return super.setParameter(key, value);
	}
	
	/**
	 * 取消当前任务
	 */
	public void cancel() {
		// The engine is set to null after cancel, so a later cancel does nothing and the next
		// startRecognition builds a new engine.
		synchronized (this) {
			if (engine != null) {
				engine.cancel();
				engine = null;
			}
		}
	}
	
	/**
	 * 开始识别
	 * @param buffer 输入数据
	 * @param listener 回调
	 */
	public int startRecognition(byte[] buffer, EngineListener listener)
	{
		int nRet = -1;
		synchronized (this) {
			if (engine != null) {
				engine.cancel();
				engine = null;
			}
			
			// Each run gets a new SpeechEngine, built from the inherited params as they stand at
			// this call; parameters set afterwards affect only later runs.
			engine = new SpeechEngine(context, params);
			nRet = engine.start(buffer, new HandlerListener(listener));
		}
		
		return nRet;
	}
	
	/**
	 * 在主线程分发回调的监听器
	 * 
	 */
	public class HandlerListener implements EngineListener {
		public EngineListener listener = null;
		/**
		 * The Handler is bound to the main looper, not the looper of the calling thread, so a
		 * HandlerListener can be created on any thread and its callbacks still run on the UI
		 * thread.
		 */
		public Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(final Message msg) {
				if (listener == null) {
					return;
				}

				DebugLog.log("SpeechListener onMsg = " + msg.what);
				// 0 is an event, with the event type in arg1 and the Bundle in obj; 1 carries a
				// byte[] of data; 2 carries a RequestException. Any other value is ignored.
				switch(msg.what) {
				case 0:
					listener.onEvent(msg.arg1, (Bundle) msg.obj);
					break;
				case 1:
					listener.onData((byte[]) msg.obj);
					break;
				case 2:
					listener.onError((RequestException) msg.obj);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		public HandlerListener(EngineListener listener)
		{
			this.listener = listener;
		}
		
		@Override
		public void onError(RequestException error) {
			// Posting rather than calling directly keeps the engine's thread from running listener
			// code and keeps errors in order with the data and events sent before them.
			Message msg = handler.obtainMessage(2, error);
			handler.sendMessage(msg);
		}
		
		@Override
		public void onData(byte[] buffer) {
			Message msg = handler.obtainMessage(1, buffer);
			handler.sendMessage(msg);
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
			// The event type travels in arg1, and arg2 is fixed at 0, matching what case 0 reads
			// back.
			Message msg = handler.obtainMessage(0, eventType, 0, params);
			handler.sendMessage(msg);
		}
	}
}
