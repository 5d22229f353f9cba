/*
 * Extension functions for Activity, Fragment and Context that build and launch explicit Intents,
 * read this app's own version, return a color, and show or hide the soft keyboard. The launch
 * helpers follow one pattern. An optional Bundle is copied in first. Each key/value pair is then
 * routed by its runtime type through a when chain to the matching Intent.putExtra overload, and
 * object arrays go through putArrayExtra. getIntent only returns the Intent, the startKtxActivity
 * variants start it, and the ForResult variants start it with a request code so the result comes
 * back to the calling Activity or Fragment.
 */
package app.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.io.Serializable

/** An array of Parcelables goes in as a Parcelable array, any other array as Serializable. */
fun Intent.putArrayExtra(name: String, value: Array<*>) {
    // isArrayOf looks at the array's runtime element type, not at its contents, so an array
    // created as Array<Bundle> takes the Parcelable branch and an Array<String> takes the
    // Serializable one.
    if (value.isArrayOf<Parcelable>()) putExtra(name, value as Array<out Parcelable>)
    else putExtra(name, value as Array<out java.io.Serializable>)
}

/**
 * ACTION_DIAL only opens the dialer with the number filled in, and the user still has to press
 * call, so no call permission is needed; for example "12345" becomes the URI tel:12345.
 */
fun Activity.call(phone: String) = startActivity(Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:$phone") })


/**
 * Resolves a color resource id to its ARGB int through ContextCompat, which picks the right lookup
 * for the running API level and uses this activity's theme where the platform supports it.
 */
fun Activity.color(id: Int) = ContextCompat.getColor(this, id)

fun Activity.finishWithOk() {
    // The result has to be set before finish so that it is delivered to the caller; no data Intent
    // is attached, so the caller receives RESULT_OK with null data.
    setResult(Activity.RESULT_OK)
    finish()
}

/**
 * Builds an explicit Intent for T without starting it. The function is inline with a reified T so
 * that T::class.java can be read at runtime.
 */
inline fun <reified T : Context> Context.getIntent(
    list: List<Pair<String, Any?>>? = null,
    bundle: Bundle? = null
): Intent {
    val intent1 = Intent(this, T::class.java)

    // The bundle goes in before the pairs, so a pair with the same key replaces the bundle's
    // entry; for example, a bundle holding "id"=1 and the pair "id" to 5 leave the Intent with 5.
    bundle?.let {
        intent1.putExtras(it)
    }
    // With a null list only the bundle's extras are set. A pair whose value is null, or of a type
    // no branch names, matches nothing and is silently dropped, because the when has no else.
    list?.forEach {
        // The first matching branch wins, so order matters. A String is caught before the
        // CharSequence branch and uses the String overload. A value that is both Parcelable and
        // Serializable is stored as Parcelable, because that test comes before Serializable.
        // ArrayList is tested ahead of the general Serializable case.
        when (it.second) {
            is Int -> {
                // The cast on it.second decides which putExtra overload the compiler binds; here
                // the boxed Int is unboxed to the int overload, and each branch below does the
                // same for its own type.
                intent1.putExtra(it.first, it.second as Int)
            }
            is Byte -> {
                intent1.putExtra(it.first, it.second as Byte)
            }
            is Char -> {
                intent1.putExtra(it.first, it.second as Char)
            }
            is Short -> {
                intent1.putExtra(it.first, it.second as Short)
            }
            is Boolean -> {
                intent1.putExtra(it.first, it.second as Boolean)
            }
            is Long -> {
                intent1.putExtra(it.first, it.second as Long)
            }
            is Float -> {
                intent1.putExtra(it.first, it.second as Float)
            }
            is Double -> {
                intent1.putExtra(it.first, it.second as Double)
            }
            is String -> {
                intent1.putExtra(it.first, it.second as String)
            }
            is CharSequence -> {
                intent1.putExtra(it.first, it.second as CharSequence?)
            }
            is Parcelable -> {
                intent1.putExtra(it.first, it.second as Parcelable?)
            }
            is Array<*> -> {
                // Object arrays are handed to putArrayExtra, which chooses between the
                // Parcelable-array and the Serializable form.
                intent1.putArrayExtra(it.first, it.second as Array<*>)
            }
            is ArrayList<*> -> {
                // Type erasure means this cast checks only that the value is an ArrayList, not
                // what its elements are.
                intent1.putExtra(it.first, it.second as ArrayList<out java.io.Serializable>?)
            }
            is Serializable -> {
                intent1.putExtra(it.first, it.second as java.io.Serializable)
            }
            is BooleanArray -> {
                intent1.putExtra(it.first, it.second as BooleanArray?)
            }
            is ByteArray -> {
                intent1.putExtra(it.first, it.second as ByteArray?)
            }
            is ShortArray -> {
                intent1.putExtra(it.first, it.second as ShortArray?)
            }
            is CharArray -> {
                intent1.putExtra(it.first, it.second as CharArray?)
            }
            is IntArray -> {
                intent1.putExtra(it.first, it.second as IntArray?)
            }
            is LongArray -> {
                intent1.putExtra(it.first, it.second as LongArray?)
            }
            is FloatArray -> {
                intent1.putExtra(it.first, it.second as FloatArray?)
            }
            is DoubleArray -> {
                intent1.putExtra(it.first, it.second as DoubleArray?)
            }
            is Bundle -> {
                intent1.putExtra(it.first, it.second as Bundle?)
            }
            is Intent -> {
                intent1.putExtra(it.first, it.second as Intent?)
            }
        }
    }

    // The Intent is returned unstarted, so the caller decides how to launch it.
    return intent1
}

fun Activity.getVersionCode(): Long {
    return try {
        packageManager.getPackageInfo(packageName, 0).run {
            // From API 28 (P), longVersionCode combines versionCodeMajor in the high 32 bits with
            // versionCode in the low bits; below that, only the int versionCode exists and is
            // widened. An app with versionCode 42 and no major returns 42 on either path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                longVersionCode
            } else {
                versionCode.toLong()
            }
        }
    } catch (e: Exception) {
        // On any failure the stack trace is printed and 0 is returned, so callers should read 0 as
        // an unknown version.
        e.printStackTrace()
        0
    }
}


