/*
 * Plays one background track from the app's assets through a single MediaPlayer held in a static
 * field, so all callers share it. Starting a track releases any earlier player first, and a failed
 * setup logs the error and leaves the field null. The volume and stop calls do nothing while no
 * player exists. end releases the player and clears the field.
 */
package df.util.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

public class MusicUtil {
    private static final String TAG = MusicUtil.class.getName();
    private static MediaPlayer mBackgroundPlayer = null;

    public static void playBackgroundMusic(Context ctx, String assetName, boolean loop) {
        // Releasing first keeps at most one player alive, so a second call replaces the track
        // instead of mixing two.
        end();
        try {
            AssetFileDescriptor afd = ctx.getAssets().openFd(assetName);
            mBackgroundPlayer = new MediaPlayer();
            mBackgroundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player has already taken the descriptor's range in setDataSource, so the asset
            // descriptor can be closed before prepare.
            afd.close();
            mBackgroundPlayer.setLooping(loop);
            mBackgroundPlayer.prepare();
            mBackgroundPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "playBackgroundMusic " + assetName + " e = " + e.getMessage());
            // Releases the half-built player so that isBackgroundMusicPlaying answers false after
            // a failed load.
            end();
        }
    }

    public static void setBackgroundVolume(float val) {
        if (mBackgroundPlayer != null) {
            mBackgroundPlayer.setVolume(val, val);
        }
    }

    public static boolean isBackgroundMusicPlaying() {
        return mBackgroundPlayer != null && mBackgroundPlayer.isPlaying();
    }

    public static void stopBackgroundMusic() {
        if (mBackgroundPlayer != null) {
            // stop keeps the player non-null, so resuming needs a new playBackgroundMusic call,
            // which builds a fresh player.
            mBackgroundPlayer.stop();
        }
    }

    public static void end() {
        if (mBackgroundPlayer != null) {
            mBackgroundPlayer.release();
            mBackgroundPlayer = null;
        }
    }
}
