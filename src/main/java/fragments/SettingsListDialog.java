package fragments;

/**
 * Picks a value from a settings option's list; here a plain box with a title.
 */
public class SettingsListDialog extends OptionDialog {

    public static SettingsListDialog newInstance(int optionRow) {
        return withOptionRow(new SettingsListDialog(), optionRow);
    }

    @Override
    protected String getTitleKey() {
        return "Settings_Title";
    }
}
