package co.valmera.app.data.model.videostore.overview;

public class GetOverviewModel {

    public static class States {

        private String key;
        private String name;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class OverViewModel {
        public OverViewCourseModel overViewCourseModel;
    }

    public static class OverViewCourseModel {
        public Details details;
        public MetaData metadata;
        public PriceDetails priceDetails;
        public Resources resources;
        public CreatedBy createdBy;
        public String alert;
        public java.util.ArrayList<States> states;
    }

    public static class Details {
        public String name;
        public String description;
        public String thumbnail;
        public String shareUrl;
        public String shareStatus;
        public String courseExpiresAt;
        public String duration;
        public String tncUrl;
        public Integer isAvailableOnWeb;
    }

    public static class MetaData {
        public Integer id;
        public Integer isLiked;
        public Integer hasCoupon;
        public Integer hasViewed;
        public Integer showSignUp;
        public Integer canEditPermissions;
        public Integer canPublishCourse;
        public Integer isPublished;
        public Integer isPurchased;
        public Integer isPriceEditable;
        public Integer isResellerUpdated;
        public Integer toShowShareObjects;
        public Integer isRecommendedCourseAvailable;
        public Integer isPhysicalDeliveryEnabled;
        public String recommendMessage;
        public String recommendTitle;
        public Float maxDiscount;
    }

    public static class PriceDetails {
        public Float coursePrice;
        public Float discount;
        public Float handlingCharges;
        public float totalPayableAmount;
        public long totalAmount;
        public Integer isPriceDetails;
        public Integer isPreview;
        public String tncUrl;
    }

    public static class Resources {
        public Integer videos;
        public Integer files;
        public Integer tests;
    }

    public static class CreatedBy {
        public String name;
        public String institute;
        public String phoneNumber;
    }
}
