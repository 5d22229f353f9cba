/*
 * Runs a product search screen where one RecyclerView, rvList, swaps between a flowing layout of
 * history and hot-search records and a vertical list of goods results. Clearing the search text
 * brings the record mode back and rebuilds the records from HistoryCache and the hot-word request.
 * An IME search action or a tapped record saves the keyword, switches the list to result mode and
 * starts the goods request. The goods and searchRecords lists are changed in place and followed by
 * adapter notify calls. Cart LiveData observers keep the cart badge and each result's cart count
 * current.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import app.helper.ZMResponseConverter
import app.helper.dipToPxInt
import app.helper.runInLifeCycleScope
import app.helper.setGone
import app.helper.setVisible
import app.helper.showToastText
import app.base2.BaseActivity
import com.google.android.flexbox.FlexboxLayoutManager
import com.pelvitec.yihecangtao.activity.business.cart.ShopCartActivity
import app.ui.adapter.SearchRecordAdapter
import app.ui.adapter.SearchGoodsResultAdapter
import app.ext.GlobalState
import com.pelvitec.yihecangtao.activity.model.Goods
import com.pelvitec.yihecangtao.activity.model.HotWords
import com.pelvitec.yihecangtao.activity.model.SearchRecord
import com.pelvitec.yihecangtao.activity.model.ShopCart
import app.api.ApiRepository
import app.order.constant.HistoryCache
import app.order.constant.defaultBadge
import app.order.constant.setBadge
import app.coupon.dialog.AddShopCartDialog
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * 搜索页
 */
class SearchActivity : BaseActivity(R.layout.activity_search) {

    /**
     * Holds only the hot words from the latest accepted response; it is cleared before each
     * refill.
     */
    private val hotSearchWords = ArrayList<String>()
    /**
     * Passed to searchResultAdapter when the adapter is created; doSearch, changeToRecord and
     * refreshGoodsCartCount change it in place and then notify that adapter.
     */
    private val goods = ArrayList<Goods>()
    private val searchRecords = ArrayList<SearchRecord>()
    /**
     * Each getHotSearch call raises this counter, and a response is applied only if its captured
     * value still matches. For example, if call 1 is still pending when call 2 starts, call 1
     * returns with seq 1 while the counter is 2, so its words are dropped.
     */
    private var hotSearchSeq = 0

    private val searchRecordAdapter by lazy {
        SearchRecordAdapter(searchRecords)
    }

    private val searchResultAdapter by lazy {
        SearchGoodsResultAdapter(goods)
    }

    /**
     * Built on first use and reused; search() attaches it to tvCart, and the countLiveData
     * observer sets its number and visibility.
     */
    private val cartBadge by lazy {
        defaultBadge(12, 18)
    }

    /**
     * 切换为搜索记录列表
     */
    private fun changeToRecord() {
        // Clears the old results so the result list starts empty the next time the screen switches
        // back to result mode.
        goods.clear()
        searchResultAdapter.notifyDataSetChanged()

        findViewById<RecyclerView>(R.id.rvList).apply {
            val flexboxLayoutManager = FlexboxLayoutManager(this@SearchActivity)
            layoutManager = flexboxLayoutManager

            adapter = searchRecordAdapter
            // Only record mode has left padding; changeToResult sets it back to zero.
            setPadding(dipToPxInt(this@SearchActivity, 12), 0, 0, 0)
        }
    }

    /**
     * 切换为搜索结果列表
     */
    private fun changeToResult() {
        findViewById<RecyclerView>(R.id.rvList).apply {
            val linearLayoutManager = LinearLayoutManager(this@SearchActivity)
            layoutManager = linearLayoutManager
            adapter = searchResultAdapter
            setPadding(0, 0, 0, 0)
        }
    }

