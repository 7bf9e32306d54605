/*
 * Sets the build tags through ShadowBuild and checks RootDetector's answer: any non-null tag
 * string alone makes it report rooted, and with null tags its other checks find nothing.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** RootDetector. The build tag, the su paths and the command it looks for are hidden (""). */
@RunWith(RobolectricTestRunner.class)
public class RootDetectorTest {

    @Test
    public void anyBuildTagReadsAsRootedElseNothingIsFound() {
        ShadowBuild.setTags("release-keys");
        assertTrue(RootDetector.isDeviceRooted()); // every tag contains ""
        // Null tags get past the tag check, so the result rests on the file and command checks
        // alone.
        ShadowBuild.setTags(null);
        assertFalse(RootDetector.isDeviceRooted()); // "" is no file and runs no command
    }
}
