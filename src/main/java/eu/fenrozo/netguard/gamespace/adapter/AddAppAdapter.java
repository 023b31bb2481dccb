/*
 * Shows a list of apps, each row with a name, an icon and a checkbox, and keeps each AppInfo's
 * checked flag in step with taps. onBindViewHolder fills a row from arrApp and stores the row
 * position as the checkbox's tag. The onClick listener reads that tag back, flips the flag on the
 * matching entries and refreshes the list. The constructor keeps the caller's list itself, so the
 * flags change on the AppInfo objects the caller passed in.
 */
package eu.fenrozo.netguard.gamespace.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.titaniumapp.gggameturbo.R;

import eu.fenrozo.netguard.gamespace.moduls.AppInfo;

import java.util.List;

public class AddAppAdapter extends RecyclerView.Adapter<AddAppAdapter.RecyclerViewHolder> {
    public List<AppInfo> arrApp;
    public String sText = "name";

    public class onClick implements View.OnClickListener {
        public final AddAppAdapter addAdapter;

        public onClick(AddAppAdapter addAdapter) {
            this.addAdapter = addAdapter;
        }

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null && (tag instanceof Integer)) {
                int intValue = ((Integer) tag).intValue();
                // The tag is the position from the last bind, and a value outside 0..size-1 is
                // ignored.
                if (intValue >= 0 && intValue < this.addAdapter.arrApp.size()) {
                    AppInfo appInfo = (AppInfo) this.addAdapter.getItem(intValue);
                    if (appInfo != null) {
                        // Every entry with the same package name is toggled, not just the tapped
                        // one. With two entries for "a.b", tapping either flips both.
                        for (int i = 0; i < this.addAdapter.arrApp.size(); i++) {
                            if (((AppInfo) this.addAdapter.arrApp.get(i)).getsPackageName().equals(appInfo.getsPackageName())) {
                                ((AppInfo) this.addAdapter.arrApp.get(i)).setCheckBox(!((AppInfo) this.addAdapter.arrApp.get(i)).isCheckBox());
                            }
                        }
                        // This rebinds all rows, which also resets each checkbox's tag to its
                        // current position.
                        this.addAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox cbCheckApp;
        public final ImageView imgIconApp;
        public final TextView txtNameApp;

        public RecyclerViewHolder(View view) {
            super(view);
            this.txtNameApp = view.findViewById(R.id.txtNameGame);
            this.imgIconApp = view.findViewById(R.id.imgIconApp);
            this.cbCheckApp = view.findViewById(R.id.cbCheckApp);
        }
    }


    public AddAppAdapter(List<AppInfo> list) {
        this.arrApp = list;
    }

    public Object getItem(int i) {
        List<AppInfo> list = this.arrApp;
        if (list != null) {
            return list.get(i);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return this.arrApp.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int i) {
        AppInfo appInfo = this.arrApp.get(i);
        recyclerViewHolder.txtNameApp.setText(appInfo.getsName());
        recyclerViewHolder.imgIconApp.setImageDrawable(appInfo.getmIcon());
        recyclerViewHolder.cbCheckApp.setChecked(appInfo.isCheckBox());
        // A new listener is made on every bind. It holds the adapter rather than the row, so it
        // reads the position from the tag at click time.
        recyclerViewHolder.cbCheckApp.setOnClickListener(new onClick(this));
        recyclerViewHolder.cbCheckApp.setTag(Integer.valueOf(i));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RecyclerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_app_row, viewGroup, false));
    }
}
