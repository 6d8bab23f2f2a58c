/*
 * Maps a course overview response: data holds an OverViewModel, which holds one
 * OverViewCourseModel gathering every section of the page, from details, metadata and prices to
 * instalments, shipment, live cards, free content, video limits, sampling and guest coupon
 * pricing. States is the only nested type with getters and setters; every other one exposes public
 * fields and has no logic. Any reference may be null, so readers must check each level before use.
 */
package co.valmera.app.data.model.videostore.overview;

public class GetOverviewModel {

    /**
     * Pairs a key with a name, read and written through getters and setters.
     */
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
        /**
         * The single wrapper level between data and the course overview content; it may be null.
         */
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
        public Installments installments;
        public Integer multipleValiditySelected;
        public PhysicalShipment physicalShipment;
        /**
         * Kept as a raw Gson JsonObject, so its keys are read dynamically rather than through
         * typed fields.
         */
        public com.google.gson.JsonObject socialLinks;
        public PaymentSummary paymentSummary;
        public java.util.ArrayList<Category> categories;
        /**
         * Reuses the course package's CourseFooterModel list for the overview's cards.
         */
        public java.util.ArrayList<co.valmera.app.data.model.videostore.course.CourseFooterModel> cardData;
        public CysaNixClasses cysaNixClasses;
        public CoownerMeta coownerMeta;
        public java.util.ArrayList<co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel> coownerList;
        public Likes likes;
        /**
         * label, samplingLabel and importInfo all use TextLabel, whose fields start as empty
         * strings rather than null.
         */
        public TextLabel label;
        public TextLabel samplingLabel;
        public TextLabel importInfo;
        public UserShipmentAddress userShipmentAddress;
        public CertificateDetail certificateDetail;
        /**
         * The three live cards reuse BatchDetailsModel.LiveCard, and each can be null
         * independently.
         */
        public co.valmera.app.data.model.batch.overview.BatchDetailsModel.LiveCard goLiveCard;
        public co.valmera.app.data.model.batch.overview.BatchDetailsModel.LiveCard liveCard;
        public co.valmera.app.data.model.batch.overview.BatchDetailsModel.LiveCard zoomLiveCard;
        public co.valmera.app.data.model.base.UserBaseModel chatUser;
        public java.util.ArrayList<co.valmera.app.data.model.videostore.content.ContentBaseModel> freeContent;
        public EndSessionCard endSessionCard;
        public VideoRestrictionModel videoRestrictionModel;
        public VideoDisclaimerModel videoDisclaimerModel;
        public SamplingData samplingData;
        /**
         * Reuses CourseCouponsModel.Data, the same label-plus-coupons shape as the coupons
         * response.
         */
        public CourseCouponsModel.Data priceDetailsForGuest;
        /**
         * Reuses MultipleValidityModel from the course package for the validity options.
         */
        public java.util.ArrayList<co.valmera.app.data.model.videostore.course.MultipleValidityModel> multipleValidity;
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
        /**
         * An Integer flag, not a Boolean, so null is possible alongside its values.
         */
        public Integer isAvailableOnWeb;
    }

    public static class MetaData {
        /**
         * Every field in MetaData is a boxed Integer or Float or a reference, so each may be null;
         * unboxing a null flag throws NullPointerException.
         */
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
        /**
         * Nullable here, while OptimumCouponModel.maxDiscount is a non-null Float defaulting to
         * 0f.
         */
        public Float maxDiscount;
        /**
         * Refers to the BundleData type nested below, which lists bundled courses as
         * CourseBaseModel.
         */
        public BundleData bundleData;
        public Integer isFeatured;
        public Integer isOwn;
        public Integer isReselling;
        public Float price;
    }

    public static class PriceDetails {
        public Float coursePrice;
        public Float discount;
        public Float handlingCharges;
        /**
         * Primitive float and long, so these two read as 0 when never set, unlike the nullable
         * Float fields above them.
         */
        public float totalPayableAmount;
        public long totalAmount;
        public Integer isPriceDetails;
        public Integer isPreview;
        public String tncUrl;
        /**
         * ResalePricingModel and PriceBreakupModel are neither imported nor qualified, so they
         * resolve in this package; moving the file breaks them.
         */
        public ResalePricingModel resalePricing;
        public PriceBreakupModel priceBreakup;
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
        public java.util.ArrayList<String> sharedPermissions;
    }

    public static class Installments {
        public Integer purchasedViaInstallment;
        public Long purchaseAmount;
        public String stateOfPurchase;
        /**
         * InstallmentEmblem and InstallmentsData have identical fields but remain separate types,
         * so a change to one does not reach the other.
         */
        public InstallmentEmblem installmentEmblem;
        public InstallmentsData installmentData;
        public InstallmentPaymentData installmentPaymentData;
        public PaidInstallmentSummary paidInstallmentSummary;
    }

    public static class InstallmentEmblem {
        public String icon;
        public String arrowIcon;
        public String heading;
        public String text;
        public co.valmera.app.data.model.common.deeplink.DeeplinkModel deeplink;
    }

    public static class InstallmentsData {
        public String icon;
        public String arrowIcon;
        public String heading;
        public String text;
        public co.valmera.app.data.model.common.deeplink.DeeplinkModel deeplink;
    }

    public static class InstallmentPaymentData {
        public String purchaseText;
        public Long purchaseAmount;
    }

    public static class PaidInstallmentSummary {
        /**
         * Rows of key and coloured value, shown alongside a separate button model.
         */
        public java.util.ArrayList<KeyValue> info;
        public ButtonModel buttonModel;
    }

    public static class KeyValue {
        public String key;
        /**
         * The value is a ColoredText, so each row carries its own colour string.
         */
        public ColoredText value;
    }

    public static class ColoredText {
        public String text;
        public String color;
    }

    public static class ButtonModel {
        public String text;
        public co.valmera.app.data.model.common.deeplink.DeeplinkModel deeplink;
    }

    public static class PhysicalShipment {
        /**
         * Two similarly named delivery flags are both kept; each maps its own key and may be null
         * on its own.
         */
        public Integer physicalDeliveryEnabled;
        public Integer isPhysicalDeliveryEnabled;
        public String icon;
        public String text;
        /**
         * Delivery days are a string, not a number, so they cannot be used in arithmetic directly.
         */
        public String tentativeDeliveryDays;
    }

    public static class PaymentSummary {
        public String receiptUrl;
        public String receiptDate;
        public String amount;
    }

    public static class Category {
        public String name;
        /**
         * Recursive: a category holds subcategories of the same type, so walking the tree needs a
         * null check at each level.
         */
        public java.util.ArrayList<Category> subCat;
    }

    public static class CysaNixClasses {
        public String text;
        public String subText;
        public Integer isViewAllEnabled;
        /**
         * The list field repeats the enclosing field's name cysaNixClasses and holds CysaNixModel
         * items.
         */
        public java.util.ArrayList<co.valmera.app.data.model.videostore.overview.live.CysaNixModel> cysaNixClasses;
    }

    public static class CoownerMeta {
        public String header;
        /**
         * A boxed Boolean, the only Boolean flag in this file; it may be null.
         */
        public Boolean isNew;
    }

    public static class Likes {
        public String icon;
        public String value;
    }

    public static class TextLabel {
        /**
         * Empty-string defaults mean a TextLabel built without values has no null fields unless a
         * null is assigned.
         */
        public String text = "";
        public String txtColor = "";
        public String bgColor = "";
    }

    public static class UserShipmentAddress {
        public String phoneNumber;
        public String address;
        public Integer deliveryAddressId;
    }

    public static class CertificateDetail {
        public String icon;
        public String text;
        public String subText;
        public String nextIcon;
        public co.valmera.app.data.model.common.deeplink.DeeplinkModel deeplink;
    }

    public static class EndSessionCard {
        public String title;
        public String courseName;
        public String courseImageUrl;
        public String buttonText;
        public String handlingChargesText;
        public String text;
        /**
         * Price and discount are nullable Floats, unlike the primitive totals in PriceDetails.
         */
        public Float price;
        public Float discount;
        public BottomDrawerFooter bottomDrawerFooter;
    }

    public static class BottomDrawerFooter {
        public String icon;
        public String heading;
        public String subHeading;
        /**
         * EndSessionCard links to BottomDrawerFooter and then to FooterEmblem; each link may be
         * null.
         */
        public FooterEmblem emblem;
    }

    public static class FooterEmblem {
        public String text;
        public String txtColor;
    }

    public static class VideoRestrictionModel {
        public Integer isWebVideoAllowed;
        public Integer isVideoRestricted;
        /**
         * Declared as List, not ArrayList like the other string lists in this file.
         */
        public java.util.List<String> restrictionTexts;
    }

    /**
     * Used by both fields of VideoDisclaimerModel: a subheading with its lines of text.
     */
    public static class OverviewRestrictionInfoModel {
        public String subHeading;
        public java.util.ArrayList<String> textList;
    }

    public static class VideoDisclaimerModel {
        public OverviewRestrictionInfoModel restrictionViewsModel;
        public OverviewRestrictionInfoModel restrictionDurationModel;
    }

    public static class SamplingData {
        public Integer isEnabled;
        public Integer showHint;
        public String hintText;
    }

    public static class BundleData {
        public Integer bundleId;
        public java.util.ArrayList<co.valmera.app.data.model.videostore.course.CourseBaseModel> bundles;
    }

    /**
     * Every other nested type here is reached from this field through overViewCourseModel.
     */
    public OverViewModel data;
}
