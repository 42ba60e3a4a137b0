package lists;

import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity2;
import databinding.AdminGeneralBinding;

/** A list screen whose binding is set before super.onCreate; its list is set up with its views. */
public abstract class BaseListActivity extends BaseActivity2 {
    private AdminGeneralBinding listBinding;
    private RecyclerView.LayoutManager listLayoutManager;

    public abstract void setupList();

    @Override
    public void initViews() {
        super.initViews();
        setupList();
    }

    public AdminGeneralBinding getListBinding() {
        return listBinding;
    }

    public void setListBinding(AdminGeneralBinding listBinding) {
        this.listBinding = listBinding;
    }

    public RecyclerView.LayoutManager getListLayoutManager() {
        return listLayoutManager;
    }

    public void setListLayoutManager(RecyclerView.LayoutManager listLayoutManager) {
        this.listLayoutManager = listLayoutManager;
    }

    /** The header's title on a header of colour colorRes. */
    @Override
    public void setupToolbar(String title, int colorRes) {
        setHeaderTitle(title, colorRes);
        setupToolbar();
    }
}
