/*
 * Holds a test's ids, names, type codes, start and end times, attempt fields and date-type code,
 * and parcels them. Every field is boxed or a string and is written with writeValue or
 * writeString, so nulls survive a round trip. The Parcel constructor and writeToParcel must list
 * the ten fields in the same order, or values land in the wrong fields.
 */
package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/** A test given to a batch: its kind, its times, and the attempts left to the student. */
public class TestBaseModel implements Parcelable {

    /** Where the test stands in time; the server sends the ordinal. */
    public enum TestDateType { Completed, UpComing, OnGoing }

    private Integer batchTestId;
    private String testName;
    private String tutorName;
    private Integer testType;
    private Integer onlineTestType;
    /**
     * Start and end times stay as text; nothing here parses or compares them.
     */
    private String startTime;
    private String endTime;
    private Long numberOfAttempts;
    private Integer isAttempted;
    /**
     * Kept raw: 0, 1 and 2 match Completed, UpComing and OnGoing by ordinal, so reordering the
     * enum changes what stored values mean. Null, or any other number, matches none of them.
     */
    private Integer testDateType;

    public TestBaseModel() {
    }

    /**
     * Reads in the order writeToParcel writes: batchTestId, testName, tutorName, testType,
     * onlineTestType, startTime, endTime, numberOfAttempts, isAttempted, testDateType.
     */
    protected TestBaseModel(Parcel in) {
        batchTestId = (Integer) in.readValue(Integer.class.getClassLoader());
        testName = in.readString();
        tutorName = in.readString();
        testType = (Integer) in.readValue(Integer.class.getClassLoader());
        onlineTestType = (Integer) in.readValue(Integer.class.getClassLoader());
        startTime = in.readString();
        endTime = in.readString();
        // readValue returns the Long that writeValue stored, so the cast holds, and a null count
        // stays null rather than becoming 0.
        numberOfAttempts = (Long) in.readValue(Long.class.getClassLoader());
        isAttempted = (Integer) in.readValue(Integer.class.getClassLoader());
        testDateType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android rebuilds parcelled instances through this static CREATOR; newArray only allocates an
     * empty array.
     */
    public static final Creator<TestBaseModel> CREATOR = new Creator<TestBaseModel>() {
        @Override
        public TestBaseModel createFromParcel(Parcel in) {
            return new TestBaseModel(in);
        }

        @Override
        public TestBaseModel[] newArray(int size) {
            return new TestBaseModel[size];
        }
    };

    /**
     * writeValue tags each boxed value with its type, which lets the constructor's readValue casts
     * succeed and return null for null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(batchTestId);
        dest.writeString(testName);
        dest.writeString(tutorName);
        dest.writeValue(testType);
        dest.writeValue(onlineTestType);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeValue(numberOfAttempts);
        dest.writeValue(isAttempted);
        dest.writeValue(testDateType);
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getBatchTestId() {
        return batchTestId;
    }

    public void setBatchTestId(Integer batchTestId) {
        this.batchTestId = batchTestId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTutorName() {
        return tutorName;
    }

    public void setTutorName(String tutorName) {
        this.tutorName = tutorName;
    }

    public Integer getTestType() {
        return testType;
    }

    public void setTestType(Integer testType) {
        this.testType = testType;
    }

    public Integer getOnlineTestType() {
        return onlineTestType;
    }

    public void setOnlineTestType(Integer onlineTestType) {
        this.onlineTestType = onlineTestType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Long getNumberOfAttempts() {
        return numberOfAttempts;
    }

    public void setNumberOfAttempts(Long numberOfAttempts) {
        this.numberOfAttempts = numberOfAttempts;
    }

    public Integer getIsAttempted() {
        return isAttempted;
    }

    public void setIsAttempted(Integer isAttempted) {
        this.isAttempted = isAttempted;
    }

    public Integer getTestDateType() {
        return testDateType;
    }

    public void setTestDateType(Integer testDateType) {
        this.testDateType = testDateType;
    }
}
