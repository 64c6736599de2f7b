package app.util.common;

public final class FlagUtils {

    private FlagUtils() {
    }

    /**
     * True when every bit of bit is set in flags.
     */
    public static boolean contains(int flags, int bit) {
        return (flags & bit) == bit;
    }
}
