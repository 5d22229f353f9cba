/*
 * Holds a tab's name, which can be changed later, plus fixed state and empty strings.
 */
package app.feedback

data class TabModel(var name: String, val state: String, val empty: String)
