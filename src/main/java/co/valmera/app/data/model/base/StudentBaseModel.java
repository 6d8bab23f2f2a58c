/*
 * Adds a nullable studentId to UserBaseModel and marks the class Serializable. The id is boxed, so
 * an absent id stays null rather than 0.
 */
package co.valmera.app.data.model.base;

public class StudentBaseModel extends UserBaseModel implements java.io.Serializable {
    private Integer studentId;

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }
}
