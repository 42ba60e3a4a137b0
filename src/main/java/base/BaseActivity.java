package base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cyrodor.baselibrary.R;

import dialogs.DialogHelper;
import reporting.ErrorReporter;
import transitions.ActivityTransition;

/**
 * The base of every screen. A screen sets its theme, name and content view before super.onCreate; the base then runs
 * the setup hooks in order: initViews, initListeners, initAnimations, onSetupFinished.
 */
public abstract class BaseActivity extends AppCompatActivity implements DialogHelper.OnDialogResult {
    /** Taps closer together than this are ignored by canClick. */
    private static final long CLICK_INTERVAL_MS = 600L;

    private String screenName;
    private ErrorReporter errorReporter;
    private boolean backEnabled = true;
    private long lastClickTime = -CLICK_INTERVAL_MS;

    /** Tells the screen when a setting, or the signed-in user, changes while it exists (a tutorial seen is none). */
    private final SharedPreferences.OnSharedPreferenceChangeListener settingsListener = (preferences, key) -> {
        if ("user".equals(key)) {
            onUserChanged();
        } else if (key == null || !key.startsWith("TUTORIAL_")) {
            onSettingsChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        readGameExtra();
        initData();
        setupViews();
        setupButtons();
        initListeners();
        bindClickListeners();
        setupListeners();
        initAnimations();
        onSetupFinished();
        getSharedPreferences("settings", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(settingsListener);
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences("settings", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(settingsListener);
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onDestroy();
    }

    /** Screen settings a screen runs itself, before its content view is set. */
    public void initConfiguration() {
    }

    public void initViews() {
    }

    public void initListeners() {
    }

    public void initAnimations() {
    }

    public void onSetupFinished() {
    }

    @Override
    public void onDialogResult(int code, String value, int option) {
    }

    public void onUserChanged() {
    }

    public void onSettingsChanged() {
    }

    public void closeScreen() {
        finish();
    }

    public void setUserTheme(int theme) {
        setTheme(theme);
    }

    public void setErrorReporter(ErrorReporter errorReporter) {
        this.errorReporter = errorReporter;
    }

    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }

    /** Phones stay in portrait; large screens turn freely. */
    public void applyOrientation() {
        setRequestedOrientation(getResources().getConfiguration().smallestScreenWidthDp >= 600
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Whether the header shows its back button. */
    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    /** Gives the view a rounded background of its current colour (or the accent colour). */
    public void setRoundCorners(View view) {
        Drawable background = view.getBackground();
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(cornerRadius >= 0 ? cornerRadius : getResources().getDisplayMetrics().density * 12);
        shape.setColor(background instanceof android.graphics.drawable.ColorDrawable
                ? ((android.graphics.drawable.ColorDrawable) background).getColor() : getAccentColor());
        view.setBackground(shape);
    }

    public void applyFont(TextView view, Typeface font) {
        view.setTypeface(font);
    }

    public void applyFontToAll(TextView[] views, Typeface font) {
        for (TextView view : views) {
            applyFont(view, font);
        }
    }

    public int getAccentColor() {
        return ContextCompat.getColor(this, R.color.accent);
    }

    /** False for a tap that follows the last accepted one too closely. */
    public boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public void openActivity(Class<?> screen) {
        startActivity(new Intent(this, screen));
        ActivityTransition.applyOpenTransition(this);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // Dictionary, word page, starred lists and vocabulary

    private android.speech.tts.TextToSpeech textToSpeech;
    /** The word to read once the speech engine is ready; null once it is. */
    private String pendingSpeech;
    private int animationDelay;
    private presenter.ActivityListener activityListener;
    private java.util.List<android.widget.ImageView> drawnStrokes;
    private com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView drawingView;
    private drawing.DrawingSettings drawingSettings;
    private helpers.AdHelper.StrokeData strokeData;
    private android.os.CountDownTimer countDownTimer;
    private boolean demoPlaying;
    private boolean extendedMode;
    private int fontSetting;
    private int pinyinSetting;
    private int colorSetting;
    private boolean pendingSelection;
    private int selectedPosition = -1;
    private java.util.ArrayList<model.CharacterItem> shownWords = new java.util.ArrayList<>();

    /** The ads and keys of this edition. */
    public static final class AppConfig {
        public String getAdsConfig() {
            return "dictionary";
        }

        public String adsKey() {
            return getAdsConfig();
        }
    }

    public void applyTheme() {
        applyTheme(data.AppComponentLocator.getInstance().getUserTheme(this));
    }

    public void applyTheme(int theme) {
        setTheme(theme);
    }

    public void setupWindow() {
        applyOrientation();
    }

    /** The orientation, and the screen kept on while the keep-screen setting is on. */
    public void applyWindowSettings() {
        applyOrientation();
        if (data.AppComponentLocator.getInstance().isKeepScreenEnabled(this)) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
    }

    public void setActivityListener(presenter.ActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    public AppConfig getAppConfig() {
        return new AppConfig();
    }

    public AppConfig appConfig() {
        return getAppConfig();
    }

    /** Ads for users without a subscription. */
    public void initAds(String config) {
        base.AdsHelper.AdsLoader.setupAds(this, config == null || helpers.AppInfo.isProVersion(), false);
    }

    public void loadAds(String placement) {
        initAds(placement);
    }

    /** A tap is handled unless it follows the last one too closely. */
    public boolean canHandleTouch() {
        return canClick();
    }

    public boolean isClickAllowed() {
        return canClick();
    }

    public boolean isTapAllowed() {
        return canClick();
    }

    public boolean canShare() {
        return canClick();
    }

    public boolean isActive() {
        return canClick();
    }

    public int getAnimationTheme() {
        return getAccentColor();
    }

    public int animationTheme() {
        return getAccentColor();
    }

    public int getThemeColor() {
        return getAccentColor();
    }

    public int getAnimationScope() {
        return getAccentColor();
    }

    public int buttonAnimationStart() {
        return getAccentColor();
    }

    public int buttonAnimationEnd() {
        return getAccentColor();
    }

    public int buttonAnimationAlt() {
        return ContextCompat.getColor(this, R.color.primary);
    }

    public float getAnimationScale() {
        return 1f;
    }

    public int getLikedState() {
        return ContextCompat.getColor(this, R.color.likedColor);
    }

    public int getUnlikedState() {
        return getAccentColor();
    }

    public void setVolumeColor(int color) {
    }

    // Header: back, icon, title, search, mic and menu (layout/dictionary_header.xml)

    public void initToolbar() {
        refreshHeader();
    }

    public void configureToolbar() {
        initToolbar();
        initBackButton();
    }

    public View toolbarView() {
        return findViewById(R.id.header);
    }

    public void refreshHeader() {
        View header = findViewById(R.id.header);
        if (header != null) {
            header.setBackgroundColor(getAccentColor());
        }
    }

    public void setHeader(String title, int icon) {
        setBackButtonEnabled(isBackEnabled());
        showTitle(title, R.color.white);
        android.widget.ImageView image = findViewById(R.id.header_icon);
        if (image == null) {
            image = findViewById(R.id.headerIcon);
        }
        image.setImageResource(icon);
        image.setVisibility(View.VISIBLE);
    }

    public void showTitle(String title, int color) {
        TextView view = findViewById(R.id.title);
        view.setText(title);
        view.setTextColor(ContextCompat.getColor(this, color));
    }

    /** The header's title; the resource is the title's colour, or the header's icon when it is a drawable. */
    public void setToolbarTitle(String title, Integer resource) {
        if (resource == null) {
            ((TextView) findViewById(R.id.title)).setText(title);
        } else if ("color".equals(getResources().getResourceTypeName(resource))) {
            showTitle(title, resource);
        } else {
            setHeader(title, resource);
        }
    }

    /** The header's title on a header of the colour given (as BaseActivity2.setTitle). */
    public void setAppTitle(String title, int color) {
        showTitle(title, R.color.white);
        findViewById(R.id.header).setBackgroundResource(color);
    }

    public void initBackButton() {
        findViewById(R.id.btnBack).setOnClickListener(this::onBackClick);
    }

    public void setBackButtonVisibility() {
        findViewById(R.id.btnBack).setVisibility(isBackEnabled() ? View.VISIBLE : View.GONE);
        initBackButton();
    }

    public void onBackClick(View view) {
        closeScreen();
    }

    /** The search field tells the screen (a KeyClickListener) the keyword typed. */
    public void initSearchButton() {
        android.widget.EditText field = findViewById(R.id.searchField);
        field.setVisibility(View.VISIBLE);
        field.setOnEditorActionListener((view, action, event) -> {
            if (this instanceof listeners.KeyClickListener) {
                ((listeners.KeyClickListener) this).onKeyClick(action, view.getText().toString());
            }
            return true;
        });
    }

    /** The mic asks the speech recognizer for a keyword; the screen gets it in onActivityResult (request 1024). */
    public void initMicButton() {
        View mic = findViewById(R.id.btnMic);
        mic.setVisibility(View.VISIBLE);
        mic.setOnClickListener(view -> {
            Intent intent = new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
            try {
                startActivityForResult(intent, 1024);
            } catch (android.content.ActivityNotFoundException e) {
                showMessage(getString(R.string.speechUnavailable));
            }
        });
    }

    /** The menu button opens the side menu. */
    public void initMenuButton() {
        View menu = findViewById(R.id.menuButton);
        menu.setVisibility(View.VISIBLE);
        menu.setOnClickListener(view -> helpers.NavigationHelper.INSTANCE.openMenu(this));
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            keyboard.KeyboardUtils.hideKeyboard(view);
        }
    }

    public void showMessage(String message, boolean longer) {
        Toast.makeText(this, message, longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // Setup hooks of the dictionary, word and vocabulary screens

    public void setupAudio() {
        setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
    }

    public void setupAnimations() {
    }

    public void loadSettings() {
    }

    public void readIntentExtras() {
    }

    public void setupTabs() {
    }

    /** The eye button shows once the navigation is set up. */
    public void setupNavigation() {
        showEyeButton();
    }

    public void showEyeButton() {
    }

    /**
     * Sets the screen up once its content view is in place: audio, settings, views, animations, the intent's
     * extras, listeners, the stroke demo.
     */
    public void loadContent() {
        setupAudio();
        loadSettings();
        setupAnimations();
        readIntentExtras();
        loadDemoStrokes();
    }

    public void refreshContent() {
        if (strokeData != null && demoPlaying) {
            playStrokeAnimation();
        }
    }

    public void prepareContent() {
        clearStrokeProgress();
    }

    public View loadingView() {
        return findViewById(R.id.loadingView);
    }

    /** Shows the screen's tutorial after delay tenths of a second; true when it is shown. */
    public boolean showTutorial(int delay) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(this::showTutorial, delay * 100L);
        return true;
    }

    public void showTutorial() {
        showMessage(getString(R.string.tutorialHint));
    }

    /** The base's check for a screen that shows its tutorial itself: it does, while the screen is not closing. */
    public boolean onTutorialKey(int delay) {
        return !isFinishing();
    }

    public void onTutorialShown() {
    }

    // Words

    public void openCharacter(model.CharacterItem item, String search, Integer position) {
        Intent intent = new Intent(this, com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryWordView.class);
        intent.putExtra("word", item);
        if (position != null) {
            intent.putExtra("position", position.intValue());
        }
        if (search != null) {
            intent.putExtra("search", search);
        }
        // A word of the starred list the screen shows walks that list (position is the word's place in it)
        starred.StarredList list = (starred.StarredList) getIntent().getSerializableExtra("STARRED_LIST");
        if (list != null && data.AppComponentLocator.getInstance().isWordInStarredList(this, list.getId(), item.getId())) {
            list.setWords(data.AppComponentLocator.getInstance().getStarredListWordIds(this, list.getId()));
            intent.putExtra("IS_STARRED", true).putExtra("STARRED_LIST", list);
        }
        startActivity(intent);
        ActivityTransition.applyOpenTransition(this);
    }

    public String getWordText(model.CharacterItem item) {
        return item == null ? "" : item.getSimplified();
    }

    public String getDisplayText(model.CharacterItem item) {
        return formatter.WordFormatter.INSTANCE.displayText(item, displayMode());
    }

    public String titleText(model.CharacterItem item) {
        return item == null ? "" : getPinyin(item);
    }

    public String wordText(model.CharacterItem item) {
        return item == null ? "" : item.getSimplified();
    }

    /** 0: simplified, 1: traditional. */
    public int displayMode() {
        return data.AppComponentLocator.getInstance().getScriptSetting(this);
    }

    public int getDisplayMode() {
        return displayMode();
    }

    public int getWordDisplayMode() {
        return displayMode();
    }

    public boolean isSimplified() {
        return displayMode() == 0;
    }

    public boolean isTraditional() {
        return !isSimplified();
    }

    public boolean isConversionEnabled() {
        return isTraditional();
    }

    public String getDictionaryLanguage() {
        return data.AppComponentLocator.getInstance().getLanguageCode(this);
    }

    public String getSourceLanguage() {
        return getDictionaryLanguage();
    }

    public String getPronunciation(model.CharacterItem item) {
        return item.tonedCharacter();
    }

    public String getPinyin(model.CharacterItem item) {
        return item.tonedCharacter();
    }

    public String formatReading(String prefix, String reading, String suffix) {
        return prefix + textprocessing.TextProcessor.getInstance().tonedReading(reading) + suffix;
    }

    public void showWords(java.util.List<model.CharacterItem> words, Object unused) {
        shownWords = new java.util.ArrayList<>(words);
        if (this instanceof contract.WordView) {
            ((contract.WordView) this).onWordsLoaded(shownWords, "");
        }
    }

    /** Shows the first word of the screen's list (the word it was opened with). */
    public void refreshUi() {
        if (this instanceof contract.WordView) {
            java.io.Serializable word = getIntent().getSerializableExtra("word");
            if (word == null && getIntent().hasExtra("CARACTERER_TO_OPEN")) {
                word = data.AppComponentLocator.getInstance().findCharacter(this, getIntent().getStringExtra("CARACTERER_TO_OPEN"));
            }
            java.util.ArrayList<model.CharacterItem> words = new java.util.ArrayList<>();
            if (word != null) {
                words.add((model.CharacterItem) word);
            }
            ((contract.WordView) this).onWordsLoaded(words, "");
        }
    }

    public void searchWord(String query) {
        Intent intent = new Intent(this, com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryListNonSingleTaskView.class);
        intent.putExtra("SENTENCE_TO_OPEN", query);
        startActivity(intent);
    }

    public void showCharacterDetails(model.CharacterItem item) {
        showMessage(item.getSimplified() + " (" + getPinyin(item) + "): " + item.getMeaning(), true);
    }

    public void openEntry(int position, word.WordEntry entry) {
        Intent intent = new Intent(this, com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryWordView.class);
        intent.putExtra("CARACTERER_TO_OPEN", entry.getWord());
        startActivity(intent);
    }

    public void speakCharacter(model.CharacterItem item) {
        if (textToSpeech == null) {
            pendingSpeech = item.getSimplified();
            textToSpeech = new android.speech.tts.TextToSpeech(this, status -> {
                if (status == android.speech.tts.TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(java.util.Locale.CHINA);
                    textToSpeech.speak(pendingSpeech, android.speech.tts.TextToSpeech.QUEUE_FLUSH, null, "word");
                    pendingSpeech = null;
                } else {
                    textToSpeech.shutdown();
                    textToSpeech = null;
                    showSpeechUnavailable();
                }
            });
        } else if (pendingSpeech != null) {
            pendingSpeech = item.getSimplified();
        } else {
            textToSpeech.speak(item.getSimplified(), android.speech.tts.TextToSpeech.QUEUE_FLUSH, null, "word");
        }
    }

    public void showSpeechUnavailable() {
        showMessage(getString(R.string.speechUnavailable));
    }

    public void writeCharacter(model.CharacterItem item) {
        setHandwritingVisible(true);
        setDrawingEnabled(true);
    }

    public void onWriteButtonPressed() {
        boolean visible = drawingView == null || drawingView.getVisibility() != View.VISIBLE || !drawingView.isDrawingEnabled();
        setHandwritingVisible(visible);
        setDrawingEnabled(visible);
    }

    public void onTranslateButtonPressed() {
        CharSequence word = ((TextView) findViewById(R.id.textWord)).getText();
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://translate.google.com/?sl=zh-CN&tl="
                + getDictionaryLanguage() + "&text=" + android.net.Uri.encode(word.toString())));
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            showMessage(getString(R.string.not_available));
        }
    }

    /** Puts the word back into the words to study: its answers are forgotten. */
    public void requestRestudy(model.CharacterItem item) {
        data.AppComponentLocator.getInstance().resetAnswers(this, item.getId());
        showMessage(getString(R.string.restudyDone));
    }

    /** The starred lists, to add the word to one of them. */
    public void onLearnList(android.app.Activity activity, model.CharacterItem item) {
        Intent intent = new Intent(activity, com.cyrodor.baselibrary.mvp.view.starred.StarredListView.class);
        intent.putExtra("word", item);
        activity.startActivity(intent);
    }

    public void saveWord() {
        data.AppComponentLocator.getInstance().incrementCounter(this, "wordsSeen");
    }

    public void handleWordLongClick() {
        model.CharacterItem item = (model.CharacterItem) getIntent().getSerializableExtra("word");
        if (item == null && getIntent().hasExtra("CARACTERER_TO_OPEN")) {
            item = data.AppComponentLocator.getInstance().findCharacter(this, getIntent().getStringExtra("CARACTERER_TO_OPEN"));
        }
        if (item != null) {
            showCharacterDetails(item);
        }
    }

    /** Opens the mail app with an error report about the screen's content. */
    public void openErrorReport(String screen, String selection, String summary, String chars) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:" + selection));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.reportErrorSubject) + " (" + screen + "): " + chars);
        intent.putExtra(Intent.EXTRA_TEXT, summary);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            showMessage(getString(R.string.not_available));
        }
    }

    public void setExtendedMode(boolean extendedMode) {
        this.extendedMode = extendedMode;
    }

    public void setFontSetting(int fontSetting) {
        this.fontSetting = fontSetting;
    }

    public void setPinyinSetting(int pinyinSetting) {
        this.pinyinSetting = pinyinSetting;
    }

    public void setColorSetting(int colorSetting) {
        this.colorSetting = colorSetting;
    }

    public void changeTextColor(TextView[] views, int color) {
        for (TextView view : views) {
            view.setTextColor(color);
        }
    }

    public void applyTint(TextView view, int color) {
        view.setTextColor(color);
    }

    /** The word page's examples are its occurrences, shown with each word; there is no other list to bind. */
    public void bindExamples() {
    }

    public void updateOptionalViews() {
    }

    public void refreshCommonViews() {
    }

    /** The word's views are built: the listeners that depend on the word shown are set again for it. */
    public void refreshWordViews() {
        setupListeners();
    }

    public boolean hasPendingSelection() {
        return pendingSelection;
    }

    public void setPendingSelection(boolean pendingSelection) {
        this.pendingSelection = pendingSelection;
    }

    public int selectedPosition() {
        return selectedPosition;
    }

    public void selectItem(int position, item.ListItem item) {
        selectedPosition = position;
        showMessage(item.getText());
    }

    public String getTag() {
        return tag != null ? tag : getClass().getSimpleName();
    }

    public void printLog(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    // Stroke demo: the strokes of one character at a time, drawn one after the other on the drawing view

    public com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView getDrawingView() {
        return drawingView;
    }

    public void setDrawingView(com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView drawingView) {
        this.drawingView = drawingView;
    }

    public View getStrokeDemoView() {
        return drawingView;
    }

    public drawing.DrawingSettings getBrushSettings() {
        return drawingSettings;
    }

    public void setBrushSettings(drawing.DrawingSettings brushSettings) {
        this.drawingSettings = brushSettings;
    }

    public drawing.DrawingSettings getDrawingSettings() {
        return drawingSettings;
    }

    public helpers.AdHelper.StrokeData getStrokeData() {
        return strokeData;
    }

    public void setStrokeData(helpers.AdHelper.StrokeData strokeData) {
        this.strokeData = strokeData;
    }

    public helpers.AdHelper.StrokeData getLoadedDemo() {
        return strokeData;
    }

    public android.os.CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public boolean isDemoPlaying() {
        return demoPlaying;
    }

    public void setDemoPlaying(boolean demoPlaying) {
        this.demoPlaying = demoPlaying;
    }

    public View getDemoView() {
        return drawingView;
    }

    public View getStrokesLayout() {
        return findViewById(R.id.strokes_layout);
    }

    public void setDrawingEnabled(boolean enabled) {
        if (drawingView != null) {
            drawingView.setDrawingEnabled(enabled);
        }
    }

    public void setHandwritingVisible(boolean visible) {
        if (drawingView != null && visible) {
            drawingView.clear();
            drawingView.setVisibility(View.VISIBLE);
        } else if (drawingView != null) {
            drawingView.setDrawingEnabled(false);
            drawingView.setVisibility(View.GONE);
        }
    }

    public void setupDrawingSettings() {
    }

    public void loadDemoStrokes() {
    }

    /** Loads the strokes of the character the demo is at (the screen knows which). */
    public void loadStrokeDemoData2() {
    }

    public void iterateWordStrokes() {
        loadStrokeDemoData2();
    }

    public void clearStrokeProgress() {
        if (drawingView != null) {
            drawingView.clear();
        }
    }

    public void refreshStrokeView() {
        if (drawingView != null) {
            drawingView.invalidate();
        }
    }

    public void resetWordState() {
        clearStrokeProgress();
    }

    public void resetStrokeDemo() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        demoPlaying = false;
        clearStrokeProgress();
    }

    /** Plays the demo from the strokes of the character it is at (loaded again: a replay starts over). */
    public void playStrokeDemo() {
        loadStrokeDemoData2();
        playStrokeAnimation();
    }

    /** Draws the loaded strokes one every 400 ms; when all are drawn, scheduleNextStroke follows. */
    public void playStrokeAnimation() {
        if (strokeData == null || drawingView == null) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        final helpers.AdHelper.StrokeData strokes = strokeData;
        drawingView.clear();
        drawingView.setVisibility(View.VISIBLE);
        if (drawingSettings != null) {
            drawingView.setBrush(drawingSettings);
        }
        demoPlaying = true;
        final int count = strokes.getStrokes().size();
        countDownTimer = new android.os.CountDownTimer(400L * count, 400L) {
            private int drawn;

            @Override
            public void onTick(long millisUntilFinished) {
                if (drawn < count) {
                    drawingView.addStroke(strokes.getStrokes().get(drawn++));
                }
            }

            @Override
            public void onFinish() {
                while (drawn < count) {
                    drawingView.addStroke(strokes.getStrokes().get(drawn++));
                }
                scheduleNextStroke();
            }
        }.start();
    }

    /** Called when the strokes of a character are all drawn. */
    public void scheduleNextStroke() {
        demoPlaying = false;
    }


    // Games and word games

    /** The corner radius in pixels setRoundCorners gives; below 0, 12 dp. */
    private int cornerRadius = -1;

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    // Flashcards

    // Sentence games

    // Stories

    private androidx.recyclerview.widget.RecyclerView list;
    private androidx.recyclerview.widget.RecyclerView.LayoutManager listLayoutManager;
    private int selectedItem = -1;
    private boolean returning;

    public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return list;
    }

