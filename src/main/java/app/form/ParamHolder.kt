/*
 * One rule: the value to test, its failure hint, and the check.
 */
package app.form

data class ParamHolder(val value: String?, val hint: String?, val check: (String?) -> Boolean)
