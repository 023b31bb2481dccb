/*
 * Stand-in for HBRecorder's codec information (the recorder library is not served). It answers
 * from Android's MediaCodecList; names are as the app calls them.
 */
package h4;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class e_2 {
    public Context a;

    /** A screen size: a is the width, b the height. */
    public static class Size {
        public int a;
        public int b;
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

    /** The screen size of the context given in a. */
    public Size e() {
        DisplayMetrics metrics = a.getResources().getDisplayMetrics();
        Size size = new Size();
        size.a = metrics.widthPixels;
        size.b = metrics.heightPixels;
        return size;
    }

    /** Whether an encoder takes the mime type. */
    public boolean i(String mime) {
        return video(mime) != null;
    }

    /** The first encoder's name for the mime type. */
    public String a(String mime) {
        for (MediaCodecInfo info : codecs()) {
            for (String type : info.getSupportedTypes()) {
                if (info.isEncoder() && type.equalsIgnoreCase(mime)) {
                    return info.getName();
                }
            }
        }
        return "";
    }

    public boolean j(int width, int height, double fps, String mime, int orientation) {
        MediaCodecInfo.VideoCapabilities caps = video(mime);
        return caps != null && (orientation == 1 ? caps.areSizeAndRateSupported(width, height, fps)
                : caps.areSizeAndRateSupported(height, width, fps));
    }

    public double d(int width, int height, String mime) {
        MediaCodecInfo.VideoCapabilities caps = video(mime);
        return caps == null || !caps.isSizeSupported(width, height) ? 0
                : caps.getSupportedFrameRatesFor(width, height).getUpper();
    }

    public int c(String mime) {
        MediaCodecInfo.VideoCapabilities caps = video(mime);
        return caps == null ? 0 : caps.getBitrateRange().getUpper();
    }

    public boolean k(int width, int height, String mime) {
        MediaCodecInfo.VideoCapabilities caps = video(mime);
        return caps != null && caps.isSizeSupported(width, height);
    }

    public String b() {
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

    public Map<String, String> h() {
        return encoders("video/");
    }

    public Map<String, String> f() {
        return encoders("audio/");
    }

    public ArrayList<String> g() {
        ArrayList<String> formats = new ArrayList<>();
        formats.add("DEFAULT");
        formats.add("MPEG_4");
        formats.add("THREE_GPP");
        formats.add("WEBM");
        return formats;
    }
}
