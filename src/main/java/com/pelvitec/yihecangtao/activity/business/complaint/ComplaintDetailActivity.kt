/*
 * Shows one complaint loaded by the "id" extra and lets the user cancel it or say whether they are
 * satisfied with how it was handled. onCreate wires the views and the action button, then loads
 * the complaint, and updateUI fills the texts, state colour, action label and image list from the
 * result. The stored complaintModel is the shared state: the image adapter reads its
 * comma-separated image URLs through getList, and doOnConfirm reads its id and state, so both do
 * nothing until a load succeeds. Every network call here turns a non-cancellation failure into a
 * code-110 response through errorMessageOf, so a single success-or-toast branch handles both
 * outcomes.
 */
package com.pelvitec.yihecangtao.activity.business.complaint

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRepository
import app.core.AppHolder.app
import app.base.BaseTitleActivity2
import app.coupon.dialog.HintDialogFragment
import app.feedback.dialog.InputReplyDialog
import app.form.Attribute
import app.form.SpanBuilder
import app.helper.ZMResponseConverter
import app.helper.dipToPxInt
import app.helper.finishWithOk
import app.helper.getColor
import app.helper.loadImage
import app.helper.runInLifeCycleScope
import app.helper.setVisibleIf
import app.helper.showToastText
import app.helper.toJsonRequestBody
import app.order.constant.ComplaintStatus
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.ComplaintModel
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class ComplaintDetailActivity : BaseTitleActivity2(R.layout.activity_complaint_detail) {

    /**
     * Views are resolved with findViewById on first access, so none of these may be touched before
     * the activity's layout is inflated.
     */
    private val timeTv by lazy { findViewById<AppCompatTextView>(R.id.complaint_time) }
    private val stateTv by lazy { findViewById<AppCompatTextView>(R.id.complaint_state) }
    private val typeTv by lazy { findViewById<AppCompatTextView>(R.id.complaint_type) }
    private val insTv by lazy { findViewById<AppCompatTextView>(R.id.instruction) }
    private val markTv by lazy { findViewById<AppCompatTextView>(R.id.mark) }
    private val markContainer by lazy { findViewById<View>(R.id.mark_container) }
    private val resultContainer by lazy<View> { findViewById(R.id.result_container) }
    private val resultTv by lazy<AppCompatTextView> { findViewById(R.id.result) }
    private val insContainer by lazy { findViewById<View>(R.id.ins_container) }
    private val recycler by lazy { findViewById<RecyclerView>(R.id.recycler) }
    private val button by lazy { findViewById<AppCompatButton>(R.id.button) }
    private val bottomBar by lazy { findViewById<View>(R.id.bottom_bar) }
    /**
     * Created eagerly with no list of its own: every count and bind goes back to getList, so it
     * shows zero items until updateUI stores a model and notifies it.
     */
    private val adapter = ComplaintImageAdapter()
    /**
     * Null until a load succeeds; updateUI sets it, and the adapter and doOnConfirm read it.
     */
    private var complaintModel: ComplaintModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.complaint_detail)

        /********************** RecyclerView **********************/
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        /********************** Html View **********************/
        adapter.notifyDataSetChanged()
        // LinkMovementMethod is what lets the clickable order-count span built in updateUI react
        // to taps; without it the span would render but ignore clicks.
        typeTv.movementMethod = LinkMovementMethod.getInstance()

        if (Build.VERSION.SDK_INT >= 29)
            // Paint.underlineColor exists only from API 29, so older devices keep the default
            // underline colour and get only the link colour set below.
            typeTv.paint.underlineColor = getColor(R.color.color_FE6B00, this)

        typeTv.setLinkTextColor(getColor(R.color.color_FE6B00, this))

        /********************** Button **********************/
        button.setOnClickListener {
            // The click is ignored until a complaint has loaded, because doOnConfirm returns early
            // while complaintModel is null.
            doOnConfirm()
        }

        /********************** Request Data **********************/
        val id = intent.getStringExtra("id")
        // Progress is shown before the request and dismissed after it, whichever way it ends.
        runInLifeCycleScope(this) {
            showProgress()

            val response = try {
                val call = ApiRepository.coroutinesGet("rest/userComplaint/$id")

                // The anonymous subclass keeps ComplaintModel in its generic superclass signature,
                // which a plain instance of the generic type would not carry at runtime.
                val converter: ZMResponseConverter<ComplaintModel> =
                    object : ZMResponseConverter<ComplaintModel>(call) {}

                // The conversion runs on the IO dispatcher so the call and its parsing stay off
                // the main thread; the result comes back to the calling coroutine.
                withContext(Dispatchers.IO) {
                    converter.invoke(call)
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine can stop when its scope is cancelled
                // instead of turning into an error toast.
                if (e is CancellationException) throw e
                e.printStackTrace()

                // A thrown error other than cancellation becomes a response with the mapped message and code 110, so the
                // same branch below shows it and the coroutine does not fail.
                ZMResponse<ComplaintModel>(errorMessageOf(e), 110, null)
            }

            // Reached on both success and error because the catch above returns a value; only a
            // cancellation is rethrown.
            dismissProgress()

            // On success the data goes to updateUI, which ignores a null body; otherwise the
            // message, either the server's or the one from errorMessageOf, is shown as a toast.
            if (response.success) updateUI(response.data)
            else showToastText(this, response.message)
        }
    }

    /**
     * Splits the stored image URLs on commas, e.g. "a.jpg,b.jpg" gives two items; a null field or
     * no loaded model gives an empty list.
     */
    private fun getList(): List<String> {
        val imgUrl = complaintModel?.imgUrls
        return if (imgUrl != null) imgUrl.split(",") else emptyList()
    }

    inner class ComplaintImageViewHolder(val imageView: AppCompatImageView, itemView: View) :
        RecyclerView.ViewHolder(itemView)

    private inner class ComplaintImageAdapter :
        RecyclerView.Adapter<ComplaintImageViewHolder>() {

        override fun onBindViewHolder(holder: ComplaintImageViewHolder, position: Int) {
            // The holder was built with the same view as itemView and imageView, so the cast
            // always succeeds.
            val imageView = holder.itemView as AppCompatImageView

            loadImage(
                imageView,
                getList()[position],
                R.mipmap.placeholder,
                R.mipmap.placeholder
            )
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ComplaintImageViewHolder {
            val imageView = AppCompatImageView(this@ComplaintDetailActivity).apply {
                layoutParams =
                    RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // The fixed 198dp height replaces the WRAP_CONTENT passed above, so every
                        // image row is 198dp tall with a 12dp gap above it, and CENTER_CROP fills
                        // that box.
                        topMargin = app.dipToPxInt(12)
                        height = app.dipToPxInt(198)
                    }
                scaleType = ImageView.ScaleType.CENTER_CROP
            }

            return ComplaintImageViewHolder(imageView, imageView)
        }

        override fun getItemCount(): Int {
            return getList().size
        }
    }

    /**
     * Returns without changes for a null model; otherwise stores it first, so the adapter refresh
     * at the end and later button taps see the new data.
     */
    private fun updateUI(complaintModel: ComplaintModel?) {
        if (complaintModel == null) return
        this.complaintModel = complaintModel

        // Raw codes are mapped through the ComplaintStatus tables; an unknown code gives null,
        // which later yields the grey colour, an empty label and a hidden bottom bar.
        val state = ComplaintStatus.stateCodes[complaintModel.state]
        val type = ComplaintStatus.typeCodes[complaintModel.type]
        val handleRemarks = complaintModel.handleRemarks ?: ""

        Log.d("Page", " On Update UI ")

        val titleColor = getColor(R.color.color_333333, this)
        /******************* Title Content *******************/
        timeTv.text = SpanBuilder.create()
            .appendStyled(app.getString(R.string.complaint_time), titleColor, 14, false, true)
            .appendStyled(complaintModel.detailTime, titleColor, 14)
            .text

        /******************* Title Type + Order Count *******************/
        if (type == "Order") {
            // For the "Order" type the label is followed by a tappable count span, e.g. orderNum 3
            // shows "3个订单", which opens ComplaintViewOrderActivity with the model's orderIds.
            typeTv.text = SpanBuilder.create()
                .appendStyled(app.getString(R.string.complaint_detail_type), titleColor, 14, false, true)
                .appendStyled(ComplaintStatus.typeLabels[type] + " ", titleColor, 14)
                .appendClickable(
                    "${complaintModel.orderNum}个订单",
                    Attribute(getColor(R.color.color_FE6B00, this), 14)
                ) {
                    startActivity(
                        Intent(this, ComplaintViewOrderActivity::class.java).putExtra(
                            "orderIds",
                            complaintModel.orderIds
                        )
                    )
                }.text
        } else {
            // Other types show only the label, and a type with no label shows an empty string.
            typeTv.text = SpanBuilder.create()
                .appendStyled(app.getString(R.string.complaint_detail_type), titleColor, 14, false, true)
                .appendStyled(ComplaintStatus.typeLabels[type] ?: "", titleColor, 14)
                .text
        }


        /******************* First View *******************/
        insTv.text = complaintModel.detail

        /******************* Second View *******************/
        setVisibleIf(markContainer) { handleRemarks.isNotEmpty() }
        // The text is set even when the container is hidden, so the two always match the same
        // handleRemarks value.
        markTv.text =
            SpanBuilder.create().appendStyled(handleRemarks, titleColor, 14).text

        /******************* Third View *******************/
        setVisibleIf(resultContainer) { !complaintModel.handleResult.isNullOrEmpty() }
        resultTv.text = SpanBuilder.create()
            .appendStyled(complaintModel.handleResult ?: "", titleColor, 14).text

        /******************* State *******************/
        val color = when (state) {
            "WaitStaffHandle", "WaitConfirm", "WaitHandle" -> getColor(
                R.color.color_FE6B00,
                this
            )
            else -> getColor(R.color.color_666666, this)
        }

        // The state label uses the colour picked above: orange for the three states that still
        // wait on an action, grey otherwise.
        stateTv.text = SpanBuilder.create()
            .appendStyled(app.getString(R.string.complaint_detail_state), titleColor, 14, false, true)
            .appendStyled(ComplaintStatus.stateLabels[state] ?: "", color, 14)
            .text

        /******************* Action Button *******************/
        val buttonText = when (state) {
            "WaitStaffHandle" -> app.getString(R.string.complaint_cancel)
            "WaitConfirm" -> app.getString(R.string.complaint_confirm_finish)
            "WaitHandle" -> app.getString(R.string.complaint_cancel)
            else -> ""
        }
        // Only WaitStaffHandle and WaitHandle (cancel) and WaitConfirm (confirm finish) get a
        // label; every other state leaves it empty.
        button.text = buttonText

        // The bottom bar is shown exactly when a label was chosen, so the button cannot be tapped
        // in a state doOnConfirm does not handle.
        setVisibleIf(bottomBar) { buttonText.isNotEmpty() }
        // Rebinding after the model is stored makes getItemCount and onBindViewHolder pick up the
        // new URL list.
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns quietly if no complaint is loaded or its state code has no mapping; states other
     * than the three handled below also do nothing.
     */
    private fun doOnConfirm() {
        val complaintModel = complaintModel ?: return
        val state = ComplaintStatus.stateCodes[complaintModel.state] ?: return

        when (state) {
            "WaitHandle", "WaitStaffHandle" -> runInLifeCycleScope(this) {
                /************** Show Confirm Cancel Dialog **************/
                val result =
                    HintDialogFragment.create(supportFragmentManager, "Cancel") { title, content, leftButton, rightButton ->
                        title.text = "提示"
                        content.text = "确定要取消该投诉吗?"
                        leftButton.text = "取消"
                        rightButton.text = "确定"
                    }

                // A false dialog result ends the coroutine before any progress or request, leaving
                // the complaint unchanged.
                if (!result) return@runInLifeCycleScope

                /************** Do Remove **************/
                showProgress()

                val response = try {
                    val call = ApiRepository.coroutinesDelete(
                        "rest/userComplaint/deleteUserComplaint",
                        mapOf("ids" to complaintModel.id)
                    )

                    val converter: ZMResponseConverter<Any> =
                        object : ZMResponseConverter<Any>(call) {}

                    withContext(Dispatchers.IO) {
                        converter.invoke(call)
                    }
                } catch (e: Throwable) {
                    // Same error shape as the load: cancellation is rethrown, anything else
                    // becomes a code-110 response with a mapped message.
                    if (e is CancellationException) throw e
                    e.printStackTrace()

                    ZMResponse<Any>(errorMessageOf(e), 110, null)
                }

                dismissProgress()

                // After a successful delete the activity closes through finishWithOk, otherwise
                // the error is shown as a toast and the page stays open.
                if (response.success) finishWithOk()
                else showToastText(this, response.message)
            }

            "WaitConfirm" -> runInLifeCycleScope(this) {
                /************** Show Satisfied Dialog **************/
                val result =
                    HintDialogFragment.create(
                        supportFragmentManager,
                        "ConfirmDialog"
                    ) { title, content, leftButton, rightButton ->
                        title.text = getString(R.string.hint_txt)
                        content.text = getString(R.string.complaint_satisfy_content)
                        leftButton.text = getString(R.string.complaint_not_satisfy)
                        rightButton.text = getString(R.string.complaint_satisfy)
                    }

                // Empty when the user picks the satisfied (right) button; the not-satisfied button
                // first asks for a reply, which becomes the submitted text.
                var handleResult = ""

                if (!result) handleResult = showInput(complaintModel.id)

                /************** Do Commit Result **************/
                showProgress()
                // Submitted either way; submit does not throw except on cancellation, so progress
                // is always dismissed afterwards.
                val response = submit(complaintModel.id, handleResult)
                dismissProgress()

                // The message is shown for both outcomes, and the activity closes only when the
                // submit succeeded.
                showToastText(this, response.message)
                if (response.success) finish()
            }
        }
    }

    /**
     * Suspends until InputReplyDialog returns the user's reply, using the same string for the
     * dialog title and the input hint.
     */
    suspend fun showInput(id: String): String {
        return InputReplyDialog.awaitReply(supportFragmentManager) { title, inputContent ->
            title.text = SpanBuilder.create()
                .appendStyled(getString(R.string.complaint_detail_input_title), getColor(R.color.color_333333, this), 18, false, true)
                .text
            inputContent.hint = getString(R.string.complaint_detail_input_title)
        }
    }

    /**
     * Posts handleResult and id as a JSON body. It throws only when cancelled: any other failure
     * comes back as a code-110 response with a mapped message.
     */
    suspend fun submit(id: String, content: String): ZMResponse<Any> {
        return try {
            // The map is sent as a JSON body under the keys handleResult and id.
            val params = mapOf("handleResult" to content, "id" to id)
            val call = ApiRepository.coroutinesPostRequest(
                "rest/userComplaint/handleUserComplaint",
                params.toJsonRequestBody()
            )

            val converter: ZMResponseConverter<Any> =
                object : ZMResponseConverter<Any>(call) {}

            withContext(Dispatchers.IO) {
                converter.invoke(call)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.printStackTrace()

            ZMResponse<Any>(errorMessageOf(e), 110, null)
        }
    }

    /**
     * Checks run in order: HTTP and connect errors share one network message, a socket timeout
     * gets its own message, a JSON parse failure another, and any other throwable uses its message
     * or "No Message Error" when that is null.
     */
    private fun errorMessageOf(e: Throwable): String {
        return if ((e is HttpException || e is ConnectException)) {
            "网络连接异常"
        } else if (e is SocketTimeoutException) {
            "网络连接超时"
        } else if (e is JsonParseException) {
            "数据解析异常"
        } else {
            e.message ?: "No Message Error"
        }
    }
}