    public void setRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
        list = recyclerView;
    }

    public androidx.recyclerview.widget.RecyclerView.LayoutManager getLayoutManager() {
        return listLayoutManager;
    }

    public void setLayoutManager(androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager) {
        listLayoutManager = layoutManager;
    }

    public void showLoading() {
        View progress = findViewById(R.id.progressBar);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        View progress = findViewById(R.id.progressBar);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    public void showContent() {
        if (getRecyclerView() != null) {
            getRecyclerView().setVisibility(View.VISIBLE);
        }
    }

    /** The empty text shows while the list has no items. */
    public void showEmptyState() {
        View empty = findViewById(R.id.lblEmpty);
        if (empty != null && getRecyclerView() != null) {
            androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter = getRecyclerView().getAdapter();
            empty.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** The list item the user tapped (-1: none). */
    public void setSelectedItem(int position) {
        selectedItem = position;
    }

    public int currentPosition() {
        return selectedItem;
    }

    /** Whether the screen returns from an ad that opens the selected item. */
    public boolean isReturning() {
        return returning;
    }

    public void setReturning(boolean returning) {
        this.returning = returning;
    }

    /** A rewarded ad opens the selected item on return; without an ad to show, the premium dialog shows. */
    public void showAdvertisement() {
        if (helpers.AdHelper.instance.showRewardedAd(this)) {
            setReturning(true);
        } else {
            showPremiumDialog();
        }
    }

    /** Offers the PRO version, which opens the locked content; its button opens the PRO screen. */
    public void showPremiumDialog() {
        DialogHelper.showDialog(this, (code, value, option) -> {
                    startActivity(new Intent(this, com.cyrodor.baselibrary.mvp.view.proversion.ProVersionView.class));
                    ActivityTransition.applyOpenTransition(this);
                }, getString(R.string.proVersionTitle), getString(R.string.premiumGameLocked),
                getString(R.string.proVersionTitle), 0, "", 0);
    }

    /** The screen builds itself again (after a change of settings). */
    public void recreateActivity() {
    }

    // Exams and certificate

    // Course, lessons and progress

    private BasePresenter presenter;
    private controller.ViewController controller;
    private boolean drawerEnabled;

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    /** The controller of the screen's side menu, which opens when the side menu is enabled. */
    public void setController(controller.ViewController controller) {
        this.controller = controller;
    }

    public void setDrawerEnabled(boolean drawerEnabled) {
        this.drawerEnabled = drawerEnabled;
    }

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_MENU && drawerEnabled && controller != null) {
            controller.openDrawer();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** Runs after initViews (onCreate): the screen's views from its data. */
    public void setupViews() {
    }

    /** Run after initListeners (onCreate): the screen's listeners. */
    public void bindClickListeners() {
    }

    public void setupListeners() {
    }

    /** The window before the content view: the user's theme and the orientation. */
    public void prepareWindow() {
        setUserTheme(data.AppComponentLocator.getInstance().getUserTheme(this));
        applyOrientation();
    }

    public boolean isClickEnabled() {
        return canClick();
    }

    /** A tapped menu entry pulses (label and icon shrink and spring back); with fade the icon also blinks. */
    public void animateMenuItem(TextView label, android.widget.ImageView icon, boolean fade) {
        for (View view : new View[]{label, icon}) {
            view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L)
                    .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(100L));
        }
        if (fade) {
            icon.setAlpha(0.5f);
            icon.animate().alpha(1f).setDuration(200L);
        }
    }

    /** Kotlin default-argument bridge called from Java: the bits of mask mark the arguments left at their default. */
    public static void animateMenuItem(BaseActivity activity, TextView label, android.widget.ImageView icon, boolean fade,
                                       int mask, Object unused) {
        activity.animateMenuItem(label, icon, (mask & 4) == 0 && fade);
    }

    public void launchView(Class<?> screen) {
        openActivity(screen);
    }

    /** The next level is its own app: its store page opens. */
    public void openNextLevel() {
        int level = config.GameConfig.Companion.getCourseLevel();
        openStorePage("details?id=" + config.GameConfig.Companion.getAppPackageName()
                .replace(String.valueOf(level), String.valueOf(level + 1)));
    }

    /** Without a next level, the store lists the other levels of the course's exam. */
    public void startLevelChange() {
        openStorePage("search?q=" + com.cyrodor.chineseandroidlibrary.mvp.application.BaseApplication.getExam());
    }

    private void openStorePage(String page) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/" + page)));
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The information page of the exam version the user follows. */
    public void openHskInformationPage() {
        Intent intent = new Intent(this, com.cyrodor.baselibrary.mvp.view.help.InformationPageView.class);
        intent.putExtra(config.GameConfig.Companion.isNewHskVersion() ? "KEY_HSK_V3_INFORMATION" : "KEY_HSK_V2_INFORMATION", true);
        startActivity(intent);
        ActivityTransition.applyOpenTransition(this);
    }

    /** The course's level. */
    public int getCourseState() {
        return config.GameConfig.Companion.getCourseLevel();
    }

    /** Whether the course menu shows all its entries. */
    public boolean getCourseOptions() {
        return helpers.AppInfo.INSTANCE.isFullMenu();
    }

    /** Redraws what shows the course (the side menu) for the course's level and entries. */
    public void refreshCourse(int level, boolean fullMenu, boolean animate) {
        invalidateOptionsMenu();
    }

    public static void refreshCourse(BaseActivity activity, int level, boolean fullMenu, boolean animate, int mask,
                                     Object unused) {
        activity.refreshCourse(level, fullMenu, (mask & 4) == 0 && animate);
    }

    public void setBackButtonEnabled(boolean enabled) {
        setBackEnabled(enabled);
        View back = findViewById(R.id.btnBack);
        if (back != null) {
            back.setVisibility(enabled ? View.VISIBLE : View.GONE);
            back.setOnClickListener(view -> closeScreen());
        }
    }

    /** The header's title and icon; its back button as set. */

    public void applyHeaderStyle() {
        applyFont(findViewById(R.id.title), config.GameConfig.StyleSet.INSTANCE.titleFont());
    }

    public settings.AppSettings getAdsSettings() {
        return settings.AppSettings.getInstance();
    }

    // Settings, help, info and backup

    // Pro version, onboarding, login and profile

    /** Reads the game a screen was opened for, from its intent. */
    public void readGameExtra() {
    }

    /** Loads the data a screen shows, after its views are bound. */
    public void initData() {
    }

    // Admin and stroke studio

    // Push notifications

    // Stroke data studio

    private String tag;
    private java.util.List<model.WordItem> studioItems = new java.util.ArrayList<>();
    private int studioIndex;
    private com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView mainDrawingView;
    private com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView hintDrawingView;
    private com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView backgroundDrawingView;
    private model.WordList writtenStrokes;
    private model.WordList referenceStrokes;
    private boolean panelOpen;
    private boolean writingEnabled;
    private int drawingMode;
    private float lineWidth;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void logDebug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    /** Run after setupViews (onCreate): the screen's buttons. */
    public void setupButtons() {
    }

    /** The header's title, on the header in the given colour. */
    public void setupToolbar(String title, int color) {
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.header).setBackgroundColor(ContextCompat.getColor(this, color));
    }

    /** Nothing written yet, at the first item (before the layout is inflated). */
    public void initWritingState() {
        studioIndex = 0;
        writtenStrokes = new model.WordList(new java.util.ArrayList<>());
    }

    /** The characters the studio was opened with, else those of every word; the first one first. */
    public void setupItems() {
        data.AppComponentLocator locator = data.AppComponentLocator.getInstance();
        java.util.Set<String> hanzi = new java.util.LinkedHashSet<>(locator.getStrokeWritingItems(this));
        if (hanzi.isEmpty()) {
            for (model.CharacterItem word : locator.getAllCharacters(this)) {
                for (char c : word.getSimplified().toCharArray()) {
                    hanzi.add(String.valueOf(c));
                }
            }
        }
        studioItems = new java.util.ArrayList<>();
        for (String character : hanzi) {
            studioItems.add(new model.WordItem(character, character));
        }
        studioIndex = 0;
    }

    public java.util.List<model.WordItem> getItems() {
        return studioItems;
    }

    public int getCurrentIndex() {
        return studioIndex;
    }

    /** The item after the current one (after the last, the first). */
    public void showNextItem() {
        studioIndex = (studioIndex + 1) % studioItems.size();
        loadCurrentItem();
    }

    /** Each stroke written on the main view is recorded. */
    protected void configureDrawing() {
        if (mainDrawingView != null) {
            mainDrawingView.setOnDrawListener(this::onStrokeWritten);
        }
    }

    /** Shows the current item: its title, nothing written, its reference strokes (loadReferenceData) as the guide. */
    protected void loadCurrentItem() {
        resetWriting();
        referenceStrokes = null;
        loadReferenceData();
        ((TextView) findViewById(R.id.titleText)).setText(studioItems.get(studioIndex).getTitle());
        if (hintDrawingView != null) {
            hintDrawingView.clear();
            if (referenceStrokes != null) {
                for (java.util.List<android.graphics.PointF> stroke : referenceStrokes.getStrokes()) {
                    hintDrawingView.addStroke(stroke);
                }
            }
        }
    }

    /** The current item's reference strokes (the screen knows where they come from). */
    protected void loadReferenceData() {
    }

    /**
     * A stroke written is recorded; once the strokes written are as many as the reference's and each follows its
     * reference stroke (ToleranceSettings), the item is completed.
     */
    private void onStrokeWritten(java.util.List<android.graphics.PointF> stroke) {
        java.util.List<java.util.List<android.graphics.PointF>> written = writtenStrokes.getStrokes();
        written.add(new java.util.ArrayList<>(stroke));
        if (referenceStrokes == null || written.size() != referenceStrokes.getStrokes().size()) {
            return;
        }
        for (int i = 0; i < written.size(); i++) {
            if (!helpers.ToleranceSettings.INSTANCE.matches(written.get(i), referenceStrokes.getStrokes().get(i))) {
                return;
            }
        }
        onItemCompleted(findViewById(R.id.finishButton));
    }

    /** The item is written: writing stops and there is nothing left to finish. */
    protected void onItemCompleted(android.widget.Button finishButton) {
        setWritingEnabled(false);
        finishButton.setVisibility(View.GONE);
    }

    public model.WordList getWrittenStrokes() {
        return writtenStrokes;
    }

    public model.WordList getReferenceStrokes() {
        return referenceStrokes;
    }

    public void setReferenceStrokes(model.WordList referenceStrokes) {
        this.referenceStrokes = referenceStrokes;
    }

    /** Forgets what was written (and stops a replay): the main view is clear and takes strokes again. */
    public void resetWriting() {
        resetStrokeDemo();
        writtenStrokes = new model.WordList(new java.util.ArrayList<>());
        if (mainDrawingView != null) {
            mainDrawingView.clear();
        }
        setWritingEnabled(true);
    }

    /** Writing on the main view, in drawing mode 0 (finger). */
    public void setWritingEnabled(boolean enabled) {
        writingEnabled = enabled;
        if (mainDrawingView != null) {
            mainDrawingView.setDrawingEnabled(enabled && drawingMode == 0);
        }
    }

    public void setDrawingMode(int mode) {
        drawingMode = mode;
        setWritingEnabled(writingEnabled);
    }

    /** Replays the strokes on the main view, one every 400 ms (the stroke demo). */
    public void playStrokeData(model.WordList strokes) {
        if (strokes != null) {
            setDrawingView(mainDrawingView);
            setStrokeData(new helpers.AdHelper.StrokeData(strokes.getStrokes()));
            playStrokeAnimation();
        }
    }

    /** The buttons act unless a replay runs. */
    public boolean isInteractionEnabled() {
        return !isDemoPlaying();
    }

    public boolean isPanelOpen() {
        return panelOpen;
    }

    public void setPanelOpen(boolean panelOpen) {
        this.panelOpen = panelOpen;
    }

    public com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView getMainDrawingView() {
        return mainDrawingView;
    }

    public void setMainDrawingView(com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView view) {
        mainDrawingView = view;
    }

    public void setHintDrawingView(com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView view) {
        hintDrawingView = view;
    }

    public void setBackgroundDrawingView(com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView view) {
        backgroundDrawingView = view;
    }

    public drawing.DrawingSettings getMainDrawingSettings() {
        return mainDrawingView != null ? mainDrawingView.getBrushSettings() : null;
    }

    public drawing.DrawingSettings getHintDrawingSettings() {
        return hintDrawingView != null ? hintDrawingView.getBrushSettings() : null;
    }

    /** The main view's stroke width (0: not set). */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        if (mainDrawingView != null) {
            mainDrawingView.getBrushSettings().setThickness(Math.round(lineWidth));
        }
    }

    public float getDefaultLineWidth() {
        return new drawing.DrawingSettings().getThickness();
    }

    public View getPlayButton() {
        return findViewById(R.id.playButton);
    }

    public com.airbnb.lottie.LottieAnimationView getGridAnimationView() {
        return findViewById(R.id.gridButton);
    }

    /** The scale a pressed button shrinks to, and the speed of the buttons' animations. */
    public float getTouchScale() {
        return 0.9f;
    }

    public float getAnimationSpeed() {
        return 1f;
    }
}
