/*
 * Shows one image full screen by loading the URL from the "Image_url" extra into the wall view
 * through ImageLoader, with a placeholder.
 */
package tv.nornevan.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import tv.nornevan.R;
import tv.nornevan.ui.util.ImageLoader;

public class FullScreenImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        ImageView wall = (ImageView) findViewById(R.id.img_home_wall);
        // Requires the launching intent to carry extras; getExtras() returning null would throw
        // here.
        ImageLoader.loadImageWithPlaceholder(this,
                getIntent().getExtras().getString("Image_url"), wall);
    }
}
