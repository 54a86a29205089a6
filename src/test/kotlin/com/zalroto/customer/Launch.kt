/*
 * The start: runs MainActivity under Robolectric as Android would, and sends each call of -Dcalls on
 * its channel as the Dart side would. Not named like a test, so the suite leaves it out.
 */
package com.zalroto.customer

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        startApp()
        for (line in System.getProperty("calls", "").split(';').filter { it.isNotBlank() }) {
            val words = line.trim().split(Regex("\\s+"))
            println("> $line")
            println(call(words[0], words.drop(1).associate { it.substringBefore('=') to it.substringAfter('=') }) ?: "no reply")
            opened()?.let { println("opened " + shown(it)) }
        }
    }
}

lateinit var app: MainActivity

/** Creates MainActivity on a device that, as every device does, has an ANDROID_ID. */
fun startApp() {
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
    app = Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Sends a call as the Dart side does, lets the coroutines run, and gives the reply or null. */
fun call(method: String, arguments: Map<String, String> = emptyMap()): String? {
    var reply: String? = null
    app.flutterEngine!!.dartExecutor.binaryMessenger.send("com.zalroto.customer/hippochat", method, arguments) { reply = it }
    repeat(50) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return reply
}

/** Creates the activity last asked to start, as Android would. */
@Suppress("UNCHECKED_CAST")
fun opened(): Activity? {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}

fun shown(activity: Activity): String {
    val layout = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
    return "${activity.javaClass.simpleName} ${activity.title}: ${(0 until layout.childCount).map { (layout.getChildAt(it) as TextView).text }}"
}
