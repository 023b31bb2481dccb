/*
 * Shows a bottom sheet whose button opens the system's usage access settings and then dismisses
 * the sheet. The grant itself is not checked here; Utils.hasUsagePermission can read it
 * afterwards.
 */
package eu.fenrozo.netguard.SonicCodeEx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.titaniumapp.gggameturbo.R;

/** Asks for usage access, which the boost needs, and opens its settings. */
public class AppUsageBottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ex_fragment_app_usage, container, false);
        view.findViewById(R.id.grant_usage_btn).setOnClickListener(v -> {
            // The user grants or refuses access on the settings screen, outside this app.
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            dismiss();
        });
        return view;
    }
}
