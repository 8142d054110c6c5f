/*
 * Walks the user through three setup steps for this keyboard: enable it in the system input
 * settings, pick it as the current input method, then finish. onResume checks whether the app is
 * among the enabled input methods and highlights the enable or the select step.
 * onWindowFocusChanged checks, after a short delay, whether the default input method belongs to
 * this package; if so it highlights the done step and sets the first-run flag to false through
 * SessionManager. The done button plays confetti, then opens SettingsActivity and finishes. Each
 * highlight method toggles paired layouts and loops a zoom animation on the active button.
 */
package com.rallero.nepali.keyboard.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallero.nepali.keyboard.R;
import com.rallero.nepali.keyboard.utils.SessionManager;
import com.plattysoft.leonids.ParticleSystem;

public class StartUpActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each step has a plain layout (ll_enable, ll_select, ll_done) and an "activated" layout; each
     * focus method shows exactly one layout of every pair.
     */
    ImageView iv_shadow, iv_enable_activated, iv_select_activated, iv_done_activated,
            iv_mobile, iv_enable, iv_select, iv_done;
    LinearLayout ll_enable, ll_enable_activated, ll_select, ll_select_activated, ll_done,
            ll_done_activated;
    TextView tv_details;
    SessionManager sessionManager;
    /**
     * Set on each window focus check to whether the default input method belongs to this package.
     */
    Boolean isChosen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        sessionManager = new SessionManager(this);
        iv_mobile = findViewById(R.id.iv_mobile);
        iv_shadow = findViewById(R.id.iv_shadow);
        iv_enable = findViewById(R.id.iv_enable);
        iv_enable_activated = findViewById(R.id.iv_enable_activated);
        iv_select = findViewById(R.id.iv_select);
        iv_select_activated = findViewById(R.id.iv_select_activated);
        iv_done = findViewById(R.id.iv_done);
        iv_done_activated = findViewById(R.id.iv_done_activated);
        tv_details = findViewById(R.id.tv_details);
        ll_enable = findViewById(R.id.ll_enable);
        ll_enable_activated = findViewById(R.id.ll_enable_activated);
        ll_select = findViewById(R.id.ll_select);
        ll_select_activated = findViewById(R.id.ll_select_activated);
        ll_done = findViewById(R.id.ll_done);
        ll_done_activated = findViewById(R.id.ll_done_activated);
        // The shadow stays hidden until the phone animation ends; the listener below then shows it
        // and starts its own animation.
        iv_shadow.setVisibility(View.GONE);
        final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mobile_animation);
        final Animation myAnim_shadow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mobile_shadow_animation);

        iv_mobile.startAnimation(myAnim);
        // The listener is attached after startAnimation, which still works because the animation
        // only begins when the view next draws.
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                iv_shadow.setVisibility(View.VISIBLE);
                iv_shadow.startAnimation(myAnim_shadow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        // Only these three buttons route to onClick, so its switch needs no default branch.
        iv_enable.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        iv_done.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including back from the system settings, so the
        // highlighted step follows the current system state. The enabled list is turned into one
        // string and searched for the package name; a match means enabling is done and the select
        // step comes next.
        if (((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString()
                .contains(getPackageName())) {
            selectBtnFocused();
        } else {
            enableBtnFocused();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_enable:
                showDialog();
                break;
            case R.id.iv_select:
                showInputMethodPicker();
                break;
            case R.id.iv_done:
                // The one-second delay lets the confetti play before this activity is replaced by
                // the settings screen and finished. The button stops listening, so a second tap
                // starts no second screen.
                v.setOnClickListener(null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Emits 100 confetti particles from the tapped button, each living up to
                        // 5000 ms, with random speed and spin.
                        new ParticleSystem(StartUpActivity.this, 100, R.drawable.animated_confetti, 5000)
                                .setSpeedRange(0.1f, 0.25f)
                                .setRotationSpeedRange(90, 180)
                                .setInitialRotationRange(0, 360)
                                .oneShot(v, 100);
                        // Runs one second after the tap, once the confetti has started.
                        startActivity(new Intent(StartUpActivity.this, SettingsActivity.class));
                        finish();
                    }
                }, 1000);
                break;
        }
    }

    private void enableInputMethod() {
        // Opens the system input method settings; when the user comes back, onResume checks the
        // enabled list again.
        startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
    }

    private void showInputMethodPicker() {
        // The null check skips the picker if the service lookup returns nothing.
        InputMethodManager input = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (input != null) {
            input.showInputMethodPicker();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Called whenever focus is gained or lost, for example when the input method picker
        // closes, and the check runs either way. The 100 ms delay posts it to run on the main
        // thread afterwards.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Logs the package of the current default input method, read from its flattened
                // component name.
                Log.d("StartUpActivity", ComponentName.unflattenFromString(Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)).getPackageName());
                if (isInputMethodEnabled()) {
                    Log.d("StartUpActivity", "True");
                    StartUpActivity.this.isChosen = true;
                    doneBtnFocused();
                    // Reaching the done step records that the first run is over.
                    sessionManager.setFirstRun(false);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } else {
                    Log.d("StartUpActivity", "False");
                    StartUpActivity.this.isChosen = false;
                }
            }
        }, 100);
    }

    public boolean isInputMethodEnabled() {
        // The setting holds a flattened component name, the package followed by a slash and the
        // class, so a substring match on this app's package means its keyboard is the default.
        String defaultInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultInputMethod.contains(getPackageName())) return true;
        return false;
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which closes it and opens the
     * input method settings.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(StartUpActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                enableInputMethod();
            }
        });
        dialog.show();
    }

    /**
     * Enable step: the enable layout is shown plainly while the select and done steps show their
     * "activated" layouts.
     */
    private void enableBtnFocused() {
        tv_details.setText("Tap enable button to enable the Nepali keyboard. This will also lead you to further options associated with the selected keyboard.");
        ll_enable.setVisibility(View.VISIBLE);
        ll_enable_activated.setVisibility(View.GONE);
        ll_select.setVisibility(View.GONE);
        ll_select_activated.setVisibility(View.VISIBLE);
        ll_done.setVisibility(View.GONE);
        ll_done_activated.setVisibility(View.VISIBLE);
        final Animation myAnimOut = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.zoom_out );
        final Animation myAnimIn = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.zoomin );
        iv_enable.startAnimation(myAnimOut);
        // zoom_out and zoomin start each other when they end, so the button pulses with no end
        // until another animation replaces it. Each call loads new animation objects.
        myAnimOut.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation arg0) {
                iv_enable.startAnimation(myAnimIn);
            }

            public void onAnimationRepeat(Animation arg0) { }

            public void onAnimationStart(Animation arg0) {}
        });
        myAnimIn.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation arg0) {
                iv_enable.startAnimation(myAnimOut);
            }

            public void onAnimationRepeat(Animation arg0) { }

            public void onAnimationStart(Animation arg0) {}
        });
    }

    /**
     * Select step: enable and done show their "activated" layouts, select is shown plainly and
     * pulses.
     */
    private void selectBtnFocused(){
        tv_details.setText("Tap the select button to select the Nepali keyboard. This will also lead you to further options associated with the selected keyboard.");
        ll_enable.setVisibility(View.GONE);
        ll_enable_activated.setVisibility(View.VISIBLE);
        ll_select.setVisibility(View.VISIBLE);
        ll_select_activated.setVisibility(View.GONE);
        ll_done.setVisibility(View.GONE);
        ll_done_activated.setVisibility(View.VISIBLE);
        final Animation myAnimOut = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.zoom_out );
        final Animation myAnimIn = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.zoomin );
        iv_select.startAnimation(myAnimOut);
        myAnimOut.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation arg0) {
                iv_select.startAnimation(myAnimIn);
            }

            public void onAnimationRepeat(Animation arg0) { }

            public void onAnimationStart(Animation arg0) {}
        });
        myAnimIn.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation arg0) {
                iv_select.startAnimation(myAnimOut);
            }

            public void onAnimationRepeat(Animation arg0) { }

            public void onAnimationStart(Animation arg0) {}
        });
    }

    /**
     * Done step: enable and select show their "activated" layouts, done is shown plainly and
     * pulses.
     */
    private void doneBtnFocused(){
        tv_details.setText("Congratulations you have successfully enabled Nepali keyboard. Now you can type messages in Nepali Language.");
        ll_enable.setVisibility(View.GONE);
        ll_enable_activated.setVisibility(View.VISIBLE);
        ll_select.setVisibility(View.GONE);
        ll_select_activated.setVisibility(View.VISIBLE);
        ll_done.setVisibility(View.VISIBLE);
        ll_done_activated.setVisibility(View.GONE);
        final Animation myAnimOut = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.zoom_out );
        final Animation myAnimIn = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.zoomin );
        iv_done.startAnimation(myAnimOut);
        myAnimOut.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation arg0) {
                iv_done.startAnimation(myAnimIn);
            }
            public void onAnimationRepeat(Animation arg0) { }
            public void onAnimationStart(Animation arg0) {}
        });
        myAnimIn.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation arg0) {
                iv_done.startAnimation(myAnimOut);
            }
            public void onAnimationRepeat(Animation arg0) { }
            public void onAnimationStart(Animation arg0) {}
        });
    }
}
