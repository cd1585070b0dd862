/*
 * Adds nothing to AppCompatButton but its own type and a one-argument constructor.
 */
package widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button of the text appearance popup that stands for one colour theme.
 */
public class ThemeButton extends AppCompatButton {

    public ThemeButton(Context context) {
        super(context);
    }
}
