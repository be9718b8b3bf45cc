/*
 * Throws IllegalArgumentException when given null; otherwise it returns and does nothing.
 */
package unnamed;

public final class Preconditions {
    public static void checkNotNull(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("null reference");
        }
    }
}
