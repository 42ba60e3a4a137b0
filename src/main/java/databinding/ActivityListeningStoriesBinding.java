package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.cyrodor.baselibrary.R;

/** View binding of layout/activity_listening_stories.xml (the game looks its views up by id). */
public final class ActivityListeningStoriesBinding {
    private final View root;

    private ActivityListeningStoriesBinding(View root) {
        this.root = root;
    }

    public static ActivityListeningStoriesBinding inflate(LayoutInflater inflater) {
        return new ActivityListeningStoriesBinding(inflater.inflate(R.layout.activity_listening_stories, null, false));
    }

    public View getRoot() {
        return root;
    }
}
