/*
 * Builds a fixed list of three rows in code, each a horizontal or vertical strip of spinners
 * followed by a button. On a tap, the button reads the spinners' selected indexes and calls the
 * matching callback. Each position is its own view type, so onCreateViewHolder knows which row it
 * is making. The holder keeps its spinners in the order they were added, and onBindViewHolder
 * relies on that order.
 */
package adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import callbacks.AdminListCallbacks;

/**
 * The admin console's three rows: edit (16 options), add (38 options, a size and an interval) and delete (4 options),
 * each with its pickers and a button that hands the picked indexes to the screen.
 */
public class AdminAdapter extends RecyclerView.Adapter<AdminAdapter.Holder> {
    private static final String[] SIZES = {"10", "15", "25", "30", "40", "50"};
    private static final String[] INTERVALS = {"48 h", "24 h", "12 h", "8 h", "6 h", "5 h", "4 h", "3 h", "2 h", "1 h", "30 min"};

    private final AdminListCallbacks callbacks;

    public AdminAdapter(AdminListCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final List<Spinner> pickers = new ArrayList<>();
        final Button button;

        Holder(LinearLayout row, Button button) {
            super(row);
            this.button = button;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps a row's holder from being reused for another row, since
        // the three rows have different pickers.
        return position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The add row's three pickers and button do not fit one line of a small screen: one under the other
        row.setOrientation(viewType == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        Button button = new Button(context);
        // The label also names the first picker's entries, read back from the button two lines
        // below.
        button.setText(viewType == 0 ? "Edit" : viewType == 1 ? "Add" : "Delete");
        Holder holder = new Holder(row, button);
        // Labels count from 1 while the callbacks receive 0-based indexes: with 16 edit entries
        // the labels run "Edit 1" to "Edit 16", and picking "Edit 1" sends 0.
        addPicker(holder, row, numbered(button.getText().toString(), viewType == 0 ? 16 : viewType == 1 ? 38 : 4));
        if (viewType == 1) {
            // The add row's pickers are added as first, SIZES, INTERVALS, matching get(0), get(1)
            // and get(2) in onBindViewHolder.
            addPicker(holder, row, SIZES);
            addPicker(holder, row, INTERVALS);
        }
        row.addView(button);
        return holder;
    }

    private static String[] numbered(String name, int count) {
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = name + " " + (i + 1);
        }
        return labels;
    }

    private static void addPicker(Holder holder, LinearLayout row, String[] labels) {
        Spinner picker = new Spinner(row.getContext());
        picker.setAdapter(new ArrayAdapter<>(row.getContext(), android.R.layout.simple_spinner_item, labels));
        row.addView(picker);
        holder.pickers.add(picker);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.button.setOnClickListener(v -> {
            int picked = holder.pickers.get(0).getSelectedItemPosition();
            // The bound position identifies the row, because the list is fixed at three rows that
            // never move.
            if (position == 0) {
                callbacks.onEditSelected(picked);
            } else if (position == 1) {
                // Size and interval are sent as indexes into SIZES and INTERVALS, not as values:
                // picking "25" sends 2 and "30 min" sends 10.
                callbacks.onAddSelected(picked, holder.pickers.get(1).getSelectedItemPosition(),
                        holder.pickers.get(2).getSelectedItemPosition());
            } else {
                callbacks.onDeleteSelected(picked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
