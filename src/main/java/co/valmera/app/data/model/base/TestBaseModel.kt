package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

class TestBaseModel() : Parcelable {
    var batchTestId: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TestBaseModel> {
        override fun createFromParcel(parcel: Parcel): TestBaseModel =
            Gson().fromJson(parcel.readString(), TestBaseModel::class.java)

        override fun newArray(size: Int): Array<TestBaseModel?> = arrayOfNulls(size)
    }
}
