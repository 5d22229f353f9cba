/*
 * Extension checks that test whether a DateTime falls on the same calendar day as the current
 * moment shifted by a whole number of days. Each builds its reference from DateTime.now() and
 * compares year, month and day of year, so the time of day is ignored.
 */
package app.helper

import org.joda.time.DateTime

fun DateTime.isAfterTomorrow(): Boolean
    = DateTime.now().let {
        // Shifts by two days, so only the day after tomorrow matches and any later day returns
        // false.
        val tomorrow = it.plusDays(2)
        tomorrow.year == year && tomorrow.monthOfYear == monthOfYear && tomorrow.dayOfYear == dayOfYear
    }

fun DateTime.isToday() =
    DateTime.now().let {
        val today = it
        today.year == year && today.monthOfYear == monthOfYear && today.dayOfYear == dayOfYear
    }

fun DateTime.isTomorrow(): Boolean =
    DateTime.now().let {
        val tomorrow = it.plusDays(1)
        tomorrow.year == year && tomorrow.monthOfYear == monthOfYear && tomorrow.dayOfYear == dayOfYear
    }

fun DateTime.isYesterday(): Boolean =
    DateTime.now().let {
        val yesterday = it.minusDays(1)
        yesterday.year == year && yesterday.monthOfYear == monthOfYear && yesterday.dayOfYear == dayOfYear
    }
