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
