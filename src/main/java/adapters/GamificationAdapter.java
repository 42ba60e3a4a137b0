/*
 * Shows each reward as a centred text card built in code: its title over its progress, on a
 * background colour chosen by its unlock state. Taps go to the contract with the reward's current
 * position.
 */
package adapters;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;

import java.util.ArrayList;

import contracts.GamificationContract;
import models.RewardItem;

/** The achievements grid: one card per reward, coloured when unlocked; a tap selects the reward. */
public class GamificationAdapter extends RecyclerView.Adapter<GamificationAdapter.Holder> {
    private final GamificationContract view;
    /**
     * Typed as Object, but each entry is cast to RewardItem on bind and on tap, so an entry of any
     * other type throws ClassCastException.
     */
    private final ArrayList<Object> items;

    public GamificationAdapter(GamificationContract view, ArrayList<Object> items) {
        this.view = view;
        this.items = items;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView card;

        Holder(TextView card) {
            super(card);
            this.card = card;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView card = new TextView(parent.getContext());
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16 density-independent pixels converted to pixels, e.g. 48 px at density 3.
        int padding = Math.round(parent.getResources().getDisplayMetrics().density * 16);
        card.setPadding(padding, padding, padding, padding);
        card.setGravity(Gravity.CENTER);
        card.setTextSize(16);
        return new Holder(card);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RewardItem reward = (RewardItem) items.get(position);
        holder.card.setText(reward.getTitle() + "\n"
                + holder.card.getContext().getString(R.string.rewardProgress, reward.getValue(), reward.getGoal()));
        holder.card.setBackgroundColor(ContextCompat.getColor(holder.card.getContext(),
                reward.isUnlocked() ? R.color.reward_unlocked : R.color.reward_locked));
        holder.card.setOnClickListener(v -> {
            // Position and reward are read at tap time, so the tap reports the item the row holds
            // now.
            int at = holder.getBindingAdapterPosition();
            view.onRewardSelected(at, (RewardItem) items.get(at));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
