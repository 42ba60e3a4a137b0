/*
 * Builds the vocabulary pager's pages in code. Page 0 is the menu: the unit info text, if any,
 * then one entry per unit. Each later page lists the words of one unit, which UnitHolder looks up
 * by the unit's name. A menu tap casts the context to VocabularyContract and reports the unit's
 * index. A word tap goes to speak, which starts a TextToSpeech engine on first use and keeps the
 * latest tapped word in pending until the engine is ready. It also shuts the engine down when a
 * lifecycle-owning context is destroyed.
 */
package pageradapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;
import java.util.Locale;

import contracts.VocabularyContract;
import helpers.UnitHolder;
import menumodel.VocabularyMenu;
import model.CharacterItem;

/**
 * The vocabulary pages: first the menu (the units, and the unit info when one is selected), then one page of words per
 * unit. A menu tap tells the screen (VocabularyContract); with sound on, a tapped word is read aloud.
 */
public class VocabularyPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> units;
    private final String unitInfo;
    /**
     * Off by default, so word taps stay silent until setSoundEnabled(true) is called; the value is
     * read anew on each tap.
     */
    private boolean soundEnabled;
    private android.speech.tts.TextToSpeech speech;
    /** The word to read once the speech engine is ready; null once it is. */
    private String pending;

    public VocabularyPagerAdapter(Context context, FragmentManager fragmentManager, List<String> units, String unitInfo,
                                  int containerId) {
        this.context = context;
        this.units = units;
        this.unitInfo = unitInfo;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    @Override
    public int getCount() {
        // The menu adds one page: 3 units give 4 pages, with unit i shown at position i + 1.
        return units.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? context.getString(com.cyrodor.baselibrary.R.string.vocabularyMenu) : units.get(position - 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        // Position 0 builds the menu; any other position p shows the words of units.get(p - 1).
        if (position == 0) {
            if (unitInfo != null) {
                page.addView(text(unitInfo, 18));
            }
            for (int i = 0; i < units.size(); i++) {
                VocabularyMenu menu = new VocabularyMenu(i, units.get(i));
                TextView entry = text(units.get(i), 20);
                // The context must implement VocabularyContract, or the tap throws a
                // ClassCastException. The index passed is the unit's place in units, counted from
                // 0.
                entry.setOnClickListener(v -> ((VocabularyContract) context).onMenuItemSelected(menu.getPosition(), menu));
                page.addView(entry);
            }
        } else {
            for (CharacterItem word : UnitHolder.getInstance().getWords(context, units.get(position - 1))) {
                // The simplified form, the toned form and the meaning are joined with two spaces;
                // a tap reads the simplified form aloud.
                TextView row = text(word.getSimplified() + "  " + word.tonedCharacter() + "  " + word.getMeaning(), 18);
                row.setOnClickListener(v -> speak(word.getSimplified()));
                page.addView(row);
            }
        }
        // The scroll view, not the inner layout, is added and returned, because isViewFromObject
        // and destroyItem compare and remove this returned object.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(page);
        container.addView(scroll);
        return scroll;
    }

    private void speak(String text) {
        if (!soundEnabled) {
            return;
        }
        // The first tap creates the engine. Its word waits in pending because nothing can be
        // spoken until the init callback reports success.
        if (speech == null) {
            pending = text;
            speech = new android.speech.tts.TextToSpeech(context, status -> {
                if (status == android.speech.tts.TextToSpeech.SUCCESS) {
                    speech.setLanguage(Locale.CHINA);
                    speech.speak(pending, android.speech.tts.TextToSpeech.QUEUE_FLUSH, null, "vocabulary");
                    pending = null;
                } else {
                    // On failure the engine is released and set to null, so the next tap creates a
                    // new one; that tap's word becomes the new pending word.
                    speech.shutdown();
                    speech = null;
                }
            });
            // Only a context that is a LifecycleOwner gets the engine shut down on destroy. A new
            // observer is added each time an engine is created.
            if (context instanceof LifecycleOwner) {
                ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY && speech != null) {
                        speech.shutdown();
                    }
                });
            }
        } else if (pending != null) {
            // While the engine is still starting, a newer tap replaces the waiting word, so only
            // the last one is read.
            pending = text;
        } else {
            // QUEUE_FLUSH cuts off any word still being read, so quick taps in a row read only the
            // latest.
            speech.speak(text, android.speech.tts.TextToSpeech.QUEUE_FLUSH, null, "vocabulary");
        }
    }

    private TextView text(String text, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(size);
        // The padding is in pixels, while setTextSize reads the size as scaled sp.
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
