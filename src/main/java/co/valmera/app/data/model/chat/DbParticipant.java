/*
 * Carries a chat participant between Android components inside a Parcel. writeToParcel writes the
 * three fields and the protected Parcel constructor reads them back in the same order. CREATOR
 * gives the framework a way to call that constructor. The public no-argument constructor leaves
 * every field null for the setters to fill.
 */
package co.valmera.app.data.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

/** A chat participant: name, user id and picture. */
public class DbParticipant implements Parcelable {
    private String name;
    private Integer userId;
    private String imageUrl;

    public DbParticipant() {
    }

    /**
     * Reads name, userId and imageUrl in exactly the order writeToParcel writes them. Changing one
     * order without the other would load values into the wrong fields.
     */
    protected DbParticipant(Parcel parcel) {
        name = parcel.readString();
        // userId goes through readValue and writeValue rather than readInt and writeInt, so a null
        // Integer survives the round trip.
        userId = (Integer) parcel.readValue(Integer.class.getClassLoader());
        imageUrl = parcel.readString();
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public Integer getUserId() { return userId; }

    public void setUserId(Integer userId) { this.userId = userId; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeValue(userId);
        parcel.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and a boxed number, with no special
        // objects such as file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<DbParticipant> CREATOR = new Creator<DbParticipant>() {
        @Override
        public DbParticipant createFromParcel(Parcel parcel) {
            return new DbParticipant(parcel);
        }

        @Override
        public DbParticipant[] newArray(int size) {
            return new DbParticipant[size];
        }
    };
}
