package fragments;

/**
 * Changes the keyboard height; here a plain box with its title.
 */
public class ResizeKeyboardDialog extends OptionDialog {

    public static ResizeKeyboardDialog newInstance(int optionRow) {
        return withOptionRow(new ResizeKeyboardDialog(), optionRow);
    }

    @Override
    protected String getTitleKey() {
        return "Settings_Resize_Keyboard";
    }
}
