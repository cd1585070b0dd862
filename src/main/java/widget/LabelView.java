/*
 * A TextView set to one line at construction and then configured by its setters: theme text
 * colour, an optional grey frame and horizontal alignment. Each setter replaces what an earlier
 * call set, so they can be called again when the theme or layout changes.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.base.AppConfig;
import helpers.GraphicsUtils;
import session.AppSession;

/**
 * A one-line label of the text appearance popup, in the text colour of the app's current theme.
 */
public class LabelView extends AppCompatTextView {

    public LabelView(Context context) {
        super(context);
        setSingleLine();
    }

    public void setAppDefinition(AppSession session) {
        AppConfig config = session.getConfig();
        // The colour is looked up under "TextColor" for the current theme name, with dark grey
        // passed to parseColor as the fallback.
        String color = config.getColorSheet().getColor("TextColor", config.getThemeName());
        setTextColor(GraphicsUtils.parseColor(color, Color.DKGRAY));
    }

    public void setBorder(boolean border) {
        if (border) {
            GradientDrawable frame = new GradientDrawable();
            // The stroke is 1 pixel wide.
            frame.setStroke(1, Color.GRAY);
            setBackground(frame);
        } else {
            // A null background removes the frame and any other background set before.
            setBackground(null);
        }
    }

    // Named in full: inside a View, TextAlignment is View's own annotation type.
    public void setAlignment(app.access.TextAlignment alignment) {
        int horizontal;
        // Only LEFT and RIGHT are mapped; every other value centres the text. START and END follow
        // the layout direction, so LEFT sits on the right in a right-to-left layout.
        switch (alignment) {
            case LEFT:
                horizontal = Gravity.START;
                break;
            case RIGHT:
                horizontal = Gravity.END;
                break;
            default:
                horizontal = Gravity.CENTER_HORIZONTAL;
                break;
        }
        // Vertical centring is always added to the horizontal choice.
        setGravity(horizontal | Gravity.CENTER_VERTICAL);
    }
}
