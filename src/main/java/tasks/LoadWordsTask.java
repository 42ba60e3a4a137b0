package tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import card.CardView2;
import contract.WordView;
import data.AppComponentLocator;
import managers.CardViewFactory;
import model.CharacterItem;

/** Loads the words, all or those matching a keyword, on a worker thread and hands them to the screen. */
public class LoadWordsTask {
    private final WordView listener;

    public LoadWordsTask(WordView listener) {
        this.listener = listener;
    }

    /**
     * params: the context, (unused), the keyword ("" for all words), (unused), whether the picture cards of the words
     * are wanted (null when there is no keyword: all cards), then flags this loader does not need.
     */
    public void execute(Object... params) {
        Context context = ((Context) params[0]).getApplicationContext();
        String keyword = params.length > 2 && params[2] != null ? params[2].toString() : "";
        if (params.length > 4 && Boolean.TRUE.equals(params[4])) {
            new Thread(() -> {
                ArrayList<CardView2> cards = null;
                if (!keyword.isEmpty()) {
                    cards = new ArrayList<>();
                    for (CharacterItem word : AppComponentLocator.getInstance().searchCharacters(context, keyword)) {
                        if (word.getPictureCard() != null) {
                            cards.add(CardViewFactory.getInstance().createCardView(context, context.getResources(), word, false));
                        }
                    }
                }
                ArrayList<CardView2> found = cards;
                new Handler(Looper.getMainLooper()).post(() -> listener.onCardsLoaded(found, keyword));
            }).start();
            return;
        }
        new Thread(() -> {
            AppComponentLocator data = AppComponentLocator.getInstance();
            ArrayList<CharacterItem> words = keyword.isEmpty() ? data.getAllCharacters(context) : data.searchCharacters(context, keyword);
            new Handler(Looper.getMainLooper()).post(() -> listener.onWordsLoaded(words, keyword));
        }).start();
    }
}
