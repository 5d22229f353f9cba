/*
 * Drives a phone-plus-SMS-code form. Phone and code inputs are validated through maps, and
 * mediators combine the results with loading and countdown state into send and submit flags.
 * sendCode posts the request and, on success, starts a 60-second countdown that rewrites
 * buttonText on each tick and ends with the resend text. Because counting is a plain field and not
 * LiveData, the countdown re-sets phoneInput to its own value so that sendEnabled recomputes.
 */
package app.location.edit.base

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.api.ApiRepository
import app.base2.DisposableViewModel
import app.base2.disposed
import app.core.AppHolder.app
import app.helper.isValidCode
import app.helper.isValidPhone
import app.helper.scheduleSingle
import app.helper.toJsonRequestBody
import app.network.response.ErrorHandler
import app.network.response.ResponseProcessor
import app.network.response.ZMSingleTransformer
import cn.shuxiangmendi.user.R
import com.velviren.core.network.ZMResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

class SmsCodeViewModel:DisposableViewModel() {

    private var counting:Boolean = false
    private var countdown:Int = 60

    private val loading = MutableLiveData(false)

    var defaultText:String = app.getString(R.string.code_default)

    var resendText:String = app.getString(R.string.code_input_resend)

    var countdownTextRes: Int = R.string.code_count_down

    val phoneInput = MutableLiveData("")

    val codeInput = MutableLiveData("")

    val buttonText = MutableLiveData<String>(defaultText)

    val phoneValid:LiveData<Boolean> = phoneInput.map { it.isValidPhone() }

    val codeValid:LiveData<Boolean> = codeInput.map { it.isValidCode() }

    /**
     * It recomputes only when loading or phoneValid emits. It is true only when not loading, the
     * phone is valid and no countdown is running. Being lazy, it registers its sources on first
     * access.
     */
    val sendEnabled:MediatorLiveData<Boolean> by lazy {
        MediatorLiveData<Boolean>().apply {
            this.addSource(loading){
                this.setValue(!it && phoneValid.value == true && !counting)
            }
            this.addSource(phoneValid){
                this.setValue(it && loading.value == false && !counting)
            }
        }
    }

    /**
     * It is true only when both inputs validate. Either source emitting recomputes using the
     * other's latest value.
     */
    val submitEnabled:LiveData<Boolean> by lazy {
        MediatorLiveData<Boolean>().apply {
            this.addSource(phoneValid){
                this.setValue(it && codeValid.value == true)
            }
            this.addSource(codeValid){
                this.setValue(it && phoneValid.value == true)
            }
        }
    }

    val message = MutableLiveData<String>()

    fun showLoading() {
        this.loading.setValue(true)
    }

    fun hideLoading() {
        this.loading.setValue(false)
    }


    /**
     * 开始倒计时
     */
    fun startCountdown() {
        // Repeat calls during a countdown are ignored, so only one timer runs.
        if (counting) {
            return
        }
        Log.d("Page","Start Count")

        counting = true
        // Re-emitting the same phone value passes through phoneValid, so sendEnabled sees counting
        // as true and turns off.
        this.phoneInput.setValue(this.phoneInput.value)
        // This emits 60 ticks one second apart, starting after one second. The first tick shows
        // 59, and the sixtieth brings countdown to 0.
        val dispos = Observable.intervalRange(1,60,1,1,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            this.countdown -= 1
            this.buttonText.setValue(app.getString(R.string.code_count_down,countdown))
            // On the last tick, counting clears, countdown resets to 60 for the next run,
            // phoneInput re-emits so sending re-enables, and the resend text replaces the 0 label.
            if (this.countdown == 0) {
                this.counting = false
                this.countdown = 60
                this.phoneInput.setValue(this.phoneInput.value)
                this.buttonText.setValue(this.resendText)
            }
        }
        dispos.disposed(this)
    }


    /**
     * ext becomes the JSON body. The countdown starts only when the returned Single is subscribed
     * and a successful response arrives. The response is passed on unchanged.
     */
    fun sendCode(ext:Map<String,Any>):Single<ZMResponse<Any>>{
        return ApiRepository
                .postBody("rest/smsRecord",ext.toJsonRequestBody())
                .compose(ZMSingleTransformer(object : ResponseProcessor<Any>() {}, ErrorHandler()))
                .scheduleSingle()
                .flatMap {
                    if (it.success) {
                        startCountdown()
                    }
                    Single.just(it)
                }
    }

}
