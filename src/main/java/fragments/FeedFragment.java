package fragments;

import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import app.html.PageBuilder;
import app.main.App;
import app.main.BaseDrawerActivity;

/**
 * Shows a feed of the app: the RSS or Atom file feeds/&lt;feed-id&gt;.xml of the assets, as a
 * page that lists its entries (title as a link, date, summary). A followed link opens outside.
 */
public class FeedFragment extends PageFragment {

    public static FeedFragment newInstance(String feedId) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString("feed-id", feedId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getPageNumber() {
        return 9;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String path = "feeds/" + requireArguments().getString("feed-id") + ".xml";
        try (InputStream in = requireContext().getAssets().open(path)) {
            return createWebPage(requireContext(), renderFeed(in), new LinkListener() {
                @Override
                public void onLink(Uri link) {
                    ((BaseDrawerActivity) requireActivity()).openLink(link.toString());
                }
            });
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("Cannot read feed " + path, e);
        }
    }

    /**
     * RSS entries are item elements (title, link, pubDate, description); Atom entries are entry
     * elements (title, link href, updated, summary). The title outside the entries heads the page.
     */
    private String renderFeed(InputStream in) throws IOException, XmlPullParserException {
        PageBuilder page = new PageBuilder(((App) requireActivity().getApplication()).getSession());
        page.appendHead();
        page.appendMetaTags();
        page.appendBaseStyles();
        page.appendFontStyles();
        page.appendLayoutStyles();
        page.appendThemeStyles();
        page.appendPageStyles();
        page.beginBody("feed");

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        boolean inEntry = false;
        String title = "", link = "", date = "", summary = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if (name.equals("item") || name.equals("entry")) {
                    inEntry = true;
                    title = link = date = summary = "";
                } else if (name.equals("title") && !inEntry) {
                    page.appendLine(page.tagged("feed-title", parser.nextText().trim()));
                } else if (name.equals("title")) {
                    title = parser.nextText().trim();
                } else if (name.equals("link") && inEntry) {
                    String href = parser.getAttributeValue(null, "href");
                    link = (href != null) ? href : parser.nextText().trim();
                } else if (name.equals("pubDate") || name.equals("updated")) {
                    date = parser.nextText().trim();
                } else if (name.equals("description") || name.equals("summary")) {
                    summary = parser.nextText().trim();
                }
            } else if (event == XmlPullParser.END_TAG && (name.equals("item") || name.equals("entry"))) {
                inEntry = false;
                page.appendLine(page.openBlock("feed-entry"));
                page.appendLine(page.tagged("feed-entry-title", "<a href=\"" + link + "\">" + title + "</a>"));
                page.appendLine(page.tagged("feed-entry-date", date));
                page.appendLine(page.tagged("feed-entry-summary", summary));
                page.appendLine(page.closeBlock());
            }
        }

        page.endBody();
        page.endDocument();
        return page.toHtml();
    }
}
