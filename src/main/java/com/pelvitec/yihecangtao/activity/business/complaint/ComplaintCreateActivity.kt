/*
 * Collects one complaint through the form bound to ComplaintCreateViewModel and posts it. The
 * layout's presenter is this activity, so clicks in the view call the ComplaintActions handlers
 * below. Each handler writes into one of the view model's backing lists and then republishes that
 * list through the matching LiveData, so the bound views refresh. Submit reads all of that state
 * back: the type, the text, the uploaded picture URLs and, only for an order complaint, the picked
 * order ids.
 */
package com.pelvitec.yihecangtao.activity.business.complaint

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.complaint.ComplaintActions
import app.complaint.ComplaintCreateViewModel
import app.coupon.adapter.ImageListAdapter
import app.helper.requestZMResponse
import app.helper.runInLifeCycle
import app.helper.showToastText
import app.helper.to
import app.helper.toJsonRequestBody
import app.order.complaint.OrderSelectAdapter
import app.order.constant.ComplaintStatus
import app.ui.binding.ActivityCreateComplaintBinding
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.OrderListModel
import com.pelvitec.yihecangtao.activity.model.OrderModel

/**
 * 我要投诉: the form of ComplaintCreateViewModel (type, the orders of an order complaint, the
 * description, up to 3 pictures uploaded through ImageListAdapter); submit posts
 * rest/userComplaint/addUserComplaint.
 */
class ComplaintCreateActivity : BaseTitleActivity2(0), ComplaintActions {

    /**
     * Created on first use. It is scoped to this activity, so every read returns the same instance
     * and the form's state lives as long as that scope.
     */
    private val vm by lazy { ViewModelProvider(this)[ComplaintCreateViewModel::class.java] }
    /**
     * Set once in onCreate. Any handler that runs earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityCreateComplaintBinding
    /**
     * The picture grid's adapter. onPickImageClick reads its imgs list to find the add slot.
     */
    private lateinit var images: ImageListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.complaint_create_title)
        // The layout is attached to rootContainer here, because the base class was given 0 as its
        // layout.
        binding = ActivityCreateComplaintBinding.inflate(layoutInflater, rootContainer, true)
        // Without a lifecycle owner, the LiveData used in the layout's binding expressions would
        // not be observed, and the bound views would not update.
        binding.lifecycleOwner = this
        binding.setViewModel(vm)
        // Makes the layout's click bindings call this activity's ComplaintActions methods.
        binding.setPresenter(this)
        // The adapter's list ends with its add slot (""); the view model keeps the uploaded URLs.
        images = ImageListAdapter(this, 3, R.mipmap.add_pic) { list ->
            vm.imagePaths.clear()
            // The callback gets the adapter's whole list, including its empty add slot. For
            // example, ["u1", "u2", ""] leaves ["u1", "u2"] here.
            vm.imagePaths.addAll(list.filter { it.isNotEmpty() })
            // The same list object is assigned again. LiveData.setValue still notifies observers,
            // because it does not compare values.
            vm.imagesLiveData.value = vm.imagePaths
        }
        binding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.adapter = images
    }

    override fun onSelectTypeClick() {
        // One list serves both the labels and the codes, so the dialog's index maps back to a
        // code. A tap on the second row stores types[1].
        val types = ComplaintStatus.typeCodes.values.toList()
        AlertDialog.Builder(this)
            .setTitle(R.string.complaint_create_type)
            .setItems(types.map { ComplaintStatus.typeLabels[it] }.toTypedArray()) { _, which -> vm.typeLiveData.value = types[which] }
            .show()
    }

    // The user's orders (the first 50) to pick from; the picked ones stay picked when reopened.
    override fun onSelectOrderClick() {
        // Runs as a coroutine, so the request below suspends without blocking the UI.
        runInLifeCycle {
            showProgress()
            val response = requestZMResponse {
                ApiRepository.coroutinesPostQuery("rest/order/list", mapOf("current" to "1", "size" to "50", "status" to "",
                    "userId" to ApiRepository.userId)).to<OrderListModel>()
            }
            // Called before the result is checked, so the progress closes on both the failure and
            // the success path.
            dismissProgress()
            // When there is no data or no order list, this shows the response message and leaves
            // the block.
            val orders = response.data?.orderVoList ?: return@runInLifeCycle showToastText(response.message)
            // Orders are matched by id, not by object, so orders from this response pick up an
            // earlier selection. An order with id "A" is marked as selected if "A" was picked
            // before.
            orders.forEach { order -> order.select = vm.selectedOrders.any { it.id == order.id } }
            val list = RecyclerView(this).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = OrderSelectAdapter(orders)
            }
            AlertDialog.Builder(this)
                .setTitle(R.string.complaint_create_choose_order)
                .setView(list)
                .setPositiveButton(R.string.confirm_txt) { _, _ -> onOrdersPicked(orders.filter { it.select }) }
                .setNegativeButton(R.string.cancel_txt, null)
                .show()
        }
    }

    private fun onOrdersPicked(orders: List<OrderModel>) {
        // The selection is replaced, not merged. Confirming with nothing marked clears every
        // picked order.
        vm.selectedOrders.clear()
        vm.selectedOrders.addAll(orders)
        vm.selectedOrdersLiveData.value = vm.selectedOrders
    }

    // Same as a tap on the pictures' add slot.
    override fun onPickImageClick() {
        // When the add slot's view is not laid out, the view holder is null and nothing happens.
        binding.recyclerView.findViewHolderForAdapterPosition(images.imgs.lastIndex)?.itemView?.performClick()
    }

    override fun onSubmitClick() {
        // Only exactly true lets the submit through. A null value counts as disabled.
        if (vm.submitEnabled.value != true) return
        // Without a picked type, the submit does nothing.
        val type = vm.typeLiveData.value ?: return
        runInLifeCycle {
            showProgress()
            // The type is mapped through typeValues, and an unknown type sends 0. The URLs are
            // joined with commas, so ["u1", "u2"] becomes "u1,u2". A null order id becomes an
            // empty element, so ids "7" and null give "7,".
            val params = mapOf(
                "type" to (ComplaintStatus.typeValues[type] ?: 0),
                "detail" to (vm.contentLiveData.value ?: ""),
                "imgUrls" to vm.imagePaths.joinToString(","),
                "orderIds" to if (type == ComplaintStatus.ORDER) vm.selectedOrders.joinToString(",") { it.id ?: "" } else ""
            )
            val response = requestZMResponse {
                ApiRepository.coroutinesPostRequest("rest/userComplaint/addUserComplaint", params.toJsonRequestBody()).to<Any>()
            }
            dismissProgress()
            // The server's message is shown whether or not the submit worked.
            showToastText(response.message)
            // Only a success closes the screen. After a failure the filled form stays, so the user
            // can try again.
            if (response.success) finish()
        }
    }

    override fun onCancelClick() = finish()
}
