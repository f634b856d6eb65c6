// Stand-in for the Tongdun device-fingerprint SDK (FMAgent): it is not served by the package registries
// this project can reach. Written from the app's calls only (RenZheng_Activity): OPTION_DOMAIN,
// OPTION_BLACKBOX_MAXSIZE, ENV_PRODUCTION, initWithCallback(Context, String, Map<String,Object>, FMCallback).
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import cn.tongdun.android.shell.exception.FMException;
import cn.tongdun.android.shell.inter.FMCallback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Makes the device "blackbox" locally, without any network: Base64 (no wrap) of the SHA-256 digest of
 * Build fields, ANDROID_ID and the package name, so it is stable for one device and app. The domain
 * option is accepted and ignored; a positive OPTION_BLACKBOX_MAXSIZE (a number) caps its length.
 * The callback runs later on the main thread (posted to the main looper), once per call.
 */
public final class FMAgent {
    private static final String TAG = "FMAgentStandIn";

    /** Option key: online domain of the fingerprint service (ignored by the stand-in). */
    public static final String OPTION_DOMAIN = "domain";
    /** Option key: largest blackbox length in characters (a Number). */
    public static final String OPTION_BLACKBOX_MAXSIZE = "blackbox_maxsize";
    /** Environment name for production. */
    public static final String ENV_PRODUCTION = "production";

    private FMAgent() {
    }

    public static void initWithCallback(Context context, String env, Map<String, Object> options,
                                        final FMCallback callback) throws FMException {
        if (context == null) throw new FMException("context is null");
        if (callback == null) throw new FMException("callback is null");
        if (env == null || env.isEmpty()) throw new FMException("environment is empty");

        // Tongdun's SDK sends the device data it collects to its service (the domain option names
        // that service) to get the blackbox; here blackbox() only computes a digest on the device,
        // so no server ever issues or checks the value.
        String blackbox = blackbox(context);
        Object max = options == null ? null : options.get(OPTION_BLACKBOX_MAXSIZE);
        if (max instanceof Number) {
            int limit = ((Number) max).intValue();
            if (limit > 0 && blackbox.length() > limit) blackbox = blackbox.substring(0, limit);
        }
        final String result = blackbox;
        Log.i(TAG, "blackbox ready (" + env + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onEvent(result);
            }
        });
    }

    private static String blackbox(Context context) throws FMException {
        String androidId;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            androidId = null;
        }
        String source = Build.BRAND + '|' + Build.MANUFACTURER + '|' + Build.MODEL + '|' + Build.DEVICE
                + '|' + Build.FINGERPRINT + '|' + androidId + '|' + context.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new FMException("SHA-256 not available", e);
        }
    }
}
