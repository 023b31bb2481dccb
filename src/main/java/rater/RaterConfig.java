/*
 * Plain mutable dialog settings that RaterBuilder reads when it builds the dialog; a false show
 * flag leaves that button out.
 */
package rater;

/** What the rate dialog shows. */
public class RaterConfig {
    public String title = "Rate this app";
    public String message = "If you enjoy this app, please take a moment to rate it.";
    public String rateText = "Rate";
    public String laterText = "Later";
    public String neverText = "No, thanks";
    public boolean showLaterButton = true;
    public boolean showNeverButton = true;
}
