/*
 * Runs a command-parsing request through the ThreadWorker message loop and reports the result to a
 * listener. The nested dispatcher can act as that listener and re-posts each callback onto the
 * main thread. execute stores the callback, attaches the request and sends message 13.
 * processMessage handles only 13: it runs the parser, sends the formatted result as bytes and then
 * sets state 21. Errors reach the same stored callback through onError.
 */
package app.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import speech.engine.RequestException;
import speech.engine.ResultListener;

public class CommandWorker extends ThreadWorker {
    public CommandParser parser = new CommandParser();
    public ResultListener callback;

    /**
     * 构造函数
     * @param context Android 环境
     * @param thread 工作线程
     */
    public CommandWorker(Context context, HandlerThread thread) {
        super(context, thread);
    }

    /**
     * 执行命令请求
     * @param request  请求
     * @param callback 回调
     */
    public void execute(final Request request, MainThreadDispatcher callback) {
        // The callback is a single shared field that processMessage and onError both read, so each
        // call to execute replaces the listener for any result not yet delivered.
        this.callback = callback;
        // 将 请求 附着到 工作线程上
        attachRequest(request);
        final Message msg = Message.obtain();
        // 13: 命令解析消息
        msg.what = 13;
        sendMessage(msg);
    }

    @Override
    public String getKey() {
        return parser.getKey();
    }

    @Override
    public String getAlias() {
        return parser.getAlias();
    }

    @Override
    public void onError(RequestException e) {
        super.onError(e);
        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    public void processMessage(final Message msg) throws Throwable, RequestException {
        // 命令解析
        if (!(msg.what == 13)) return;
        // The lock is on the class object, so parsing is serialized across every CommandWorker
        // instance, not just this one.
        synchronized (CommandWorker.class) {
            // For example, a parser return of 0 and a "cmd" param of open give
            // {'ret':0,'cmd':open}, with the cmd value inserted unquoted.
            String text = String.format("{'ret':%d,'cmd':%s}", parser.execute(context, this), getParams().getString("cmd"));
            if (callback != null) callback.onData(text.getBytes(getCharset()));
            // The state is set even when there is no callback to receive the data.
            setState(21);
        }
    }

    /**
     * 在主线程上转发回调
     */
    public static final class MainThreadDispatcher implements ResultListener {
        public ResultListener delegate = null;
        /**
         * This Handler is bound to the main looper, so handleMessage runs on the main thread
         * whichever thread posted the message.
         */
        public Handler mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                if (delegate == null) {
                    return;
                }
                // Codes 0, 1 and 2 match onStatus, onData and onError below; any other code is
                // ignored.
                switch (msg.what) {
                    case 0:
                        delegate.onStatus(msg.arg1, (Bundle) msg.obj);
                        break;
                    case 1:
                        delegate.onData((byte[]) msg.obj);
                        break;
                    case 2:
                        delegate.onError((RequestException) msg.obj);
                        break;
                }
            }
        };

        public MainThreadDispatcher(ResultListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onError(final RequestException e) {
            Message message = mainHandler.obtainMessage(2, e);
            mainHandler.sendMessage(message);
        }

        @Override
        public void onData(byte[] data) {
            Message message = mainHandler.obtainMessage(1, data);
            mainHandler.sendMessage(message);
        }

        @Override
        public void onStatus(int status, Bundle data) {
            // The status goes in arg1, arg2 is left at 0, and the Bundle travels in obj.
            Message message = mainHandler.obtainMessage(0, status, 0, data);
            mainHandler.sendMessage(message);
        }
    }
}
