package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** An id and its name: a subject, faculty, tag or similar option. */
class NameId() : Parcelable {
    var id: Int? = null
    var name: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NameId> {
        override fun createFromParcel(parcel: Parcel) = NameId(parcel)
        override fun newArray(size: Int) = arrayOfNulls<NameId>(size)
    }
}
