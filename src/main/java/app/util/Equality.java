package app.util;

import java.io.Serializable;

/**
 * Equality is a utility class that provides methods to compare objects for equality.
 */
public class Equality {

    public static final SerialSingleton instance = new SerialSingleton();

    /**
     * Returns {@code true} if arguments are considered equal; {@code false} otherwise.
     * If both arguments are {@code null} then they are considered equal.
     *
     * @param one the first object to compare.
     * @param two the second object to compare.
     * @return {@code true} if arguments are considered equal, as defined above; {@code false} otherwise.
     */
    @Deprecated
    public static boolean equal(Object one, Object two) {
        // The identity check comes first, so two nulls or the same reference count as equal
        // without calling equals.
        if (one == two) {
            return true;
        }
        // Only one side can be null here, so the pair is unequal, and equals is never called on a
        // null receiver.
        if (one == null || two == null) {
            return false;
        }
        return one.equals(two);
    }

    /**
     * Serializable singleton that resolves back to the shared {@link #instance} on deserialization.
     */
    public static class SerialSingleton implements Serializable {
        private static final long serialVersionUID = 7092611880189329093L;

        /**
         * Deserialization hands back the shared instance instead of a new object, so only one
         * instance stays in use.
         */
        private Object readResolve() {
            return instance;
        }
    }
}
