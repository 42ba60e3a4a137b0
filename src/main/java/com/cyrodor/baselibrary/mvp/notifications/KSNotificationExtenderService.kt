/*
 * Receives OneSignal remote notifications and turns each payload into one notification of the
 * app's own, with its own texts, large icon and tap intent, and OneSignal shows nothing of its
 * own. remoteNotificationReceived first turns the payload into a JSONObject, either as plain JSON
 * or through PayloadDecoder, and in v3 mode it may unwrap an inner payload. It then drops payloads
 * that the lesson, version and v3 rules reject, and picks a display branch by type. Along the way
 * it asks selectIntentAction for the tap target and getTitleAndMessage for the two strings.
 * createNotification adds the bitmap from getAppIconBitmap and hands everything to
 * NotificationCreator.show. Those lookups match the payload's type string case-insensitively
 * against the companion constants, so a new type needs a branch in each chain that should handle
 * it.
 */
package com.cyrodor.baselibrary.mvp.notifications

import helpers.AdHelper
import helpers.AppInfo
import managers.CardViewFactory
import helpers.CertificateInfo
import helpers.DeviceSettings
import helpers.PictureCardSize
import helpers.ResourceNameResolver
import helpers.ShareHelper
import helpers.StoreLinks
import helpers.StoryImageResolver
import helpers.ThemeIconProvider

import readthestory.ReadTheStoryView

import model.CharacterItem
import model.Phrase

import session.GameSession

import flashcards.AppSettings

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import appversion.AppVersion

import com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryListView
import com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryWordView
import com.cyrodor.baselibrary.mvp.view.exam.ExamMenuView
import com.cyrodor.baselibrary.mvp.view.exam.ExamStartView
import com.cyrodor.baselibrary.mvp.view.flashcard.FlashcardFullScreenView
import com.cyrodor.baselibrary.mvp.view.flashcard.FlashcardListView
import com.cyrodor.baselibrary.mvp.view.games.FlashcardsGameMenuView
import com.cyrodor.baselibrary.mvp.view.games.SentencesGameMenuView
import com.cyrodor.baselibrary.mvp.view.games.StoriesGameMenuView
import com.cyrodor.baselibrary.mvp.view.games.WordsGameMenuView
import com.cyrodor.baselibrary.mvp.view.games.flashcard.HanziCardGameView
import com.cyrodor.baselibrary.mvp.view.games.flashcard.MultiCardGameView
import com.cyrodor.baselibrary.mvp.view.games.flashcard.PairCardGameView
import com.cyrodor.baselibrary.mvp.view.games.flashcard.PinyinCardGameView
import com.cyrodor.baselibrary.mvp.view.games.sentences.FillTheGapGameView
import com.cyrodor.baselibrary.mvp.view.games.sentences.OrderSentenceGameView
import com.cyrodor.baselibrary.mvp.view.games.sentences.SpeakingGameView
import com.cyrodor.baselibrary.mvp.view.games.sentences.TrueOrFalseGameView
import com.cyrodor.baselibrary.mvp.view.games.stories.ListeningStoriesGameView
import com.cyrodor.baselibrary.mvp.view.games.stories.OrderTheStoryGameView
import com.cyrodor.baselibrary.mvp.view.games.stories.WriteTheStoryGameView
import com.cyrodor.baselibrary.mvp.view.games.words.BoardGameView
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionGameView
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionPinyinGameView
import com.cyrodor.baselibrary.mvp.view.games.words.SimVsTraGameView
import com.cyrodor.baselibrary.mvp.view.games.words.StrokeCountGameView
import com.cyrodor.baselibrary.mvp.view.games.words.StrokeWritingGameView
import com.cyrodor.baselibrary.mvp.view.games.words.ToneGameView
import com.cyrodor.baselibrary.mvp.view.games.words.WritePinyinGameView
import com.cyrodor.baselibrary.mvp.view.gamification.GamificationView
import com.cyrodor.baselibrary.mvp.view.help.HelpView
import com.cyrodor.baselibrary.mvp.view.home.HomeView
import com.cyrodor.baselibrary.mvp.view.lessons.LessonDetailView
import com.cyrodor.baselibrary.mvp.view.lessons.LessonListView
import com.cyrodor.baselibrary.mvp.view.progress.ProgressView
import com.cyrodor.baselibrary.mvp.view.proversion.ProVersionView
import com.cyrodor.baselibrary.mvp.view.settings.SettingsView
import com.cyrodor.baselibrary.mvp.view.stories.StoryDetailView
import com.cyrodor.baselibrary.mvp.view.stories.StoryListView
import com.cyrodor.baselibrary.mvp.view.vocabulary.VocabularyView

import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal

import config.GameConfig

import dictionaryhome.DictionaryHomeView

import encoding.PayloadDecoder

import imaging.BitmapTinter

import notificationutils.NotificationChannelConfig
import notificationutils.NotificationCreator

import res.ColorIds
import res.ColorRes
import res.StringRes

import org.json.JSONObject

import data.AppComponentLocator

