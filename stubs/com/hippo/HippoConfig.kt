/*
 * Stand-in for the Hippo chat SDK, which can't be had here, nor its chat server. With no server, the
 * user, language and channels that this device opened are kept in Paper.
 */
package com.hippo

import android.app.*
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hippo.activity.*
import io.paperdb.Paper

class HippoConfig private constructor() {
    var attributes: HippoConfigAttributes? = null
    var language: String? = null
    var campaign: MobileCampaignBuilder? = null

    fun setCampaignBuilder(builder: MobileCampaignBuilder) {
        campaign = builder
    }

    fun updateLanguage(language: String?) {
        this.language = language
        keep("lang", language)
    }

    /** Each channel's name by its key, oldest first. */
    fun channels(): LinkedHashMap<String, String> = book.read("channels", LinkedHashMap())!!

    fun showConversations(activity: Activity, title: String?) =
        activity.startActivity(Intent(activity, ConversationsActivity::class.java).putExtra("title", title))

    fun openChatByUniqueId(attributes: ChatByUniqueIdAttributes) {
        openChatByUniqueId(HippoActivityLifecycleCallback.current ?: return, attributes)
    }

    /** A chat is keyed by its transaction, else by its user where the user has one channel, else new. */
    fun openChatByUniqueId(activity: Activity, attributes: ChatByUniqueIdAttributes) {
        val bot = attributes.insertBotId && !attributes.skipBot
        val user = attributes.userUniqueKey
        val key = attributes.transactionId ?: if (attributes.singleChannelTransactionId) "user:$user" else "new:${System.nanoTime()}"
        val name = attributes.channelName ?: if (bot) "Bot" else "Chat"
        keep("channels", channels().apply { put(key, name) })
        val texts = listOfNotNull(attributes.transactionId?.let { "Transaction $it" }, user?.let { "User $it" }, "Bot".takeIf { bot })
        activity.startActivity(Intent(activity, ChatActivity::class.java).putExtra("title", name).putExtra("texts", texts.toTypedArray()))
    }

    companion object {
        private val book get() = Paper.book("hippo")
        private var instance = HippoConfig()

        fun getInstance() = instance

        fun initHippoConfig(context: Context, attributes: HippoConfigAttributes) {
            instance.attributes = attributes
            instance.updateLanguage(attributes.captureUserData?.lang)
            keep("user", attributes.captureUserData?.userUniqueKey)
        }

        fun clearHippoData(context: Context) {
            book.destroy()
            instance = HippoConfig()
        }

        private fun keep(key: String, value: Any?) {
            if (value == null) book.delete(key) else book.write(key, value)
        }
    }
}

object HippoNotificationConfig {
    /** A Hippo push carries its text under "message"; any other payload is left alone. */
    fun handleHippoPushNotification(context: Context, data: Bundle) {
        val message = data.getString("message") ?: return
        val manager = context.getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel("hippo", "Hippo", NotificationManager.IMPORTANCE_DEFAULT))
        manager.notify(1, Notification.Builder(context, "hippo").setSmallIcon(android.R.drawable.sym_action_chat).setContentText(message).build())
    }
}
