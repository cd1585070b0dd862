package app.navigation;

/**
 * An item of PickerModel's item list, shown as an app row of the popup. Nothing adds such items
 * yet.
 */
public class AppItem {
}
