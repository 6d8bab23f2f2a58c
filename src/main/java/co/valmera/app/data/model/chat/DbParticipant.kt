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
/** A chat participant: name, user id and picture. */
class DbParticipant() : Parcelable {
    var name: String? = null
    var userId: Int = 0
    var imageUrl: String? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        userId = parcel.readInt()
        imageUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(userId)
        parcel.writeString(imageUrl)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DbParticipant> {
        override fun createFromParcel(parcel: Parcel) = DbParticipant(parcel)
        override fun newArray(size: Int) = arrayOfNulls<DbParticipant>(size)
    }
}
