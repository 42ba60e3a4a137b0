package presenter;

/** What a screen asks its presenter: how to lay out its list and where its ads go. */
public class BasePresenter {
    /** 0: a list (any other value: a grid of that many columns). */
    public int getLayoutType() {
        return 0;
    }

    public String getAdPlacement() {
        return "banner";
    }
}
