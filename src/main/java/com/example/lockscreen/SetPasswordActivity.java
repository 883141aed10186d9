/*
 * Lets the user set a four-digit numeric lock code on a keypad shown over a wallpaper. onCreate
 * wires ten digit views and a delete view to onClick, which appends digits to passwdBuilder and
 * lets setPasswordImage fill one of four dot images per digit. On the fourth digit,
 * setPasswordImage advances a small state machine held in statePasswd. When a code is already
 * stored under KEY_PASSWORD, the user must first type it (UNLOCK), then type a new code (INIT) and
 * repeat it (CONFIRM). A matching repeat is saved, LockScreenService is started and the activity
 * finishes with RESULT_OK, while setBackground draws the wallpaper from the KEY_PREF preferences
 * or the files in filesDir/bg.
 */
package com.example.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import bsoft.com.lockscreenpassword.R;

import com.aes.lovelockscreen.lock.screen.LockScreenService;
import com.aes.lovelockscreen.util.AdMobInterstitialHelper;
import com.aes.lovelockscreen.util.FileUtils;
import com.aes.lovelockscreen.util.PlatformUtils;
import com.aes.lovelockscreen.util.UtilView;
import com.bsoft.secure.app.lockscreenpassword.MainActivity;

import java.io.File;
import java.util.Random;

