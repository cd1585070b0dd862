/*
 * Builds a column of share buttons in code, one for each feature the session's AppConfig enables,
 * each styled from the ui.share.button colours. Tapping a button builds an ACTION_SEND intent and
 * opens the system chooser. The link button sends plain text containing the app id; the file
 * button sends a content URI for a cached copy of the installed package. refresh fills the layout
 * made in onCreateView, so it needs the view to exist.
 */
package fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import app.base.AppConfig;
import app.main.App;
import helpers.GraphicsUtils;
import session.AppSession;

/**
 * The share screen: a button for each enabled way of sharing the app through the system's share
 * chooser: a link to the app's store page (feature share-app-link) and the app's installer file
 * (feature share-apk-file), copied to the cache and handed over through the app's FileProvider.
 */
public class ShareFragment extends PageFragment {

    /**
     * The session's app id is appended to this prefix.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    private LinearLayout layout;

    @Override
    public int getPageNumber() {
        return 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = GraphicsUtils.dpToPx(requireContext(), 16);
        layout.setPadding(padding, padding, padding, padding);
        refresh();
        return layout;
    }

    /**
     * Called when a permission the screen asked for was granted: builds the buttons again.
     */
    public void refresh() {
        // Removes the old buttons first, so repeated refreshes do not stack duplicates, and a
        // feature that has been turned off disappears.
        layout.removeAllViews();
        AppConfig config = getSession().getConfig();
        if (config.hasFeature("share-app-link")) {
            addButton("share-app-link", "Share_App_Link", view -> shareAppLink());
        }
        if (config.hasFeature("share-apk-file")) {
            addButton("share-apk-file", "Share_Apk_File", view -> shareApkFile());
        }
    }

    private void addButton(String feature, String textKey, View.OnClickListener onClick) {
        AppConfig config = getSession().getConfig();
        Button button = new Button(requireContext());
        button.setTag(feature);
        button.setText(config.translate(textKey));
        button.setAllCaps(true);
        // Missing or unreadable colours fall back to white text on a grey background.
        button.setTextColor(GraphicsUtils.parseColor(config.getColorValue("ui.share.button", "color"), Color.WHITE));
        button.setBackgroundColor(GraphicsUtils.parseColor(config.getColorValue("ui.share.button", "background-color"), Color.GRAY));
        button.setOnClickListener(onClick);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = GraphicsUtils.dpToPx(requireContext(), 16);
        layout.addView(button, params);
    }

    private void shareAppLink() {
        AppSession session = getSession();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, session.getAppTitle());
        // The text is the translated recommendation, one space, then the store prefix followed by
        // the app id.
        intent.putExtra(Intent.EXTRA_TEXT, session.getConfig().translate("Share_App_Link_Recommend") + " "
            + STORE_LINK + session.getAppId());
        startActivity(Intent.createChooser(intent, session.getConfig().translate("Share_App_Link_Via")));
    }

    /**
     * The installer (getApplicationInfo().sourceDir) is copied to share/&lt;app name&gt;.apk in the
     * cache, the folder res/xml/share_paths.xml opens to the provider, so it arrives under the app's name.
     */
    private void shareApkFile() {
        AppSession session = getSession();
        // Each run of non-word characters in the title becomes one underscore: "My App!" becomes
        // My_App_.apk.
        File apk = new File(requireContext().getCacheDir(), "share/" + session.getAppTitle().replaceAll("\\W+", "_") + ".apk");
        // Creates the share folder the first time; the copy below needs it to exist.
        apk.getParentFile().mkdirs();
        try {
            // REPLACE_EXISTING lets each share overwrite the copy left by the previous one.
            Files.copy(Paths.get(requireContext().getApplicationInfo().sourceDir), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // A failed copy ends the share with an unchecked exception before any intent is sent.
            throw new IllegalStateException("Cannot copy the installer file", e);
        }
        // The authority must match a FileProvider declared for the package with this suffix, and
        // the file must lie in a folder that provider exposes.
        Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".files", apk);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/vnd.android.package-archive");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, session.getConfig().translate("Share_Apk_File_Via")));
    }

    private AppSession getSession() {
        return ((App) requireActivity().getApplication()).getSession();
    }
}
