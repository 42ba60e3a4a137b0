package helpers;

import android.content.res.Resources;

/** Pictures named after the item they show. */
public final class ResourceHelper {
    public static final ResourceHelper INSTANCE = new ResourceHelper();

    private ResourceHelper() {
    }

    /** The header picture of story id (drawable story_id), 0 when there is none. */
    public int getImageResource(Resources resources, String packageName, String id) {
        return resources.getIdentifier("story_" + id, "drawable", packageName);
    }
}
