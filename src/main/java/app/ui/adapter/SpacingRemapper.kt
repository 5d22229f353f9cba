package app.ui.adapter

import app.helper.SpannableBuilder

/**
 * Applies size 12, then returns a copy.
 */
private object SpacingRemapper : (SpannableBuilder) -> SpannableBuilder {
    /**
     * setSize is called on the argument itself, and only then is the copy taken.
     */
    override fun invoke(it: SpannableBuilder) = it.setSize(12).copyWith()
}
