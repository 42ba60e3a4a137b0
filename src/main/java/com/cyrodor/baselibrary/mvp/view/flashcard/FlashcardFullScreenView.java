/*
 * Shows one picture flashcard full screen and lets the user flip it, step through the picture-card
 * list, play its audio, favorite it, report it, and open its character or phrases. onCreate reads
 * a 1-based card id and some flags from the intent extras, then refreshCardUI loads the card into
 * flashcardState, and the bind methods fill the views from it. Changing card first hides the
 * views, then refreshes and reveals them on timed main-thread callbacks, so the relative delays
 * matter. Locked cards dim or hide controls and show a locked message. Admins also get long-press
 * shortcuts into AdminGeneratePostView.
 */
package com.cyrodor.baselibrary.mvp.view.flashcard;

import helpers.Analytics;
import helpers.AnimationHelper;
import helpers.AppInfo;
import managers.CardViewFactory;
import managers.ErrorSelectionProvider;
import managers.InterstitialAdManager;
import managers.TextRenderer;
import helpers.ThemeIconProvider;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.cyrodor.baselibrary.mvp.view.admin.AdminGeneratePostView;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import transitions.ActivityTransition;
import transition.ActivityTransitionHelper;

import res.ColorRes;
import res.DimenResources;
import res.StringRes;
import res.ViewIds;

import databinding.FlashcardFullScreenBinding;

import base.AdsHelper;
import base.BaseActivity2;

import data.AppComponentLocator;

import config.GameConfig;

import model.CharacterItem;
import model.Phrase;

import card.CardView2;

import textprocessing.TextProcessor;
import formatter.WordFormatter;

import text.HtmlFormatter;

import image.PaletteExtractor;

import kotlin.text.StringsKt;

import presenter.FlashcardPresenter;

public final class FlashcardFullScreenView extends BaseActivity2 {
    private FlashcardFullScreenBinding binding;
    private CardView cardView;
    /**
     * These views come from findViewById in initViews and are null-checked at most uses, but some
     * paths pass them to Objects.requireNonNull, which throws if a layout lacks them.
     */
    private TextView hintText, primaryText, secondaryText, translationText, wordText;
    private ImageView pictureView;
    private LottieAnimationView animationView;
    /**
     * currentIndex is zero-based, one less than the "id" extra. totalCount is the picture-card
     * count and is only set when the list flag extra is present, so otherwise it stays 0.
     * currentColor holds the background color most recently applied by updateCardColor.
     */
    private int currentIndex, totalCount, currentColor;
    private float mediumTextSize, largeTextSize, smallTextSize, tinyTextSize;
    /**
     * fromPictureList decides whether the previous/next buttons appear. forceUnlock is passed to
     * createCard on every load, so it applies to each card paged to.
     */
    private boolean fromPictureList, forceUnlock;
    /**
     * Set by bindPhrase to the randomly chosen phrase, or null when the card is locked or has
     * none. It is read only by the admin long-press on phraseText.
     */
    private Phrase selectedPhrase;
    /**
     * The currently loaded card, replaced on each loadCard call. Most helpers read isUnlocked,
     * isRevealed, getColor or getAnimationName through Objects.requireNonNull, so they require
     * this to be non-null.
     */
    private CardView2 flashcardState;

    @Override
    public void initValues() {
        super.initValues();

        // Starts the color tracking from the default flashcard color, so the first updateCardColor
        // call has a previous color to pass along with the new one.
        currentColor = ContextCompat.getColor(this, ColorRes.flashcard_default_color);
        AppComponentLocator.Companion component = AppComponentLocator.Companion;
        setScriptPreference(component.getInstance().getScriptPreference(this));
        setPhraseFilter(component.getInstance().getPhraseFilter(this));
        setTranslationPreference(component.getInstance().getTranslationPreference(this));
        setScreenColor(ContextCompat.getColor(this, ColorRes.flashcard_screen_color));

        // Each size is read as an integer pixel size and stored as a float. bindWord and
        // bindPhrase later apply it with COMPLEX_UNIT_PX, so no further unit conversion happens.
        largeTextSize = getResources().getDimensionPixelSize(DimenResources.flashcard_text_large);
        mediumTextSize = getResources().getDimensionPixelSize(DimenResources.flashcard_text_medium);
        smallTextSize = getResources().getDimensionPixelSize(DimenResources.flashcard_text_small);
        tinyTextSize = getResources().getDimensionPixelSize(DimenResources.flashcard_text_tiny);
    }

