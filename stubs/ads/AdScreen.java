package ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's full-screen ad, which can't be had here: one plain placeholder that says so and
 * closes on a tap; the ad's reward, where it is a screen, opens then.
 */
public final class AdScreen extends Activity {
    static final String REWARD = "reward";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Ad (stand-in for the ad network)\nTap to close");
        text.setOnClickListener(view -> {
            Intent reward = getIntent().getParcelableExtra(REWARD);
            if (reward != null) {
                startActivity(reward);
            }
            finish();
        });
        setContentView(text);
    }
}
