package com.quabevex.core;

import go.Seq;

/**
 * Java side of the gomobile-bound native core.
 */
public abstract class Core {
    // Bring up the gomobile runtime before any native call.
    static {
        // _init must follow Seq.touch(). Every other native method here relies on both having run.
        Seq.touch();
        _init();
    }

    private Core() {}

    private static native void _init();

    public static native void start(String settings, int tunFd);

    public static native void stop();

    public static native boolean isRunning();

    public static native long delay(String settings, String url, int timeoutMs);

    public static native long speed(String settings, String url, long maxBytes, int maxSeconds);

    public static native long takeTraffic(String zero);

    /**
     * The empty body still loads the class, so calling it runs the static block exactly once.
     */
    public static void touch() {}

    public static native String version();

}
