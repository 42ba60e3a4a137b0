package helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyrodor.baselibrary.R;
import com.cyrodor.chineseandroidlibrary.mvp.application.BaseApplication;

/** The edition's identity: course name, app name, lite or pro. */
public class AppInfo {

    /** The helper under the names callers use. */
    public static final AppInfoHelper Companion = new AppInfoHelper();
    public static final AppInfoHelper INSTANCE = Companion;
    public static final AppInfoHelper companion = Companion;

    /** Pro edition; the edition is set in Application.onCreate, before any screen or service loads this class. */
    public static final boolean isPro = BaseApplication.isPro();

    public static boolean isProVersion() {
        return BaseApplication.isPro();
    }

    /** The full version lists all lessons. */
    public static boolean isFullVersion() {
        return BaseApplication.isPro();
    }

    /** Developer mode is a setting of the admins. */
    public static boolean isDeveloperMode() {
        return BaseApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("developerMode", false);
    }

    public static boolean isDebugMode() {
        return isDeveloperMode();
    }

    /** The words come from the app's own database, not from a server. */
    public static boolean isRemoteEnabled() {
        return false;
    }

    public static String getLanguage() {
        return BaseApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("language", "en");
    }

    /** Category 0 is a YCT word. */
    public static String getCategoryName(int category) {
        return BaseApplication.getInstance().getString(com.cyrodor.baselibrary.R.string.categoryWord) + " " + BaseApplication.getExam();
    }

    public static int getCategoryBackground(int category) {
        return com.cyrodor.baselibrary.R.drawable.button_default;
    }

    /** Recommends the app, with the word as an example. */
    public void shareApp(Context context, model.CharacterItem item) {
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(com.cyrodor.baselibrary.R.string.shareAppText)
                .replace("MY_WORD", item.getSimplified()) + " https://play.google.com/store/apps/details?id=" + BaseApplication.getAppPackageName());
        context.startActivity(android.content.Intent.createChooser(send, null));
    }

    public static class AppInfoHelper {

        /** The most example sentences a picture card picks its phrase from. */
        public int getPhraseLimit() {
            return 10;
        }

        /** The exam and level, e.g. "YCT 3". */
        public String getCourseName(Context context, int level) {
            return BaseApplication.getExam() + " " + level;
        }

        /** The installed app's label, or the package name if it is not installed. */
        public String getAppName(Context context, String packageName) {
            PackageManager packageManager = context.getPackageManager();
            try {
                return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                return packageName;
            }
        }

        /** The basic, exam and reader editions are other apps; this one is a course. */
        public boolean isBasicEdition() {
            return false;
        }

        public boolean isExamEdition() {
            return false;
        }

        public boolean isReaderEdition() {
            return false;
        }

        public boolean isLiteEdition() {
            return !BaseApplication.isPro();
        }

        public boolean isYctEdition() {
            return "YCT".equals(BaseApplication.getExam());
        }

        // Dictionary, word page, starred lists and vocabulary

        // Games and word games

        // Flashcards

        // Sentence games

        /** The two-part sentence mode of app type 15. */
        public boolean isReducedMode() {
            return config.GameConfig.Companion.getAppType() == 15;
        }

        // Stories

        // Exams and certificate

        // Course, lessons and progress

        /** The course menu shows all its entries in this edition. */
        public boolean isFullMenu() {
            return true;
        }

        // Settings, help, info and backup

        // Pro version, onboarding, login and profile
        /** The store sells this edition's pro version as monthly and yearly plans too. */
        public boolean hasSubscriptions() {
            return true;
        }

        /** The edition's name; this edition has one whatever the style. */
        public int getNameRes(int style) {
            return R.string.defaultEditionName;
        }


        // Admin and stroke studio

        // Push notifications

        // Exam screens and certificate
        /** The store page of [packageName]. */
        public String getStoreLink(Context context, String packageName) {
            return StoreLinks.appLink(packageName);
        }
    }

    /** This app is the YCT course, not the alternative (dictionary) app. */
    public static boolean isAlternativeApp() {
        return false;
    }

    // Course, lessons and progress

    /** Tells the user [message] in a short toast. */
    public void show(android.app.Activity activity, String message) {
        android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** This edition starts at HomeView; the alternate launcher screen is for editions in alternate mode. */
    public static boolean isAlternateMode() {
        return false;
    }

    // Push notifications

    /** This app is not the dictionary app. */
    public static boolean isDictionaryApp() {
        return false;
    }

    /** The course name of [level], e.g. "YCT 4". */
    public static String getLevelName(Context context, int level) {
        return Companion.getCourseName(context, level);
    }

    public static int getNextLevel() {
        return BaseApplication.getLevel() + 1;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The package of the HSK app of [level]. */
    public static String getPackageForLevel(int level, boolean pro) {
        return "es.example.hsk" + level + (pro ? "pro" : "");
    }

    /** Opens [link] (a store page) in the store or the browser. */
    public android.content.Intent getStoreIntent(Context context, String link) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The pro build's offer: this app's store page. */
    public android.content.Intent getPromoIntent(Context context) {
        return getStoreIntent(context, StoreLinks.appLink(BaseApplication.getAppPackageName()));
    }

    public boolean isDictionaryProInstalled(Context context) {
        return isAppInstalled(context, "es.example.hskdictionarypro");
    }

    public boolean isDictionaryLiteInstalled(Context context) {
        return isAppInstalled(context, "es.example.hskdictionarylite");
    }

    public void openUrl(Context context, String url) {
        context.startActivity(getStoreIntent(context, url));
    }

    // Admin and stroke studio
    /** This edition offers the admin its traditional-script actions. */
    public static boolean isRestricted() {
        return false;
    }

    // Exam screens and certificate
    /** The app's id in the store: its package. */
    public static String getStoreId() {
        return BaseApplication.getAppPackageName();
    }

    /** The label of a course level, e.g. "YCT 3" (this edition has one level). */
    public static int getLevelLabel(int level) {
        return R.string.defaultEditionName;
    }

    public void open(android.app.Activity activity, StoreLink link) {
        openUrl(activity, link.getUrl());
    }

    // Generate post
    /** The order-sentence game of this edition deals all four parts of a sentence. */
    public static boolean hasTwoSquareOptions() {
        return false;
    }
}
