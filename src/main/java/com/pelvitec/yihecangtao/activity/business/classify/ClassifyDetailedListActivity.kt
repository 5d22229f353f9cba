/*
 * Shows a two-pane category browser: categories on the left and a flat list of goods rows on the
 * right, each row tagged with the pId of its category. getData fills both lists from one response.
 * Left taps scroll the right list to that category, and scrolling the right list moves the left
 * selection to match. Rows can be opened, added to the cart or deleted, and a delete also drops a
 * category once it has no rows left. Shared LiveData keeps the title cart badge and the per-row
 * cart counts current, and a tips bar is shown or hidden from a separate server flag.
 */
package com.pelvitec.yihecangtao.activity.business.classify

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.api.AppUrls
import app.classify.ClassifyAdapter
import app.classify.ClassifyLeftAdapter
import app.coupon.dialog.AddShopCartDialog
import app.ext.GlobalState
import app.helper.ZMResponseConverter
import app.helper.dipToPxInt
import app.helper.isNotEmpty
import app.helper.optInt
import app.helper.runInLifeCycleScope
import app.helper.setGone
import app.helper.setVisible
import app.helper.showToastText
import app.helper.toJsonRequestBody
import app.order.constant.GroupHeaderDecoration
import app.order.constant.defaultBadge
import app.order.constant.setBadge
import cn.shuxiangmendi.user.R
import com.google.android.material.badge.BadgeDrawable
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.pelvitec.yihecangtao.activity.business.cart.ShopCartActivity
import com.pelvitec.yihecangtao.activity.business.home.GoodsDetailActivity
import com.pelvitec.yihecangtao.activity.model.ClassifyBean
import com.pelvitec.yihecangtao.activity.model.ClassifyDetailResp
import com.pelvitec.yihecangtao.activity.model.ShopCart
import com.velviren.core.network.ZMResponse
import com.velviren.core.widget.SwipeItemLayout
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class ClassifyDetailedListActivity : BaseTitleActivity2(R.layout.activity_classify_detailed_list) {


    /**
     * Left-pane categories. At most one entry has isSelected set, and the scroll listener and
     * click handler both keep that so.
     */
    private val mClassify: ArrayList<ClassifyBean> = ArrayList<ClassifyBean>()
    /**
     * Right-pane goods rows, linked to mClassify only through pId. The scroll listener needs every
     * row's pId to have a category here.
     */
    private val mClassifyGoods: ArrayList<ClassifyBean> = ArrayList<ClassifyBean>()
    /**
     * Each adapter wraps one of the lists above, so code changes the list and then notifies the
     * adapter instead of handing over new data.
     */
    private val mLeftAdapter: ClassifyLeftAdapter by lazy {
        ClassifyLeftAdapter(mClassify)
    }
    private val mRightAdapter: ClassifyAdapter by lazy {
        ClassifyAdapter(mClassifyGoods)
    }
    /**
     * Each of these getters calls findViewById on every access and caches nothing.
     */
    private val flTips get() = findViewById<View>(R.id.flTips)
    private val tvClose get() = findViewById<View>(R.id.tvClose)
    private val rvLeft get() = findViewById<RecyclerView>(R.id.rvLeft)
    private val rvRight get() = findViewById<RecyclerView>(R.id.rvRight)
    private val flEmpty get() = findViewById<View>(R.id.flEmpty)
    private val tvEmpty get() = findViewById<TextView>(R.id.tvEmpty)
    private val tvRight get() = rightView

    /**
     * Runs when the tips close button is tapped. It posts the user id to the slogan endpoint and
     * hides the tips bar only if the server accepts, otherwise it shows the server's message.
     */
    private fun changeTipsState() {

        runInLifeCycleScope(this) {

            showProgress()
            // Every request in this class follows this pattern: the call is made, the converter
            // turns the body into a ZMResponse on the IO dispatcher, and any thrown error is
            // turned into a failed response, so the code below never has to catch.
            val responseApiResult: ZMResponse<JsonElement> = try {
                val map = mapOf("userId" to ApiRepository.instance.getUserId())
                val body = ApiRepository.instance.coroutinesPostForm("rest/classifyList/slogan", map = map)
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<JsonElement>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so that a cancelled coroutine stops here instead of
                // going on as a failed request and showing a toast.
                if (e is CancellationException) throw e
                // any failure becomes a failed response
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse(message, 110, null)
            }
            // Runs on both success and failure, because the catch above always yields a result.
            dismissProgress()

            if (responseApiResult.success) {
                setGone(flTips)
            } else {
                showToastText(responseApiResult.message)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle("")
        // The right title view becomes the cart icon and carries the shared badge. The result of
        // the cart screen uses request code 0.
        setRight(start = R.mipmap.gwc_1)
        tvRight.setBadge(titleCartBadge)
        tvRight.setOnClickListener {
            startActivityForResult(Intent(this, ShopCartActivity::class.java), 0)
        }

        val rvLeftLayoutManager = LinearLayoutManager(this)
        rvLeft.setHasFixedSize(true)
        rvLeft.layoutManager = rvLeftLayoutManager
        rvLeft.adapter = mLeftAdapter

        val rvRightLayoutManager = LinearLayoutManager(this)
        rvRight.setHasFixedSize(true)
        rvRight.layoutManager = rvRightLayoutManager
        rvRight.adapter = mRightAdapter

        // Left tap: the right list jumps so the first row of that category sits at the top. If the
        // category has no rows (indexOfFirst is -1), the right list stays where it is, but the
        // selection still moves.
        mLeftAdapter.setOnItemClickListener { adapter, _, position ->
            val classifyBean = mClassify[position]
            val indexOfFirst = mClassifyGoods.indexOfFirst { classifyBean.pId == it.pId }
            if (indexOfFirst != -1) {
                //location
                val layoutManager = rvRight.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(indexOfFirst, 0)
                } else rvRight.smoothScrollToPosition(indexOfFirst)
            }
            //change state
            mClassify.forEach {
                // Clearing every flag before setting the tapped one keeps the selection to a
                // single category.
                if (it.isSelected) it.isSelected = false
            }
            classifyBean.isSelected = true

            adapter.notifyDataSetChanged()
            // Keeps the tapped category near the middle of the left pane.
            scrollLeftTo(position)
        }

        // The position indexes mClassifyGoods directly, so this list and the adapter's list must
        // stay the same in size and order.
        mRightAdapter.setOnItemChildClickListener { adapter, view, position ->
            val classifyBean = mClassifyGoods[position]
            when (view.id) {
                R.id.tvCart -> {

                    // Rows without goods ignore taps. The add-to-cart dialog callback is empty, so
                    // cart counts on the rows change only through shopCartLiveData.
                    classifyBean.goods?.let {
                        val dialog = AddShopCartDialog().configure(it, object : AddShopCartDialog.AddCartCallback {
                            override fun onAddCart() {
                            }

                        })
                        dialog.show(supportFragmentManager, "addCart")
                    }
                }
                R.id.rlGoods -> {
                    classifyBean.goods?.let {
                        val intent = Intent(this, GoodsDetailActivity::class.java)
                        // The "id" extra is left out when goodsId is null, and the detail screen
                        // still opens.
                        it.goodsId?.let { goodsId -> intent.putExtra("id", goodsId) }
                        startActivity(intent)
                    }
                }
                R.id.tv_delete -> {
                    deleteBuyRecord(classifyBean)
                }
            }
        }

        rvRight.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this@ClassifyDetailedListActivity))
        rvRight.addItemDecoration(GroupHeaderDecoration(this@ClassifyDetailedListActivity, mClassifyGoods))
        // Keeps the left selection in step with the category of the top visible row on the right.
        rvRight.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // an empty list has no first row
                    if (findFirstVisibleItemPosition == RecyclerView.NO_POSITION) return
                    val classifyBean = mClassifyGoods[findFirstVisibleItemPosition]
                    val classifyId = classifyBean.pId

                    if (isNotEmpty(classifyId)) {
                        // first throws if no category has this pId. getData builds both lists from
                        // the same sets, and deleteBuyRecord removes a category only after its
                        // last row, which keeps a match present.
                        val classify = mClassify.first { it.pId == classifyId }
                        // The work runs only when the category changes, so plain scrolling inside
                        // one category does not rebind the left list on every frame.
                        if (!classify.isSelected) {

                            mClassify.forEach {
                                if (it.isSelected) it.isSelected = false
                            }
                            classify.isSelected = true
                            mLeftAdapter.notifyDataSetChanged()

                            val i = mClassify.indexOf(classify)
                            rvLeft.smoothScrollToPosition(i)
                            scrollLeftTo(i)
                        }

                    }
                }
            }
        })

        tvClose.setOnClickListener {
            changeTipsState()
        }
        // A null count is ignored. A count of 0 keeps the number but hides the badge.
        GlobalState.countLiveData.observe(this, Observer<Int?> {
            if (it != null) {
                titleCartBadge.setNumber(it)
                titleCartBadge.setVisible(it > 0)
            }
        })
        GlobalState.shopCartLiveData.observe(this, Observer<List<ShopCart>?> {
            if (it != null) refreshGoodsCartCount(it)
        })

        // Both requests start at once. getTipState never dismisses the progress, and getData
        // dismisses it when the list arrives.
        showProgress()
        tvEmpty.text = ""
        getTipState()
        getData()
    }

    /**
     * Posts an empty JSON body to the classify-list URL with the goods id appended. If the call
     * succeeds, the row is removed, and its category is removed as well if no other row shares its
     * pId. Example: category 5 has rows [a, b]. Deleting a leaves b, so category 5 stays. Deleting
     * b next removes category 5 from the left pane.
     */
    private fun deleteBuyRecord(classifyBean: ClassifyBean) {
        // The id is read before the coroutine starts, so the request uses the id the row had when
        // the tap happened.
        val goodId = classifyBean.goods?.id
        runInLifeCycleScope(this) {
            showProgress()
            val result: ZMResponse<JsonElement> = try {
                val body = ApiRepository.instance.coroutinesPostBody("${AppUrls.CLASSIFY_LIST}/$goodId", emptyMap<String, Any>().toJsonRequestBody())
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<JsonElement>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // any failure becomes a failed response
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse(message, 110, null)
            }
            dismissProgress()
            if (result.success) {
                val pId = classifyBean.pId
                mClassifyGoods.remove(classifyBean)
                val isNone = mClassifyGoods.none { it.pId == pId }
                if (isNone) {
                    val oldPId = mClassify.indexOfFirst { it.pId == pId }
                    if (oldPId != -1) {
                        mClassify.removeAt(oldPId)
                        mLeftAdapter.notifyDataSetChanged()
                    }
                }

                // The right adapter is notified whether or not the category was removed, because a
                // row is always gone on success.
                mRightAdapter.notifyDataSetChanged()
            } else {
                showToastText(result.message)
            }
        }
    }

    /**
     * Places the item with its top at half the list height minus 24dp. Example: a list 1200px tall
     * at density 3 gives 600 - 72 = 528px, which roughly centres a row about 48dp high.
     */
    private fun scrollLeftTo(index: Int) {
        val layoutManager = rvLeft.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val measuredHeight = rvLeft.measuredHeight
            val topRise = measuredHeight / 2 - dipToPxInt(24)
            layoutManager.scrollToPositionWithOffset(index, topRise)
        }
    }

    /**
     * Reads the tips flag. A state of 1 shows the bar and any other value hides it. A failed call
     * or missing data also shows the bar, so the tips stay visible unless the server says
     * otherwise.
     */
    private fun getTipState() {
        runInLifeCycleScope(this) {

            val result: ZMResponse<JsonObject> = try {
                val map = mapOf("userId" to ApiRepository.instance.getUserId())
                val body = ApiRepository.instance.coroutinesGet("rest/classifyList/slogan", map)
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<JsonObject>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // any failure becomes a failed response
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse(message, 110, null)
            }
            if (result.success && result.data != null) {
                val o = result.data
                val state = o?.optInt("state")
                if (state != 1) {
                    setGone(flTips)
                }else {
                    setVisible(flTips)
                }
            }else {
                setVisible(flTips)
            }
        }
    }

    /**
     * Loads the categories for the user and flattens them. Each second-level set adds one left
     * entry, and each of its goods adds one right row tagged with the set's id and name.
     */
    private fun getData() {
        runInLifeCycleScope(this) {

            val responseApiResult: ZMResponse<List<ClassifyDetailResp>> = try {
                val map = mapOf("userId" to ApiRepository.instance.getUserId())
                val body = ApiRepository.instance.coroutinesGet("rest/classifyList", map)
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<List<ClassifyDetailResp>>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // any failure becomes a failed response
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse(message, 110, null)
            }
            dismissProgress()
            if (responseApiResult.success) {
                val list = responseApiResult.data
                // An empty or null list leaves the current data in place instead of clearing it.
                if (!list.isNullOrEmpty()) {
                    mClassify.clear()
                    mClassifyGoods.clear()
                    list.forEach {
                        // A set with a null goodsVoList still adds a left entry but no right rows,
                        // so tapping it does not scroll.
                        it.secondClassifySets?.forEach {cData ->
                            mClassify.add(ClassifyBean(cData.classifyName, cData.id))
                            cData.goodsVoList?.let { gs ->
                                val classifyBeans = gs.map { goods ->
                                    ClassifyBean(goods.goodsName, cData.id, cData.classifyName).apply {
                                        this.goods = goods
                                    }
                                }
                                mClassifyGoods.addAll(classifyBeans)
                            }
                        }
                    }
                    // The first category starts selected, to match the right list, which starts at
                    // its first row.
                    if (mClassify.isNotEmpty()) mClassify.first().isSelected = true
                    mLeftAdapter.notifyDataSetChanged()

                    mRightAdapter.notifyDataSetChanged()
                }

                // This check also runs when the response was empty, so the empty view depends on
                // the rows kept from before.
                if (mClassifyGoods.isEmpty()) {
                    setVisible(flEmpty)
                    tvEmpty.text = ""
                } else setGone(flEmpty)

            } else {
                showToastText(responseApiResult.message)
            }
        }

    }

    /**
     * Copies the cart quantity onto each row whose type is 0, matching rows to cart entries by
     * goodsId. A row whose goods is absent from the cart is reset to 0, so removed items clear
     * too.
     */
    private fun refreshGoodsCartCount(cartList: List<ShopCart>) {
        for (classifyBean in mClassifyGoods) {
            if (classifyBean.type != 0) {
                continue
            }
            val goodsId = classifyBean.goods?.goodsId
            val find = cartList.firstOrNull { it.goodsId == goodsId }
            if (find != null) {
                classifyBean.goods?.goodsCarNum = find.userBuyNum
            } else {
                classifyBean.goods?.goodsCarNum = 0
            }
        }
        // Passing the "cartCount" payload lets the adapter receive a partial rebind for every row
        // instead of a full one.
        if (mClassifyGoods.isNotEmpty()) mRightAdapter.notifyItemRangeChanged(0, mClassifyGoods.size,"cartCount")
    }

    /**
     * Created on first use in onCreate and then shared by the title view and the count observer.
     */
    private val titleCartBadge: BadgeDrawable by lazy {
        defaultBadge(12, 18)
    }




}
