/*
 * A UserLoginDetails subtype that adds a student id and a list of parents held as UserBaseModel
 * entries. Both fields start null, and getParents returns the stored list itself, so edits to it
 * show in this object.
 */
package co.valmera.app.data.model.login_signup_otp;

import co.valmera.app.data.model.base.UserBaseModel;
import java.util.ArrayList;

public class StudentLoginDetails extends UserLoginDetails {

    private Integer studentId;
    private ArrayList<UserBaseModel> parents;

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public ArrayList<UserBaseModel> getParents() {
        return parents;
    }

    public void setParents(ArrayList<UserBaseModel> parents) {
        this.parents = parents;
    }
}
