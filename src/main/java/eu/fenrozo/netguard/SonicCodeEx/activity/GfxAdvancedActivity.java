package eu.fenrozo.netguard.SonicCodeEx.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.titaniumapp.gggameturbo.R;

/** Opened from the game space; its tools are not part of this source, so it shows its title. */
public class GfxAdvancedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.gfx_advanced);
        setContentView(title);
    }
}
