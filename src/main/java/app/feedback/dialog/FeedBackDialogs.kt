/*
 * Declares FeedBackDialogs, a class that has no members or behavior.
 */
package app.feedback.dialog

class FeedBackDialogs
