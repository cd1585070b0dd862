/*
 * Applies style-sheet styles from the session's config to Android text views: apply reads a
 * style's size, colour and weight, and loadTypeface resolves its font-family to a font file in the
 * assets.
 */
package app.main;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import app.base.AppConfig;
import app.screen.ResourceText;
import font.Font;
import helpers.GraphicsUtils;
import session.AppSession;

/**
 * Fonts and text styles of the style sheet for the app's views.
 */
public enum ThemeManager {
    INSTANCE;

    /**
     * The typeface of the font-family of the style named textId, loaded from the app's fonts in
     * the assets. Null when the style names none of the app's fonts, so the view keeps its own.
     */
    public Typeface loadTypeface(AppSession session, String textId, Context context) {
        ResourceText style = session.getConfig().getStyleSheet().findStyle(textId);
        Font font = session.getConfig().getFonts().findFont(style.getProperty("font-family"));
        // createFromAsset reads the font file on every call; nothing is cached here.
        return (font != null) ? Typeface.createFromAsset(context.getAssets(), font.getFileName()) : null;
    }

    /**
     * Applies the style's font, font size (sp, dp or px), bold weight and colour to the view.
     */
    public void apply(AppSession session, TextView view, ResourceText style, Context context) {
        AppConfig config = session.getConfig();
        String size = style.getProperty("font-size");
        // Each unit is two letters, so cutting two characters leaves the number. Example: "16 sp"
        // gives 16 in sp units; "1.5em" matches no unit and leaves the size unchanged.
        for (String unit : new String[] {"sp", "dp", "px"}) {
            if (size.endsWith(unit)) {
                int complexUnit = unit.equals("sp") ? TypedValue.COMPLEX_UNIT_SP
                    : unit.equals("dp") ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_PX;
                view.setTextSize(complexUnit, Float.parseFloat(size.substring(0, size.length() - 2).trim()));
            }
        }
        // The colour is looked up through the config by style name and property, not read from the
        // style itself.
        String color = config.getColorValue(style.getName(), "color");
        view.setTextColor(GraphicsUtils.parseColor(color, view.getCurrentTextColor()));
        boolean bold = style.getProperty("font-weight").equals("bold");
        // The typeface is looked up by the style's own name, so it follows the same style as the
        // size and colour.
        view.setTypeface(loadTypeface(session, style.getName(), context), bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
