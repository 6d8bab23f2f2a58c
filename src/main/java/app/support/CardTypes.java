package app.support;

public final class CardTypes {

    private CardTypes() {
    }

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

    public enum TestType {
        Online(1), Offline(2), Practice(3);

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
        PLAY_SERVICES_MISSING(1, "Google Play services is not available"),
        ERROR_CODE_7(7, "A network error occurred"),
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

    public enum ContentType {
        FOLDER(1), VIDEO(2), DOCUMENT(3);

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
        LOGIN_EVENT("login");

        private final String eventType;

        OtpEvent(String eventType) {
            this.eventType = eventType;
        }

        public String getEventType() {
            return eventType;
        }
    }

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
}
