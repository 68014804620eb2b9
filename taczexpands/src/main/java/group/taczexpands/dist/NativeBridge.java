/*
 * Singleton holder for one JNI entry point.
 */
package group.taczexpands.dist;

import org.jetbrains.annotations.NotNull;

public final class NativeBridge {
    @NotNull
    public static final NativeBridge INSTANCE;

    /**
     * Throws UnsatisfiedLinkError unless a native library supplying it is loaded first.
     */
    public static native boolean init();

    private NativeBridge() {
    }

    static {
        INSTANCE = new NativeBridge();
    }
}
