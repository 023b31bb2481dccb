/* Stand-in for HBRecorder's listener (the screen recorder library, not served). */
package h4;

public interface f_2 {
    void HBRecorderOnStart();

    void HBRecorderOnComplete();

    void HBRecorderOnError(int errorCode, String reason);
}
