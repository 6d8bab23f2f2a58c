/*
 * Groups the app's enums. Every enum except PlayerActionType pairs each constant with an integer
 * or string read through a getter. CardType2 also maps a server type string or a view type number
 * back to a constant, and falls back to UNKNOWN when nothing matches.
 */
package app.support;

public final class CardTypes {

    private CardTypes() {
    }

    /**
     * INVALID (-1) lets a flag be neither yes nor no. Int?.isTrue compares against YES's value of
     * 1 from this enum.
     */
    public enum YesNo {
        YES(1), NO(0), INVALID(-1);

        private final int value;

        YesNo(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Read with getType, not getValue: 0 is logged out, 1 is logged in and 2 is guest.
     */
    public enum UserLoggedInMode {
        MODE_LOGGED_OUT(0), MODE_LOGGED_IN(1), MODE_GUEST(2);

        private final int type;

        UserLoggedInMode(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The mixed-case names such as Online are the names that valueOf and name() use; the values
     * run from 1 to 5.
     */
    public enum TestType {
        Online(1), Offline(2), Practice(3), Subjective(4), TESTBOOK(5);

        private final int value;

        TestType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum OnlineTestType {
        CLP_CMS(1), TB_CMS(2);

        private final int value;

        OnlineTestType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum LiveClassType {
        AGORA(1), HMS(2);

        private final int liveClassType;

        LiveClassType(int liveClassType) {
            this.liveClassType = liveClassType;
        }

        public int getLiveClassType() {
            return liveClassType;
        }
    }

    public enum HelpVideoType {
        ADD_BATCH_MATERIAL(1);

        private final int value;

        HelpVideoType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * GUEST is 0 here, while UserLoggedInMode gives guest 2, so the two numberings can't be
     * swapped for each other.
     */
    public enum UserType {
        GUEST(0), STUDENT(1), TUTOR(2), PARENT(3);

        private final int value;

        UserType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Why a device attestation has no token, as reported to the server. */
    public enum AttestationError {
        /**
         * Each error carries a code and a fixed English message from getMessage, not a string
         * resource, so the message is the same in every locale.
         */
        PLAY_SERVICES_MISSING(1, "Google Play services is not available"),
        ERROR_CODE_7(7, "A network error occurred"),
        /**
         * OTHER_ERROR_CODES takes 0 for any failure without its own constant; only 1 and 7 have
         * their own constants.
         */
        OTHER_ERROR_CODES(0, "Attestation failed");

        private final int value;
        private final String message;

        AttestationError(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum SortBy {
        CREATED_AT("createdAt");

        private final String value;

        SortBy(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Keys of the bank details map sent with an e-mail verification. */
    public enum BankDetailKey {
        /**
         * The values are the map keys, not the constant names; for example REASON_OF_CHANGE is
         * sent as "reason".
         */
        IFSC_CODE("ifscCode"), BENEFICIARY_NAME("beneficiaryName"), ACCOUNT_NUMBER("accountNumber"),
        REASON_OF_CHANGE("reason"), RELATIONSHIP_WITH_BENEFICIARY("relationshipWithBeneficiary");

        private final String value;

        BankDetailKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ConversationType {
        DIRECT(1), BROADCAST(2);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Content kinds are numbered 1 to 4, starting with FOLDER.
     */
    public enum ContentType {
        FOLDER(1), VIDEO(2), DOCUMENT(3), TEST(4);

        private final int value;

        ContentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The type of fee transactions asked for. */
    public enum TransactionType {
        PAID("paid");

        private final String value;

        TransactionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The order of a list sent to the server. */
    public enum Filter {
        NEWEST("newest"), OLDEST("oldest");

        private final String value;

        Filter(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Why an OTP is asked for. */
    public enum OtpEvent {
        /**
         * Read through getEventType; the login event is the only one defined.
         */
        LOGIN_EVENT("login");

        private final String eventType;

        OtpEvent(String eventType) {
            this.eventType = eventType;
        }

        public String getEventType() {
            return eventType;
        }
    }

    /**
     * CREATED_AT has the same "createdAt" as SortBy.CREATED_AT; this enum adds NAME.
     */
    public enum SortOrder {
        CREATED_AT("createdAt"), NAME("name");

        private final String value;

        SortOrder(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The home cards' types: the server names a card's type by its {@code type}; {@code value} is the feed's view type. */
    public enum CardType2 {
        /**
         * UNKNOWN has value 0 and an empty type, and both lookups below return it when nothing
         * matches.
         */
        UNKNOWN(0, ""),
        /**
         * The remaining constants are numbered 1 to 56 in the order listed. Each value must stay
         * unique, because fromValue returns the first constant with that number.
         */
        ACTION_CAROUSEL(1, "ACTION_CAROUSEL"),
        ACTION_CAROUSEL_V2(2, "ACTION_CAROUSEL_V2"),
        BANNER_CAROUSEL(3, "BANNER_CAROUSEL"),
        BUY_NOW_PAYMENT_CARD(4, "BUY_NOW_PAYMENT_CARD"),
        CAROUSEL_CARDS_WITH_TEXT_1(5, "CAROUSEL_CARDS_WITH_TEXT_1"),
        CAROUSEL_CARDS_WITH_TEXT_2(6, "CAROUSEL_CARDS_WITH_TEXT_2"),
        CAROUSEL_CARDS_WITH_TEXT_3(7, "CAROUSEL_CARDS_WITH_TEXT_3"),
        CAROUSEL_CARDS_WITH_TEXT_4_ANNOUNCEMENT(8, "CAROUSEL_CARDS_WITH_TEXT_4_ANNOUNCEMENT"),
        CAROUSEL_CATEGORIES_CARD(9, "CAROUSEL_CATEGORIES_CARD"),
        CAROUSEL_EVENTS(10, "CAROUSEL_EVENTS"),
        CAROUSEL_PURCHASE_CARD_V2(11, "CAROUSEL_PURCHASE_CARD_V2"),
        CONTENT_CAROUSEL(12, "CONTENT_CAROUSEL"),
        CONTENT_LISTING(13, "CONTENT_LISTING"),
        CONTINUE(14, "CONTINUE"),
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG(15, "COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG"),
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG_V2(16, "COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG_V2"),
        COURSE_IMAGE_CAROUSEL_NEW(17, "COURSE_IMAGE_CAROUSEL_NEW"),
        COURSE_IMAGE_CAROUSEL_V2(18, "COURSE_IMAGE_CAROUSEL_V2"),
        COURSE_LISTING_FILTER_SORT_1(19, "COURSE_LISTING_FILTER_SORT_1"),
        EMPTY_RESOURCE(20, "EMPTY_RESOURCE"),
        EZ_CREDIT(21, "EZ_CREDIT"),
        FEEDBACK_CONTENT_RATING(22, "FEEDBACK_CONTENT_RATING"),
        FEEDBACK_INPUT(23, "FEEDBACK_INPUT"),
        FEEDBACK_OPTIONS(24, "FEEDBACK_OPTIONS"),
        FEEDBACK_STAR(25, "FEEDBACK_STAR"),
        FIXED(26, "FIXED"),
        FOCUS_CONTENT(27, "FOCUS_CONTENT"),
        GAMES_LISTING(28, "GAMES_LISTING"),
        IMAGE_CAROUSEL_TITLE_TAG(29, "IMAGE_CAROUSEL_TITLE_TAG"),
        INFO_1(30, "INFO_1"),
        INFO_2(31, "INFO_2"),
        JW_INLINE_LIST(32, "JW_INLINE_LIST"),
        LISTING_VIDEOS(33, "LISTING_VIDEOS"),
        LISTING_WITHOUT_FILTER_SORT(34, "LISTING_WITHOUT_FILTER_SORT"),
        LIVE(35, "LIVE"),
        MYSCHEDULE_CARD(36, "MYSCHEDULE_CARD"),
        MY_DOWNLOADS(37, "MY_DOWNLOADS"),
        /**
         * Each type string must match what the server sends, apart from letter case, for
         * getInstance to find it, so it is kept exactly as written.
         */
        ONBOARDING_PROGESS(38, "ONBOARDING_PROGESS"),
        PAYMENT_CAROUSEL_CARDS(39, "PAYMENT_CAROUSEL_CARDS"),
        PURCHASE_COURSE_DESIGN_CARD(40, "PURCHASE_COURSE_DESIGN_CARD"),
        PURCHASE_COURSE_DESIGN_CARD_NEW(41, "PURCHASE_COURSE_DESIGN_CARD_NEW"),
        RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW(42, "RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW"),
        SAFETY_NET_CARD(43, "SAFETY_NET_CARD"),
        SHARE(44, "SHARE"),
        SHARE_APP_NEW(45, "SHARE_APP_NEW"),
        SHARE_APP_NEW_V2(46, "SHARE_APP_NEW_V2"),
        SIMPLE_CTA_HEADING(47, "SIMPLE_CTA_HEADING"),
        STAGGERED_TEXT(48, "STAGGERED_TEXT"),
        STATS(49, "STATS"),
        STATS_TILES_CARD(50, "STATS_TILES_CARD"),
        STATS_TILES_CARD_V2(51, "STATS_TILES_CARD_V2"),
        STATS_TILES_HORIZONTAL(52, "STATS_TILES_HORIZONTAL"),
        TEXT_LIST(53, "TEXT_LIST"),
        UPCOMING_LIVE_CLASSES(54, "UPCOMING_LIVE_CLASSES"),
        WEBVIEW_V2(55, "WEBVIEW_V2"),
        WEB_VIEW(56, "WEB_VIEW");

        private final int value;
        private final String type;

        CardType2(int value, String type) {
            this.value = value;
            this.type = type;
        }

        public int getValue() {
            return value;
        }

        public String getType() {
            return type;
        }

        /**
         * Scans every constant in declaration order and compares types ignoring case, so "live"
         * gives LIVE; a null or unmatched string gives UNKNOWN.
         */
        public static CardType2 getInstance(String type) {
            for (CardType2 cardType : values()) {
                if (cardType.type.equalsIgnoreCase(type)) return cardType;
            }
            return UNKNOWN;
        }

        /**
         * A linear scan on value, e.g. 32 gives JW_INLINE_LIST; 0 and any number outside 1 to 56
         * give UNKNOWN.
         */
        public static CardType2 fromValue(int value) {
            for (CardType2 cardType : values()) {
                if (cardType.value == value) return cardType;
            }
            return UNKNOWN;
        }
    }

    /**
     * These constants carry no value, so only their names and ordinals tell them apart.
     */
    public enum PlayerActionType {
        PLAYER_ACTION,
        PLAYER_ACTION_PAUSE
    }

    /** What a live class or a piece of content belongs to. */
    public enum SourceType {
        BATCH(1), MULTIPLE_COURSE(2), COURSE(3);

        private final int value;

        SourceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where a deeplink was opened from. */
    public enum ClickSource {
        HOME(1), COURSE(2), NOTIFICATION(3);

        private final int value;

        ClickSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Status {
        /**
         * Each name ends in a space, so "Active " equals neither "Active" nor a trimmed copy.
         * getName returns this text, while name() still gives "ACTIVE".
         */
        ACTIVE("Active "), INACTIVE("Inactive ");

        private final String name;

        Status(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum InfoType {
        /**
         * Lower-case keys for each kind of info; DOCUMENT_UPLOAD is sent as "document".
         */
        EMAIL("email"), MOBILE("mobile"), SMS("sms"), PARENT("parent"), DOCUMENT_UPLOAD("document"), STUDENT("student");

        private final String value;

        InfoType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** How a course video is played. */
    public enum VideoType {
        YOUTUBE("youtube"), EXO_HOSTED("exo_hosted");

        private final String type;

        VideoType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
