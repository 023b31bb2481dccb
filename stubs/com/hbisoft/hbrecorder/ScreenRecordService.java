/* Stand-in for HBRecorder's recording service (a device, not rebuilt): filePath is the saved file's path. */
package com.hbisoft.hbrecorder;

public class ScreenRecordService {
    public static String filePath;
}
