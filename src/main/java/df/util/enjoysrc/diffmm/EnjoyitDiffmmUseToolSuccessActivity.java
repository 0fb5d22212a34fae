/*
 * Shows a full-screen confirmation after a hint is used, with the screen kept on. Dismissing it by
 * its button or the back key finishes it and asks EnjoyitDiffmmPro to reset the level through its
 * Handler. Background music starts on resume and stops on pause.
 */
package df.util.enjoysrc.diffmm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mireza.dwly.R;

public class EnjoyitDiffmmUseToolSuccessActivity extends Activity {
    public static final String TAG = EnjoyitDiffmmUseToolSuccessActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext();
        // The window feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		/* 保持屏幕常亮. */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.enjoyit_use_tools_success);
        View okBtn = findViewById(R.id.enjoyit_prompt_success_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                result();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reads the same music preference as the game screen.
        EnjoyitDiffmmPro.playMusic(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        EnjoyitDiffmmPro.stopMusic();//stop background music.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is routed through result, so closing this way also resets the level.
                result();
                break;

            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }

        return flag;
    }
    private void result()
    {
        // finish only marks the activity to close; the reset is posted and runs later on the game
        // activity's Handler.
        finish();
        EnjoyitDiffmmPro.resetLevelRequest();
    }

}
