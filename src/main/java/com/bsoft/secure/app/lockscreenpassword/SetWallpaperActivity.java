package com.bsoft.secure.app.lockscreenpassword;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import bsoft.com.lockscreenpassword.R;

import com.aes.lovelockscreen.util.PlatformUtils;
import com.aes.lovelockscreen.util.UtilView;

/**
 * Shows the wallpaper chosen in KEY_RES, an Integer drawable id or a String file path, and on
 * confirmation saves it as KEY_CURRENT_WALLPAPER with random wallpapers off: "0/" and the
 * resource name for a built-in one, "1/" and the path for a user file.
 */
public class SetWallpaperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);
        Point size = PlatformUtils.getDimension(this);
        Object res = getIntent().getExtras().get("KEY_RES");
        Bitmap bitmap;
        final String currentWal;
        if (res instanceof Integer) {
            bitmap = UtilView.decodeSampledBitmapFromResource(getResources(), (Integer) res, size.x, size.y);
            currentWal = "0/" + getResources().getResourceEntryName((Integer) res);
        } else {
            bitmap = UtilView.decodeSampledBitmapFromFile((String) res, size.x, size.y);
            currentWal = "1/" + res;
        }
        ((ImageView) findViewById(R.id.image_preview)).setImageBitmap(bitmap);

        findViewById(R.id.btn_set_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences("KEY_PREF", Context.MODE_PRIVATE).edit()
                        .putBoolean("KEY_RANDOM_WALLPAPER", false)
                        .putString("KEY_CURRENT_WALLPAPER", currentWal)
                        .apply();
                finish();
            }
        });
    }
}
