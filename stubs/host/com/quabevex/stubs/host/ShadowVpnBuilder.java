// Stand-in for the system's VPN interface: under Robolectric VpnService.Builder.establish() has no
// system to ask, so this shadow hands back a file descriptor over a temporary file in place of the
// TUN device and keeps what the app configured (allowed and disallowed apps) for tests to read;
// addresses, routes and DNS servers are taken without being checked.
package com.quabevex.stubs.host;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    public static final List<String> allowed = new ArrayList<>();
    public static final List<String> disallowed = new ArrayList<>();
    public static volatile int established;

    @RealObject private VpnService.Builder real;

    // The real methods parse the address with a hidden InetAddress method that a plain JVM lacks.
    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return real;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        return real;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        allowed.add(packageName);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        disallowed.add(packageName);
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        File tun = File.createTempFile("tun", ".dev");
        tun.deleteOnExit();
        established++;
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    @Resetter
    public static void reset() {
        allowed.clear();
        disallowed.clear();
        established = 0;
    }
}
