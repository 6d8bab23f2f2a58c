/*
 * Wraps a single nullable filter key and parcels it as one string, so a null key comes back as
 * null.
 */
package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable

/** A filter a tab offers, by key. */
class SubTabFilter() : Parcelable {
    var key: String? = null

    /**
     * Must read exactly the one string that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(key)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SubTabFilter> {
        override fun createFromParcel(parcel: Parcel) = SubTabFilter(parcel)
        override fun newArray(size: Int) = arrayOfNulls<SubTabFilter>(size)
    }
}
