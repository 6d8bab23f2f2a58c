/*
 * Holds a user's profile fields as a plain bean with a getter and a setter for each. Every field
 * is an Integer or String reference, so each starts null and its getter returns null until a
 * setter or a field-level reader fills it. Callers must check id, type and isSubAdmin for null
 * before unboxing them to int.
 */
package co.valmera.app.data.model.base;

public class UserBaseModel {

    private Integer id;
    private String name;
    private String email;
    private String mobile;
    private String dob;
    private String bio;
    private String imageUrl;
    private Integer type;
    /**
     * Kept as an Integer, not a boolean, so a flag test compares numbers and has to treat null as
     * never set.
     */
    private Integer isSubAdmin;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIsSubAdmin() {
        return isSubAdmin;
    }

    public void setIsSubAdmin(Integer isSubAdmin) {
        this.isSubAdmin = isSubAdmin;
    }
}
