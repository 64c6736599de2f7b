/*
 * Exposes fixed build flags through a singleton; both are constant false, so isDebug and isRelease
 * always return false.
 */
package com.selvetor.auge;

public final class BuildFlags {

    private static final boolean releaseFlag = false;
    private static final boolean debugFlag = false;

    public static final BuildFlags INSTANCE = new BuildFlags();

    private BuildFlags() {}

    public final boolean isDebug() {
        return debugFlag;
    }

    public final boolean isRelease() {
        return releaseFlag;
    }

}
