package tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import contract.WordView;
import data.AppComponentLocator;
import model.CharacterItem;

/** Loads the words, all or those matching a keyword, on a worker thread and hands them to the screen. */
public class LoadWordsTask {
    private final WordView listener;

    public LoadWordsTask(WordView listener) {
        this.listener = listener;
    }

    /** params: the context, (unused), the keyword ("" for all words), then flags this loader does not need. */
    public void execute(Object... params) {
        Context context = ((Context) params[0]).getApplicationContext();
        String keyword = params.length > 2 && params[2] != null ? params[2].toString() : "";
        new Thread(() -> {
            AppComponentLocator data = AppComponentLocator.getInstance();
            ArrayList<CharacterItem> words = keyword.isEmpty() ? data.getAllCharacters(context) : data.searchCharacters(context, keyword);
            new Handler(Looper.getMainLooper()).post(() -> listener.onWordsLoaded(words, keyword));
        }).start();
    }
}
