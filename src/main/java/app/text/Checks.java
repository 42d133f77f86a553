package app.text;

/**
 * Argument checks for the text helpers.
 */
final class Checks {
    private Checks() {
    }

    /**
     * Returns the reference unchanged, or throws NullPointerException when it is null.
     */
    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
