/*
 * Carries a chat message in a Parcel. writeToParcel and the Parcel constructor handle its three
 * nullable fields in one fixed order, and the companion CREATOR builds instances from a Parcel for
 * the framework.
 */
package co.valmera.app.data.model.chat

import android.os.Parcel
import android.os.Parcelable

/** A chat message: its type, text and attachment. */
class Message() : Parcelable {
    var messageType: Int? = null
    var message: String? = null
    var attachmentUrl: String? = null

    constructor(parcel: Parcel) : this() {
        // writeValue stores a null messageType, and readValue returns it as null, so the nullable
        // cast keeps a missing type missing instead of turning it into 0.
        messageType = parcel.readValue(Int::class.java.classLoader) as Int?
        message = parcel.readString()
        attachmentUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(messageType)
        parcel.writeString(message)
        parcel.writeString(attachmentUrl)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel) = Message(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Message>(size)
    }
}