fun Activity.getVersionName(): String {
    return try {
        // Reads the versionName of this app's own package; if the lookup throws, "--" is returned
        // instead.
        packageManager.getPackageInfo(packageName, 0).versionName
    } catch (e: Exception) {
        e.printStackTrace()
        "--"
    }
}

fun Activity.hideKeyboard() {
    // currentFocus can be null. The fallback is a new View that has never been attached to a
    // window, so in that case the token passed is null.
    inputMethodManager?.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)

    // The soft input mode stays set on this window after the call, not only for the current focus;
    // window!! throws if the activity has no window.
    window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    // Focus is cleared only after the token above has been read from the focused view.
    this.currentFocus?.clearFocus()

}

fun Activity.hideKeyboard(view: View) {
    // This overload uses the given view's window token, so it can be used when the view is not the
    // current focus; a view not attached to a window has a null token.
    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.setClickEvent(id: Int) {
    // Wiring happens only when the activity itself implements OnClickListener; otherwise the call
    // does nothing.
    if (this is View.OnClickListener) {
        // The id must exist in the current content view, because findViewById returns null for an
        // id that is not in the view hierarchy.
        findViewById<View>(id).setOnClickListener(this)
    }
}

fun Activity.showKeyboard(et: EditText) {
    // Focus is requested first because the input method shows the keyboard for the focused view;
    // SHOW_IMPLICIT marks this as a request that the user did not make directly.
    et.requestFocus()
    inputMethodManager?.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * When the fragment is not attached, activity is null and nothing is launched; the expression then
 * yields null, and Unit otherwise.
 */
inline fun <reified T : Activity> Fragment.startKtxActivity(vararg values: Pair<String, Any?>, bundle: Bundle? = null) =
    activity?.let {
        // The vararg pairs are copied into a list and then converted with the same type routing as
        // getIntent.
        val arrayListOf = ArrayList<Pair<String, Any?>>().apply {
            addAll(values)
        }

        // The Intent is built from the attached activity as its Context, because a Fragment is not
        // a Context.
        val intent1 = Intent(it, T::class.java)
        // The bundle is applied before the pairs, so a pair with the same key wins.
        bundle?.let {
            intent1.putExtras(it)
        }
        arrayListOf.forEach {
            // The first matching type wins; null values and unlisted types are skipped.
            when (it.second) {
                is Int -> {
                    intent1.putExtra(it.first, it.second as Int)
                }
                is Byte -> {
                    intent1.putExtra(it.first, it.second as Byte)
                }
                is Char -> {
                    intent1.putExtra(it.first, it.second as Char)
                }
                is Short -> {
                    intent1.putExtra(it.first, it.second as Short)
                }
                is Boolean -> {
                    intent1.putExtra(it.first, it.second as Boolean)
                }
                is Long -> {
                    intent1.putExtra(it.first, it.second as Long)
                }
                is Float -> {
                    intent1.putExtra(it.first, it.second as Float)
                }
                is Double -> {
                    intent1.putExtra(it.first, it.second as Double)
                }
                is String -> {
                    intent1.putExtra(it.first, it.second as String)
                }
                is CharSequence -> {
                    intent1.putExtra(it.first, it.second as CharSequence?)
                }
                is Parcelable -> {
                    intent1.putExtra(it.first, it.second as Parcelable?)
                }
                is Array<*> -> {
                    intent1.putArrayExtra(it.first, it.second as Array<*>)
                }
                is ArrayList<*> -> {
                    intent1.putExtra(it.first, it.second as ArrayList<out java.io.Serializable>?)
                }
                is Serializable -> {
                    intent1.putExtra(it.first, it.second as java.io.Serializable)
                }
                is BooleanArray -> {
                    intent1.putExtra(it.first, it.second as BooleanArray?)
                }
                is ByteArray -> {
                    intent1.putExtra(it.first, it.second as ByteArray?)
                }
                is ShortArray -> {
                    intent1.putExtra(it.first, it.second as ShortArray?)
                }
                is CharArray -> {
                    intent1.putExtra(it.first, it.second as CharArray?)
                }
                is IntArray -> {
                    intent1.putExtra(it.first, it.second as IntArray?)
                }
                is LongArray -> {
                    intent1.putExtra(it.first, it.second as LongArray?)
                }
                is FloatArray -> {
                    intent1.putExtra(it.first, it.second as FloatArray?)
                }
                is DoubleArray -> {
                    intent1.putExtra(it.first, it.second as DoubleArray?)
                }
                is Bundle -> {
                    intent1.putExtra(it.first, it.second as Bundle?)
                }
                is Intent -> {
                    intent1.putExtra(it.first, it.second as Intent?)
                }
            }
        }

        // The launch goes through Fragment.startActivity, so it starts from this fragment.
        startActivity(intent1)
    }

/**
 * Activity variant, built and launched directly with the activity as the Context.
 */
inline fun <reified T : Activity> Activity.startKtxActivity(vararg values: Pair<String, Any?>, bundle: Bundle? = null) {
    val arrayListOf = ArrayList<Pair<String, Any?>>().apply {
        addAll(values)
    }

    val intent1 = Intent(this, T::class.java)
    // Bundle extras come first, so a pair with the same key overrides them.
    bundle?.let {
        intent1.putExtras(it)
    }
    arrayListOf.forEach {
        // Same routing as getIntent: the first matching branch wins, and a value matching no
        // branch is skipped.
        when (it.second) {
            is Int -> {
                intent1.putExtra(it.first, it.second as Int)
            }
            is Byte -> {
                intent1.putExtra(it.first, it.second as Byte)
            }
            is Char -> {
                intent1.putExtra(it.first, it.second as Char)
            }
            is Short -> {
                intent1.putExtra(it.first, it.second as Short)
            }
            is Boolean -> {
                intent1.putExtra(it.first, it.second as Boolean)
            }
            is Long -> {
                intent1.putExtra(it.first, it.second as Long)
            }
            is Float -> {
                intent1.putExtra(it.first, it.second as Float)
            }
            is Double -> {
                intent1.putExtra(it.first, it.second as Double)
            }
            is String -> {
                intent1.putExtra(it.first, it.second as String)
            }
            is CharSequence -> {
                intent1.putExtra(it.first, it.second as CharSequence?)
            }
            is Parcelable -> {
                intent1.putExtra(it.first, it.second as Parcelable?)
            }
            is Array<*> -> {
                intent1.putArrayExtra(it.first, it.second as Array<*>)
            }
            is ArrayList<*> -> {
                intent1.putExtra(it.first, it.second as ArrayList<out java.io.Serializable>?)
            }
            is Serializable -> {
                intent1.putExtra(it.first, it.second as java.io.Serializable)
            }
            is BooleanArray -> {
                intent1.putExtra(it.first, it.second as BooleanArray?)
            }
            is ByteArray -> {
                intent1.putExtra(it.first, it.second as ByteArray?)
            }
            is ShortArray -> {
                intent1.putExtra(it.first, it.second as ShortArray?)
            }
            is CharArray -> {
                intent1.putExtra(it.first, it.second as CharArray?)
            }
            is IntArray -> {
                intent1.putExtra(it.first, it.second as IntArray?)
            }
            is LongArray -> {
                intent1.putExtra(it.first, it.second as LongArray?)
            }
            is FloatArray -> {
                intent1.putExtra(it.first, it.second as FloatArray?)
            }
            is DoubleArray -> {
                intent1.putExtra(it.first, it.second as DoubleArray?)
            }
            is Bundle -> {
                intent1.putExtra(it.first, it.second as Bundle?)
            }
            is Intent -> {
                intent1.putExtra(it.first, it.second as Intent?)
            }
        }
    }

    // Starts the activity at once; no result is expected here.
    startActivity(intent1)
}

/**
 * Context variant for callers that are not an Activity or Fragment, such as an Application or
 * Service context.
 */
inline fun <reified T : Activity> Context.startKtxActivity(vararg values: Pair<String, Any?>, bundle: Bundle? = null) {
    val arrayListOf = ArrayList<Pair<String, Any?>>().apply {
        addAll(values)
    }

    val intent1 = Intent(this, T::class.java)
    // Bundle extras come first, so a pair with the same key overrides them.
    bundle?.let {
        intent1.putExtras(it)
    }
    arrayListOf.forEach {
        // Same type routing as the other helpers; a null value adds no extra.
        when (it.second) {
            is Int -> {
                intent1.putExtra(it.first, it.second as Int)
            }
            is Byte -> {
                intent1.putExtra(it.first, it.second as Byte)
            }
            is Char -> {
                intent1.putExtra(it.first, it.second as Char)
            }
            is Short -> {
                intent1.putExtra(it.first, it.second as Short)
            }
            is Boolean -> {
                intent1.putExtra(it.first, it.second as Boolean)
            }
            is Long -> {
                intent1.putExtra(it.first, it.second as Long)
            }
            is Float -> {
                intent1.putExtra(it.first, it.second as Float)
            }
            is Double -> {
                intent1.putExtra(it.first, it.second as Double)
            }
            is String -> {
                intent1.putExtra(it.first, it.second as String)
            }
            is CharSequence -> {
                intent1.putExtra(it.first, it.second as CharSequence?)
            }
            is Parcelable -> {
                intent1.putExtra(it.first, it.second as Parcelable?)
            }
            is Array<*> -> {
                intent1.putArrayExtra(it.first, it.second as Array<*>)
            }
            is ArrayList<*> -> {
                intent1.putExtra(it.first, it.second as ArrayList<out java.io.Serializable>?)
            }
            is Serializable -> {
                intent1.putExtra(it.first, it.second as java.io.Serializable)
            }
            is BooleanArray -> {
                intent1.putExtra(it.first, it.second as BooleanArray?)
            }
            is ByteArray -> {
                intent1.putExtra(it.first, it.second as ByteArray?)
            }
            is ShortArray -> {
                intent1.putExtra(it.first, it.second as ShortArray?)
            }
            is CharArray -> {
                intent1.putExtra(it.first, it.second as CharArray?)
            }
            is IntArray -> {
                intent1.putExtra(it.first, it.second as IntArray?)
            }
            is LongArray -> {
                intent1.putExtra(it.first, it.second as LongArray?)
            }
            is FloatArray -> {
                intent1.putExtra(it.first, it.second as FloatArray?)
            }
            is DoubleArray -> {
                intent1.putExtra(it.first, it.second as DoubleArray?)
            }
            is Bundle -> {
                intent1.putExtra(it.first, it.second as Bundle?)
            }
            is Intent -> {
                intent1.putExtra(it.first, it.second as Intent?)
            }
        }
    }

    startActivity(intent1)
}


/**
 * Starts T for a result. When the fragment is not attached, nothing runs and the expression yields
 * null.
 */
inline fun <reified T : Activity> Fragment.startKtxActivityForResult(requestCode: Int, vararg values: Pair<String, Any?>, bundle: Bundle? = null) =
    activity?.let {
        val arrayListOf = ArrayList<Pair<String, Any?>>().apply {
            addAll(values)
        }

        // The activity is read again; if it is gone by now, a null intent is passed on
        val intent1 = activity?.let { Intent(it, T::class.java) }
        // Bundle extras are copied only when the Intent exists, and are replaced by any pair with
        // the same key.
        bundle?.let {
            intent1?.putExtras(it)
        }
        arrayListOf.forEach {
            // Each put uses a safe call, so extras are skipped when the Intent could not be built.
            when (it.second) {
                is Int -> {
                    intent1?.putExtra(it.first, it.second as Int)
                }
                is Byte -> {
                    intent1?.putExtra(it.first, it.second as Byte)
                }
                is Char -> {
                    intent1?.putExtra(it.first, it.second as Char)
                }
                is Short -> {
                    intent1?.putExtra(it.first, it.second as Short)
                }
                is Boolean -> {
                    intent1?.putExtra(it.first, it.second as Boolean)
                }
                is Long -> {
                    intent1?.putExtra(it.first, it.second as Long)
                }
                is Float -> {
                    intent1?.putExtra(it.first, it.second as Float)
                }
                is Double -> {
                    intent1?.putExtra(it.first, it.second as Double)
                }
                is String -> {
                    intent1?.putExtra(it.first, it.second as String)
                }
                is CharSequence -> {
                    intent1?.putExtra(it.first, it.second as CharSequence?)
                }
                is Parcelable -> {
                    intent1?.putExtra(it.first, it.second as Parcelable?)
                }
                is Array<*> -> {
                    intent1?.putArrayExtra(it.first, it.second as Array<*>)
                }
                is ArrayList<*> -> {
                    intent1?.putExtra(it.first, it.second as ArrayList<out java.io.Serializable>?)
                }
                is Serializable -> {
                    intent1?.putExtra(it.first, it.second as java.io.Serializable)
                }
                is BooleanArray -> {
                    intent1?.putExtra(it.first, it.second as BooleanArray?)
                }
                is ByteArray -> {
                    intent1?.putExtra(it.first, it.second as ByteArray?)
                }
                is ShortArray -> {
                    intent1?.putExtra(it.first, it.second as ShortArray?)
                }
                is CharArray -> {
                    intent1?.putExtra(it.first, it.second as CharArray?)
                }
                is IntArray -> {
                    intent1?.putExtra(it.first, it.second as IntArray?)
                }
                is LongArray -> {
                    intent1?.putExtra(it.first, it.second as LongArray?)
                }
                is FloatArray -> {
                    intent1?.putExtra(it.first, it.second as FloatArray?)
                }
                is DoubleArray -> {
                    intent1?.putExtra(it.first, it.second as DoubleArray?)
                }
                is Bundle -> {
                    intent1?.putExtra(it.first, it.second as Bundle?)
                }
                is Intent -> {
                    intent1?.putExtra(it.first, it.second as Intent?)
                }
            }
        }
        // Fragment.startActivityForResult routes the reply to this fragment's onActivityResult,
        // with requestCode used to tell requests apart.
        startActivityForResult(intent1, requestCode)

    }


/**
 * Activity variant of the for-result launch; the reply arrives in this activity's onActivityResult
 * with the same requestCode.
 */
inline fun <reified T : Activity> Activity.startKtxActivityForResult(requestCode: Int, vararg values: Pair<String, Any?>, bundle: Bundle? = null) {
    val arrayListOf = ArrayList<Pair<String, Any?>>().apply {
        addAll(values)
    }

    val intent1 = Intent(this, T::class.java)
    // Bundle extras come first, so a pair with the same key wins.
    bundle?.let {
        intent1.putExtras(it)
    }
    arrayListOf.forEach {
        // The first matching type branch wins; null or unlisted values are dropped.
        when (it.second) {
            is Int -> {
                intent1.putExtra(it.first, it.second as Int)
            }
            is Byte -> {
                intent1.putExtra(it.first, it.second as Byte)
            }
            is Char -> {
                intent1.putExtra(it.first, it.second as Char)
            }
            is Short -> {
                intent1.putExtra(it.first, it.second as Short)
            }
            is Boolean -> {
                intent1.putExtra(it.first, it.second as Boolean)
            }
            is Long -> {
                intent1.putExtra(it.first, it.second as Long)
            }
            is Float -> {
                intent1.putExtra(it.first, it.second as Float)
            }
            is Double -> {
                intent1.putExtra(it.first, it.second as Double)
            }
            is String -> {
                intent1.putExtra(it.first, it.second as String)
            }
            is CharSequence -> {
                intent1.putExtra(it.first, it.second as CharSequence?)
            }
            is Parcelable -> {
                intent1.putExtra(it.first, it.second as Parcelable?)
            }
            is Array<*> -> {
                intent1.putArrayExtra(it.first, it.second as Array<*>)
            }
            is ArrayList<*> -> {
                intent1.putExtra(it.first, it.second as ArrayList<out java.io.Serializable>?)
            }
            is Serializable -> {
                intent1.putExtra(it.first, it.second as java.io.Serializable)
            }
            is BooleanArray -> {
                intent1.putExtra(it.first, it.second as BooleanArray?)
            }
            is ByteArray -> {
                intent1.putExtra(it.first, it.second as ByteArray?)
            }
            is ShortArray -> {
                intent1.putExtra(it.first, it.second as ShortArray?)
            }
            is CharArray -> {
                intent1.putExtra(it.first, it.second as CharArray?)
            }
            is IntArray -> {
                intent1.putExtra(it.first, it.second as IntArray?)
            }
            is LongArray -> {
                intent1.putExtra(it.first, it.second as LongArray?)
            }
            is FloatArray -> {
                intent1.putExtra(it.first, it.second as FloatArray?)
            }
            is DoubleArray -> {
                intent1.putExtra(it.first, it.second as DoubleArray?)
            }
            is Bundle -> {
                intent1.putExtra(it.first, it.second as Bundle?)
            }
            is Intent -> {
                intent1.putExtra(it.first, it.second as Intent?)
            }
        }
    }

    // The requestCode passed in is the value this activity gets back alongside the result.
    startActivityForResult(intent1, requestCode)
}
