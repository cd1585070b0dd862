/*
 * Shows an asset file as a page. onCreateView opens the file named by getAssetPath, turns its
 * contents into HTML with readPage, and shows the result with outside links. Subclasses change the
 * source and the conversion by overriding those two methods.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Shows a document of the app: the HTML file of the assets that the file name gives, as it is.
 * A followed link opens outside.
 */
public class DocumentFragment extends PageFragment {

    public static DocumentFragment newInstance(String filename) {
        DocumentFragment fragment = new DocumentFragment();
        Bundle args = new Bundle();
        args.putString("filename", filename);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getPageNumber() {
        // Page 8 becomes the activity's current page while the document is shown.
        return 8;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String path = getAssetPath();
        // try-with-resources closes the asset stream after readPage returns, whether it succeeds
        // or fails.
        try (InputStream in = requireContext().getAssets().open(path)) {
            return createLinkPage(readPage(in));
        } catch (IOException | XmlPullParserException e) {
            // A read or parse failure stops the view from being created instead of showing an
            // empty page.
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    /**
     * The file of the assets the page is read from.
     */
    protected String getAssetPath() {
        // The file name is set only by newInstance, so the fragment must be made there.
        return requireArguments().getString("filename");
    }

    /**
     * The HTML page of the file: a document is its own page.
     */
    protected String readPage(InputStream in) throws IOException, XmlPullParserException {
        // The delimiter "\A" matches only at the start of input, so next() returns the whole
        // stream as one token.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}
