/*
 * Runs the whole lock cycle under Robolectric. It saves a password through the password screen and
 * starts the service with the Intent that screen issued. It then fires a screen-off broadcast,
 * checks unlocking, and checks that a destroyed service no longer locks.
 */
package com.aes.lovelockscreen.lock.screen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import bsoft.com.lockscreenpassword.R;

import com.example.lockscreen.SetPasswordActivity;
import com.example.lockscreen.SetPasswordActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

    private static void enter(LockScreenActivity lock, String password) {
        ((EditText) lock.findViewById(R.id.edt_password)).setText(password);
        lock.findViewById(R.id.btn_unlock).performClick();
    }

    @Test
    public void screenOffPutsUpTheLockUntilTheSavedPasswordIsEntered() {
        SetPasswordActivity screen = Robolectric.setupActivity(SetPasswordActivity.class);
        // Typing the code twice confirms it, so 1357 is stored and the screen starts
        // LockScreenService.
        SetPasswordActivityTest.type(screen, "13571357");
        Intent start = shadowOf(screen).getNextStartedService();
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class, start).create().startCommand(0, 1);

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so it must be idled before looking for the
        // started activity.
        shadowOf(getMainLooper()).idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, shown).setup().get();
        // A wrong code must keep the activity open, empty the field and start the shake animation.
        enter(lock, "1111");
        assertFalse(lock.isFinishing());
        EditText field = (EditText) lock.findViewById(R.id.edt_password);
        assertEquals("", field.getText().toString());
        assertTrue(field.getAnimation() != null);
        // Back is overridden to do nothing, so the lock must still stand afterwards.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        enter(lock, "1357");
        assertTrue(lock.isFinishing());

        service.destroy();
        // onDestroy has unregistered the receiver, so this broadcast must start no activity.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
