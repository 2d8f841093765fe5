/*
 * Initializes Talker and shows the splash layout, then after 2000 ms starts LearnCarsActivity and
 * finishes itself with a fade transition.
 */
package cz.elnotra.learncars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity { /** Called when the activity is first created. */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Talker.init(this);
        
        setContentView(R.layout.splash);

        
       // The Handler is created on the main thread, so the delayed task runs there.
       new Handler().postDelayed(new Runnable(){
            public void run() {
                /* Start the game activity. */
                Intent mainIntent = new Intent(SplashActivity.this,LearnCarsActivity.class);
                SplashActivity.this.startActivity(mainIntent);
                SplashActivity.this.finish();
                // Called after startActivity and finish, it sets the fade-in and fade-out for this
                // switch.
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                
            }
        }, 2000);
    }
}
