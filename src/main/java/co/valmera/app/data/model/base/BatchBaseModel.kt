package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** A tutor's batch: its name, code, subjects and creation date. */
class BatchBaseModel() : Parcelable {
    var id: Int? = null
    var name: String? = null
    var batchCode: String? = null
    var subjects: ArrayList<NameId>? = null
    var createdDate: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readString()
        batchCode = parcel.readString()
        subjects = parcel.createTypedArrayList(NameId.CREATOR)
        createdDate = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(batchCode)
        parcel.writeTypedList(subjects)
        parcel.writeString(createdDate)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BatchBaseModel> {
        override fun createFromParcel(parcel: Parcel) = BatchBaseModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<BatchBaseModel>(size)
    }
}
