package app.platform;

import app.page.Page;

/**
 * The page variant for Android 14 (API 34) and later.
 */
public class Android14Page extends Page {
}
