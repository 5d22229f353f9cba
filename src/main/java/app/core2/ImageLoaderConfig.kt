/*
 * Process-wide setup that BaseApplication.onCreate runs in the main process. init records the
 * enabled flag and sets the default Joda time zone from timeZoneOffsetHours. It also stores the
 * cache directories and replaces Glide's URL loader with one backed by an OkHttp client. That
 * client's TLS uses the platform's default X509 trust manager.
 */
package app.core2

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import java.io.File
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import org.joda.time.DateTimeZone

object ImageLoaderConfig {

    /**
     * Set by init. Reading either property before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cache: File
    lateinit var externalCache: File

    var enabled = true
    /**
     * With the default of 8, init sets the default zone to the fixed offset +08:00.
     */
    var timeZoneOffsetHours = 8

    // init OkHttp
    private fun buildSslClient(): OkHttpClient {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trust anchors.
        trustManagerFactory.init(null as KeyStore?)
        // first throws NoSuchElementException if no X509TrustManager exists. initGlide calls this
        // inside its try block, so that case is printed rather than thrown.
        val trustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
        val sslContext = SSLContext.getInstance("SSL").apply {
            init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        }
        return OkHttpClient.Builder()
            .sslSocketFactory(sslContext.socketFactory, trustManager)
            .build()
    }

    // init Glide
    private fun initGlide(context: Context) {
        try {
            // Replacing the GlideUrl-to-InputStream loader routes Glide's network image loads
            // through this OkHttp client. Glide.get also builds Glide's singleton if it does not
            // exist yet.
            Glide.get(context)
                .registry
                .replace(
                    GlideUrl::class.java,
                    InputStream::class.java,
                    OkHttpUrlLoader.Factory(buildSslClient())
                )
            println("Init Glide")
        } catch (e: Exception) {
            println("Exception = $e")
            e.printStackTrace()
        }
    }

    fun init(ctx: BaseApplication, enabled: Boolean) {
        ImageLoaderConfig.enabled = enabled
        // timeZoneOffsetHours is read only here, so changing it after init is not passed on.
        DateTimeZone.setDefault(DateTimeZone.forOffsetHours(timeZoneOffsetHours))
        ImageLoaderConfig.cache = ctx.cacheDir
        // externalCacheDir is null when external storage is unavailable, so the internal cache dir
        // is used in that case.
        externalCache = ctx.externalCacheDir ?: ctx.cacheDir
        // configure glide ssl
        initGlide(ctx)
    }
}
