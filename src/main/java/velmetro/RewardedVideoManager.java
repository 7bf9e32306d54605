/*
 * Keeps one process-wide, ordered list of rewarded video ad items and sends show requests and
 * readiness checks to them. The list is built from remote configuration, given either as a JSON
 * array or as a list of maps. Every item reports its events through one shared forwarding
 * listener, which passes them to the caller's listener and, when an ad closes, may prepare all
 * items again. showRewardedVideo records in pendingRefresh whether items need preparing, and the
 * close callback reads that flag later. The list starts empty, and until init or a load method
 * fills it, requests go to the RewardedVideoManager in the ads package.
 */
package velmetro;

import android.text.TextUtils;
import android.util.Log;

import ads.AppContext;

import app.ads.RewardedAd;
import app.ads.RewardedAdBase;

import app.ads.core.AdItem;
import app.ads.core.AdListener2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.StringDecoder;

public class RewardedVideoManager {

    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static RewardedVideoManager instance;
    /**
     * May be null, and then the forwarding callback drops every event.
     */
    private AdListener2 listener;

    /**
     * Order follows the configuration order and decides which item is tried first when showing.
     */
    private List<AdItem> items = null;

    private RewardedVideoManager() {
        items = new ArrayList<>();

        // One listener object is shared by all items, and each method checks getListener so events
        // arriving before setListener are dropped.
        itemCallback = new AdListener2() {
            @Override
            public void onAdShow(AdItem item) {
                if (getListener() != null) {
                    getListener().onAdShow(item);
                }
            }

            @Override
            public void onAdClicked(AdItem item) {
                if (getListener() != null) {
                    getListener().onAdClicked(item);
                }
            }

            @Override
            public void onAdRewarded(AdItem item) {
                if (getListener() != null) {
                    getListener().onAdRewarded(item);
                }
            }

            @Override
            public void onAdClosed(AdItem item) {
                if (getListener() != null) {
                    getListener().onAdClosed(item);
                }

                // Runs after forwarding, so the caller sees the close before the items are
                // prepared again; preparation only happens if the last show set pendingRefresh.
                refreshItems();

            }
        };
    }

    public static RewardedVideoManager getInstance() {

        if (instance == null) {
            instance = new RewardedVideoManager();
        }
        return instance;
    }

