/*
 * Sets up the Fyber, ironSource and Tapjoy offer walls with the activity and App.UID, then opens
 * each one on request. The user id is read only when init runs, so init should come after App.UID
 * is set. The open methods show the walls in the same activity.
 */
package app.offerwall;

import android.app.Activity;

import com.fyber.FyberOfferWall;
import com.ironsource.mediationsdk.IronSourceOfferWall;
import com.lantafen.solitaire.popcard.App;
import com.tapjoy.TapjoyOfferWall;

/** The offer walls of Fyber, ironSource and Tapjoy for the signed-in user. */
public class OfferWallManager {
    private final Activity activity;

    public OfferWallManager(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        FyberOfferWall.init(activity, App.UID);
        IronSourceOfferWall.init(activity, App.UID);
        TapjoyOfferWall.init(activity, App.UID);
    }

    public void openFyber() {
        FyberOfferWall.show(activity);
    }

    public void openIronsource() {
        IronSourceOfferWall.show(activity);
    }

    public void openTapjoy() {
        TapjoyOfferWall.show(activity);
    }
}
