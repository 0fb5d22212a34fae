/*
 * Reads and sets the device's music-stream volume as a fraction of that stream's maximum, between
 * 0 and 1. Both methods act on the music stream whatever type is passed.
 */
package df.util.enjoyad.cmcc;

import android.content.Context;
import android.media.AudioManager;

import df.util.enjoyad.base.EnjoyitBaseMenu;

public class EnjoyitCmccMenu extends EnjoyitBaseMenu {

    public static float getVolumCurrentInMax(Context ctx, EVolumType type) {
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // The cast to float comes before the division to avoid integer division: a volume of 5 out
        // of 15 gives 0.333, not 0.
        return (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVolumCurrentInMax(Context ctx, EVolumType type, float val) {
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Rounds the fraction back to a step: 0.5 of a maximum of 15 gives 7.5, which rounds to 8.
        // Flag 0 shows no system volume UI.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(val * am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
    }
}
