/*
 * Runs a sentence-ordering round: the current phrase's parts are dealt in shuffled order onto
 * option buttons, and each tap appends the tapped part to the sentence view, with underscores
 * standing in for the characters still missing. The tap order lives in selectedButtons, the count
 * of filled slots in filledSlots, the part shown on each button in choiceIndex1 to choiceIndex4
 * and the chosen texts in sentencePart1 to sentencePart4; onSaveInstanceState and restoreState
 * carry all of these across activity recreation. When the last slot fills, checkSentenceOrder
 * compares the slots with the phrase parts and hands off to onCorrectAnswer, which scores on a
 * background thread, or to onWrongAnswer, which marks each button and charges points.
 * loadNewPhrase hides the board and posts resetRound half a second later to shuffle and mask the
 * new phrase, while resetSelection clears the slots so the same phrase can be tried again.
 */
package com.cyrodor.baselibrary.mvp.view.games.sentences;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.ActivityNavigator;
import base.BaseGameActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.mvp.view.admin.AdminGeneratePostView;
import com.github.lzyzsd.circleprogress.DonutProgress;

import config.GameConfig;

import data.AppComponentLocator;

import managers.AnalyticsTracker;
import helpers.AnimationHelper;
import helpers.AppInfo;
import managers.ErrorSelectionProvider;
import managers.GameEffectsManager;
import managers.GameScoreManager;
import helpers.SentenceFormatter;
import managers.TextRenderer;
import helpers.VibrationHelper;

import text.HtmlFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import model.CharacterItem;
import model.Phrase;

import presenter.GamePresenter;

import res.ColorIds;
import resources.LayoutIds;
import res.StringRes;
import res.ViewIds;

import styling.TextViewStyler;

import textprocessing.TextProcessor;

import transitions.ActivityTransition;

import base.BaseActivity2;
import base.TutorialDialog;

public class OrderSentenceGameView extends BaseGameActivity {
    /**
     * Number of slots the player has filled this attempt. onChoiceSelected increments it before
     * calling applyPartSelection, so the first tap fills slot 1; resetSelection and loadNewPhrase
     * set it back to 0.
     */
    private int filledSlots;
    /**
     * Part number (1..4) whose text option button 1 shows. shuffleChoices keeps the four indices
     * distinct, getPartText turns an index into text, and the touch handlers pass it on as the
     * chosen part.
     */
    private int choiceIndex1;
    private int choiceIndex2;
    private int choiceIndex3;
    private int choiceIndex4;
    /**
     * Option buttons in the order they were tapped: entry j filled slot j+1. Created in
     * initGameState and restoreState; shuffleChoices, resetSelection, onCorrectAnswer,
     * refreshTexts and onSaveInstanceState require it to be non-null.
     */
    private ArrayList selectedButtons;
    /**
     * Character count of the four default-script parts joined, set in resetRound and restored from
     * the bundle; applyPartSelection and resetSelection subtract the filled parts from it to size
     * the underscore mask.
     */
    private int sentenceLength;
    private TextView sentenceView;
    /**
     * Text placed in slot 1, or "" while the slot is empty; checkSentenceOrder compares it with
     * the phrase's first part.
     */
    private String sentencePart1 = "";
    private String sentencePart2 = "";
    private String sentencePart3 = "";
    private String sentencePart4 = "";

    private void shuffleChoices() {
        // Throws if called before initGameState or restoreState has created the list.
        Objects.requireNonNull(selectedButtons);
        int selectedCount = selectedButtons.size();
        int range = 2;
        // If anything was picked in the previous attempt, each of the four buttons is repainted
        // with the option background and its own lastColors entry, which is indexed by button
        // number (0 for button 1 up to 3 for button 4).
        if (selectedCount > 0) {
            int background = ColorIds.optionBackground;
            setButtonColors(getOptionButton1(), background, getLastColors()[0]);
            setButtonColors(getOptionButton2(), background, getLastColors()[1]);
            setButtonColors(getOptionButton3(), background, getLastColors()[2]);
            setButtonColors(getOptionButton4(), background, getLastColors()[3]);
        }
        refreshOptions();
        TextView option1 = getOptionButton1();
        if (option1 != null) {
            option1.setTextColor(getDefaultTextColor());
        }
        TextView option2 = getOptionButton2();
        if (option2 != null) {
            option2.setTextColor(getDefaultTextColor());
        }
        TextView option3 = getOptionButton3();
        if (option3 != null) {
            option3.setTextColor(getDefaultTextColor());
        }
        TextView option4 = getOptionButton4();
        if (option4 != null) {
            option4.setTextColor(getDefaultTextColor());
        }
        // Parts are drawn from 1..range: 2 when the app type is 15, where initViews hides buttons
        // 3 and 4, and 4 otherwise.
        if (GameConfig.Companion.getAppType() != 15) {
            range = 4;
        }
        // Each button gets a distinct sentence part, numbered from 1
        Random random = new Random();
        // nextInt(range) gives 0..range-1, so adding 1 yields a part number; for example, with
        // range 4 a draw of 2 puts part 3 on the first button.
        this.choiceIndex1 = random.nextInt(range) + 1;
        TextView firstButton = getOptionButton1();
        if (firstButton != null) {
            firstButton.setText(getPartText(this.choiceIndex1));
        }
        // Rejection loop: redraw until the second button's part differs from the first button's,
        // so no part appears twice.
        do {
            this.choiceIndex2 = random.nextInt(range) + 1;
        } while (this.choiceIndex1 == this.choiceIndex2);
        TextView secondButton = getOptionButton2();
        if (secondButton != null) {
            secondButton.setText(getPartText(this.choiceIndex2));
        }
        // In reduced mode only the first two buttons receive new parts; choiceIndex3 and
        // choiceIndex4 keep whatever values they had.
        if (!AppInfo.INSTANCE.isReducedMode()) {
            int nextInt3;
            // The third draw must avoid both numbers already used; with range 4, two of the four
            // values are accepted.
            do {
                nextInt3 = random.nextInt(range) + 1;
                this.choiceIndex3 = nextInt3;
            } while (nextInt3 == this.choiceIndex1 || nextInt3 == this.choiceIndex2);
            TextView thirdButton = getOptionButton3();
            if (thirdButton != null) {
                thirdButton.setText(getPartText(this.choiceIndex3));
            }
            int nextInt4;
            // Only one of the four values is left for the fourth button, so this loop repeats
            // until it hits it; for example, after 3, 1 and 4 the fourth button must get part 2.
            do {
                nextInt4 = random.nextInt(range) + 1;
                this.choiceIndex4 = nextInt4;
            } while (nextInt4 == this.choiceIndex1 || nextInt4 == this.choiceIndex2 || nextInt4 == this.choiceIndex3);
            TextView fourthButton = getOptionButton4();
            if (fourthButton != null) {
                fourthButton.setText(getPartText(this.choiceIndex4));
            }
        }
    }

