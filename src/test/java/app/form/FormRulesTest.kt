/*
 * Checks the app/form helpers with a live Application context. FormValidator chains rules in
 * order, and build() returns a CheckResult naming the first field whose rule fails, or an empty
 * name with true when all pass. Each InputFilter is tried on a real EditText, so the result is
 * what the field actually keeps.
 */
package app.form

import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import cn.shuxiangmendi.user.R
import host.TestServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** app/form: the validator's first failing hint, and what each input filter lets into a field. */
@RunWith(RobolectricTestRunner::class)
class FormRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun validatorReportsTheFirstFailingRule() {
        fun form(name: String?, taxNo: String?, company: Boolean, mail: String?) = FormValidator.create(context)
            .addNonEmpty(name, "name")
            .addStrictIf(taxNo, "taxNo") { company }
            .addDefault(mail, "mail")
            .build()

        assertEquals(CheckResult("name", false), form("", "123", true, "a@b.cn"))
        // The name now passes, and company is true, so the strict rule applies to "123" and fails
        // it.
        assertEquals(CheckResult("taxNo", false), form("张三", "123", true, "a@b.cn"))
        // With company false the taxNo rule is skipped, and "a@b" is the first failure, under the
        // default mail rule.
        assertEquals(CheckResult("mail", false), form("张三", "123", false, "a@b"))
        assertEquals(CheckResult("", true), form("张三", "91510400MA62X0XXXX", true, "a@b.cn"))
        // A rule added by resource id reports that string's text as the result's msg.
        assertEquals(context.getString(R.string.view_cancel),
            FormValidator.create(context).addOptionalRes("123", R.string.view_cancel).build().msg)
    }

    /**
     * The filters are set before append, so they see the whole text as one insertion. The return
     * value is what the field kept.
     */
    private fun typed(text: String, vararg filters: android.text.InputFilter, into: EditText = EditText(context)): String {
        into.filters = filters
        into.append(text)
        return into.text.toString()
    }

    @Test
    fun filtersKeepOnlyWhatTheFieldTakes() {
        // The limit of 3 does not count characters one for one: four of the eight come through.
        assertEquals("昵称ab", typed("昵称abcd", ByteLengthFilter(3)))
        // One disallowed character rejects the whole insertion, not just the hyphen. The next line
        // shows that CJK characters pass.
        assertEquals("", typed("ab-c", AlphanumericFilter()))
        assertEquals("ab中3", typed("ab中3", AlphanumericFilter()))
        // The surrogate pair drops the whole insertion, including the plain "hi".
        assertEquals("", typed("hi\uD83D\uDE00", SurrogateFilter()))
        // Spaces are stripped one by one while the punctuation stays.
        assertEquals("a!b", typed(" a !b ", PrintableCharFilter()))

        // an ID number: digits, and x/X only as its 18th char
        val id = AppCompatEditText(context).apply { filters = arrayOf(HexFilter(this)) }
        // "12x" is rejected whole because x is not at the 18th position, so the field stays empty.
        id.append("12x")
        id.append("51040019900101123")
        // After 17 digits, X lands as the 18th character and is accepted.
        id.append("X")
        assertEquals("51040019900101123X", id.text.toString())
    }
}
