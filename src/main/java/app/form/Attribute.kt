/*
 * Immutable pair of an integer color and an integer size.
 */
package app.form

data class Attribute(val color: Int, val size: Int)
