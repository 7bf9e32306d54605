/*
 * Shows Dialogs' loading dialog and toast on a Robolectric activity and checks the latest dialog
 * and toast through their shadows. The toast is requested once while the activity is live and once
 * after it is destroyed. The shown count stays at one, so showToast shows nothing for a destroyed
 * activity.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The loading dialog's background colour is a hidden string, "" at run time: parsing it
 * fails, so no loading dialog shows. The toast shows while the activity lives.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void loadingDialogFailsOnTheHiddenColourAndTheToastShowsUntilTheActivityIsGone() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // The colour parse throws StringIndexOutOfBoundsException before any dialog is shown, so
        // the latest dialog stays null.
        assertThrows(StringIndexOutOfBoundsException.class, () -> Dialogs.showLoadingDialog(activity));
        assertNull(ShadowDialog.getLatestDialog());

        Dialogs.showToast(activity, "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // pause, stop and destroy take the activity through to its destroyed state before the
        // second toast is requested.
        controller.pause().stop().destroy();
        Dialogs.showToast(activity, "Too late");
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
