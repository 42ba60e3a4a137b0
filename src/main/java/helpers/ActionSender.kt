package helpers

import admin.AdminServer
import android.content.Context
import com.cyrodor.baselibrary.mvp.model.lesson.Lesson
import model.CharacterItem
import model.Phrase
import org.json.JSONObject

/** Sends an admin action by its code, with the item it is about and the values typed or picked, to the admin server. */
object ActionSender {
    fun send(context: Context, code: Int, character: CharacterItem?, phrase: Phrase?, storyText: String?,
             lesson: Lesson?, text: String, size: String?, interval: String?, flag: Boolean) {
        val request = JSONObject()
            .put("code", code)
            .put("character", character?.id())
            .put("phrase", phrase?.id())
            .put("story", storyText)
            .put("lesson", lesson?.id())
            .put("text", text)
            .put("size", size)
            .put("interval", interval)
            .put("flag", flag)
        AdminServer.send(context, request)
    }
}
