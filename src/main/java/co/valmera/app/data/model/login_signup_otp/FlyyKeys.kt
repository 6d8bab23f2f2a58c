/*
 * Holds two nullable strings, mapped from JSON by Gson and passed between Android components as a
 * Parcelable; CREATOR rebuilds instances through the private constructor.
 */
package co.valmera.app.data.model.login_signup_otp

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.SerializedName as c_2

data class FlyyKeys(
    @SerializedName("packageName") val packageName: String?,
    @SerializedName("partnerId") val partnerId: String?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in the private constructor, since a Parcel stores
        // values by position, not by name.
        parcel.writeString(packageName)
        parcel.writeString(partnerId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlyyKeys> {
        override fun createFromParcel(parcel: Parcel): FlyyKeys {
            return FlyyKeys(parcel)
        }

        override fun newArray(size: Int): Array<FlyyKeys?> {
            return arrayOfNulls(size)
        }
    }

}
