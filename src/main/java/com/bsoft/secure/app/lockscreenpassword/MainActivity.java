/*
 * Launcher with two buttons. One starts SetPasswordActivity for a result tagged
 * REQUEST_SET_PASSWORD, and the other simply starts WallpaperActivity. When the password screen
 * returns, onActivityResult decides whether to show the password_saved toast.
 */
package com.bsoft.secure.app.lockscreenpassword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import bsoft.com.lockscreenpassword.R;

import com.example.lockscreen.SetPasswordActivity;
import com.example.lockscreen.WallpaperActivity;

/**
 * The launcher: opens the password screen for a result, or the wallpaper gallery.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Tags the password request so onActivityResult can tell its result from any other.
     */
    public static final int REQUEST_SET_PASSWORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_set_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, SetPasswordActivity.class), REQUEST_SET_PASSWORD);
            }
        });
        findViewById(R.id.btn_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WallpaperActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four must hold: the right request code, RESULT_OK, a result Intent, and its "result"
        // extra set to true. A cancelled return, or one with no Intent, shows nothing.
        if (requestCode == REQUEST_SET_PASSWORD && resultCode == Activity.RESULT_OK
                && data != null && data.getBooleanExtra("result", false)) {
            Toast.makeText(this, R.string.password_saved, Toast.LENGTH_SHORT).show();
        }
    }
}