    /**
     * Replaces any earlier items with a single RewardedAd wired to the shared callback.
     */
    public void init() {
        items.clear();

        RewardedAd item = new RewardedAd(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
        item.setListener(itemCallback);

        items.add(item);
    }

    private AdListener2 itemCallback;

    /**
     * Replaces any previous listener; passing null stops forwarding.
     */
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public AdListener2 getListener() {
        return listener;
    }

    private boolean isNewDay() {
        return AppContext.isNewDay();
    }

    public void loadFromJson(JSONArray array) {

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // A null or empty array leads to the else branch, which installs a single default item.
        if (array != null && array.length() > 0) {

            try {

                // Cleared first so items from an earlier load are not mixed with the new entries.
                items.clear();

                for (int i = 0; i < array.length(); i++) {

                    // optJSONObject gives null for an entry that is not an object; the following
                    // opt call then throws inside the inner try, so that entry still yields an
                    // item with default values.
                    JSONObject obj = array.optJSONObject(i);

                    String prefer = StringDecoder.decode(new byte[]{}, "");
                    // -1 is kept when a value is missing or cannot be parsed.
                    int priority = -1, subPriority = -1;
                    try {
                        // If this value is not a String, the cast throws and the inner catch skips
                        // both priority reads, leaving them at -1.
                        prefer = (String) obj.opt(StringDecoder.decode(new byte[]{}, ""));

                        Object priorityObj = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (priorityObj != null) {
                            String priorityText = priorityObj.toString();
                            try {
                                // Parsing through Double accepts both "3" and "3.9"; the cast
                                // truncates toward zero, so "3.9" becomes 3 and "-1.5" becomes -1.
                                priority = (int) Double.parseDouble(priorityText);
                            } catch (Exception ignored) {
                                // an unparsable value keeps -1
                            }
                        }

                        Object subPriorityObj = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (subPriorityObj != null) {
                            String subPriorityText = subPriorityObj.toString();
                            try {
                                subPriority = (int) Double.parseDouble(subPriorityText);
                            } catch (Exception ignored) {
                                // an unparsable value keeps -1
                            }
                        }

                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + prefer + StringDecoder.decode(new byte[]{}, "") + priority + StringDecoder.decode(new byte[]{}, "") + subPriority);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Picks the item class from prefer: one value gives RewardedAd, another gives
                    // RewardedAdBase, and anything else, null included, gives RewardedAd.
                    // Priorities are only stored on the items; the list is not reordered by them.
                    if (TextUtils.equals(prefer, StringDecoder.decode(new byte[]{}, ""))) {

                        AdItem item = new RewardedAd(
                                AppContext.getApplication(),
                                prefer
                        );

                        item.setPriority(priority);
                        item.setSubPriority(subPriority);
                        item.setListener(itemCallback);
                        items.add(item);

                    } else if (TextUtils.equals(prefer, StringDecoder.decode(new byte[]{}, ""))) {

                        AdItem item = new RewardedAdBase(
                                AppContext.getApplication(),
                                prefer
                        );

                        item.setPriority(priority);
                        item.setSubPriority(subPriority);
                        item.setListener(itemCallback);
                        items.add(item);

                    } else {

                        AdItem item = new RewardedAd(
                                AppContext.getApplication(),
                                prefer
                        );

                        item.setPriority(priority);
                        item.setSubPriority(subPriority);
                        item.setListener(itemCallback);
                        items.add(item);
                    }
                }
            } catch (Exception e) {

                // A failure outside the per-entry catch, such as in an item constructor, discards
                // the partly built list and installs one default item.
                items.clear();

                RewardedAd item = new RewardedAd(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                item.setListener(itemCallback);

                items.add(item);
            }
        } else {

            try {

                items.clear();

                RewardedAd item = new RewardedAd(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                item.setListener(itemCallback);

                items.add(item);
            } catch (Exception e) {

                // If building the default item throws, the list is cleared and the same
                // construction is tried once more; a second failure propagates to the caller.
                items.clear();

                RewardedAd item = new RewardedAd(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                item.setListener(itemCallback);

                items.add(item);
            }
        }

        // Runs after every load path, so a new day, as reported by AppContext, refreshes whichever
        // items were just installed.
        if (isNewDay()) {

            if (items != null && items.size() > 0) {

                for (int i = 0; i < items.size(); i++) {

                    items.get(i).refresh();
                }
            }
        }
    }

    /**
     * Same rules as loadFromJson, reading each map with get; a null map entry throws inside the
     * inner try and still yields an item with default values.
     */
    public void loadFromMaps(List<Map<String, Object>> maps) {

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        if (maps != null && maps.size() > 0) {

            try {

                items.clear();

                for (int i = 0; i < maps.size(); i++) {

                    Map<String, Object> map = maps.get(i);
                    String prefer = StringDecoder.decode(new byte[]{}, "");
                    int priority = -1, subPriority = -1;
                    try {
                        prefer = (String) map.get(StringDecoder.decode(new byte[]{}, ""));

                        Object priorityObj = map.get(StringDecoder.decode(new byte[]{}, ""));
                        if (priorityObj != null) {
                            String priorityText = priorityObj.toString();
                            try {
                                priority = (int) Double.parseDouble(priorityText);
                            } catch (Exception ignored) {
                                // an unparsable value keeps -1
                            }
                        }

                        Object subPriorityObj = map.get(StringDecoder.decode(new byte[]{}, ""));
                        if (subPriorityObj != null) {
                            String subPriorityText = subPriorityObj.toString();
                            try {
                                subPriority = (int) Double.parseDouble(subPriorityText);
                            } catch (Exception ignored) {
                                // an unparsable value keeps -1
                            }
                        }

                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + prefer + StringDecoder.decode(new byte[]{}, "") + priority + StringDecoder.decode(new byte[]{}, "") + subPriority);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.equals(prefer, StringDecoder.decode(new byte[]{}, ""))) {

                        AdItem item = new RewardedAd(
                                AppContext.getApplication(),
                                prefer
                        );

                        item.setPriority(priority);
                        item.setSubPriority(subPriority);
                        item.setListener(itemCallback);
                        items.add(item);

                    } else if (TextUtils.equals(prefer, StringDecoder.decode(new byte[]{}, ""))) {

                        AdItem item = new RewardedAdBase(
                                AppContext.getApplication(),
                                prefer
                        );

                        item.setPriority(priority);
                        item.setSubPriority(subPriority);
                        item.setListener(itemCallback);
                        items.add(item);

                    } else {

                        AdItem item = new RewardedAd(
                                AppContext.getApplication(),
                                prefer
                        );

                        item.setPriority(priority);
                        item.setSubPriority(subPriority);
                        item.setListener(itemCallback);
                        items.add(item);
                    }
                }
            } catch (Exception e) {

                items.clear();

                RewardedAd item = new RewardedAd(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                item.setListener(itemCallback);

                items.add(item);
            }
        } else {

            try {

                items.clear();

                RewardedAd item = new RewardedAd(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                item.setListener(itemCallback);

                items.add(item);
            } catch (Exception e) {

                items.clear();

                RewardedAd item = new RewardedAd(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                item.setListener(itemCallback);

                items.add(item);
            }
        }

        if (isNewDay()) {

            if (items != null && items.size() > 0) {

                for (int i = 0; i < items.size(); i++) {

                    items.get(i).refresh();
                }
            }
        }
    }

    /**
     * Returns true if any item reports isReady. The loop does not stop early, so isReady is called
     * on every item; source is only used when delegating.
     */
    public boolean hasRewardedVideo(String source) {

        boolean ready = false;

        if (items != null && items.size() > 0) {

            for (int i = 0; i < items.size(); i++) {

                // Once ready is true the condition stays true, so a later unready item cannot
                // clear it.
                if (items.get(i).isReady() || ready) {
                    ready = true;
                }
            }
        } else {

            ready = ads.RewardedVideoManager.getInstance().hasRewardedVideo(source);
        }

        return ready;
    }

    /**
     * Shows the first ready item in list order; if none is ready, or the list is empty, the
     * request goes to the other manager.
     */
    private void showOnFirstReady(String source) {

        boolean handle = false;

        if (items != null && items.size() > 0) {

            for (int i = 0; i < items.size(); i++) {

                AdItem item = items.get(i);

                if (item.isReady()) {
                    item.show(source);
                    handle = true;
                    break;
                }
            }
        }

        if (!handle) {
            ads.RewardedVideoManager.getInstance().showRewardedVideo(source);
        }
    }

    /**
     * Set by showRewardedVideo and read by refreshItems when an ad closes.
     */
    private boolean pendingRefresh = false;

    private void refreshItems() {

        if (pendingRefresh) {

            if (items != null && items.size() > 0) {

                for (int i = 0; i < items.size(); i++) {

                    items.get(i).prepare();
                }
            }
        }
    }

    /**
     * Shows an ad for source and decides whether all items should be prepared again, both now and
     * after the ad closes.
     */
    public void showRewardedVideo(String source) {

        if (items != null && items.size() > 0) {

            boolean actionPerformed = false;

            boolean refresh = false;

            int total = items.size();

            // With one item the items are always marked for preparing, whether or not the item was
            // ready to show.
            if (total == 1) {

                AdItem item = items.get(0);

                if (item.isReady()) {
                    item.show(source);
                    actionPerformed = true;
                }

                refresh = true;
            } else {
                // show the first preferred item; decide whether the items need preparing again
                for (int i = 0; i < total; i++) {

                    AdItem item = items.get(i);

                    // A preferred item is shown without checking isReady, and the loop stops at
                    // it.
                    if (item.isPreferred()) {

                        // Example with three items: only when the preferred item found is at index
                        // 2 and is a fallback does this branch set refresh.
                        if (item.isFallback() && i == total - 1) {
                            refresh = true;
                        }

                        item.show(source);

                        actionPerformed = true;
                        break;
                    } else {
                        // An unlimited non-preferred item sets refresh, while a limited one does
                        // so only in the last position. So with no preferred item the loop always
                        // ends with refresh true, and with items [limited, preferred] it stays
                        // false.
                        if (!item.isLimited()) {
                            refresh = true;
                        } else {
                            if (i == total - 1) {
                                refresh = true;
                            }
                        }
                    }
                }
            }

            // Covers a single unready item and a list with no preferred item; both fall back to
            // the first ready item or to the other manager.
            if (!actionPerformed) {
                showOnFirstReady(source);
            }

            // Reset before deciding, so a flag left by an earlier show does not trigger
            // preparation on this ad's close.
            pendingRefresh = false;

            if (refresh) {
                pendingRefresh = true;
                // Items are prepared immediately here, and again in refreshItems when the shown ad
                // closes while the flag is still set.
                for (int i = 0; i < items.size(); i++) {

                    items.get(i).prepare();
                }
            }
        } else {
            // With no configured items, the request goes to the ads package manager.
            ads.RewardedVideoManager.getInstance().showRewardedVideo(source);
        }
    }
}
