package fragments;

/**
 * Picks a time for a settings option; here a plain box with a title.
 */
public class SettingsTimeDialog extends OptionDialog {

    public static SettingsTimeDialog newInstance(int optionRow) {
        return withOptionRow(new SettingsTimeDialog(), optionRow);
    }

    @Override
    protected String getTitleKey() {
        return "Settings_Title";
    }
}
