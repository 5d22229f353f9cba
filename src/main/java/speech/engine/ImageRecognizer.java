/*
 * Wraps an ImageEngine behind one process-wide instance, used to recognise or quality-rate images
 * given as a Bitmap or as raw bytes. create() builds the shared instance once, under the inherited
 * lock, and only while SdkContext.getInstance() is non-null; getInstance() then returns it. The
 * three image calls each lock on this and hand off to the engine, returning null once release()
 * has cleared it. release() drops the engine, frees it, and unregisters the instance only when
 * super.release() succeeds.
 */
package speech.engine;

import android.content.Context;
import android.graphics.Bitmap;

import speech.sdk.engine.local.core.ImageEngine;
import speech.sdk.ipc.IpcEngine;

public class ImageRecognizer extends IpcEngine {
    public ImageEngine engine = null;
    public static ImageRecognizer instance = null;

    /**
     * Creating the engine loads native code, so a link failure is turned into a RequestException
     * carrying SpeechCodes.CODE_20021 instead of an Error.
     */
    public ImageRecognizer(Context context) throws RequestException {
        try {
            engine = new ImageEngine(context, null);
        } catch (UnsatisfiedLinkError e) {
            throw new RequestException(SpeechCodes.CODE_20021);
        }
    }

    /**
     * 创建连接引擎
     */
    synchronized public static ImageRecognizer create(Context ctx, String appId) throws RequestException {
        // The check runs under the static lock, so concurrent callers build at most one instance;
        // if SdkContext has no instance yet, nothing is built and create returns null.
        synchronized (lock) {
            if (instance == null) {
                if (SdkContext.getInstance() != null) {
                    instance = new ImageRecognizer(ctx);
                }
            }
        }

        return instance;
    }

    /**
     * 获取引擎实例
     */
    synchronized public static ImageRecognizer getInstance() {
        return instance;
    }

    /**
     * 关闭引擎
     */
    @Override
    public boolean release() {
        boolean bRet;
        synchronized (this) {
            // The engine is detached before it is released, so calls that lock on this see null
            // rather than a freed engine; if super.release() returns false the instance stays
            // registered with no engine.
            final ImageEngine r = engine;
            synchronized (this) {
                engine = null;
            }

            if (r != null) {
                // 释放资源
                r.release();
            }

            bRet = super.release();
            if (bRet) {
                synchronized (lock) {
                    instance = null;
                }
            }
        }

        return bRet;
    }

    /**
     * 识别图片
     *
     * @param bitmap 图片
     */
    public String recognizeBitmap(Bitmap bitmap) {
        String sRet = null;
        synchronized (this) {
            // A null engine means release() has run, so null is returned rather than throwing.
            if (engine != null) {
                sRet = engine.recognizeBitmap(bitmap);
            }
        }

        return sRet;
    }

    /**
     * 质量评估
     *
     * @param bitmap 图片
     */
    public String evaluateBitmap(Bitmap bitmap) {
        String sRet = null;
        synchronized (this) {
            if (engine != null) {
                sRet = engine.evaluateBitmap(bitmap);
            }
        }

        return sRet;
    }

    /**
     * 识别字节数组
     */
    public String recognizeBytes(byte[] src, int offset, int length, int width, int height) {
        String sRet = null;
        synchronized (this) {
            if (engine != null) {
                sRet = engine.recognizeBytes(src, offset, length, width, height);
            }
        }

        return sRet;
    }
}
