/*
 * A gallery entry that can be passed in Intents and Bundles as a Parcelable.
 */
package com.pelvitec.yihecangtao.activity.model

import android.os.Parcel
import android.os.Parcelable

/** One picture (type 0) or video (type 1) of a goods' gallery. */
data class GoodsImage(val url: String? = null, val type: Int = 0) : Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them, url then type; changing only one
     * side mixes them up.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(type)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<GoodsImage> {
        override fun createFromParcel(parcel: Parcel) = GoodsImage(parcel)
        override fun newArray(size: Int) = arrayOfNulls<GoodsImage>(size)
    }
}
