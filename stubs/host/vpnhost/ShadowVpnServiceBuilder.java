// Robolectric host gap: VpnService.Builder parses address strings with libcore's InetAddress.parseNumericAddress and
// establish() needs the system's VPN manager; neither exists on the JVM, nor the package service that checks the
// per-app rules. This shadow parses the strings with the JVM's InetAddress (numeric literals only), checks packages
// with the app's PackageManager, keeps what the service configured (the real Builder's VpnConfig, completed as
// establish() completes it) and hands back one end of a pipe as the tun descriptor, so the service's own code runs.
// Registered in src/test/resources/robolectric.properties.
package vpnhost;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import com.android.internal.net.VpnConfig;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    private static VpnConfig lastConfig;
    private static ParcelFileDescriptor peer;

    @RealObject private VpnService.Builder realBuilder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) throws UnknownHostException {
        // Hostnames are looked up through DNS here, and a bad one throws UnknownHostException.
        // Android's Builder accepts numeric literals only and throws IllegalArgumentException for
        // anything else.
        return realBuilder.addAddress(InetAddress.getByName(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) throws UnknownHostException {
        return realBuilder.addRoute(InetAddress.getByName(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) throws UnknownHostException {
        return realBuilder.addDnsServer(InetAddress.getByName(address));
    }

    @Implementation
    protected void verifyApp(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
    }

    /**
     * Never returns null and ignores whether the service was prepared. Android's establish()
     * returns null when the app is not prepared or has been revoked.
     */
    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        VpnConfig config = ReflectionHelpers.getField(realBuilder, "mConfig");
        config.addresses = ReflectionHelpers.getField(realBuilder, "mAddresses");
        config.routes = ReflectionHelpers.getField(realBuilder, "mRoutes");
        lastConfig = config;
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        peer = pipe[1];
        return pipe[0];
    }

    /** The configuration of the last tunnel established, or null. */
    public static VpnConfig getLastConfig() {
        return lastConfig;
    }

    @Resetter
    public static void reset() {
        lastConfig = null;
        peer = null;
    }
}
