/*
 * Shows one image from the "imageUrl" intent extra in a zoomable TouchImageView, loaded by Glide;
 * the back button closes the screen.
 */
package com.altarix.littlecaesars.Views.Activities;

import com.bumptech.glide.Glide;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.customview.TouchImageView;

public class ZoomImageActivity extends BaseActivity {

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_zoom_image;
    }

    @Override
    protected void onPostOnCreate() {
        TouchImageView zoomImage = findViewById(R.id.zoomImage);
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // Glide.with(this) ties the load to this activity's lifecycle.
        Glide.with(this)
                .load(imageUrl)
                .into(zoomImage);

        findViewById(R.id.backbtn).setOnClickListener(v->{
            finish();
        });
    }
}
