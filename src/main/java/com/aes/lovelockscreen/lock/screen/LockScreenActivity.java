/*
 * Shows a password field and unlocks only when the entry matches the password stored under
 * SetPasswordActivity.KEY_PASSWORD in the "SettingPreference" preferences. LockScreenService
 * starts it when the screen turns off. A match finishes the activity, a miss clears the field and
 * shakes it, and Back is swallowed.
 */
package com.aes.lovelockscreen.lock.screen;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import bsoft.com.lockscreenpassword.R;

import com.example.lockscreen.SetPasswordActivity;

/**
 * The lock screen: it goes away only when the stored password is entered.
 */
public class LockScreenActivity extends AppCompatActivity {
    EditText edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        edtPassword = (EditText) findViewById(R.id.edt_password);

        findViewById(R.id.btn_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is read on each press, not once, so one saved while the lock is up
                // is used. With none stored this is null, and equals then matches no entry, so the
                // lock stays.
                String stored = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE)
                        .getString(SetPasswordActivity.KEY_PASSWORD, null);
                if (edtPassword.getText().toString().equals(stored)) {
                    finish();
                } else {
                    edtPassword.setText("");
                    edtPassword.startAnimation(AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.shake));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not dismiss the lock.
    }
}
