package app.complaint

import androidx.lifecycle.LiveData
import app.base2.DisposableViewModel
import app.core.AppHolder
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.OrderModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

/**
 * 投诉创建的视图模型。
 */
class ComplaintCreateViewModel : DisposableViewModel() {
    /**投诉类型LiveData */
    val typeLiveData : MutableLiveData<String> = object : MutableLiveData<String>() {
        // Each of these overrides recomputes submitEnabled after every setValue call.
        override fun setValue(t: String?) {
            super.setValue(t)
            updateSubmitEnabled()
        }
    }
    /**投诉内容LiveData */
    val contentLiveData : MutableLiveData<String> = object : MutableLiveData<String>("") {
        override fun setValue(t: String?) {
            super.setValue(t)
            updateSubmitEnabled()
        }
    }

    /**已选择的图片路径列表 */
    val imagesLiveData : MutableLiveData<List<String>> = object : MutableLiveData<List<String>>() {
        override fun setValue(t: List<String>?) {
            super.setValue(t)
            updateSubmitEnabled()
        }
    }

    /**已选择的订单列表LiveData */
    val selectedOrdersLiveData : MutableLiveData<List<OrderModel>> = object : MutableLiveData<List<OrderModel>>() {
        override fun setValue(t: List<OrderModel>?) {
            super.setValue(t)
            updateSubmitEnabled()
        }
    }

    /**图片路径列表 */
    val imagePaths = ArrayList<String>()
    /**已选择的订单列表 */
    val selectedOrders = ArrayList<OrderModel>()

    /**文本长度LiveData */
    val textCountLabel : LiveData<String> = contentLiveData.map { it.length.toString()+"/240" }

    /**订单摘要LiveData */
    val orderSummary : MediatorLiveData<String> by lazy {
        // Recomputed when the type or the chosen orders change. It counts selectedOrders, so 3
        // entries show "3个订单" and none shows the choose-order text.
        MediatorLiveData<String>().also { result ->
            fun updateLabel() {
                result.setValue(
                    if (selectedOrders.isEmpty()) {
                        AppHolder.getAppContext().getString(R.string.complaint_create_choose_order)
                    } else {
                        "${selectedOrders.size}个订单"
                    }
                )
            }
            result.addSource(typeLiveData) { updateLabel() }
            result.addSource(selectedOrdersLiveData) { updateLabel() }
        }
    }

    /**提交按钮是否启用LiveData */
    val submitEnabled = MutableLiveData(false)

    /**是否为服务投诉LiveData */
    val serviceType : LiveData<Boolean> = typeLiveData.map { it == "Service" }
    /**是否为订单投诉LiveData */
    val orderType : LiveData<Boolean> = typeLiveData.map { it == "Order" }
    /**是否为售后投诉LiveData */
    val afterSaleType : LiveData<Boolean> = typeLiveData.map { it == "AfterSale" }
    /**是否为其他投诉LiveData */
    val otherType : LiveData<Boolean> = typeLiveData.map { it == "Other" }

    /**
     * 更新提交按钮是否启用。
     */
    fun updateSubmitEnabled() {
        // Submit needs a type, content of at least 15 characters that is not all blank, one or
        // more images, and at least one order when the type is "Order". Images and orders are read
        // from imagePaths and selectedOrders, so those lists must be updated before the matching
        // setValue call.
        val hasType = !typeLiveData.value.isNullOrEmpty()
        val hasContent = !contentLiveData.value.isNullOrBlank() && contentLiveData.value!!.length >= 15
        val hasImages = imagePaths.isNotEmpty()
        // When orderType is not true, including when it has no value, orders are not required.
        val orderOk = if (orderType.value == true) selectedOrders.isNotEmpty() else true
        submitEnabled.setValue(hasType && hasContent && hasImages && orderOk)
    }
}
