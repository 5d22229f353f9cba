package app.pay.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.base2.DisposableViewModel
import com.pelvitec.yihecangtao.activity.model.PrepayInfoModel

class PayViewModel : DisposableViewModel() {
	var prepayInfo: PrepayInfoModel? = null
	var orderSn = ""
	var payId = ""
	var payAmount = ""
	
	val payTypes = MutableLiveData<List<String>>()
	/**
	 * Each flag is null while payTypes holds null, and true only if the list contains that key.
	 */
	val creditAvailable = Transformations.map(payTypes) {
		payTypes.value?.contains("CREDIT_PAY")
	}
	val wxAvailable = Transformations.map(payTypes) {
		payTypes.value?.contains("WX_PAY")
	}
	val aliAvailable = Transformations.map(payTypes) {
		payTypes.value?.contains("ALI_PAY")
	}
	val selectedPayType = MutableLiveData<String>()
	/**
	 * All three compare the same selected string, so at most one of them is true at a time.
	 */
	val wxSelected: LiveData<Boolean> = Transformations.map(selectedPayType) { it == "WX_PAY" }
	val aliSelected: LiveData<Boolean> = Transformations.map(selectedPayType) { it == "ALI_PAY" }
	val creditSelected: LiveData<Boolean> = Transformations.map(selectedPayType) { it == "CREDIT_PAY" }
	
	val amountText = MutableLiveData<CharSequence>()
	val titleText = MutableLiveData<CharSequence>()
	
	
	val leftText = MutableLiveData<CharSequence>()
	val rightText = MutableLiveData<CharSequence>()
	val contentText = MutableLiveData<CharSequence>()
	
	val payEnabled = MutableLiveData(false)
}
