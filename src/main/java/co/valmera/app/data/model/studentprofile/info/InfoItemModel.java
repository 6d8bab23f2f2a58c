/*
 * Models one row of a profile info section, holding a key, labels, up to two values, a type, an
 * icon link and three nullable integer flags. It is Parcelable so rows can travel inside
 * InfoAdapterModel's typed list, and the Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Only the value can be changed after construction, through setValue.
 */
package co.valmera.app.data.model.studentprofile.info;

import android.os.Parcel;
import android.os.Parcelable;

/** One row of a profile info section: a field (name, e-mail, a parent, a document...) and its value. */
public class InfoItemModel implements Parcelable {
    private int id;
    private String key;
    private String subSectionName;
    private String value;
    private String value2;
    private String type;
    private String iconUrl;
    /**
     * Boxed Integers let null survive parcelling; they are written with writeValue and read back
     * with readValue.
     */
    private Integer parentId;
    private Integer signedUp;
    private Integer isValueEditable;

    public InfoItemModel() {
    }

    /**
     * Field order here is the wire format: moving one read without the matching write shifts every
     * later field.
     */
    protected InfoItemModel(Parcel in) {
        id = in.readInt();
        key = in.readString();
        subSectionName = in.readString();
        value = in.readString();
        value2 = in.readString();
        type = in.readString();
        iconUrl = in.readString();
        parentId = (Integer) in.readValue(Integer.class.getClassLoader());
        signedUp = (Integer) in.readValue(Integer.class.getClassLoader());
        isValueEditable = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(key);
        dest.writeString(subSectionName);
        dest.writeString(value);
        dest.writeString(value2);
        dest.writeString(type);
        dest.writeString(iconUrl);
        dest.writeValue(parentId);
        dest.writeValue(signedUp);
        dest.writeValue(isValueEditable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InfoItemModel> CREATOR = new Creator<InfoItemModel>() {
        @Override
        public InfoItemModel createFromParcel(Parcel in) {
            return new InfoItemModel(in);
        }

        @Override
        public InfoItemModel[] newArray(int size) {
            return new InfoItemModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getSubSectionName() {
        return subSectionName;
    }

    public String getValue() {
        return value;
    }

    /**
     * The sole mutator, so an edited value can be kept on the same row object without rebuilding
     * it.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getValue2() {
        return value2;
    }

    public String getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getParentId() {
        return parentId;
    }

    public Integer getSignedUp() {
        return signedUp;
    }

    /**
     * Named like a boolean check but returns the stored nullable Integer, so callers must handle
     * null.
     */
    public Integer isValueEditable() {
        return isValueEditable;
    }
}
