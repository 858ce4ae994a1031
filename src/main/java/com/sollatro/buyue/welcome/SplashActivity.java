/*
 * Startup screen that plays a radar animation while two jobs run alongside it. The first job sets
 * up the database and third-party SDKs, and the second obtains a push registration id for
 * BuyueApp.lastTag. If push registration is not ready at once, a Timer polls for the id on its own
 * thread every 100 ms. When the animation ends, it stops that polling and opens MainActivity for a
 * logged-in user or LoginActvt otherwise, then finishes the splash. onDestroy cancels the timer
 * and the animator so nothing runs after the screen is gone.
 */
package com.sollatro.buyue.welcome;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sollatro.buyue.BaseActivity;
import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.signv1.LoginActvt;
import com.sollatro.buyue.MainActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.interf.SimpleAnimListener;
import com.sollatro.buyue.service.DbUtils;
import com.sollatro.buyue.service.SignCenter;
import com.sollatro.buyue.util.DealUtils;
import com.sollatro.buyue.util.SLog;
import com.sollatro.buyue.util.SdkUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
    @InjectView(R.id.pro_radar_out)
    ImageView proRadarOut;
    @InjectView(R.id.pro_radar_out_line)
    ImageView proRadarOutLine;
    @InjectView(R.id.pro_radar_mid)
    View proRadarMid;
    @InjectView(R.id.pro_radar_con)
    FrameLayout proRadarCon;
    /**
     * Starts empty so the first timer run queries the registrar; it is written from the timer
     * thread.
     */
    String registrationId = "";
    /**
     * Counts timer runs that found no id yet.
     */
    int pollCount = 0;
    /**
     * Stays null unless the registration id was not available in onCreate.
     */
    Timer timer;
    /**
     * Kept so onDestroy can stop the animation.
     */
    ObjectAnimator radarAnimator;

    /**
     * These BaseActivity hooks are left empty; the setup for this screen happens in onCreate.
     */
    @Override
    public void initStage() {
    }

    @Override
    public void initClick() {
    }

    @Override
    public void regCasts() {
    }

    @Override
    public void unregCasts() {
    }

    @Override
    public void initAb() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the splash closes at once
        // without inflating its layout or starting the animation.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            SLog.unescapeUnicode("SplashActivity" + "brought to front");
            DealUtils.cancelTimer(timer);
            this.finish();
        } else {
            setContentView(R.layout.wcm_activity_splash);
            // Must follow setContentView, because the views are found in the inflated layout, and
            // must precede startRadarAnimation, which uses the injected fields.
            ButterKnife.inject(this);
            DbUtils.initDatabase(this);
            SdkUtils.initThirdPartySdks(this);
            startRadarAnimation();
            final PushAgent instance = PushAgent.getInstance(this);
            instance.enable();
            // When push is already enabled and registered with a non-empty id, the id is stored
            // immediately and no timer is created.
            if (instance.isEnabled() && instance.isRegistered() && !TextUtils.isEmpty(instance.getRegistrationId())) {
                BuyueApp.getInstance().lastTag = instance.getRegistrationId();
                SLog.unescapeUnicode("buyue-umeng---get direct" + BuyueApp.getInstance().lastTag);
            } else {
                SLog.unescapeUnicode("buyue-umeng---timer");
                // poll until the push registration id becomes available
                timer = new Timer();
                // Runs first with no delay and then every 100 ms until cancelled here, on
                // animation end, or in onDestroy.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // A run that finds an id only reads it; the next run stores it in lastTag
                        // and cancels, so the store can lag up to 100 ms.
                        if (registrationId == null || "".equalsIgnoreCase(registrationId)) {
                            registrationId = UmengRegistrar.getRegistrationId(SplashActivity.this);
                            SLog.unescapeUnicode("buyue-umeng--slowgett" + registrationId);
                            SLog.unescapeUnicode("umeng"
                                    + instance.isEnabled() + "-"
                                    + instance.isRegistered() + "-"
                                    + instance.getNotificationOnForeground() + "");

                            pollCount++;
                        } else {
                            BuyueApp.getInstance().lastTag = registrationId;
                            timer.cancel();
                        }
                        // With a 100 ms period, more than 1000 empty runs means polling stops
                        // after roughly 100 seconds.
                        if (pollCount > 1000) {//give up
                            DealUtils.cancelTimer(timer);
                        }
                    }
                }, 0, 100);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DealUtils.cancelTimer(timer);
        // Listeners are removed before cancel because cancelling an ObjectAnimator calls
        // onAnimationEnd, which would otherwise start the next activity from a destroyed screen.
        if (radarAnimator != null) {
            radarAnimator.removeAllListeners();
            radarAnimator.removeAllUpdateListeners();
            radarAnimator.cancel();
        }
    }

    /**
     * Fades proRadarOut from alpha 1.0 to 0.8 while growing both ring images out from the centre,
     * and routes to the next screen when it ends.
     */
    private void startRadarAnimation() {
        ObjectAnimator animMidBg = ObjectAnimator.ofFloat(proRadarOut, "alpha", 1.0f, 0.8f);
        radarAnimator = animMidBg;
        // A repeat count of 2 gives three runs of 1500 ms each, so onAnimationEnd fires after
        // about 4.5 seconds.
        animMidBg.setRepeatCount(2);
        animMidBg.setRepeatMode(ValueAnimator.RESTART);
        animMidBg.addListener(new SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Polling stops here; if no id arrived by now, lastTag keeps whatever it held
                // before.
                DealUtils.cancelTimer(timer);
                // A logged-in user is passed to SignCenter.loginWithMode and sent to MainActivity
                // with need_login_xmpp set; anyone else goes to the login screen.
                if (BuyueApp.getInstance().isLoggedIn()) {
                    SignCenter.loginWithMode(BuyueApp.getInstance().getLoginUser(), SplashActivity.this, true);
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, MainActivity.class);
                    intent.putExtra("need_login_xmpp", true);
                    SplashActivity.this.startActivity(intent);
                } else {
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, LoginActvt.class));
                }
                SplashActivity.this.finish();
                SplashActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.splash);
            }
        });

        // Side length in pixels of the square box the rings grow in.
        final int size = (int) getResources().getDimension(R.dimen.pro_radar_size_wcm);
        animMidBg.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!isFinishing()) {
                    try {
                        // The fraction restarts from 0 on each repeat, so the rings grow three
                        // times; for example size 200 and fraction 0.5 give layoutSize 100 and
                        // bounds 50..150, a square centred in the box.
                        int layoutSize = (int) (size * animation.getAnimatedFraction());
                        proRadarOut.layout((size - layoutSize) / 2, (size - layoutSize) / 2,
                                (size + layoutSize) / 2, (size + layoutSize) / 2);
                        proRadarOutLine.layout((size - layoutSize) / 2, (size - layoutSize) / 2,
                                (size + layoutSize) / 2, (size + layoutSize) / 2);
                    } catch (Throwable ignored) {
                    }
                }
            }
        });

        animMidBg.setDuration(1500);
        animMidBg.setInterpolator(new AccelerateDecelerateInterpolator());
        animMidBg.start();
    }
}
