package helpers

import android.content.res.Resources
import com.cyrodor.chineseandroidlibrary.mvp.application.BaseApplication
import data.AppComponentLocator

/** A story's title, picture and id from its key (the story's id in the database). */
class StoryImageResolver private constructor() {
    companion object {
        private val instance = StoryImageResolver()

        @JvmStatic
        fun getInstance(): StoryImageResolver = instance
    }

    /** The story's title, or the key when no story has it. */
    fun getStoryTitle(resources: Resources, packageName: String, key: String): String =
        AppComponentLocator.getInstance().getStory(BaseApplication.getInstance(), key)?.title ?: key

    /** The drawable "story_<key>", 0 if there is none. */
    fun getStoryImageId(resources: Resources, packageName: String, key: String): Int =
        ResourceNameResolver.getDrawableId(resources, packageName, "story_$key")

    /** The id StoryDetailView opens ("storyId"): the key is the story's id. */
    fun getStoryId(key: String): String = key
}