@Keep
class KSNotificationExtenderService : OneSignal.OSRemoteNotificationReceivedHandler {
    /**
     * Handles one incoming event from start to end: it checks the context and the user's setting,
     * builds the JSON, applies the v3, lesson and update filters, then shows a notification in the
     * branch that matches the type. Every way out completes the event with null. The filters call
     * complete(null) themselves and return. The normal path and the catch fall through to the call
     * at the end.
     */
    override fun remoteNotificationReceived(context: Context?, notification: OSNotificationReceivedEvent?) {
        try {
            // A null context, a null event or notifications switched off in AppComponentLocator
            // all skip the whole body. The event is still completed with null at the end, so
            // nothing is displayed.
            if (context != null && AppComponentLocator.getInstance().areNotificationsEnabled(context) && notification != null) {
                // Declared var because the v3 step below may replace it with the decoded inner
                // payload; jsonData then keeps whichever object is current at that point.
                var jsonObj: JSONObject
                // The notification inside the event may be null; then no JSON is built and the
                // method only completes the event at the end.
                val data = notification.notification
                if (data != null) {
                    // A payload whose text form is already a JSON object is parsed as it is.
                    // Anything else is taken from data.additionalData and run through PayloadDecoder first.
                    // If the result is still not valid JSON, JSONObject throws and the catch ends
                    // handling with nothing shown.
                    jsonObj = if (data.toString()
                            .startsWith("{") && data.toString().endsWith("}")
                    ) {
                        JSONObject(data.toString())
                    } else {
                        JSONObject(PayloadDecoder.decode(data.additionalData.toString()))
                    }
                    // With v3 enabled, only promo and v2/v3 notifications may come without a v3 payload
                    if (AppComponentLocator.getInstance().usesV3Notifications(context)
                        && !(isPromoNotification(jsonObj) || isNotificationV2V3(jsonObj))
                    ) {
                        // Reached only in v3 mode, and only for types that are neither promo nor
                        // v2/v3. A payload with no v3 key and one whose v3 string is empty are
                        // both dropped. Each drop completes the event before returning, because
                        // the return skips the complete call at the end of the method.
                        if (!jsonObj.has(V3)) {
                            notification.complete(null)
                            return
                        } else {
                            if (jsonObj.getString(V3).isEmpty()) {
                                notification.complete(null)
                                return
                            }
                        }
                    }
                    // Runs for every type, promo and v2/v3 types included, whenever v3 mode is on
                    // and the v3 string is not empty. The decoded text replaces the whole object,
                    // so from here on only keys inside the v3 payload count and the outer keys are
                    // no longer seen. With v3 mode off, a v3 key is ignored and the outer object
                    // is used as it stands.
                    if (AppComponentLocator.getInstance().usesV3Notifications(context) && jsonObj.has(V3)
                        && jsonObj.getString(V3).isNotEmpty()
                    ) {
                        jsonObj = JSONObject(PayloadDecoder.decode(jsonObj.getString(V3)))
                    }
                    // Every step below reads this one object; none of them adds or removes keys.
                    val jsonData = jsonObj
                    // The tap intent is built before the lesson and version filters below. A
                    // helper that throws while building it, such as a getString on a missing
                    // caracter key for a game type, ends handling in the catch. That happens even
                    // for a payload that those filters would have dropped anyway.
                    val actionIntent = selectIntentAction(context, jsonData)
                    // Every tap intent gets the boolean extra notification set to true, whether it
                    // targets a screen of this app, a store page or the intent returned by
                    // ShareHelper.
                    actionIntent.putExtra("notification", true)
                    // Computed for every type, also for message types whose strings come straight
                    // from the payload; for those the result is null and goes unused. It sets the
                    // locale as its first step, before the app name is read in createNotification.
                    // A throw inside it drops the notification through the catch, for example a
                    // dated promo without a discount key or a lesson id with no lesson.
                    val titleAndMessage = getTitleAndMessage(context, jsonData)
                    // A payload with no type key throws JSONException on this getString, so it
                    // never reaches the display branches. For the two lesson types, an id that
                    // getLesson cannot resolve drops the notification here.
                    if ((jsonData.getString(KEY_TYPE) == ACTION_LESSON_OF_THE_WEEK
                                || jsonData.getString(KEY_TYPE) == ACTION_LESSON)
                        && AppComponentLocator.getInstance().getLesson(context, jsonData.getInt("id")) == null
                    ) {
                        notification.complete(null)
                        return
                    }
                    // An update_app notification that carries appVersion is dropped when that
                    // string equals the installed version name, as isAppToDate checks. Example:
                    // installed 2.3.1 and payload 2.3.1 drops it; payload 2.4.0 shows it. Without
                    // an appVersion key the update notification is always shown.
                    if (jsonData.has(KEY_TYPE)
                        && jsonData.has(KEY_APP_VERSION)
                        && jsonData.getString(KEY_TYPE).equals(ACTION_UPDATE_APP, true)
                    ) {
                        // Read as a string, so the payload may send it as text or as a number,
                        // which org.json turns into its text form.
                        val appVersion = jsonData.getString(KEY_APP_VERSION)
                        if (isAppToDate(context, appVersion)) {
                            notification.complete(null)
                            return
                        }
                    }
                    // A "message" payload is shown here; it heads the if/else chain below.
                    if (jsonData.has(KEY_TYPE) && jsonData.has(KEY_TITLE) && jsonData.has(KEY_ALERT) && jsonData.getString(
                            KEY_TYPE
                        ).equals(ACTION_MESSAGE, true)
                    ) {
                        // Element 0 is the title and element 1 the alert. createNotification hands
                        // them on in that order.
                        val titles = arrayOf(
                            jsonData.getString(KEY_TITLE),
                            jsonData.getString(KEY_ALERT)
                        )
                        // Message types vibrate (true) and use ColorIds.ic_notification_next_level
                        // as accentColor. Their two strings are the payload's title and alert
                        // exactly as sent, with no resource lookup and no locale change.
                        createNotification(context, jsonData, titles, actionIntent, true, ColorIds.ic_notification_next_level)
                    }
                    else if (jsonData.has(KEY_TYPE) && jsonData.has(
                            TITLE_EN
                        ) && jsonData.has(MESSAGE_EN) && jsonData.getString(KEY_TYPE)
                            .equals(ACTION_MESSAGE_MULTILANGUAGE, true)
                    ) {
                        // Only title_en and message_en are checked above. The language code from
                        // AppComponentLocator picks the pair: es, fr, it, de and ru read their own
                        // keys, and any other code falls back to English. If the chosen pair is
                        // missing, getString throws and the catch ends handling. So a payload sent
                        // to users of those five languages must carry that language's keys as well
                        // as the English ones.
                        when (AppComponentLocator.getInstance().getLanguageCode(context)) {
                            "es" -> {
                                val titles = arrayOf(
                                    jsonData.getString(TITLE_ES),
                                    jsonData.getString(MESSAGE_ES)
                                )
                                createNotification(context, jsonData, titles, actionIntent, true, ColorIds.ic_notification_next_level)
                            }
                            "fr" -> {
                                val titles = arrayOf(
                                    jsonData.getString(TITLE_FR),
                                    jsonData.getString(MESSAGE_FR)
                                )
                                createNotification(context, jsonData, titles, actionIntent, true, ColorIds.ic_notification_next_level)
                            }
                            "it" -> {
                                val titles = arrayOf(
                                    jsonData.getString(TITLE_IT),
                                    jsonData.getString(MESSAGE_IT)
                                )
                                createNotification(context, jsonData, titles, actionIntent, true, ColorIds.ic_notification_next_level)
                            }
                            "de" -> {
                                val titles = arrayOf(
                                    jsonData.getString(TITLE_DE),
                                    jsonData.getString(MESSAGE_DE)
                                )
                                createNotification(context, jsonData, titles, actionIntent, true, ColorIds.ic_notification_next_level)
                            }
                            "ru" -> {
                                val titles = arrayOf(
                                    jsonData.getString(TITLE_RU),
                                    jsonData.getString(MESSAGE_RU)
                                )
                                createNotification(context, jsonData, titles, actionIntent, true, ColorIds.ic_notification_next_level)
                            }
                            else -> {
                                val titles = arrayOf(
                                    jsonData.getString(TITLE_EN),
                                    jsonData.getString(MESSAGE_EN)
                                )
                                createNotification(context, jsonData, titles, actionIntent, true, ColorIds.ic_notification_next_level)
                            }
                        }
                    } else if (jsonData.has(KEY_TYPE) && jsonData.getString(KEY_TYPE)
                            .equals(ACTION_NEXT_LEVEL, true)
                    ) {
                        // From this branch on, the strings come from getTitleAndMessage, and these
                        // branches pass false so the notification does not vibrate. Each one picks
                        // its own ColorIds entry as accentColor. If getTitleAndMessage had no
                        // branch for the type, the !! throws and the notification is dropped.
                        createNotification(context, jsonData, titleAndMessage!!, actionIntent, false, ColorIds.ic_notification_next_level)
                    } else if (jsonData.has(KEY_TYPE) && jsonData.getString(KEY_TYPE)
                            .equals(ACTION_UPDATE_APP, true)
                    ) {
                        createNotification(context, jsonData, titleAndMessage!!, actionIntent, false, ColorIds.ic_notification_update_app)
                    } else if (jsonData.has(KEY_TYPE) && jsonData.getString(KEY_TYPE)
                            .equals(ACTION_MORE_LEVELS, true)
                    ) {
                        createNotification(context, jsonData, titleAndMessage!!, actionIntent, false, ColorIds.ic_notification_more_levels)
                    } else if (jsonData.has(KEY_TYPE) && jsonData.getString(KEY_TYPE)
                            .equals(ACTION_SOCIAL_TELEGRAM_GROUP, true)
                    ) {
                        createNotification(context, jsonData, titleAndMessage!!, actionIntent, false, ColorIds.ic_notification_special)
                    } else if (jsonData.has(KEY_TYPE) && jsonData.getString(KEY_TYPE)
                            .equals(ACTION_NEW_APP, true)
                    ) {
                        createNotification(context, jsonData, titleAndMessage!!, actionIntent, false, ColorIds.ic_notification_next_level)
                    } else if (jsonData.has(KEY_TYPE) && (jsonData.getString(
                            KEY_TYPE
                        ).equals(ACTION_CODE_VIP_HSK6, true)
                                || jsonData.getString(KEY_TYPE)
                            .equals(ACTION_CODE_VIP_HSK6_LAST_CHANCE, true)
                                || jsonData.getString(KEY_TYPE)
                            .equals(ACTION_CODE_WELCOME_HSK6, true)
                                || jsonData.getString(KEY_TYPE)
                            .equals(ACTION_CODE_WELCOME_HSK6_LAST_CHANCE, true))
                    ) {
                        // The four code types share the special accent. Their tap intent, from
                        // selectIntentAction, goes through launchAppApplyCode, which either opens
                        // the installed app with a coupon code or opens its store page.
                        createNotification(context, jsonData, titleAndMessage!!, actionIntent, false, ColorIds.ic_notification_special)
                    } else if (isPromoNotification(jsonData)) {
                        // A promo with both discount and countdown stores its end time, discount
                        // and type through AppComponentLocator before it is shown. A promo that
                        // lacks either key is still shown but stores nothing. discount is read
                        // with getInt here, so it must be a whole number.
                        if (jsonData.has("discount") && jsonData.has("countdown")) {
                            AppComponentLocator.getInstance()
                                .setPromoEndTime(context, System.currentTimeMillis() + jsonData.getLong("countdown"))
                            AppComponentLocator.getInstance().setPromoDiscount(context, jsonData.getInt("discount"))
                            AppComponentLocator.getInstance().setPromoType(context, jsonData.getString(KEY_TYPE))
                        }
                        // In pro builds, per GameConfig.isPro, the type-specific promo strings are
                        // replaced by the two fixed strings onlytoday and appsDiscountPush. Other
                        // builds use the pair from getTitleAndMessage. getTitleAndMessage has
                        // already run in both cases, so a dated promo type must carry discount
                        // even in a pro build.
                        if (GameConfig.isPro()) {
                            val titles = arrayOf(
                                context.getString(StringRes.onlytoday),
                                context.getString(StringRes.appsDiscountPush)
                            )
                            createNotification(context, jsonData, titles, actionIntent, false, ColorIds.ic_notification_special)
                        } else
                            createNotification(context, jsonData, titleAndMessage!!, actionIntent, false, ColorIds.ic_notification_special)
                    } else {
                        // Every type not matched above lands here: it vibrates, and because
                        // accentColor is left null, createNotification keeps ThemeIconProvider's
                        // default. If getTitleAndMessage has no branch for the type, it returns
                        // null, the !! throws and nothing is shown. So a new type routed to this
                        // branch also needs a text branch there.
                        createNotification(context, jsonData, titleAndMessage!!, actionIntent, true)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while parsing, looking up or posting is only printed. No notification is
            // shown for that payload, and control goes on to complete the event.
            e.printStackTrace()
        }

        // Completing with null tells OneSignal not to display the payload itself, so the only
        // thing the user sees is what createNotification posted. The safe call covers a null
        // event.
        notification?.complete(null)
    }

    /**
     * Posts one notification through NotificationCreator.show. titles needs at least two entries;
     * the first and second are passed on in that order, and a shorter array throws. isVibrat goes
     * through unchanged as the last argument. accentColor, when given, is a ColorIds resource that
     * replaces ThemeIconProvider.defaultIcon(). The large bitmap comes from getAppIconBitmap and
     * is null for types that have no icon branch there.
     */
    private fun createNotification(
        context: Context,
        jsonData: JSONObject, titles: Array<String>,
        actionIntent: Intent,
        isVibrat: Boolean,
        accentColor: Int? = null
    ) {

        // Starts from the theme default and is overwritten only when the caller passes an
        // accentColor; the final branch of remoteNotificationReceived passes none.
        var color = ThemeIconProvider.defaultIcon()

        if (accentColor != null) {
            color = accentColor
        }

        val name = context.getString(StringRes.app_name)
        // Built anew on every call from the same inputs. app_name fills the first three arguments,
        // importance is NotificationManager.IMPORTANCE_DEFAULT, and notification_color is resolved
        // through ContextCompat.getColor. Nothing in it depends on the payload, so every
        // notification type gets the same channel settings.
        val channelId = NotificationChannelConfig(
            context.getString(StringRes.app_name),
            name,
            context.getString(StringRes.app_name),
            NotificationManager.IMPORTANCE_DEFAULT,
            0,
            true,
            ContextCompat.getColor(
                context,
                ColorRes.notification_color
            ),
            true,
            longArrayOf(0, 1000, 0, 1000)
        )
        // The first and second strings of titles go in after the two resolved colors. The id comes
        // from AppComponentLocator.getNotificationId on every call. The intent is passed together
        // with the flags CLEAR_TOP, SINGLE_TOP and NEW_TASK, although most launch helpers have
        // already set NEW_TASK on it.
        NotificationCreator.show(
            context,
            name,
            channelId,
            0,
            ThemeIconProvider.smallIcon(),
            color,
            getAppIconBitmap(context, jsonData),
            ThemeIconProvider.accentIcon(),
            ContextCompat.getColor(
                context,
                ColorRes.notification_color
            ),
            titles[0],
            titles[1],
            0,
            AppComponentLocator.getInstance().getNotificationId(context),
            actionIntent,
            null,
            arrayOf(
                Intent.FLAG_ACTIVITY_CLEAR_TOP,
                Intent.FLAG_ACTIVITY_SINGLE_TOP,
                Intent.FLAG_ACTIVITY_NEW_TASK
            ),
            isVibrat
        )
    }

    @SuppressLint("StringFormatMatches")
    private fun getTitleAndMessage(context: Context, jsonData: JSONObject): Array<String>? {
        // The locale is set from the stored language id before any getString below, so every
        // resource string this method returns is read after that call.
        val languageId = AppComponentLocator.getInstance().getLanguageId(context)
        AppComponentLocator.getInstance().setLocale(context, languageId)
        if (jsonData.has(KEY_TYPE)) {
            val type = jsonData.getString(KEY_TYPE)
            // Both lesson types need an id that getLesson resolves to a lesson with a title, or
            // the !! throws. The second string is that lesson's title as stored.
            if (type.equals(ACTION_LESSON, true)) {
                return arrayOf(
                    context.getString(StringRes.newLessonNotification),
                    AppComponentLocator.getInstance().getLesson(context, jsonData.getInt("id"))?.title!!
                )
            } else if (type.equals(
                    ACTION_LESSON_OF_THE_WEEK,
                    true
                )
            ) {
                // The lesson of the week differs from a plain lesson only in its first string.
                return arrayOf(
                    context.getString(StringRes.lessonOfTheWeek),
                    AppComponentLocator.getInstance().getLesson(context, jsonData.getInt("id"))?.title!!
                )
            } else if (type.equals(ACTION_LESSONS_LIST, true)) {
                // This branch and the others that read nothing from the payload return two fixed
                // resource strings; their only input is the type.
                return arrayOf(
                    context.getString(StringRes.lessons),
                    context.getString(StringRes.notificationLessonList)
                )
            } else if (type.equals(ACTION_GAMES, true)) {
                // The games list and the sentence games list below share the same second string
                // and differ only in the first one.
                return arrayOf(
                    context.getString(StringRes.juegos),
                    context.getString(StringRes.notificationGamesList)
                )
            } else if (type.equals(
                    ACTION_GAME_MULTI_CHOICE,
                    true
                )
            ) {
                // The raw caracter value from the payload goes into the format string as it
                // stands, with no lookup.
                return arrayOf(
                    context.getString(StringRes.multiopcion),
                    context.getString(StringRes.notificationMultiChoice, jsonData.getString("caracter"))
                )
            } else if (type.equals(
                    ACTION_GAME_MULTI_CHOICE_PINYIN,
                    true
                )
            ) {
                // The character is looked up only for its pinyin. replace drops every '5' in it,
                // so ma5 becomes ma. If the lookup finds nothing, null is passed to the format.
                val character = getCaracter(context, jsonData.getString("caracter"))
                return arrayOf(
                    context.getString(StringRes.multiopcionpinyin),
                    context.getString(
                        StringRes.notificationMultiChoicePinyin,
                        character?.pinyin?.replace("5", "")
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_FILL_THE_GAP,
                    true
                )
            ) {
                // caracter is used here as the key of a sentence, not of a character. gapPosition
                // picks which of the four parts is replaced by __. Example: parts A, B, C, D with
                // gapPosition 3 give AB__D. A missing sentence, a null gapPosition or any value
                // outside 1 to 4 leaves the text empty.
                val sentence = getSentence(context, jsonData.getString("caracter"))
                // Null when the sentence was not found; the equals calls below compare this boxed
                // Int with the literals 1 to 4.
                val se = sentence?.gapPosition
                val s = StringBuilder()
                val text = if (se != null) {
                    if (se.equals(1)) {
                        s.append(sentence?.part2)
                        s.append(sentence?.part3)
                        s.append(sentence?.part4)
                        // Part 1 is the gap here, so the other three parts are appended first and
                        // __ is then inserted at index 0. Example: A, B, C, D become __BCD.
                        s.insert(0, "__")
                        s.toString()
                    } else if (se.equals(2)) {
                        // The pattern for positions 2 to 4: append the parts in order and put __
                        // in place of the part at gapPosition.
                        s.append(sentence?.part1)
                        s.append("__")
                        s.append(sentence?.part3)
                        s.append(sentence?.part4)
                        s.toString()
                    } else if (se.equals(3)) {
                        s.append(sentence?.part1)
                        s.append(sentence?.part2)
                        s.append("__")
                        s.append(sentence?.part4)
                        s.toString()
                    } else if (se.equals(4)) {
                        s.append(sentence?.part1)
                        s.append(sentence?.part2)
                        s.append(sentence?.part3)
                        s.append("__")
                        s.toString()
                    } else {
                        ""
                    }
                } else {
                    ""
                }

                // The gapped text, or an empty string, fills the single argument of
                // notificationFillTheGap.
                return arrayOf(
                    context.getString(StringRes.rellenahueco),
                    context.getString(StringRes.notificationFillTheGap, text)
                )

            } else if (type.equals(
                    ACTION_GAME_ORDER_SENTENCE,
                    true
                )
            ) {
                val sentence = getSentence(context, jsonData.getString("caracter"))
                // Shows part 3 followed by part 1 and a trailing ellipsis, not the whole sentence.
                // Example: parts A, B, C, D give CA....
                val sentenceInOrder =
                    sentence?.part3.toString() + sentence?.part1.toString() + "..."
                return arrayOf(
                    context.getString(StringRes.ordenafrase),
                    context.getString(StringRes.notificationOrderSentence, sentenceInOrder)
                )
            } else if (type.equals(
                    ACTION_GAME_SPEAKING, true
                )
            ) {
                val sentence = getSentence(context, jsonData.getString("caracter"))
                // The four parts are joined with no separator to form the whole sentence.
                val sentenceInOrder = sentence?.part1.toString() +
                        sentence?.part2.toString() +
                        sentence?.part3.toString() +
                        sentence?.part4.toString()

                return arrayOf(
                    context.getString(StringRes.pronunciation),
                    context.getString(StringRes.pronunciation_notification, sentenceInOrder)
                )
            } else if (type.equals(ACTION_GAME_TONES, true)) {
                // Tones, write pinyin, stroke counter, simplified vs traditional and multi card
                // all pass the raw caracter to their format string, like multi choice above.
                return arrayOf(
                    context.getString(StringRes.tono),
                    context.getString(StringRes.notificationTones, jsonData.getString("caracter"))
                )
            } else if (type.equals(
                    ACTION_GAME_WRITE_PINYIN,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.escribepinyin),
                    context.getString(StringRes.notificationWritePinyin, jsonData.getString("caracter"))
                )
            } else if (type.equals(
                    ACTION_GAME_STROKES,
                    true
                )
            ) {
                // The character is looked up only for its pinyin. The stroke counts come from
                // AdHelper.getStrokeData, called once for each single character of the raw
                // caracter string.
                val character = getCaracter(context, jsonData.getString("caracter"))
                val caracter = jsonData.getString("caracter")
                var s = ""
                // Builds the stroke counts joined by slashes, one count per character of caracter.
                // Example: a two-character word whose characters have 3 and 5 strokes gives 3/5; a
                // single character gives only its count.
                caracter.forEachIndexed { i, c ->
                    val wordList = AdHelper.getStrokeData(context, c.toString())
                    val t = if (i == 0) {
                        wordList?.strokes?.size.toString()
                    } else {
                        "/" + wordList?.strokes?.size.toString()
                    }
                    s += t
                }

                return arrayOf(
                    context.getString(StringRes.strokeWriting),
                    context.getString(
                        StringRes.notificationStrokes,
                        caracter,
                        character?.pinyin?.replace("5", ""),
                        s
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_STROKES_VS,
                    true
                )
            ) {
                // Same slash-joined count as in the strokes branch, done twice: once over the
                // simplified form of the looked-up character into s, and once over its traditional
                // form into t. Example: simplified counts 4 and 6 give 4/6.
                val character = getCaracter(context, jsonData.getString("caracter"))
                var s = ""
                character?.simplified.toString().forEachIndexed { i, c ->
                    val wordList = AdHelper.getStrokeData(context, c.toString())
                    val t = if (i == 0) {
                        wordList?.strokes?.size.toString()
                    } else {
                        "/" + wordList?.strokes?.size.toString()
                    }
                    s += t
                }

                // The second pass walks the traditional form, so the simplified and traditional
                // counts can differ in length and values.
                var t = ""
                character?.traditional.toString().forEachIndexed { i, c ->
                    val wordList = AdHelper.getStrokeData(context, c.toString())
                    val d = if (i == 0) {
                        wordList?.strokes?.size.toString()
                    } else {
                        "/" + wordList?.strokes?.size.toString()
                    }
                    t += d
                }

                // Format arguments in order: the raw caracter, the traditional form, the pinyin
                // without '5', the simplified counts, then the traditional counts.
                return arrayOf(
                    context.getString(StringRes.strokeWriting),
                    context.getString(
                        StringRes.notificationStrokesVs,
                        jsonData.getString("caracter"),
                        character?.traditional,
                        character?.pinyin?.replace("5", ""),
                        s,
                        t
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_BOARD_GAME, true
                )
            ) {
                // Board game, pair card, pinyin card and hanzi card read nothing from the payload
                // for their strings, although their tap intents and icons may.
                return arrayOf(
                    context.getString(StringRes.tablero),
                    context.getString(StringRes.notificationBoardGame)
                )
            } else if (type.equals(
                    ACTION_GAME_CONTADOR_TRAZOS, true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.contadorTrazos),
                    context.getString(StringRes.notificationStrokeCounter, jsonData.getString("caracter"))
                )
            } else if (type.equals(
                    ACTION_GAME_SIMPLIFICADO_VS_TRADICIONAL, true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.simplificadoVsTradicional),
                    context.getString(StringRes.notificationSimplifiedVsTraditional, jsonData.getString("caracter"))
                )
            } else if (type.equals(
                    ACTION_GAME_MULTI_CARD, true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.multicard_game),
                    context.getString(StringRes.notificationMultiCard, jsonData.getString("caracter"))
                )
            } else if (type.equals(
                    ACTION_GAME_PAIR_CARD, true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.pair_card_game),
                    context.getString(StringRes.notificationPairCard)
                )
            } else if (type.equals(
                    ACTION_GAME_PINYIN_CARD, true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.pinyin_card_game),
                    context.getString(StringRes.notificationPinyinCard)
                )
            } else if (type.equals(
                    ACTION_GAME_HANZI_CARD, true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.hanzi_card_game),
                    context.getString(StringRes.notificationHanziCard)
                )
            } else if (type.equals(ACTION_SETTINGS, true)) {
                // Settings and more levels return fixed pairs; more_levels reaches this method
                // from the more-levels display branch in remoteNotificationReceived.
                return arrayOf(
                    context.getString(StringRes.notificationSettingsTitle),
                    context.getString(StringRes.notificationSettingsMessage)
                )
            } else if (type.equals(ACTION_MORE_LEVELS, true)) {
                // Read only when the more_levels branch of remoteNotificationReceived is taken,
                // since that branch uses titleAndMessage.
                return arrayOf(
                    context.getString(StringRes.notificationMoreLevelsTitle),
                    context.getString(StringRes.notificationMoreLevelsMessage)
                )
            } else if (type.equals(ACTION_DICTIONARY, true)) {
                // The !! throws when no character is found, so a word-of-the-day payload needs a
                // caracter that the lookup knows. The second string has the form simplified
                // (pinyin) translation. Example: simplified X, pinyin ab5 and translation t give X
                // (ab) t.
                val character = getCaracter(
                    context,
                    jsonData.getString("caracter")
                )!!
                // The second string is built by plain concatenation, so the translation is used in
                // whatever language the stored item holds it, not through a resource.
                return arrayOf(
                    context.getString(StringRes.notificationeWordOfTheDayTitle),
                    character?.simplified.toString() + " (" + character?.pinyin
                        ?.replace("5", "") + ") " +
                            character?.translation
                )
            } else if (type.equals(ACTION_DICTIONARY_RARE, true)) {
                // The rare word of the day and the two weekly word types below follow the same
                // lookup and format and differ only in their first string.
                val character = getCaracter(
                    context,
                    jsonData.getString("caracter")
                )!!
                return arrayOf(
                    context.getString(StringRes.notificationRareWordOfTheDayTitle),
                    character?.simplified.toString() + " (" + character?.pinyin
                        ?.replace("5", "") + ") " +
                            character?.translation
                )
            } else if (type.equals(
                    ACTION_EXPRESSIONS,
                    true
                )
            ) {
                val sentence = getSentence(
                    context,
                    jsonData.getString("caracter")
                )
                // The second string is the four parts joined, then the pinyin without '5' in
                // parentheses, then the translation. Unlike the word branches, a missing sentence
                // does not throw here; the safe calls turn into text.
                return arrayOf(
                    context.getString(StringRes.notificationSentenceOfTheDayTitle),
                    sentence?.part1.toString() + sentence?.part2.toString() +
                            sentence?.part3.toString() + sentence?.part4.toString() +
                            " (" + sentence?.pinyin?.replace(
                        "5",
                        ""
                    ) + ") " + sentence?.translation
                )
            } else if (type.equals(
                    ACTION_EXPRESSIONS_COMMON,
                    true
                )
            ) {
                val sentence = getSentence(
                    context,
                    jsonData.getString("caracter")
                )
                return arrayOf(
                    context.getString(StringRes.notificationExpressionOfTheDayTitle),
                    sentence?.part1.toString() + sentence?.part2.toString() +
                            sentence?.part3.toString() + sentence?.part4.toString() +
                            " (" + sentence?.pinyin?.replace(
                        "5",
                        ""
                    ) + ") " + sentence?.translation
                )
            } else if (type.equals(ACTION_DICTIONARY_WEEK, true)) {
                // Weekly words use the same !! lookup as the daily ones, so the same rule holds:
                // an unknown caracter drops the notification.
                val character = getCaracter(
                    context,
                    jsonData.getString("caracter")
                )!!
                return arrayOf(
                    context.getString(StringRes.notificationeWordOfTheWeekTitle),
                    character?.simplified.toString() + " (" + character?.pinyin
                        ?.replace("5", "") + ") " +
                            character?.translation
                )
            } else if (type.equals(ACTION_DICTIONARY_RARE_WEEK, true)) {
                val character = getCaracter(
                    context,
                    jsonData.getString("caracter")
                )!!
                return arrayOf(
                    context.getString(StringRes.notificationRareWordOfTheWeekTitle),
                    character?.simplified.toString() + " (" + character?.pinyin
                        ?.replace("5", "") + ") " +
                            character?.translation
                )
            } else if (type.equals(
                    ACTION_EXPRESSIONS_WEEK,
                    true
                )
            ) {
                val sentence = getSentence(
                    context,
                    jsonData.getString("caracter")
                )
                return arrayOf(
                    context.getString(StringRes.notificationSentenceOfTheWeekTitle),
                    sentence?.part1.toString() + sentence?.part2.toString() +
                            sentence?.part3.toString() + sentence?.part4.toString() +
                            " (" + sentence?.pinyin?.replace(
                        "5",
                        ""
                    ) + ") " + sentence?.translation
                )
            } else if (type.equals(
                    ACTION_EXPRESSIONS_COMMON_WEEK,
                    true
                )
            ) {
                val sentence = getSentence(
                    context,
                    jsonData.getString("caracter")
                )
                return arrayOf(
                    context.getString(StringRes.notificationExpressionOfTheWeekTitle),
                    sentence?.part1.toString() + sentence?.part2.toString() +
                            sentence?.part3.toString() + sentence?.part4.toString() +
                            " (" + sentence?.pinyin?.replace(
                        "5",
                        ""
                    ) + ") " + sentence?.translation
                )
            } else if (type.equals(
                    ACTION_NEW_APP,
                    true
                )
            ) {
                // Both strings append the payload's title: the first after a space, the second
                // after a colon and a space.
                return arrayOf(
                    context.getString(StringRes.notificationNewAppTitle) + " " + jsonData.getString(
                        KEY_TITLE
                    ),
                    context.getString(StringRes.notificationNewAppMessage) + ": " + jsonData.getString("title")
                )
            } else if (type.equals(
                    ACTION_PROGRESS,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationProgressTitle),
                    context.getString(StringRes.notificationProgressMessage)
                )
            } else if (type.equals(
                    ACTION_ACHIEVEMENTS,
                    true
                )
            ) {
                // The first string is formatted with the app name as its only argument.
                return arrayOf(
                    context.getString(
                        StringRes.notificationAchievementsTitle,
                        context.getString(StringRes.app_name)
                    ), context.getString(StringRes.notificationAchievementsMessage)
                )
            } else if (type.equals(
                    ACTION_PROMO_NEW_YEAR,
                    true
                )
            ) {
                // Each dated promo branch builds the same shape: the promo title, a space, then
                // promoDiscount formatted with the discount plus a percent sign. Example: discount
                // 30 gives 30%. Only the second string differs from branch to branch. getString
                // also accepts a numeric discount, turned into text, and a missing discount
                // throws.
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoNewYearDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_LABA_FESTIVAL,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoLabaFestival)
                )
            } else if (type.equals(
                    ACTION_PROMO_BLUE_MONDAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoBlueMonday)
                )
            } else if (type.equals(
                    ACTION_PROMO_CHINESE_LANGUAGE_DAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoChineseLanguageDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_CHINESE_NEW_YEARS_EVE,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoChineseNewYearEve)
                )
            } else if (type.equals(
                    ACTION_PROMO_CHINESE_NEW_YEAR,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoChineseNewYear)
                )
            } else if (type.equals(
                    ACTION_PROMO_LANTERN_FESTIVAL,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoLanternFestival)
                )
            } else if (type.equals(
                    ACTION_PROMO_INTERNATIONAL_WOMENS_DAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoInternationWomenDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_LONGTATIOU_FESTIVAL,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoLongtaitouFestival)
                )
            } else if (type.equals(
                    ACTION_PROMO_SPRING_CENTER,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoSpringEquinox)
                )
            } else if (type.equals(
                    ACTION_PROMO_APRIL_FOOLS_DAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoAprilFoolsDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_QINGMING_FESTIVAL,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoQingmingFestival)
                )
            } else if (type.equals(
                    ACTION_PROMO_APP_ANNIVERSARY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoAppAnniversary)
                )
            } else if (type.equals(
                    ACTION_PROMO_INTERNATIONAL_WORKERS_DAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoInternationalLabourDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_MOTHERS_DAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount, jsonData.getString("discount") + "%"
                    ), context.getString(StringRes.promoMotherDay)
                )
            } else if (type.equals(ACTION_PROMO_520_DAY, true)) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount, jsonData.getString("discount") + "%"
                    ), context.getString(StringRes.promoDay520)
                )
            } else if (type.equals(
                    ACTION_PROMO_CHILDRENS_DAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoChildrenDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_DRAGON_BOAT_FESTIVAL,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoDragonBoatFestival)
                )
            } else if (type.equals(
                    ACTION_PROMO_FATHERS_DAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoFatherDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_SUMMER,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoSummerIsHere)
                )
            } else if (type.equals(
                    ACTION_PROMO_INTERNATION_DAY_OF_FRIENDSHIP,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoInternationalFriendshipDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_QIXI_FESTIVAL,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoChineseValentineDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_GHOST_FESTIVAL,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoGhostFestival)
                )
            } else if (type.equals(
                    ACTION_PROMO_SCHOOL_IS_BACK,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoSchoolIsBackNew)
                )
            } else if (type.equals(
                    ACTION_PROMO_MID_AUTUMN_FESTIVAL,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoMidAutumnFestival)
                )
            } else if (type.equals(ACTION_PROMO_DOUBLE_NINTH_FESTIVAL, true)) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount, jsonData.getString("discount") + "%"
                    ), context.getString(StringRes.promoDoubleNinthFestival)
                )
            } else if (type.equals(
                    ACTION_PROMO_HALLOWEEN,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoHalloweenMew)
                )
            } else if (type.equals(
                    ACTION_PROMO_SINGLES_DAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoSinglesDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_THANKSGIVING_DAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoThanksgivingDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_BLACK_FRIDAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoBlackFriday)
                )
            } else if (type.equals(
                    ACTION_PROMO_CYBER_MONDAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoCyberMonday)
                )
            } else if (type.equals(
                    ACTION_PROMO_CHRISTMAS,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoMerryChristmas)
                )
            } else if (type.equals(
                    ACTION_PROMO_YELLOW_DAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoYellowDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_SUMMER_BREAK,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoSummerBreak)
                )
            } else if (type.equals(
                    ACTION_PROMO_SUMMER_TIME,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoSummerTime)
                )
            } else if (type.equals(
                    ACTION_PROMO_CHINA_NATIONAL_DAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoChinaNationalDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_INTERNATIONAL_GIANT_PANDA_DAY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle) + " " + context.getString(
                        StringRes.promoDiscount,
                        jsonData.getString("discount") + "%"
                    ),
                    context.getString(StringRes.promoInternationalGiantPandaDay)
                )
            } else if (type.equals(
                    ACTION_PROMO_SPECIAL_OFFER,
                    true
                )
            ) {
                // The plain promo type is the only promo branch that needs no discount key; its
                // two strings are fixed.
                return arrayOf(
                    context.getString(StringRes.notificationPromoTitle),
                    context.getString(StringRes.notificationSpecialPromoTitleDefault)
                )
            } else if (type.equals(
                    ACTION_UPDATE_APP,
                    true
                )
            ) {
                // Reached only for update_app payloads that passed the version filter in
                // remoteNotificationReceived.
                return arrayOf(
                    context.getString(StringRes.notificationUpdateAppTitle),
                    context.getString(StringRes.notificationUpdateAppMessage)
                )
            } else if (type.equals(
                    ACTION_PICTURECARDS,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.picture_cards),
                    context.getString(StringRes.picturecards_wall)
                )
            } else if (type.equals(
                    ACTION_PICTURECARD,
                    true
                )
            ) {
                // The card of the day uses the same lookup and simplified (pinyin) translation
                // form as the word branches; the !! throws when the caracter is not found.
                val character = getCaracter(
                    context,
                    jsonData.getString("caracter")
                )!!
                return arrayOf(
                    context.getString(StringRes.pictureCardOfTheDay),
                    character?.simplified.toString() + " (" + character?.pinyin
                        ?.replace("5", "") + ") " +
                            character?.translation
                )
            } else if (type.equals(ACTION_HELP, true)) {
                return arrayOf(
                    context.getString(StringRes.ayuda),
                    context.getString(StringRes.notification_help)
                )
            } else if (type.equals(ACTION_PICTURECARD_GAMES, true)) {
                return arrayOf(
                    context.getString(StringRes.picture_cards_games),
                    context.getString(StringRes.notification_picturecard_games)
                )
            } else if (type.equals(
                    ACTION_GAME_SENTENCES,
                    true
                )
            ) {
                // The sentence games list reuses notificationGamesList as its second string.
                return arrayOf(
                    context.getString(StringRes.sentenceGames),
                    context.getString(StringRes.notificationGamesList)
                )
            } else if (type.equals(
                    ACTION_DICTIONARY_LIST,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.dictionary_list),
                    context.getString(StringRes.notification_dictionary_list)
                )
            } else if (type.equals(
                    ACTION_VOCABULARY_LIST,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.vocabulary_list),
                    context.getString(StringRes.notification_vocabulary_list)
                )
            } else if (type.equals(
                    ACTION_VOCABULARY_WORD_LIST,
                    true
                )
            ) {
                val character = getCaracter(
                    context,
                    jsonData.getString("caracter")
                )!!
                // The second string is the simplified form, a space, then a fixed vocabulary
                // string; the !! throws for an unknown caracter.
                return arrayOf(
                    context.getString(StringRes.vocabulary_list),
                    character?.simplified.toString() + " " + context.getString(StringRes.notificationVocabularyWordList)
                )
            } else if (type.equals(
                    ACTION_NEXT_LEVEL,
                    true
                )
            ) {
                // The name of AppInfo.getNextLevel() is put after the title and after the colon of
                // the message, so both strings name the same level.
                val levelTitle = AppInfo.getLevelName(context, AppInfo.getNextLevel())
                return arrayOf(
                    context.getString(StringRes.notificationNextLevelTitle) + " " + levelTitle, context.getString(
                        StringRes.notificationNextLevelMessage
                    ) + ": " + levelTitle
                )
            } else if (type.equals(
                    ACTION_GAME_TRUE_OR_FALSE,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.doesItMatch),
                    context.getString(StringRes.trueOrFalseNotification)
                )
            } else if (type.equals(
                    ACTION_GAME_LISTENING_STORIES,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.listeningStories),
                    context.getString(StringRes.listeningStoriesNotification)
                )
            } else if (type.equals(
                    ACTION_GAME_ORDER_THE_STORY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.orderTheStory),
                    context.getString(StringRes.orderTheStoryNotification)
                )
            } else if (type.equals(
                    ACTION_GAME_WRITE_THE_STORY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.writeTheStory),
                    context.getString(StringRes.writeTheStoryNotification)
                )
            } else if (type.equals(
                    ACTION_GAME_READ_THE_STORY,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.readTheStory),
                    context.getString(StringRes.readTheStoryNotification)
                )
            } else if (type.equals(
                    ACTION_STORY_DETAIL,
                    true
                )
            ) {
                // The second string is the story title that StoryImageResolver gives for the
                // payload's id, read as a string.
                return arrayOf(
                    context.getString(StringRes.storyOfTheWeekNotification),
                    StoryImageResolver.getInstance().getStoryTitle(
                        context.resources,
                        context.packageName,
                        jsonData.getString(
                            "id"
                        )
                    )
                )
            } else if (type.equals(
                    ACTION_STORY_LIST,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.stories),
                    context.getString(StringRes.storyListNotification)
                )
            } else if (type.equals(
                    ACTION_STORY_GAMES,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.storyGames),
                    context.getString(StringRes.storyGameListNotification)
                )
            } else if (type.equals(
                    ACTION_EXAM_LIST,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationExamListTitle),
                    context.getString(StringRes.notificationExamListMessage)
                )
            } else if (type.equals(
                    ACTION_EXAM_BASIC,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationExamEasyTitle),
                    context.getString(StringRes.notificationExamEasyMessage)
                )
            } else if (type.equals(
                    ACTION_EXAM_INTERMEDIATE,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationExamMediumTitle),
                    context.getString(StringRes.notificationExamMediumMessage)
                )
            } else if (type.equals(
                    ACTION_EXAM_ADVANCED,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationExamHardTitle),
                    context.getString(StringRes.notificationExamHardMessage)
                )
            } else if (type.equals(
                    ACTION_EXAM_SUPER_ADVANCED,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationExamSuperHardTitle),
                    context.getString(StringRes.notificationExamSuperHardMessage)
                )
            } else if (type.equals(
                    ACTION_CODE_VIP_HSK6,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.codeVipHsk6Title),
                    context.getString(StringRes.codeVipHsk6Messages)
                )
            } else if (type.equals(
                    ACTION_CODE_VIP_HSK6_LAST_CHANCE,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.codeVipHsk6LastChanceTitle),
                    context.getString(StringRes.codeVipHsk6LastChanceMessages)
                )
            } else if (type.equals(
                    ACTION_CODE_WELCOME_HSK6,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.codeWelcomeHsk6Title),
                    context.getString(StringRes.codeWelcomeHsk6Messages)
                )
            } else if (type.equals(
                    ACTION_CODE_WELCOME_HSK6_LAST_CHANCE,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.codeWelcomeHsk6LastChanceTitle),
                    context.getString(StringRes.codeWelcomeHsk6LastChanceMessages)
                )
            } else if (type.equals(
                    ACTION_SOCIAL_TELEGRAM_GROUP,
                    true
                )
            ) {
                return arrayOf(
                    context.getString(StringRes.notificationTelegramGroupTitle),
                    context.getString(StringRes.notificationTelegramGroupMessage)
                )
            }
        }

        // Reached when type is missing or matches no branch above. Any display branch of
        // remoteNotificationReceived that uses the result then throws on its !!.
        return null
    }

    /**
     * When AppInfo.isDictionaryApp is true, the main dictionary is searched first and the extended
     * one only when that gives null. Other apps use the single getCaracter lookup. The result is
     * null when nothing is found, and the false flag is passed unchanged to each lookup.
     */
    private fun getCaracter(context: Context, caracter: String): CharacterItem? {
        return if (AppInfo.isDictionaryApp()) {
            val character = AppComponentLocator.getInstance().getDictionaryCaracter(context, caracter, false)
            character ?: AppComponentLocator.getInstance().getExtendedDictionaryCaracter(context, caracter, false)
        } else {
            AppComponentLocator.getInstance().getCaracter(context, caracter, false)
        }
    }

    /**
     * May return null. Callers treat that differently: getTitleAndMessage builds text from it
     * anyway, while launchExpressionsActivity throws.
     */
    private fun getSentence(context: Context, sentence: String): Phrase? {
        return AppComponentLocator.getInstance().getSentence(context, sentence)
    }

    /**
     * Returns the large bitmap for the payload's type, or null when type is missing or has no
     * branch here, as for message, update_app, new_app and all promo and code types. Most branches
     * decode a fixed ColorIds image and tint it with notification_color through BitmapTinter.
     * help, next_level and more_levels are decoded without tint. Lessons, picture cards and
     * stories use images tied to the payload's id or caracter.
     */
    private fun getAppIconBitmap(context: Context, jsonData: JSONObject): Bitmap? {
        var bitmap: Bitmap? = null
        if (jsonData.has(KEY_TYPE)) {
            val type = jsonData.getString(KEY_TYPE)
            // Lesson images are found by name: course_ plus id in course mode, lesson_ plus id
            // otherwise. Example: id 12 gives lesson_12, or course_12 when
            // DeviceSettings.isCourseMode() is true. A lesson payload without id matches no later
            // branch either, so it gets no bitmap.
            if (type.equals(ACTION_LESSON, true) && jsonData.has("id")) {
                val image = if (DeviceSettings.isCourseMode()) {
                    "course_" + jsonData.getString("id")
                } else {
                    "lesson_" + jsonData.getString(
                        "id"
                    )
                }
                // ResourceNameResolver.getDrawableId turns the built name into an id;
                // BitmapFactory.decodeResource returns null when the image cannot be decoded.
                bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    ResourceNameResolver.getDrawableId(context.resources, context.packageName, image)
                )
            } else if (type.equals(
                    ACTION_LESSON_OF_THE_WEEK,
                    true
                ) && jsonData.has("id")
            ) {
                val image = if (DeviceSettings.isCourseMode()) {
                    "course_" + jsonData.getString("id")
                } else {
                    "lesson_" + jsonData.getString(
                        "id"
                    )
                }
                bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    ResourceNameResolver.getDrawableId(context.resources, context.packageName, image)
                )
            } else if (type.equals(
                    ACTION_LESSONS_LIST,
                    true
                )
            ) {
                // Lists, menus and games share this pattern: decode a fixed image, then tint it
                // with the notification_color resolved through ContextCompat.
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_lessons
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(ACTION_GAMES, true)) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_games
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_MULTI_CHOICE,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_multi_choice
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_MULTI_CHOICE_PINYIN,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_multi_choice_pinyin
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_FILL_THE_GAP,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_fill_the_gap
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_ORDER_SENTENCE,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_order_sentence
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_SPEAKING, true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_speaking
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(ACTION_GAME_TONES, true)) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_tones
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_WRITE_PINYIN,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_write_pinyin
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_STROKES,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_strokes
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_STROKES_VS,
                    true
                )
            ) {
                // strokes_vs reuses the plain strokes image.
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_strokes
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_BOARD_GAME, true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_board_game
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_CONTADOR_TRAZOS, true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_stroke_counter
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_SIMPLIFICADO_VS_TRADICIONAL,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_simplified_vs_traditional
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_MULTI_CARD, true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_multi_card
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_PAIR_CARD, true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_pair_card
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_PINYIN_CARD, true
                )
            ) {
                // The pinyin and hanzi card games show the picture card of the payload's caracter
                // instead of a fixed image; a missing caracter key throws.
                bitmap = getPictureCardBitmap(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_HANZI_CARD, true
                )
            ) {
                bitmap = getPictureCardBitmap(context, jsonData)
            } else if (type.equals(ACTION_SETTINGS, true)) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_settings
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(ACTION_DICTIONARY, true)
                || type.equals(ACTION_DICTIONARY_RARE, true) ||
                type.equals(
                    ACTION_DICTIONARY_WEEK,
                    true
                ) || type.equals(ACTION_DICTIONARY_RARE_WEEK, true)
            ) {
                // All four word-of-the-day types share the tinted dictionary image, as does
                // dictionary_list below.
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_dictionary
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_EXPRESSIONS,
                    true
                ) ||
                type.equals(ACTION_EXPRESSIONS_COMMON, true) || type.equals(
                    ACTION_EXPRESSIONS_WEEK,
                    true
                ) || type.equals(ACTION_EXPRESSIONS_COMMON_WEEK, true)
            ) {
                // All four sentence and expression types share the tinted vocabulary image, as do
                // both vocabulary list types below.
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_vocabulary
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_PROGRESS,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_progress
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_ACHIEVEMENTS,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_achievements
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_PICTURECARDS,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_picturecards
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_PICTURECARD,
                    true
                )
            ) {
                bitmap = getPictureCardBitmap(context, jsonData)
            } else if (type.equals(ACTION_HELP, true)) {
                // help, next_level and more_levels use their images as they are, without tint.
                bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    ColorIds.ic_notification_help
                )
            } else if (type.equals(ACTION_NEXT_LEVEL, true)) {
                bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    ColorIds.ic_notification_next_level
                )
            } else if (type.equals(
                    ACTION_MORE_LEVELS,
                    true
                )
            ) {
                bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    ColorIds.ic_notification_more_levels
                )
            } else if (type.equals(
                    ACTION_PICTURECARD_GAMES,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_picturecards
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_SENTENCES,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_sentence_games
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_DICTIONARY_LIST,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_dictionary
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_VOCABULARY_LIST,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_vocabulary
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_VOCABULARY_WORD_LIST,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_vocabulary
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_TRUE_OR_FALSE,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_true_or_false
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_LISTENING_STORIES,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_listening_stories
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_GAME_ORDER_THE_STORY,
                    true
                )
            ) {
                // The three story games show the image StoryImageResolver gives for caracter.
                // story_of_the_week below uses id instead, and only when that key is present.
                bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    StoryImageResolver.getInstance().getStoryImageId(context.resources, context.packageName, jsonData.getString("caracter")),
                )
            } else if (type.equals(
                    ACTION_GAME_WRITE_THE_STORY,
                    true
                )
            ) {
                bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    StoryImageResolver.getInstance().getStoryImageId(context.resources, context.packageName, jsonData.getString("caracter")),
                )
            } else if (type.equals(
                    ACTION_GAME_READ_THE_STORY,
                    true
                )
            ) {
                bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    StoryImageResolver.getInstance().getStoryImageId(context.resources, context.packageName, jsonData.getString("caracter")),
                )
            } else if (type.equals(
                    ACTION_STORY_DETAIL,
                    true
                ) && jsonData.has("id")
            ) {
                // Without an id key a story_of_the_week payload matches no branch and gets no
                // bitmap, although getTitleAndMessage and launchStoryActivity would throw first on
                // the missing id.
                bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    StoryImageResolver.getInstance().getStoryImageId(context.resources, context.packageName, jsonData.getString("id")),
                )
            } else if (type.equals(
                    ACTION_STORY_LIST,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_story_list
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_STORY_GAMES,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_story_games
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_EXAM_BASIC,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_exam_basic
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_EXAM_INTERMEDIATE,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_exam_intermediate
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_EXAM_ADVANCED,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_exam_advanced
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_EXAM_SUPER_ADVANCED,
                    true
                )
            ) {
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_exam_super_advanced
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            } else if (type.equals(
                    ACTION_EXAM_LIST,
                    true
                )
            ) {
                // exam_list reuses the advanced exam image.
                bitmap = BitmapTinter.tint(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ColorIds.ic_notification_exam_advanced
                    ), ContextCompat.getColor(
                        context,
                        ColorRes.notification_color
                    )
                )
            }

        }
        // Null here means NotificationCreator.show receives no large bitmap.
        return bitmap
    }

    /**
     * Decodes the picture card image for the payload's caracter. CardViewFactory gives a resource
     * name for the current PictureCardSize, and getIdentifier looks that name up among this
     * package's drawables. getIdentifier returns 0 when no such name exists.
     */
    private fun getPictureCardBitmap(context: Context, jsonData: JSONObject): Bitmap {
        return BitmapFactory.decodeResource(
            context.resources,
            context.resources.getIdentifier(
                CardViewFactory.getInstance()
                    .getPictureCardImageName(context, getCaracter(context, jsonData.getString("caracter")), PictureCardSize.current(), true),
                "drawable",
                context.packageName
            )
        )
    }

    /**
     * True for the five types that remoteNotificationReceived lets through in v3 mode without a v3
     * field: next_level, new_app, social_telegram_group, update_app and more_levels, case ignored.
     * False when type is missing.
     */
    private fun isNotificationV2V3(jsonData: JSONObject): Boolean {

        if (jsonData.has(KEY_TYPE)) {
            val type = jsonData.getString(KEY_TYPE)
            if (type.equals(ACTION_NEXT_LEVEL, true)
                || type.equals(ACTION_NEW_APP, true)
                || type.equals(ACTION_SOCIAL_TELEGRAM_GROUP, true)
                || type.equals(ACTION_UPDATE_APP, true)
                || type.equals(ACTION_MORE_LEVELS, true)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * True when type matches any ACTION_PROMO_ constant, case ignored; all 38 are listed.
     * selectIntentAction keeps its own list of the same 38 for launchPromo. A new promo type
     * therefore has to be added to both lists and given a text branch in getTitleAndMessage.
     */
    private fun isPromoNotification(jsonData: JSONObject): Boolean {

        if (jsonData.has(KEY_TYPE)) {
            val type = jsonData.getString(KEY_TYPE)
            if (type.equals(ACTION_PROMO_LABA_FESTIVAL, true)
                || type.equals(ACTION_PROMO_BLUE_MONDAY, true)
                || type.equals(
                    ACTION_PROMO_CHINESE_LANGUAGE_DAY,
                    true
                )
                || type.equals(ACTION_PROMO_CHINESE_NEW_YEARS_EVE, true)
                || type.equals(ACTION_PROMO_LANTERN_FESTIVAL, true)
                || type.equals(
                    ACTION_PROMO_INTERNATIONAL_WOMENS_DAY,
                    true
                )
                || type.equals(ACTION_PROMO_LONGTATIOU_FESTIVAL, true)
                || type.equals(ACTION_PROMO_SPRING_CENTER, true)
                || type.equals(
                    ACTION_PROMO_APRIL_FOOLS_DAY,
                    true
                )
                || type.equals(ACTION_PROMO_QINGMING_FESTIVAL, true)
                || type.equals(
                    ACTION_PROMO_INTERNATIONAL_WORKERS_DAY,
                    true
                )
                || type.equals(ACTION_PROMO_MOTHERS_DAY, true)
                || type.equals(ACTION_PROMO_520_DAY, true)
                || type.equals(
                    ACTION_PROMO_INTERNATION_DAY_OF_FRIENDSHIP,
                    true
                )
                || type.equals(ACTION_PROMO_CHILDRENS_DAY, true)
                || type.equals(
                    ACTION_PROMO_DRAGON_BOAT_FESTIVAL,
                    true
                )
                || type.equals(ACTION_PROMO_FATHERS_DAY, true)
                || type.equals(
                    ACTION_PROMO_QIXI_FESTIVAL,
                    true
                )
                || type.equals(ACTION_PROMO_GHOST_FESTIVAL, true)
                || type.equals(
                    ACTION_PROMO_MID_AUTUMN_FESTIVAL,
                    true
                )
                || type.equals(ACTION_PROMO_DOUBLE_NINTH_FESTIVAL, true)
                || type.equals(
                    ACTION_PROMO_SINGLES_DAY,
                    true
                )
                || type.equals(ACTION_PROMO_THANKSGIVING_DAY, true)
                || type.equals(
                    ACTION_PROMO_SPECIAL_OFFER,
                    true
                )
                || type.equals(ACTION_PROMO_BLACK_FRIDAY, true)
                || type.equals(
                    ACTION_PROMO_CYBER_MONDAY,
                    true
                )
                || type.equals(ACTION_PROMO_CHRISTMAS, true)
                || type.equals(ACTION_PROMO_CHINESE_NEW_YEAR, true)
                || type.equals(
                    ACTION_PROMO_APP_ANNIVERSARY,
                    true
                )
                || type.equals(ACTION_PROMO_SUMMER, true)
                || type.equals(
                    ACTION_PROMO_SCHOOL_IS_BACK,
                    true
                )
                || type.equals(ACTION_PROMO_HALLOWEEN, true)
                || type.equals(
                    ACTION_PROMO_YELLOW_DAY,
                    true
                )
                || type.equals(ACTION_PROMO_SUMMER_BREAK, true)
                || type.equals(ACTION_PROMO_SUMMER_TIME, true)
                || type.equals(
                    ACTION_PROMO_CHINA_NATIONAL_DAY,
                    true
                )
                || type.equals(
                    ACTION_PROMO_INTERNATIONAL_GIANT_PANDA_DAY,
                    true
                )
                || type.equals(
                    ACTION_PROMO_NEW_YEAR,
                    true
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Compares the installed version name with the payload's appVersion, case ignored. Only
     * equality counts: any other string, newer or older, returns false and lets the update
     * notification through.
     */
    private fun isAppToDate(context: Context, strCurrentVersion: String): Boolean {
        return AppVersion.getVersionName(context).equals(strCurrentVersion, true)
    }

    /**
     * Maps the payload type to the intent opened on tap, case ignored, checking branches from top
     * to bottom. A missing or unmatched type opens HomeView through openApp. Most helpers only
     * read the payload and build an intent, but a missing key they need throws, and that drops the
     * notification in remoteNotificationReceived.
     */
    private fun selectIntentAction(context: Context, jsonData: JSONObject): Intent {
        if (jsonData.has(KEY_TYPE)) {
            val type = jsonData.getString(KEY_TYPE)
            if (type.equals(ACTION_LESSON, true)
                || type.equals(ACTION_LESSON_OF_THE_WEEK, true)
            ) {
                // Both lesson types go to launchLessonActivity, which may send non-pro users to
                // the lesson list instead of the lesson.
                return launchLessonActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_LESSONS_LIST,
                    true
                )
            ) {
                return launchLessonsActivity(context)
            } else if (type.equals(ACTION_GAMES, true)) {
                return launchGamesActivity(context)
            } else if (type.equals(
                    ACTION_GAME_MULTI_CHOICE,
                    true
                )
            ) {
                return launchGameMultiChoiceActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_MULTI_CHOICE_PINYIN,
                    true
                )
            ) {
                return launchGameMultiChoicePinyinActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_FILL_THE_GAP,
                    true
                )
            ) {
                return launchGameFillTheGapActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_ORDER_SENTENCE,
                    true
                )
            ) {
                return launchGameOrderSentenceActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_SPEAKING, true
                )
            ) {
                return launchGameSpeakingActivity(context, jsonData)
            } else if (type.equals(ACTION_GAME_TONES, true)) {
                return launchGameTonesActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_WRITE_PINYIN,
                    true
                )
            ) {
                return launchGameWritePinyinActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_STROKES,
                    true
                )
            ) {
                return launchGameStrokesActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_STROKES_VS,
                    true
                )
            ) {
                // strokes_vs opens the same stroke writing game as strokes, with the same caracter
                // extra.
                return launchGameStrokesActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_BOARD_GAME, true
                )
            ) {
                return launchGameBoardGameActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_CONTADOR_TRAZOS, true
                )
            ) {
                return launchGameContadorTrazosActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_SIMPLIFICADO_VS_TRADICIONAL, true
                )
            ) {
                return launchGameSimplificadoVsTradicionalGameActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_TRUE_OR_FALSE,
                    true
                )
            ) {
                return launchTrueOrFalseActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_LISTENING_STORIES,
                    true
                )
            ) {
                return launchListeningStoriesActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_ORDER_THE_STORY,
                    true
                )
            ) {
                return launchOrderTheStoryActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_WRITE_THE_STORY,
                    true
                )
            ) {
                return launchWriteTheStoryActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_READ_THE_STORY,
                    true
                )
            ) {
                return launchReadTheStoryActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_MULTI_CARD, true
                )
            ) {
                return launchGameMultiCardActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_PAIR_CARD, true
                )
            ) {
                return launchGamePairCardActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_PINYIN_CARD, true
                )
            ) {
                return launchGamePinyinCardActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_GAME_HANZI_CARD, true
                )
            ) {
                return launchGameHanziCardActivity(context, jsonData)
            } else if (type.equals(ACTION_SETTINGS, true)) {
                return launchSettingsActivity(context)
            } else if (type.equals(ACTION_MORE_LEVELS, true)) {
                // more_levels opens a fixed page and ignores the payload.
                return launchMoreLevelsActivity()
            } else if (type.equals(ACTION_DICTIONARY, true)
                || type.equals(ACTION_DICTIONARY_RARE, true)
                || type.equals(
                    ACTION_DICTIONARY_WEEK,
                    true
                )
                || type.equals(ACTION_DICTIONARY_RARE_WEEK, true)
            ) {
                // All four word-of-the-day types open the same dictionary word screen.
                return launchDictionaryWordActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_EXPRESSIONS,
                    true
                ) ||
                type.equals(ACTION_EXPRESSIONS_COMMON, true) || type.equals(
                    ACTION_EXPRESSIONS_WEEK,
                    true
                ) || type.equals(ACTION_EXPRESSIONS_COMMON_WEEK, true)
            ) {
                // All four sentence and expression types open the dictionary screen chosen by
                // launchExpressionsActivity.
                return launchExpressionsActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_PROMO_NEW_YEAR,
                    true
                ) || type.equals(ACTION_PROMO_LABA_FESTIVAL, true)
                || type.equals(ACTION_PROMO_CHINESE_NEW_YEARS_EVE, true)
                || type.equals(
                    ACTION_PROMO_BLUE_MONDAY,
                    true
                )
                || type.equals(ACTION_PROMO_CHINESE_LANGUAGE_DAY, true)
                || type.equals(
                    ACTION_PROMO_CHINESE_NEW_YEAR,
                    true
                )
                || type.equals(ACTION_PROMO_LANTERN_FESTIVAL, true)
                || type.equals(
                    ACTION_PROMO_INTERNATIONAL_WOMENS_DAY,
                    true
                )
                || type.equals(ACTION_PROMO_LONGTATIOU_FESTIVAL, true)
                || type.equals(
                    ACTION_PROMO_SPRING_CENTER,
                    true
                )
                || type.equals(ACTION_PROMO_APRIL_FOOLS_DAY, true)
                || type.equals(
                    ACTION_PROMO_QINGMING_FESTIVAL,
                    true
                )
                || type.equals(ACTION_PROMO_APP_ANNIVERSARY, true)
                || type.equals(
                    ACTION_PROMO_INTERNATIONAL_WORKERS_DAY,
                    true
                )
                || type.equals(ACTION_PROMO_MOTHERS_DAY, true)
                || type.equals(ACTION_PROMO_520_DAY, true)
                || type.equals(
                    ACTION_PROMO_INTERNATION_DAY_OF_FRIENDSHIP,
                    true
                )
                || type.equals(ACTION_PROMO_CHILDRENS_DAY, true)
                || type.equals(
                    ACTION_PROMO_DRAGON_BOAT_FESTIVAL,
                    true
                )
                || type.equals(ACTION_PROMO_FATHERS_DAY, true)
                || type.equals(
                    ACTION_PROMO_SUMMER,
                    true
                )
                || type.equals(ACTION_PROMO_QIXI_FESTIVAL, true)
                || type.equals(ACTION_PROMO_GHOST_FESTIVAL, true)
                || type.equals(
                    ACTION_PROMO_SCHOOL_IS_BACK,
                    true
                )
                || type.equals(ACTION_PROMO_MID_AUTUMN_FESTIVAL, true)
                || type.equals(
                    ACTION_PROMO_DOUBLE_NINTH_FESTIVAL,
                    true
                )
                || type.equals(ACTION_PROMO_HALLOWEEN, true)
                || type.equals(
                    ACTION_PROMO_SINGLES_DAY,
                    true
                )
                || type.equals(ACTION_PROMO_THANKSGIVING_DAY, true)
                || type.equals(
                    ACTION_PROMO_BLACK_FRIDAY,
                    true
                )
                || type.equals(ACTION_PROMO_CHRISTMAS, true)
                || type.equals(
                    ACTION_PROMO_YELLOW_DAY,
                    true
                )
                || type.equals(ACTION_PROMO_SUMMER_BREAK, true)
                || type.equals(
                    ACTION_PROMO_SUMMER_TIME,
                    true
                )
                || type.equals(ACTION_PROMO_CHINA_NATIONAL_DAY, true)
                || type.equals(
                    ACTION_PROMO_INTERNATIONAL_GIANT_PANDA_DAY,
                    true
                )
                || type.equals(
                    ACTION_PROMO_CYBER_MONDAY,
                    true
                )
                || type.equals(ACTION_PROMO_SPECIAL_OFFER, true)
            ) {
                // Every ACTION_PROMO_ type opens launchPromo; this list must stay in step with
                // isPromoNotification.
                return launchPromo(context, jsonData)
            } else if (type.equals(
                    ACTION_UPDATE_APP,
                    true
                )
            ) {
                // update_app opens the store page of this app's own package name from GameConfig.
                return launchThisApp(context)
            } else if (type.equals(
                    ACTION_PROGRESS,
                    true
                )
            ) {
                return launchProgressActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_ACHIEVEMENTS,
                    true
                )
            ) {
                return launchAchievementsActivity(context, jsonData)
            } else if (type.equals(
                    APP_DICTIONARY_ACTION_DICTIONARY_FROM_OTHER_APP,
                    true
                )
            ) {
                // app_dictionary_from_other_app has no text branch in getTitleAndMessage, so it
                // only ever reaches this helper, and it shows nothing.
                return launchDictionaryAppFromOtherApp(context, jsonData)
            } else if (type.equals(
                    ACTION_PICTURECARDS,
                    true
                )
            ) {
                return launchPictureCardWallActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_PICTURECARD,
                    true
                )
            ) {
                // Builds a card for the payload's caracter through CardViewFactory and opens it
                // full screen; launchPictureCardFullScreenActivity throws if the card has no
                // caracter.
                val pictureCardView = CardViewFactory.getInstance()
                return launchPictureCardFullScreenActivity(
                    context, pictureCardView.getPictureCard(
                        context,
                        context.resources,
                        getCaracter(context, jsonData.getString("caracter")), true)
                )
            } else if (type.equals(
                    ACTION_PICTURECARD_GAMES,
                    true
                )
            ) {
                return launchPictureCardGamesActivity(context)
            } else if (type.equals(
                    ACTION_GAME_SENTENCES,
                    true
                )
            ) {
                return launchSentenceGamesActivity(context)
            } else if (type.equals(ACTION_HELP, true)) {
                return launchHelpActivity(context)
            } else if (type.equals(
                    ACTION_DICTIONARY_LIST,
                    true
                )
            ) {
                return launchDictionaryActivity(context)
            } else if (type.equals(
                    ACTION_VOCABULARY_LIST,
                    true
                )
            ) {
                return launchVocabularyActivity(context)
            } else if (type.equals(
                    ACTION_VOCABULARY_WORD_LIST,
                    true
                )
            ) {
                return launchVocabularyWordActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_NEXT_LEVEL,
                    true
                )
            ) {
                // next_level and new_app both return store intents from AppInfo rather than
                // screens of this app.
                return launchNextLevelApp(context)
            } else if (type.equals(ACTION_NEW_APP, true)) {
                // The store page is for the package named by the payload's package key.
                return launchNewApp(context, jsonData)
            } else if (type.equals(
                    ACTION_STORY_DETAIL,
                    true
                )
            ) {
                return launchStoryActivity(context, jsonData)
            } else if (type.equals(
                    ACTION_STORY_LIST,
                    true
                )
            ) {
                return launchStoryListActivity(context)
            } else if (type.equals(
                    ACTION_STORY_GAMES,
                    true
                )
            ) {
                return launchStoryGamesActivity(context)
            } else if (type.equals(
                    ACTION_EXAM_LIST,
                    true
                )
            ) {
                return launchExamListActivity(context)
            } else if (type.equals(
                    ACTION_EXAM_BASIC,
                    true
                )
            ) {
                // The four exam types map to levels 1 to 4: basic, intermediate, advanced and
                // super advanced.
                return launchExamActivity(context, 1)
            } else if (type.equals(
                    ACTION_EXAM_INTERMEDIATE,
                    true
                )
            ) {
                return launchExamActivity(context, 2)
            } else if (type.equals(
                    ACTION_EXAM_ADVANCED,
                    true
                )
            ) {
                return launchExamActivity(context, 3)
            } else if (type.equals(
                    ACTION_EXAM_SUPER_ADVANCED,
                    true
                )
            ) {
                return launchExamActivity(context, 4)
            } else if (type.equals(
                    ACTION_CODE_VIP_HSK6,
                    true
                ) || type.equals(
                    ACTION_CODE_VIP_HSK6_LAST_CHANCE,
                    true
                )
            ) {
                // Both vip code types send level 6 and the same code string to launchAppApplyCode.
                return launchAppApplyCode(context, 6, "viphsk6")
            } else if (type.equals(
                    ACTION_CODE_WELCOME_HSK6,
                    true
                ) || type.equals(
                    ACTION_CODE_WELCOME_HSK6_LAST_CHANCE,
                    true
                )
            ) {
                // Both welcome code types send level 6 with their own code string.
                return launchAppApplyCode(context, 6, "welcomehsk6")
            } else if (type.equals(
                    ACTION_SOCIAL_TELEGRAM_GROUP,
                    true
                )
            ) {
                // The group type returns ShareHelper's intent; only the notification extra added
                // by the caller changes it.
                return ShareHelper.getInstance().getTelegramGroupIntent(context)
            }
        }
        // Fallback for a missing or unmatched type, including message and message_multi.
        return openApp(context)
    }

    private fun launchDictionaryActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, DictionaryListView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        return intent
    }

    /**
     * Opens the full-screen card for the id of the card's character; caracter!! throws when the
     * card has none. KEY_FORCE_UNLOCK is set to true on every such intent.
     */
    private fun launchPictureCardFullScreenActivity(
        context: Context,
        card: AppSettings
    ): Intent {
        val intent = Intent(context, FlashcardFullScreenView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("id", card.caracter!!.id)
        intent.putExtra("KEY_FORCE_UNLOCK", true)
        return intent
    }

    /**
     * Opens the dictionary list with no word chosen; used for dictionary_list.
     */
    private fun launchDictionaryActivity(context: Context): Intent {
        val intent = Intent(context, DictionaryListView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * The game helpers share one shape: an explicit intent to the game screen, the payload's
     * caracter under CARACTERER_TO_OPEN, and NEW_TASK. Android requires that flag when an activity
     * is started from a context that is not an activity.
     */
    private fun launchOrderTheStoryActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, OrderTheStoryGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * Passes the looked-up CharacterItem itself under wordVocabulary, not the raw string; the
     * extra is null when the lookup finds nothing.
     */
    private fun launchVocabularyWordActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, VocabularyView::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(
            "wordVocabulary",
            getCaracter(
                context,
                jsonData.getString("caracter")
            )
        )
        return intent
    }

    private fun launchVocabularyActivity(context: Context): Intent {
        val intent = Intent(context, VocabularyView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * Unlike the other story games, no caracter is passed and jsonData is not read.
     */
    private fun launchListeningStoriesActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, ListeningStoriesGameView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    private fun launchWriteTheStoryActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, WriteTheStoryGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun launchReadTheStoryActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, ReadTheStoryView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun launchTrueOrFalseActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, TrueOrFalseGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * Shared by strokes and strokes_vs; both open StrokeWritingGameView.
     */
    private fun launchGameStrokesActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, StrokeWritingGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun launchGameBoardGameActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, BoardGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun launchGameContadorTrazosActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, StrokeCountGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun launchGameSimplificadoVsTradicionalGameActivity(
        context: Context,
        jsonData: JSONObject
    ): Intent {
        val intent = Intent(context, SimVsTraGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun launchGameFillTheGapActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, FillTheGapGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun launchGameTonesActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, ToneGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun launchGameWritePinyinActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, WritePinyinGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * Opens a fixed page through Intent.ACTION_VIEW; nothing from the payload is used.
     */
    private fun launchMoreLevelsActivity(): Intent {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")
        return intent
    }

    /**
     * Used for all four word-of-the-day types; the raw caracter goes under CARACTERER_TO_OPEN.
     */
    private fun launchDictionaryWordActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, DictionaryWordView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        return intent
    }

    /**
     * Opens the exam start screen with a new GameSession, set to the given level and to the
     * certificate CertificateInfo gives for it, under EXAM_PROGRESS.
     */
    private fun launchExamActivity(context: Context, level: Int): Intent {
        val intent = Intent(context, ExamStartView::class.java)
        val examProgress = GameSession()
        examProgress.setLevel(level)
        examProgress.setCertificate(CertificateInfo.getForLevel(level))
        intent.putExtra("EXAM_PROGRESS", examProgress)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    private fun launchExamListActivity(context: Context): Intent {
        val intent = Intent(context, ExamMenuView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * Dictionary apps open DictionaryHomeView, other apps DictionaryListView.
     */
    private fun launchExpressionsActivity(context: Context, jsonData: JSONObject): Intent {
        val intent: Intent = if (AppInfo.isDictionaryApp()) {
            Intent(context, DictionaryHomeView::class.java)
        } else {
            Intent(context, DictionaryListView::class.java)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val sentence = getSentence(context, jsonData.getString("caracter"))
        // The extra is the sentence's four parts joined. A missing sentence or any null part
        // throws, and because selectIntentAction runs early in remoteNotificationReceived, that
        // drops the notification.
        intent.putExtra("CARACTERER_TO_OPEN", sentence!!.part1!! + sentence.part2!! + sentence.part3!! + sentence.part4!!)
        return intent
    }

    /**
     * Store intent for the next level of this app, built from its package name through
     * StoreLinks.nextLevelLink.
     */
    private fun launchNextLevelApp(context: Context): Intent {
        return AppInfo().getStoreIntent(context, StoreLinks.nextLevelLink(GameConfig.getAppPackageName()))
    }

    /**
     * A payload without the package key throws here and is dropped.
     */
    private fun launchNewApp(context: Context, jsonData: JSONObject): Intent {
        return AppInfo().getStoreIntent(context, StoreLinks.appLink(jsonData.getString("package")))
    }

    private fun launchNewAppHsk6(context: Context): Intent {
        return AppInfo().getStoreIntent(context, StoreLinks.appLink("es.example.hsk6"))
    }

    /**
     * Store intent for this app itself, used by update_app.
     */
    private fun launchThisApp(context: Context): Intent {
        return AppInfo().getStoreIntent(context, StoreLinks.appLink(GameConfig.getAppPackageName()))
    }

    /**
     * position is passed on as a String under VIEWPAGER_POSITION, not turned into a number;
     * without the key no extra is set.
     */
    private fun launchAchievementsActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, GamificationView::class.java)
        if (jsonData.has(KEY_POSITION)) {
            val position = jsonData.getString(KEY_POSITION)
            intent.putExtra("VIEWPAGER_POSITION", position)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * Same position handling as achievements, but for ProgressView.
     */
    private fun launchProgressActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, ProgressView::class.java)
        if (jsonData.has(KEY_POSITION)) {
            val position = jsonData.getString(KEY_POSITION)
            intent.putExtra("VIEWPAGER_POSITION", position)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * storyId comes from StoryImageResolver.getStoryId applied to the payload's id.
     */
    private fun launchStoryActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, StoryDetailView::class.java)
        intent.putExtra(
            "storyId", StoryImageResolver.getInstance().getStoryId(
                jsonData.getString(
                    "id"
                )
            )
        )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    private fun launchStoryGamesActivity(context: Context): Intent {
        val intent = Intent(context, StoriesGameMenuView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    private fun launchStoryListActivity(context: Context): Intent {
        val intent = Intent(context, StoryListView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * Pro builds get AppInfo's promo intent. Other builds open ProVersionView with the whole
     * payload as JSON text under promo.
     */
    private fun launchPromo(context: Context, jsonData: JSONObject): Intent {
        val intent: Intent = if (GameConfig.isPro()) {
            AppInfo().getPromoIntent(context)
        } else {
            val intent = Intent(context, ProVersionView::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("promo", jsonData.toString())
            intent
        }
        return intent
    }

    /**
     * Used for app_dictionary_from_other_app.
     */
    private fun launchDictionaryAppFromOtherApp(context: Context, jsonData: JSONObject): Intent {
        val appInfo = AppInfo()
        // Inside either of the two dictionary app packages, the word opens in DictionaryHomeView
        // through launchDictionaryFragmentDictionaryApp.
        if (GameConfig.getAppPackageName()
                .equals("es.example.hskdictionarylite", true)
            || GameConfig.getAppPackageName()
                .equals("es.example.hskdictionarypro", true)
        ) {
            return launchDictionaryFragmentDictionaryApp(context, jsonData)
        } else {
            if (appInfo.isDictionaryProInstalled(context)) {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.component = ComponentName(
                    "es.example.hskdictionarypro",
                    "com.cyrodor.baselibrary.dictionaryapp.MainActivityDiccionario"
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(
                    "CARACTERER_TO_OPEN",
                    jsonData.getString("caracter")
                )
                context.startActivity(intent)
            } else if (appInfo.isDictionaryLiteInstalled(context)) {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.component = ComponentName(
                    "es.example.hskdictionarylite",
                    "com.cyrodor.baselibrary.dictionaryapp.MainActivityDiccionario"
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(
                    "CARACTERER_TO_OPEN",
                    jsonData.getString("caracter")
                )
                context.startActivity(intent)
            } else {
                AppInfo().openUrl(context, jsonData.getString("url"))
            }
        }
        // On the path outside the dictionary apps, the intent returned to the caller targets
        // DictionaryHomeView with the caracter extra.
        val intent = Intent(context, DictionaryHomeView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        return intent
    }

    /**
     * Opens DictionaryHomeView with the raw caracter under CARACTERER_TO_OPEN.
     */
    private fun launchDictionaryFragmentDictionaryApp(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, DictionaryHomeView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        return intent
    }

    /**
     * Menu helpers with no payload data, such as this one and the games, help and settings
     * helpers, only set the target screen and NEW_TASK.
     */
    private fun launchSentenceGamesActivity(context: Context): Intent {
        val intent = Intent(context, SentencesGameMenuView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    private fun launchGameOrderSentenceActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, OrderSentenceGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun launchGameSpeakingActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, SpeakingGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun launchGameMultiChoiceActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, MultiOptionGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun launchGameMultiChoicePinyinActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, MultiOptionPinyinGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * The games type opens the words game menu.
     */
    private fun launchGamesActivity(context: Context): Intent {
        val intent = Intent(context, WordsGameMenuView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * Looks the lesson up by the payload's id, which must be an int.
     */
    private fun launchLessonActivity(context: Context, jsonData: JSONObject): Intent {
        val intent: Intent
        val lesson = AppComponentLocator.getInstance().getLesson(
            context,
            jsonData.getInt("id")
        )
        // Non-pro users get the lesson list when accessType is 0 or 2; otherwise the lesson goes
        // to LessonDetailView under object. Example: accessType 1 opens the lesson for everyone,
        // accessType 2 only in pro builds. A null lesson matches neither value and takes the
        // detail branch, but remoteNotificationReceived drops lesson payloads whose id does not
        // resolve.
        intent = if ((lesson?.accessType == 0 || lesson?.accessType == 2) && !GameConfig.isPro()) {
            launchLessonsActivity(context)
        } else {
            val intent = Intent(context, LessonDetailView::class.java)
            intent.putExtra("object", lesson)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent
        }

        return intent
    }

    /**
     * Also the fallback when launchLessonActivity refuses the lesson.
     */
    private fun launchLessonsActivity(context: Context): Intent {
        val intent = Intent(context, LessonListView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * The hanzi card game opens only when hasUnlockedRatio passes for 0.95f; otherwise the card
     * games menu opens instead and caracter is not read.
     */
    private fun launchGameHanziCardActivity(context: Context, jsonData: JSONObject): Intent {
        val cardView = CardViewFactory.getInstance()
        val intent: Intent = if (cardView.hasUnlockedRatio(context, 0.95f)) {
            val intent = Intent(context, HanziCardGameView::class.java)
            intent.putExtra(
                "CARACTERER_TO_OPEN",
                jsonData.getString("caracter")
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent
        } else {
            launchPictureCardGamesActivity(context)
        }
        return intent
    }

    /**
     * Same gate as the hanzi card game with 0.75f.
     */
    private fun launchGamePinyinCardActivity(context: Context, jsonData: JSONObject): Intent {
        val cardView = CardViewFactory.getInstance()
        val intent: Intent = if (cardView.hasUnlockedRatio(context, 0.75f)) {
            val intent = Intent(context, PinyinCardGameView::class.java)
            intent.putExtra(
                "CARACTERER_TO_OPEN",
                jsonData.getString("caracter")
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent
        } else {
            launchPictureCardGamesActivity(context)
        }
        return intent
    }

    /**
     * Same gate with 0.35f, the lowest of the three.
     */
    private fun launchGamePairCardActivity(context: Context, jsonData: JSONObject): Intent {
        val cardView = CardViewFactory.getInstance()
        val intent: Intent = if (cardView.hasUnlockedRatio(context, 0.35f)) {
            val intent = Intent(context, PairCardGameView::class.java)
            intent.putExtra(
                "CARACTERER_TO_OPEN",
                jsonData.getString("caracter")
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent
        } else {
            launchPictureCardGamesActivity(context)
        }
        return intent
    }

    /**
     * The multi card game has no unlock gate and always opens directly.
     */
    private fun launchGameMultiCardActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, MultiCardGameView::class.java)
        intent.putExtra(
            "CARACTERER_TO_OPEN",
            jsonData.getString("caracter")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun launchHelpActivity(context: Context): Intent {
        val intent = Intent(context, HelpView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    private fun launchSettingsActivity(context: Context): Intent {
        val intent = Intent(context, SettingsView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * Default target for unmatched types: HomeView.
     */
    private fun openApp(context: Context): Intent {
        val intent = Intent(context, HomeView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * KEY_PICTURECARDS is always true. KEY_PICTURECARDS_MODE is set only when miniCards is
     * present, read as a boolean, and KEY_PICTURECARDS_DATA only when caracter is present.
     */
    private fun launchPictureCardWallActivity(context: Context, jsonData: JSONObject): Intent {
        val intent = Intent(context, FlashcardListView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("KEY_PICTURECARDS", true)
        if (jsonData.has("miniCards")) {
            intent.putExtra("KEY_PICTURECARDS_MODE", jsonData.getBoolean("miniCards"))
        }
        if (jsonData.has(KEY_CARACTER)) {
            intent.putExtra("KEY_PICTURECARDS_DATA", jsonData.getString(KEY_CARACTER))
        }
        return intent
    }

    /**
     * Card games menu; also the fallback for the gated card games.
     */
    private fun launchPictureCardGamesActivity(context: Context): Intent {
        val intent = Intent(context, FlashcardsGameMenuView::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * If the app for the level is installed and has a launch intent, it opens with the code under
     * KEY_COUPON_CODE. Otherwise, including when getLaunchIntentForPackage returns null, a store
     * page opens with no code.
     */
    private fun launchAppApplyCode(context: Context, levelHSK: Int, code: String): Intent {
        if (AppInfo.isAppInstalled(context, AppInfo.getPackageForLevel(levelHSK, false))) {
            val intent = context.packageManager.getLaunchIntentForPackage(AppInfo.getPackageForLevel(levelHSK, false))
            if (intent != null) {
                intent.putExtra("KEY_COUPON_CODE", code)
                return intent
            }
        }
        return AppInfo().getStoreIntent(context, StoreLinks.appLink("es.example.hsk6"))
    }

    /**
     * Type values compared against the payload's type key, case ignored, followed by the payload
     * keys read by name.
     */
    companion object {
        /**
         * Each value must match the type string sent in payloads exactly, apart from case.
         */
        private const val ACTION_ACHIEVEMENTS = "achievements"
        private const val ACTION_CODE_VIP_HSK6 = "code_vip_hsk6"
        private const val ACTION_CODE_VIP_HSK6_LAST_CHANCE = "code_vip_hsk6_last_chance"
        private const val ACTION_CODE_WELCOME_HSK6 = "code_welcome_hsk6"
        private const val ACTION_CODE_WELCOME_HSK6_LAST_CHANCE = "code_welcome_hsk6_last_chance"
        private const val ACTION_DICTIONARY = "dictionary"
        private const val ACTION_DICTIONARY_LIST = "dictionary_list"
        private const val ACTION_DICTIONARY_RARE = "dictionary_rare"
        private const val ACTION_DICTIONARY_RARE_WEEK = "dictionary_rare_week"
        private const val ACTION_DICTIONARY_WEEK = "dictionary_week"
        private const val ACTION_EXAM_ADVANCED = "exam_advanced"
        private const val ACTION_EXAM_BASIC = "exam_basic"
        private const val ACTION_EXAM_INTERMEDIATE = "exam_intermediate"
        private const val ACTION_EXAM_LIST = "exam_list"
        private const val ACTION_EXAM_SUPER_ADVANCED = "exam_super_advanced"
        private const val ACTION_EXPRESSIONS = "expressions"
        private const val ACTION_EXPRESSIONS_COMMON = "expressions_common"
        private const val ACTION_EXPRESSIONS_COMMON_WEEK = "expressions_common_week"
        private const val ACTION_EXPRESSIONS_WEEK = "expressions_week"
        private const val ACTION_GAMES = "games"
        private const val ACTION_GAME_BOARD_GAME = "game_board_game"
        private const val ACTION_GAME_CONTADOR_TRAZOS = "game_stroke_counter"
        private const val ACTION_GAME_FILL_THE_GAP = "game_fill_the_gap"
        private const val ACTION_GAME_HANZI_CARD = "game_hanzi_card"
        private const val ACTION_GAME_LISTENING_STORIES = "game_listening_stories"
        private const val ACTION_GAME_MULTI_CARD = "game_multi_card"
        private const val ACTION_GAME_MULTI_CHOICE = "game_multi_choice"
        private const val ACTION_GAME_MULTI_CHOICE_PINYIN = "game_multi_choice_pinyin"
        private const val ACTION_GAME_ORDER_SENTENCE = "game_order_sentence"
        private const val ACTION_GAME_ORDER_THE_STORY = "game_order_the_story"
        private const val ACTION_GAME_PAIR_CARD = "game_pair_card"
        private const val ACTION_GAME_PINYIN_CARD = "game_pinyin_card"
        private const val ACTION_GAME_READ_THE_STORY = "game_read_the_story"
        private const val ACTION_GAME_SENTENCES = "sentence_games"
        private const val ACTION_GAME_SIMPLIFICADO_VS_TRADICIONAL = "game_simplified_vs_traditional"
        private const val ACTION_GAME_SPEAKING = "game_speaking"
        private const val ACTION_GAME_STROKES = "game_strokes"
        private const val ACTION_GAME_STROKES_VS = "game_strokes_vs"
        private const val ACTION_GAME_TONES = "game_tones"
        private const val ACTION_GAME_TRUE_OR_FALSE = "game_true_or_false"
        private const val ACTION_GAME_WRITE_PINYIN = "game_write_pinyin"
        private const val ACTION_GAME_WRITE_THE_STORY = "game_write_the_story"
        private const val ACTION_HELP = "help"
        private const val ACTION_LESSON = "lesson"
        private const val ACTION_LESSONS_LIST = "lessons_list"
        private const val ACTION_LESSON_OF_THE_WEEK = "lesson_of_the_week"
        private const val ACTION_MESSAGE = "message"
        private const val ACTION_MESSAGE_MULTILANGUAGE = "message_multi"
        private const val ACTION_MORE_LEVELS = "more_levels"
        private const val ACTION_NEW_APP = "new_app"
        private const val ACTION_NEXT_LEVEL = "next_level"
        private const val ACTION_PICTURECARD = "picturecard"
        private const val ACTION_PICTURECARDS = "picturecards"
        private const val ACTION_PICTURECARD_GAMES = "picturecard_games"
        private const val ACTION_PROGRESS = "progress"
        /**
         * The promo types are public, unlike the rest, so code outside this class can refer to
         * them. isPromoNotification and the promo list in selectIntentAction both cover all of
         * them.
         */
        const val ACTION_PROMO_520_DAY = "promo_520"
        const val ACTION_PROMO_APP_ANNIVERSARY = "promo_app_anniversary"
        const val ACTION_PROMO_APRIL_FOOLS_DAY = "promo_april_fools_day"
        const val ACTION_PROMO_BLACK_FRIDAY = "promo_black_friday"
        const val ACTION_PROMO_BLUE_MONDAY = "promo_blue_monday"
        const val ACTION_PROMO_CHILDRENS_DAY = "promo_childrens_day"
        const val ACTION_PROMO_CHINA_NATIONAL_DAY = "promo_china_national_day"
        const val ACTION_PROMO_CHINESE_LANGUAGE_DAY = "promo_chinese_language_day"
        const val ACTION_PROMO_CHINESE_NEW_YEAR = "promo_chinese_new_year"
        const val ACTION_PROMO_CHINESE_NEW_YEARS_EVE = "promo_chinese_new_years_eve"
        const val ACTION_PROMO_CHRISTMAS = "promo_christmas"
        const val ACTION_PROMO_CYBER_MONDAY = "promo_cyber_monday"
        const val ACTION_PROMO_DOUBLE_NINTH_FESTIVAL = "promo_double_ninth_festival"
        const val ACTION_PROMO_DRAGON_BOAT_FESTIVAL = "promo_dragon_boat_festival"
        const val ACTION_PROMO_FATHERS_DAY = "promo_fathers_day"
        const val ACTION_PROMO_GHOST_FESTIVAL = "promo_ghost_festival"
        const val ACTION_PROMO_HALLOWEEN = "promo_halloween"
        const val ACTION_PROMO_INTERNATIONAL_GIANT_PANDA_DAY = "promo_international_giant_panda_day"
        const val ACTION_PROMO_INTERNATIONAL_WOMENS_DAY = "promo_international_womens_day"
        const val ACTION_PROMO_INTERNATIONAL_WORKERS_DAY = "promo_international_workers_day"
        const val ACTION_PROMO_INTERNATION_DAY_OF_FRIENDSHIP = "promo_international_friendship_day"
        const val ACTION_PROMO_LABA_FESTIVAL = "promo_laba_festival"
        const val ACTION_PROMO_LANTERN_FESTIVAL = "promo_lantern_festival"
        const val ACTION_PROMO_LONGTATIOU_FESTIVAL = "promo_longtatiou_festival"
        const val ACTION_PROMO_MID_AUTUMN_FESTIVAL = "promo_mid_autumn_festival"
        const val ACTION_PROMO_MOTHERS_DAY = "promo_mothers_day"
        const val ACTION_PROMO_NEW_YEAR = "promo_new_year"
        const val ACTION_PROMO_QINGMING_FESTIVAL = "promo_qingming_festival"
        const val ACTION_PROMO_QIXI_FESTIVAL = "promo_qixi_festival"
        const val ACTION_PROMO_SCHOOL_IS_BACK = "promo_school_is_back"
        const val ACTION_PROMO_SINGLES_DAY = "promo_singles_day"
        /**
         * Its value is plain promo: the one promo type that needs no discount.
         */
        const val ACTION_PROMO_SPECIAL_OFFER = "promo"
        const val ACTION_PROMO_SPRING_CENTER = "promo_spring_center"
        const val ACTION_PROMO_SUMMER = "promo_summer"
        const val ACTION_PROMO_SUMMER_BREAK = "promo_summer_break"
        const val ACTION_PROMO_SUMMER_TIME = "promo_summer_time"
        const val ACTION_PROMO_THANKSGIVING_DAY = "promo_thanksgiving_day"
        const val ACTION_PROMO_YELLOW_DAY = "promo_yellow_day"
        private const val ACTION_SETTINGS = "settings"
        private const val ACTION_SOCIAL_TELEGRAM_GROUP = "social_telegram_group"
        /**
         * Payloads send story_of_the_week for the story detail type.
         */
        private const val ACTION_STORY_DETAIL = "story_of_the_week"
        private const val ACTION_STORY_GAMES = "story_games"
        private const val ACTION_STORY_LIST = "story_list"
        private const val ACTION_UPDATE_APP = "update_app"
        private const val ACTION_VOCABULARY_LIST = "vocabulary_list"
        private const val ACTION_VOCABULARY_WORD_LIST = "vocabulary_word_list"
        private const val APP_DICTIONARY_ACTION_DICTIONARY_FROM_OTHER_APP = "app_dictionary_from_other_app"
        /**
         * Keys read from the payload. The methods above also read caracter, id, discount,
         * countdown, package, url and miniCards as literal strings.
         */
        private const val KEY_ALERT = "alert"
        private const val KEY_APP_VERSION = "appVersion"
        private const val KEY_CARACTER = "caracter"
        private const val KEY_POSITION = "position"
        private const val KEY_TITLE = "title"
        private const val KEY_TYPE = "type"
        /**
         * Per-language keys of message_multi; the English pair must be present for that branch to
         * run at all.
         */
        private const val MESSAGE_DE = "message_de"
        private const val MESSAGE_EN = "message_en"
        private const val MESSAGE_ES = "message_es"
        private const val MESSAGE_FR = "message_fr"
        private const val MESSAGE_IT = "message_it"
        private const val MESSAGE_RU = "message_ru"
        private const val TITLE_DE = "title_de"
        private const val TITLE_EN = "title_en"
        private const val TITLE_ES = "title_es"
        private const val TITLE_FR = "title_fr"
        private const val TITLE_IT = "title_it"
        private const val TITLE_RU = "title_ru"
        /**
         * Key whose string holds the encoded inner payload in v3 mode.
         */
        private const val V3 = "v3"
        private val TAG = KSNotificationExtenderService::class.java.simpleName
    }
}
