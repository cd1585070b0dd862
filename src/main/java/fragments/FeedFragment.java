/*
 * Turns a feed file into a page of entries by overriding DocumentFragment's asset path and
 * readPage. A single pull-parser pass collects each entry's fields and writes the entry out as a
 * block when it closes.
 */
package fragments;

import android.os.Bundle;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import app.fragments.KeyboardPage;

/**
 * Shows a feed of the app: the RSS or Atom file feeds/&lt;feed-id&gt;.xml of the assets, as a
 * page that lists its entries (title as a link, date, summary). A followed link opens outside.
 */
public class FeedFragment extends DocumentFragment {

    public static FeedFragment newInstance(String feedId) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString("feed-id", feedId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getPageNumber() {
        // Page 9 becomes the activity's current page while the feed is shown.
        return 9;
    }

    @Override
    protected String getAssetPath() {
        // For example, feed id "news" reads feeds/news.xml.
        return "feeds/" + requireArguments().getString("feed-id") + ".xml";
    }

    /**
     * RSS entries are item elements (title, link, pubDate, description); Atom entries are entry
     * elements (title, link href, updated, summary). The title outside the entries heads the page.
     */
    @Override
    protected String readPage(InputStream in) throws IOException, XmlPullParserException {
        // The KeyboardPage collects the page's lines under the name "feed", and finish returns
        // them as HTML.
        KeyboardPage page = new KeyboardPage(this, "feed");

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        // inEntry separates feed-level elements from entry elements; the four strings hold the
        // current entry's fields.
        boolean inEntry = false;
        String title = "", link = "", date = "", summary = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if (name.equals("item") || name.equals("entry")) {
                    inEntry = true;
                    // All fields are reset when an entry starts, so a field missing from one entry
                    // does not carry over from the one before.
                    title = link = date = summary = "";
                } else if (name.equals("title") && !inEntry) {
                    // A title outside the entries is written at once, so it comes before every
                    // entry.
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
                // The entry is written only at its end tag, when all its fields have been read,
                // whatever order they came in.
                page.appendLine(page.openBlock("feed-entry"));
                page.appendLine(page.tagged("feed-entry-title", "<a href=\"" + link + "\">" + title + "</a>"));
                page.appendLine(page.tagged("feed-entry-date", date));
                page.appendLine(page.tagged("feed-entry-summary", summary));
                page.appendLine(page.closeBlock());
            }
        }

        return page.finish();
    }
}
