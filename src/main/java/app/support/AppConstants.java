/*
 * Holds a YesNo enum that maps YES and NO to the integers 1 and 0.
 */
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
}
