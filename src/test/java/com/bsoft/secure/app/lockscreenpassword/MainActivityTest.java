/*
 * Checks that the manifest makes MainActivity the launcher and that its buttons open
 * WallpaperActivity and SetPasswordActivity. It also checks that passing the password screen's
 * result back shows the password_saved toast.
 */
package com.bsoft.secure.app.lockscreenpassword;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import bsoft.com.lockscreenpassword.R;

import com.example.lockscreen.SetPasswordActivity;
import com.example.lockscreen.SetPasswordActivityTest;
import com.example.lockscreen.WallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensBothScreensAndConfirmsASavedPassword() {
        // Resolving the package's launch Intent checks the manifest entry, not just the class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(main);

        main.findViewById(R.id.btn_wallpaper).performClick();
        assertEquals(WallpaperActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.btn_set_password).performClick();
        // The password button uses startActivityForResult, so its Intent is read from the
        // for-result queue, not the plain one.
        Intent setPassword = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SetPasswordActivity.class.getName(), setPassword.getComponent().getClassName());
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class, setPassword).setup().get();
        // Typing 24682468 enters and confirms 2468, after which the screen sets RESULT_OK with a
        // true "result" extra.
        SetPasswordActivityTest.type(screen, "24682468");
        ShadowActivity screenShadow = shadowOf(screen);
        // Robolectric does not route the result back by itself, so receiveResult feeds the
        // screen's code and Intent to MainActivity.onActivityResult.
        shadow.receiveResult(setPassword, screenShadow.getResultCode(), screenShadow.getResultIntent());

        assertEquals(main.getString(R.string.password_saved), ShadowToast.getTextOfLatestToast());
    }
}
