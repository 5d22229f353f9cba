package shop.cart.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRepository
import app.base2.BaseFragment
import app.cart.adapter.ShopCartAdapter
import app.core.AppHolder
import app.ext.GlobalState
import app.helper.formatNumber
import app.helper.requestZMResponse
import app.helper.runInLifeCycle
import app.helper.showToastText
import app.helper.to
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.order.ConfirmOrderActivity
import com.pelvitec.yihecangtao.activity.model.ShopCart

/**
 * 采购车: the cart rows (normal, flash sale with its countdown, day price, and the invalid ones
 * under a title row), select one or all, change a quantity, edit mode to delete rows, and settle
 * the selected rows on to the order confirm screen. type 0 is the main screen's tab, 1 the
 * standalone page (ShopCartActivity) with a back button.
 */
class ShopCartFragment : BaseFragment(R.layout.fragment_shop_cart) {

    companion object {
        const val TYPE_TAB = 0
        const val TYPE_PAGE = 1

        /** ShopCart.itemType of the row kinds that can't be bought. */
        const val INVALID = 3
        const val TITLE = 8

        fun newInstance(type: Int) = ShopCartFragment().apply {
            arguments = Bundle().apply { putInt("type", type) }
        }
    }

    private val type by lazy { arguments?.getInt("type") ?: TYPE_TAB }

    private val list = arrayListOf<ShopCart>()
    private val adapter by lazy { ShopCartAdapter(list) }

    /** In edit mode the selection is this screen's own (for deleting), not the cart's. */
    private var editMode = false

    private lateinit var tvRight: AppCompatTextView
    private lateinit var tvAllState: AppCompatTextView
    private lateinit var tvTotal: AppCompatTextView
    private lateinit var tvSettle: AppCompatTextView
    private lateinit var tvDelete: AppCompatTextView
    private lateinit var emptyView: View

    override fun initView(view: View) {
        view.findViewById<View>(R.id.tvLeft).apply {
            visibility = if (type == TYPE_PAGE) View.VISIBLE else View.GONE
            setOnClickListener { activity?.finish() }
        }
        view.findViewById<AppCompatTextView>(R.id.tvTitle).setText(R.string.shop_cart_title)
        tvRight = view.findViewById(R.id.tvRight)
        tvAllState = view.findViewById(R.id.tvAllState)
        tvTotal = view.findViewById(R.id.tvTotal)
        tvSettle = view.findViewById(R.id.tvSettle)
        tvDelete = view.findViewById(R.id.tvDelete)
        emptyView = view.findViewById(R.id.empty_view)

        view.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ShopCartFragment.adapter
        }
        adapter.setOnItemChildClickListener { _, _, position -> onRowSelected(position) }
        adapter.numberChangeListener = { num, position -> onNumberChanged(num, position) }

        tvRight.setOnClickListener { setEditMode(!editMode) }
        tvAllState.setOnClickListener { onAllSelected() }
        tvSettle.setOnClickListener { onSettle() }
        tvDelete.setOnClickListener { onDelete() }

