/*
 * Stand-in for HBRecorder's recorder (screen recording is a device, not rebuilt). It keeps the
 * recording state and the settings the app sets, starts from the screen-capture result, stops, and
 * reports start, completion and errors to its listener; it encodes no video.
 */
package com.hbisoft.hbrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

public class HBRecorder {
    /** Height and width of the video. */
    public int a;
    public int b;
    public final Context context;
    /** Whether audio is recorded. */
    public boolean recordAudio = true;
    /** Output folder and file name. */
    public String outputPath;
    public String fileName;
    /** Audio source, video encoder and output format names. */
    public String l = "DEFAULT";
    public String m = "DEFAULT";
    public String q = "DEFAULT";
    /** Whether the custom settings above are used. */
    public boolean customSettingsEnabled;
    /** Frame rate and bit rate. */
    public int o = 30;
    public int p = 40000000;
    /** Output Uri, used when useOutputUri is true. */
    public Uri outputUri;
    public boolean useOutputUri;
    private final HBRecorderListener listener;
    private boolean recording;

    public HBRecorder(Context context, HBRecorderListener listener) {
        this.context = context;
        this.listener = listener;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.a = metrics.heightPixels;
        this.b = metrics.widthPixels;
    }

    /** Whether a recording is running. */
    public boolean isBusyRecording() {
        return recording;
    }

    /** Starts recording from the screen-capture permission's result. */
    public void startScreenRecording(Intent data, int resultCode, Activity activity) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.HBRecorderOnError(100, "Screen capture was not granted");
            return;
        }
        recording = true;
        listener.HBRecorderOnStart();
    }

    /** Stops the recording and reports the saved file. */
    public void stopScreenRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        ScreenRecordService.filePath = useOutputUri ? String.valueOf(outputUri) : outputPath + "/" + fileName + ".mp4";
        listener.HBRecorderOnComplete();
    }
}