    /**
     * Prepares the board for a freshly loaded phrase; it is posted from loadNewPhrase with a 500
     * ms delay on the main looper.
     */
    private static void resetRound(OrderSentenceGameView orderSentenceGameView) {
        // Shuffling runs before the list is cleared, so shuffleChoices still sees the previous
        // round's picks and repaints their buttons from lastColors.
        orderSentenceGameView.shuffleChoices();
        ArrayList arrayList = orderSentenceGameView.selectedButtons;
        if (arrayList != null) {
            arrayList.clear();
        }
        // Empty slots are "", not null, so the concatenations in applyPartSelection and
        // refreshTexts add nothing for them.
        orderSentenceGameView.sentencePart1 = "";
        orderSentenceGameView.sentencePart2 = "";
        orderSentenceGameView.sentencePart3 = "";
        orderSentenceGameView.sentencePart4 = "";
        TextView fullPhraseView = orderSentenceGameView.getSolutionFullPhraseView();
        if (fullPhraseView != null) {
            fullPhraseView.setText(orderSentenceGameView.getPhraseInfo(orderSentenceGameView.getCurrentPhrase()));
        }
        TextView phraseView = orderSentenceGameView.getSolutionPhraseView();
        if (phraseView != null) {
            Phrase phrase = orderSentenceGameView.getCurrentPhrase();
            phraseView.setText(phrase != null ? phrase.getTranslation() : null);
        }
        TextView textView = orderSentenceGameView.sentenceView;
        if (textView != null) {
            textView.setText("");
        }
        Phrase phrase2 = orderSentenceGameView.getCurrentPhrase();
        // The default-script parts are joined to measure the sentence; for example, "I ", "like ",
        // "green " and "tea" give 2 + 5 + 6 + 3 = 16 characters.
        String k = phrase2 != null ? phrase2.getPart1() : null;
        Phrase phrase3 = orderSentenceGameView.getCurrentPhrase();
        String m = phrase3 != null ? phrase3.getPart2() : null;
        Phrase phrase4 = orderSentenceGameView.getCurrentPhrase();
        String p = phrase4 != null ? phrase4.getPart3() : null;
        Phrase phrase5 = orderSentenceGameView.getCurrentPhrase();
        String str = k + m + p + (phrase5 != null ? phrase5.getPart4() : null);
        orderSentenceGameView.sentenceLength = str.length();
        // Starts with an empty prefix and one underscore for every character of the sentence, e.g.
        // 16 underscores for the example above.
        orderSentenceGameView.showMaskedSentence("", orderSentenceGameView.sentenceLength);
        TextRenderer.holder.getInstance().render(str, orderSentenceGameView.sentenceView);
        View view = orderSentenceGameView.sentenceView;
        if (view != null) {
            // 0 is View.VISIBLE; loadNewPhrase hid this view with GONE, so the sentence reappears
            // only once the new round is ready.
            view.setVisibility(0);
        }
        orderSentenceGameView.refreshHintState();
    }

    /**
     * Called from applyPartSelection once slot 4 is filled, or once slot 2 is filled when the app
     * type is 15.
     */
    private void checkSentenceOrder() {
        try {
            // A full match is checked only against the active script; each slot must equal the
            // phrase part with the same number. A match ends the check through onCorrectAnswer.
            if (!isAlternateScript()) {
                Phrase phrase1 = getCurrentPhrase();
                if (Objects.equals(this.sentencePart1, phrase1 != null ? phrase1.getPart1() : null)) {
                    Phrase phrase2 = getCurrentPhrase();
                    if (Objects.equals(this.sentencePart2, phrase2 != null ? phrase2.getPart2() : null)) {
                        Phrase phrase3 = getCurrentPhrase();
                        if (Objects.equals(this.sentencePart3, phrase3 != null ? phrase3.getPart3() : null)) {
                            Phrase phrase4 = getCurrentPhrase();
                            if (Objects.equals(this.sentencePart4, phrase4 != null ? phrase4.getPart4() : null)) {
                                onCorrectAnswer(null, getCurrentPhraseId(), null);
                                return;
                            }
                        }
                    }
                }
            }
            if (isAlternateScript()) {
                Phrase phrase1 = getCurrentPhrase();
                if (Objects.equals(this.sentencePart1, phrase1 != null ? phrase1.getPart1Alternate() : null)) {
                    Phrase phrase2 = getCurrentPhrase();
                    if (Objects.equals(this.sentencePart2, phrase2 != null ? phrase2.getPart2Alternate() : null)) {
                        Phrase phrase3 = getCurrentPhrase();
                        if (Objects.equals(this.sentencePart3, phrase3 != null ? phrase3.getPart3Alternate() : null)) {
                            Phrase phrase4 = getCurrentPhrase();
                            if (Objects.equals(this.sentencePart4, phrase4 != null ? phrase4.getPart4Alternate() : null)) {
                                onCorrectAnswer(null, getCurrentPhraseId(), null);
                                return;
                            }
                        }
                    }
                }
            }
            // Wrong order: mark every chosen part as right or wrong in either script
            int color1;
            // Per-slot colouring accepts a match in either script, unlike the full-match check
            // above, which uses only the active script.
            Phrase phrase1 = getCurrentPhrase();
            Phrase phrase1Alternate;
            if (Objects.equals(this.sentencePart1, phrase1 != null ? phrase1.getPart1() : null)
                    || Objects.equals(this.sentencePart1, (phrase1Alternate = getCurrentPhrase()) != null ? phrase1Alternate.getPart1Alternate() : null)) {
                color1 = ColorIds.answerCorrect;
            } else {
                color1 = ColorIds.answerWrong;
            }
            // selectedButtons.get(0) is the button tapped first, so it is the one that filled slot
            // 1. The list must hold as many buttons as slots are read here, or get throws into the
            // catch below.
            setButtonColors((View) selectedButtons.get(0), color1, ColorIds.optionSelected);
            // The colour is stored in lastColors under the tapped button's number so that
            // shuffleChoices and resetSelection can restore it later. Each index in lastColors
            // follows the button number, not the tap order.
            getLastColors()[buttonNumber(selectedButtons.get(0))] = color1;

            int color2;
            // requireNonNull throws when there is no current phrase; the catch below turns that
            // into onGameError.
            Phrase phrase2 = Objects.requireNonNull(getCurrentPhrase());
            Phrase phrase2Alternate;
            if (Objects.equals(this.sentencePart2, phrase2.getPart2())
                    || Objects.equals(this.sentencePart2, (phrase2Alternate = getCurrentPhrase()) != null ? phrase2Alternate.getPart2Alternate() : null)) {
                color2 = ColorIds.answerCorrect;
            } else {
                color2 = ColorIds.answerWrong;
            }
            setButtonColors((View) selectedButtons.get(1), color2, ColorIds.optionSelected);
            getLastColors()[buttonNumber(selectedButtons.get(1))] = color2;

            // In reduced mode only slots 1 and 2 are coloured, matching the two buttons that
            // shuffleChoices refreshes in that mode.
            if (!AppInfo.INSTANCE.isReducedMode()) {
                int color3;
                Phrase phrase3 = Objects.requireNonNull(getCurrentPhrase());
                Phrase phrase3Alternate;
                if (Objects.equals(this.sentencePart3, phrase3.getPart3())
                        || Objects.equals(this.sentencePart3, (phrase3Alternate = getCurrentPhrase()) != null ? phrase3Alternate.getPart3Alternate() : null)) {
                    color3 = ColorIds.answerCorrect;
                } else {
                    color3 = ColorIds.answerWrong;
                }
                setButtonColors((View) selectedButtons.get(2), color3, ColorIds.optionSelected);
                getLastColors()[buttonNumber(selectedButtons.get(2))] = color3;

                int color4;
                Phrase phrase4 = Objects.requireNonNull(getCurrentPhrase());
                Phrase phrase4Alternate;
                if (Objects.equals(this.sentencePart4, phrase4.getPart4())
                        || Objects.equals(this.sentencePart4, (phrase4Alternate = getCurrentPhrase()) != null ? phrase4Alternate.getPart4Alternate() : null)) {
                    color4 = ColorIds.answerCorrect;
                } else {
                    color4 = ColorIds.answerWrong;
                }
                setButtonColors((View) selectedButtons.get(3), color4, ColorIds.optionSelected);
                getLastColors()[buttonNumber(selectedButtons.get(3))] = color4;
            }
            onWrongAnswer(null, getCurrentPhraseId(), -1, this.sentencePart1 + this.sentencePart2 + this.sentencePart3 + this.sentencePart4);
        } catch (Exception e) {
            // Any exception raised while checking, such as an index missing from selectedButtons
            // or a missing phrase, is printed and reported through onGameError instead of reaching
            // the touch handler.
            e.printStackTrace();
            onGameError(null);
        }
    }

