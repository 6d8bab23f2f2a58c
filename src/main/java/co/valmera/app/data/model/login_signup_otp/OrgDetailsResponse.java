/*
 * Wraps organization details two steps deep. The response holds an OrgDetailsData, which in turn
 * holds an OrganizationDetails.
 */
package co.valmera.app.data.model.login_signup_otp;

public class OrgDetailsResponse {

    private OrgDetailsData orgDetailsData;

    public OrgDetailsData getOrgDetailsData() {
        return orgDetailsData;
    }

    public void setOrgDetailsData(OrgDetailsData orgDetailsData) {
        this.orgDetailsData = orgDetailsData;
    }

    /**
     * Either link can be null, so check getOrgDetailsData() and then getOrganizationDetails()
     * before use. This class is static and nested, so it is built without an outer instance.
     */
    public static class OrgDetailsData {

        private OrganizationDetails organizationDetails;

        public OrganizationDetails getOrganizationDetails() {
            return organizationDetails;
        }

        public void setOrganizationDetails(OrganizationDetails organizationDetails) {
            this.organizationDetails = organizationDetails;
        }
    }
}
