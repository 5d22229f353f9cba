/*
 * Passes each builder through copyWith() with no arguments, changing nothing else.
 */
package app.ui.adapter

import app.helper.SpannableBuilder

private object IdentityCopyMapper : (SpannableBuilder) -> SpannableBuilder {
    override fun invoke(it: SpannableBuilder) = it.copyWith()
}
