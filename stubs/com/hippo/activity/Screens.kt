/* Stand-ins for the Hippo chat SDK's screens, built in code, and its lifecycle callback, which can't be had here. */
package com.hippo.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.*
import com.hippo.ChatByUniqueIdAttributes
import com.hippo.HippoConfig

/** Makes the application report its activities to the SDK, which so knows the current one. */
object HippoActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {
    var current: Activity? = null

    fun register(application: Application) = application.registerActivityLifecycleCallbacks(this)

    override fun onActivityResumed(activity: Activity) {
        current = activity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

fun Activity.show(title: String?, vararg texts: String?) = LinearLayout(this).apply {
    setTitle(title)
    orientation = LinearLayout.VERTICAL
    texts.filterNotNull().forEach { addView(TextView(context).apply { text = it }) }
    setContentView(this)
}

class ChatActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        show(intent.getStringExtra("title"), *intent.getStringArrayExtra("texts").orEmpty())
    }
}

/** With no campaign server, the announcements are always none. */
class CampaignActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val campaign = HippoConfig.getInstance().campaign
        show(campaign?.notificationTitle, campaign?.emptyNotificationText)
    }
}

class ConversationsActivity : Activity() {
    override fun onResume() {
        super.onResume()
        val config = HippoConfig.getInstance()
        val info = config.attributes?.additionalInfo
        val names = config.channels().values.toTypedArray<String?>().ifEmpty { arrayOf(info?.emptyChannelList) }
        val layout = show(intent.getStringExtra("title"), *names)
        if (info?.hasCreateNewChat == true) layout.addView(Button(this).apply {
            text = info.createChatBtnText
            setOnClickListener {
                val chat = ChatByUniqueIdAttributes.Builder().setChannelName(info.createChatBtnText).build()
                config.openChatByUniqueId(this@ConversationsActivity, chat)
            }
        })
    }
}
