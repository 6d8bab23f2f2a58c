/*
 * Carries a chat user's id and name in a Parcel. The Parcel constructor reads the two fields in
 * the same order writeToParcel writes them, and the companion CREATOR lets Android rebuild a
 * ChatUser.
 */
package co.valmera.app.data.model.chatV2

import android.os.Parcel
import android.os.Parcelable

/** A user who can take part in a chat. */
class ChatUser() : Parcelable {
    var userId: Int? = null
    var name: String? = null

    constructor(parcel: Parcel) : this() {
        // readValue returns null when writeValue was given null, so an unknown userId stays null.
        userId = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(userId)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ChatUser> {
        override fun createFromParcel(parcel: Parcel) = ChatUser(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ChatUser>(size)
    }
}
