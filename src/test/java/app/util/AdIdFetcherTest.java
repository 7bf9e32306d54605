/*
 * Exercises AdIdFetcher, which binds to the advertising id service and reads the id through a
 * binder call, refusing to do so on the main thread. The test calls it first on the main thread,
 * then on a single background thread. The background calls run once with no services package
 * installed and once with a fake package and a Binder registered for the service's component.
 * Robolectric is told to deliver onServiceConnected inside bindService, so the bind completes
 * without a looper turn. Finally, the test checks that the connection was unbound after the read.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Parcel;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The advertising id, read from Play services' id service off the main thread. */
@RunWith(RobolectricTestRunner.class)
public class AdIdFetcherTest {

    @Test
    public void readsTheIdOffTheMainThreadFromTheBoundService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // On the main thread the fetcher returns an empty string without binding.
        assertEquals("", AdIdFetcher.getGoogleAdId(app)); // never on the main thread
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            // Future.get rethrows the task's exception wrapped in an ExecutionException, so
            // getCause exposes what the fetcher itself threw.
            Future<String> missing = background.submit(() -> AdIdFetcher.getGoogleAdId(app));
            ExecutionException noServices = assertThrows(ExecutionException.class, () -> missing.get(5, TimeUnit.SECONDS));
            // With no services package installed, the package lookup throws NameNotFoundException,
            // and the fetcher lets it escape rather than returning a default.
            assertTrue(noServices.getCause() instanceof PackageManager.NameNotFoundException);

            // Play services' package, the service's action and its interface are hidden (""): the service answers to ""
            PackageInfo services = new PackageInfo();
            services.packageName = "";
            shadowOf(app.getPackageManager()).installPackage(services);
            Binder service = new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                    // The reply starts with the no-exception header that Parcel's readException
                    // checks before the string is read.
                    reply.writeNoException();
                    // Only transaction code 1 returns the id and any other code returns "?", so
                    // matching the id shows which code the fetcher sends.
                    reply.writeString(code == 1 ? "38400000-8cf0-11bd-b23e-10b96e40000d" : "?");
                    return true;
                }
            };
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", "AdIdService"), service);
            // With this set, onServiceConnected runs inside bindService itself, so the background
            // thread needs no main-looper turn to receive the binder.
            shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
            assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d",
                    background.submit(() -> AdIdFetcher.getGoogleAdId(app)).get(5, TimeUnit.SECONDS));
            // A single unbound connection shows the fetcher releases its binding once it has read
            // the id.
            assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        } finally {
            // shutdownNow stops the worker thread even when an assertion above fails.
            background.shutdownNow();
        }
    }
}
