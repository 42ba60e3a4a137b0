/*
 * Shows the outcome of a finished exam from a GameSession that the launching intent carries under
 * "EXAM_PROGRESS". onCreate inflates the binding and then calls setupResultView. setupResultView
 * uses session.resultType to choose the pet animation, tip image, advice text and a single
 * action-button target, and fills in the count and score lines using per-exam maxima from
 * CertificateInfo. Only on the first creation for an exam result does it store a SessionRecord,
 * award points, play an effect and log analytics. A "firstLoad" flag kept in the saved instance
 * state stops this work from repeating after the activity is recreated.
 */
package com.cyrodor.baselibrary.mvp.view.exam

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import base.BaseActivity2
import com.airbnb.lottie.LottieAnimationView
import com.cyrodor.baselibrary.mvp.view.games.SentencesGameMenuView
import com.cyrodor.baselibrary.mvp.view.games.StoriesGameMenuView
import com.cyrodor.baselibrary.mvp.view.games.WordsGameMenuView
import com.cyrodor.baselibrary.mvp.view.lessons.LessonListView
import com.cyrodor.baselibrary.mvp.view.progress.MistakesView
import com.cyrodor.baselibrary.mvp.view.stories.StoryListView
import data.AppComponentLocator
import databinding.ExamFinishBinding
import helpers.Analytics
import helpers.AnimationHelper
import helpers.AppInfo
import helpers.ButtonBackgroundHelper
import helpers.CertificateInfo
import managers.GameEffectsManager
import managers.GameScoreManager
import helpers.StoreLink
import session.GameSession
import model.SessionRecord
import transitions.ActivityTransition
import com.cyrodor.baselibrary.R
import config.GameConfig

class ExamFinishView : BaseActivity2() {

    private lateinit var binding: ExamFinishBinding
    /**
     * True on a fresh start and false after any recreation that went through onSaveInstanceState,
     * so the guarded work in onCreate runs once per result.
     */
    private var isFirstLoad = true

    /**
     * Requires the intent to hold a GameSession under "EXAM_PROGRESS". The cast to a non-null type
     * throws if that extra is absent.
     */
    private fun saveExamResult() {
        val result: GameSession = intent?.extras?.getSerializable("EXAM_PROGRESS") as GameSession
        // The record copies the session's counters in order and adds the current time in
        // milliseconds and the exam name looked up from the exam type; its first argument is
        // always 0.
        val record = SessionRecord(
            0, result.examType, System.currentTimeMillis(), CertificateInfo.getExamName(result.examType),
            result.correctCount, result.incorrectCount, result.skippedCount,
            result.streakCount, result.score, result.timeSpent, result.bonus, result.penalty
        )

        AppComponentLocator.getInstance().saveExamRecord(this, record)
    }

