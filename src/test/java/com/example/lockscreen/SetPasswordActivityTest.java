/*
 * Drives SetPasswordActivity by clicking its keypad and reads the "SettingPreference" store to see
 * what was saved. A new code must be entered twice the same way before it is stored, and any code
 * already stored must be entered first. The type and settings helpers are public so the other
 * tests can reuse them.
 */
package com.example.lockscreen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import bsoft.com.lockscreenpassword.R;

import com.aes.lovelockscreen.lock.screen.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

    /** Clicks the keys for each character: a digit, or 'x' for the delete key. */
    public static void type(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            // Digit keys are found by the resource name txtNum followed by the digit, so only
            // digits and x are meant to be passed.
            int id = key == 'x' ? R.id.txtXBtn_Xoa
                    : activity.getResources().getIdentifier("txtNum" + key, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
        // Idles the main looper so that work posted by the clicks has run before the caller
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    public static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_set_passwd_title)).getText().toString();
    }

    @Test
    public void newPasswordTypedTwiceIsSavedAndStartsTheLock() {
        SetPasswordActivity activity = Robolectric.setupActivity(SetPasswordActivity.class);
        type(activity, "1234");
        // Four digits complete an entry, after which the title asks for the code again.
        assertEquals(activity.getString(R.string.set_passwd_again_title), title(activity));
        type(activity, "1234");

        assertEquals("1234", settings().getString(SetPasswordActivity.KEY_PASSWORD, null));
        ShadowActivity shadow = shadowOf(activity);
        // The result and the started service checked here are what MainActivityTest and
        // LockScreenServiceTest build on.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("result", false));
        assertEquals(LockScreenService.class.getName(),
                shadow.getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondEntryThatDiffersStartsOver() {
        SetPasswordActivity activity = Robolectric.setupActivity(SetPasswordActivity.class);
        type(activity, "1234");
        type(activity, "5678");
        // A mismatch saves nothing and goes back to the first-entry title, so the next two entries
        // start a fresh pair.
        assertNull(settings().getString(SetPasswordActivity.KEY_PASSWORD, null));
        assertEquals(activity.getString(R.string.set_passwd_title), title(activity));

        type(activity, "5678");
        type(activity, "5678");
        assertEquals("5678", settings().getString(SetPasswordActivity.KEY_PASSWORD, null));
    }

    @Test
    public void deleteKeyRemovesTheLastDigit() {
        SetPasswordActivity activity = Robolectric.setupActivity(SetPasswordActivity.class);
        // A delete on an empty entry does nothing; the next removes the 2.
        type(activity, "x12x345");
        // The first call left 1345 as the first entry, and this call confirms it.
        type(activity, "1345");
        assertEquals("1345", settings().getString(SetPasswordActivity.KEY_PASSWORD, null));
    }

    @Test
    public void storedPasswordIsAskedBeforeANewOne() {
        settings().edit().putString(SetPasswordActivity.KEY_PASSWORD, "1234").commit();
        SetPasswordActivity activity = Robolectric.setupActivity(SetPasswordActivity.class);
        assertEquals(activity.getString(R.string.pattern_draw_unlock), title(activity));

        type(activity, "4321");
        // A wrong stored code leaves the screen still asking for it.
        assertEquals(activity.getString(R.string.pattern_draw_unlock), title(activity));
        type(activity, "1234");
        assertEquals(activity.getString(R.string.set_passwd_title), title(activity));
        // Once the stored code is accepted, the new code is entered twice and replaces it.
        type(activity, "90889088");
        assertEquals("9088", settings().getString(SetPasswordActivity.KEY_PASSWORD, null));
    }
}
