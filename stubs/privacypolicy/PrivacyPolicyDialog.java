/*
 * Stand-in for the privacy-policy dialog library (not served). Shows a title, a subtitle, the
 * lines added with addPolicyLine(), links to the terms and the privacy policy, and accept and
 * cancel buttons. Accepting is remembered, and show() does not show the dialog again. The
 * background colour covers the whole dialog, button bar included.
 */
package privacypolicy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a non-cancelable AlertDialog from the public colour and text fields and the added lines,
 * and returns at once when the "accepted" flag is already set in the "privacy_policy" preferences.
 * Accepting stores that flag before calling onAccept, which always gets true here. Cancelling only
 * calls onCancel, so the dialog appears again on the next show().
 */
public class PrivacyPolicyDialog {
    public int backgroundColor;
    public int titleTextColor;
    public int subtitleTextColor;
    public int linkTextColor;
    public int policyTextColor;
    public int acceptButtonColor;
    public String acceptText = "Accept";
    public String cancelText = "Cancel";
    public int cancelButtonColor;
    public String title = "";
    public String subtitle = "";
    public OnClickListener onClickListener;
    private final Context context;
    private final String termsUrl;
    private final String privacyUrl;
    private final List<String> lines = new ArrayList<>();

    public interface OnClickListener {
        void onAccept(boolean isFirstTime);

        void onCancel();
    }

    public PrivacyPolicyDialog(Context context, String termsUrl, String privacyUrl) {
        this.context = context;
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
    }

    /** Adds a line to the dialog. */
    public void addPolicyLine(String line) {
        lines.add(line);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE);
    }

    private TextView text(String value, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(color);
        return view;
    }

    /** Shows the dialog unless the policies were accepted before. */
    public void show() {
        if (prefs().getBoolean("accepted", false)) {
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(backgroundColor);
        content.addView(text(title, titleTextColor));
        content.addView(text(subtitle, subtitleTextColor));
        for (String line : lines) {
            content.addView(text("\u2022 " + line, policyTextColor));
        }
        TextView links = new TextView(context);
        links.setText(Html.fromHtml("<a href=\"" + termsUrl + "\">" + title + "</a> \u00b7 <a href=\""
                + privacyUrl + "\">Privacy policy</a>", Html.FROM_HTML_MODE_LEGACY));
        links.setLinkTextColor(linkTextColor);
        links.setMovementMethod(LinkMovementMethod.getInstance());
        content.addView(links);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(acceptText, (d1, which) -> {
                    prefs().edit().putBoolean("accepted", true).apply();
                    if (onClickListener != null) {
                        onClickListener.onAccept(true);
                    }
                })
                .setNegativeButton(cancelText, (d1, which) -> {
                    if (onClickListener != null) {
                        onClickListener.onCancel();
                    }
                })
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(acceptButtonColor);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelButtonColor);
    }
}
