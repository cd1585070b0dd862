/*
 * Holds stateless static helpers that turn config text into colours and drawables, convert dp to
 * pixels, and read display size and asset bitmaps. Each call reads what it needs from the context
 * or the arguments passed in.
 */
package helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.IOException;
import java.io.InputStream;

import app.util.StringUtils;

/**
 * Colour, size and drawable helpers for the screens.
 */
public class GraphicsUtils {

    /**
     * Reads "#RRGGBB", "#AARRGGBB" or a colour name such as "white". Null, empty or unreadable
     * text gives the fallback.
     */
    public static int parseColor(String value, int fallback) {
        if (StringUtils.isBlank(value)) {
            return fallback;
        }
        try {
            // The text is trimmed first, so " #FF0000 " still parses. Color.parseColor throws
            // IllegalArgumentException for text it cannot read, and that is caught below.
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static Drawable createGradient(String startColor, String endColor) {
        // Either colour that cannot be read becomes transparent, so the gradient fades to or from
        // nothing.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
            parseColor(startColor, Color.TRANSPARENT), parseColor(endColor, Color.TRANSPARENT)});
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 20 dp at density 2.625 is 52.5, which rounds to 53.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns null, after logging, when the asset cannot be read.
     */
    public static Bitmap loadBitmap(AssetManager assets, String path) {
        // The stream is closed on every path. decodeStream itself returns null for data it cannot
        // decode, and that null is returned as well.
        try (InputStream in = assets.open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w("AB-Bitmap", "Cannot read asset " + path, e);
            return null;
        }
    }

    /**
     * The drawable is mutated before tinting, so other users of the resource keep their colour.
     */
    public static Drawable getDrawable(Context context, int resourceId, int tintColor) {
        // wrap lets the tint work through the compat layer on older platform versions.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, resourceId).mutate());
        DrawableCompat.setTint(drawable, tintColor);
        return drawable;
    }

    public static int getScreenWidth(Context context) {
        // In pixels, read from the resources' current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
