package df.util.enjoyad.cmcc;

import android.content.Context;
import android.media.AudioManager;

import df.util.enjoyad.base.EnjoyitBaseMenu;

public class EnjoyitCmccMenu extends EnjoyitBaseMenu {

    private static int getStream(EVolumType type) {
        return AudioManager.STREAM_MUSIC;
    }

    public static float getVolumCurrentInMax(Context ctx, EVolumType type) {
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        return (float) am.getStreamVolume(getStream(type)) / am.getStreamMaxVolume(getStream(type));
    }

    public static void setVolumCurrentInMax(Context ctx, EVolumType type, float val) {
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(getStream(type), Math.round(val * am.getStreamMaxVolume(getStream(type))), 0);
    }
}
