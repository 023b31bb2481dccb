/* Stand-in for the quick-action popup library (not served): an item's click, which tells the popup's listener and dismisses it. */
package me.piruin.quickaction;

import android.view.View;

public class ActionItemClickListener implements View.OnClickListener {
    private final QuickAction popup;
    private final ActionItem item;

    public ActionItemClickListener(QuickAction popup, ActionItem item) {
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (popup.itemClickListener != null) {
            popup.itemClickListener.onItemClick(item);
        }
        popup.c.dismiss();
    }
}