    @Override
    public void initViews() {
        super.initViews();

        // All card widgets are looked up by id rather than taken from the binding. That is why
        // they are nullable fields checked before use, unlike the binding buttons.
        cardView = findViewById(ViewIds.flashcard_card);
        wordText = findViewById(ViewIds.flashcard_word);
        hintText = findViewById(ViewIds.flashcard_hint);
        translationText = findViewById(ViewIds.flashcard_translation);
        pictureView = findViewById(ViewIds.flashcard_picture);
        animationView = findViewById(ViewIds.flashcard_animation);
        primaryText = findViewById(ViewIds.flashcard_primary_text);
        secondaryText = findViewById(ViewIds.flashcard_secondary_text);

        findViewById(ViewIds.flashcard_hidden_view).setVisibility(View.GONE);

        binding.closeButton.setColorFilter(getIconColor());

        applyTypeface(new TextView[]{Objects.requireNonNull(wordText)}, GameConfig.StyleSet.INSTANCE.getTitleTypeface());

        applyTypeface(new TextView[]{Objects.requireNonNull(hintText)}, GameConfig.StyleSet.INSTANCE.getHintTypeface());

        // The hint auto-sizes uniformly between the min and hint-max pixel dimensions, stepping by
        // the text-step dimension.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(hintText,
                getResources().getDimensionPixelSize(DimenResources.flashcard_min_text), getResources().getDimensionPixelSize(DimenResources.flashcard_hint_max_text),
                getResources().getDimensionPixelSize(DimenResources.flashcard_text_step),
                0);

