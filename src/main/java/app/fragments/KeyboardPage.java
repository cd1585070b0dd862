package app.fragments;

import androidx.fragment.app.Fragment;

import app.html.PageBuilder;
import app.main.App;

/**
 * The HTML page of a keyboard screen: the head with the style sheet, then a body of the given
 * class (home, setup, chooser) whose rules style it.
 */
class KeyboardPage extends PageBuilder {

    KeyboardPage(Fragment fragment, String bodyClass) {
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
        appendLine(tagged("button-block-center", "<button type=\"button\" onclick=\"location.href='" + link + "'\">"
            + translate(textKey) + "</button>"));
    }

    String finish() {
        endBody();
        endDocument();
        return toHtml();
    }
}
