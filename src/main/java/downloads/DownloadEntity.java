/*
 * A plain mutable record with no behaviour: fourteen fields come from the constructor, and the
 * other seventeen are filled, if at all, only through setters. Every getter returns its field
 * exactly as stored, and every setter overwrites it without validation, conversion or
 * notification. Primitive fields read as 0 until set, while boxed and String fields read as null.
 * Callers therefore need to handle each getter according to its declared type.
 */
package downloads;

/**
 * A video or document queued for download (or downloaded) for offline viewing, with its place in
 * its course, its viewing limits and its progress.
 */
public class DownloadEntity {

    private String id;
    private String name;
    private String description;
    /**
     * Kept separate from downloadStatus; nothing in this class links or syncs the two ints.
     */
    private int status;
    private String type;
    private String url;
    private int folderId;
    private String vidKey;
    /**
     * Boxed Long, so a null passed to the constructor stays null.
     */
    private Long duration;
    private String courseName;
    private String expiryDate;
    private int downloadStatus;
    /**
     * Primitive long; no value is generated here, and it holds whatever the caller passes.
     */
    private long createdAt;
    /**
     * Nullable Integer, unlike the int folderId.
     */
    private Integer originalCourseId;
    private String host;
    /**
     * Null until setLastSeek runs; it is never derived from the String playback or resume
     * positions.
     */
    private Long lastSeek;
    /**
     * An int defaulting to 0, while videoMaxCount is a nullable Integer, so "unset" reads as 0
     * here but as null there.
     */
    private int videoCountAvailable;
    /**
     * Boxed and null until set, like videoMaxDuration.
     */
    private Long videoDurationAvailable;
    private Long videoMaxDuration;
    private Integer videoMaxCount;
    /**
     * Flag held as an int, 0 until set; this class gives no meaning to any value.
     */
    private int isVideoCountLimitApplicable;
    private int isVideoDurationLimitApplicable;
    /**
     * Boxed, unlike the two int flags above, so never-set (null) is distinct from 0.
     */
    private Integer isSecuredDownload;
    /**
     * Any int is stored; nothing here clamps it to a range.
     */
    private int downloadProgress;
    private long fileSize;
    /**
     * These four positions and durations are Strings, null until set; nothing here parses or
     * checks them.
     */
    private String playbackPosition;
    private String watchedDuration;
    private String resumePosition;
    private String totalDuration;
    /**
     * Separate from id; neither setter touches the other.
     */
    private String documentId;
    /**
     * Nullable Integer flag, null unless setAllowOutsidePdfDownload is called.
     */
    private Integer allowOutsidePdfDownload;

    /**
     * Copies its fourteen arguments as given, with no null checks; every field not listed here
     * keeps its Java default.
     */
    public DownloadEntity(String id, String name, String description, int status, String type, String url, int folderId, String vidKey, Long duration, String courseName, String expiryDate, int downloadStatus, long createdAt, Integer originalCourseId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.status = status;
        this.type = type;
        this.url = url;
        this.folderId = folderId;
        this.vidKey = vidKey;
        this.duration = duration;
        this.courseName = courseName;
        this.expiryDate = expiryDate;
        this.downloadStatus = downloadStatus;
        this.createdAt = createdAt;
        this.originalCourseId = originalCourseId;
    }

    public String getId() {
        return id;
    }

    /**
     * Accepts any id, including null or one already used by another entity.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getVidKey() {
        return vidKey;
    }

    public void setVidKey(String vidKey) {
        this.vidKey = vidKey;
    }

    /**
     * May return null; assigning the result to a primitive long unboxes it and throws
     * NullPointerException on null.
     */
    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getOriginalCourseId() {
        return originalCourseId;
    }

    public void setOriginalCourseId(Integer originalCourseId) {
        this.originalCourseId = originalCourseId;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Long getLastSeek() {
        return lastSeek;
    }

    public void setLastSeek(Long lastSeek) {
        this.lastSeek = lastSeek;
    }

    /**
     * Returns 0 both when never set and when set to 0, so the two cases cannot be told apart.
     */
    public int getVideoCountAvailable() {
        return videoCountAvailable;
    }

    public void setVideoCountAvailable(int videoCountAvailable) {
        this.videoCountAvailable = videoCountAvailable;
    }

    public Long getVideoDurationAvailable() {
        return videoDurationAvailable;
    }

    public void setVideoDurationAvailable(Long videoDurationAvailable) {
        this.videoDurationAvailable = videoDurationAvailable;
    }

    public Long getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public void setVideoMaxDuration(Long videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }

    /**
     * Null until set; comparing it with == against an int unboxes it, so null-check it first.
     */
    public Integer getVideoMaxCount() {
        return videoMaxCount;
    }

    public void setVideoMaxCount(Integer videoMaxCount) {
        this.videoMaxCount = videoMaxCount;
    }

    public int getIsVideoCountLimitApplicable() {
        return isVideoCountLimitApplicable;
    }

    public void setIsVideoCountLimitApplicable(int isVideoCountLimitApplicable) {
        this.isVideoCountLimitApplicable = isVideoCountLimitApplicable;
    }

    public int getIsVideoDurationLimitApplicable() {
        return isVideoDurationLimitApplicable;
    }

    public void setIsVideoDurationLimitApplicable(int isVideoDurationLimitApplicable) {
        this.isVideoDurationLimitApplicable = isVideoDurationLimitApplicable;
    }

    /**
     * Null means never set; any int comparison unboxes it and throws on null.
     */
    public Integer getIsSecuredDownload() {
        return isSecuredDownload;
    }

    public void setIsSecuredDownload(Integer isSecuredDownload) {
        this.isSecuredDownload = isSecuredDownload;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getPlaybackPosition() {
        return playbackPosition;
    }

    public void setPlaybackPosition(String playbackPosition) {
        this.playbackPosition = playbackPosition;
    }

    public String getWatchedDuration() {
        return watchedDuration;
    }

    public void setWatchedDuration(String watchedDuration) {
        this.watchedDuration = watchedDuration;
    }

    public String getResumePosition() {
        return resumePosition;
    }

    public void setResumePosition(String resumePosition) {
        this.resumePosition = resumePosition;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public Integer getAllowOutsidePdfDownload() {
        return allowOutsidePdfDownload;
    }

    public void setAllowOutsidePdfDownload(Integer allowOutsidePdfDownload) {
        this.allowOutsidePdfDownload = allowOutsidePdfDownload;
    }
}
