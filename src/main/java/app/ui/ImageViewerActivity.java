/*
 * Displays one asset image, scaled to fit, on a black background. All input comes from the intent
 * extras read in onCreate.
 */
package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import helpers.GraphicsUtils;

/**
 * Shows one image of the assets ("image-filename", such as illustrations/layout.png) fitted to the
 * screen, over the status bar when "fullscreen" is set. Back closes it.
 */
public class ImageViewerActivity extends AppCompatActivity {

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// The fullscreen flag is added to the window before the content is set, so the image also
		// covers the status bar area.
		if (extras.getBoolean("fullscreen")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		// FIT_CENTER scales the whole image to fit the view while keeping its aspect ratio; the
		// black background fills the bars left on either side.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(GraphicsUtils.loadBitmap(getAssets(), extras.getString("image-filename")));
		setContentView(imageView);
	}
}
