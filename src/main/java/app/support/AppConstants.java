package app.support;

public final class AppConstants {

    private AppConstants() {
    }

    public enum YesNo {
        YES(1), NO(0);

        private final int value;

        YesNo(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** How a course test is served: Testbook's tests are the online test type TB_CMS. */
    public enum TestType {
        TESTBOOK(2);

        private final int value;

        TestType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where played content comes from, as the player reports it. */
    public enum SourceType {
        COURSE(1), BATCH(2), FREE(3);

        private final int value;

        SourceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum InfoType {
        EMAIL("email"), MOBILE("mobile"), SMS("sms"), PARENT("parent"), DOCUMENT_UPLOAD("document"), STUDENT("student");

        private final String value;

        InfoType(String value) {
            this.value = value;
        }

        public String getValue() {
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
}
