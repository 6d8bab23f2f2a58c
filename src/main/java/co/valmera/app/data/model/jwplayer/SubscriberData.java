/*
 * A mutable bean holding course and content ids, the content, activity and source type strings, a
 * duration and a last seek value. Every field is a boxed type, so each one starts null and stays
 * null until its setter runs. A reader must null-check the Integer and Long getters before
 * unboxing.
 */
package co.valmera.app.data.model.jwplayer;

public class SubscriberData {

    private Integer courseId;
    private Integer contentId;
    private String contentType;
    private String activityType;
    private String sourceType;
    /**
     * This is Long rather than long, so an unset duration reads as null instead of 0, and a caller
     * can tell "never set" apart from zero.
     */
    private Long duration;
    private Long lastSeek;

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getLastSeek() {
        return lastSeek;
    }

    public void setLastSeek(Long lastSeek) {
        this.lastSeek = lastSeek;
    }
}
