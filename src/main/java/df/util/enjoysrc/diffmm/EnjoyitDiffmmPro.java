/*
 * Runs the spot-the-difference game screen and holds static helpers for music, pause state, a
 * once-a-second timer and level reset. onCreate binds the indicator views and wires the hint and
 * more-games buttons to zcInterface. It then runs the zcInterface setup, applies the music
 * setting, calls initCtx and resets the level; initCtx builds the reset Handler and a back-to-menu
 * button overlay. A used hint reaches useTool by reflection from zcInterface; useTool marks all
 * three indicators found and opens the success screen. That screen later calls resetLevelRequest,
 * whose message makes the Handler call resetLevelFunc on the activity by reflection. onResume and
 * onPause start and cancel the timer and music and set the shared mPause flag.
 */
package df.util.enjoysrc.diffmm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mireza.zhaocha.zcInterface;

import com.mireza.dwly.R;

import df.util.android.MusicUtil;
import df.util.android.PreferenceUtil;
import df.util.enjoyad.base.EnjoyitBaseMenu;
import df.util.enjoyad.cmcc.EnjoyitCmccMenu;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class EnjoyitDiffmmPro extends Activity {
    private static final String TAG = EnjoyitDiffmmPro.class.getName();
    private static final String KEY_MUSIC = "check_music";
    /**
     * Replaced with a new Timer on every resume and cancelled on every pause, since a cancelled
     * Timer cannot schedule again.
     */
    private static Timer mTimer = null;
    private static long mPlayingSecond = 0;
    /**
     * True while paused or while the back-to-menu dialog is open; read through isPause.
     */
    private static boolean mPaying = false;
    private static boolean mPause = false;
    private static final boolean IS_TEST = false;
    private static final int MSG_RESET_LEVEL =2;
    /**
     * Created by initCtx on the thread that calls it; resetLevelRequest needs it to be non-null.
     */
    private static Handler mHand = null;
    private ImageView img01;
    private ImageView findind1;
    private ImageView findind2;
    private ImageView findind3;
    private ImageView img02;
    /**
     * Holds three fixed areas. Only the first is read, as the region useTool invalidates on both
     * images.
     */
    private ArrayList usedRects;
    /**
     * Set to 60 on each level reset.
     */
    private int djsNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enjoyit_diffmm_pro);
        img01 = findViewById(R.id.img01);
        img02 = findViewById(R.id.img02);
        findind1 = findViewById(R.id.findind1);
        findind2 = findViewById(R.id.findind2);
        findind3 = findViewById(R.id.findind3);
        usedRects = new ArrayList();
        usedRects.add(new Rect(20, 20, 60, 60));
        usedRects.add(new Rect(100, 30, 140, 70));
        usedRects.add(new Rect(60, 80, 100, 120));
        View promptBtn = findViewById(R.id.enjoyit_prompt_btn);
        promptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zcInterface.UseItem();
            }
        });
        findViewById(R.id.enjoyit_more_game_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zcInterface.moreGame();
            }
        });
        // zcInterface must get the context before init, because init casts it to Activity and
        // loads the save file through it.
        zcInterface.setConfig(this, promptBtn);
        zcInterface.init();
        // Stores the SDK music flag as the check_music preference and starts or stops the music to
        // match.
        setSound(this, zcInterface.isMusicPlay());
        initCtx(this);
        // Gives each indicator its integer tag, which useTool compares later.
        resetLevelFunc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a fresh timer and the music. onResume follows onCreate, so the timer exists
        // before onPause cancels it.
        gameResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        gamePause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            // Back goes to the SDK exit prompt and is handled here without calling the superclass,
            // so the default back behavior does not run.
            case KeyEvent.KEYCODE_BACK:
                zcInterface.exitGame();
                break;

            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }

        return flag;
    }

    /**
     * Builds the reset Handler and, when IS_TEST is false, adds a back-button overlay. ctx must be
     * an Activity whose class has a public no-argument resetLevelFunc.
     */
    public static void initCtx(final Context ctx)
    {
        mHand=new Handler()
        {
            @Override
            public void   handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case MSG_RESET_LEVEL:
                        try {
                            String cName = ctx.getClass().getName();

                            // A null parameter-type list looks up resetLevelFunc with no
                            // parameters. Any failure is logged and the level stays as it was.
                            Method m = Class.forName(cName).getMethod("resetLevelFunc", null);
                            m.invoke(ctx);
                        } catch (Exception e) {
                            Log.e(TAG, "initCtx e = " + e.getMessage());
                            e.printStackTrace();
                        }

                        break;
                }
            }
        };
        if(!IS_TEST){
            ImageButton backBtn = new ImageButton(ctx);
            backBtn.setBackgroundResource(R.drawable.back_menu);
            backBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    exitToMenu(ctx);
                }
            });
            // The button sits at the bottom left of a full-width strip. The strip is itself pinned
            // to the bottom left and added on top of the existing content view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            RelativeLayout lay = new RelativeLayout(ctx);
            lay.addView(backBtn,params);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((Activity) ctx).addContentView(lay, params1);
        }
    }

    /**
     * mPause stays true while the dialog is open and is cleared by either button; Yes finishes the
     * activity.
     */
    public static void exitToMenu(final Context ctx) {
        mPause=true;
        final AlertDialog dialog=new AlertDialog.Builder(ctx).create();

        dialog.setMessage("返回主菜单？");
        dialog.setButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                ((Activity) ctx).finish();
                mPause=false;
            }
        });
        dialog.setButton2("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                dialog.dismiss();
                mPause=false;
            }
        });

        dialog.show();
    }
    /**
     * Posts to the Handler, so the reset runs on the Handler's thread after the caller returns;
     * initCtx must have run first.
     */
    public static void resetLevelRequest() {
        mHand.sendEmptyMessage(MSG_RESET_LEVEL);
    }
    public static boolean isPause() {
        return mPause;
    }

    /**
     * Calls isNeedPayTime every second, starting one second after scheduling; its result is not
     * used.
     */
    private static void startTimer(final Context ctx)
    {
        TimerTask task = new TimerTask(){
            public void run() {
                EnjoyitDiffmmPro.isNeedPayTime(ctx);
            }
        };
        mTimer = new Timer();
        mTimer.schedule(task,1000,1000);
    }

    public static void gamePause(final Context ctx) {
        Log.i(TAG, "gamePause");
        if(!IS_TEST){
            // Relies on gameResume having created mTimer.
            mTimer.cancel();

        }
        stopMusic();
        mPause = true;
    }

    public static void gameResume(final Context ctx) {
        Log.i(TAG, "gameResume");
        if(!IS_TEST)
        {
            startTimer(ctx);
        }
        playMusic(ctx);
        mPause = false;
    }
    protected static void setVolum(Context ctx, float val) {
        EnjoyitCmccMenu.setVolumCurrentInMax(ctx, EnjoyitBaseMenu.EVolumType.e_volum_music, val);
        MusicUtil.setBackgroundVolume(val);
    }

    /**
     * Plays the looping background track only when the check_music preference is true, then
     * reapplies the stored music volume.
     */
    public static void playMusic(Context ctx) {
        boolean sound = getSound(ctx);
        if (sound) {
            MusicUtil.playBackgroundMusic(ctx, "bg_music.ogg", true);
            float val = EnjoyitCmccMenu.getVolumCurrentInMax(ctx, EnjoyitBaseMenu.EVolumType.e_volum_music);
            setVolum(ctx,val);

        }
    }
    public static void stopMusic() {
        if(!MusicUtil.isBackgroundMusicPlaying()){
            MusicUtil.stopBackgroundMusic();
        }
        MusicUtil.end();
    }



    private static boolean isNeedPayTime(final Context ctx){
        return false;
    }

    private static boolean isBuyTool(final Context ctx)
    {
        boolean isUseOk = false;
        return isUseOk;
    }
    /**
     * Saving first means that playMusic, which reads the preference, sees the new value.
     */
    protected static void setSound(Context ctx, boolean val) {
        PreferenceUtil.saveRecord(ctx, KEY_MUSIC, val);
        stopMusic();
        if(val){
            playMusic(ctx);
        }
    }
    /**
     * Defaults to off when no value has been saved.
     */
    protected static boolean getSound(Context ctx) {
        return PreferenceUtil.readRecord(ctx, KEY_MUSIC, false);
    }

    private void redrawImg0102(){

    }

    public static void onToolFunc(Context ctx, View btnV) {
        {
            try {
                String cName = ctx.getClass().getName();

                // Looks up a public useTool with no parameters on the context's class; any
                // exception is printed and swallowed.
                Method m = Class.forName(cName).getMethod("useTool", null);
                m.invoke(ctx);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void  test()
    {
        resetLevelFunc();
    }

    /**
     * Sets the countdown to 60, shows the not-found image on all three indicators and tags each
     * one with 0; always returns true.
     */
    public boolean resetLevelFunc() {

        djsNum = 60;
        findind1.setImageResource(R.drawable.mzd);
        findind1.setTag(0);
        findind2.setImageResource(R.drawable.mzd);
        findind2.setTag(0);
        findind3.setImageResource(R.drawable.mzd);
        findind3.setTag(0);
        redrawImg0102();
        return true;
    }

    /**
     * If any indicator is still tagged 0, marks all three found with the found image and tag 1,
     * invalidates the first area on both images and returns true; otherwise returns false.
     */
    public boolean useTool(){
        boolean use=false;
        if(!((Integer)findind1.getTag()== 1 && (Integer)findind2.getTag()== 1 && (Integer)findind3.getTag()==1))
        {
            findind1.setImageResource(R.drawable.zd);
            findind1.setTag(1);
            img01.invalidate((Rect) usedRects.get(0));
            img02.invalidate((Rect) usedRects.get(0));
            findind2.setImageResource(R.drawable.zd);
            findind2.setTag(1);

            findind3.setImageResource(R.drawable.zd);
            findind3.setTag(1);
            redrawImg0102();
            use = true;
        }
        // After the branch above, all three tags are 1, so the success screen opens on every call,
        // including one where nothing was left to find.
        if((Integer)findind1.getTag()== 1 && (Integer)findind2.getTag()== 1 && (Integer)findind3.getTag()== 1)
        {
            showPromptSuccessAct(this);
        }
        return use;
    }
    public static void showPromptSuccessAct(Context ctx) {
        ctx.startActivity(new Intent(ctx,EnjoyitDiffmmUseToolSuccessActivity.class));
    }
}
