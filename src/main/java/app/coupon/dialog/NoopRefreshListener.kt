/*
 * A paged coupon list refresh listener that does nothing: invoke forwards to an empty onRefresh,
 * so data must reach the controller by other means.
 */
package app.coupon.dialog

import app.form.PagedListController
import com.pelvitec.yihecangtao.activity.model.CouponModel

object NoopRefreshListener: (Int, Int, PagedListController<CouponModel>)->Unit{
  override fun invoke(page: Int, count: Int, refreshController: PagedListController<CouponModel>) {
    onRefresh(page,count,refreshController)
  }

  fun onRefresh(page: Int, count: Int, refreshController: PagedListController<CouponModel>){

  }

}
