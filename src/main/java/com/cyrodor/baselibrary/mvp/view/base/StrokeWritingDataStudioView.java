/*
 * Data-entry screen for recording Chinese character stroke data one item at a time.
 * loadCurrentItem picks reference strokes, from the database first and then from assets, and shows
 * a NO DATA or DATA OK status. The start button then runs scheduleStartWriting into
 * showWritingStarted. Finish reports the written stroke count, and save serializes the written
 * strokes into the database under the item's hanzi. The start, finish and save buttons are shown
 * and hidden as these steps run, so mostly the next step's button is the one offered. The play
 * button replays written strokes, falling back to stored or asset data. Written strokes, reference
 * strokes, items and the current index all live in the base class.
 */
package com.cyrodor.baselibrary.mvp.view.base;

import helpers.AdHelper;
import helpers.Analytics;
import helpers.AnimationHelper;

import drawing.DrawingSettings;

import model.WordItem;
import model.WordList;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import res.ColorIds;
import res.ColorRes;
import res.DimenResources;
import res.StringRes;
import res.ViewIds;

import databinding.StrokeWritingBinding;

import base.BaseActivity;

import data.AppComponentLocator;

public class StrokeWritingDataStudioView extends BaseActivity {

    /**
     * Protected so subclasses can reach it; read it through getBinding, which throws while it is
     * unset.
     */
    protected StrokeWritingBinding binding;

    private static final void onRestartClick(StrokeWritingDataStudioView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.scheduleStartWriting();
    }

    private static final void onFinishClick(StrokeWritingDataStudioView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finishWriting();
    }

    private static final void onSaveClick(StrokeWritingDataStudioView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.saveCurrentData();
    }

