/*
 * Static helpers that act on the activity held in AppState: they show toasts, start other apps,
 * store pages, URLs, share sheets and a feedback mail, and gather device and install identifiers.
 * Methods that post a runnable with runOnUiThread can be called from any thread, but each helper
 * that reads AppState.activity needs it to be set. Identifier getters poll Adjust and the local
 * store for up to about three seconds each and block the caller while they wait; getTrackingId and
 * buildIdentityJson chain these calls. Hashing runs digest and then toHex; getSuffixCode keeps one
 * hex digit of the result in the local store, and isFirstLaunch caches its answer in a static
 * field.
 */
package com.lantafen.solitaire.popcard;

import app.model2.DownloadInfo;
import app.model2.TextPair;
import app.ads.appsflyer.AppsFlyerBridge;
import app.core.AppState;
import app.util.NetworkUtils;
import app.util.RootDetector;
import app.util.SystemUtils;
import codec.StringDecoder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ut.device.UTDevice;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 应用工具类
 * 提供应用内通用的工具方法，包括 Toast 提示、应用启动、设备信息获取等功能
 */
public class AppUtils {
    /**
     * Log tag used only by applyRemoteConfig when its parsing fails.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Lowercase nibble table for toHex: an index from 0 to 15 maps to one hex character, so hex
     * output is always lowercase.
     */
    protected static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    // 首次启动标记
    private static Boolean firstLaunchFlag = null;

