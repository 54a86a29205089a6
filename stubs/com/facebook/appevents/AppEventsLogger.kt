/* Stand-in for the Facebook SDK's app-event logger, an analytics service that can't be had here. */
package com.facebook.appevents

import android.app.Application
import android.util.Log

object AppEventsLogger {
    fun activateApp(application: Application) = Log.i("AppEventsLogger", "activated ${application.packageName}")
}
