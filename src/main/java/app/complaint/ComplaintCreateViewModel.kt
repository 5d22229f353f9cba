package app.complaint

import androidx.lifecycle.LiveData
import app.base2.DisposableViewModel
import app.core.AppHolder
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.OrderModel
import d.u.e0
import d.u.g0
import d.u.p0

/**
 * 投诉创建的视图模型。
 */
class ComplaintCreateViewModel : DisposableViewModel() {
    /**投诉类型LiveData */
    val typeLiveData : g0<String> = object : g0<String>() {
        // Each of these overrides recomputes submitEnabled after every p call.
        override fun p(t: String?) {
            super.p(t)
            updateSubmitEnabled()
        }
    }
    /**投诉内容LiveData */
    val contentLiveData : g0<String> = object : g0<String>("") {
        override fun p(t: String?) {
            super.p(t)
            updateSubmitEnabled()
        }
    }

    /**已选择的图片路径列表 */
    val imagesLiveData : g0<List<String>> = object : g0<List<String>>() {
        override fun p(t: List<String>?) {
            super.p(t)
            updateSubmitEnabled()
        }
    }

    /**已选择的订单列表LiveData */
    val selectedOrdersLiveData : g0<List<OrderModel>> = object : g0<List<OrderModel>>() {
        override fun p(t: List<OrderModel>?) {
            super.p(t)
            updateSubmitEnabled()
        }
    }

    /**图片路径列表 */
    val imagePaths = ArrayList<String>()
    /**已选择的订单列表 */
    val selectedOrders = ArrayList<OrderModel>()

    /**文本长度LiveData */
    val textCountLabel : LiveData<String> = p0.b(contentLiveData){ it.length.toString()+"/240" }

    /**订单摘要LiveData */
    val orderSummary : e0<String> by lazy {
        // Recomputed when the type or the chosen orders change. It counts selectedOrders, so 3
        // entries show "3个订单" and none shows the choose-order text.
        e0<String>().also { result ->
            fun updateLabel() {
                result.p(
                    if (selectedOrders.isEmpty()) {
                        AppHolder.getAppContext().getString(R.string.complaint_create_choose_order)
                    } else {
                        "${selectedOrders.size}个订单"
                    }
                )
            }
            result.q(typeLiveData) { updateLabel() }
            result.q(selectedOrdersLiveData) { updateLabel() }
        }
    }

    /**提交按钮是否启用LiveData */
    val submitEnabled = g0(false)

    /**是否为服务投诉LiveData */
    val serviceType : LiveData<Boolean> = p0.b(typeLiveData){ it == "Service" }
    /**是否为订单投诉LiveData */
    val orderType : LiveData<Boolean> = p0.b(typeLiveData){ it == "Order" }
    /**是否为售后投诉LiveData */
    val afterSaleType : LiveData<Boolean> = p0.b(typeLiveData){ it == "AfterSale" }
    /**是否为其他投诉LiveData */
    val otherType : LiveData<Boolean> = p0.b(typeLiveData){ it == "Other" }

    /**
     * 更新提交按钮是否启用。
     */
    fun updateSubmitEnabled() {
        // Submit needs a type, content of at least 15 characters that is not all blank, one or
        // more images, and at least one order when the type is "Order". Images and orders are read
        // from imagePaths and selectedOrders, so those lists must be updated before the matching p
        // call.
        val hasType = !typeLiveData.e().isNullOrEmpty()
        val hasContent = !contentLiveData.e().isNullOrBlank() && contentLiveData.e()!!.length >= 15
        val hasImages = imagePaths.isNotEmpty()
        // When orderType is not true, including when it has no value, orders are not required.
        val orderOk = if (orderType.e() == true) selectedOrders.isNotEmpty() else true
        submitEnabled.p(hasType && hasContent && hasImages && orderOk)
    }
}
