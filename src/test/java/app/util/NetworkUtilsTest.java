/*
 * Tests NetworkUtils' connectivity checks, its package and invite-intent helpers, its stream
 * reading and its digests against Robolectric shadows of ConnectivityManager, PackageManager and
 * the application. Each test sets only the shadow state its calls look up, such as a system
 * service registered under the name NetworkUtils asks for, or a resolve entry for the invite
 * intent. The digest test swaps in a static digest and puts null back afterwards, so other tests
 * start from the same state.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/** NetworkUtils' own calls. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aVpnAloneIsNoConnectionButCountsAsANetwork() {
        // The manager is fetched under its real name so that it can then be registered under the
        // name NetworkUtils uses.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // the connectivity service is asked for by a hidden name (""): offline, and no invite intent
        assertFalse(NetworkUtils.isNetworkConnected(app));
        assertFalse(NetworkUtils.hasAnyNetworkConnected(app));
        // With no connectivity manager found, the safe builder returns null instead of an intent.
        assertNull(NetworkUtils.buildInviteIntentSafe(app, "com.other.game"));

        shadowOf(app).setSystemService("", cm);
        ShadowConnectivityManager connectivity = shadowOf(cm);
        NetworkInfo vpn = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED);
        // Clearing the default networks leaves the VPN as the only one, so hasAnyNetworkConnected
        // can only be answering for it.
        connectivity.clearAllNetworks();
        connectivity.addNetwork(ShadowNetwork.newInstance(7), vpn);
        connectivity.setActiveNetworkInfo(vpn);
        // A connected VPN as the active network still fails isNetworkConnected, while
        // hasAnyNetworkConnected accepts any connected network.
        assertFalse(NetworkUtils.isNetworkConnected(app));
        assertTrue(NetworkUtils.hasAnyNetworkConnected(app));
    }

    @Test
    public void installedPackagesAndTheMarketAppsInvite() {
        String own = app.getPackageName();
        // The app's own package is always known to the package manager, so it reads as installed;
        // an unknown name does not.
        assertTrue(NetworkUtils.isPackageInstalled(app, own));
        assertFalse(NetworkUtils.isPackageInstalled(app, "com.none.such"));
        assertFalse(NetworkUtils.isTargetAppInstalled(app)); // the market's package name is hidden ("")

        // the invite names the game, then this app's bundle name; the prefix and separators are hidden ("")
        Intent invite = NetworkUtils.buildInviteIntent(app, "com.other.game", false);
        assertEquals("com.other.gamelantafen_solitaire_popcard", invite.getDataString());
        // When the game named is this app itself, the data string is just the package, so the
        // bundle name is appended only for another game.
        assertEquals(own, NetworkUtils.buildInviteIntent(app, own, false).getDataString());
        assertTrue((invite.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // No resolve entry exists yet, so the intent is left without an explicit component.
        assertNull(invite.getComponent());

        // when the market app (hidden package "") takes the intent, the intent goes to it
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.name = "Store";
        market.activityInfo.applicationInfo = new ApplicationInfo();
        market.activityInfo.applicationInfo.packageName = "";
        // The entry is keyed to this exact intent, and the next build is an identical intent, so
        // it resolves to the market activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(invite, market);
        // The component's package comes from applicationInfo and its class name from
        // activityInfo.name.
        assertEquals(new ComponentName("", "Store"), NetworkUtils.buildInviteIntent(app, "com.other.game", false).getComponent());
    }

    @Test
    public void readsStreamsAndDigests() throws Exception {
        // Three hundred repeats give 3000 characters, a long input that checks readStreamToString
        // returns everything rather than a single read.
        String text = "solitaire ".repeat(300);
        assertEquals(text, NetworkUtils.readStreamToString(new ByteArrayInputStream(text.getBytes())));

        // the digest algorithm's name is hidden (""): there is no digest and digesting fails
        assertNull(NetworkUtils.digest);
        // digestString uses the static field directly, so a null digest surfaces as a
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> NetworkUtils.digestString("abc"));
        NetworkUtils.digest = MessageDigest.getInstance("MD5"); // what a named algorithm would give
        try {
            // This is MD5 of "abc" in lowercase hex; its second byte is 01, so the expected string
            // also checks that single-digit bytes keep their leading zero.
            String md5 = "900150983cd24fb0d6963f7d28e17f72";
            assertEquals(md5, NetworkUtils.digestString("abc"));
            assertTrue(NetworkUtils.digestMatches("abc", md5));
            File file = File.createTempFile("digest", ".txt");
            Files.write(file.toPath(), "abc".getBytes());
            // The file holds the same three bytes, so its digest must equal the string digest.
            assertEquals(md5, NetworkUtils.digestFile(file));
            file.delete();
        } finally {
            // Restoring null in finally returns the field to the state the first assertNull saw,
            // even if an assertion failed.
            NetworkUtils.digest = null;
        }
    }
}
