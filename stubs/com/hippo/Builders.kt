/* Stand-ins for the Hippo chat SDK's option builders, which can't be had here: each keeps what the SDK uses. */
package com.hippo

import android.graphics.Color

class CaptureUserData {
    var lang: String? = null
    var userUniqueKey: String? = null

    class Builder {
        private val data = CaptureUserData()
        fun setLang(lang: String?) = apply { data.lang = lang }
        fun fetchBusinessLang(fetch: Boolean) = this // no business server to fetch from
        fun userUniqueKey(key: String?) = apply { data.userUniqueKey = key }
        fun build() = data
    }
}

class AdditionalInfo {
    var hasCreateNewChat = false
    var createChatBtnText: String? = null
    var emptyChannelList: String? = null

    class Builder {
        private val data = AdditionalInfo()
        fun hasChannelPager(has: Boolean) = this // the list has one page
        fun hasCreateNewChat(has: Boolean) = apply { data.hasCreateNewChat = has }
        fun setCreateChatBtnText(text: String?) = apply { data.createChatBtnText = text }
        fun setEmptyChannelList(text: String?) = apply { data.emptyChannelList = text }
        fun build() = data
    }
}

/** Keeps each "#RRGGBB" colour parsed, in the order given. */
class HippoColorConfig {
    val colors = ArrayList<Int>()

    class Builder {
        private val data = HippoColorConfig()
        private fun color(hex: String) = apply { data.colors += Color.parseColor(hex) }
        fun hippoActionBarBg(hex: String) = color(hex)
        fun hippoActionBarText(hex: String) = color(hex)
        fun hippoBgMessageYou(hex: String) = color(hex)
        fun hippoBgMessageFrom(hex: String) = color(hex)
        fun hippoPrimaryTextMsgYou(hex: String) = color(hex)
        fun hippoMessageRead(hex: String) = color(hex)
        fun hippoPrimaryTextMsgFrom(hex: String) = color(hex)
        fun hippoSecondaryTextMsgYou(hex: String) = color(hex)
        fun hippoSecondaryTextMsgFrom(hex: String) = color(hex)
        fun hippoTextColorPrimary(hex: String) = color(hex)
        fun hippoChannelDateText(hex: String) = color(hex)
        fun hippoChatBg(hex: String) = color(hex)
        fun hippoBorderColor(hex: String) = color(hex)
        fun hippoChatDateText(hex: String) = color(hex)
        fun hippoThemeColorPrimary(hex: String) = color(hex)
        fun hippoThemeColorSecondary(hex: String) = color(hex)
        fun hippoTypeMessageBg(hex: String) = color(hex)
        fun hippoTypeMessageHint(hex: String) = color(hex)
        fun hippoTypeMessageText(hex: String) = color(hex)
        fun hippoStatusBar(hex: String) = color(hex)
        fun hippoSecondaryTextMsgFromName(hex: String) = color(hex)
        fun hippoChannelBg(hex: String) = color(hex)
        fun hippoSendBtnBg(hex: String) = color(hex)
        fun hippoToolbarHighlighted(hex: String) = color(hex)
        fun hippoToolbardisable(hex: String) = color(hex)
        fun hippoFloatingBtnBg(hex: String) = color(hex)
        fun hippoFloatingBtnText(hex: String) = color(hex)
        fun build() = data
    }
}

class HippoConfigAttributes {
    var appType: String? = null
    var appKey: String? = null
    var captureUserData: CaptureUserData? = null
    var colorConfig: HippoColorConfig? = null
    var additionalInfo: AdditionalInfo? = null
    var deviceToken: String? = null
    var environment: String? = null

    class Builder {
        private val data = HippoConfigAttributes()
        fun setAppType(type: String?) = apply { data.appType = type }
        fun setAppKey(key: String?) = apply { data.appKey = key }
        fun setCaptureUserData(user: CaptureUserData) = apply { data.captureUserData = user }
        // With no server, there are no files to share, unread counts or SDK logs to show.
        fun setProvider(authority: String) = this
        fun setUnreadCount(count: Boolean) = this
        fun setShowLog(show: Boolean) = this
        fun setColorConfig(colors: HippoColorConfig) = apply { data.colorConfig = colors }
        fun setAdditionalInfo(info: AdditionalInfo) = apply { data.additionalInfo = info }
        fun setDeviceToken(token: String?) = apply { data.deviceToken = token }
        fun setEnvironment(environment: String) = apply { data.environment = environment }
        fun build() = data
    }
}

class ChatByUniqueIdAttributes {
    var userUniqueKey: String? = null
    var insertBotId = false
    var skipBot = false
    var singleChannelTransactionId = false
    var transactionId: String? = null
    var channelName: String? = null

    class Builder {
        private val data = ChatByUniqueIdAttributes()
        fun setUserUniqueKey(key: String?) = apply { data.userUniqueKey = key }
        fun setInsertBotId(insert: Boolean) = apply { data.insertBotId = insert }
        fun skipBot(skip: Boolean) = apply { data.skipBot = skip }
        fun setSingleChannelTransactionId(single: Boolean) = apply { data.singleChannelTransactionId = single }
        fun setTransactionId(id: String?) = apply { data.transactionId = id }
        fun setChannelName(name: String?) = apply { data.channelName = name }
        fun build() = data
    }
}

class MobileCampaignBuilder {
    var notificationTitle: String? = null
    var emptyNotificationText: String? = null

    class Builder {
        private val data = MobileCampaignBuilder()
        fun setNotificationTitle(title: String?) = apply { data.notificationTitle = title }
        fun setEmptyNotificationText(text: String?) = apply { data.emptyNotificationText = text }
        fun build() = data
    }
}
