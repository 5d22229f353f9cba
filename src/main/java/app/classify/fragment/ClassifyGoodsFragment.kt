/*
 * Shows a two-pane category browser for one parent category. getData runs on every resume, fetches
 * the sub-categories, and rebuilds both backing lists in place: the left list gets one row per
 * sub-category and the right list gets all of their goods, flattened in group order. loadData
 * connects the two lists through pId. Tapping a left row jumps the right list to that group, and
 * scrolling the right list moves the left selection to the group of its top visible row. Cart
 * counts from GlobalState.shopCartLiveData are written into the goods rows and redrawn with a
 * "cartCount" payload.
 */
package app.classify.fragment

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRepository
import app.base2.BaseFragment
import app.classify.ClassifyAdapter
import app.classify.ClassifyLeftAdapter
import app.coupon.dialog.AddShopCartDialog
import app.ext.GlobalState
import app.helper.ZMResponseConverter
import app.helper.dipToPxFragment
import app.helper.runInFragmentLifeCycle
import app.helper.setGone
import app.helper.setVisible
import app.helper.showFragmentToastText
import app.order.constant.GroupHeaderDecoration
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.business.home.GoodsDetailActivity
import com.pelvitec.yihecangtao.activity.model.ClassifyBean
import com.pelvitec.yihecangtao.activity.model.ClassifyDetailResp
import com.pelvitec.yihecangtao.activity.model.ShopCart
import com.velviren.core.network.ZMResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class ClassifyGoodsFragment : BaseFragment(R.layout.fragment_classify_goods_list) {
    /**
     * Read once from the "id" argument that newInstance stores; it becomes the last path segment
     * of the sub-category request.
     */
    private val goodsId by lazy {
        arguments?.getString("id") ?: ""
    }

    /**
     * One entry per sub-category that has goods. The adapter keeps this exact instance, so getData
     * clears and refills it rather than replacing it.
     */
    private val mClassify = arrayListOf<ClassifyBean>()
    /**
     * One entry per goods item, grouped by sub-category in response order. The right adapter, the
     * header decoration and the click and scroll handlers all index into this same instance.
     */
    private val mClassifyGoods = arrayListOf<ClassifyBean>()
    private val leftAdapter by lazy { ClassifyLeftAdapter(mClassify) }
    private val rightAdapter by lazy { ClassifyAdapter(mClassifyGoods) }

    companion object {
        /**
         * Only the id of the given response is kept; everything else is fetched again in getData.
         */
        fun newInstance(classify: ClassifyDetailResp): Fragment {
            return ClassifyGoodsFragment().apply {
                arguments = bundleOf(
                    "id" to classify.id
                )
            }
        }
    }

    override fun initView(view: View) {
    }

    /**
     * Reloads on every resume, so coming back from the goods detail page or the cart dialog
     * rebuilds both lists.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }


    override fun loadData() {
        requireView().findViewById<RecyclerView>(R.id.rvLeft).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = leftAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rvRight).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = rightAdapter
        }


        leftAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = mClassify[position]
                // Finds the first goods row of the tapped group. Example: if group A has 3 goods
                // and group B has 2, tapping B at position 1 gives pos 3.
                val pos = mClassifyGoods.indexOfFirst { item.pId == it.pId }
                if (pos != -1) {
                    requireView().findViewById<RecyclerView>(R.id.rvRight).layoutManager.let {
                        if (it is LinearLayoutManager) {
                            // An offset of 0 puts the group's first row at the top. The resulting
                            // onScrolled then sees a row from the same group, so it leaves the
                            // selection alone.
                            it.scrollToPositionWithOffset(pos, 0)
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.rvRight).smoothScrollToPosition(pos)
                        }
                    }
                }

                // Clears every flag before setting one, which keeps exactly one left row selected.
                mClassify.forEach { if (it.isSelected) it.isSelected = false }
                item.isSelected = true
                adapter.notifyDataSetChanged()
                syncLeftPosition(position)
            }

        })


        // Given the same list instance, so it sees rebuilt data without being created again.
        val headerDecoration: GroupHeaderDecoration = GroupHeaderDecoration(requireContext(), mClassifyGoods)
        requireView().findViewById<RecyclerView>(R.id.rvRight).apply {
            addItemDecoration(headerDecoration)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    val lm = recyclerView.layoutManager

                    if (lm is LinearLayoutManager) {
                        val p = lm.findFirstVisibleItemPosition()
                        // an empty list has no first row
                        if (p == RecyclerView.NO_POSITION) return
                        val item = mClassifyGoods[p]
                        if (!item.pId.isNullOrEmpty()) {
                            // Both lists are built in getData with the sub-category id in the same
                            // constructor argument, so a goods row normally matches a left row.
                            val first = mClassify.first { it.pId == item.pId }
                            // Acts only when the top row crosses into a new group. Scrolling
                            // within a group therefore causes no left refresh.
                            if (!first.isSelected) {
                                mClassify.forEach { if (it.isSelected) it.isSelected = false }

                                first.isSelected = true
                                leftAdapter.notifyDataSetChanged()

                                val index = mClassify.indexOf(first)
                                // 右边滚动时左边分类跟随
                                requireView().findViewById<RecyclerView>(R.id.rvLeft).smoothScrollToPosition(index)

                                // Applied after the smooth scroll so the selected row ends up near
                                // the middle of the left list.
                                syncLeftPosition(index)

                            }
                        }
                    }
                }
            })
        }

        rightAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Adapter positions are used directly as indexes into mClassifyGoods.
                val item = mClassifyGoods[position]
                when (view.id) {
                    R.id.rlGoods -> {
                        item.goods?.let { g ->
                            activity?.let { a ->
                                val intent = Intent(a, GoodsDetailActivity::class.java)
                                // The detail activity receives the goods id under the "id" key.
                                intent.putExtra("id", g.goodsId)
                                startActivity(intent)
                            }
                        }
                    }

                    R.id.tvCart -> {
                        item.goods?.let { g ->
                            val dlg = AddShopCartDialog().configure(
                                g,
                                object : AddShopCartDialog.AddCartCallback {
                                    override fun onAddCart() {}
                                }
                            )
                            // Shown through childFragmentManager, so the dialog belongs to this
                            // fragment.
                            dlg.show(childFragmentManager, "addCart")
                        }

                    }
                }
            }

        })


        //订阅购物车列表，在购物车有变化的时候就会调用
        GlobalState.shopCartLiveData.observe(
            viewLifecycleOwner,
            Observer { carts ->
                if (carts != null) {
                    // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and
                    // resume with the next view.
                    updateCartCounts(carts)
                }
            }
        )

    }

    /**
     * Scrolls the left list so the given row's top sits 24dp above its vertical centre.
     */
    private fun syncLeftPosition(position: Int) {

        val layout = (requireView().findViewById<RecyclerView>(R.id.rvLeft).layoutManager)
        if (layout is LinearLayoutManager) {
            val height = requireView().findViewById<RecyclerView>(R.id.rvLeft).measuredHeight
            // Example: a measured height of 1000px at density 3 gives 500 − 72 = 428px. Before
            // layout the height is 0, which makes the offset negative.
            val offset = height / 2 - dipToPxFragment(this, 24)
            (requireView().findViewById<RecyclerView>(R.id.rvLeft).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
        }
    }

    private fun getData() {
        runInFragmentLifeCycle {
            val resp: ZMResponse<List<ClassifyDetailResp>> = try {
                // Runs inside the fragment-lifecycle coroutine; only the conversion below is moved
                // onto Dispatchers.IO.
                val body = ApiRepository.coroutinesGet("rest/classify/subClassify/$goodsId")
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<List<ClassifyDetailResp>>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so a stopped lifecycle ends the coroutine instead of
                // showing a toast.
                if (e is CancellationException) throw e
                e.printStackTrace()
                // 将请求或解析异常转换为失败响应
                val message = when (e) {
                    is HttpException, is ConnectException -> "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38"
                    is SocketTimeoutException -> "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6"
                    is JsonParseException -> "\u6570\u636e\u89e3\u6790\u5f02\u5e38"
                    else -> e.message ?: "No Message Error"
                }
                // Failures are wrapped with code 110 and no data, so they reach the same success
                // check as server replies and end in a toast.
                ZMResponse(message, 110, null)
            }
            if (resp.success) {
                //数据为空
                if (resp.data.isNullOrEmpty()) {
                    setVisible(requireView().findViewById<FrameLayout>(R.id.flEmpty))
                } else {
                    setGone(requireView().findViewById<FrameLayout>(R.id.flEmpty))
                    // Both lists are cleared together so that group indexes stay consistent
                    // between the two panes.
                    mClassify.clear()
                    mClassifyGoods.clear()
                    // 将二级分类及下属商品展开成适配器所需的列表
                    resp.data?.forEach {
                        // Sub-categories without goods are skipped on both sides, so every left
                        // row has at least one right row for the click jump.
                        if (!it.goodsVoList.isNullOrEmpty()) {
                            mClassify.add(ClassifyBean(it.classifyName, it.id))
                            // Each goods row carries its group's id and name, which the pId
                            // lookups and the header decoration rely on.
                            mClassifyGoods.addAll(it.goodsVoList.map { g ->
                                ClassifyBean(
                                    g.goodsName,
                                    it.id,
                                    it.classifyName
                                ).apply {
                                    goods = g
                                }
                            })
                        }
                    }
                    // 默认选中第一条商品分类
                    mClassify.firstOrNull()?.isSelected = true
                    // 通知两侧分类与明细列表刷新
                    leftAdapter.notifyDataSetChanged()
                    rightAdapter.notifyDataSetChanged()
                }
            } else {
                showFragmentToastText(resp.message)
            }
        }
    }

    // 基于最新购物车数量更新所有商品的数量
    private fun updateCartCounts(list: List<ShopCart>) {
        // Only rows with type 0 are updated. A goods item that is absent from the cart list is
        // reset to 0, so items removed from the cart show an empty count.
        mClassifyGoods.forEach { classify ->
            if (classify.type == 0) { // 仅商品项参与计数
                val cart = list.firstOrNull { it.goodsId == classify.goods?.goodsId }
                if (cart != null) {
                    classify.goods?.goodsCarNum = cart.userBuyNum
                } else {
                    classify.goods?.goodsCarNum = 0
                }
            }
        }
        // The "cartCount" payload lets the adapter rebind just the count instead of the whole row.
        // An empty list skips the call.
        if (mClassifyGoods.isNotEmpty()) {
            // 通过 payload 触发局部刷新
            rightAdapter.notifyItemRangeChanged(0, mClassifyGoods.size, "cartCount")
        }
    }


    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
