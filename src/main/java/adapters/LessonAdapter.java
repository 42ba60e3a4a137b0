/*
 * Serves two modes, chosen by the constructor used. With a lesson list view it shows one title per
 * lesson and opens LessonDetailView on tap. With an admin view it shows the lesson action labels
 * and reports taps by position. Both modes share the same code-built title view. Binding and
 * counting check admin mode first, since the admin constructor leaves the view and lesson list
 * null.
 */
package adapters;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.model.lesson.Lesson;
import com.cyrodor.baselibrary.mvp.view.lessons.LessonDetailView;

import java.util.ArrayList;

import transitions.ActivityTransition;

/** The lesson grid: one card per lesson title; a tap opens the lesson's page, a long press goes to the list screen. */
public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.Holder> {
    private final com.cyrodor.baselibrary.mvp.view.lessons.LessonListView view;
    private final ArrayList<?> lessons;
    private final boolean courseMode;
    /**
     * Non-null only through the admin constructor; it switches binding and counting to the action
     * labels.
     */
    private listeners.AdminView admin;

    public LessonAdapter(com.cyrodor.baselibrary.mvp.view.lessons.LessonListView view, ArrayList<?> lessons, boolean courseMode) {
        this.view = view;
        this.lessons = lessons;
        this.courseMode = courseMode;
    }

    /** The admin actions for a lesson, one row each (AdminLessonListView). */
    public LessonAdapter(listeners.AdminView admin, Lesson lesson) {
        this(null, null, false);
        this.admin = admin;
    }

    /** Search results and the full list show alike. */
    public void setSearchMode(boolean searchMode) {
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(TextView title) {
            super(title);
            this.title = title;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(parent.getContext());
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Course mode uses tighter padding: 12 instead of 24 density-independent pixels.
        int padding = Math.round(parent.getResources().getDisplayMetrics().density * (courseMode ? 12 : 24));
        title.setPadding(padding, padding, padding, padding);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setTextColor(ContextCompat.getColor(parent.getContext(), android.R.color.white));
        title.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.menu_item_background));
        return new Holder(title);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (admin != null) {
            // The label is the code at the same position in lessonCodes, whose length also gives
            // the row count.
            holder.title.setText(helpers.ActionCodes.INSTANCE.label(helpers.ActionCodes.INSTANCE.lessonCodes()[position]));
            holder.title.setOnClickListener(v -> admin.onItemClick(holder.getBindingAdapterPosition()));
            return;
        }
        Lesson lesson = (Lesson) lessons.get(position);
        holder.title.setText(lesson.getTitle());
        holder.title.setOnClickListener(v -> {
            // Read at tap time, so the opened lesson is the one the row holds now.
            int at = holder.getBindingAdapterPosition();
            // The opened position is recorded and the view notified before the detail screen
            // starts.
            view.setOpenedPosition(at);
            view.onItemClick(at);
            // The list view serves as the Context both for the intent and for starting it; the
            // lesson travels as the "object" extra.
            Intent intent = new Intent(view, LessonDetailView.class);
            intent.putExtra("object", (Lesson) lessons.get(at));
            view.startActivity(intent);
            // Applied right after startActivity, so it affects the screen just started.
            ActivityTransition.applyOpenTransition(view);
        });
        holder.title.setOnLongClickListener(v -> {
            // Returning true consumes the hold, so no tap follows it.
            view.onItemLongClick(holder.getBindingAdapterPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        if (admin != null) {
            return helpers.ActionCodes.INSTANCE.lessonCodes().length;
        }
        // A null lesson list counts as empty.
        return lessons == null ? 0 : lessons.size();
    }
}
