/*
 * Checks, through Robolectric, which keyboards InAppKeyboardHandler installs into KMManager and
 * with what font, display name and height. Installation is observed from outside in two ways. One
 * is launching a LauncherActivity and listing KMManager's keyboards. The other is feeding the
 * handler hand-built KeyboardInfo entries and reading private fields of the resulting Keyboard
 * objects by reflection.
 */
package app.keyboard2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.keyman.engine.KMManager;
import com.keyman.engine.data.Keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.main.App;
import app.ui.LauncherActivity;
import keyboard.model.KeyboardInfo;
import keyboard.model.KeyboardInfoList;
import keyboard.model.NameSource;

@RunWith(RobolectricTestRunner.class)
public class InAppKeyboardHandlerTest {

    /**
     * Robolectric makes a new application for each test, so edits to its config stay within that
     * test.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    private List<String> launchAndListKeyboards() {
        // Each call builds a new activity, so its startup installs keyboards again from the
        // current config list.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        List<String> ids = new ArrayList<>();
        for (Keyboard k : KMManager.getKeyboardsList(app)) {
            ids.add(k.getKeyboardID());
        }
        return ids;
    }

    // initFragments: one configured keyboard takes the default path; of many, the selected ones,
    // or the first when none is selected.
    @Test
    public void startInstallsTheSelectedKeyboardsOrTheFirst() {
        KeyboardInfoList keyboards = app.getSession().getConfig().getKeyboards();
        // Removing index 1 leaves latin as the only entry, which takes the single-keyboard path.
        KeyboardInfo greek = keyboards.remove(1);
        assertEquals(Arrays.asList("sample_latin"), launchAndListKeyboards());

        // Greek goes back at the end, keeping latin first; with latin deselected, only greek is
        // selected.
        keyboards.add(greek);
        keyboards.get(0).setSelected(false);
        assertEquals(Arrays.asList("sample_greek"), launchAndListKeyboards());

        // Now neither is selected, so the first entry, latin, is used.
        greek.setSelected(false);
        assertEquals(Arrays.asList("sample_latin"), launchAndListKeyboards());
    }

    private static String field(Keyboard k, String name) throws Exception {
        // Keyboard's font and displayName are read from its private fields by name; a renamed
        // field throws NoSuchFieldException.
        Field f = Keyboard.class.getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(k);
    }

    private static KeyboardInfo entry(String id, String font, NameSource names) {
        KeyboardInfo k = new KeyboardInfo();
        k.put("kbId", id);
        k.put("kbName", "Keyboard " + id);
        k.put("langName", "Language " + id);
        if (font != null) {
            k.put("font", font);
        }
        k.setType(names);
        k.setLayoutName("Custom " + id);
        return k;
    }

    // Fonts: a .ttf file as given, a config font name by its file, else DejaVuSans.ttf. Display
    // names by NameSource; the keyboard name mode leaves none.
    @Test
    public void fontsResolveWithFallbackAndDisplayNamesFollowNameSource() throws Exception {
        app.getSession().getConfig().getFonts().addFont("Gentium", "GentiumPlus.ttf");
        InAppKeyboardHandler handler = new InAppKeyboardHandler();
        handler.initializeKeyboards(app, app.getSession());
        // Other.TTF is kept as given, so the .ttf check ignores case; gentium finds the config
        // font Gentium the same way.
        handler.addKeyboard(entry("a", "Other.TTF", NameSource.CUSTOM_TEXT));
        handler.addKeyboard(entry("b", "gentium", NameSource.LANGUAGE_NAME));
        handler.addKeyboard(entry("c", "Unknown", NameSource.BLANK));
        // A blank font name falls back like an unknown one; the keyboard-name mode ends with a
        // null display name.
        handler.addKeyboard(entry("d", " ", NameSource.KEYBOARD_NAME));

        List<String> fonts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Keyboard k : KMManager.getKeyboardsList(app)) {
            fonts.add(field(k, "font"));
            names.add(field(k, "displayName"));
        }
        assertEquals(Arrays.asList("Other.TTF", "GentiumPlus.ttf", "DejaVuSans.ttf", "DejaVuSans.ttf"), fonts);
        assertEquals(Arrays.asList("Custom a", "Language b", " ", null), names);
    }

    // The height is read and applied for the current orientation only; the label compares both
    // orientations with their defaults.
    @Test
    @Config(qualifiers = "land")
    public void keyboardHeightAppliesToTheCurrentOrientation() {
        Context context = app;
        int height = InAppKeyboardHandler.getKeyboardHeight(context);
        // Under the land qualifier this writes only the landscape height; height / 2 drops any
        // remainder.
        InAppKeyboardHandler.setKeyboardHeight(context, height / 2);

        assertEquals(height / 2, InAppKeyboardHandler.getKeyboardHeight(context));
        // Portrait was never changed, so it reads 100% of its default, while landscape now reads
        // 50%.
        assertEquals("100% portrait, 50% landscape", InAppKeyboardHandler.formatHeightLabel(context, "portrait", "landscape"));
    }
}
