/*
 * Result holding a message and a success flag.
 */
package app.form

data class CheckResult(val msg: String, val success: Boolean)
