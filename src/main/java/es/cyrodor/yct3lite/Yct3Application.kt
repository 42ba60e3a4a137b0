/*
 * Application class that calls setLevel3YctLiteValues before running BaseApplication's own
 * onCreate.
 */
package es.cyrodor.yct3lite

import com.cyrodor.chineseandroidlibrary.mvp.application.BaseApplication

class Yct3Application : BaseApplication() {
    override fun onCreate() {
        setLevel3YctLiteValues()
        super.onCreate()
    }
}
