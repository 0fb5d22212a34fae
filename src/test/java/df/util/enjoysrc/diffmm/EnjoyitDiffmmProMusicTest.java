/*
 * Checks that turning sound on through EnjoyitDiffmmPro records the setting, starts background
 * music and gives the player the music stream's current volume fraction. Turning sound off records
 * that and stops the music.
 */
package df.util.enjoysrc.diffmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import df.util.android.MusicUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class EnjoyitDiffmmProMusicTest {

    @Test
    public void soundOnPlaysAtMusicVolumeAndSoundOffStops() throws Exception {
        // Robolectric's shadow player needs media info for each data source before it can prepare.
        // Here every source reports 2000 ms, so the asset track can start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Context ctx = RuntimeEnvironment.getApplication();
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Fixes the stream at step 5, so the expected player volume can be computed below.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        EnjoyitDiffmmPro.setSound(ctx, true);
        assertTrue(EnjoyitDiffmmPro.getSound(ctx));
        assertTrue(MusicUtil.isBackgroundMusicPlaying());
        // The player is private and static, so reflection reads it to check the volume that was
        // applied.
        Field player = MusicUtil.class.getDeclaredField("mBackgroundPlayer");
        player.setAccessible(true);
        // With a maximum of 15, this expects 5/15, about 0.333, on the left channel.
        float fraction = 5f / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(fraction, shadowOf((MediaPlayer) player.get(null)).getLeftVolume(), 0.001f);

        EnjoyitDiffmmPro.setSound(ctx, false);
        assertFalse(EnjoyitDiffmmPro.getSound(ctx));
        assertFalse(MusicUtil.isBackgroundMusicPlaying());
    }
}