    /**
     * Unlike saveExamResult, this runs on every onCreate, including recreation, so everything it
     * calls also repeats then.
     */
    private fun setupResultView() {
        val session = intent?.extras?.getSerializable("EXAM_PROGRESS") as GameSession
        // Sits outside the isFirstLoad guard, so CertificateInfo.saveProgress runs again on each
        // recreation.
        CertificateInfo.saveProgress(session)

        // Only the presence of the key matters; its stored value is never read.
        val timeIsUp = intent?.extras?.containsKey("TIME_IS_UP")!!
        if (timeIsUp) {
            findViewById<TextView>(R.id.lblTimeIsUp)?.visibility = View.VISIBLE
        }

        // Declared without a value; every branch of the when below assigns it exactly once, which
        // Kotlin requires before it is used in setOnClickListener.
        val listener: View.OnClickListener
        // Values 1 to 10 each select remedial advice with its own image and target screen. Any
        // other value, including 0 or 11, falls to the else branch and shows the passed layout.
        when (session.resultType) {
            1 -> {
                AnimationHelper.playAnimation(findViewById<LottieAnimationView>(R.id.animationPet), "animations/bingo/PET_ANGRY.json")
                findViewById<ImageView>(R.id.imgExamResult)?.setImageResource(R.drawable.exam_tip_lessons)
                binding.lblExaminationReportText.text = getString(R.string.exam_advice_lessons)
                binding.btnAction.text = getString(R.string.button_study)
                listener = View.OnClickListener {
                    openLessonListFromAngry(it)
                }
            }
            2 -> {
                AnimationHelper.playAnimation(findViewById<LottieAnimationView>(R.id.animationPet), "animations/bingo/PET_ANGRY.json")
                findViewById<ImageView>(R.id.imgExamResult)?.setImageResource(R.drawable.exam_tip_lessons_review)
                binding.lblExaminationReportText.text = getString(R.string.exam_advice_lessons_review)
                binding.btnAction.text = getString(R.string.button_review)
                listener = View.OnClickListener {
                    openLessonListFromSorry(it)
                }
            }
            // Cases 3 and 4 share the advice text and the target screen and differ only in the tip
            // image.
            3 -> {
                AnimationHelper.playAnimation(findViewById<LottieAnimationView>(R.id.animationPet), "animations/bingo/PET_ANGRY.json")
                findViewById<ImageView>(R.id.imgExamResult)?.setImageResource(R.drawable.exam_tip_words)
                binding.lblExaminationReportText.text = getString(R.string.exam_advice_words)
                binding.btnAction.text = getString(R.string.button_practice)
                listener = View.OnClickListener {
                    openWordsGameFromSorry(it)
                }
            }
            4 -> {
                AnimationHelper.playAnimation(findViewById<LottieAnimationView>(R.id.animationPet), "animations/bingo/PET_ANGRY.json")
                findViewById<ImageView>(R.id.imgExamResult)?.setImageResource(R.drawable.exam_tip_words_review)
                binding.lblExaminationReportText.text = getString(R.string.exam_advice_words)
                binding.btnAction.text = getString(R.string.button_practice)
                listener = View.OnClickListener {
                    openWordsGameFromAngry(it)
                }
            }
            5 -> {
                AnimationHelper.playAnimation(findViewById<LottieAnimationView>(R.id.animationPet), "animations/bingo/PET_SORRY.json")
                findViewById<ImageView>(R.id.imgExamResult)?.setImageResource(R.drawable.exam_tip_sentences)
                binding.lblExaminationReportText.text = getString(R.string.exam_advice_sentences)
                binding.btnAction.text = getString(R.string.button_practice)
                listener = View.OnClickListener {
                    openSentencesGameFromSorry(it)
                }
            }
            6 -> {
                AnimationHelper.playAnimation(findViewById<LottieAnimationView>(R.id.animationPet), "animations/bingo/PET_SORRY.json")
                findViewById<ImageView>(R.id.imgExamResult)?.setImageResource(R.drawable.exam_tip_stories)
                binding.lblExaminationReportText.text = getString(R.string.exam_advice_stories)
                binding.btnAction.text = getString(R.string.button_practice)
                listener = View.OnClickListener {
                    openStoriesGameFromMegaphone(it)
                }
            }
            7 -> {
                AnimationHelper.playAnimation(findViewById<LottieAnimationView>(R.id.animationPet), "animations/bingo/PET_MEGAPHONE.json")
                findViewById<ImageView>(R.id.imgExamResult)?.setImageResource(R.drawable.exam_tip_mistakes)
                binding.lblExaminationReportText.text = getString(R.string.exam_advice_mistakes)
                binding.btnAction.text = getString(R.string.button_mistakes)
                listener = View.OnClickListener {
                    openMistakesFromBag(it)
                }
            }
            8 -> {
                AnimationHelper.playAnimation(findViewById<LottieAnimationView>(R.id.animationPet), "animations/bingo/PET_MEGAPHONE.json")
                findViewById<ImageView>(R.id.imgExamResult)?.setImageResource(R.drawable.exam_tip_mistakes_review)
                binding.lblExaminationReportText.text = getString(R.string.exam_advice_mistakes)
                binding.btnAction.text = getString(R.string.button_mistakes)
                listener = View.OnClickListener {
                    openMistakesFromMegaphone(it)
                }
            }
            9 -> {
                AnimationHelper.playAnimation(findViewById<LottieAnimationView>(R.id.animationPet), "animations/bingo/PET_BAG.json")
                findViewById<ImageView>(R.id.imgExamResult)?.setImageResource(R.drawable.exam_tip_story_list)
                binding.lblExaminationReportText.text = getString(R.string.exam_advice_stories)
                binding.btnAction.text = getString(R.string.button_study)
                listener = View.OnClickListener {
                    openStoryListFromBag(it)
                }
            }
            10 -> {
                AnimationHelper.playAnimation(findViewById<LottieAnimationView>(R.id.animationPet), "animations/bingo/PET_BAG.json")
                findViewById<ImageView>(R.id.imgExamResult)?.setImageResource(R.drawable.exam_tip_sentences_review)
                binding.lblExaminationReportText.text = getString(R.string.exam_advice_sentences_review)
                binding.btnAction.text = getString(R.string.button_practice)
                listener = View.OnClickListener {
                    openSentencesGameFromBag(it)
                }
            }
            else -> {
                // Passed branch: exam type 3 offers the store upgrade, and every other type offers
                // to continue to the home screen.
                AnimationHelper.playAnimation(findViewById<LottieAnimationView>(R.id.animationPet), "animations/bingo/PET_EXAM.json")
                findViewById<ImageView>(R.id.imgExamResult)?.setImageResource(R.drawable.exam_tip_passed)
                if (session.examType == 3) {
                    binding.lblExaminationReportText.text = getString(R.string.exam_passed_upgrade)
                    binding.btnAction.text = getString(R.string.button_upgrade)
                    listener = View.OnClickListener {
                        showUpgradeDialog(it)
                    }
                } else {
                    binding.lblExaminationReportText.text = getString(R.string.exam_passed)
                    binding.btnAction.text = getString(R.string.button_continue)
                    listener = View.OnClickListener {
                        exitToMainMenu(it)
                    }
                }
            }
        }
        binding.btnAction.setOnClickListener(listener)

        // Appends the extra advice after a blank line for exam types 1 and 2 with result type 9,
        // 10 or 11. Result 11 reaches the else branch, so its passed text also gets the extra
        // advice. For example, exam type 2 with result 10 shows the sentences-review advice, two
        // newlines, then the extra advice.
        if (session.examType == 1 || session.examType == 2
        ) {
            if (session.resultType == 11 || session.resultType == 10 || session.resultType == 9
            ) {
                binding.lblExaminationReportText.text =
                    binding.lblExaminationReportText.text.toString() + "\n\n" + getString(R.string.exam_advice_extra)
            }
        }

        // Title on the first line, and on the second a label string whose resource id
        // CertificateInfo picks from the exam type.
        findViewById<TextView>(R.id.lblExaminationReport)?.text =
            getString(R.string.exam_report_title) + "\n" + getString(CertificateInfo.getReportLabelRes(session.examType))

        // Three lines of the form "label value/max"; for example, 18 correct with a maximum of 20
        // gives the correct label followed by " 18/20".
        findViewById<TextView>(R.id.lblExamResult2)?.text =
            getString(R.string.exam_label_correct) + " " + session.correctCount + "/" + CertificateInfo.getMaxCorrect(session.examType) + "\n" +
                    getString(R.string.exam_label_incorrect) + " " + session.incorrectCount + "/" + CertificateInfo.getMaxIncorrect(session.examType) + "\n" +
                    getString(R.string.exam_label_skipped) + " " + session.skippedCount + "/" + CertificateInfo.getMaxSkipped(session.examType)
        // Only exam type 4 shows a fourth line, for the streak count against its maximum.
        if (session.examType == 4) {
            findViewById<TextView>(R.id.lblExamResult2)?.apply {
                text =
                    text.toString() + "\n" + getString(R.string.exam_label_streak) + " " + session.streakCount + "/" + CertificateInfo.getMaxStreak(
                        session.examType
                    )
            }
        }


        // Score line in the form "score label: value/max", with the maximum taken from the exam
        // type.
        binding.lblExamResult3.text = getString(R.string.score) +
                ": " + session.score + "/" + CertificateInfo.getMaxScore(session.examType)
    }

