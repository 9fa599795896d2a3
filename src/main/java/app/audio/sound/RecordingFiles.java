/*
 * Builds fixed paths for recording.pcm, recording.wav and recording.dat in the session's files
 * directory. Each returns an empty string when external storage is not in the MEDIA_MOUNTED state.
 */
package app.audio.sound;

import android.os.Environment;

import com.rensavio.obdario.commonlibrary.user.AppSession;

public class RecordingFiles {

    /**
     * Only the exact MEDIA_MOUNTED state counts; a read-only mount returns false.
     */
    public static boolean isSdCardMounted(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return true;
        }
        return false;
    }

    public static String getRecordingPcmPath() {
        if (isSdCardMounted()){
            return AppSession.getInstance().getFilesDir() + "/recording.pcm";
        } else {
            return "";
        }
    }
    public static String getRecordingWavPath() {
        if (isSdCardMounted()){
            return AppSession.getInstance().getFilesDir() + "/recording.wav";
        } else {
            return "";
        }
    }

    public static String getRecordingDatPath() {
        if (isSdCardMounted()){
            return AppSession.getInstance().getFilesDir() + "/recording.dat";
        } else {
            return "";
        }
    }
}