    /**
     * Attached to the play button, not to the drawing view. Only ACTION_DOWN is handled and
     * consumed, even when interaction is disabled, so the down event never falls through; every
     * other action returns false.
     */
    private static final boolean onDrawingTouch(StrokeWritingDataStudioView this$0, View view, MotionEvent event) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        boolean consumed = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this$0.isInteractionEnabled()) {
                AnimationHelper.LottieAnimations.animateButton(this$0.getPlayButton(), this$0.getTouchScale(), this$0.getAnimationSpeed());
                Analytics.instance.playTouchFeedback(this$0);
                // The last replay is cleared; the written strokes stay, so playStrokes plays them
                // (else database or asset data) and save still finds them.
                this$0.resetStrokeDemo();
                this$0.playStrokes();
            }

            consumed = true;
        }

        return consumed;
    }

    /**
     * Attached to the hint toggle; like onDrawingTouch, it consumes only ACTION_DOWN and acts only
     * when interaction is enabled.
     */
    private static final boolean onPlayTouch(StrokeWritingDataStudioView this$0, View view, MotionEvent event) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        boolean consumed = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (this$0.isInteractionEnabled()) {
                AnimationHelper.LottieAnimations.animateButton(this$0.getBinding().hintToggleButton, this$0.getTouchScale(), this$0.getAnimationSpeed());
                Analytics.instance.playTouchFeedback(this$0);
                AppComponentLocator.AppSettings holder = AppComponentLocator.holder;
                boolean oldShowOldDrawing = holder.getInstance().isHanziTextVisible(this$0);
                holder.getInstance().toggleHanziTextVisible(this$0);

                // The stored setting was read before toggling, so the view follows the new value:
                // if the text was visible, the setting flips off and the view goes GONE.
                if (oldShowOldDrawing) {
                    this$0.getBinding().hanziText.setVisibility(View.GONE);
                } else {
                    this$0.getBinding().hanziText.setVisibility(View.VISIBLE);
                }
            }
            consumed = true;
        }

        return consumed;
    }

    private final void scheduleStartWriting() {
        // With the side panel open, the start waits 250 ms after closing it. Otherwise a delay of
        // 0 still defers showWritingStarted until the current click handler has returned.
        int delay = this.isPanelOpen() ? 250 : 0;

        setPanelOpen(false);

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            StrokeWritingDataStudioView.showWritingStarted(this);
        }, delay);
    }

    private static final void showWritingStarted(StrokeWritingDataStudioView this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        String tag = this$0.getTag();
        Intrinsics.checkNotNullExpressionValue(tag, "tag");
        View drawingView = this$0.getMainDrawingView();
        Integer width = drawingView != null ? Integer.valueOf(drawingView.getWidth()) : null;
        // A missing main drawing view leaves the width null and fails this check, so the start
        // throws.
        Intrinsics.checkNotNull(width);
        View drawingView2 = this$0.getMainDrawingView();
        Integer height = drawingView2 != null ? Integer.valueOf(drawingView2.getHeight()) : null;
        Intrinsics.checkNotNull(height);
        this$0.logDebug(tag, "-> StrokesDataStudio - drawingView = (" + width + " x " + height + ")");

        String tag1 = this$0.getTag();
        Intrinsics.checkNotNullExpressionValue(tag1, "tag");
        this$0.logDebug(tag1, "-> StrokesDataStudio - drawingView = (" + this$0.getBinding().drawingView.getWidth() + " x " + this$0.getBinding().drawingView.getHeight() + ")");

        // The colorStart background marks the container as being in writing mode until
        // finishWriting sets it back.
        this$0.getBinding().drawingContainer.setBackgroundColor(ContextCompat.getColor(this$0, ColorRes.colorStart));

        this$0.resetWriting();

        Toast.makeText(this$0, "Start writing", Toast.LENGTH_SHORT).show();
        // Only finish is offered now; save stays hidden until writing has been finished.
        this$0.getBinding().finishButton.setVisibility(View.VISIBLE);
        this$0.getBinding().saveButton.setVisibility(View.GONE);
    }

    private final void finishWriting() {
        WordList last = this.getWrittenStrokes();
        ArrayList list;
        Integer p0;

        // Written strokes must exist as a list. A null WordList or a null stroke list leaves p0
        // null and checkNotNull throws, while an empty list leads to the nothing-to-finish toast.
        if (last == null || (list = last.getStrokes()) == null) {
            p0 = null;
        } else {
            p0 = list.size();
        }

        Intrinsics.checkNotNull(p0);
        if (p0 > 0) {
            String tag = this.getTag();
            Intrinsics.checkNotNullExpressionValue(tag, "tag");
            String str = "-> StrokesDataStudio - Number of strokes = ";
            WordList words = this.getWrittenStrokes();
            ArrayList strokes;
            Integer size;

            if (words != null && (strokes = words.getStrokes()) != null) {
                size = strokes.size();
            } else {
                size = null;
            }

            this.logDebug(tag, str + size);
            WordList current = this.getWrittenStrokes();
            Integer count = null;
            if (current != null) {
                ArrayList currentStrokes = current.getStrokes();
                if (currentStrokes != null) {
                    count = currentStrokes.size();
                }
            }
            // Example: with 12 written strokes the toast reads "Writing ended with 12 strokes",
            // followed by the save hint.
            Toast.makeText(this, "Writing ended with " + count + " strokes\n" + "Press SAVE button to save this data to database", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "There is nothing to finish!", 1).show();
        }

        // Whatever the count, the container goes back to -1, the color int 0xFFFFFFFF (opaque
        // white), and save replaces finish. So save can also be pressed with nothing written,
        // where saveCurrentData only reports that.
        this.getBinding().drawingContainer.setBackgroundColor(-1);
        this.getBinding().finishButton.setVisibility(View.GONE);
        this.getBinding().saveButton.setVisibility(View.VISIBLE);
    }

    private final void playStrokes() {
        // Both the binding's drawing view and the main drawing view are cleared first, so a replay
        // never lands on earlier ink, even when nothing is then found to play.
        this.getBinding().drawingView.clear();
        DrawingView drawingView = this.getMainDrawingView();
        if (drawingView != null) {
            drawingView.clear();
        }

        WordList words = this.getWrittenStrokes();
        if (words != null) {
            ArrayList strokes = words.getStrokes();
            // Source order is non-empty written strokes, then database stroke data for the hanzi,
            // then asset strokes. If none applies, a short toast ends the method with the views
            // already cleared.
            if (strokes != null && strokes.size() > 0) {
                this.playStrokeData(this.getWrittenStrokes());
                return;
            }
        }

        AppComponentLocator.AppSettings holder = AppComponentLocator.holder;
        AppComponentLocator appComponentLocator = holder.getInstance();
        String word = ((WordItem) this.getItems().get(this.getCurrentIndex())).getHanzi();
        Intrinsics.checkNotNull(word);
        WordList wordList;
        if (appComponentLocator.hasStrokeData(this, word)) {
            AdHelper adHelper = AdHelper.instance;
            AppComponentLocator database = holder.getInstance();
            String hanzi = ((WordItem) this.getItems().get(this.getCurrentIndex())).getHanzi();
            Intrinsics.checkNotNull(hanzi);
            wordList = adHelper.parseStrokes(String.valueOf(database.getStrokeData(this, hanzi)));
        } else {
            AdHelper adHelper = AdHelper.instance;
            String hanzi = ((WordItem) this.getItems().get(this.getCurrentIndex())).getHanzi();
            Intrinsics.checkNotNull(hanzi);
            if (!adHelper.hasStrokes(this, hanzi)) {
                Toast.makeText(this, "Nothing to play!", 0).show();
                return;
            }
            String assetHanzi = ((WordItem) this.getItems().get(this.getCurrentIndex())).getHanzi();
            Intrinsics.checkNotNull(assetHanzi);
            wordList = adHelper.loadStrokes(this, assetHanzi);
        }
        playStrokeData(wordList);
    }

    private final void saveCurrentData() {
        WordList last = this.getWrittenStrokes();
        Integer p0 = null;
        ArrayList list;

        // Same precondition as finishWriting: a null stroke list throws at checkNotNull, while an
        // empty one only gives the nothing-to-save message.
        if (last != null && (list = last.getStrokes()) != null) {
            p0 = list.size();
        } else {
            p0 = null;
        }

        Intrinsics.checkNotNull(p0);
        String str;
        if (p0.intValue() > 0) {
            // The hanzi is the storage key and the serialized written strokes are the value, so
            // saving the same item again writes under the same key.
            AppComponentLocator.holder.getInstance().saveStrokeData(this, String.valueOf(((WordItem) this.getItems().get(this.getCurrentIndex())).getHanzi()),
                    String.valueOf(AdHelper.instance.serializeStrokes(this.getWrittenStrokes()))
            );
            // Example: at index 2 of 10 items the text becomes "<title> - (3 of 10)" plus the
            // database note, since the shown position is the index plus one.
            this.getBinding().statusText.setText(
                ((WordItem) this.getItems().get(this.getCurrentIndex())).getTitle()
                + " - (" + (this.getCurrentIndex() + 1) + " of "
                + this.getItems().size()
                + ")\nHANZI DATA OK ON DATABASE"
            );

            this.getBinding().statusText.setBackgroundColor(ContextCompat.getColor(this, ColorRes.colorDataOk));

            str = "Data saved OK!";
        } else {
            str = "There is nothing to save!";
        }

        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
        // Save hides itself on both outcomes; within this class, only finishWriting shows it
        // again.
        this.getBinding().saveButton.setVisibility(View.GONE);
    }

    /**
     * Returns the stored binding, or throws an uninitialized-property exception; the trailing null
     * is never actually returned.
     */
    protected final StrokeWritingBinding getBinding() {
        StrokeWritingBinding strokesBinding = this.binding;
        if (strokesBinding != null) {
            return strokesBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    /**
     * The parameter check rejects null, so the binding can only be replaced, never cleared.
     */
    protected final void setBinding(StrokeWritingBinding strokesBinding) {
        Intrinsics.checkNotNullParameter(strokesBinding, "<set-?>");
        this.binding = strokesBinding;
    }

    /**
     * Empty hook for subclasses, called at the end of initViews after the hanzi text auto-size is
     * configured.
     */
    protected void setupExtras() {
    }

    @Override
    protected void configureDrawing() {
        super.configureDrawing();

        this.setDrawingMode(0);

        // A width of 0 means none has been set yet; it then becomes half the default, so a default
        // of 12 gives 6.
        if (this.getLineWidth() == 0) {
            this.setLineWidth(this.getDefaultLineWidth() * 0.5F);
        }

        // Written ink and the hint guide get separate colors; either settings object may be absent
        // and is then skipped.
        DrawingSettings h8 = this.getMainDrawingSettings();
        if (h8 != null) {
            h8.setColor(ContextCompat.getColor(this, ColorRes.colorDrawing));
        }

        DrawingSettings i8 = this.getHintDrawingSettings();
        if (i8 != null) {
            i8.setColor(ContextCompat.getColor(this, ColorRes.colorGuide));
        }

    }

    @Override
    protected void loadCurrentItem() {
        super.loadCurrentItem();

        // Each new item starts in the pre-writing state: only start is shown and writing is
        // disabled.
        this.getBinding().startButton.setVisibility(View.VISIBLE);
        this.getBinding().finishButton.setVisibility(View.GONE);
        this.getBinding().saveButton.setVisibility(View.GONE);
        this.setWritingEnabled(false);
        this.getBinding().drawingContainer.setBackgroundColor(-1);

        AdHelper adHelper = AdHelper.instance;
        AppComponentLocator.AppSettings holder = AppComponentLocator.holder;
        AppComponentLocator appComponentLocator = holder.getInstance();

        String word = ((WordItem) this.getItems().get(this.getCurrentIndex())).getHanzi();
        Intrinsics.checkNotNull(word);
        // Reference strokes are first parsed from database data unconditionally. When the database
        // has none, the asset copy replaces them further down.
        this.setReferenceStrokes(adHelper.parseStrokes(appComponentLocator.getStrokeData(this, word)));

        String word1 = ((WordItem) this.getItems().get(this.getCurrentIndex())).getHanzi();
        Intrinsics.checkNotNull(word1);
        this.getBinding().hanziText.setText(word1);

        AppComponentLocator database = holder.getInstance();
        String word2 = ((WordItem) this.getItems().get(this.getCurrentIndex())).getHanzi();
        Intrinsics.checkNotNull(word2);
        // NO DATA is shown only when neither the database nor the assets hold strokes for this
        // hanzi. The status then turns colorFinish and the method stops before counting strokes.
        if (!database.hasStrokeData(this, word2)) {
            String word3 = ((WordItem) this.getItems().get(this.getCurrentIndex())).getHanzi();
            Intrinsics.checkNotNull(word3);
            if (!adHelper.hasStrokes(this, word3)) {
                this.getBinding().statusText.setText(((WordItem) this.getItems().get(this.getCurrentIndex())).getTitle() + " - (" + (this.getCurrentIndex() + 1) + " of " + this.getItems().size() + ")\nNO DATA");
                this.getBinding().statusText.setBackgroundColor(ContextCompat.getColor(this, ColorRes.colorFinish));
                return;
            }
        }

        AppComponentLocator storedData = holder.getInstance();
        String word4 = ((WordItem) this.getItems().get(this.getCurrentIndex())).getHanzi();
        Intrinsics.checkNotNull(word4);
        if (!storedData.hasStrokeData(this, word4)) {
            String word5 = ((WordItem) this.getItems().get(this.getCurrentIndex())).getHanzi();
            Intrinsics.checkNotNull(word5);
            this.setReferenceStrokes(adHelper.loadStrokes(this, word5));
        }

        TextView textView = this.getBinding().statusText;
        String target = ((WordItem) this.getItems().get(this.getCurrentIndex())).getTitle();
        int position = this.getCurrentIndex() + 1;
        int total = this.getItems().size();
        WordList reference = this.getReferenceStrokes();
        Intrinsics.checkNotNull(reference);
        // Example: index 0 of 5 items with 8 reference strokes gives "<title> - (1 of 5)" and
        // "DATA OK (8 strokes)"; a null reference fails the check just above.
        target = target + " - (" + position + " of " + total + ")\n" + "DATA OK (" + reference.getStrokes().size() + " strokes)";
        textView.setText(target);
        this.getBinding().statusText.setBackgroundColor(ContextCompat.getColor(this, ColorRes.colorDataOk));

    }

    @Override
    public void initViews() {
        super.initViews();

        // The three drawing views are looked up by id rather than through the binding, and stored
        // in the base class.
        this.setMainDrawingView((DrawingView) this.findViewById(ViewIds.mainDrawingView));
        this.setHintDrawingView((DrawingView) this.findViewById(ViewIds.hintDrawingView));
        this.setBackgroundDrawingView((DrawingView) this.findViewById(ViewIds.backgroundDrawingView));
        setupToolbar(getString(StringRes.strokeStudioTitle), ColorIds.strokeStudioHeader);
        this.getBinding().drawingView.setUndoAndRedoEnable(true);
        this.getBinding().startButton.setBackgroundColor(ContextCompat.getColor(this, ColorRes.colorStart));
        this.getBinding().finishButton.setBackgroundColor(ContextCompat.getColor(this, ColorRes.colorFinish));
        this.getBinding().saveButton.setBackgroundColor(ContextCompat.getColor(this, ColorRes.colorSave));
        this.getBinding().controlsLayout.setVisibility(View.VISIBLE);
        this.getBinding().placeholderView.setVisibility(View.INVISIBLE);
        this.getBinding().topPanel.setVisibility(View.VISIBLE);
        this.getBinding().bottomPanel.setVisibility(View.VISIBLE);
        this.getBinding().hanziText.setVisibility(View.VISIBLE);

        int unit = 1;
        int startSize = this.getResources().getDimensionPixelSize(DimenResources.autoSizeMin);
        int newSize = this.getResources().getDimensionPixelSize(DimenResources.autoSizeMax);
        int step = this.getResources().getDimensionPixelSize(DimenResources.autoSizeStep);

        // The hanzi text scales uniformly between the min and max dimensions, in increments of the
        // step dimension.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this.getBinding().hanziText, startSize, newSize, step, unit);
        this.setupExtras();

        ViewTreeObserver drawingViewTreeObserver = this.getBinding().drawingView.getViewTreeObserver();
        if (drawingViewTreeObserver != null) {
            // The listener removes itself on the first global layout pass and does nothing else.
            drawingViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver observer = StrokeWritingDataStudioView.this.getBinding().drawingView.getViewTreeObserver();
                    if (observer != null) {
                        observer.removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

    }

    @Override
    public void setupButtons() {
        super.setupButtons();
        // Navigation, menu, sound and help controls are hidden, leaving the grid button and the
        // hint toggle.
        this.getBinding().menuButton.setVisibility(View.GONE);
        this.getBinding().backButton.setVisibility(View.GONE);
        this.getBinding().gridButton.setVisibility(View.VISIBLE);
        this.getBinding().soundButton.setVisibility(View.GONE);
        this.getBinding().hintToggleButton.setVisibility(View.VISIBLE);
        this.getBinding().helpButton.setVisibility(View.GONE);
        this.getBinding().nextButton.setVisibility(View.GONE);
        this.getBinding().previousButton.setVisibility(View.GONE);
        // The grid button animation is loaded from that asset path at the current animation speed.
        AnimationHelper.LottieAnimations.playAnimation(this.getGridAnimationView(), "animations/buttons/btn_grid.json", this.getAnimationSpeed());
    }

    /**
     * Same fallback as loadCurrentItem but without status text: database data first, then assets.
     * With neither, the reference strokes are left untouched.
     */
    @Override
    protected void loadReferenceData() {
        AdHelper adHelper = AdHelper.instance;
        AppComponentLocator.AppSettings holder = AppComponentLocator.holder;
        AppComponentLocator appComponentLocator = holder.getInstance();
        String word = ((WordItem)this.getItems().get(this.getCurrentIndex())).getHanzi();
        Intrinsics.checkNotNull(word);

        if (appComponentLocator.hasStrokeData(this, word)) {
            adHelper = AdHelper.instance;
            holder = AppComponentLocator.holder;
            appComponentLocator = holder.getInstance();
            word = ((WordItem)this.getItems().get(this.getCurrentIndex())).getHanzi();
            Intrinsics.checkNotNull(word);
            this.setReferenceStrokes(adHelper.parseStrokes(appComponentLocator.getStrokeData(this, word)));
            return;
        }

        adHelper = AdHelper.instance;
        String player = ((WordItem)this.getItems().get(this.getCurrentIndex())).getHanzi();
        Intrinsics.checkNotNull(player);

        if (!adHelper.hasStrokes(this, player)) {
            return;
        }

        adHelper = AdHelper.instance;
        String adTerminology = ((WordItem)this.getItems().get(this.getCurrentIndex())).getHanzi();
        Intrinsics.checkNotNull(adTerminology);
        setReferenceStrokes(adHelper.loadStrokes(this, adTerminology));
    }

    @Override
    public void setupListeners() {
        super.setupListeners();

        getBinding().startButton.setOnClickListener(view -> StrokeWritingDataStudioView.onRestartClick(this, view));
        getBinding().finishButton.setOnClickListener(view -> StrokeWritingDataStudioView.onFinishClick(this, view));
        getBinding().saveButton.setOnClickListener(view -> StrokeWritingDataStudioView.onSaveClick(this, view));

        View view = getPlayButton();
        // The play button can be missing, so its touch listener is attached only when it exists.
        if (view != null) {
            view.setOnTouchListener((v, event) -> onDrawingTouch(this, v, event));
        }

        getBinding().hintToggleButton.setOnTouchListener((v, event) -> onPlayTouch(this, v, event));
    }

    @Override
    protected void onItemCompleted(Button drawerButton) {
        super.onItemCompleted(drawerButton);
        Toast.makeText(this, getBinding().titleText.getText() + "\n" + "HANZI COMPLETED!", Toast.LENGTH_LONG).show();

        // The completion toast shows first; one second later the next item is shown on the main
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            StrokeWritingDataStudioView.onCompletionDelayed(this);
        }, 1000L);
    }

    private static final void onCompletionDelayed(StrokeWritingDataStudioView this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.showNextItem();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Writing state and window are prepared before inflation, and the binding is set and shown
        // before super.onCreate so base setup can reach it.
        initWritingState();
        setupWindow();
        StrokeWritingBinding strokesBinding = StrokeWritingBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(strokesBinding, "inflate(layoutInflater)");
        this.setBinding(strokesBinding);
        setContentView(getBinding().getRoot());
        super.onCreate(savedInstanceState);
        setTag(StrokeWritingDataStudioView.class.getSimpleName());
        // loadCurrentItem reads getItems() at getCurrentIndex(), so it runs last, after setupItems
        // and configureDrawing.
        setupItems();
        configureDrawing();
        loadCurrentItem();
    }
}
