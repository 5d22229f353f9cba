/*
 * Text helpers for resource lookups, fixed-decimal numbers, dates and countdowns. formatDuration
 * splits a second count into hours, minutes and seconds and pads each part to two digits.
 * formatElapsed and formatRemaining compute the milliseconds left against DateTime.now(), handle
 * negative values, and pass whole seconds to formatDuration.
 */
package app.helper

import android.content.Context
import androidx.core.content.ContextCompat
import org.joda.time.DateTime

fun getColor(colorId: Int, ctx: Context) = ContextCompat.getColor(ctx, colorId)

fun getString(strId: Int, ctx: Context) : String = ctx.getString(strId)

/**
 * Delegates to formatNumber's "##.##" default, so null yields "0".
 */
fun formatDouble(num: Double?, intNum: Int = 2) : String = num.formatNumber()

/**
 * Pads values below ten with a leading zero: 7 becomes "07", 12 stays "12".
 */
fun twoDigits(n: Int): String {
    return if (n >= 10) {
        n.toString()
    } else {
        "0${n.toString()}"
    }
}

/**
 * Formats a number of seconds as [HH:]mm:ss; the hour part is only shown when non-zero.
 */
fun formatDuration(duration: Int): String {
    val hours: Int
    val minutes: Int
    val seconds: Int

    var remainder: Int = duration

    // 3725 seconds gives 1 hour with 125 left, then 2 minutes and 5 seconds, so "01:02:05"; 59
    // gives "00:59".
    hours = remainder / 3600
    remainder -= hours * 3600

    minutes = remainder / 60
    remainder -= minutes * 60

    seconds = remainder

    // Hours of 100 or more are printed in full with no truncation.
    val hoursFormat = if (hours > 0) "${if (hours >= 10) "" else "0"}$hours:" else ""

    val minutesFormat = "${if (minutes >= 10) minutes else "0$minutes"}:"

    val secondsFormat = if (seconds >= 10) seconds else "0$seconds"


    return "$hoursFormat$minutesFormat$secondsFormat"
}

/**
 * Time left until [ends] (epoch millis), or "00:00" once it has passed.
 */
fun formatElapsed(ends: Long?) : String {
    if (ends == null) {
        return ""
    }
    val remaining = ends - DateTime.now().millis
    if (remaining < 0) {
        return "00:00"
    }
    // Integer division drops partial seconds, so 1999 ms left shows as "00:01".
    return formatDuration((remaining / 1000).toInt())
}

fun formatDoubleFixed(value: Double?, places: Int = 2): String {
    // Uses the default locale, so the decimal separator may be a comma.
    return String.format("%.${places}f", value)
}

fun formatFloatFixed(value: Float?, places: Int = 2): String {
    return String.format("%.${places}f", value)
}

fun formatLongFixed(value: Long?, places: Int = 2): String {
    return String.format("%.${places}f", value?.toDouble())
}

/**
 * Time left of a period of [durationMillis] that started at [startMillis].
 */
fun formatRemaining(startMillis: Long, durationMillis: Long) : String {
    // With start 10000, duration 60000 and now 40000, 30000 ms remain, giving "00:30"; once the
    // period is over, the clamp keeps the result at "00:00".
    val remaining = (durationMillis - (DateTime.now().millis - startMillis)).coerceAtLeast(0L)
    return formatDuration((remaining / 1000).toInt())
}

fun formatFloatDate(time: Float?, pattern: String) : String {
    // A null time passes null to Joda, which formats the current moment.
    return DateTime(time?.toLong()).toString(pattern)
}

fun formatDate(time: Long?, pattern: String) : String {
    return DateTime(time).toString(pattern)
}
/**
 * Resolves to the top-level formatDouble because the extension takes no argument, so the call does
 * not recurse.
 */
fun Double?.formatDouble(): String = formatDouble(this)
