/*
 * Supplies the current address and receives the address a user picks; either may be null.
 */
package app.address.callback

import com.pelvitec.yihecangtao.activity.model.AddressModel

interface AddressCallback {
    /*
     获取地址模型
     */
    fun getAddress(): AddressModel?
    /*
     地址选择回调
     @param address 选择的地址模型
     */
    fun onAddressSelected(address: AddressModel?)
}
