/*
 * Shows a bouncing image and a spinning progress circle, then opens Xpert_HomeActivity after 3000
 * ms and closes itself. onDestroy removes the pending runnable, so leaving early never opens the
 * home screen.
 */
package com.norvotix.theme.wallpaperhd.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.style.Circle;
import com.norvotix.theme.wallpaperhd.R;

public class Xpert_SplashActivity extends Activity{

    ProgressBar progress;
    ImageView splash_img;
    Handler handler;
    Runnable openHome;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpert_activity_splash);

        splash_img=findViewById(R.id.splash_image);

        progress=findViewById(R.id.progress_splash);
        // Replaces the progress bar's default indeterminate drawable with the library's Circle
        // animation.
        progress.setIndeterminateDrawable(new Circle());

        // Bounces the image in 1500 ms rounds while the 3000 ms delay runs.
        YoYo.with(Techniques.Bounce)
                .repeat(5)
                .duration(1500)
                .playOn(splash_img);
        handler = new Handler();
        openHome = new Runnable()
        {
            public void run()
            {
                Intent intent = new Intent(Xpert_SplashActivity.this, Xpert_HomeActivity.class);
                startActivity(intent);
                // Finishing here means back from the home screen does not return to the splash.
                finish();

            }
        };
        handler.postDelayed(openHome, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the delay ends cancels the switch to the home screen.
        handler.removeCallbacks(openHome);
        super.onDestroy();
    }
}