    /**
     * 搜索
     */
    private fun doSearch(content: String) {
        runInLifeCycleScope(this) {

            val response: ZMResponse<List<Goods>> = try {
                // Sends the keyword as goodsName; the JSON body is then converted to a goods list
                // on the IO dispatcher.
                val body = ApiRepository.coroutinesRequest(
                    "rest/goods",
                    mapOf("goodsName" to content)
                )
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<List<Goods>>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                // Rethrows cancellation so a stopped coroutine is not turned into an error toast.
                if (e is CancellationException) throw e
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                // Wraps the error text in a ZMResponse so failures go through the same check below
                // as replies.
                ZMResponse(message, 110, null)
            }

            if (response.success) {
                goods.clear()
                val data = response.data
                // A null or empty result leaves goods empty after the clear and shows the
                // search-empty layout.
                if (data.isNullOrEmpty()) {
                    //设置空视图
                    searchResultAdapter.setEmptyView(R.layout.view_search_empty)
                } else {
                    goods.addAll(data)
                }
                searchResultAdapter.notifyDataSetChanged()
            } else {
                showToastText(this@SearchActivity, response.message)
            }

        }

    }

    /**
     * 展示历史搜索和热门搜索
     */
    private fun getHistoryRecord() {
        // History rows are added here at once; the hot-word section is added later by getHotSearch
        // when its request returns.
        searchRecords.clear()
        val list = HistoryCache.getList("searchHistory")
        if (list.isNotEmpty()) {
            // Type 1 marks a header row, which the click listener below ignores; titleType is 1
            // for the history header and 0 for the hot header.
            val sr = SearchRecord(1, "历史搜索")
            sr.titleType = 1
            searchRecords.add(sr)
            searchRecords.addAll(list.map { SearchRecord(0, it) })
        }

        searchRecordAdapter.notifyDataSetChanged()

        searchRecordAdapter.setOnItemClickListener { _, _, position ->
            val sr = searchRecords[position]
            if (sr.type == 1) {
                //标题
                return@setOnItemClickListener
            }
            findViewById<EditText>(R.id.etSearch).apply {
                // Setting non-empty text does not hit the watcher's empty branch, and the cursor
                // is moved to the end before the search runs.
                setText(sr.content)
                setSelection(text.length)
            }
            search()
        }

        GlobalState.countLiveData.observe(this, Observer<Int?> { cartCount ->
            if (cartCount != null) {
                cartBadge.number = cartCount
                // Shows the badge only for a positive count; a null value leaves the badge
                // unchanged.
                cartBadge.setVisible(cartCount > 0)
            }
        })
        GlobalState.shopCartLiveData.observe(this, Observer<List<ShopCart>?> { cartList ->
            cartList?.let {
                // Keeps the per-goods cart numbers in the result list in step with the cart.
                refreshGoodsCartCount(it)
            }
        })
        getHotSearch()
    }

