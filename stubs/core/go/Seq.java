// Stand-in for the gomobile runtime (go.Seq) of the native VPN core, which can't be had here.
// The real touch() loads libgojni.so; here the core's native methods are served by the
// Robolectric shadow in stubs/host, so there is nothing to load.
package go;

public abstract class Seq {
    private Seq() {}

    public static void touch() {}
}
