package app.support;

public final class CardTypes {

    private CardTypes() {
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

    public enum UserLoggedInMode {
        MODE_LOGGED_OUT(0), MODE_LOGGED_IN(1);

        private final int type;

        UserLoggedInMode(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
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
}