    /**
     * Like the other navigation handlers, ignores the clicked view, opens the target through
     * openView and then finishes, so Back does not return to this result.
     */
    private fun openSentencesGameFromBag(it: View) {
        openView(SentencesGameMenuView::class.java)
        finish()
    }

    /**
     * Opens the store page through AppInfo.open with a link built from AppInfo.getStoreId().
     * Unlike the other handlers it does not finish, so the user comes back to this screen.
     */
    private fun showUpgradeDialog(it: View) {
        AppInfo().open(this, StoreLink.from(AppInfo.getStoreId()))
    }

    /**
     * Goes home through ActivityTransition and then closes this screen.
     */
    private fun exitToMainMenu(it: View) {
        ActivityTransition.goHome(this)
        finish()
    }

    private fun openLessonListFromSorry(it: View) {
        openView(LessonListView::class.java)
        finish()
    }

    private fun openWordsGameFromSorry(it: View) {
        openView(WordsGameMenuView::class.java)
        finish()
    }

    private fun openWordsGameFromAngry(it: View) {
        openView(WordsGameMenuView::class.java)
        finish()
    }

    private fun openSentencesGameFromSorry(it: View) {
        openView(SentencesGameMenuView::class.java)
        finish()
    }

    private fun openStoriesGameFromMegaphone(it: View) {
        openView(StoriesGameMenuView::class.java)
        finish()
    }