        GlobalState.shopCartLiveData.observe(viewLifecycleOwner) { if (!editMode) show(it.orEmpty()) }
        // 秒杀倒计时: only the countdown of the rows is redrawn each second
        GlobalState.tickLiveData.observe(viewLifecycleOwner) {
            if (list.any { it.itemType == 1 }) adapter.notifyItemRangeChanged(0, list.size, "refresh_time")
        }
        setEditMode(false)
    }

    override fun loadData() {
        AppHolder.app.getCartList(true)
    }

    /** The cart is loaded again each time the screen comes back (BaseFragment loads it the first time). */
    override fun onResume() {
        val first = firstResume
        super.onResume()
        if (!first && !editMode) loadData()
    }

    /** The rows as the adapter shows them: those that can be bought, then a title and the invalid ones. */
    private fun show(carts: List<ShopCart>) {
        val valid = carts.filter { it.itemType != INVALID }
        val invalid = carts.filter { it.itemType == INVALID }
        list.clear()
        list.addAll(valid)
        if (invalid.isNotEmpty()) {
            list.add(ShopCart(itemType = TITLE))
            list.addAll(invalid)
        }
        adapter.notifyDataSetChanged()
        emptyView.visibility = if (carts.isEmpty()) View.VISIBLE else View.GONE
        updateBottom()
    }

    private fun rows() = list.filter { it.itemType != TITLE && (editMode || it.itemType != INVALID) }

    private fun updateBottom() {
        val rows = rows()
        val selected = rows.filter { it.selected }
        tvAllState.isSelected = rows.isNotEmpty() && selected.size == rows.size
        val total = selected.sumOf { (it.activityMoney ?: 0.0) * (it.userBuyNum ?: 0) }
        tvTotal.text = getString(R.string.shop_cart_total, total.formatNumber())
        tvSettle.text = getString(R.string.shop_cart_settle, selected.size)
        tvSettle.isEnabled = selected.isNotEmpty()
        tvDelete.isEnabled = selected.isNotEmpty()
    }

    fun setEditMode(edit: Boolean) {
        editMode = edit
        tvRight.setText(if (edit) R.string.shop_cart_done else R.string.shop_cart_edit)
        tvSettle.visibility = if (edit) View.GONE else View.VISIBLE
        tvTotal.visibility = if (edit) View.INVISIBLE else View.VISIBLE
        tvDelete.visibility = if (edit) View.VISIBLE else View.GONE
        // 编辑时失效商品也可勾选删除; the edit selection starts empty on copies of the rows, so leaving
        // it shows the cart's own selection again
        adapter.updateCartState(if (edit) 1 else 0)
        if (edit) {
            list.indices.forEach { list[it] = list[it].copy(selected = false) }
            adapter.notifyDataSetChanged()
            updateBottom()
        } else {
            show(GlobalState.shopCartLiveData.value.orEmpty())
        }
    }

    private fun onRowSelected(position: Int) {
        val item = list.getOrNull(position) ?: return
        if (item.itemType == TITLE) return
        if (editMode) {
            item.selected = !item.selected
            adapter.notifyItemChanged(position)
            updateBottom()
        } else if (item.itemType != INVALID) {
            update(mapOf("id" to (item.id ?: ""), "selected" to if (item.selected) "NO" else "YES"))
        }
    }

    private fun onAllSelected() {
        val all = !tvAllState.isSelected
        if (editMode) {
            rows().forEach { it.selected = all }
            adapter.notifyDataSetChanged()
            updateBottom()
        } else {
            update(mapOf("id" to "ALL", "selected" to if (all) "YES" else "NO"))
        }
    }

    private fun onNumberChanged(num: Int, position: Int) {
        val item = list.getOrNull(position) ?: return
        update(mapOf("id" to (item.id ?: ""), "number" to num))
    }

    /** 修改数量或勾选: the server answers the changed cart. */
    private fun update(params: Map<String, Any>) {
        runInLifeCycle {
            val r = requestZMResponse {
                ApiRepository.coroutinesPostQuery("rest/goodsOperate/goodsOperateUpdate", params).to<List<ShopCart>>()
            }
            if (r.success) {
                GlobalState.shopCartLiveData.value = r.data
            } else {
                showToastText(r.message)
                // the rows show the cart as it is again (a refused quantity goes back)
                AppHolder.app.getCartList()
            }
        }
    }

    private fun onDelete() {
        val ids = rows().filter { it.selected }.mapNotNull { it.id }
        if (ids.isEmpty()) return
        runInLifeCycle {
            val r = requestZMResponse {
                ApiRepository.coroutinesDelete("rest/goodsOperate/goodsOperateDelete", mapOf("ids" to ids.joinToString(","))).to<List<ShopCart>>()
            }
            if (r.success) {
                GlobalState.shopCartLiveData.value = r.data
                AppHolder.app.getCartCount()
                setEditMode(false)
            } else {
                showToastText(r.message)
            }
        }
    }

    /** 结算: the selected rows go on to the order confirm screen. */
    private fun onSettle() {
        val ids = rows().filter { it.selected }.mapNotNull { it.id?.toIntOrNull() }
        if (ids.isEmpty()) return
        ConfirmOrderActivity.start(requireActivity(), ArrayList(ids))
    }
}
