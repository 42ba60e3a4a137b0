/*
 * Binds each Story to an inflated story_row: its title, an image resolved from the story id
 * through ResourceHelper, and a lock marker. The list passed in is kept rather than copied, and
 * null becomes an empty list. A tap goes to StoryListView.onItemClick with the current position,
 * and a long press opens the admin content.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.model.stories.Story;
import com.cyrodor.baselibrary.mvp.view.stories.StoryListView;

import java.util.ArrayList;

import billing.PurchaseManager;
import helpers.ResourceHelper;

/** The stories: picture and title; all but the first show a lock for the free user. A tap opens, a hold admins. */
public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryHolder> {
    private final StoryListView view;
    private final ArrayList<Story> stories;

    public StoryAdapter(StoryListView view, ArrayList<Story> stories) {
        this.view = view;
        this.stories = stories == null ? new ArrayList<>() : stories;
    }

    @Override
    public StoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.story_row, parent, false));
    }

    @Override
    public void onBindViewHolder(StoryHolder holder, int position) {
        Story story = stories.get(position);
        holder.title.setText(story.getTitle());
        holder.image.setImageResource(ResourceHelper.INSTANCE.getImageResource(view.getResources(),
                view.getPackageName(), story.getId()));
        // The lock depends on position, not on the story; for example, a free user sees locks from
        // position 1 onward, so reordering the list changes which story is open.
        holder.lock.setVisibility(position == 0 || PurchaseManager.isPremium() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> view.onItemClick(holder.getAdapterPosition(), story));
        holder.itemView.setOnLongClickListener(v -> {
            view.openAdminContent(story);
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    static class StoryHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final View lock;

        StoryHolder(View view) {
            super(view);
            // These ids must exist in story_row; otherwise findViewById returns null and binding
            // fails.
            image = view.findViewById(R.id.imgStory);
            title = view.findViewById(R.id.lblStoryTitle);
            lock = view.findViewById(R.id.lblStoryLock);
        }
    }
}
