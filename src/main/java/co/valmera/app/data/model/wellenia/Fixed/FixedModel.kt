/*
 * Makes a fixed card Parcelable by turning the whole object into one Gson JSON string and reading
 * it back. Gson converts every non-transient field by reflection, including the nested
 * EmblemModel, so a new field travels through the parcel without any parcel code.
 */
package co.valmera.app.data.model.wellenia.Fixed

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.wellenia.EmblemModel
import com.google.gson.Gson

class FixedModel() : Parcelable {
    var heading: String? = null
    var imageUrl: String? = null
    var bgColor: String? = null
    var emblem: EmblemModel? = null

    /**
     * The whole object goes in as a single string, so createFromParcel must read back exactly one
     * string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so that Android finds the static Parcelable creator field it
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<FixedModel> {
        override fun createFromParcel(parcel: Parcel): FixedModel =
            Gson().fromJson(parcel.readString(), FixedModel::class.java)

        override fun newArray(size: Int): Array<FixedModel?> = arrayOfNulls(size)
    }
}
