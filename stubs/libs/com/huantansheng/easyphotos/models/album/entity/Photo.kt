// Stand-in for EasyPhotos' Photo (com.huantansheng.easyphotos.models.album.entity): a picked
// photo, Parcelable, read by the app through its path.
package com.huantansheng.easyphotos.models.album.entity

import android.os.Parcel
import android.os.Parcelable

class Photo(@JvmField val path: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(path)

    override fun toString() = "Photo($path)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(source: Parcel) = Photo(source.readString() ?: "")
            override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
        }
    }
}
