/*
 * Provides connectivity checks, package lookups and launch helpers, plus a hex digest of strings
 * and files. The static block sets the target package name, the URI prefixes and one shared
 * MessageDigest before any method runs. The three intent builders share one pattern: an optional
 * network check, a view intent built from a prefix plus a path, and pinning to an activity of the
 * target package when one resolves. The digest methods are synchronized on the class because they
 * all update the same MessageDigest.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lantafen.solitaire.popcard.App;

import codec.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 网络访问操作
 */
public class NetworkUtils {
    /**
     * Package whose activity the intent builders prefer when it can handle the intent; also the
     * package isTargetAppInstalled looks up.
     */
    private static String targetPackageName = "";
    /**
     * Prepended to the path built by buildInviteIntent and buildMarketIntent to form the data URI.
     */
    public static String marketUrlPrefix = "";
    /**
     * Prepended to the inviter package name in buildDeepLinkIntent.
     */
    private static String deepLinkPrefix = "";
    /**
     * Lowercase hex characters indexed by nibble value 0 to 15.
     */
    protected static char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Stays null if getInstance throws in the static block.
     */
    protected static MessageDigest digest = null;

    static {
        // Runs once at class load, so every method below sees the same fixed prefixes and digest.
        targetPackageName = StringDecoder.decode(new byte[]{}, "");
        marketUrlPrefix = StringDecoder.decode(new byte[]{}, "");
        deepLinkPrefix = StringDecoder.decode(new byte[]{}, "");
        try {
            // The algorithm name comes from a decoded string; a lookup failure is only printed,
            // leaving digest null.
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkConnected(Context context) {
        // The cast requires the decoded service name to yield a ConnectivityManager.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));

        if (connectivityManager == null) {
            return false;
        }
        // The device must have an active network that reports itself available before individual
        // networks are examined.
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo == null) {
            return false;
        }
        if (!activeInfo.isAvailable()) {
            return false;
        }
        // On Lollipop and later every network is scanned and VPN networks are skipped, so a VPN
        // connected on its own does not count; the first other network in CONNECTED state returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network networks[] = connectivityManager.getAllNetworks();
            for (Network n : networks) {
                NetworkInfo info = connectivityManager.getNetworkInfo(n);
                if (info == null) continue;
                if (info.getType() == ConnectivityManager.TYPE_VPN) continue;
                NetworkInfo.State state = info.getState();
                if (state.equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            // Older releases use the per-type list, where any connected entry counts, with no VPN
            // exclusion.
            @SuppressWarnings("deprecation")
            NetworkInfo networks[] = connectivityManager.getAllNetworkInfo();
            if (networks == null) {
                return false;
            } else
                for (NetworkInfo info : networks)
                    if (info.isConnected()) {
                        return true;
                    }
        }
        return false;
    }

    // 判断是否有已连接的网络
    public static boolean hasAnyNetworkConnected(Context context) {
        // Unlike isNetworkConnected, this neither requires an active available network nor skips
        // VPN networks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (connectivity != null) {
                // Before Lollipop only the Wi-Fi and mobile entries are looked at.
                NetworkInfo wifiInfo = connectivity
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = connectivity
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Taken together, these branches return true exactly when Wi-Fi is connected or
                // mobile is connected.
                if (wifiInfo.isConnected()) {
                    return true;
                }
                if (mobileInfo != null && mobileInfo.isConnected()) {
                    return true;
                }
                if (wifiInfo.isConnected() && mobileInfo.isConnected()) {
                    return true;
                }
                if (wifiInfo.isConnected() && !mobileInfo.isConnected()) {
                    return true;
                }
                if (!wifiInfo.isConnected() && mobileInfo != null && mobileInfo.isConnected()) {
                    return true;
                }
            }
        } else {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (connMgr != null) {
                // On Lollipop and later any network whose info reports connected counts.
                Network[] networks = connMgr.getAllNetworks();
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo ni = connMgr.getNetworkInfo(networks[i]);
                    if (ni != null && ni.isConnected()) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public static boolean isTargetAppInstalled(Context context) {
        // Returns false when targetPackageName is empty, through the check in isPackageInstalled.
        return isPackageInstalled(context, targetPackageName);
    }

    /**
     * 判断指定包名的应用程序是否安装
     */
    public static boolean isPackageInstalled(Context context, String pkgname) {
        // A null context or a null or empty name returns false without querying the package
        // manager.
        if (context == null || TextUtils.isEmpty(pkgname)) {
            return false;
        }
        try {
            // Flags 0 is enough because only existence matters; NameNotFoundException is the
            // not-installed signal.
            context.getPackageManager().getPackageInfo(pkgname, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取指定包的上下文
     */
    public static Context createContextForPackage(Context context,
                                                  String packageName) {
        // Stays null when the package is missing or one of the caught exceptions is thrown, so
        // callers must check for null.
        Context c = null;
        try {
            // CONTEXT_IGNORE_SECURITY lets the platform create the context without its usual
            // security restrictions.
            c = context.createPackageContext(packageName,
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (NullPointerException e) {
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Resources.NotFoundException e) {
        }
        return c;
    }

    /**
     * 检测程序的第一次安装时间
     */
    public static long getFirstInstallTime(Context context, String packageName) {
        try {
            // Milliseconds since the epoch; returns 0 when the package is not found.
            return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void startActivitySafely(Context context, Intent intent) {
        // A null intent is ignored and any exception from the launch is swallowed, so the caller
        // cannot tell whether an activity started.
        if (intent == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        if (intent == null) {
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception ignored) {
        }
    }

    public static Intent buildInviteIntentSafe(Context context, String extraSuffix) {
        // Always checks the network, so this returns null while offline.
        return buildInviteIntent(context, extraSuffix, true);
    }

    @SuppressWarnings("deprecation")
    public static Intent buildDeepLinkIntent(Context context, String inviterPackageName, boolean checkNetwork) {
        // With checkNetwork set, returns null when offline; passing that null to
        // startActivitySafely does nothing.
        if (checkNetwork && !NetworkUtils.isNetworkConnected(context)) {
            return null;
        }
        // The action is a decoded string; the data URI is deepLinkPrefix followed by the inviter
        // package name.
        Intent marketIntent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                Uri.parse(deepLinkPrefix + inviterPackageName));
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context.
        marketIntent
                .setFlags(//
                        Intent.FLAG_ACTIVITY_NEW_TASK //
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP //
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The first resolving activity that belongs to targetPackageName makes the intent
        // explicit; if none matches, the intent stays implicit and the system chooses a handler.
        List<ResolveInfo> marketResInfos = context.getPackageManager()
                .queryIntentActivities(marketIntent, 0);
        for (ResolveInfo res : marketResInfos) {
            if (TextUtils.equals(res.activityInfo.applicationInfo.packageName, targetPackageName)) {
                ActivityInfo activity = res.activityInfo;
                ComponentName targetCN = new ComponentName(
                        activity.applicationInfo.packageName, activity.name);
                marketIntent.setComponent(targetCN);
                break;
            }
        }
        return marketIntent;
    }

    @SuppressWarnings("deprecation")
    public static Intent buildInviteIntent(Context context, String extraSuffix, boolean checkNetwork) {
        if (checkNetwork && !NetworkUtils.isNetworkConnected(context)) {
            return null;
        }
        String packageName = context.getPackageName();
        // Drops the first four characters of the package name when it is longer than four and
        // turns dots into underscores, e.g. "org.demo.card" becomes "demo.card", then "demo_card".
        String bundleName = packageName.length() > 4 ? packageName.substring(4, packageName.length()) : packageName;
        bundleName = bundleName.replace('.', '_');
        // Used unchanged when extraSuffix is empty or equals this app's own package name.
        String marketFullUrl = packageName;
        if (!TextUtils.isEmpty(extraSuffix) && !TextUtils.equals(extraSuffix, context.getPackageName())) {
            // Otherwise the path is extraSuffix, a decoded string and bundleName, followed by
            // another decoded string and App.INVITE_CODE when that code is non-empty.
            marketFullUrl = extraSuffix + StringDecoder.decode(new byte[]{}, "") + bundleName;
            String partner = App.INVITE_CODE;
            if (!TextUtils.isEmpty(partner)) {
                marketFullUrl +=  StringDecoder.decode(new byte[]{}, "") + partner;
            }
        }
        Intent marketIntent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                Uri.parse(marketUrlPrefix + marketFullUrl));
        marketIntent
                .setFlags(//
                        Intent.FLAG_ACTIVITY_NEW_TASK //
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP //
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Same pinning to the target package as in buildDeepLinkIntent.
        List<ResolveInfo> marketResInfos = context.getPackageManager()
                .queryIntentActivities(marketIntent, 0);
        for (ResolveInfo res : marketResInfos) {
            if (TextUtils.equals(res.activityInfo.applicationInfo.packageName, targetPackageName)) {
                ActivityInfo activity = res.activityInfo;
                ComponentName targetCN = new ComponentName(
                        activity.applicationInfo.packageName, activity.name);
                marketIntent.setComponent(targetCN);
                break;
            }
        }
        return marketIntent;
    }

    /**
     * @param bundleName 包名
     */
    @SuppressWarnings("deprecation")
    public static Intent buildMarketIntent(Context context, String bundleName, String extraSuffix, boolean checkNetwork) {
        if (checkNetwork && !NetworkUtils.isNetworkConnected(context)) {
            return null;
        }
        String marketFullUrl;
        // An empty bundleName or this app's own package name falls back to the own package name
        // and ignores extraSuffix; any other name is joined with a decoded string and extraSuffix.
        if (TextUtils.isEmpty(bundleName) || TextUtils.equals(bundleName, context.getPackageName())) {
            marketFullUrl = context.getPackageName();
        } else {
            marketFullUrl = bundleName +  StringDecoder.decode(new byte[]{}, "") + extraSuffix;
        }
        Intent marketIntent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                Uri.parse(marketUrlPrefix + marketFullUrl));
        marketIntent
                .setFlags(//
                        Intent.FLAG_ACTIVITY_NEW_TASK //
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP //
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Same pinning to the target package as in the other builders.
        List<ResolveInfo> marketResInfos = context.getPackageManager()
                .queryIntentActivities(marketIntent, 0);
        for (ResolveInfo res : marketResInfos) {
            if (TextUtils.equals(res.activityInfo.applicationInfo.packageName, targetPackageName)) {
                ActivityInfo activity = res.activityInfo;
                ComponentName targetCN = new ComponentName(
                        activity.applicationInfo.packageName, activity.name);
                marketIntent.setComponent(targetCN);
                break;
            }
        }
        return marketIntent;
    }

    public static String readStreamToString(InputStream is) {
        InputStreamReader in;
        BufferedReader out;
        in = new InputStreamReader(is);

        out = new BufferedReader(in);
        char[] buf = new char[1024];
        StringBuilder sb = new StringBuilder("");
        int readed = 0;
        try {
            // read returns -1 at end of stream, which ends the loop; an IOException also ends it
            // silently, returning whatever was read so far.
            while ((readed = out.read(buf)) > 0) {
                sb.append(buf, 0, readed);
            }
        } catch (IOException e) {
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped reader and the stream, so the
                // caller's stream is closed when this returns.
                out.close();
                in.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }

    public static String digestString(String s) {
        // Encodes the string with the platform default charset before hashing.
        return digestBytes(s.getBytes());
    }

    public static boolean digestMatches(String text, String digest) {
        String textDigest = digestString(text);
        // The comparison is exact and the computed digest is lowercase hex, so an uppercase digest
        // never matches.
        return (textDigest.equals(digest));
    }

    /**
     * The shared digest accumulates updates until digest() is called, so the class lock keeps
     * calls from different threads from mixing bytes.
     */
    public static synchronized String digestFile(File f) throws IOException {
        InputStream is = new FileInputStream(f);
        byte[] buf = new byte[1024];
        int read = 0;
        while ((read = is.read(buf)) > 0)
            digest.update(buf, 0, read);
        is.close();
        // digest() completes the hash and resets the instance for the next call.
        return toHexString(digest.digest());
    }

    /**
     * Takes the same class lock as digestFile, so the two never interleave updates.
     */
    public static synchronized String digestBytes(byte[] bytes) {
        digest.update(bytes);
        return toHexString(digest.digest());
    }

    private static String toHexString(byte[] b) {
        return bytesToHex(b, 0, b.length);
    }

    private static String bytesToHex(byte[] b, int offset, int length) {
        // Each byte yields two characters, hence capacity length * 2.
        StringBuffer sb = new StringBuffer(length * 2);
        int terminus = offset + length;
        for (int i = offset; i < terminus; i++)
            appendHexByte(b[i], sb);
        return sb.toString();
    }

    private static void appendHexByte(byte b, StringBuffer sb) {
        // Masking before shifting drops the sign extension of negative bytes; e.g. byte -1 (0xFF)
        // gives indices 15 and 15, producing "ff", and 0x0A gives "0a".
        sb.append(hexDigits[(b & 0xf0) >> 4]);
        sb.append(hexDigits[b & 0x0f]);
    }

}
