/*
 * Carries the profiled user's ids, name, contact details and type, and implements Parcelable so an
 * instance can be written to and rebuilt from an Android Parcel.
 */
package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable

/** The profiled user, as the tabs request returns it; handed to each tab. */
class MetaData() : Parcelable {
    /**
     * -1 marks a user id that was never set; it is written with writeInt, so it can never be null.
     */
    var userId: Int = -1
    var studentId: Int? = null
    var name: String? = null
    var email: String? = null
    var mobile: String? = null
    var type: Int? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving one read or write
     * misaligns every later field.
     */
    constructor(parcel: Parcel) : this() {
        userId = parcel.readInt()
        // readValue and writeValue keep null apart from a number, which readInt cannot do, so a
        // missing student id or type comes back as null.
        studentId = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readString()
        email = parcel.readString()
        mobile = parcel.readString()
        type = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeValue(studentId)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(mobile)
        parcel.writeValue(type)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MetaData> {
        override fun createFromParcel(parcel: Parcel) = MetaData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MetaData>(size)
    }
}
