/*
 * Holds the payment screen state as LiveData for views to observe: order fields set by callers,
 * the offered pay types, the chosen type and the display texts. The availability and selection
 * flags are mapped from payTypes and selectedPayType. They only change when those sources are set.
 */
package app.pay.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.base2.DisposableViewModel
import com.pelvitec.yihecangtao.activity.model.PrepayInfoModel

class PayViewModel : DisposableViewModel() {
	var prepayInfo: PrepayInfoModel? = null
	var orderSn = ""
	var payId = ""
	var payAmount = ""
	
	val payTypes = MutableLiveData<List<String>>()
	val creditAvailable = payTypes.map {
		// Reads payTypes.value rather than the lambda argument, so the result is null if a null
		// list is set.
		payTypes.value?.contains("CREDIT_PAY")
	}
	val wxAvailable = payTypes.map {
		payTypes.value?.contains("WX_PAY")
	}
	val aliAvailable = payTypes.map {
		payTypes.value?.contains("ALI_PAY")
	}
	val selectedPayType = MutableLiveData<String>()
	val wxSelected: LiveData<Boolean> = selectedPayType.map { it == "WX_PAY" }
	val aliSelected: LiveData<Boolean> = selectedPayType.map { it == "ALI_PAY" }
	val creditSelected: LiveData<Boolean> = selectedPayType.map { it == "CREDIT_PAY" }
	
	val amountText = MutableLiveData<CharSequence>()
	val titleText = MutableLiveData<CharSequence>()
	
	
	val leftText = MutableLiveData<CharSequence>()
	val rightText = MutableLiveData<CharSequence>()
	val contentText = MutableLiveData<CharSequence>()
	
	/**
	 * Starts false until a caller enables paying.
	 */
	val payEnabled = MutableLiveData(false)
}
