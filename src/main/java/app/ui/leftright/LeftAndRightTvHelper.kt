/*
 * Declares an empty class with no members.
 */
package app.ui.leftright

class LeftAndRightTvHelper
