/*
 * A UserLoginDetails subtype that adds a parent id and a list of children held as UserBaseModel
 * entries. Both fields start null, and getChildren returns the stored list itself, so edits to it
 * show in this object.
 */
package co.valmera.app.data.model.login_signup_otp;

import co.valmera.app.data.model.base.UserBaseModel;
import java.util.ArrayList;

public class ParentLoginDetails extends UserLoginDetails {

    private Integer parentId;
    private ArrayList<UserBaseModel> children;

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public ArrayList<UserBaseModel> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<UserBaseModel> children) {
        this.children = children;
    }
}
