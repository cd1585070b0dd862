/*
 * Tests of form, menu, settings and keyboard models, and of AppSession.getOptionItems on a default
 * KeyboardApp with one feature switched off and one preference set.
 */
package app.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.access.NamedValueList;
import app.keyboard.KeyboardApp;
import app.menu.CustomMenuItem;
import app.settings.OptionItem;
import app.settings.OptionItemList;
import app.settings.OptionType;
import keyboard.model.KeyboardInfo;
import keyboard.model.KeyboardInfoList;
import session.AppSession;

public class ModelsTest {

  @Test
  public void formFieldsAndPropertiesFallBack() {
    FormField field = new FormField();
    field.setType("nonsense");
    // An unknown type falls back to TEXT.
    assertEquals(InputType.TEXT, field.getType());
    // An empty value means hasValue is false.
    assertFalse(new SelectOption("", "Label").hasValue());

    PropertyMap map = new PropertyMap();
    map.setProperty("a", "1");
    map.setProperty("a", "2");
    map.addEntry("b", "");
    // setProperty replaces the value of "a", so the size is 2.
    assertEquals(2, map.size());
    assertEquals("2", map.getProperty("a"));
    // A missing property reads as "" rather than null, and an empty value counts as not present.
    assertEquals("", map.getProperty("missing"));
    assertFalse(map.hasProperty("b"));
  }

  @Test
  public void menuLabelsResolveLanguageThenDefaultThenFirst() {
    CustomMenuItem item = new CustomMenuItem();
    NamedValueList labels = item.getMainLabels();
    labels.addEntry("fr", "");
    labels.addEntry("de", "Hilfe");
    // The empty "fr" label falls back to the first non-empty one; after a default is added the
    // default wins, while "de" keeps its own.
    assertEquals("Hilfe", item.getMainLabel("fr"));
    labels.addEntry(NamedValueList.DEFAULT_KEY, "Help");
    assertEquals("Help", item.getMainLabel("fr"));
    assertEquals("Hilfe", item.getMainLabel("de"));

    assertFalse(item.hasMenuItem());
    // Size 0, 0 marks the icon without a size, which getIconDefault returns.
    item.getMenuItem().addIcon("icons/help.png", 0, 0);
    item.getMenuItem().addIcon("icons/help-24.png", 24, 24);
    assertTrue(item.hasMenuItem());
    assertEquals("icons/help-24.png", item.getMenuItem().getIconSized(24, 24).getPath());
    // Matching is exact, so 48 by 48 finds nothing.
    assertNull(item.getMenuItem().getIconSized(48, 48));
    assertEquals("icons/help.png", item.getMenuItem().getIconDefault().getPath());
  }

  @Test
  public void optionsComeFromEnabledSettingsFeatures() {
    OptionItem list = new OptionItemList().addOption(OptionType.LIST);
    list.setOptionKeys(new String[] {"s", "l"});
    list.setValueOptions(new String[] {"Small", "Large"});
    // With no current value the label is empty.
    assertEquals("", list.getCurrentLabel());
    list.setCurrentValue("l");
    assertEquals("Large", list.getCurrentLabel());

    KeyboardApp app = new KeyboardApp();
    // The feature set to "false" adds no option, and the preference is stored before the session
    // builds its options.
    app.getFeatures().putEntry("settings-share-usage-data", "false");
    app.getPreferenceMap().putBoolean("keep-screen-on", true);
    AppSession session = new AppSession(app);
    OptionItemList options = session.getOptionItems();
    // Language, direction, keep-screen-on and resize-keyboard: the other settings features are on
    // in a default KeyboardApp.
    assertEquals(4, options.size());
    OptionItem language = options.get(0);
    assertEquals("interface-language", language.getHint());
    // The current language shows its display name.
    assertEquals("English", language.getCurrentLabel());
    OptionItem direction = options.get(1);
    assertEquals("Left to Right", direction.getCurrentLabel());
    OptionItem keepOn = options.get(2);
    assertEquals("keep-screen-on", keepOn.getKey());
    // The flag comes from the preference stored before the session was built.
    assertTrue(keepOn.isCurrentValueTrue());
    assertEquals(OptionType.RESIZE_KEYBOARD, options.get(3).getType());
    assertTrue(session.isSettingsMenuEnabled());
  }

  @Test
  public void keyboardsReportSelectionAndMapValues() {
    KeyboardInfoList keyboards = new KeyboardInfoList();
    KeyboardInfo info = keyboards.addKeyboard("layout1");
    // False until some keyboard is selected.
    assertFalse(keyboards.hasSelectedKeyboard());
    info.setSelected(true);
    assertTrue(keyboards.hasSelectedKeyboard());
    // The language name defaults to "".
    assertEquals("", info.getLanguageName());
  }
}
