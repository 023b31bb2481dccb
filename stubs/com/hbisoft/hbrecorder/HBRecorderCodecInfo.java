/*
 * Stand-in for HBRecorder's codec information (the recorder library is not served). It answers
 * from Android's MediaCodecList.
 */
package com.hbisoft.hbrecorder;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers from the device's regular MediaCodecList, looking only at encoders; each capability
 * query uses the first encoder whose types match the mime, ignoring case. With no such encoder,
 * the queries give false or 0 and the encoder name is empty. The context field must be set before
 * getScreenSize is called. The default format and the list of video formats are fixed here, not
 * read from the codecs.
 */
public class HBRecorderCodecInfo {
    public Context context;

    public static class Size {
        public int width;
        public int height;
    }

    private static MediaCodecInfo[] codecs() {
        return new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
    }

    private static MediaCodecInfo.VideoCapabilities video(String mime) {
        for (MediaCodecInfo info : codecs()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    return info.getCapabilitiesForType(type).getVideoCapabilities();
                }
            }
        }
        return null;
    }

    /** The screen size of the context given. */
    public Size getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Size size = new Size();
        size.width = metrics.widthPixels;
        size.height = metrics.heightPixels;
        return size;
    }

    public boolean isMimeTypeSupported(String mime) {
        return video(mime) != null;
    }

    public String getDefaultVideoEncoderName(String mime) {
        for (MediaCodecInfo info : codecs()) {
            for (String type : info.getSupportedTypes()) {
                if (info.isEncoder() && type.equalsIgnoreCase(mime)) {
                    return info.getName();
                }
            }
        }
        return "";
    }

    public boolean isSizeAndFramerateSupported(int width, int height, double fps, String mime, int orientation) {
        MediaCodecInfo.VideoCapabilities caps = video(mime);
        return caps != null && (orientation == 1 ? caps.areSizeAndRateSupported(width, height, fps)
                : caps.areSizeAndRateSupported(height, width, fps));
    }

    public double getMaxSupportedFrameRate(int width, int height, String mime) {
        MediaCodecInfo.VideoCapabilities caps = video(mime);
        return caps == null || !caps.isSizeSupported(width, height) ? 0
                : caps.getSupportedFrameRatesFor(width, height).getUpper();
    }

    public int getMaxSupportedBitrate(String mime) {
        MediaCodecInfo.VideoCapabilities caps = video(mime);
        return caps == null ? 0 : caps.getBitrateRange().getUpper();
    }

    public boolean isSizeSupported(int width, int height, String mime) {
        MediaCodecInfo.VideoCapabilities caps = video(mime);
        return caps != null && caps.isSizeSupported(width, height);
    }

    public String getDefaultVideoFormat() {
        return "MPEG_4";
    }

    private static Map<String, String> encoders(String prefix) {
        Map<String, String> found = new HashMap<>();
        for (MediaCodecInfo info : codecs()) {
            for (String type : info.getSupportedTypes()) {
                if (info.isEncoder() && type.startsWith(prefix)) {
                    found.put(info.getName(), type);
                }
            }
        }
        return found;
    }

    public Map<String, String> getSupportedVideoEncoders() {
        return encoders("video/");
    }

    public Map<String, String> getSupportedAudioEncoders() {
        return encoders("audio/");
    }

    public ArrayList<String> getSupportedVideoFormats() {
        ArrayList<String> formats = new ArrayList<>();
        formats.add("DEFAULT");
        formats.add("MPEG_4");
        formats.add("THREE_GPP");
        formats.add("WEBM");
        return formats;
    }
}
