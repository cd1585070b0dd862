/*
 * The constructor writes the whole head in the order PageBuilder requires and leaves the builder
 * inside an open body. Content is then appended, and finish closes the page.
 */
package app.fragments;

import androidx.fragment.app.Fragment;

import app.html.PageBuilder;
import app.main.App;

/**
 * The HTML page of a screen: the head with the style sheet, then a body of the given
 * class (home, setup, chooser, settings, about, feed) whose rules style it.
 */
public class KeyboardPage extends PageBuilder {

    public KeyboardPage(Fragment fragment, String bodyClass) {
        super(((App) fragment.requireActivity().getApplication()).getSession());
        appendHead();
        appendMetaTags();
        appendBaseStyles();
        appendFontStyles();
        appendLayoutStyles();
        appendThemeStyles();
        appendPageStyles();
        beginBody(bodyClass);
    }

    /**
     * A centred button whose click follows the link, e.g. 'setup-keyboard'.
     */
    void appendButton(String link, String textKey) {
        // The link goes into a single-quoted JavaScript string. A click loads it as a relative
        // URL, whose last path segment the screens read as the action.
        appendLine(tagged("button-block-center", "<button type=\"button\" onclick=\"location.href='" + link + "'\">"
            + translate(textKey) + "</button>"));
    }

    /**
     * Call once, after all content. A second call appends another closing body and html tag.
     */
    public String finish() {
        endBody();
        endDocument();
        return toHtml();
    }
}
