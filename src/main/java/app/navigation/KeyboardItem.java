package app.navigation;

/**
 * An item of PickerModel's category list, shown as a keyboard row of the popup. Nothing adds such
 * items yet.
 */
public class KeyboardItem {
}
