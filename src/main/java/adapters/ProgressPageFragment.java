/*
 * Builds one of three progress pages as a scrollable column of text rows, chosen by the page
 * number that newInstance stores in the fragment's arguments. onCreateView reads its data from the
 * presenter of the hosting BaseActivity, so the host must be a BaseActivity whose presenter is a
 * ProgressPresenter. Each row is a plain TextView made by addRow.
 */
package adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrodor.baselibrary.R;

import java.util.ArrayList;

import base.BaseActivity;
import model.WordProgress;
import presenters.ProgressPresenter;

/** A progress page: the summary figures, the mastered words or the mistakes, from the screen's ProgressPresenter. */
public class ProgressPageFragment extends Fragment {
    public static final int SUMMARY = 0;
    public static final int MASTERY = 1;
    public static final int MISTAKES = 2;
    private static final String PAGE = "page";

    /**
     * The page number goes into the arguments Bundle rather than a field, so it is still there
     * when the system re-creates the fragment.
     */
    public static ProgressPageFragment newInstance(int page) {
        ProgressPageFragment fragment = new ProgressPageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(PAGE, page);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgressPresenter presenter = (ProgressPresenter) ((BaseActivity) requireActivity()).getPresenter();
        LinearLayout rows = new LinearLayout(requireContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        // Any value other than SUMMARY or MASTERY, including an unknown one, falls through to the
        // mistakes page.
        int page = requireArguments().getInt(PAGE);
        if (page == SUMMARY) {
            ArrayList<WordProgress> words = presenter.getWordProgress();
            int correct = 0;
            int wrong = 0;
            // Totals are summed over every practised word; for example, words with 3 right and 1
            // wrong and with 2 right and 0 wrong give 5 correct and 1 wrong.
            for (WordProgress word : words) {
                correct += word.getCorrect();
                wrong += word.getWrong();
            }
            // Words practised is the size of the progress list, shown against the presenter's
            // total word count.
            addRow(rows, getString(R.string.progressWordsPractised, words.size(), presenter.getWordCount()));
            addRow(rows, getString(R.string.progressCorrectAnswers, correct));
            addRow(rows, getString(R.string.progressWrongAnswers, wrong));
            addRow(rows, getString(R.string.progressWordsMastered, presenter.getMasteredWords().size()));
        } else if (page == MASTERY) {
            for (WordProgress word : presenter.getMasteredWords()) {
                addRow(rows, getString(R.string.progressMasteryRow, word.getWord().getSimplified(),
                        word.getWord().tonedCharacter(), word.getCorrect(), word.getWrong()));
            }
            // Checking the child count after the loop shows the placeholder only when the list
            // produced no rows.
            if (rows.getChildCount() == 0) {
                addRow(rows, getString(R.string.progressNoMastery));
            }
        } else {
            for (WordProgress word : presenter.getMistakes()) {
                // The plural form is chosen by the word's wrong count, and the same count is
                // passed again as a format argument.
                addRow(rows, getResources().getQuantityString(R.plurals.progressMistakesRow, word.getWrong(),
                        word.getWord().getSimplified(), word.getWord().tonedCharacter(), word.getWrong()));
            }
            if (rows.getChildCount() == 0) {
                addRow(rows, getString(R.string.progressNoMistakes));
            }
        }
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(rows);
        return scroll;
    }

    private void addRow(LinearLayout rows, String text) {
        TextView row = new TextView(requireContext());
        row.setText(text);
        row.setTextSize(18);
        // Converts 12 dp to pixels for padding on all four sides; for example, density 2.0 gives
        // 24 px.
        int padding = Math.round(getResources().getDisplayMetrics().density * 12);
        row.setPadding(padding, padding, padding, padding);
        rows.addView(row);
    }
}
