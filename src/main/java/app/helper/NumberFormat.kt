/*
 * Formats nullable numbers and epoch-millisecond timestamps as text; null numbers print as "0".
 */
package app.helper

import org.joda.time.DateTime
import java.text.DecimalFormat

fun Number?.formatNumber(pattern: String = "##.##"): String {
    if (this == null) {
        return "0"
    }
    // "##.##" keeps at most two fraction digits: 3.14159 gives "3.14" and 2.0 gives "2".
    return DecimalFormat(pattern).format(this)
}

fun Long?.formatLongDate(pattern: String = "yyyy-MM-dd HH:mm"): String {
    // Joda treats a null instant as now, so a null receiver formats the current time.
    return DateTime(this).toString(pattern)
}

/**
 * Values of 1000 and above are shown divided by 1000.
 */
fun Double?.formatCount(): String {
    if (this == null) {
        return "0"
    }
    // 1500.0 gives "1.5" with no suffix added.
    return if (this >= 1000) {
        (this / 1000).formatNumber()
    } else {
        formatNumber()
    }
}
