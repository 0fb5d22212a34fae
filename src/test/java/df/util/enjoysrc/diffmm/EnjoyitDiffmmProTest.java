/*
 * Launches the app's launcher activity in landscape under Robolectric and drives the game screen.
 * The tests cover the three found markers, using a hint, the shop when no hints remain, the
 * success screen, the back-to-menu and exit dialogs, the more-games button, and music across pause
 * and resume. Helpers run the main looper so that posted dialogs are shown before they are read.
 * They also read the hint save file that zcInterface writes.
 */
package df.util.enjoysrc.diffmm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.mireza.zhaocha.zcInterface;

import com.mireza.dwly.R;

import df.util.android.MusicUtil;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class EnjoyitDiffmmProTest {
    private ActivityController<? extends Activity> controller;
    private Activity game;

    @Before
    public void launch() throws Exception {
        // Without this media info the shadow player could not prepare the game's background track.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // The activity class comes from the package's launcher intent, so the test follows
        // whichever activity the manifest marks as launcher.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, postCreate, resume and visible, so
        // music and views are ready before each test.
        controller = Robolectric.buildActivity(cls, launcher).setup();
        game = controller.get();
    }

    /**
     * Checks each of the three markers: its drawable resource must match, and its tag must equal
     * the given Integer. The unfound state is mzd with tag 0, and the found state is zd with tag
     * 1.
     */
    private void assertMarkers(int drawable, int tag) {
        for (int id : new int[] {R.id.findind1, R.id.findind2, R.id.findind3}) {
            ImageView marker = game.findViewById(id);
            assertEquals(drawable, shadowOf(marker.getDrawable()).getCreatedFromResId());
            assertEquals(tag, marker.getTag());
        }
    }

    private ImageButton backButton() {
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        // Finds the back button as the first child of the last view added to the content root. The
        // helper breaks if another view is added after it.
        return (ImageButton) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    private static AlertDialog dialog(String message) {
        // Dialogs may be shown through posted work, so the looper runs first, and the latest
        // dialog is then checked by its message.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getMessage returns a CharSequence, so it is turned into a String for the comparison.
        assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
        return dialog;
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String saved() throws Exception {
        return new String(Files.readAllBytes(zcInterface.fileInfo.toPath())).trim();
    }

    private Intent useHint() {
        game.findViewById(R.id.enjoyit_prompt_btn).performClick();
        // The prompt quotes the start count of 2. Confirming it uses a hint.
        click(dialog("还有2次提示道具，是否使用？"), AlertDialog.BUTTON_POSITIVE);
        // Returns the intent the game started after the hint was used, which is the success
        // screen.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void startShowsUnfoundMarkersBackButtonAndTwoHints() throws Exception {
        assertMarkers(R.drawable.mzd, 0);
        assertEquals(R.drawable.back_menu, shadowOf(backButton().getBackground()).getCreatedFromResId());
        // Launching saves the start count, so the save file already holds 2 hints.
        assertEquals("cuenum=2", saved());
    }

    @Test
    public void hintFindsAllThreeAndOpensSuccessScreen() throws Exception {
        Intent success = useHint();
        assertMarkers(R.drawable.zd, 1);
        // Using one hint leaves 1 in the save file.
        assertEquals("cuenum=1", saved());
        assertEquals(EnjoyitDiffmmUseToolSuccessActivity.class.getName(), success.getComponent().getClassName());
    }

    @Test
    public void noHintsLeftLeadsToShopAndUnpaidBillingKeepsCount() {
        // Sets the static count directly, so the prompt reports 0 and confirming leads to the
        // shortage dialog.
        zcInterface.cuenum = 0;
        game.findViewById(R.id.enjoyit_prompt_btn).performClick();
        click(dialog("还有0次提示道具，是否使用？"), AlertDialog.BUTTON_POSITIVE);
        click(dialog("提示道具不足！"), AlertDialog.BUTTON_POSITIVE);
        ShadowAlertDialog shop = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(6, shop.getItems().length);
        // The billing stub answers unpaid, so the count stays 0 and the markers stay unfound.
        shop.clickOnItem(1);
        assertEquals(0, zcInterface.cuenum);
        assertMarkers(R.drawable.mzd, 0);
    }

    @Test
    public void successScreenButtonResetsLevel() {
        Intent success = useHint();
        // Starts the success screen from the intent captured above.
        Activity screen = Robolectric.buildActivity(EnjoyitDiffmmUseToolSuccessActivity.class, success).setup().get();
        screen.findViewById(R.id.enjoyit_prompt_success_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // Pressing the success button finishes that screen and puts all three markers back to
        // unfound, so the level is ready to play again.
        assertMarkers(R.drawable.mzd, 0);
    }

    @Test
    public void backToMenuAsksAndFinishesOnYes() {
        backButton().performClick();
        // The negative answer keeps the game open, and the positive answer finishes it.
        click(dialog("返回主菜单？"), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        backButton().performClick();
        click(dialog("返回主菜单？"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test

    public void backKeyOpensExitDialogAndCancelTurnsBackToLandscape() {
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key requests portrait while the exit dialog is up. Cancelling through the
        // stub's callback restores landscape and keeps the game running.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        click(dialog("确定退出游戏？"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        assertFalse(game.isFinishing());
    }

    @Test
    public void moreGamesButtonReachesSdk() {
        game.findViewById(R.id.enjoyit_more_game_btn).performClick();
        // The text comes from the stub's viewMoreGames, which shows a toast instead of any game
        // list.
        assertEquals("此处无法显示更多游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseStopsMusicAndResumePlaysIt() {
        assertTrue(MusicUtil.isBackgroundMusicPlaying());
        // Pausing the activity stops the shared player, and resuming starts music again.
        controller.pause();
        assertFalse(MusicUtil.isBackgroundMusicPlaying());
        controller.resume();
        assertTrue(MusicUtil.isBackgroundMusicPlaying());
    }
}
