/*
 * Launches suspend blocks in the lifecycle scope of an activity or fragment, or in a view model's
 * scope, on the main or IO dispatcher, so the work is cancelled together with its owner. The
 * aliases and the top-level @JvmName overloads all forward to these same launchers. A response
 * body is converted to ZMResponse on the IO dispatcher, and requestZMResponse turns thrown errors
 * into a response value.
 */
package app.helper

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParseException
import com.velviren.core.network.ZMResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * @param [block] 子协程
 */
fun AppCompatActivity.runInLifeCycle(block: suspend () -> Unit) {
    lifecycleScope.launch(Dispatchers.Main) {
        block()
    }
}

fun AppCompatActivity.runInLifeCycleScope(block: suspend () -> Unit) = runInLifeCycle(block)

@JvmName("runInLifeCycleScopeOf")
fun runInLifeCycleScope(activity: AppCompatActivity, block: suspend () -> Unit) = activity.runInLifeCycle(block)

fun Fragment.runInLifeCycle(block: suspend () -> Unit) {
    lifecycleScope.launch(Dispatchers.Main) {
        block()
    }
}

fun Fragment.runInFragmentLifeCycle(block: suspend () -> Unit) = runInLifeCycle(block)

/**
 * @param [block] 子协程
 */
fun ViewModel.runInLifeCycle(block: suspend () -> Unit) {
    viewModelScope.launch(Dispatchers.Main) {
        block()
    }
}

/**
 * @param [block] 子协程
 */
fun AppCompatActivity.runInLifeCycleIO(block: suspend () -> Unit) {
    lifecycleScope.launch(Dispatchers.IO) {
        block()
    }
}

fun Fragment.runInLifeCycleIO(block: suspend () -> Unit) {
    lifecycleScope.launch(Dispatchers.IO) {
        block()
    }
}

/**
 * Builds an anonymous subclass of ZMResponseConverter for the reified T and invokes it with the
 * body, switching to the IO dispatcher for the call.
 */
suspend inline fun <reified T> ResponseBody.to(): ZMResponse<T> = withContext(Dispatchers.IO) { object : ZMResponseConverter<T>(this@to) {}(this@to) }

/**
 * Every Throwable but cancellation becomes a code 110 response with a null source, so callers check
 * code instead of catching.
 */
inline fun <R> requestZMResponse(block: () -> ZMResponse<R>): ZMResponse<R> = try {
    block()
} catch (e: Throwable) {
    // Cancellation is rethrown so that a cancelled coroutine stops instead of returning an error
    // response.
    if (e is CancellationException) throw e
    e.printStackTrace()
    // HTTP, connection, timeout and JSON parse failures get fixed messages. Any other error keeps
    // its own message, or a fallback text when it has none.
    ZMResponse(
        message = when (e) {
            is HttpException -> "网络连接异常"
            is ConnectException -> "网络连接异常"
            is SocketTimeoutException -> "网络连接超时"
            is JsonParseException -> "数据解析异常"
            else -> e.message ?: "No Message Error"
        },
        code = 110,
        data = null
    )
}

@JvmName("runInFragmentLifeCycleOf")
fun runInFragmentLifeCycle(fragment: Fragment, block: suspend () -> Unit) = fragment.runInLifeCycle(block)

fun ViewModel.runInViewModelScope(block: suspend () -> Unit) = runInLifeCycle(block)
