/*
 * Wraps a 24-hour TimePicker for one option's time value. It parses the stored text into the
 * picker and writes each change back before notifyChanged reports it.
 */
package fragments;

import android.view.View;
import android.widget.TimePicker;

import java.util.Locale;

import app.settings.OptionItem;

/**
 * Picks a time for a settings option, kept as "HH:mm" (24 hours); an option without a time starts
 * at 00:00. Each change of the picker is the option's new value.
 */
public class SettingsTimeDialog extends OptionDialog {

    public static SettingsTimeDialog newInstance(int optionRow) {
        return withOptionRow(new SettingsTimeDialog(), optionRow);
    }

    @Override
    protected View createContentView() {
        OptionItem item = getOptionItem();
        TimePicker picker = new TimePicker(requireContext());
        picker.setIs24HourView(true);
        if (item.hasCurrentValue()) {
            // "07:05" splits into 7 and 5; the stored value needs a colon with digits on both
            // sides.
            String[] parts = item.getCurrentValue().split(":");
            picker.setHour(Integer.parseInt(parts[0]));
            picker.setMinute(Integer.parseInt(parts[1]));
        } else {
            picker.setHour(0);
            picker.setMinute(0);
        }
        // The listener is registered after the initial hour and minute are set, so opening the
        // dialog neither writes nor reports a value.
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Locale.US keeps ASCII digits and zero padding: 7 and 5 become "07:05", the same
                // form that is parsed above.
                getOptionItem().setCurrentValue(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                notifyChanged();
            }
        });
        return picker;
    }
}
