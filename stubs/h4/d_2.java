/*
 * Stand-in for HBRecorder's recorder (screen recording is a device, not rebuilt). It keeps the
 * recording state and the settings the app sets, starts from the screen-capture result, stops, and
 * reports start, completion and errors to its listener; it encodes no video. Fields are named as the
 * app uses them.
 */
package h4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.hbisoft.hbrecorder.ScreenRecordService;

public class d_2 {
    /** Height and width of the video. */
    public int a;
    public int b;
    public final Context d;
    /** Whether audio is recorded. */
    public boolean f = true;
    /** Output folder and file name. */
    public String h;
    public String i;
    /** Audio source, video encoder and output format names. */
    public String l = "DEFAULT";
    public String m = "DEFAULT";
    public String q = "DEFAULT";
    /** Whether the custom settings above are used. */
    public boolean n;
    /** Frame rate and bit rate. */
    public int o = 30;
    public int p = 40000000;
    /** Output Uri, used when u is true. */
    public Uri t;
    public boolean u;
    private final f_2 listener;
    private boolean recording;

    public d_2(Context context, f_2 listener) {
        this.d = context;
        this.listener = listener;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.a = metrics.heightPixels;
        this.b = metrics.widthPixels;
    }

    /** Whether a recording is running. */
    public boolean a() {
        return recording;
    }

    /** Starts recording from the screen-capture permission's result. */
    public void b(Intent data, int resultCode, Activity activity) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.HBRecorderOnError(100, "Screen capture was not granted");
            return;
        }
        recording = true;
        listener.HBRecorderOnStart();
    }

    /** Stops the recording and reports the saved file. */
    public void c() {
        if (!recording) {
            return;
        }
        recording = false;
        ScreenRecordService.B = u ? String.valueOf(t) : h + "/" + i + ".mp4";
        listener.HBRecorderOnComplete();
    }
}