    // Maps an option button to its number 0..3, the index used in lastColors
    private int buttonNumber(Object button) {
        // Any id other than options 2 to 4, including option 1, maps to 0.
        int id = ((View) button).getId();
        if (id == ViewIds.orderFraseOpcion2) {
            return 1;
        } else if (id == ViewIds.orderFraseOpcion3) {
            return 2;
        } else if (id == ViewIds.orderFraseOpcion4) {
            return 3;
        }
        return 0;
    }

    /**
     * Returns part i (1..4) of the current phrase in the active script; any other i, including 0,
     * the default of an unassigned choiceIndex field, returns "".
     */
    private String getPartText(int i) {
        String m = null;
        if (i == 1) {
            Phrase phrase = getCurrentPhrase();
            if (isAlternateScript()) {
                if (phrase != null) {
                    m = phrase.getPart1Alternate();
                }
            } else if (phrase != null) {
                m = phrase.getPart1();
            }
        } else if (i == 2) {
            Phrase phrase = getCurrentPhrase();
            if (isAlternateScript()) {
                if (phrase != null) {
                    m = phrase.getPart2Alternate();
                }
            } else if (phrase != null) {
                m = phrase.getPart2();
            }
        } else if (i == 3) {
            Phrase phrase = getCurrentPhrase();
            if (isAlternateScript()) {
                if (phrase != null) {
                    m = phrase.getPart3Alternate();
                }
            } else if (phrase != null) {
                m = phrase.getPart3();
            }
        } else if (i == 4) {
            Phrase phrase = getCurrentPhrase();
            if (isAlternateScript()) {
                if (phrase != null) {
                    m = phrase.getPart4Alternate();
                }
            } else if (phrase != null) {
                m = phrase.getPart4();
            }
        } else {
            return "";
        }
        // For parts 1 to 4, throws when there is no current phrase or that part is null.
        return Objects.requireNonNull(m);
    }

    /**
     * i is the slot being filled (the new filledSlots) and i2 is the part number of the tapped
     * button. The part is stored in sentencePart{i}, and the sentence view shows the filled parts
     * followed by underscores for the rest.
     */
    private void applyPartSelection(int i, int i2) {
        String shownText;
        int remaining;
        String lastPart;
        // Slot 1: with sentenceLength 16 and the part "like ", the view shows "like " followed by
        // 16 - 5 = 11 underscores.
        if (i == 1) {
            shownText = getPartText(i2);
            this.sentencePart1 = shownText;
            remaining = this.sentenceLength;
            lastPart = this.sentencePart1;
        } else if (i == 2) {
            this.sentencePart2 = getPartText(i2);
            showMaskedSentence(this.sentencePart1 + this.sentencePart2,
                    this.sentenceLength - String.valueOf(this.sentencePart1).length() - String.valueOf(this.sentencePart2).length());
            // When the app type is 15, only two buttons are visible, so filling slot 2 completes
            // the answer and triggers the check; otherwise the method waits for more picks.
            if (GameConfig.Companion.getAppType() != 15) {
                return;
            }
            checkSentenceOrder();
            return;
        } else if (i == 3) {
            this.sentencePart3 = getPartText(i2);
            shownText = this.sentencePart1 + this.sentencePart2 + this.sentencePart3;
            remaining = this.sentenceLength - String.valueOf(this.sentencePart1).length() - String.valueOf(this.sentencePart2).length();
            lastPart = this.sentencePart3;
        } else if (i == 4) {
            this.sentencePart4 = getPartText(i2);
            showMaskedSentence(this.sentencePart1 + this.sentencePart2 + this.sentencePart3 + this.sentencePart4, 0);
            checkSentenceOrder();
            return;
        } else {
            return;
        }
        showMaskedSentence(shownText, remaining - String.valueOf(lastPart).length());
    }

    /**
     * Records one tap: the button joins selectedButtons, its lastColors entry becomes the selected
     * colour, it is painted as selected, and its part goes into the next slot through
     * applyPartSelection.
     */
    private void onChoiceSelected(Button button, Integer choice) {
        ArrayList list = selectedButtons;
        if (list != null) {
            // A null button throws here instead of entering the list.
            Objects.requireNonNull(button);
            list.add(button);
        }
        // The tapped button is found by comparing view ids with each option button, which gives
        // the lastColors index 0..3.
        Integer buttonId = button != null ? Integer.valueOf(button.getId()) : null;
        View option1 = getOptionButton1();
        if (Objects.equals(buttonId, option1 != null ? Integer.valueOf(option1.getId()) : null)) {
            getLastColors()[0] = ColorIds.optionSelected;
        } else {
            View option2 = getOptionButton2();
            if (Objects.equals(buttonId, option2 != null ? Integer.valueOf(option2.getId()) : null)) {
                getLastColors()[1] = ColorIds.optionSelected;
            } else {
                View option3 = getOptionButton3();
                if (Objects.equals(buttonId, option3 != null ? Integer.valueOf(option3.getId()) : null)) {
                    getLastColors()[2] = ColorIds.optionSelected;
                } else {
                    View option4 = getOptionButton4();
                    if (Objects.equals(buttonId, option4 != null ? Integer.valueOf(option4.getId()) : null)) {
                        getLastColors()[3] = ColorIds.optionSelected;
                    }
                }
            }
        }
        Objects.requireNonNull(button);
        setButtonColors(button, ColorIds.optionSelected, ColorIds.optionBackground);
        button.setTextColor(getSelectedTextColor());
        // Incremented before applyPartSelection, so the first pick fills slot 1 and the fourth
        // fills slot 4.
        filledSlots++;
        button.setClickable(false);
        applyPartSelection(filledSlots, choice);
        VibrationHelper.INSTANCE.vibrate(this);
    }

    // Shows the chosen text followed by one underscore per missing character
    private void showMaskedSentence(String str, int count) {
        // Builds the mask one underscore at a time; a count of 0 or less adds none. For example,
        // ("like ", 11) shows "like " followed by 11 underscores.
        String transitionName = "";
        for (int i = 0; i < count; i++) {
            transitionName = transitionName + "_";
        }

        TextView textView = sentenceView;
        if (textView != null) {
            textView.setText(str + transitionName);
        }
    }

