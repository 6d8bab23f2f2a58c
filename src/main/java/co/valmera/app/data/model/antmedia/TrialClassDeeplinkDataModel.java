/*
 * Holds one nullable course id, read and written through a plain getter and setter.
 */
package co.valmera.app.data.model.antmedia;

public class TrialClassDeeplinkDataModel {

    private Integer courseId;

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }
}
