/*
 * A bottom dialog that lists coupons from a shared ConfirmViewModel and reports the pick through
 * selectListener: code 1 with the tapped coupon, or code 0 with null for the not-use button.
 * onViewCreated builds a PagedListController over couponList with a no-op refresh listener,
 * attaches the adapter, disables refresh and reloads. An observer on the view model's coupons
 * feeds each non-null value into onPageLoaded. Tapping a coupon's type label opens an instruction
 * dialog naming its classes when goodsClassIds is not "0".
 */
package app.coupon.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.order.ConfirmViewModel
import app.base2.BaseDialogFragment
import app.coupon.adapter.CouponMultiAdapter
import app.ext.setupListPageInView
import app.form.PagedListController
import app.helper.concat
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.CouponModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

class UseCouponDialog: BaseDialogFragment(), View.OnClickListener {


  /**
   * Scoped to the activity, so this is the same instance other users of requireActivity() see. It
   * is only usable once the fragment is attached.
   */
  val viewModel by lazy {
    ViewModelProvider(requireActivity()).get(ConfirmViewModel::class.java)
  }


  var selectListener:((Int,CouponModel?)->Unit)? = null

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    dialog?.window?.setGravity(Gravity.BOTTOM)
    dialog?.setCanceledOnTouchOutside(true)
    dialog?.setCancelable(false)
  }

  override fun onClick(v: View?) {
    when(v?.id){
      R.id.tvNotUse->{
        selectListener?.invoke(0,null)
        dismissAllowingStateLoss()
      }
      R.id.close_bt->{
        dismissAllowingStateLoss()
      }
    }
  }

  override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_use_coupon_dialog, container, false)
  }

  override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    view.findViewById<View>(R.id.tvNotUse).setOnClickListener(this)
    view.findViewById<View>(R.id.close_bt).setOnClickListener(this)
    // This observer is registered before refreshList is assigned. That works because LiveData
    // delivers only after the view lifecycle reaches STARTED, which comes after onViewCreated
    // returns.
    viewModel.couponVM.coupons.observe(viewLifecycleOwner, Observer {
      if(it != null){
        refreshList.onPageLoaded(it)
      }
    })

    refreshList = setupListPageInView(view, couponList, R.string.empty_use_coupon, R.mipmap.kong_youhuiquan, NoopRefreshListener)
    adapter.setOnItemClickListener(object :OnItemClickListener{
      override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position indexes couponList directly because it is the adapter's backing list.
        val  item =  couponList[position]
        selectListener?.invoke(1,item)
        dismissAllowingStateLoss()
      }

    })
    adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
      override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
          R.id.type_tv -> {
            val mm = couponList[position]
            if(mm.goodsClassIds!="0"){
              CouponInstructionDialog().setInstruction("仅限制在${mm.useClassNames?.concat(",")}分类使用").show(parentFragmentManager,
                  "CouponIns")
            }
          }
        }
      }
    })
    refreshList.recyclerView.adapter = adapter
    refreshList.disableRefresh()
    refreshList.reload()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }


  /**
   * The same list instance is given to CouponMultiAdapter, so position lookups in the click
   * handlers match the rows shown.
   */
  val couponList =arrayListOf<CouponModel>()
  val adapter : CouponMultiAdapter by lazy {
    CouponMultiAdapter(couponList,"UseDialog")
  }

  lateinit var refreshList : PagedListController<CouponModel>


}