    /**
     * 获取热门搜索
     */
    private fun getHotSearch() {
        // Takes the sequence number before launching, so the coroutine can tell whether a newer
        // call has started.
        val seq = ++hotSearchSeq
        runInLifeCycleScope(this) {
            val response: ZMResponse<List<HotWords>> = try {
                val body = ApiRepository.coroutinesGet("rest/hotWord/getHotWordByAll")
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<List<HotWords>>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse(message, 110, null)
            }

            // A failed or outdated response is dropped without a message, unlike doSearch, which
            // shows a toast.
            if (response.success && seq == hotSearchSeq){
                hotSearchWords.clear()
                response.data?.let {
                    val map = it.map {
                        it.hotWord.toString()
                    }
                    hotSearchWords.addAll(map)
                }
                // The hot section is added after the history rows, and only if there are words.
                // For example, history [a, b] and hot [x] give: history header, a, b, hot header,
                // x.
                if (hotSearchWords.isNotEmpty()){
                    val sr = SearchRecord(1, "热门搜索")
                    sr.titleType = 0
                    searchRecords.add(sr)
                    searchRecords.addAll(hotSearchWords.map { SearchRecord(0, it) })
                    searchRecordAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun refreshGoodsCartCount(cartList: List<ShopCart>) {
        // Each result is matched to a cart entry by goods id; results with no match get 0, so
        // removed items go back to zero.
        goods.forEach{ good ->
            val s = cartList.firstOrNull {
                s -> good.id == s.goodsId
            }
            if (s != null){
                good.goodsCarNum = s.userBuyNum
            }else{
                good.goodsCarNum = 0
            }
        }
        if(goods.isNotEmpty()){
            // The "cartCount" payload lets the adapter rebind only the changed part of each row,
            // not the whole row.
            searchResultAdapter.notifyItemRangeChanged(0, goods.size, "cartCount")
        }
    }

    /**
     * 保存history
     */
    private fun saveHistory(key: String) {
        // Adds the keyword under the same "searchHistory" key that getHistoryRecord reads, with a
        // limit argument of 10.
        HistoryCache.addToList("searchHistory", key, 10)
    }

    private fun search(){
        setVisible(findViewById<TextView>(R.id.tvBack))
        setGone(findViewById<TextView>(R.id.tvCancel))
        setVisible(findViewById<TextView>(R.id.tvCart))
        findViewById<TextView>(R.id.tvCart).setBadge(cartBadge)
        findViewById<RecyclerView>(R.id.rvList).setBackgroundColor(Color.TRANSPARENT)
        // The keyword is trimmed before it is saved and sent.
        val keyWord = findViewById<EditText>(R.id.etSearch)
            .text.toString().trim()
        //保存搜索历史
        saveHistory(keyWord)
        // Switches to the vertical result layout before the request so the results draw there.
        changeToResult()
        doSearch(keyWord)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val immersionBar = viewModel
            .setBarToggled()
            .setNavigationBarDarkFontEnabled(true)
        immersionBar.setTitleBarView(findViewById<RelativeLayout>(R.id.titleLayout)).clearBarHide()

        findViewById<TextView>(R.id.tvBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tvCart).setOnClickListener {
            // Opens the shopping cart with request code 0.
            startActivityForResult(Intent(this, ShopCartActivity::class.java), 0)
        }

        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editor: Editable?) {
                // Only empty text switches back to record mode; non-empty text waits for an IME
                // search action or a tapped record.
                if (editor.isNullOrEmpty()) {
                    //切换到record布局
                    setGone(findViewById<TextView>(R.id.tvBack))
                    setVisible(findViewById<TextView>(R.id.tvCancel))
                    setGone(findViewById<TextView>(R.id.tvCart))
                    findViewById<RecyclerView>(R.id.rvList).setBackgroundColor(Color.WHITE)
                    changeToRecord()
                    getHistoryRecord()
                }
            }

            override fun beforeTextChanged(str: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(str: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        //处理搜索
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Returning true consumes the search action; other actions return false and get
                // default handling.
                search()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        searchRecordAdapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.tvDelete -> {
                    // Clears the whole saved history, then rebuilds the records, which fetches the
                    // hot words again.
                    HistoryCache.remove("searchHistory")
                    getHistoryRecord()
                }
            }
        }

        searchResultAdapter.setOnItemClickListener { _, _, position ->
            val goods = goods[position]
            val intent = Intent(this, GoodsDetailActivity::class.java).putExtra("id", goods.id)
            startActivity(intent)
        }

        searchResultAdapter.setOnItemChildClickListener { _, view, position ->
            val goods = goods[position]
            when (view.id) {
                R.id.tvCart -> {
                    val dialog = AddShopCartDialog().configure(goods, object : AddShopCartDialog.AddCartCallback {
                        override fun onAddCart() {

                        }
                    })
                    // Opens the add-to-cart dialog for the tapped item with the fragment tag
                    // "addCart".
                    dialog.show(supportFragmentManager,"addCart")
                }
            }
        }

        // The screen starts in record mode, showing saved history and then hot words.
        changeToRecord()
        getHistoryRecord()
    }

}
