/*
 * Holds a session id as text and a course id as a nullable Integer. Both are plain fields behind
 * getters and setters, with no checks or derived values.
 */
package co.valmera.app.data.model.antmedia;

public class TrialLiveClassData {

    private String sessionId;
    private Integer courseId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }
}