    /**
     * Reacts only to ACTION_DOWN (action 0) and only when isTouchBlocked is false for this view.
     * It returns false, so the event is not consumed and the button's own touch handling still
     * runs.
     */
    private static boolean onFirstChoiceTouch(OrderSentenceGameView orderSentenceGameView, View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == 0 && !orderSentenceGameView.isTouchBlocked(view.getId())) {
            orderSentenceGameView.onChoiceSelected(orderSentenceGameView.getOptionButton1(), orderSentenceGameView.choiceIndex1);
        }
        return false;
    }

    /**
     * Same pattern as onFirstChoiceTouch, for button 2 and choiceIndex2; the third and fourth
     * handlers follow it for buttons 3 and 4.
     */
    private static boolean onSecondChoiceTouch(OrderSentenceGameView orderSentenceGameView, View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == 0 && !orderSentenceGameView.isTouchBlocked(view.getId())) {
            orderSentenceGameView.onChoiceSelected(orderSentenceGameView.getOptionButton2(), orderSentenceGameView.choiceIndex2);
        }
        return false;
    }

    private static boolean onThirdChoiceTouch(OrderSentenceGameView orderSentenceGameView, View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == 0 && !orderSentenceGameView.isTouchBlocked(view.getId())) {
            orderSentenceGameView.onChoiceSelected(orderSentenceGameView.getOptionButton3(), orderSentenceGameView.choiceIndex3);
        }
        return false;
    }

    private static boolean onFourthChoiceTouch(OrderSentenceGameView orderSentenceGameView, View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == 0 && !orderSentenceGameView.isTouchBlocked(view.getId())) {
            orderSentenceGameView.onChoiceSelected(orderSentenceGameView.getOptionButton4(), orderSentenceGameView.choiceIndex4);
        }
        return false;
    }

    /**
     * Returns true on ACTION_DOWN, even when the hint can't be used, so the rest of that gesture
     * is delivered here; any other action returns false.
     */
    private static boolean onHintTouch(OrderSentenceGameView orderSentenceGameView, View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        boolean handled = false;
        if (action == 0) {
            // The hint works only when canUseHint allows it and the button is not touch-blocked;
            // it reveals the full phrase view and then makes the hint button non-clickable and
            // dims it.
            if (orderSentenceGameView.canUseHint() && !orderSentenceGameView.isTouchBlocked(view.getId())) {
                AnimationHelper.INSTANCE.animateColors(orderSentenceGameView.getHintButton(), orderSentenceGameView.getAccentColor(), orderSentenceGameView.getAccentColor());
                VibrationHelper.INSTANCE.vibrate(orderSentenceGameView);
                View fullPhraseView = orderSentenceGameView.getSolutionFullPhraseView();
                if (fullPhraseView != null) {
                    fullPhraseView.setVisibility(0);
                }
                View hintButton = orderSentenceGameView.getHintButton();
                if (hintButton != null) {
                    hintButton.setClickable(false);
                }
                View hintButton2 = orderSentenceGameView.getHintButton();
                if (hintButton2 != null) {
                    hintButton2.setAlpha(0.8f);
                }
                // Using the hint costs 5 points
                orderSentenceGameView.setScore(orderSentenceGameView.getScore() - 5);
                // The reduced score is pushed to the score text without the flag that
                // startRewardThread passes as true.
                GameScoreManager.Companion.getInstance().updateScore(orderSentenceGameView, orderSentenceGameView.getScoreText(), orderSentenceGameView.getScore(), false);
                AnalyticsTracker.Companion.getInstance().logHintUsed(orderSentenceGameView);
            }
            handled = true;
        }
        return handled;
    }

    private static void onSentenceClick(OrderSentenceGameView orderSentenceGameView, View view) {
        TextView textView = orderSentenceGameView.sentenceView;
        // Reads aloud whatever the sentence view shows, including any underscores still standing
        // in for missing parts.
        orderSentenceGameView.readAloud(String.valueOf(textView != null ? textView.getText() : null));
    }

    /**
     * Registered only for admin users in initListeners. It opens AdminGeneratePostView with game
     * mode 4, the value initGameConfig sets, and the current phrase, then returns true to consume
     * the long click.
     */
    private static boolean onTitleLongClick(OrderSentenceGameView orderSentenceGameView, View view) {
        Intent intent = new Intent(orderSentenceGameView, AdminGeneratePostView.class);
        intent.putExtra("KEY_POST_GAME_MODE", 4);
        intent.putExtra("FRASE_TO_OPEN", orderSentenceGameView.getCurrentPhrase());
        orderSentenceGameView.startActivity(intent);
        ActivityTransition.apply(orderSentenceGameView);
        return true;
    }

    @Override
    protected void onTimerFinished() {
        // Only records that the timer ran out; no round state in this class changes here.
        setTimerFinished(true);
    }

    @Override
    public boolean isLevelLocked(int i) {
        // No level of this game is reported as locked.
        return false;
    }

    @Override
    public void initGameState() {
        // The answer mode is set before super.initGameState; selectedButtons is created here, and
        // the methods that call requireNonNull on it depend on that.
        setAnswerMode(2);
        super.initGameState();
        setPrimaryColor(ColorIds.optionBackground);
        this.selectedButtons = new ArrayList();
    }

    /**
     * Runs the reward bookkeeping off the main thread, then returns to the UI thread to refresh
     * the score display and unlock the achievement.
     */
    public void startRewardThread() {
        new Thread() {
            @Override
            public void run() {
                OrderSentenceGameView gameView = OrderSentenceGameView.this;
                AppComponentLocator.Companion companion = AppComponentLocator.Companion;
                companion.getInstance().incrementCounter(gameView, "CONTADOR_ACIERTOS_ORDENA_FRASE");
                if (gameView.shouldSyncProgress()) {
                    companion.getInstance().syncProgress(gameView, 4, gameView.getCurrentPhraseId());
                }
                AnalyticsTracker.Companion.getInstance().logEvent(gameView, "RESPONSE_ORDENA_FRASE_OK");
                // The reward depends on whether this phrase was already completed in this game: a
                // first correct solve marks it learned, records it and adds 10 points, while each
                // later solve of the same phrase adds 1.
                if (!companion.getInstance().isPhraseCompleted(gameView, "Ordena_Frase", gameView.getCurrentPhraseId())) {
                    gameView.markPhraseLearned(gameView.getCurrentPhraseId());
                    gameView.setScore(gameView.getScore() + 10);
                    companion.getInstance().markPhraseCompleted(gameView, "Ordena_Frase", gameView.getCurrentPhraseId());
                    gameView.addPoints(10);
                } else {
                    gameView.setScore(gameView.getScore() + 1);
                    gameView.addPoints(1);
                }
                // View updates have to run on the main thread, so they are posted back with
                // runOnUiThread.
                gameView.runOnUiThread(() -> {
                    GameScoreManager.Companion.getInstance().updateScore(gameView, gameView.getScoreText(), gameView.getScore(), true);
                    gameView.unlockAchievement("logroOrdenaFrase", "Ordena_Frase", GameConfig.Companion.getAchievementsId());
                });
            }
        }.start();
    }

    @Override
    protected void showSolution() {
        // With phonetics visible, the phonetic string is normalized, tokenized and joined, then
        // aligned against the normalized phrase text; the alignment and the raw phrase text go to
        // highlight, whose HTML is shown. Otherwise the plain phrase text is shown in the default
        // colour.
        if (isPhoneticVisible()) {
            TextView textView = this.sentenceView;
            if (textView != null) {
                SentenceFormatter formatter = SentenceFormatter.INSTANCE;
                String phraseText = getPhraseText(getCurrentPhrase());
                TextProcessor.Companion processors = TextProcessor.Companion;
                TextProcessor aligner = processors.getInstance();
                String normalizedText = processors.getInstance().normalize(getPhraseText(getCurrentPhrase()));
                TextProcessor joiner = processors.getInstance();
                TextProcessor tokenizer = processors.getInstance();
                TextProcessor normalizer = processors.getInstance();
                Phrase phrase = getCurrentPhrase();
                String highlighted = formatter.highlight(phraseText, aligner.align(normalizedText, joiner.join(tokenizer.tokenize(normalizer.normalize(phrase != null ? phrase.getPhonetic() : null)))));
                // Throws if highlight returns null.
                Objects.requireNonNull(highlighted);
                textView.setText(HtmlFormatter.fromHtml(highlighted));
            }
        } else {
            TextView textView2 = this.sentenceView;
            if (textView2 != null) {
                textView2.setTextColor(getDefaultTextColor());
            }
            TextView textView3 = this.sentenceView;
            if (textView3 != null) {
                textView3.setText(getPhraseText(getCurrentPhrase()));
            }
        }
        // After the text is set, the same joined default-script parts that resetRound renders are
        // handed to TextRenderer with the sentence view.
        Phrase phrase2 = getCurrentPhrase();
        String k3 = phrase2 != null ? phrase2.getPart1() : null;
        Phrase phrase3 = getCurrentPhrase();
        String m = phrase3 != null ? phrase3.getPart2() : null;
        Phrase phrase4 = getCurrentPhrase();
        String p2 = phrase4 != null ? phrase4.getPart3() : null;
        Phrase phrase5 = getCurrentPhrase();
        TextRenderer.holder.getInstance().render(k3 + m + p2 + (phrase5 != null ? phrase5.getPart4() : null), this.sentenceView);
    }

    /**
     * Clears the current attempt so the same phrase can be tried again. Button texts and
     * choiceIndex values are kept, since nothing is reshuffled here.
     */
    @Override
    protected void resetSelection() {
        super.resetSelection();
        this.filledSlots = 0;
        this.sentencePart1 = "";
        this.sentencePart2 = "";
        this.sentencePart3 = "";
        this.sentencePart4 = "";
        // Uses the stored sentenceLength, so the mask is as long as at the start of the round.
        showMaskedSentence("", this.sentenceLength);
        View arrowButton = getArrowButton();
        if (arrowButton != null) {
            arrowButton.setClickable(true);
        }
        View arrowButton2 = getArrowButton();
        if (arrowButton2 != null) {
            arrowButton2.setAlpha(1.0f);
        }
        View option1 = getOptionButton1();
        if (option1 != null) {
            option1.setClickable(true);
        }
        View option2 = getOptionButton2();
        if (option2 != null) {
            option2.setClickable(true);
        }
        View option3 = getOptionButton3();
        if (option3 != null) {
            option3.setClickable(true);
        }
        View option4 = getOptionButton4();
        if (option4 != null) {
            option4.setClickable(true);
        }
        View option1Alpha = getOptionButton1();
        if (option1Alpha != null) {
            option1Alpha.setAlpha(1.0f);
        }
        View option2Alpha = getOptionButton2();
        if (option2Alpha != null) {
            option2Alpha.setAlpha(1.0f);
        }
        View option3Alpha = getOptionButton3();
        if (option3Alpha != null) {
            option3Alpha.setAlpha(1.0f);
        }
        View option4Alpha = getOptionButton4();
        if (option4Alpha != null) {
            option4Alpha.setAlpha(1.0f);
        }
        refreshHintState();
        TextView option1Text = getOptionButton1();
        if (option1Text != null) {
            option1Text.setTextColor(getDefaultTextColor());
        }
        TextView option2Text = getOptionButton2();
        if (option2Text != null) {
            option2Text.setTextColor(getDefaultTextColor());
        }
        TextView option3Text = getOptionButton3();
        if (option3Text != null) {
            option3Text.setTextColor(getDefaultTextColor());
        }
        TextView option4Text = getOptionButton4();
        if (option4Text != null) {
            option4Text.setTextColor(getDefaultTextColor());
        }
        Objects.requireNonNull(selectedButtons);
        int lastIndex = selectedButtons.size() - 1;
        // Only the buttons picked in this attempt are repainted, each with the option background
        // and its lastColors entry, which checkSentenceOrder set to the right or wrong colour.
        for (int j = 0; j <= lastIndex; j++) {
            int id = ((Button) selectedButtons.get(j)).getId();
            View first = getOptionButton1();
            if (first != null && id == first.getId()) {
                setButtonColors((View) selectedButtons.get(j), ColorIds.optionBackground, getLastColors()[0]);
            } else {
                View second = getOptionButton2();
                if (second != null && id == second.getId()) {
                    setButtonColors((View) selectedButtons.get(j), ColorIds.optionBackground, getLastColors()[1]);
                } else {
                    View third = getOptionButton3();
                    if (third != null && id == third.getId()) {
                        setButtonColors((View) selectedButtons.get(j), ColorIds.optionBackground, getLastColors()[2]);
                    } else {
                        View fourth = getOptionButton4();
                        if (fourth != null && id == fourth.getId()) {
                            setButtonColors((View) selectedButtons.get(j), ColorIds.optionBackground, getLastColors()[3]);
                        }
                    }
                }
            }
        }
        // Cleared only after the loop above, which reads it.
        ArrayList arrayList = selectedButtons;
        Objects.requireNonNull(arrayList);
        arrayList.clear();
        refreshOptions();
    }

    /**
     * Rebuilds the round from the keys onSaveInstanceState writes; the two methods must stay in
     * step on key names and button numbering.
     */
    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // A fresh list replaces the one from initGameState before the saved tap order is replayed
        // into it.
        selectedButtons = new ArrayList();
        List<Button> buttons = Arrays.asList(getOptionButton1(), getOptionButton2(), getOptionButton3(), getOptionButton4());
        int size = buttons.size();
        // Scans indices 0..3 because four option buttons is the most one attempt can record;
        // missing keys are skipped.
        for (int i = 0; i < size; i++) {
            if (bundle.containsKey("arrayOrdenBotones" + i)) {
                ArrayList restored = selectedButtons;
                if (restored != null) {
                    // The saved value is a button number 0..3 and indexes the list built in option
                    // order; for example, saved values 2 then 0 restore option 3 and then option
                    // 1.
                    Button button = buttons.get(bundle.getInt("arrayOrdenBotones" + i));
                    Objects.requireNonNull(button);
                    restored.add(button);
                }
            }
        }
        this.filledSlots = bundle.getInt("parteVacia");
        this.choiceIndex1 = bundle.getInt("aleatorioBoton1");
        this.choiceIndex2 = bundle.getInt("aleatorioBoton2");
        this.choiceIndex3 = bundle.getInt("aleatorioBoton3");
        this.choiceIndex4 = bundle.getInt("aleatorioBoton4");
        this.sentenceLength = bundle.getInt("longitudFrase");
        this.sentencePart1 = bundle.getString("sentenceParte1");
        this.sentencePart2 = bundle.getString("sentenceParte2");
        this.sentencePart3 = bundle.getString("sentenceParte3");
        this.sentencePart4 = bundle.getString("sentenceParte4");
        TextView textView = this.sentenceView;
        if (textView != null) {
            // The sentence view gets its saved text back, underscores included, instead of a
            // recomputed mask.
            textView.setText(bundle.getString("sentenceText"));
        }
        TextView fullPhraseView = getSolutionFullPhraseView();
        if (fullPhraseView != null) {
            fullPhraseView.setText(getPhraseInfo(getCurrentPhrase()));
        }
        TextView phraseView = getSolutionPhraseView();
        if (phraseView != null) {
            Phrase phrase = getCurrentPhrase();
            phraseView.setText(phrase != null ? phrase.getTranslation() : null);
        }
        Phrase phrase2 = getCurrentPhrase();
        String k = phrase2 != null ? phrase2.getPart1() : null;
        Phrase phrase3 = getCurrentPhrase();
        String m = phrase3 != null ? phrase3.getPart2() : null;
        Phrase phrase4 = getCurrentPhrase();
        String p2 = phrase4 != null ? phrase4.getPart3() : null;
        Phrase phrase5 = getCurrentPhrase();
        TextRenderer.holder.getInstance().render(k + m + p2 + (phrase5 != null ? phrase5.getPart4() : null), sentenceView);
        View view = sentenceView;
        if (view != null) {
            view.setVisibility(0);
        }
        // In display mode 1 the solution replaces the restored sentence text.
        if (getDisplayMode() == 1) {
            showSolution();
        }
    }

    /**
     * Loads the next phrase unless the game has finished, hides the board and re-arms the buttons
     * at once, and leaves the shuffle and masking to resetRound.
     */
    @Override
    protected void loadNewPhrase(String str, Integer num) {
        super.loadNewPhrase(str, num);
        if (isGameFinished()) {
            return;
        }
        try {
            View view = sentenceView;
            if (view != null) {
                // 8 is View.GONE and 4 is View.INVISIBLE; resetRound makes the sentence view
                // visible again, and onCorrectAnswer shows the two solution views.
                view.setVisibility(8);
            }
            View phraseView = getSolutionPhraseView();
            if (phraseView != null) {
                phraseView.setVisibility(4);
            }
            View fullPhraseView = getSolutionFullPhraseView();
            if (fullPhraseView != null) {
                fullPhraseView.setVisibility(4);
            }
            View orderLayout = getOrderLayout();
            if (orderLayout != null) {
                orderLayout.setVisibility(8);
            }
            trackGameScreen("Ordena_Frase");
            loadGameData("Ordena_Frase", getGameLevel());
            prepareRound(str, num, getGameLevel());
            setPhraseStatus(AppComponentLocator.Companion.getInstance().getPhraseStatus(this, getCurrentPhraseId(), isAlternateScript()));
            // resetRound runs 500 ms later, so the new shuffle, the mask and sentenceLength are
            // not in place when this method returns, and selectedButtons is cleared only then.
            new Handler(Looper.getMainLooper()).postDelayed(() -> resetRound(this), 500L);
            View option1 = getOptionButton1();
            if (option1 != null) {
                option1.setClickable(true);
            }
            View option2 = getOptionButton2();
            if (option2 != null) {
                option2.setClickable(true);
            }
            View option3 = getOptionButton3();
            if (option3 != null) {
                option3.setClickable(true);
            }
            View option4 = getOptionButton4();
            if (option4 != null) {
                option4.setClickable(true);
            }
            View option1Alpha = getOptionButton1();
            if (option1Alpha != null) {
                option1Alpha.setAlpha(1.0f);
            }
            View option2Alpha = getOptionButton2();
            if (option2Alpha != null) {
                option2Alpha.setAlpha(1.0f);
            }
            View option3Alpha = getOptionButton3();
            if (option3Alpha != null) {
                option3Alpha.setAlpha(1.0f);
            }
            View option4Alpha = getOptionButton4();
            if (option4Alpha != null) {
                option4Alpha.setAlpha(1.0f);
            }
            setRoundActive(true);
            GameScoreManager.Companion.getInstance().resetScore(getScoreText());
            // The score starts at 0 for every phrase loaded, and filledSlots starts with no slot
            // filled.
            setScore(0);
            this.filledSlots = 0;
            // The phrase is reported as shown, with the value 6, only outside review mode.
            if (!isReviewMode()) {
                trackPhraseShown(null, getCurrentPhrase(), 6, getStartTime(), getLevelName());
            }
            setHintUsed(false);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure during loading is printed and logged as an analytics error; nothing is
            // rethrown.
            AnalyticsTracker.Companion.getInstance().logError(this, "ERROR_JUEGO_ORDENA_FRASE");
        }
    }

    @Override
    public void initViews() {
        this.sentenceView = (TextView) findViewById(ViewIds.textFrase);
        setInfoLevelView((TextView) findViewById(ViewIds.infoLevel));
        setOrderLayout((LinearLayout) findViewById(ViewIds.orderFraseOrder));
        setInfoView((TextView) findViewById(ViewIds.orderFraseInfo));
        setOptionButton1((Button) findViewById(ViewIds.orderFraseOpcion1));
        setOptionButton2((Button) findViewById(ViewIds.orderFraseOpcion2));
        setOptionButton3((Button) findViewById(ViewIds.orderFraseOpcion3));
        setOptionButton4((Button) findViewById(ViewIds.orderFraseOpcion4));
        setTimeView((TextView) findViewById(ViewIds.timeText));
        setIntroLevelView((TextView) findViewById(ViewIds.introLevel));
        setProgressDonut((DonutProgress) findViewById(ViewIds.donutPendingPhrases));
        // The regular font goes to the sentence, solution, option and score views, and the bold
        // font to the order layout.
        TextView[] elements = {sentenceView, getSolutionFullPhraseView(), getSolutionPhraseView(), getOptionButton1(), getOptionButton2(), getOptionButton3(), getOptionButton4(), getScoreText()};
        GameConfig.Fonts fonts = GameConfig.Fonts.INSTANCE;
        TextViewStyler.applyFontToAll(elements, fonts.getRegular());
        TextViewStyler.applyFont(getOrderLayout(), fonts.getBold());
        // When the app type is 15, buttons 3 and 4 are set to GONE, matching the two-part range in
        // shuffleChoices and the early check in applyPartSelection.
        if (GameConfig.Companion.getAppType() == 15) {
            View option3 = getOptionButton3();
            if (option3 != null) {
                option3.setVisibility(8);
            }
            View option4 = getOptionButton4();
            if (option4 != null) {
                option4.setVisibility(8);
            }
        }
        // The views of this layout are bound before super.initViews is called.
        super.initViews();
        int titleRes = StringRes.ordenafrase;
        setToolbarTitle(getString(titleRes), ColorIds.gameTitle);
        setupToolbar();
        setupBanner();
        ImageView headerIcon = getHeaderIcon();
        String title = getString(titleRes);
        // The header uses the same title string as the toolbar.
        setupHeader(headerIcon, title, ErrorSelectionProvider.instance.select(this));
    }

    @Override
    public void initAnimations() {
        // All six animation views are bound before super.initAnimations is called.
        setBackgroundAnimation((LottieAnimationView) findViewById(ViewIds.lottieBackground));
        setFireworkAnimation1((LottieAnimationView) findViewById(ViewIds.lottieFirework1));
        setFireworkAnimation2((LottieAnimationView) findViewById(ViewIds.lottieFirework2));
        setFireworkAnimation3((LottieAnimationView) findViewById(ViewIds.lottieFirework3));
        setGameLostAnimation((LottieAnimationView) findViewById(ViewIds.lottieGameLost));
        setHintPopupAnimation((LottieAnimationView) findViewById(ViewIds.lottieHintPopup));
        super.initAnimations();
    }

    /**
     * After the base handling, it locks the arrow button, shows the solution and paints every
     * picked button correct. It then disables all options, shows both solution views and starts
     * the reward thread.
     */
    @Override
    public void onCorrectAnswer(View view, int i, CharacterItem characterItem) {
        super.onCorrectAnswer(view, i, characterItem);
        View arrowButton = getArrowButton();
        if (arrowButton != null) {
            arrowButton.setClickable(false);
        }
        View arrowButton2 = getArrowButton();
        if (arrowButton2 != null) {
            arrowButton2.setAlpha(0.5f);
        }
        playSuccessAnimation();
        showSolution();
        Objects.requireNonNull(selectedButtons);
        int lastIndex = selectedButtons.size() - 1;
        for (int j = 0; j <= lastIndex; j++) {
            setButtonColors((View) selectedButtons.get(j), ColorIds.answerCorrect, ColorIds.optionSelected);
        }
        // All four lastColors entries become the correct colour, so later repaints from lastColors
        // in shuffleChoices or resetSelection show every button as correct.
        int correctColor = ColorIds.answerCorrect;
        getLastColors()[0] = correctColor;
        getLastColors()[1] = correctColor;
        getLastColors()[2] = correctColor;
        getLastColors()[3] = correctColor;
        View option1 = getOptionButton1();
        Integer option1Id = option1 != null ? Integer.valueOf(option1.getId()) : null;
        // Each option button must exist: a null button gives a null id, and requireNonNull throws.
        disableView(Objects.requireNonNull(option1Id));
        View option2 = getOptionButton2();
        Integer option2Id = option2 != null ? Integer.valueOf(option2.getId()) : null;
        disableView(Objects.requireNonNull(option2Id));
        View option3 = getOptionButton3();
        Integer option3Id = option3 != null ? Integer.valueOf(option3.getId()) : null;
        disableView(Objects.requireNonNull(option3Id));
        View option4 = getOptionButton4();
        Integer option4Id = option4 != null ? Integer.valueOf(option4.getId()) : null;
        disableView(Objects.requireNonNull(option4Id));
        // 0 is passed for a correct result; onWrongAnswer passes 1.
        GameEffectsManager.Companion.getInstance().playResult(this, 0);
        View phraseView = getSolutionPhraseView();
        if (phraseView != null) {
            phraseView.setVisibility(0);
        }
        View fullPhraseView = getSolutionFullPhraseView();
        if (fullPhraseView != null) {
            fullPhraseView.setVisibility(0);
        }
        startRewardThread();
        // onRoundCompleted is called right after the reward thread starts, without waiting for its
        // score updates.
        onRoundCompleted();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Options use touch listeners rather than click listeners, so a pick registers on
        // ACTION_DOWN, passing through the handlers' isTouchBlocked check.
        View option1 = getOptionButton1();
        if (option1 != null) {
            option1.setOnTouchListener((touched, event) -> onFirstChoiceTouch(this, touched, event));
        }
        View option2 = getOptionButton2();
        if (option2 != null) {
            option2.setOnTouchListener((touched, event) -> onSecondChoiceTouch(this, touched, event));
        }
        View option3 = getOptionButton3();
        if (option3 != null) {
            option3.setOnTouchListener((touched, event) -> onThirdChoiceTouch(this, touched, event));
        }
        View option4 = getOptionButton4();
        if (option4 != null) {
            option4.setOnTouchListener((touched, event) -> onFourthChoiceTouch(this, touched, event));
        }
        // The hint listener is attached only when hints are enabled; without it, touching the hint
        // button does nothing here.
        if (isHintEnabled()) {
            View hintButton = getHintButton();
            if (hintButton != null) {
                hintButton.setOnTouchListener((touched, event) -> onHintTouch(this, touched, event));
            }
        }
        View sentence = sentenceView;
        if (sentence != null) {
            sentence.setOnClickListener(clicked -> onSentenceClick(this, clicked));
        }
        if (AppComponentLocator.Companion.getInstance().isAdmin(this)) {
            View titleView = getTitleView();
            if (titleView != null) {
                titleView.setOnLongClickListener(clicked -> onTitleLongClick(this, clicked));
            }
        }
    }

    /**
     * After the base handling, it charges 3 points, locks and dims the arrow and every option
     * until resetSelection restores them, and records the failure.
     */
    @Override
    protected void onWrongAnswer(View view, int i, int i2, String str) {
        super.onWrongAnswer(view, i, i2, str);
        playErrorAnimation();
        View arrowButton = getArrowButton();
        if (arrowButton != null) {
            arrowButton.setClickable(false);
        }
        View arrowButton2 = getArrowButton();
        if (arrowButton2 != null) {
            arrowButton2.setAlpha(0.5f);
        }
        // A wrong answer costs 3 points
        setScore(getScore() - 3);
        // The lowered score is shown without the flag that startRewardThread passes as true.
        GameScoreManager.Companion.getInstance().updateScore(this, getScoreText(), getScore(), false);
        // All four options are disabled and dimmed to half opacity, so no further part can be
        // picked until resetSelection re-enables them and restores full opacity.
        View option1 = getOptionButton1();
        Integer option1Id = option1 != null ? Integer.valueOf(option1.getId()) : null;
        disableView(Objects.requireNonNull(option1Id));
        View option2 = getOptionButton2();
        Integer option2Id = option2 != null ? Integer.valueOf(option2.getId()) : null;
        disableView(Objects.requireNonNull(option2Id));
        View option3 = getOptionButton3();
        Integer option3Id = option3 != null ? Integer.valueOf(option3.getId()) : null;
        disableView(Objects.requireNonNull(option3Id));
        View option4 = getOptionButton4();
        Integer option4Id = option4 != null ? Integer.valueOf(option4.getId()) : null;
        disableView(Objects.requireNonNull(option4Id));
        View option1Alpha = getOptionButton1();
        if (option1Alpha != null) {
            option1Alpha.setAlpha(0.5f);
        }
        View option2Alpha = getOptionButton2();
        if (option2Alpha != null) {
            option2Alpha.setAlpha(0.5f);
        }
        View option3Alpha = getOptionButton3();
        if (option3Alpha != null) {
            option3Alpha.setAlpha(0.5f);
        }
        View option4Alpha = getOptionButton4();
        if (option4Alpha != null) {
            option4Alpha.setAlpha(0.5f);
        }
        GameEffectsManager.Companion.getInstance().playResult(this, 1);
        AppComponentLocator.Companion companion = AppComponentLocator.Companion;
        // This failure counter and the success counter in startRewardThread are the ones
        // initTutorial passes to getStatsSummary.
        companion.getInstance().incrementCounter(this, "CONTADOR_FALLOS_ORDENA_FRASE");
        AppComponentLocator locator = companion.getInstance();
        Phrase phrase = getCurrentPhrase();
        Integer phraseId = phrase != null ? phrase.getId() : null;
        // Uses game mode 4, as in initGameConfig; it throws if there is no current phrase or it
        // has no id.
        locator.registerFailure(this, 4, Objects.requireNonNull(phraseId));
        AnalyticsTracker.Companion.getInstance().logEvent(this, "RESPONSE_ORDENA_FRASE_WRONG");
        onAnswerFailed();
    }

    @Override
    protected void initGameConfig() {
        // Configuration is set before super.initGameConfig: a timer, game mode 4, 20 questions, a
        // 0.5 score multiplier, and the time keys used by initTutorial.
        setTimerEnabled(true);
        setGameMode(4);
        setQuestionCount(20);
        setTimePlayedKey("TIME_PLAYED_ORDENA_FRASE");
        setGameTimeKey("GAME_ORDENA_FRASE_TIME");
        setScoreMultiplier(0.5);
        super.initGameConfig();
        // The hint cost is set after super.initGameConfig; 5 is also the amount onHintTouch
        // subtracts directly from the score.
        setHintCost(5);
    }

    /**
     * Re-sets each button's text from its choiceIndex, so a script switch shows the other script's
     * parts. Outside display mode 1, it also rebuilds the filled slots from the new button texts.
     */
    @Override
    protected void refreshTexts() {
        super.refreshTexts();
        // Display mode 1 shows the solution, so only the button texts need updating and the slots
        // are left alone.
        if (getDisplayMode() == 1) {
            showSolution();
            TextView option1 = getOptionButton1();
            if (option1 != null) {
                option1.setText(getPartText(this.choiceIndex1));
            }
            TextView option2 = getOptionButton2();
            if (option2 != null) {
                option2.setText(getPartText(this.choiceIndex2));
            }
            TextView option3 = getOptionButton3();
            if (option3 != null) {
                option3.setText(getPartText(this.choiceIndex3));
            }
            TextView option4 = getOptionButton4();
            if (option4 != null) {
                option4.setText(getPartText(this.choiceIndex4));
            }
            return;
        }
        TextView option1 = getOptionButton1();
        if (option1 != null) {
            option1.setText(getPartText(this.choiceIndex1));
        }
        TextView option2 = getOptionButton2();
        if (option2 != null) {
            option2.setText(getPartText(this.choiceIndex2));
        }
        TextView option3 = getOptionButton3();
        if (option3 != null) {
            option3.setText(getPartText(this.choiceIndex3));
        }
        TextView option4 = getOptionButton4();
        if (option4 != null) {
            option4.setText(getPartText(this.choiceIndex4));
        }
        Objects.requireNonNull(selectedButtons);
        int lastIndex = selectedButtons.size() - 1;
        // Slots are refilled in tap order from the texts their buttons show now; slots with no
        // pick keep their current values.
        for (int j = 0; j <= lastIndex; j++) {
            if (j == 0) {
                this.sentencePart1 = ((Button) selectedButtons.get(j)).getText().toString();
            } else if (j == 1) {
                this.sentencePart2 = ((Button) selectedButtons.get(j)).getText().toString();
            } else if (j == 2) {
                this.sentencePart3 = ((Button) selectedButtons.get(j)).getText().toString();
            } else if (j == 3) {
                this.sentencePart4 = ((Button) selectedButtons.get(j)).getText().toString();
            }
        }
        TextView textView = this.sentenceView;
        String str = String.valueOf(textView != null ? textView.getText() : null);
        TextView textView2 = this.sentenceView;
        int length = String.valueOf(textView2 != null ? textView2.getText() : null).length();
        // Counts each single-character substring equal to "_" in the current sentence view, so the
        // redrawn sentence keeps the same number of blanks; for example, "like " and 11
        // underscores becomes the new part text and 11 underscores.
        int underscoreCount = 0;
        for (int i = 0; i < length; i++) {
            String substring = str.substring(i, i + 1);
            if (Objects.equals(substring, "_")) {
                underscoreCount++;
            }
        }
        showMaskedSentence(this.sentencePart1 + this.sentencePart2 + this.sentencePart3 + this.sentencePart4, underscoreCount);
    }

    @Override
    protected void initTutorial() {
        super.initTutorial();
        AppComponentLocator.Companion companion = AppComponentLocator.Companion;
        // The tutorial appears only when shouldShowTutorial allows this game's key. It gets a
        // stats summary built from the time-played key and the success and failure counters; 3500
        // and 500 are passed as given.
        if (companion.getInstance().shouldShowTutorial(this, "TUTORIAL_ORDENA_FRASE")) {
            showTutorial(0, "", ColorIds.tutorialHighlight, "",
                    companion.getInstance()
                    .getStatsSummary(this, "TIME_PLAYED_ORDENA_FRASE", "CONTADOR_ACIERTOS_ORDENA_FRASE",
                    "CONTADOR_FALLOS_ORDENA_FRASE"), 3500, 500);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The game id, presenter, screen name, theme and layout are all set before super.onCreate
        // runs.
        setGameId(3);
        setPresenter(new GamePresenter(this));
        setScreenName(OrderSentenceGameView.class.getSimpleName());
        applyTheme();
        setContentView(LayoutIds.game_phrases_order);
        super.onCreate(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Objects.requireNonNull(selectedButtons);
        int count = selectedButtons.size();
        // Tap order is saved as button numbers under "arrayOrdenBotones" plus the tap index, with
        // the same numbering as buttonNumber; for example, picking option 2 and then option 4
        // stores 1 and then 3. restoreState reads them back.
        for (int i = 0; i < count; i++) {
            int id = ((Button) selectedButtons.get(i)).getId();
            if (id == ViewIds.orderFraseOpcion1) {
                bundle.putInt("arrayOrdenBotones" + i, 0);
            } else if (id == ViewIds.orderFraseOpcion2) {
                bundle.putInt("arrayOrdenBotones" + i, 1);
            } else if (id == ViewIds.orderFraseOpcion3) {
                bundle.putInt("arrayOrdenBotones" + i, 2);
            } else if (id == ViewIds.orderFraseOpcion4) {
                bundle.putInt("arrayOrdenBotones" + i, 3);
            }
        }
        bundle.putInt("parteVacia", this.filledSlots);
        bundle.putInt("aleatorioBoton1", this.choiceIndex1);
        bundle.putInt("aleatorioBoton2", this.choiceIndex2);
        bundle.putInt("aleatorioBoton3", this.choiceIndex3);
        bundle.putInt("aleatorioBoton4", this.choiceIndex4);
        bundle.putInt("longitudFrase", this.sentenceLength);
        bundle.putString("sentenceParte1", this.sentencePart1);
        bundle.putString("sentenceParte2", this.sentencePart2);
        bundle.putString("sentenceParte3", this.sentencePart3);
        bundle.putString("sentenceParte4", this.sentencePart4);
        // The visible sentence, underscores included, is saved as plain text, or as null when the
        // view or its text is missing.
        String sentenceText = null;
        TextView textView = this.sentenceView;
        if (textView != null) {
            CharSequence text = textView.getText();
            if (text != null) {
                sentenceText = text.toString();
            }
        }
        bundle.putString("sentenceText", sentenceText);
    }
}
