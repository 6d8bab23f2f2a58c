/*
 * Carries a footer's text plus its text and background colours as strings, and parcels them so the
 * footer can travel inside InfoAdapterModel.
 */
package co.valmera.app.data.model.studentprofile.info;

import android.os.Parcel;
import android.os.Parcelable;

/** A note shown under a section's last row, in its own colours. */
public class SectionFooterData implements Parcelable {
    private String text;
    /**
     * Colours are kept as raw strings; nothing here validates or parses them.
     */
    private String textColor;
    private String backgroundColor;

    public SectionFooterData() {
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; a null string comes
     * back as null.
     */
    protected SectionFooterData(Parcel in) {
        text = in.readString();
        textColor = in.readString();
        backgroundColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(textColor);
        dest.writeString(backgroundColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SectionFooterData> CREATOR = new Creator<SectionFooterData>() {
        @Override
        public SectionFooterData createFromParcel(Parcel in) {
            return new SectionFooterData(in);
        }

        @Override
        public SectionFooterData[] newArray(int size) {
            return new SectionFooterData[size];
        }
    };

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
