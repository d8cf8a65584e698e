/*
 * Opens one wallpaper at full size from a list passed in the starting intent, loading the full
 * image url rather than the thumbnail.
 */
package com.mirolix.indianflagwallpapers.ui;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirolix.indianflagwallpapers.R;
import com.mirolix.indianflagwallpapers.models.WallpaperModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the full image of the wallpaper at "position" in the "walls_list" of the "bundle" extra.
 */
public class WallPaperDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_details);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        ArrayList<WallpaperModel.WallpapersBean> walls = bundle.getParcelableArrayList("walls_list");
        // getInt returns 0 when the key is absent, so a missing position shows the first
        // wallpaper.
        int position = bundle.getInt("position");

        ImageView ivWallpaper = findViewById(R.id.iv_wallpaper);
        // Picasso loads the image off the main thread and sets it into the view when it arrives.
        Picasso.with(this).load(walls.get(position).getImage()).into(ivWallpaper);
    }
}
