/*
 * Models one section of the profile info screen and implements Parcelable so the whole section,
 * with its rows and footer, can be written to a Parcel and rebuilt. The Parcel constructor and
 * writeToParcel must list fields in the same order; rows are parcelled through
 * InfoItemModel.CREATOR and the footer through SectionFooterData's own parcelling.
 */
package co.valmera.app.data.model.studentprofile.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A profile info section: its rows, whether it can be edited, its footer, and whether it is open. */
public class InfoAdapterModel implements Parcelable {
    private int sectionId;
    private String sectionName;
    /**
     * Boxed so that null, meaning no value, survives parcelling through writeValue and readValue.
     */
    private Integer isEditable;
    private ArrayList<InfoItemModel> subSections;
    private SectionFooterData sectionFooter;
    /**
     * transient keeps this open/closed flag out of Java serialization and out of Gson's default
     * field handling, yet it is still written to the Parcel below.
     */
    private transient boolean isExpended;

    public InfoAdapterModel() {
    }

    protected InfoAdapterModel(Parcel in) {
        sectionId = in.readInt();
        sectionName = in.readString();
        isEditable = (Integer) in.readValue(Integer.class.getClassLoader());
        subSections = in.createTypedArrayList(InfoItemModel.CREATOR);
        // readParcelable needs the footer class's loader; a null footer written by writeParcelable
        // reads back as null.
        sectionFooter = in.readParcelable(SectionFooterData.class.getClassLoader());
        // Stored as 1 or 0 through writeInt; any value other than 1 reads back as closed.
        isExpended = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sectionId);
        dest.writeString(sectionName);
        dest.writeValue(isEditable);
        dest.writeTypedList(subSections);
        dest.writeParcelable(sectionFooter, flags);
        dest.writeInt(isExpended ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InfoAdapterModel> CREATOR = new Creator<InfoAdapterModel>() {
        @Override
        public InfoAdapterModel createFromParcel(Parcel in) {
            return new InfoAdapterModel(in);
        }

        @Override
        public InfoAdapterModel[] newArray(int size) {
            return new InfoAdapterModel[size];
        }
    };

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public Integer getIsEditable() {
        return isEditable;
    }

    public ArrayList<InfoItemModel> getSubSections() {
        return subSections;
    }

    public SectionFooterData getSectionFooter() {
        return sectionFooter;
    }

    public boolean isExpended() {
        return isExpended;
    }

    /**
     * The only setter here, so callers can open or close the section in place.
     */
    public void setExpended(boolean expended) {
        isExpended = expended;
    }
}
