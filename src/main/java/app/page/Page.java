package app.page;

/**
 * A page variant the app shows, chosen by the platform version.
 */
public class Page {
}