    private fun openMistakesFromBag(it: View) {
        openView(MistakesView::class.java)
        finish()
    }

    private fun openMistakesFromMegaphone(it: View) {
        openView(MistakesView::class.java)
        finish()
    }

    private fun openStoryListFromBag(it: View) {
        openView(StoryListView::class.java)
        finish()
    }

    /**
     * Behaves the same as exitToMainMenu; setupExitButton wires it to the corner exit button.
     */
    private fun exitFromCornerButton(it: View) {
        ActivityTransition.goHome(this)
        finish()
    }

    private fun openLessonListFromAngry(it: View) {
        openView(LessonListView::class.java)
        finish()
    }

    /**
     * Overrides the base styling hook. It applies the result and button backgrounds, tints the
     * exit icon, colours the title texts with the primary colour and the detail texts with the
     * secondary colour, sets the level label and then calls onStylesApplied last.
     */
    override fun applyStyles() {
        super.applyStyles()
        // Both backgrounds are built by ButtonBackgroundHelper from colour resources resolved
        // through ContextCompat, so they follow the current theme's resource values.
        binding.lblExamResult3.background = ButtonBackgroundHelper.createBackground(this, ContextCompat.getColor(this, R.color.exam_result_background))

        binding.btnAction.background = ButtonBackgroundHelper.createBackground(this, ContextCompat.getColor(this, R.color.exam_button_background))

        // Uses the base class's icon tint so the exit button matches the other screens.
        binding.exitButton.setColorFilter(getIconTint())

        setTextStyle(
            arrayOf<TextView>(
                findViewById<TextView>(R.id.lblExaminationReport),
                binding.lblExaminationReportText
            )
            , GameConfig.StyleSet.getPrimaryColor()
        )

        setTextStyle(
            arrayOf<TextView>(
                findViewById<TextView>(R.id.lblHskHanyu),
                findViewById<TextView>(R.id.lblLevel),
                findViewById<TextView>(R.id.lblExamResult2),
                binding.lblExamResult3,
                binding.btnAction,
                findViewById<TextView>(R.id.lblTimeIsUp)
            )
            , GameConfig.StyleSet.getSecondaryColor()
        )

        // The label resource comes from AppInfo for the level GameConfig reports as current, not
        // from the exam session.
        findViewById<TextView>(R.id.lblLevel)?.text = getString(AppInfo.getLevelLabel(GameConfig.getCurrentLevel()))
        onStylesApplied()
    }

    /**
     * Sets its own listener after super returns, so setOnClickListener replaces any listener the
     * base class attached to the same button.
     */
    override fun setupExitButton() {
        super.setupExitButton()
        binding.exitButton.setOnClickListener {
            exitFromCornerButton(it)
        }
    }

    /**
     * The binding is assigned and set as content before super.onCreate. If the base class calls
     * applyStyles or setupExitButton during its onCreate, the lateinit binding is already set;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ExamFinishBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        // Runs before the first-load check, so the result view is filled in on both fresh and
        // recreated starts.
        setupResultView()
        // The key exists only when onSaveInstanceState ran earlier, which always stores false
        // there.
        if (savedInstanceState != null && savedInstanceState.containsKey("firstLoad")) {
            isFirstLoad = savedInstanceState.getBoolean("firstLoad")
        }
        // Saves the record, awards points, plays the effect and logs analytics once. Running this
        // again after a rotation would save a duplicate record and award the points twice.
        if (isFirstLoad) {
            saveExamResult()
            GameScoreManager.getInstance().collectPoints(this, getExamPoints())
            GameEffectsManager.getInstance().playEffect(this, 3)
            Analytics.trackExamFinished(
                this
            )
        }
    }

    /**
     * Any saved state means the first-load work has already run. The Boolean is stored through
     * putSerializable and read back in onCreate with getBoolean.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("firstLoad", false)
    }
}
