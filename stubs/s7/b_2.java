/*
 * Stand-in for the privacy-policy dialog library (not served). Shows a title (k), subtitle (l), the
 * lines added with b(), links to the terms and the privacy policy, and accept (h) and cancel (i)
 * buttons. Accepting is remembered, and c() does not show the dialog again. Fields are named as
 * the app sets them: a background (of the whole dialog, button bar included), b title, c subtitle,
 * d link, e text, f accept button, j cancel button colours.
 */
package s7;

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

public class b_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public String h = "Accept";
    public String i = "Cancel";
    public int j;
    public String k = "";
    public String l = "";
    public a_2 n;
    private final Context context;
    private final String termsUrl;
    private final String privacyUrl;
    private final List<String> lines = new ArrayList<>();

    public interface a_2 {
        void onAccept(boolean isFirstTime);

        void onCancel();
    }

    public b_2(Context context, String termsUrl, String privacyUrl) {
        this.context = context;
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
    }

    /** Adds a line to the dialog. */
    public void b(String line) {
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
    public void c() {
        if (prefs().getBoolean("accepted", false)) {
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(a);
        content.addView(text(k, b));
        content.addView(text(l, c));
        for (String line : lines) {
            content.addView(text("\u2022 " + line, e));
        }
        TextView links = new TextView(context);
        links.setText(Html.fromHtml("<a href=\"" + termsUrl + "\">" + k + "</a> \u00b7 <a href=\""
                + privacyUrl + "\">Privacy policy</a>", Html.FROM_HTML_MODE_LEGACY));
        links.setLinkTextColor(d);
        links.setMovementMethod(LinkMovementMethod.getInstance());
        content.addView(links);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(h, (d1, which) -> {
                    prefs().edit().putBoolean("accepted", true).apply();
                    if (n != null) {
                        n.onAccept(true);
                    }
                })
                .setNegativeButton(i, (d1, which) -> {
                    if (n != null) {
                        n.onCancel();
                    }
                })
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(a));
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(f);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(j);
    }
}
