package eu.fenrozo.netguard;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.titaniumapp.gggameturbo.R;

/** The firewall screen that the details dialog opens; the firewall itself is not part of this source. */
public class ActivityMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.firewall);
        setContentView(title);
    }
}
