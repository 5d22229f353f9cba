/*
 * Pairs an id with an address; MODE_ADD and MODE_EDIT live in the companion, not on instances.
 */
package app.location.edit

import com.pelvitec.yihecangtao.activity.model.AddressModel

data class LocationEditEvent(val id: Int, val address: AddressModel) {
    companion object {
        const val MODE_ADD = 1
        const val MODE_EDIT = 2
    }
}
