/*
 * Describes one sub tab with an id, a name and its filter list, and parcels all three so the list
 * of SubTabFilter entries travels with it.
 */
package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable

/** A page of a profile tab (the performance tab's test kinds). */
class SubTabs() : Parcelable {
    /**
     * -1 stands for an id that was never set.
     */
    var id: Int = -1
    var name: String? = null
    var filters: ArrayList<SubTabFilter>? = null

    /**
     * Returns an empty string instead of null, so callers can show it without a null check.
     */
    val nameToShow: String get() = name.orEmpty()

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        // createTypedArrayList reads back what writeTypedList wrote; a null list written comes
        // back as null.
        filters = parcel.createTypedArrayList(SubTabFilter)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeTypedList(filters)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SubTabs> {
        override fun createFromParcel(parcel: Parcel) = SubTabs(parcel)
        override fun newArray(size: Int) = arrayOfNulls<SubTabs>(size)
    }
}
