package presenter;

/** The settings screen's presenter: the screen reads and writes the settings through the data layer itself. */
public class SettingsPresenter extends base.BasePresenter {
    private final Object view;

    public SettingsPresenter(Object view) {
        this.view = view;
    }

    public Object getView() {
        return view;
    }
}
