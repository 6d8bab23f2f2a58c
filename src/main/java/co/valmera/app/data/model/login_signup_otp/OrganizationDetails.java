/*
 * A bean of an organization's settings: its name, country code, id, toolbar items, app-sharing
 * entries and several integer flags. The flags are boxed Integers, so each can be null as well as
 * hold a number. UserLoginDetails.parseIsNotificationEnabled and parseIsVoiceNotesEnabled read two
 * of them, and each turns null, or a null OrganizationDetails, into the YesNo NO value.
 */
package co.valmera.app.data.model.login_signup_otp;

import co.valmera.app.ui.common.appSharability.data.AppSharingData;

import co.valmera.app.data.model.base.ToolbarItem;

import java.util.ArrayList;

public class OrganizationDetails {

    private String orgName;
    private String countryISO;
    /**
     * Kept as an Integer rather than a boolean. The setter stores any number it is given and does
     * no range check, and unboxing a null value throws.
     */
    private Integer isInternational;
    private Integer toShowCategorySelection;
    /**
     * getToolbarItems returns this stored list itself, not a copy, so changes made through it
     * change this object.
     */
    private ArrayList<ToolbarItem> toolbarItems;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCountryISO() {
        return countryISO;
    }

    public void setCountryISO(String countryISO) {
        this.countryISO = countryISO;
    }

    public Integer getIsInternational() {
        return isInternational;
    }

    public void setIsInternational(Integer isInternational) {
        this.isInternational = isInternational;
    }

    public Integer getToShowCategorySelection() {
        return toShowCategorySelection;
    }

    public void setToShowCategorySelection(Integer toShowCategorySelection) {
        this.toShowCategorySelection = toShowCategorySelection;
    }

    public ArrayList<ToolbarItem> getToolbarItems() {
        return toolbarItems;
    }

    public void setToolbarItems(ArrayList<ToolbarItem> toolbarItems) {
        this.toolbarItems = toolbarItems;
    }

    private ArrayList<AppSharingData> appSharingDataList;
    /**
     * UserLoginDetails.parseIsNotificationEnabled passes any non-null value through unchanged, so
     * 1 stays 1, and it maps null to NO.
     */
    private Integer isNotificationEnabled;
    /**
     * parseIsVoiceNotesEnabled reads this field the same way: null becomes NO and any other value
     * is returned as it is.
     */
    private Integer isVoiceNotesEnabled;

    public ArrayList<AppSharingData> getAppSharingDataList() {
        return appSharingDataList;
    }

    public void setAppSharingDataList(ArrayList<AppSharingData> appSharingDataList) {
        this.appSharingDataList = appSharingDataList;
    }

    public Integer getIsNotificationEnabled() {
        return isNotificationEnabled;
    }

    public void setIsNotificationEnabled(Integer isNotificationEnabled) {
        this.isNotificationEnabled = isNotificationEnabled;
    }

    public Integer getIsVoiceNotesEnabled() {
        return isVoiceNotesEnabled;
    }

    public void setIsVoiceNotesEnabled(Integer isVoiceNotesEnabled) {
        this.isVoiceNotesEnabled = isVoiceNotesEnabled;
    }

    private Integer orgId;

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    private Integer buildType;

    public Integer getBuildType() {
        return buildType;
    }

    public void setBuildType(Integer buildType) {
        this.buildType = buildType;
    }

    /**
     * Has a getter and no setter, so no method of this class ever assigns it.
     */
    private Integer isWatermarkImg;

    public Integer getIsWatermarkImg() {
        return isWatermarkImg;
    }
}
