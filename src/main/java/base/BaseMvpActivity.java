package base;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;

import bindings.ContentBinding;

/**
 * An admin action screen: header, input text and a list of action rows (ContentBinding). The screen sets its binding,
 * content, title and extras before super.onCreate; its list is set up once its views are (onSetupFinished).
 */
public abstract class BaseMvpActivity extends BaseActivity2 {
    private ContentBinding binding;
    private LinearLayoutManager linearLayoutManager;

    public ContentBinding getBinding() {
        return binding;
    }

    public void setBinding(ContentBinding binding) {
        this.binding = binding;
    }

    /** The screen's extras; called before and by super.onCreate, so reading them twice must be harmless. */
    public void readExtras() {
    }

    public abstract void setupRecyclerView();

    @Override
    public void onSetupFinished() {
        super.onSetupFinished();
        setupRecyclerView();
    }

    public void setLinearLayoutManager(LinearLayoutManager manager) {
        linearLayoutManager = manager;
    }

    public RecyclerView.LayoutManager defaultLayoutManager() {
        return linearLayoutManager != null ? linearLayoutManager : new LinearLayoutManager(this);
    }

    public void setToolbarTitle(String title) {
        setToolbarTitle(title, null);
    }

    /** The header's subtitle, on a header of colour colorRes. */
    public void setSubtitle(String subtitle, int colorRes) {
        setSubtitle(subtitle);
        findViewById(R.id.header).setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /** The admin screens have no presenter. */
    public void initPresenter() {
    }

    public void finishActivity() {
        finish();
    }
}