        // The card starts invisible. revealCardsWithDelay makes it visible 350 ms after
        // refreshCardUI runs.
        if (cardView != null) cardView.setVisibility(View.INVISIBLE);
        if (translationText != null) translationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);

        if (wordText != null) wordText.setPadding(0, 0, 0, getResources().getDimensionPixelSize(DimenResources.flashcard_word_padding));

        // The control buttons appear one second after posting. fromPictureList is read when this
        // task runs, not when it is posted, so the value onCreate assigns from the extras is the
        // one that counts.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            binding.closeButton.setVisibility(View.VISIBLE);
            binding.reportButton.setVisibility(View.VISIBLE);
            binding.likeButton.setVisibility(View.VISIBLE);
            binding.audioButton.setVisibility(View.VISIBLE);
            if (fromPictureList) {
                binding.previousButton.setVisibility(View.VISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public void initButtonAnimations() {
        super.initButtonAnimations();

        AnimationHelper.loadButtonAnimation(AnimationHelper.LottieAnimations, binding.reportButton, "animations/buttons/btn_warning.json", getIconColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(AnimationHelper.LottieAnimations, binding.audioButton, "animations/buttons/btn_headphones.json", getIconColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(AnimationHelper.LottieAnimations, binding.likeButton, "animations/buttons/btn_like.json", getIconColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(AnimationHelper.LottieAnimations, binding.previousButton, "animations/buttons/btn_previous.json", getIconColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(AnimationHelper.LottieAnimations, binding.nextButton, "animations/buttons/btn_next.json", getIconColor(), 0, 8, null);
    }

    @Override
    public void initListeners() {
        // The admin long-press shortcuts are only installed when isAdmin is true at the moment
        // listeners are set up. Each consumes the long press by returning true, even when nothing
        // opens.
        if (AppComponentLocator.Companion.getInstance().isAdmin(this)) {
            if (pictureView != null)
                pictureView.setOnLongClickListener(view -> {
                    if (isClickAllowed()) {
                        CharacterItem characterItem = null;
                        if (flashcardState != null)
                            characterItem = flashcardState.getCharacter();

                        if (characterItem != null) {
                            Intent intent = new Intent(this, AdminGeneratePostView.class);
                            intent.putExtra("CARACTERER_TO_OPEN", characterItem);
                            startActivity(intent);

                            ActivityTransition.applyOpenTransition(this);
                        }
                    }
                    return true;
                });

            // Requires a selected phrase. The character is added as a second extra only when one
            // exists, so the target can receive a phrase without a character.
            binding.phraseText.setOnLongClickListener(v -> {
                if (isClickAllowed()) {
                    if (selectedPhrase != null) {
                        Intent intent = new Intent(this, AdminGeneratePostView.class);
                        intent.putExtra("FRASE_TO_OPEN", selectedPhrase);

                        CharacterItem characterItem = null;
                        if (flashcardState != null)
                            characterItem = flashcardState.getCharacter();

                        if (characterItem != null) {
                            intent.putExtra("CARACTERER_TO_OPEN", characterItem);
                        }

                        startActivity(intent);

                        ActivityTransition.applyOpenTransition(this);
                    }
                }
                return true;
            });
        }

        // Each animated button acts on ACTION_DOWN and consumes it, returning false for all other
        // actions. The press is ignored, though still consumed, when isClickAllowed() refuses it.
        binding.nextButton.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (isClickAllowed()) {
                    AnimationHelper.playButtonAnimation(AnimationHelper.LottieAnimations, binding.nextButton, getIconColor(), getIconColor(), 3f, null, 0, 48, null);

                    Analytics.INSTANCE.onButtonClick(this);

                    // Moves forward with wrap-around. The view swap itself is delayed inside
                    // nextCard.
                    nextCard();
                }
                return true;
            }

            return false;
        });

        binding.previousButton.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (isClickAllowed()) {
                    AnimationHelper.playButtonAnimation(AnimationHelper.LottieAnimations, binding.previousButton, getIconColor(), getIconColor(), 3f, null, 0, 48, null);

                    Analytics.INSTANCE.onButtonClick(this);

                    previousCard();
                }
                return true;
            }

            return false;
        });

        if (pictureView != null)
            pictureView.setOnClickListener(view -> {
                Analytics.INSTANCE.onButtonClick(this);

                Boolean isRevealed = null;
                if (flashcardState != null)
                    isRevealed = flashcardState.isRevealed();

                Objects.requireNonNull(isRevealed);
                if (isRevealed)
                    showFront();
                else
                    showBack();
            });

        if (animationView != null)
            animationView.setOnClickListener(view -> {
                Analytics.INSTANCE.onButtonClick(this);

                Boolean isRevealed = null;
                if (flashcardState != null)
                    isRevealed = flashcardState.isRevealed();

                Objects.requireNonNull(isRevealed);
                if (isRevealed)
                    showFront();
                else
                    showBack();
            });

        binding.audioButton.setOnTouchListener((view, motionEvent) -> {
            int actionCode = motionEvent.getAction();
            if (actionCode == MotionEvent.ACTION_DOWN) {
                if (isClickAllowed()) {
                    AnimationHelper.playButtonAnimation(AnimationHelper.LottieAnimations, binding.audioButton, getIconColor(), getIconColor(), 0f, null, 0, 56, null);

                    Analytics.INSTANCE.onButtonClick(this);

                    // Copies the field into a local so the whole press sees one card. It passes
                    // the character's audio file, or null when the card has no character, to
                    // InterstitialAdManager.play. A locked card shows the locked_card toast
                    // instead.
                    CardView2 flashcardState = this.flashcardState;
                    if (flashcardState != null) {
                        if (flashcardState.isUnlocked()) {
                            InterstitialAdManager player = InterstitialAdManager.Companion.getInstance();
                            CharacterItem characterItem = flashcardState.getCharacter();
                            String audioFile = null;
                            if (characterItem != null)
                                audioFile = characterItem.getAudioFile();

                            player.play(this, audioFile);
                        } else {
                            Toast.makeText(this, getString(StringRes.locked_card), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return true;
            }

            return false;
        });

        binding.likeButton.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (isClickAllowed()) {
                    AnimationHelper.playButtonAnimation(AnimationHelper.LottieAnimations, binding.likeButton, getActiveIconColor(), getActiveIconColor(), 4f, null, 0, 48, null);

                    Analytics.INSTANCE.onButtonClick(this);

                    // The favorite toggle runs 350 ms after the press and reads flashcardState
                    // when the task runs. A card change within that window would toggle the newly
                    // loaded card.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (flashcardState != null) {
                            if (flashcardState.isUnlocked()) {
                                toggleFavorite(flashcardState.getCharacter());
                            } else {
                                Toast.makeText(this, getString(StringRes.locked_card), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 350);
                }
                return true;
            }

            return false;
        });

        // The close button uses a plain click listener and TextRenderer's button animation, then
        // leaves through onBackPressed.
        binding.closeButton.setOnClickListener(view -> {
            if (isClickAllowed()) {
                TextRenderer.Companion.getInstance().animateButton(binding.closeButton, getIconColor(), getIconColor());

                onBackPressed();
            }
        });

        binding.reportButton.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (isClickAllowed()) {
                    AnimationHelper.playButtonAnimation(AnimationHelper.LottieAnimations, binding.reportButton, getIconColor(), getIconColor(), 0f, null, 0, 56, null);

                    Analytics.INSTANCE.onButtonClick(this);

                    // After 250 ms, sends a report whose text is number, "/", symbol, the
                    // bracketed label from getCharacterLabel and the word. For number 7 it starts
                    // "7/". The number is also passed separately as a string. Nothing is sent
                    // without a loaded character.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (flashcardState != null) {
                            CharacterItem character = flashcardState.getCharacter();
                            if (character != null) {
                                String title = getString(StringRes.picture_cards);
                                String text = character.getNumber()
                                        + "/" + character.getSymbol()
                                        + " [" + getCharacterLabel(character) + "] " + character.getWord();
                                AdsHelper.AdsLoader.send(this, title, ErrorSelectionProvider.INSTANCE.getRecipient(this), text, String.valueOf(character.getNumber()), null, 16, null);
                            }
                        }
                    }, 250);
                }
                return true;
            }

            return false;
        });

        if (primaryText != null)
            primaryText.setOnClickListener(view -> {
                if (isClickAllowed()) {
                    CharacterItem characterItem = null;
                    if (flashcardState != null)
                        characterItem = flashcardState.getCharacter();

                    BaseActivity2.openCharacter(this, characterItem, null, null, 6, null);
                }
            });

        if (secondaryText != null)
            secondaryText.setOnClickListener(view -> {
                if (isClickAllowed()) {
                    CharacterItem characterItem = null;
                    if (flashcardState != null)
                        characterItem = flashcardState.getCharacter();

                    BaseActivity2.openCharacter(this, characterItem, null, null, 6, null);
                }
            });

        // Phrases open only when phraseText has text. bindPhrase clears it for locked cards and
        // cards without phrases, so those taps do nothing.
        binding.phraseText.setOnClickListener(view -> {
            if (isClickAllowed()) {
                if (binding.phraseText.getText().toString().length() > 0) {
                    if (flashcardState != null) {
                        CharacterItem character = flashcardState.getCharacter();
                        if (character != null) {
                            openPhrases(character);
                        }
                    }
                }
            }
        });

        if (hintText != null) {
            // Consumes taps on the hint so they do nothing
            hintText.setOnClickListener(view -> {
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme mode and presenter are set before the window setup and before super.onCreate.
        setThemeMode(AppComponentLocator.Companion.getInstance().getThemeMode(this));
        setPresenter(new FlashcardPresenter(this));
        setScreenName(FlashcardFullScreenView.class.getSimpleName());

        setupWindow();

        // binding is inflated and set as the content view before super.onCreate, so anything that
        // call runs that reads binding finds it assigned.
        binding = FlashcardFullScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The "id" extra is 1-based. An id of 5 gives currentIndex 4, and loadCard adds 1
            // back, so getPictureCard receives 5. Without extras currentIndex stays 0.
            currentIndex = extras.getInt("id") - 1;
            // Only the presence of this key triggers reading the total card count. The flag value
            // itself comes from getBoolean.
            if (extras.containsKey("KEY_FROM_PICTURECARD_LIST")) {
                fromPictureList = extras.getBoolean("KEY_FROM_PICTURECARD_LIST");
                totalCount = AppComponentLocator.Companion.getInstance().getPictureCardCount(this);
            }
            // Force-unlock turns on when the key is merely present, whatever its value, or when
            // the user is an admin with unlock-all enabled.
            if (extras.containsKey("KEY_FORCE_UNLOCK") || (AppComponentLocator.Companion.getInstance().isAdmin(this) && AppComponentLocator.Companion.getInstance().isUnlockAllEnabled(this))) {
                forceUnlock = true;
            }
        }

        // The first card is loaded synchronously here, so flashcardState is set before the delayed
        // reveal and the button tasks run.
        refreshCardUI();

        revealCardsWithDelay();

        startWithDelay(1000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        updateLikeButton();
    }

    private void loadPictureBitmap() {
        // Takes the dominant palette color of pictureView's current image, falling back to
        // getDefaultColor(). It stores that color on the card and then recolors. This relies on
        // bindCardImage having set the image first, which refreshCardUI guarantees by calling it
        // earlier.
        PaletteExtractor.extract(pictureView, palette -> {
            if (flashcardState != null) flashcardState.setColor(palette.getDominantColor(getDefaultColor()));
            updateCardColor();
        });
    }

    /**
     * For unlocked cards, marks the card not revealed and shows the primary text, translation and
     * phrase. It then passes scale values 1.0 then 0.75, and translation 0 then the negative
     * picture offset, to shrink and lift both the picture and the animation. Locked cards are left
     * unchanged.
     */
    private void showFront() {
        Boolean isUnlocked = null;
        if (flashcardState != null) isUnlocked = flashcardState.isUnlocked();
        Objects.requireNonNull(isUnlocked);
        if (isUnlocked) {
            if (flashcardState != null) flashcardState.setRevealed(false);

            if (primaryText != null) primaryText.setVisibility(View.VISIBLE);
            if (translationText != null) translationText.setVisibility(View.VISIBLE);
            binding.phraseText.setVisibility(View.VISIBLE);

            ActivityTransitionHelper.animateScaleX(pictureView, 1.0f, 0.75f, 250, 0, false, 4);
            ActivityTransitionHelper.animateScaleY(pictureView, 1.0f, 0.75f, 250, 0, false, 4);
            ActivityTransitionHelper.animateTranslationY(pictureView, 0, -getResources().getDimensionPixelSize(DimenResources.flashcard_picture_offset), 250, 0, false, 4);

            ActivityTransitionHelper.animateScaleX(animationView, 1.0f, 0.75f, 250, 0, false, 4);
            ActivityTransitionHelper.animateScaleY(animationView, 1.0f, 0.75f, 250, 0, false, 4);
            ActivityTransitionHelper.animateTranslationY(animationView, 0, -getResources().getDimensionPixelSize(DimenResources.flashcard_picture_offset), 250, 0, false, 4);
        }
    }

    /**
     * Reverses showFront for unlocked cards. It marks the card revealed, hides primary,
     * translation and phrase, shows the word, and brings picture and animation from 0.75 back to
     * 1.0 and from the negative offset back to 0. secondaryText is left untouched.
     */
    private void showBack() {
        Boolean isUnlocked = null;
        if (flashcardState != null) isUnlocked = flashcardState.isUnlocked();
        Objects.requireNonNull(isUnlocked);
        if (isUnlocked) {
            if (flashcardState != null) flashcardState.setRevealed(true);

            if (primaryText != null) primaryText.setVisibility(View.INVISIBLE);
            if (translationText != null) translationText.setVisibility(View.INVISIBLE);
            if (wordText != null) wordText.setVisibility(View.VISIBLE);
            binding.phraseText.setVisibility(View.INVISIBLE);

            ActivityTransitionHelper.animateScaleX(pictureView, 0.75f, 1.0f, 250, 0, false, 4);
            ActivityTransitionHelper.animateScaleY(pictureView, 0.75f, 1.0f, 250, 0, false, 4);
            ActivityTransitionHelper.animateTranslationY(pictureView, -getResources().getDimensionPixelSize(DimenResources.flashcard_picture_offset), 0, 250, 0, false, 4);

            ActivityTransitionHelper.animateScaleX(animationView, 0.75f, 1.0f, 250, 0, false, 4);
            ActivityTransitionHelper.animateScaleY(animationView, 0.75f, 1.0f, 250, 0, false, 4);
            ActivityTransitionHelper.animateTranslationY(animationView, -getResources().getDimensionPixelSize(DimenResources.flashcard_picture_offset), 0, 250, 0, false, 4);
        }
    }

    /**
     * Reloads the like animation in the active icon color when the card's id is a favorite, and in
     * the normal icon color otherwise. With no character, a null id is passed to isFavorite.
     */
    private void updateLikeButton() {
        AppComponentLocator component = AppComponentLocator.Companion.getInstance();
        CharacterItem c = null;
        if (flashcardState != null) c = flashcardState.getCharacter();

        Integer number = null;
        if (c != null) {
            number = c.getId();
        }

        if (component.isFavorite(this, number)) {
            AnimationHelper.loadButtonAnimation(AnimationHelper.LottieAnimations, binding.likeButton, "animations/buttons/btn_like.json", getActiveIconColor(), 0, 8, null);
        } else {
            AnimationHelper.loadButtonAnimation(AnimationHelper.LottieAnimations, binding.likeButton, "animations/buttons/btn_like.json", getIconColor(), 0, 8, null);
        }
    }

    private void loadLottieAnimation() {
        // The animation view is hidden before the asset check, so it stays invisible when no
        // "animations/flashcards/<name>.json" asset exists. revealCardsWithDelay reads exactly
        // that visibility to decide whether to show the static picture instead.
        if (animationView != null) animationView.setVisibility(View.INVISIBLE);

        CardViewFactory factory = CardViewFactory.Companion.getInstance();
        String animation = null;
        if (flashcardState != null) animation = flashcardState.getAnimationName();
        Objects.requireNonNull(animation);
        if (factory.assetExists(this, "animations/flashcards/" + animation + ".json")) {
            if (animationView != null) {
                CardView2 c = this.flashcardState;
                String animationName = null;
                if (c != null) {
                    animationName = c.getAnimationName();
                }
                Objects.requireNonNull(animationName);
                animationView.setAnimation("animations/flashcards/" + animationName + ".json");
                // A found animation loops without end and becomes visible at once.
                animationView.setRepeatCount(LottieDrawable.INFINITE);
                animationView.playAnimation();
                animationView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateCardColor() {
        Integer number = null;
        if (flashcardState != null) {
            number = flashcardState.getColor();
        }
        Objects.requireNonNull(number);
        // Unboxes the card's stored color. The palette callback may already have replaced it with
        // the picture's dominant color.
        int color = number;

        Boolean isUnlocked = null;
        if (flashcardState != null) {
            isUnlocked = flashcardState.isUnlocked();
        }
        Objects.requireNonNull(isUnlocked);
        // Locked cards always use the default flashcard color, whatever color the card holds.
        if (!isUnlocked) color = ContextCompat.getColor(this, ColorRes.flashcard_default_color);

        // The background and the card both get the new color together with the previously applied
        // one. currentColor is then updated so the next card change starts from this color.
        animateBackgroundColor(binding.background, color, currentColor);
        animateBackgroundColor(cardView, color, currentColor);

        currentColor = color;
    }

    private void loadCard(int index) {
        // Creates a fresh card state for the 1-based card number index + 1, applying forceUnlock.
        // It is the only place flashcardState is assigned.
        flashcardState = CardViewFactory.Companion.getInstance().createCard(this,
                getResources(),
                AppComponentLocator.Companion.getInstance().getPictureCard(this, index + 1, false),
                forceUnlock);
    }

    private void refreshCardUI() {
        // loadCard must come first because every step after it reads flashcardState. bindCardImage
        // must precede loadPictureBitmap, whose palette comes from the image it sets.
        loadCard(currentIndex);
        updateButtonAlpha();
        bindWord();
        bindCardText();
        bindTranslation();
        bindPhrase();
        updateLikeButton();
        bindCardImage();
        loadLottieAnimation();
        loadPictureBitmap();
    }

    private void nextCard() {
        // Wraps forward. With totalCount 10, index 9 becomes 10, which exceeds 9, so it resets to
        // 0.
        currentIndex++;
        if (currentIndex > (totalCount - 1)) currentIndex = 0;

        // Timeline of a card change: views hide at once, the resting-position reset runs at 250
        // ms, refresh at 350 ms, the reveal inside revealCardsWithDelay 350 ms after that, and the
        // revealed check at 1350 ms.
        hideCardViews();

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            refreshCardUI();
            revealCardsWithDelay();
        }, 350);
    }

    private void previousCard() {
        currentIndex--;
        // Wraps backward. From index 0 it goes to totalCount - 1, so with 10 cards it moves to 9.
        if (currentIndex < 0) currentIndex = totalCount - 1;

        hideCardViews();

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            refreshCardUI();
            revealCardsWithDelay();
        }, 350);
    }

    private void updateButtonAlpha() {
        // Unlocked cards get full-opacity like and audio buttons and a visible report button.
        // Locked cards dim like and audio to half opacity and remove the report button. With no
        // card nothing changes.
        if (flashcardState != null) {
            if (flashcardState.isUnlocked()) {
                binding.likeButton.setAlpha(1.0f);
                binding.audioButton.setAlpha(1.0f);
                binding.reportButton.setVisibility(View.VISIBLE);
            } else {
                binding.likeButton.setAlpha(0.5f);
                binding.audioButton.setAlpha(0.5f);
                binding.reportButton.setVisibility(View.GONE);
            }
        }
    }

    private void bindCardText() {
        Boolean isUnlocked = null;
        if (flashcardState != null) isUnlocked = flashcardState.isUnlocked();
        Objects.requireNonNull(isUnlocked);
        // For unlocked cards the hint is hidden and both character texts receive the same
        // formatCharacter result for the current script mode. Each is then given its own auto-size
        // range.
        if (isUnlocked) {
            if (hintText != null) hintText.setVisibility(View.INVISIBLE);

            if (secondaryText != null) {
                WordFormatter w = WordFormatter.INSTANCE;
                CharacterItem c = null;
                if (this.flashcardState != null) {
                    c = this.flashcardState.getCharacter();
                }
                secondaryText.setText(w.formatCharacter(c, getScriptMode()));
            }

            if (primaryText != null) {
                WordFormatter w = WordFormatter.INSTANCE;
                CharacterItem c = null;
                if (this.flashcardState != null) {
                    c = this.flashcardState.getCharacter();
                }
                primaryText.setText(w.formatCharacter(c, getScriptMode()));
            }

            Objects.requireNonNull(primaryText);
            // Auto-size granularity is in pixels.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(primaryText, getResources().getDimensionPixelSize(DimenResources.flashcard_primary_min_text),
                    getResources().getDimensionPixelSize(DimenResources.flashcard_max_text),
                    getResources().getDimensionPixelSize(DimenResources.flashcard_primary_text_step), TypedValue.COMPLEX_UNIT_PX);

            Objects.requireNonNull(secondaryText);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(secondaryText,
                    getResources().getDimensionPixelSize(DimenResources.flashcard_min_text),
                    getResources().getDimensionPixelSize(DimenResources.flashcard_max_text),
                    getResources().getDimensionPixelSize(DimenResources.flashcard_text_step),
                    TypedValue.COMPLEX_UNIT_PX);
        } else {
            if (secondaryText != null) secondaryText.setText("");
            if (hintText != null) hintText.setVisibility(View.VISIBLE);
        }
    }

    private void bindTranslation() {
        Boolean isUnlocked = null;
        if (flashcardState != null) isUnlocked = flashcardState.isUnlocked();
        Objects.requireNonNull(isUnlocked);
        if (isUnlocked) {
            // A missing translation view simply skips binding, with no exception, in both
            // branches.
            if (translationText == null) return;
            WordFormatter w = WordFormatter.INSTANCE;
            CharacterItem c = null;
            if (this.flashcardState != null) {
                c = this.flashcardState.getCharacter();
            }
            translationText.setText(w.formatTranslation(c, getTranslationMode(), TextProcessor.Companion.getInstance()));
        } else {
            if (translationText == null) return;
            // Locked cards show the locked_card message where the translation would be.
            // revealCardsWithDelay makes that view visible for them.
            translationText.setText(getString(StringRes.locked_card));
        }
    }

    private void bindPhrase() {
        // Cleared first so a locked card, or a card without phrases, leaves no stale phrase for
        // the admin long-press.
        selectedPhrase = null;
        Boolean isUnlocked = null;
        if (flashcardState != null) isUnlocked = flashcardState.isUnlocked();
        Objects.requireNonNull(isUnlocked);
        if (isUnlocked) {
            if (flashcardState == null) return;
            CharacterItem characterItem = flashcardState.getCharacter();
            if (characterItem == null) return;

            AppComponentLocator.Companion component = AppComponentLocator.Companion;
            // Fetches phrases for the character using the stored phrase filter and the AppInfo
            // phrase limit.
            ArrayList<Phrase> phrases = component.getInstance().getPhrases(this, characterItem, component.getInstance().getPhraseFilter(this), new ArrayList<>(), true, AppInfo.Companion.getPhraseLimit());
            Boolean hasPhrases = null;
            // A null list leaves hasPhrases null, so the check below throws rather than treating
            // it as empty.
            if (phrases != null) hasPhrases = !phrases.isEmpty();
            Objects.requireNonNull(hasPhrases);
            if (hasPhrases) {
                // nextInt(size) is safe here because the list was just checked to be non-empty. It
                // picks one phrase uniformly at random on each refresh.
                selectedPhrase = phrases.get(new Random().nextInt(phrases.size()));
                // Bold every occurrence of the character inside the phrase
                String refined = StringsKt.replace(BaseActivity2.getPhraseText(this, selectedPhrase, false, 2, null), getCharacterText(characterItem), ("<b>" + getCharacterText(characterItem)) + "</b>", false);
                // Length is measured on the marked-up string, so each "<b>" and "</b>" pair adds 7
                // characters. A 12-character phrase with one occurrence measures 19 and gets the
                // tiny size, although its visible text would qualify for medium.
                if (refined.length() > 18) {
                    binding.phraseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tinyTextSize);
                } else if (refined.length() > 14) {
                    binding.phraseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
                } else if (refined.length() > 10) {
                    binding.phraseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
                } else {
                    binding.phraseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
                }
                // The bold tags only take effect because the text goes through
                // HtmlFormatter.fromHtml rather than being set as plain text.
                binding.phraseText.setText(HtmlFormatter.fromHtml(refined));
            } else {
                binding.phraseText.setText("");
            }
        } else {
            binding.phraseText.setText("");
        }
    }

    private void bindWord() {
        CharacterItem characterItem = null;
        if (flashcardState != null) characterItem = flashcardState.getCharacter();

        if (characterItem != null) {
            String t = characterItem.getWord();
            if (t != null) {
                // Word size steps down with length. More than 30 characters uses tiny, 21 to 30
                // uses medium, and 20 or fewer uses large. A 25-character word gets medium. A null
                // word leaves the previous text and size in place.
                if (t.length() > 30) {
                    if (wordText != null)
                        wordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tinyTextSize);
                } else if (t.length() > 20) {
                    if (wordText != null)
                        wordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
                } else {
                    if (wordText != null)
                        wordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
                }
                if (wordText != null) wordText.setText(t);
            }
        }
    }

    private void bindCardImage() {
        // Only Resources.NotFoundException is caught and replaced by the theme's default image. A
        // null image resource still throws from Objects.requireNonNull.
        try {
            if (pictureView != null) {
                Integer i = null;
                if (flashcardState != null) i = flashcardState.getImageResource();
                Objects.requireNonNull(i);
                pictureView.setImageResource(i);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            if (pictureView != null)
                pictureView.setImageResource(ThemeIconProvider.INSTANCE.getDefaultImage());
        }
    }

    private void revealCardsWithDelay() {
        // After 350 ms the card becomes visible with primary, secondary and translation hidden. An
        // unlocked card then shows its word, while a locked card shows the secondary text and the
        // translation, which holds the locked message.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (primaryText != null) primaryText.setVisibility(View.INVISIBLE);
            if (secondaryText != null) secondaryText.setVisibility(View.INVISIBLE);
            if (cardView != null) cardView.setVisibility(View.VISIBLE);
            if (translationText != null) translationText.setVisibility(View.INVISIBLE);

            Boolean isUnlocked = null;
            if (flashcardState != null) isUnlocked = flashcardState.isUnlocked();
            Objects.requireNonNull(isUnlocked);
            if (isUnlocked) {
                if (wordText != null) wordText.setVisibility(View.VISIBLE);
            } else {
                if (secondaryText != null) secondaryText.setVisibility(View.VISIBLE);
                if (translationText != null) translationText.setVisibility(View.VISIBLE);
            }

            Boolean isUnlocked2 = null;
            if (flashcardState != null) isUnlocked2 = flashcardState.isUnlocked();
            Objects.requireNonNull(isUnlocked2);
            // For unlocked cards the static picture appears only when the animation view exists
            // and stayed invisible, meaning no animation asset was found. A null animation view or
            // a playing animation keeps the picture hidden. Locked cards hide both.
            if (isUnlocked2) {
                if (animationView != null && animationView.getVisibility() == View.INVISIBLE) {
                    if (pictureView != null) {
                        pictureView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pictureView != null) {
                        pictureView.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (pictureView != null) {
                    pictureView.setVisibility(View.INVISIBLE);
                }
                if (animationView != null) {
                    animationView.setVisibility(View.INVISIBLE);
                }
            }
        }, 350);

        // At one second, a card still marked revealed is switched to the front layout. A card not
        // marked revealed stays in the state the 350 ms step left it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Boolean isRevealed = null;
            if (flashcardState != null) isRevealed = flashcardState.isRevealed();
            Objects.requireNonNull(isRevealed);
            if (isRevealed) showFront();
        }, 1000);
    }

    private void hideCardViews() {
        // Everything is hidden immediately, including the phrase, so the outgoing card vanishes
        // before the delayed refresh swaps its content.
        if (cardView != null) cardView.setVisibility(View.INVISIBLE);
        if (primaryText != null) primaryText.setVisibility(View.INVISIBLE);
        if (secondaryText != null) secondaryText.setVisibility(View.INVISIBLE);
        if (translationText != null) translationText.setVisibility(View.INVISIBLE);
        if (wordText != null) wordText.setVisibility(View.INVISIBLE);
        binding.phraseText.setVisibility(View.INVISIBLE);

        if (pictureView != null) pictureView.setVisibility(View.INVISIBLE);
        Boolean isRevealed = null;
        if (flashcardState != null) isRevealed = flashcardState.isRevealed();
        Objects.requireNonNull(isRevealed);
        // Not revealed means showFront left the picture and animation shrunk to 0.75 and lifted by
        // the offset. After 250 ms, while still hidden, they are snapped back to scale 1.0 and
        // translation 0 with zero duration, before the refresh at 350 ms.
        if (!isRevealed) {
            // Reset the picture and animation to their resting position while hidden
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                ActivityTransitionHelper.animateScaleX(pictureView, 1.0f, 1.0f, 0, 0, false, 4);
                ActivityTransitionHelper.animateScaleY(pictureView, 1.0f, 1.0f, 0, 0, false, 4);
                ActivityTransitionHelper.animateTranslationY(pictureView, -getResources().getDimensionPixelSize(DimenResources.flashcard_picture_offset), 0, 0, 0, false, 4);
            }, 250);

            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                ActivityTransitionHelper.animateScaleX(animationView, 1.0f, 1.0f, 0, 0, false, 4);
                ActivityTransitionHelper.animateScaleY(animationView, 1.0f, 1.0f, 0, 0, false, 4);
                ActivityTransitionHelper.animateTranslationY(animationView, -getResources().getDimensionPixelSize(DimenResources.flashcard_picture_offset), 0, 0, 0, false, 4);
            }, 250);
        }
    }
}
