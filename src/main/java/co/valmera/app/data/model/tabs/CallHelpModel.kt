/*
 * Holds a help card's title, subtitle, background image and two calls to action, each with text,
 * icon, image and deeplink.
 */
package co.valmera.app.data.model.tabs

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.Gson

class CallHelpModel() : Parcelable {
    var title: String? = null
    var subtitle: String? = null
    var bgImage: String? = null
    var cta1: Cta? = null
    var cta2: Cta? = null

    class Cta {
        var text: String? = null
        var icon: String? = null
        var bgImage: String? = null
        var deeplink: DeeplinkModel? = null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcels the whole object as one Gson JSON string, so the nested Cta and DeeplinkModel
        // need not be Parcelable themselves.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CallHelpModel> {
        /**
         * Rebuilds the object from that same JSON string with Gson, mirroring writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): CallHelpModel =
            Gson().fromJson(parcel.readString(), CallHelpModel::class.java)

        override fun newArray(size: Int): Array<CallHelpModel?> = arrayOfNulls(size)
    }
}
