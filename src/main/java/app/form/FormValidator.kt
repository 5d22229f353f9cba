/*
 * Collects validation rules in the order they are added and, on build, reports the hint of the
 * first rule whose check fails. Each add method appends a ParamHolder and returns the same
 * validator for chaining. The Res variants turn a string resource id into text through the
 * context, and the If variants run their need lambda at once and skip the rule when it returns
 * false. The four named checks are singleton predicates handed out through lazy delegates. Rules
 * are never cleared, so each later build reruns every rule added so far.
 */
package app.form

import android.content.Context
import app.helper.isEmailStrict
import app.helper.isPhoneNumber
import app.helper.isValidIdLength

class FormValidator(val context: Context) {

    /**
     * Same as calling the constructor.
     */
    companion object Factory {
        fun create(context: Context): FormValidator {
            return FormValidator(context)
        }
    }


    /**
     * Fails on null and on the empty string; whitespace-only values pass.
     */
    private object NonEmptyCheck : (String?) -> Boolean {
        override operator fun invoke(value: String?): Boolean {
            return !value.isNullOrEmpty()
        }
    }

    /**
     * Initializer for lazy: an object of function type that returns the shared check, so every
     * validator's delegate yields the same singleton.
     */
    private object NonEmptyCheckSupplier : () -> (((String?) -> Boolean)) {
        override operator fun invoke(): ((String?) -> Boolean) {
            return NonEmptyCheck
        }
    }

    /**
     * Delegates to the isPhoneNumber helper on the raw value, null included.
     */
    private object OptionalCheck : (String?) -> Boolean {
        override operator fun invoke(value: String?): Boolean {
            return value.isPhoneNumber()
        }
    }

    private object OptionalCheckSupplier : () -> (((String?) -> Boolean)) {
        override operator fun invoke(): ((String?) -> Boolean) {
            return OptionalCheck
        }
    }

    /**
     * Delegates to isEmailStrict.
     */
    private object DefaultCheck : (String?) -> Boolean {
        override operator fun invoke(value: String?): Boolean {
            return isEmailStrict(value)
        }
    }

    private object DefaultCheckSupplier : () -> (((String?) -> Boolean)) {
        override operator fun invoke(): ((String?) -> Boolean) {
            return DefaultCheck
        }
    }

    /**
     * Delegates to isValidIdLength.
     */
    private object StrictCheck : (String?) -> Boolean {
        override operator fun invoke(value: String?): Boolean {
            return value.isValidIdLength()
        }
    }

    private object StrictCheckSupplier : () -> (((String?) -> Boolean)) {
        override operator fun invoke(): ((String?) -> Boolean) {
            return StrictCheck
        }
    }

    /**
     * Kept in insertion order, which decides which hint build reports when several rules fail.
     */
    private val rules = ArrayList<ParamHolder>()

    /**
     * Resolved on first use within each validator; each resolves to one of the singleton checks
     * above.
     */
    private val nonEmptyCheck by lazy(NonEmptyCheckSupplier)
    private val optionalCheck by lazy(OptionalCheckSupplier)
    private val defaultCheck by lazy(DefaultCheckSupplier)
    private val strictCheck by lazy(StrictCheckSupplier)

    /**
     * The value is stored as given when the rule is added, so later edits to the field are not
     * seen by build.
     */
    fun addRuleRes(value: String?, hint: Int, check: (String?) -> Boolean): FormValidator {
        return addRule(value, context.getString(hint), check)
    }

    fun addRule(value: String?, hint: String?, check: (String?) -> Boolean): FormValidator {
        rules.add(ParamHolder(value, hint, check))
        return this
    }

    fun addDefaultRes(value: String?, hint: Int): FormValidator {
        return addDefault(value, context.getString(hint))
    }

    fun addDefault(value: String?, hint: String?): FormValidator {
        return addRule(value, hint, defaultCheck)
    }

    /**
     * need is evaluated now, not at build time; when it is false the rule is never stored.
     */
    fun addDefaultResIf(value: String?, hint: Int, need: () -> Boolean): FormValidator {
        if (need()) {
            addDefaultRes(value, hint)
        }
        return this
    }

    fun addDefaultIf(value: String?, hint: String?, need: () -> Boolean): FormValidator {
        if (need()) {
            addDefault(value, hint)
        }
        return this
    }

    fun addNonEmptyRes(value: String?, hint: Int): FormValidator {
        return addNonEmpty(value, context.getString(hint))
    }

    fun addNonEmpty(value: String?, hint: String?): FormValidator {
        return addRule(value, hint, nonEmptyCheck)
    }

    fun addNonEmptyResIf(value: String?, hint: Int, need: () -> Boolean): FormValidator {
        if (need()) {
            addNonEmptyRes(value, hint)
        }
        return this
    }

    fun addNonEmptyIf(value: String?, hint: String?, need: () -> Boolean): FormValidator {
        if (need()) {
            addNonEmpty(value, hint)
        }
        return this
    }

    fun addRuleResIf(value: String?, hint: Int, check: (String?) -> Boolean, need: () -> Boolean): FormValidator {
        if (need()) {
            addRuleRes(value, hint, check)
        }
        return this
    }

    fun addRuleIf(value: String?, hint: String?, check: (String?) -> Boolean, need: () -> Boolean): FormValidator {
        if (need()) {
            addRule(value, hint, check)
        }
        return this
    }

    fun addOptionalRes(value: String?, hint: Int): FormValidator {
        return addOptional(value, context.getString(hint))
    }

    fun addOptional(value: String?, hint: String?): FormValidator {
        return addRule(value, hint, optionalCheck)
    }

    fun addOptionalResIf(value: String?, hint: Int, need: () -> Boolean): FormValidator {
        if (need()) {
            addOptionalRes(value, hint)
        }
        return this
    }

    fun addOptionalIf(value: String?, hint: String?, need: () -> Boolean): FormValidator {
        if (need()) {
            addOptional(value, hint)
        }
        return this
    }

    fun addStrictRes(value: String?, hint: Int): FormValidator {
        return addStrict(value, context.getString(hint))
    }

    fun addStrict(value: String?, hint: String?): FormValidator {
        return addRule(value, hint, strictCheck)
    }

    fun addStrictResIf(value: String?, hint: Int, need: () -> Boolean): FormValidator {
        if (need()) {
            addStrictRes(value, hint)
        }
        return this
    }

    fun addStrictIf(value: String?, hint: String?, need: () -> Boolean): FormValidator {
        if (need()) {
            addStrict(value, hint)
        }
        return this
    }

    // Returns the hint of the first failing rule, or success if all rules pass
    fun build(): CheckResult {
        // Stops at the first failure. For example, nonEmpty("") followed by a default rule returns
        // the first hint without running the second check. A null hint yields an empty message.
        rules.forEach {
            if (!it.check(it.value))
                return CheckResult(it.hint ?: "", false)
        }
        // An empty rule list passes.
        return CheckResult("", true)
    }
}
