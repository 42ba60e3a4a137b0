package helpers;

import android.content.Context;
import android.content.pm.PackageManager;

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

    public static class AppInfoHelper {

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

        // Stories

        // Exams and certificate

        // Course, lessons and progress

        // Settings, help, info and backup

        // Pro version, onboarding, login and profile

        // Admin and stroke studio

        // Push notifications
    }

    /** This edition starts at HomeView; the alternate launcher screen is for editions in alternate mode. */
    public static boolean isAlternateMode() {
        return false;
    }
}
