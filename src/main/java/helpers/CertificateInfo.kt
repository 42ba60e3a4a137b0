package helpers

import android.content.Context
import config.GameConfig
import data.AppComponentLocator
import helper.ExamHelper
import session.GameSession

/** The certificates of the exams. */
object CertificateInfo {
    /** The certificate an exam of [level] (1 basic .. 4 super advanced) leads to: its name, e.g. "YCT 3 - 2". */
    @JvmStatic
    fun getForLevel(level: Int): String = AppInfo.Companion.getCourseName(null, GameConfig.getLevel()) + " - " + level

    // Exam screens and certificate

    /** The exam levels of the menu, which the certificate asks for. */
    private val EXAM_LEVELS = 1..3

    /** The rounds and the points of exam parts 1 to 13 (ExamGame1View ... ExamGame13View). */
    private val PART_ROUNDS = intArrayOf(4, 4, 4, 1, 1, 4, 2, 4, 2, 4, 4, 4, 1)
    private val PART_POINTS = intArrayOf(4, 4, 4, 10, 14, 4, 12, 4, 12, 4, 8, 4, 20)

    /** Below this share of the points an exam is failed. */
    private const val PASS_PERCENT = 60

    /** The parts an exam of [level] runs, as the parts route by level (level 4 takes level 2's). */
    fun getParts(level: Int): IntArray = when (level) {
        1 -> intArrayOf(1, 3, 6, 8, 10)
        3 -> IntArray(13) { it + 1 }
        else -> intArrayOf(1, 2, 3, 4, 6, 7, 8, 10, 11)
    }

    fun getQuestionCount(level: Int): Int = getParts(level).sumOf { PART_ROUNDS[it - 1] }

    fun getMaxScore(type: Int): Int = getParts(type).sumOf { PART_POINTS[it - 1] }

    fun getMaxCorrect(type: Int): Int = getMaxScore(type)

    fun getMaxIncorrect(type: Int): Int = getMaxScore(type)

    fun getMaxSkipped(type: Int): Int = getMaxScore(type)

    fun getMaxStreak(type: Int): Int = getMaxScore(type)

    fun getExamName(type: Int): String = getForLevel(type)

    fun getReportLabelRes(type: Int): Int = ExamHelper.getDifficultyRes(type)

    /**
     * The report's figures from the parts' counters: the points won are the right answers, the points lost the wrong
     * ones, the rest of the level's points were not played (time up).
     * Result type: 11 (passed) from 60 % of the points, below that 1 to 10 in steps of 6 %, each with its advice.
     */
    fun saveProgress(session: GameSession) {
        val max = getMaxScore(session.examType)
        session.correctCount = session.score
        session.incorrectCount = session.listeningWrong + session.firstPartFailedPoints +
                session.secondPartFailedPoints + session.writingWrong
        session.skippedCount = maxOf(0, max - session.correctCount - session.incorrectCount)
        val percent = session.score * 100 / max
        session.resultType = if (percent >= PASS_PERCENT) 11 else percent / 6 + 1
    }

    /** The best score of each exam level taken. */
    private fun bestScores(context: Context): List<Pair<Int, Int>> = EXAM_LEVELS.mapNotNull { level ->
        AppComponentLocator.getInstance().getExamHighScore(context, level)?.let { level to it.score }
    }

    fun getTotalExamsCount(): Int = EXAM_LEVELS.count()

    fun getCompletedExamsCount(context: Context): Int = bestScores(context).size

    fun areExamsCompleted(context: Context): Boolean = getCompletedExamsCount(context) == getTotalExamsCount()

    /** The points of all exam levels, and those won: each level's best score. */
    fun getMaxPoints(): Int = EXAM_LEVELS.sumOf { getMaxScore(it) }

    fun getEarnedPoints(context: Context): Int = bestScores(context).sumOf { it.second }

    /** The highest level passed (1 if none is). */
    private fun passedLevel(context: Context): Int =
        bestScores(context).filter { it.second * 100 >= PASS_PERCENT * getMaxScore(it.first) }.maxOfOrNull { it.first } ?: 1

    /** The certificate's grade: the name of the highest level passed, e.g. "Advanced". */
    fun getLevel(context: Context): String = context.getString(ExamHelper.getDifficultyRes(passedLevel(context)))

    /** Who that level is for, e.g. "Expert". */
    fun getLevelDescription(context: Context): String = context.getString(ExamHelper.getAudienceRes(passedLevel(context)))
}
