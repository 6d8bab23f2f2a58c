package co.valmera.app.data.model.chat

import android.os.Parcel
import android.os.Parcelable

/** A chat participant: user id, name and picture. */
class DbParticipant() : Parcelable {
    private var userId: Int? = null
    private var name: String? = null
    private var imageUrl: String? = null

    constructor(parcel: Parcel) : this() {
        userId = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        imageUrl = parcel.readString()
    }

    fun setUserId(userId: Int?) { this.userId = userId }
    fun setName(name: String?) { this.name = name }
    fun setImageUrl(imageUrl: String?) { this.imageUrl = imageUrl }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(userId)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DbParticipant> {
        override fun createFromParcel(parcel: Parcel): DbParticipant = DbParticipant(parcel)
        override fun newArray(size: Int): Array<DbParticipant?> = arrayOfNulls(size)
    }
}
