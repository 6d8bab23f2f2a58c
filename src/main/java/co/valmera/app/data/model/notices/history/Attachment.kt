/*
 * A Parcelable file record with an id, file name, format, public id and URL. It is rebuilt from a
 * Parcel through its CREATOR.
 */
package co.valmera.app.data.model.notices.history

import android.os.Parcel
import android.os.Parcelable

/** A file kept in a folder or sent with a notice. */
class Attachment() : Parcelable {
    var id: Int? = null
    var fileName: String? = null
    var format: String? = null
    var public_id: String? = null
    var url: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both methods, or later values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        // writeValue and readValue keep a null id null, and the safe cast yields null for any
        // value that is not an Int.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        fileName = parcel.readString()
        format = parcel.readString()
        public_id = parcel.readString()
        url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(fileName)
        parcel.writeString(format)
        parcel.writeString(public_id)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Attachment> {
            override fun createFromParcel(parcel: Parcel) = Attachment(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Attachment>(size)
        }
    }
}
