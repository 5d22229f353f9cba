package app.helper

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.DownloadManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.SearchManager
import android.app.UiModeManager
import android.app.job.JobScheduler
import android.content.ClipboardManager
import android.content.Context
import android.hardware.SensorManager
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaRouter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.PowerManager
import android.os.Vibrator
import android.os.storage.StorageManager
import android.telephony.CarrierConfigManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

/**
 *System Service扩展写法
 */

/**
 * 按类型获取系统服务
 */
inline fun <reified T : Any> Context.getSystemService(): T? = ContextCompat.getSystemService(this, T::class.java)

/**
 * @see LayoutInflater
 */
val Context.layoutInflater: LayoutInflater? get() = getSystemService<LayoutInflater>()

/**
 * @see AccessibilityManager
 */
val Context.accessibilityManager: AccessibilityManager? get() = getSystemService<AccessibilityManager>()

/**
 * @see ActivityManager
 */
val Context.activityManager: ActivityManager? get() = getSystemService<ActivityManager>()

/**
 * @see AlarmManager
 */
val Context.alarmManager: AlarmManager? get() = getSystemService<AlarmManager>()

/**
 * @see AudioManager
 */
val Context.audioManager: AudioManager? get() = getSystemService<AudioManager>()

/**
 * @see BatteryManager
 */
val Context.batteryManager: BatteryManager? get() = getSystemService<BatteryManager>()

/**
 * @see CarrierConfigManager
 */
val Context.carrierConfigManager: CarrierConfigManager? get() = getSystemService<CarrierConfigManager>()

/**
 * @see ClipboardManager
 */
val Context.clipboardManager: ClipboardManager? get() = getSystemService<ClipboardManager>()

/**
 * @see ConnectivityManager
 */
val Context.connectivityManager: ConnectivityManager? get() = getSystemService<ConnectivityManager>()

/**
 * @see DownloadManager
 */
val Context.downloadManager: DownloadManager? get() = getSystemService<DownloadManager>()

/**
 * @see InputMethodManager
 */
val Context.inputMethodManager: InputMethodManager? get() = getSystemService<InputMethodManager>()

/**
 * @see JobScheduler
 */
val Context.jobScheduler: JobScheduler? get() = getSystemService<JobScheduler>()

/**
 * @see KeyguardManager
 */
val Context.keyguardManager: KeyguardManager? get() = getSystemService<KeyguardManager>()

/**
 * @see LocationManager
 */
val Context.locationManager: LocationManager? get() = getSystemService<LocationManager>()

/**
 * @see MediaRouter
 */
val Context.mediaRouter: MediaRouter? get() = getSystemService<MediaRouter>()

/**
 * @see NotificationManager
 */
val Context.notificationManager: NotificationManager? get() = getSystemService<NotificationManager>()

/**
 * @see PowerManager
 */
val Context.powerManager: PowerManager? get() = getSystemService<PowerManager>()

/**
 * @see SearchManager
 */
val Context.searchManager: SearchManager? get() = getSystemService<SearchManager>()

/**
 * @see SensorManager
 */
val Context.sensorManager: SensorManager? get() = getSystemService<SensorManager>()

/**
 * @see StorageManager
 */
val Context.storageManager: StorageManager? get() = getSystemService<StorageManager>()

/**
 * @see SubscriptionManager
 */
val Context.subscriptionManager: SubscriptionManager? get() = getSystemService<SubscriptionManager>()

/**
 * @see TelephonyManager
 */
val Context.telephonyManager: TelephonyManager? get() = getSystemService<TelephonyManager>()

/**
 * @see UiModeManager
 */
val Context.uiModeManager: UiModeManager? get() = getSystemService<UiModeManager>()

/**
 * @see Vibrator
 */
val Context.vibrator: Vibrator? get() = getSystemService<Vibrator>()

/**
 * @see WifiManager
 */
val Context.wifiManager: WifiManager? get() = getSystemService<WifiManager>()
