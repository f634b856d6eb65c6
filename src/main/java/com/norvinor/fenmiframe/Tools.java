/*
 * Stateless helpers for text, images, units, version and dialog size, plus one piece of shared
 * state: the time of the last accepted click, kept across all callers. For uploads, YaSuoBitmap
 * shrinks a picture under a byte budget and BitmapToBase64 turns it into form text. The
 * XiuGaiDialog overloads all end in setSize, which only has an effect once the dialog has a
 * window.
 */
package com.norvinor.fenmiframe;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

/**
 * Static helpers shared by the screens and dialogs.
 */
public class Tools {

    /**
     * Width of a dialog sized by the two-argument XiuGaiDialog, as a fraction of the screen width.
     */
    private static final float DIALOG_WIDTH = 0.8f;

    /**
     * Two accepted clicks must be at least this far apart.
     */
    private static final long FAST_CLICK_MS = 1000L;

    /**
     * Static, so one interval covers every screen: a click on one screen can block a click on
     * another within the same second. 0 means no click has been accepted yet.
     */
    private static long lastClickTime = 0L;

    /**
     * Draws the text in bold, for titles and amounts.
     */
    public static void BigText(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.getPaint().setFakeBoldText(true);
        // invalidate makes the view redraw, so the bold paint shows at once.
        textView.invalidate();
    }

    /**
     * The bitmap as JPEG (quality 100) in Base64 with no line breaks, ready for a form field. A null
     * bitmap gives "".
     */
    public static String BitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparency is lost; quality 100 gives the largest file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Shrinks a picture until its JPEG form is at most size KB: first the JPEG quality is lowered
     * step by step, then, if that is not enough, the picture is halved and tried again. Returns the
     * decoded result, or the input itself when it is null or already small enough.
     */
    public static Bitmap YaSuoBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        // size is in KB: a size of 200 gives a limit of 204800 bytes, which is compared with
        // out.size().
        long limit = size * 1024L;
        Bitmap current = bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        current.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (out.size() <= limit) {
            // Returns the same instance, not a decoded copy, when the full-quality JPEG already
            // fits.
            return bitmap;
        }
        // Bounded loop: at most a few halvings, each trying qualities 90 down to 10.
        for (int round = 0; round < 6; round++) {
            for (int quality = 90; quality >= 10; quality -= 10) {
                // reset reuses the buffer, so out always holds only the latest attempt.
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= limit) {
                    return decode(out, current);
                }
            }
            int w = current.getWidth() / 2;
            int h = current.getHeight() / 2;
            // Stops before a dimension would reach 0, which createScaledBitmap rejects.
            if (w < 1 || h < 1) {
                break;
            }
            current = Bitmap.createScaledBitmap(current, w, h, true);
        }
        // When nothing fits, the quality-10 bytes of the last size compressed are decoded and
        // returned, so the result can still be over the limit.
        return decode(out, current);
    }

    private static Bitmap decode(ByteArrayOutputStream out, Bitmap fallback) {
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // decodeByteArray returns null for bytes it cannot decode; the given bitmap is returned in
        // that case.
        return result == null ? fallback : result;
    }

    /**
     * dp to pixels, rounded. Int arguments widen to float.
     */
    public static int diptopx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 15dp at density 1.5 gives 22.5 + 0.5 =
        // 23px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * versionCode of this app from PackageManager, or 0 when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * true means "handle this click". A click that comes less than a second after the last
     * accepted one gives false and does not restart the interval.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: after a click accepted at 5000 ms, a click at 5600 ms is refused and the stored
        // time stays 5000, so a click at 6000 ms is accepted again.
        if (lastClickTime != 0L && now - lastClickTime < FAST_CLICK_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Sizes a shown dialog to 80% of the screen width, height wrapping its content. Callers call
     * it after show().
     */
    public static void XiuGaiDialog(Context context, Dialog dialog) {
        XiuGaiDialog(context, dialog, DIALOG_WIDTH);
    }

    /**
     * Width set to width_fraction of the screen width, height wrapping its content.
     */
    public static void XiuGaiDialog(Context context, Dialog dialog, float width_fraction) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // On a screen 1080px wide, the default 0.8 gives a width of 864px.
        setSize(dialog, (int) (dm.widthPixels * width_fraction), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * full_screen true makes the dialog cover the whole screen (used by the no-network dialog);
     * false sizes it like the two-argument form.
     */
    public static void XiuGaiDialog(Context context, Dialog dialog, boolean full_screen) {
        if (full_screen) {
            setSize(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            XiuGaiDialog(context, dialog);
        }
    }

    /**
     * Width and height set to the given fractions of the screen width and height.
     */
    public static void XiuGaiDialog(Context context, Dialog dialog, float width_fraction, float height_fraction) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        setSize(dialog, (int) (dm.widthPixels * width_fraction), (int) (dm.heightPixels * height_fraction));
    }

    private static void setSize(Dialog dialog, int width, int height) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // The window's own attributes are changed and set back, so only width and height differ.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
    }
}