public class SetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView txtPass1;
    ImageView txtPass2;
    ImageView txtPass3;
    ImageView txtPass4;
    /**
     * Digits entered in the current round, normally 1 to 4; setPasswordImage uses it to pick which
     * dot to fill, and it is set back to 0 when a round ends.
     */
    int numClickCnt = 0;
    /**
     * Starts at INIT for a first-time setup; onCreate switches it to UNLOCK when a stored code
     * exists.
     */
    int statePasswd = STATE_PASSWD_INIT;
    TextView txtNum0, txtNum1, txtNum2, txtNum3, txtNum4, txtNum5, txtNum6, txtNum7, txtNum8, txtNum9;

    public static final String KEY_PASSWORD = "KEY_PASSWORD";
    public static final String KEY_ENABLE = "KEY_ENABLE";
    public static final int STATE_PASSWD_UNLOCK = 0;
    public static final int STATE_PASSWD_INIT = 1;
    public static final int STATE_PASSWD_CONFIRM =2;

    TextView txtXBtn_Xoa;

    public static final int SHAPE_CIRCLE =1;
    public static final int SHAPE_EGG=3;
    public static final int SHAPE_HEART=4;
    public static final int SHAPE_HEX = 5;
    public static final int SHAPE_MUL=6;
    public static final int SHAPE_STAR =7;
    public static final int SHAPE_16 =8;
    public static final int SHAPE_18 =9;

    SharedPreferences prefs;
    TextView txt_set_passwd_title;
    Handler shakeHandler = new Handler();
    /**
     * Digits of the round in progress; after a fourth digit it is replaced by a fresh builder
     * rather than cleared in place.
     */
    StringBuilder passwdBuilder = new StringBuilder();
    OnSetPassword listenerPasswd;
    /**
     * During CONFIRM it holds the first entry so the repeat can be compared with it; in UNLOCK it
     * holds the attempt just typed.
     */
    String currentPasswd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenerPasswd = null;
        setContentView(R.layout.activity_set_password);
        // Same file and KEY_PASSWORD entry that the confirm step writes; the code is stored as the
        // digit string itself.
        prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        adMobInterstitialHelper = new AdMobInterstitialHelper(this);
        adMobInterstitialHelper.load();
        txt_set_passwd_title = (TextView) findViewById(R.id.txt_set_passwd_title);

        /**
         * If password have been set, app will ask current password value
         */
        String tmp = prefs.getString(KEY_PASSWORD, null);
        // Any stored value puts the screen into UNLOCK, so the old code must be typed before a new
        // one can be set.
        if (tmp != null) {
            txt_set_passwd_title.setText(R.string.pattern_draw_unlock);
            statePasswd = STATE_PASSWD_UNLOCK;
        }
        txtNum0 = (TextView) findViewById(R.id.txtNum0);
        txtNum0.setOnClickListener(this);
        txtNum1 = (TextView) findViewById(R.id.txtNum1);
        txtNum1.setOnClickListener(this);
        txtNum2 = (TextView) findViewById(R.id.txtNum2);
        txtNum2.setOnClickListener(this);
        txtNum3 = (TextView) findViewById(R.id.txtNum3);
        txtNum3.setOnClickListener(this);
        txtNum4 = (TextView) findViewById(R.id.txtNum4);
        txtNum4.setOnClickListener(this);
        txtNum5 = (TextView) findViewById(R.id.txtNum5);
        txtNum5.setOnClickListener(this);
        txtNum6 = (TextView) findViewById(R.id.txtNum6);
        txtNum6.setOnClickListener(this);
        txtNum7 = (TextView) findViewById(R.id.txtNum7);
        txtNum7.setOnClickListener(this);
        txtNum8 = (TextView) findViewById(R.id.txtNum8);
        txtNum8.setOnClickListener(this);
        txtNum9 = (TextView) findViewById(R.id.txtNum9);
        txtNum9.setOnClickListener(this);

        txtPass1 = (ImageView) findViewById(R.id.txtPass1);
        txtPass2 = (ImageView) findViewById(R.id.txtPass2);
        txtPass3 = (ImageView) findViewById(R.id.txtPass3);
        txtPass4 = (ImageView) findViewById(R.id.txtPass4);


        txtXBtn_Xoa = (TextView) findViewById(R.id.txtXBtn_Xoa);
        txtXBtn_Xoa.setOnClickListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int w = size.x;
        int h = size.y;
        Log.d("", "w: " + w);
        Log.d("", "h: " + h);

        int xxx = w / 3 - 100;
        Log.d("", "w: " + w);
        Log.d("", "h: " + h);
        Log.d("", "xxx: " + xxx);

        int shapeType = prefs.getInt("SHAPE_TYPE", SHAPE_CIRCLE);
        setButtonByPadType(shapeType);
        setBackground();
    }

    /**
     * Gives all ten digit keys the same circle selector background.
     */
    private void setButtonByPadType(int padType) {
        int resId = R.drawable.shape_circle_selector;
        txtNum0.setBackgroundResource(resId);
        txtNum1.setBackgroundResource(resId);
        txtNum2.setBackgroundResource(resId);
        txtNum3.setBackgroundResource(resId);
        txtNum4.setBackgroundResource(resId);
        txtNum5.setBackgroundResource(resId);
        txtNum6.setBackgroundResource(resId);
        txtNum7.setBackgroundResource(resId);
        txtNum8.setBackgroundResource(resId);
        txtNum9.setBackgroundResource(resId);

    }

    public interface OnSetPassword {
        void onSetPasswordOk();
    }

    @Override
    public void onClick(View v) {

        // Counted before the switch; the delete branch overwrites it with the builder length so
        // the count follows the digits actually kept.
        numClickCnt++;
        boolean isClear = false;
        switch (v.getId()) {
            case R.id.txtNum1:
                passwdBuilder.append('1');
                break;
            case R.id.txtNum2:
                passwdBuilder.append('2');
                break;
            case R.id.txtNum3:
                passwdBuilder.append('3');
                break;
            case R.id.txtNum4:
                passwdBuilder.append('4');
                break;
            case R.id.txtNum5:
                passwdBuilder.append('5');
                break;
            case R.id.txtNum6:
                passwdBuilder.append('6');
                break;
            case R.id.txtNum7:
                passwdBuilder.append('7');
                break;
            case R.id.txtNum8:
                passwdBuilder.append('8');
                break;
            case R.id.txtNum9:
                passwdBuilder.append('9');
                break;
            case R.id.txtNum0:
                passwdBuilder.append('0');
                break;
            case R.id.txtXBtn_Xoa:
                isClear = true;
                try {
                    Log.d("tag", "before: " + passwdBuilder.length());
                    // Example: with "123" the count becomes 3, the last digit is removed and the
                    // count drops to 2. On an empty builder the count becomes 0, deleteCharAt(-1)
                    // throws, the catch prints it, and the dots are left as they were.
                    numClickCnt = passwdBuilder.toString().length();
                    passwdBuilder.deleteCharAt(passwdBuilder.toString().length() - 1);
                    if (numClickCnt > 0) {
                        numClickCnt--;
                    }
                    // The dots are cleared, then redrawn from the remaining length. Only the first
                    // three are handled because a fourth digit ends the round and replaces the
                    // builder.
                    resetPasswordImage();
                    for (int i = 0; i < passwdBuilder.toString().length(); i++) {

                        if (i == 0) {
                            txtPass1.setImageResource(R.drawable.locked_symbol);
                        } else if (i == 1) {
                            txtPass2.setImageResource(R.drawable.locked_symbol);
                        } else if (i == 2) {
                            txtPass3.setImageResource(R.drawable.locked_symbol);
                        }
                    }

                    Log.d("tag", "after: " + passwdBuilder.length());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

        }
        // Delete already redraws the dots, so only digit presses go through setPasswordImage.
        if (!isClear)
            setPasswordImage();
    }


    private void setPasswordImage() {

        /**
         * numClickCnt - Record Character number security;
         * */

        if (numClickCnt == 1) {
            txtPass1.setImageResource(R.drawable.locked_symbol);
        } else if (numClickCnt == 2) {
            txtPass2.setImageResource(R.drawable.locked_symbol);
        } else if (numClickCnt == 3) {
            txtPass3.setImageResource(R.drawable.locked_symbol);
        } else if (numClickCnt == 4) {
            txtPass4.setImageResource(R.drawable.locked_symbol);

            // When entering the first time
           if (statePasswd == STATE_PASSWD_INIT) {
                statePasswd = STATE_PASSWD_CONFIRM;
                numClickCnt = 0;
               resetPasswordImage();
                txt_set_passwd_title.setText(R.string.set_passwd_again_title);
                // The first entry is kept, and the builder is replaced so the repeat starts empty;
                // e.g. 1234 is held while the title asks for it again.
                currentPasswd = passwdBuilder.toString();
                passwdBuilder = new StringBuilder();
               Log.d("TAG", "currentPasswd set");
            }

            // When re enter the (To confirm)
            else if (statePasswd == STATE_PASSWD_CONFIRM) {

                String confirmPasswd = passwdBuilder.toString();

                // A repeat of 1234 after 1234 saves it; 1243 goes to the mismatch branch instead.
                if (confirmPasswd.equals(currentPasswd)) {
                    // commit() writes synchronously, so the code is on disk before
                    // LockScreenService is started and the activity closes.
                    prefs.edit().putString(KEY_PASSWORD, confirmPasswd).commit();
                    Intent returnIntent = new Intent(SetPasswordActivity.this, MainActivity.class);
                    returnIntent.putExtra("result", true);
                    setResult(Activity.RESULT_OK, returnIntent);
                    startService(new Intent(this, LockScreenService.class));
                    finish();
                    if (adMobInterstitialHelper != null) {
                        adMobInterstitialHelper.show();
                    }
                }
                /**
                 * When password reentered does not match
                 */
                else {
                    txt_set_passwd_title.setText(R.string.passwd_not_matched);
                    passwdBuilder = new StringBuilder();
                    // This Thread is never started. Handler.post runs its run() as a plain
                    // Runnable on the thread that created shakeHandler, which is the main thread
                    // since the field is set when the activity is constructed, so the view calls
                    // inside run on the UI thread.
                    Thread shake = new Thread() {
                        @Override
                        public void run() {
                            Animation shake = AnimationUtils.loadAnimation(SetPasswordActivity.this, R.anim.shake);

                            findViewById(R.id.li0).startAnimation(shake);
                            // The reset to INIT happens inside the posted block, so after a
                            // mismatch the user types both entries again, starting with the first.
                            statePasswd = STATE_PASSWD_INIT;
                            numClickCnt = 0;
                            resetPasswordImage();
                            txt_set_passwd_title.setText(R.string.set_passwd_title);
                        }
                    };
                    shakeHandler.post(shake);
                }

            } else if (statePasswd == STATE_PASSWD_UNLOCK) {
                // UNLOCK compares the attempt with the stored code, read with "" as default.
                currentPasswd = passwdBuilder.toString();
                passwdBuilder = new StringBuilder();
                String tmp = prefs.getString(KEY_PASSWORD, "");

                // A match moves to INIT, so the next four digits become the new code.
                if (tmp.equals(currentPasswd)) {
                    txt_set_passwd_title.setText(R.string.set_passwd_title);
                    statePasswd = STATE_PASSWD_INIT;
                    numClickCnt = 0;
                    resetPasswordImage();

                } else {
                    // On a wrong code the state stays UNLOCK, so after the shake the user retries
                    // the old code.
                    Thread shake = new Thread() {
                        @Override
                        public void run() {
                            Animation shake = AnimationUtils.loadAnimation(SetPasswordActivity.this, R.anim.shake);

                            findViewById(R.id.li0).startAnimation(shake);

                            numClickCnt = 0;
                            resetPasswordImage();
                        }
                    };
                    shakeHandler.post(shake);
                }
            }


        } else {
            // Any other count, such as 5 when a key is pressed before a posted reset has run,
            // zeroes the counter and clears the dots.
            numClickCnt = 0;
            resetPasswordImage();
        }


    }

    // NOTIFICATION: reset image back password in the state can enter password
    private void resetPasswordImage() {
        txtPass1.setImageResource(R.drawable.empty_lock);
        txtPass2.setImageResource(R.drawable.empty_lock);
        txtPass3.setImageResource(R.drawable.empty_lock);
        txtPass4.setImageResource(R.drawable.empty_lock);
    }


    private AdMobInterstitialHelper adMobInterstitialHelper = null;

    /**
     * Decodes the background at the screen size from PlatformUtils.getDimension. With
     * KEY_RANDOM_WALLPAPER, whose default is true, it flips a coin between a built-in wall1 to
     * wall9 (nextInt(9) + 1 gives 1..9) and a random file in filesDir/bg. It takes the built-in
     * side whenever FileUtils.isEmpty reports that folder empty.
     */
    private void setBackground() {
        Point size = PlatformUtils.getDimension(this);
        boolean randomWal = getSharedPreferences("KEY_PREF", Context.MODE_PRIVATE).getBoolean("KEY_RANDOM_WALLPAPER", true);
        Bitmap bitmap;
        if (randomWal) {
            Log.d("ScreenLock", "randomWal");
            Random rand = new Random();
            boolean shouldTakebuiltIn = rand.nextBoolean();
            File parent = new File(getFilesDir() + "/bg/");
            if (FileUtils.isEmpty(parent)) {
                shouldTakebuiltIn = true;
            }
            if (shouldTakebuiltIn) {
                int index = rand.nextInt(9) + 1;
                bitmap = UtilView.getBitmapFromResByName("wall" + index, this, size.x, size.y);
            } else {
                File[] listFile = parent.listFiles();
                int index = rand.nextInt(listFile.length);
                bitmap = UtilView.decodeSampledBitmapFromFile(listFile[index].getPath(), size.x, size.y);
            }


        } else {
            Log.d("LockSreen", "normalWal");
            // The first character of KEY_CURRENT_WALLPAPER selects the source: '0' means the text
            // from index 2 on is a drawable name, anything else means it is a file path. With no
            // value, wall2 is used.
            String currentWal = getSharedPreferences("KEY_PREF", Context.MODE_PRIVATE).getString("KEY_CURRENT_WALLPAPER", null);
            if (currentWal == null) {
                Log.d("LockSreen", "currentWal not set");
                bitmap = UtilView.getBitmapFromResByName("wall2", this, size.x, size.y);
            } else if (currentWal.charAt(0) == '0') {
                Log.d("LockSreen", "from built-in");
                String resName = currentWal.substring(2);
                bitmap = UtilView.getBitmapFromResByName(resName, this, size.x, size.y);
            } else {
                Log.d("LockSreen", "fromUser");
                String filePath = currentWal.substring(2);
                bitmap = UtilView.decodeSampledBitmapFromFile(filePath, size.x, size.y);
            }
        }
        ((ImageView) findViewById(R.id.layout_parent_bg)).setImageBitmap(bitmap);
    }
}
