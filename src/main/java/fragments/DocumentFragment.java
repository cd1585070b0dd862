package fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import app.main.BaseDrawerActivity;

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
        return 8;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String filename = requireArguments().getString("filename");
        try (InputStream in = requireContext().getAssets().open(filename)) {
            return createWebPage(requireContext(), new Scanner(in, "UTF-8").useDelimiter("\\A").next(), new LinkListener() {
                @Override
                public void onLink(Uri link) {
                    ((BaseDrawerActivity) requireActivity()).openLink(link.toString());
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read document " + filename, e);
        }
    }
}