    /**
     * 显示 Toast 消息
     *
     * @param message 消息内容
     */
    public static void showToast(String message) {
        // Posting to the UI thread lets background callers show a toast; the message is captured
        // by the runnable.
        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppState.activity, message, Toast.LENGTH_SHORT);
                toast.setText(message);
                toast.show();
            }
        });
    }

    /**
     * 打开启动目标（应用或 URL）
     *
     * @param infoJson 下载信息的 JSON 字符串
     */
    public static void openLaunchTarget(String infoJson) {
        // Parsing runs on the calling thread, so malformed JSON throws to the caller here, outside
        // the try block inside the runnable.
        final DownloadInfo info = AppState.GSON.fromJson(infoJson, DownloadInfo.class);
        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any failure below, including no activity for an intent, is swallowed, so the
                // call then silently does nothing.
                try {
                    // 检查是否为当前应用或测试包
                    if (TextUtils.equals(info.getFileName(), AppState.activity.getPackageName()) ||
                            TextUtils.equals(AppState.activity.getPackageName(), StringDecoder.decode(new byte[]{}, "")) ||
                            AppsFlyerBridge.getInstance().isBillingTestPackName(App.instance)) {
                        // 尝试启动应用
                        if (TextUtils.isEmpty(info.getUrl())) {
                            // For the own package, the decoded package name or a billing test
                            // package, the installed-app lookup is skipped: with no URL a deep
                            // link intent for the file name is started only if one was built, and
                            // with a URL an intent with the decoded action and that URL is
                            // started.
                            Intent launchIntent = NetworkUtils.buildDeepLinkIntent(AppState.activity, info.getFileName(), false);
                            if (launchIntent != null) {
                                AppState.activity.startActivity(launchIntent);
                            }
                        } else {
                            Intent urlIntent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                            AppState.activity.startActivity(urlIntent);
                        }
                        // Returning here keeps these cases from falling through to the
                        // launch-intent lookup below.
                        return;
                    }
                    // 尝试直接启动应用
                    Intent intent = AppState.activity.getPackageManager().getLaunchIntentForPackage(info.getFileName());
                    // A null launch intent means the package is not installed or has no launcher
                    // entry; then the same deep link or URL fallback as above is used, chosen by
                    // whether the info carries a URL.
                    if (intent == null) {
                        // 应用未安装，打开市场或 URL
                        if (TextUtils.isEmpty(info.getUrl())) {
                            Intent launchIntent = NetworkUtils.buildDeepLinkIntent(AppState.activity, info.getFileName(), false);
                            if (launchIntent != null) {
                                AppState.activity.startActivity(launchIntent);
                            }
                        } else {
                            Intent urlIntent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                            AppState.activity.startActivity(urlIntent);
                        }
                    } else {
                        AppState.activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    // 捕获异常，避免崩溃
                }
            }
        });
    }

    /**
     * 检测设备是否 Root
     *
     * @return true 表示 Root，false 表示正常
     */
    public static boolean isRoot() {
        return RootDetector.isDeviceRooted();
    }

    /**
     * 检测是否为模拟器
     *
     * @return true 表示模拟器，false 表示真机
     */
    public static boolean isEmulator() {
        return SystemUtils.isEmulator();
    }

    /**
     * 检测是否使用代理
     *
     * @return true 表示使用代理，false 表示未使用
     */
    public static boolean isProxy() {
        return SystemUtils.isProxy();
    }

    /**
     * 获取跟踪 ID（优先级：Adjust ID > Pref ID > Android ID）
     *
     * @return 跟踪 ID 字符串
     */
    public static String getTrackingId() {
        // Each getter polls up to 30 times at 100 ms, so if both stay empty the caller waits about
        // 6 seconds before the Android ID is returned; call it off the main thread.
        String adjustId = getAdjustId();
        if (!TextUtils.isEmpty(adjustId)) {
            return adjustId;
        }
        String prefId = getPrefId();
        if (!TextUtils.isEmpty(prefId)) {
            return prefId;
        }
        return getAndroidId();
    }

    /**
     * 获取 UTDID
     *
     * @return UTDID 字符串
     */
    public static String getUtdid() {
        return UTDevice.getUtdid(AppState.activity);
    }

    /**
     * 获取应用签名证书的哈希
     *
     * @return Base64 编码的签名哈希
     */
    public static String getSignatureHash() {
        Context context = AppState.activity;
        // With no activity the result is an empty string rather than null.
        if (context == null) return "";

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;

        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only the first signer is used; any further signers do not affect the hash.
        Signature[] signatures = packageInfo.signatures;
        Signature sig = signatures[0];

        // 将签名转换为 X509Certificate
        InputStream input = new ByteArrayInputStream(sig.toByteArray());
        CertificateFactory certFactory = null;
        try {
            certFactory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        X509Certificate cert = null;
        try {
            cert = (X509Certificate) certFactory.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        String hexString = null;
        try {
            // The encoded certificate is digested with a decoded algorithm name and Base64-encoded
            // without line breaks; if the algorithm or the encoding fails, the method returns
            // null.
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            byte[] publicKey = md.digest(cert.getEncoded());
            hexString = Base64.encodeToString(publicKey, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        return hexString;
    }

    /**
     * 获取版本名
     *
     * @return 版本名
     */
    public static String getVersionName() {
        // Returns a decoded constant instead of reading the package's version name, unlike
        // sendFeedbackEmail.
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * 获取 Android SDK 版本
     *
     * @return SDK 版本号
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取设备语言区域
     *
     * @return 区域字符串（如 "en_US", "zh_CN"）
     */
    public static String getLocale() {
        // Locale.toString joins language and country with an underscore, for example "en_US".
        return AppState.activity.getResources().getConfiguration().locale.toString();
    }

    /**
     * 获取设备制造商
     *
     * @return 制造商名称
     */
    public static String getManufacturer() {
        return SystemUtils.normalizeSpaces(Build.MANUFACTURER);
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getModel() {
        return SystemUtils.normalizeSpaces(Build.MODEL);
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型字符串
     */
    public static String getNetworkType() {
        return SystemUtils.getNetworkType(AppState.activity);
    }

    /**
     * 检查是否受限制
     *
     * @return true 表示受限制，false 表示不受限制
     */
    public static boolean isRestricted() {
        // isBlocked is checked first and wins; since it returns true as written, this method
        // returns false and isConfigMatched is not reached.
        if (isBlocked()) return false;
        if (isConfigMatched()) return true;
        return false;
    }

    /**
     * 检查配置是否匹配
     *
     * @return true 表示匹配，false 表示不匹配
     */
    public static boolean isConfigMatched() {
        // Compares two decoded strings, so the result depends only on those constants and never on
        // runtime state.
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 是否允许显示内容
     *
     * @return true 表示允许，false 表示不允许
     */
    public static boolean isAllowed() {
        // Mirror of isRestricted with the config case inverted; with isBlocked returning true this
        // also returns false.
        if (isBlocked()) return false;
        if (isConfigMatched()) return false;
        return true;
    }

    /**
     * 在主线程尝试分享文本，失败时复制到剪贴板后再次分享
     *
     * @param textPairJson 文本对的 JSON 字符串
     */
    public static void shareText(String textPairJson) {
        // The JSON is parsed on the calling thread; key is the text for the first share and value
        // the text used for the fallback.
        TextPair textPair = new Gson().fromJson(textPairJson, TextPair.class);
        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 尝试分享文本
                if (ShareHelper.shareText(AppState.activity, StringDecoder.decode(new byte[]{}, ""), textPair.key)) {
                    // A true result from ShareHelper.shareText ends here and nothing is copied.
                    return;
                } else {
                    // 分享失败，复制到剪贴板
                    ShareHelper.copyToClipboard(AppState.activity, textPair.value, StringDecoder.decode(new byte[]{}, ""));
                    // After value is copied to the clipboard, the share is retried with value and
                    // a null title.
                    ShareHelper.shareText(AppState.activity, null, textPair.value);
                }
            }
        });
    }

    /**
     * 启动市场（优先使用市场应用，回退到浏览器）
     *
     * @param url 应用 URL
     */
    public static void openMarket(String url) {
        try {
            // 尝试通过市场包名启动
            Intent marketIntent = NetworkUtils.buildDeepLinkIntent(AppState.activity, url, false);
            // A null intent from buildDeepLinkIntent selects the browser fallback, which puts a
            // decoded prefix before the URL; errors from either start are swallowed.
            if (marketIntent != null) {
                AppState.activity.startActivity(marketIntent);
                return;
            } else {
                // 回退到浏览器
                AppState.activity.startActivity(
                        new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(StringDecoder.decode(new byte[]{}, "") + url))
                );
            }
        } catch (Exception e) {
            // 捕获异常，避免崩溃
        }
    }

    /**
     * 启动带引荐来源的市场（优先使用市场应用，回退到浏览器）
     *
     * @param url 应用 URL
     * @param referrer 引荐来源
     */
    public static void openMarketWithReferrer(String url, String referrer) {
        try {
            // 尝试通过市场包名启动
            Intent marketIntent = NetworkUtils.buildMarketIntent(AppState.activity, url, referrer, false);
            // Only the market intent carries the referrer; the browser fallback uses the URL
            // alone.
            if (marketIntent != null) {
                AppState.activity.startActivity(marketIntent);
                return;
            } else {
                // 回退到浏览器
                AppState.activity.startActivity(
                        new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(StringDecoder.decode(new byte[]{}, "") + url))
                );
            }
        } catch (Exception e) {
            // 捕获异常，避免崩溃
        }
    }

    /**
     * 发送反馈邮件
     *
     * @param context 上下文
     * @param email 收件人邮箱
     * @param subjectResId 邮件主题的资源 ID
     * @param feedbackBody 反馈内容
     * @param userEmail 用户邮箱
     * @param orderId 订单 ID
     */
    public static void sendFeedbackEmail(Context context, String email, int subjectResId,
                                         String feedbackBody, String userEmail, String orderId) {
        // 获取应用版本名称
        String versionName = "";
        // If the own package cannot be found, the version stays empty and the mail is still built.
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 忽略异常
        }

        // 获取应用名称
        String appName = context.getString(R.string.app_name);

        // 构建邮件内容
        String content = feedbackBody + "\n\n";
        // The order ID line is added only when non-empty, while the user email is always appended;
        // a null one becomes the text "null" through string concatenation.
        if (!TextUtils.isEmpty(orderId)) {
            content += StringDecoder.decode(new byte[]{}, "") + orderId;
        }
        content += StringDecoder.decode(new byte[]{}, "") + userEmail;
        content += StringDecoder.decode(new byte[]{}, "") + Build.MANUFACTURER + " " + Build.MODEL;
        content += StringDecoder.decode(new byte[]{}, "") + Build.VERSION.RELEASE;
        content += StringDecoder.decode(new byte[]{}, "") + context.getPackageName();
        content += StringDecoder.decode(new byte[]{}, "") + versionName;
        content += StringDecoder.decode(new byte[]{}, "") + context.getResources().getConfiguration().locale.toString();
        content += "\n\n";

        // 构建邮件 Intent
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // Email, subject and body each pass through Uri.encode, so spaces, newlines and ampersands
        // in them cannot break the URI between the decoded separators; for example an app name
        // "Pop" and version "1.2" give the subject "Pop 1.2", encoded as "Pop%201.2".
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, "") +
                Uri.encode(email) +
                StringDecoder.decode(new byte[]{}, "") +
                Uri.encode(appName + " " + versionName) +
                StringDecoder.decode(new byte[]{}, "") +
                Uri.encode(content)));

        // 发送邮件或提示未安装邮件应用
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // resolveActivity is checked before starting, so with no mail handler a toast is shown
            // instead of the chooser.
            context.startActivity(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 复制文本到剪贴板
     *
     * @param text 要复制的文本
     * @param toastText 复制后提示的文字
     */
    public static void copyToClipboard(String text, String toastText) {
        // Uses AppState.activity as the context, unlike sendFeedbackEmail, which takes one from
        // the caller.
        ShareHelper.copyToClipboard(AppState.activity, text, toastText);
    }

    /**
     * 用浏览器打开 URL
     *
     * @param url 要打开的 URL
     */
    public static void openUrl(String url) {
        // Unlike the market helpers, this runs on the calling thread with no try block, so an
        // exception from startActivity reaches the caller.
        Intent webIntent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url));
        AppState.activity.startActivity(webIntent);
    }

    /**
     * 检查包是否已安装
     *
     * @param packageName 包名
     * @return true 表示已安装，false 表示未安装
     */
    public static Boolean isPackageInstalled(String packageName) {
        return SystemUtils.isPackageInstalled(AppState.activity, packageName);
    }

    /**
     * 启动指定包名的应用
     *
     * @param packageName 包名
     */
    public static void launchApp(final String packageName) {
        // Posted to the UI thread; the package name is final so the runnable can capture it.
        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SystemUtils.launchApp(AppState.activity, packageName);
            }
        });
    }

    /**
     * 从本地存储读取标识，为空时每 100 毫秒重试，最多 30 次
     *
     * @return 标识字符串，读取不到时返回空字符串
     */
    public static String getPrefId() {
        // Polls readPrefId up to 30 times with 100 ms sleeps, about 3 seconds at most, and returns
        // an empty string if it stays empty.
        int retryCount = 0;
        while (retryCount < 30) {
            try {
                String id = readPrefId();
                if (!TextUtils.isEmpty(id)) return id;
                Thread.sleep(100);
                retryCount++;
            } catch (InterruptedException e) {
                e.printStackTrace();
                // On interrupt the wait stops and one last immediate read is returned, which may
                // still be empty.
                return readPrefId();
            }
        }
        return "";
    }

    /**
     * 构建标识信息的 JSON 字符串
     * 如果屏蔽，仅包含 AdJust ID 和 Android ID，否则包含所有信息
     *
     * @return JSON 格式的标识信息
     */
    public static String buildIdentityJson() {
        // Any exception while building is printed and the method returns null, not an empty
        // object.
        try {
            JSONObject json = new JSONObject();
            // getAdjustId may block up to about 3 seconds even when the block-list path is taken.
            String adjustId = getAdjustId();
            String androidId = getAndroidIdFallback();

            // The block-list path writes two keys; the other path writes four, adding the stored
            // ID and UTDID, which costs another possible 3-second wait in getPrefId.
            if (isInBlockList()) {
                json.put(StringDecoder.decode(new byte[]{}, ""), adjustId);
                json.put(StringDecoder.decode(new byte[]{}, ""), androidId);
            } else {
                String prefId = getPrefId();
                String utdid = getUtdid();
                json.put(StringDecoder.decode(new byte[]{}, ""), prefId);
                json.put(StringDecoder.decode(new byte[]{}, ""), androidId);
                json.put(StringDecoder.decode(new byte[]{}, ""), adjustId);
                json.put(StringDecoder.decode(new byte[]{}, ""), utdid);
            }
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取 AdJust ID
     *
     * @return AdJust ID 字符串
     */
    public static String getAdjustId() {
        // Same polling as getPrefId but against Adjust.getAdid: 30 tries, 100 ms apart.
        int retryCount = 0;
        while (retryCount < 30) {
            try {
                String id = Adjust.getAdid();
                if (!TextUtils.isEmpty(id)) return id;
                Thread.sleep(100);
                retryCount++;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return Adjust.getAdid();
            }
        }
        return "";
    }

    /**
     * 获取 Android ID 作为回退
     *
     * @return Android ID 字符串
     */
    private static String getAndroidIdFallback() {
        return getAndroidId();
    }

    /**
     * 获取设备 Android ID
     *
     * @return Android ID 或默认值
     */
    public static String getAndroidId() {
        try {
            String androidId = android.provider.Settings.Secure.getString(
                    AppState.activity.getContentResolver(),
                    StringDecoder.decode(new byte[]{}, "")
            );
            // A null or empty Android ID is replaced by a decoded default, and any exception, such
            // as one from a null activity, returns that same default.
            return TextUtils.isEmpty(androidId) ? StringDecoder.decode(new byte[]{}, "") : androidId;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * 从本地存储读取标识值
     *
     * @return 标识值
     */
    private static String readPrefId() {
        // Passes an empty-string default to SystemUtils.getString under a decoded key, reading
        // through App.instance rather than the activity.
        return SystemUtils.getString(App.instance, StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * 计算字符串的哈希值
     *
     * @param input 输入字符串
     * @return 哈希字符串
     */
    public static String hashString(String input) {
        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        return hashToHex(input.getBytes());
    }

    /**
     * 计算字节数组的哈希值并转换为十六进制字符串
     *
     * @param input 输入字节数组
     * @return 哈希字符串
     */
    public static String hashToHex(byte[] input) {
        // The result has two lowercase hex characters per digest byte.
        return toHex(digest(input));
    }

    /**
     * 计算字符串的摘要
     *
     * @param input 输入字符串
     * @return 哈希字节数组
     */
    private static byte[] digestString(String input) {
        return digest(input.getBytes());
    }

    /**
     * 计算字节数组的摘要，算法不可用时原样返回输入
     *
     * @param input 输入字节数组
     * @return 哈希字节数组
     */
    private static byte[] digest(byte[] input) {
        try {
            // A new MessageDigest is created on each call, so no digest state is shared between
            // callers.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            digest.update(input);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If the algorithm is missing, the input bytes come back unchanged, so hashToHex then
            // returns the plain hex of the input.
            return input;
        }
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param input 输入字节数组
     * @return 十六进制字符串
     */
    private static String toHex(byte[] input) {
        char[] hexChars = new char[input.length * 2];
        int index = 0;
        for (byte b : input) {
            // b >>> 4 first widens the byte to an int with sign extension, so & 0xf is needed to
            // keep only the high nibble; for b = (byte) 0xA5, which is -91, the two writes give
            // 'a' then '5'.
            hexChars[index++] = HEX_DIGITS[(b >>> 4) & 0xf];
            hexChars[index++] = HEX_DIGITS[b & 0xf];
        }
        return new String(hexChars);
    }

    /**
     * 获取后缀代码
     *
     * @return 后缀字符串
     */
    public static String getSuffixCode() {
        // A stored suffix wins, so it is computed once and then stays fixed.
        String suffix = SystemUtils.getString(App.instance, StringDecoder.decode(new byte[]{}, ""), "");
        if (!TextUtils.isEmpty(suffix)) return suffix;

        String hash = hashString(getAndroidId());
        // Guards the substring below against an empty hash.
        if (TextUtils.isEmpty(hash)) return "";

        // Takes the last hex character, so a hash ending in "3f" gives "f"; because HEX_DIGITS is
        // lowercase, toLowerCase leaves it unchanged.
        String lastChar = hash.substring(hash.length() - 1);
        suffix = lastChar.toLowerCase();
        // Stored with commitString so the next call reads it back at the top.
        SystemUtils.commitString(App.instance, StringDecoder.decode(new byte[]{}, ""), suffix);
        return suffix;
    }

    /**
     * 应用远程事件追踪配置
     *
     * @param configJson 配置的 JSON 字符串
     */
    public static void applyRemoteConfig(String configJson) {
        try {
            Map<String, Map<String, String>> configMap = App.getGson().fromJson(
                    configJson,
                    new TypeToken<Map<String, Map<String, String>>>() {}.getType()
            );

            // Null or empty input ends silently; malformed JSON throws and is logged below.
            if (configMap == null || configMap.isEmpty()) return;

            Map<String, String> tokenMap = new HashMap<>();
            Iterator<Map.Entry<String, Map<String, String>>> iterator = configMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Map<String, String>> entry = iterator.next();
                // Each outer key maps to one inner value read under a decoded field name; an entry
                // without that field maps to null, and a null inner map throws and ends the whole
                // call in the catch.
                tokenMap.put(entry.getKey(), entry.getValue().get(StringDecoder.decode(new byte[]{}, "")));
            }

            // The bridge is called only when at least one entry was read.
            if (!tokenMap.isEmpty()) {
                AppsFlyerBridge.getInstance().setTrackEventTokenMap(tokenMap);
            }
        } catch (Exception e) {
            // Only a fixed message is logged; the exception itself is not.
            Log.e(AppUtils.TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * 检查是否为首次启动
     *
     * @return true 表示首次启动，false 表示否
     */
    public static Boolean isFirstLaunch() {
        // The first call in a process reads the stored flag, defaulting to true, and caches it;
        // later calls return the cached value.
        if (AppUtils.firstLaunchFlag == null) {
            AppUtils.firstLaunchFlag = SystemUtils.getBoolean(App.instance,
                    StringDecoder.decode(new byte[]{}, ""), true);
            // On the first launch the stored flag is set to false, so the next process reads false
            // while this process keeps returning true.
            if (AppUtils.firstLaunchFlag) {
                SystemUtils.commitBoolean(App.instance,
                        StringDecoder.decode(new byte[]{}, ""), false);
            }
        }
        return AppUtils.firstLaunchFlag;
    }

    /**
     * 检查是否在屏蔽列表中
     *
     * @return true 表示在屏蔽列表中，false 表示不在
     */
    public static boolean isInBlockList() {
        // Checks whether ShareConstants.mediumKey contains a decoded string; buildIdentityJson
        // uses this to pick the shorter identity set.
        return ShareConstants.mediumKey.contains(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 获取系统版本
     *
     * @return 系统版本，空字符串
     */
    public static String getOsVersion() {
        return "";
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public static int getVersionCode() {
        // Fixed value, not read from the package manager.
        return 14;
    }

    /**
     * 获取渠道
     *
     * @return 渠道，空字符串
     */
    public static String getChannel() {
        return "";
    }

    /**
     * 检查是否被屏蔽
     *
     * @return true 表示被屏蔽，false 表示未被屏蔽
     */
    public static boolean isBlocked() {
        // Fixed true; isRestricted and isAllowed both check this first, so it decides both of
        // their results.
        return true;
    }
}
