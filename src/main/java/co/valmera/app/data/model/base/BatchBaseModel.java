/*
 * Carries a batch's code, id, name, subject list and created date, and parcels them so the object
 * can be put in an Intent or Bundle. The parcel constructor must read exactly what writeToParcel
 * writes, in the same order: batchCode, id, name, the subject count, each subject's id and name,
 * then createdDate.
 */
package co.valmera.app.data.model.base;

public class BatchBaseModel implements android.os.Parcelable {

    private String batchCode;

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    private Integer id;
    private String name;
    private java.util.ArrayList<NameId> subjects;
    private String createdDate;

    public BatchBaseModel() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.ArrayList<NameId> getSubjects() {
        return subjects;
    }

    public void setSubjects(java.util.ArrayList<NameId> subjects) {
        this.subjects = subjects;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    protected BatchBaseModel(android.os.Parcel in) {
        batchCode = in.readString();
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        // A count of -1 marks a null list, which stays null; a count of 0 gives an empty list.
        int count = in.readInt();
        if (count >= 0) {
            subjects = new java.util.ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Selection is not parcelled, so each rebuilt NameId comes back unselected.
                NameId subject = new NameId();
                subject.setId(in.readInt());
                subject.setName(in.readString());
                subjects.add(subject);
            }
        }
        createdDate = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(batchCode);
        // writeValue, paired with readValue, keeps a null id distinct from 0.
        dest.writeValue(id);
        dest.writeString(name);
        // Subjects (3, Math) and (5, Physics) write 2, 3, Math, 5, Physics.
        dest.writeInt(subjects == null ? -1 : subjects.size());
        if (subjects != null) {
            for (NameId subject : subjects) {
                dest.writeInt(subject.getId());
                dest.writeString(subject.getName());
            }
        }
        dest.writeString(createdDate);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild the object from a parcel.
     */
    public static final Creator<BatchBaseModel> CREATOR = new Creator<BatchBaseModel>() {
        @Override
        public BatchBaseModel createFromParcel(android.os.Parcel in) {
            return new BatchBaseModel(in);
        }

        @Override
        public BatchBaseModel[] newArray(int size) {
            return new BatchBaseModel[size];
        }
    };
}
