/*
 * Builds the about page each time the view is created. It reads the title and version from the
 * application's session, renders the translated about text line by line into a KeyboardPage, and
 * shows the result through createLinkPage.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.main.App;
import app.util.StringUtils;
import fragments.PageFragment;
import session.AppSession;

/**
 * The about screen: the app's title, version and about text (the "About_Text" string of the app
 * definition, in the interface language) as an HTML page in the body.about style. A followed link
 * opens outside.
 */
public class AboutFragment extends PageFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public int getPageNumber() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppSession session = ((App) requireActivity().getApplication()).getSession();
        KeyboardPage page = new KeyboardPage(this, "about");
        page.appendLine(page.tagged("title", session.getAppTitle()));
        page.appendLine(page.tagged("app-version", session.getAppVersion()));
        // wrapText turns literal "\n" pairs into real breaks with no indent. The text is then
        // split again so that each line gets its own div.
        for (String line : StringUtils.splitLines(page.wrapText(page.translate("About_Text"), ""))) {
            // Blank lines get a non-breaking space so the div keeps its height instead of
            // collapsing.
            page.appendLine(StringUtils.isBlank(line) ? page.tagged("blank-line", "&nbsp;") : page.tagged("text-line", line));
        }
        return createLinkPage(page.finish());
    }
}
