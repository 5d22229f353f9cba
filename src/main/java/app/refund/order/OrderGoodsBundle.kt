/*
 * Pairs an order with its goods wrapped as checkable GoodsItem entries.
 */
package app.refund.order

import com.pelvitec.yihecangtao.activity.model.OrderModel

class OrderGoodsBundle(val order: OrderModel,val goods:List<GoodsItem>)
