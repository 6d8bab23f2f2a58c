/*
 * Wraps one nullable Integer flag in a nested OrgSettingsData, and getData() can return null. The
 * getter isInternational() returns an Integer, not a boolean, so a null result must be handled
 * before unboxing.
 */
package co.valmera.app.data.model.splash;

public class OrgSettingsResponse {

    private OrgSettingsData data;

    public OrgSettingsData getData() {
        return data;
    }

    public void setData(OrgSettingsData data) {
        this.data = data;
    }

    public static class OrgSettingsData {

        private Integer isInternational;

        public Integer isInternational() {
            return isInternational;
        }

        public void setInternational(Integer isInternational) {
            this.isInternational = isInternational;
        }
    }
}
