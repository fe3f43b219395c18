/*
 * Drives the dots with one Runnable on a main-thread Handler: each run bumps pos, reschedules
 * itself SPLASH_DISPLAY_LENGTH ms later and lights the matching dot, and the run that takes pos
 * past 6 starts the next activity and finishes. onDestroy clears the handler so no pending run
 * outlives the screen. SplashActivity_ViewBinding fills the same six image fields through
 * ButterKnife.bind.
 */
package vn.com.renvaro.customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.jv.R;

/**
 * Startup screen that moves an active dot across six images, then opens ActivityHome if a login is
 * stored, else ActivityRenvaro.
 */
public class SplashActivity extends VFActivity {

    /**
     * Delay in ms between steps, read on every reschedule. With 500 the dots change at 0, 500 …
     * 2500 ms and the next screen opens at about 3000 ms.
     */
    public int SPLASH_DISPLAY_LENGTH = 500;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_view_startup);
        ButterKnife.bind(this);
        // The six fields are assigned again with findViewById after bind; both happen before the
        // posted run calls setActiveButton, since post only queues the run on the main looper
        // until onCreate returns.
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        img6 = (ImageView) findViewById(R.id.img6);
        // The first run is posted without delay, so dot 1 lights at once.
        // Steps through the six dots, then opens the home or the start screen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Trace with pos starting at 0: runs one to six set pos to 1 through 6 and light
                // that dot; the seventh sets pos to 7 and takes the exit branch.
                pos += 1;
                if (pos > 6) {
                    // Drops any queued copy of this run before navigating, so no step fires after
                    // the next screen starts.
                    handler.removeCallbacks(this);
                    if (AppSettings.hasLogin(SplashActivity.this ))
                    {
                        Intent maniIntent = new Intent(SplashActivity.this , ActivityHome.class);
                        SplashActivity.this.startActivity(maniIntent);
                    }
                    else {
                        Intent maniIntent = new Intent(SplashActivity.this , ActivityRenvaro.class);
                        SplashActivity.this.startActivity(maniIntent);
                    }
                            // Finishing removes the splash from the back stack, so Back does not
                            // return to it.
                            finish();
                }
                else
                {
                    handler.postDelayed(this, SPLASH_DISPLAY_LENGTH);
                    setActiveButton(pos);
                }
            }
        }
        );

    }

    /**
     * Step counter shared by every run of the Runnable; 0 means no dot has been lit yet.
     */
    int pos = 0;

    /**
     * Created on the main thread, so its runs execute there and may touch the views.
     */
    private final Handler handler = new Handler();

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message of this handler, so a queued
        // step cannot start an activity after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.img5)
    ImageView img5;
    @BindView(R.id.img6)
    ImageView img6;
    /**
     * Values 1 to 6 make exactly that dot active and the other five inactive; any other value
     * changes nothing.
     */
    public void setActiveButton(int pos){
        switch (pos){
            case 1:
                img1.setImageResource(R.drawable.ic_dot_active);
                img2.setImageResource(R.drawable.ic_dot_inactive);
                img3.setImageResource(R.drawable.ic_dot_inactive);
                img4.setImageResource(R.drawable.ic_dot_inactive);
                img5.setImageResource(R.drawable.ic_dot_inactive);
                img6.setImageResource(R.drawable.ic_dot_inactive);
                break;
            case 2:
                img1.setImageResource(R.drawable.ic_dot_inactive);
                img2.setImageResource(R.drawable.ic_dot_active);
                img3.setImageResource(R.drawable.ic_dot_inactive);
                img4.setImageResource(R.drawable.ic_dot_inactive);
                img5.setImageResource(R.drawable.ic_dot_inactive);
                img6.setImageResource(R.drawable.ic_dot_inactive);
                break;
            case 3:
                img1.setImageResource(R.drawable.ic_dot_inactive);
                img2.setImageResource(R.drawable.ic_dot_inactive);
                img3.setImageResource(R.drawable.ic_dot_active);
                img4.setImageResource(R.drawable.ic_dot_inactive);
                img5.setImageResource(R.drawable.ic_dot_inactive);
                img6.setImageResource(R.drawable.ic_dot_inactive);
                break;
            case 4:
                img1.setImageResource(R.drawable.ic_dot_inactive);
                img2.setImageResource(R.drawable.ic_dot_inactive);
                img3.setImageResource(R.drawable.ic_dot_inactive);
                img4.setImageResource(R.drawable.ic_dot_active);
                img5.setImageResource(R.drawable.ic_dot_inactive);
                img6.setImageResource(R.drawable.ic_dot_inactive);
                break;
            case 5:
                img1.setImageResource(R.drawable.ic_dot_inactive);
                img2.setImageResource(R.drawable.ic_dot_inactive);
                img3.setImageResource(R.drawable.ic_dot_inactive);
                img4.setImageResource(R.drawable.ic_dot_inactive);
                img5.setImageResource(R.drawable.ic_dot_active);
                img6.setImageResource(R.drawable.ic_dot_inactive);
                break;
            case 6:
                img1.setImageResource(R.drawable.ic_dot_inactive);
                img2.setImageResource(R.drawable.ic_dot_inactive);
                img3.setImageResource(R.drawable.ic_dot_inactive);
                img4.setImageResource(R.drawable.ic_dot_inactive);
                img5.setImageResource(R.drawable.ic_dot_inactive);
                img6.setImageResource(R.drawable.ic_dot_active);
                break;
        }
    }
}
