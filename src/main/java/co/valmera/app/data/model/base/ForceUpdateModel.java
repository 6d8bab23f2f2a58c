/*
 * Nests a ForceUpdate under forceUpdate. It holds two Integer flags, isForceUpdate and
 * isFlexibleUpdate, and three strings: latestVersion, apkUrl and message. Every field is nullable,
 * with no defaults, checks or derived values, so callers decide what each flag value means.
 */
package co.valmera.app.data.model.base;

public class ForceUpdateModel {

    private ForceUpdate forceUpdate;

    public ForceUpdate getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(ForceUpdate forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * Static, so a ForceUpdate can be built or deserialized without an enclosing ForceUpdateModel.
     */
    public static class ForceUpdate {

        /**
         * Boxed Integers: either flag may be null, and any number may arrive.
         */
        private Integer isForceUpdate;
        private Integer isFlexibleUpdate;
        private String latestVersion;
        private String apkUrl;
        private String message;

        public Integer getIsForceUpdate() {
            return isForceUpdate;
        }

        public void setIsForceUpdate(Integer isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }

        public Integer getIsFlexibleUpdate() {
            return isFlexibleUpdate;
        }

        public void setIsFlexibleUpdate(Integer isFlexibleUpdate) {
            this.isFlexibleUpdate = isFlexibleUpdate;
        }

        public String getLatestVersion() {
            return latestVersion;
        }

        public void setLatestVersion(String latestVersion) {
            this.latestVersion = latestVersion;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
