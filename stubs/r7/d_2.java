/* Stand-in for the quick-action popup library (not served): an item's click, which tells the popup's listener and dismisses it. */
package r7;

import android.view.View;

public class d_2 implements View.OnClickListener {
    private final e_2 popup;
    private final a_2 item;

    public d_2(e_2 popup, a_2 item) {
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (popup.q != null) {
            popup.q.onItemClick(item);
        }
        popup.c.dismiss();
    }
}
