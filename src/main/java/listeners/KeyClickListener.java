package listeners;

/** Told the keyword typed in a search field. */
public interface KeyClickListener {
    void onKeyClick(int option, String keyword);
}
