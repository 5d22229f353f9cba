package app.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import speech.engine.RequestException;
import speech.engine.SpeechCodes;

/**
 * A worker on its own thread: messages sent with sendMessage run processMessage on that thread,
 * for the request attached last. An exception there ends in onError (a RequestException as it is,
 * anything else as CODE_20999).
 */
public abstract class ThreadWorker {
    /** 状态: 空闲, 已附着请求, 出错 (a subclass sets its own states, e.g. 21 when done) */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ATTACHED = 1;
    public static final int STATE_ERROR = -1;

    public Context context;
    private final Handler handler;
    private Request request = null;
    private volatile int state = STATE_IDLE;

    public ThreadWorker(Context context, HandlerThread thread) {
        this.context = context;
        this.handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    processMessage(msg);
                } catch (RequestException e) {
                    onError(e);
                } catch (Throwable e) {
                    onError(new RequestException(SpeechCodes.CODE_20999));
                }
            }
        };
    }

    public void attachRequest(Request request) {
        this.request = request;
        setState(STATE_ATTACHED);
    }

    public boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public abstract String getKey();

    public abstract String getAlias();

    public void onError(RequestException e) {
        setState(STATE_ERROR);
    }

    public abstract void processMessage(Message msg) throws Throwable, RequestException;

    /** The attached request's parameters (empty before a request is attached). */
    public Bundle getParams() {
        return request != null ? request.getParams() : new Bundle();
    }

    /** The request's "charset", UTF-8 when it names none. */
    public String getCharset() {
        String charset = getParams().getString("charset");
        return charset != null ? charset : "UTF-8";
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
