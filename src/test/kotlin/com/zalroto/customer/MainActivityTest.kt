/*
 * Drives MainActivity through its Hippo chat channel the way the Dart side would, then checks what
 * the SDK holds and which screen opens. Each test sends calls through call(), which runs the main
 * looper and returns the reply text. It then builds the started activity with opened() and reads
 * its title and text views with shown(). Setup resets the SDK and initialises it with one user, so
 * every test begins signed in with no channels.
 */
package com.zalroto.customer

import android.app.*
import com.facebook.FacebookSdk
import com.hippo.HippoConfig
import com.hippo.activity.HippoActivityLifecycleCallback
import io.paperdb.Paper
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Init arguments; the tests expect appType, appKey and deviceToken to reach the SDK attributes
     * unchanged, e.g. "1 k1 t1".
     */
    private val user = mapOf("userUniqueKey" to "u1", "appType" to "1", "deviceToken" to "t1", "appKey" to "k1", "language" to "en")
    private val ok = "success: Hippo Chat initialized successfully"
    private val done = "success: null"
    /**
     * The conversation list with no channels: the title Support, then the empty-list text, then
     * the create-chat button, whose text shows because Button is a TextView.
     */
    private val noChannels = "ConversationsActivity Support: [No data found., Support]"

    /** The SDK's state outlives Robolectric's application, so each test starts as on a new install. */
    @Before
    fun start() {
        startApp()
        // Logging out first wipes the previous test's user and channels, so init starts from
        // nothing.
        call("logoutHippo")
        assertEquals(ok, call("initializeHippoChat", user))
    }

    private fun conversations(): Activity {
        // openChat replies with success(null) and starts the conversations screen, which opened()
        // then builds.
        assertEquals(done, call("openChat"))
        return opened()!!
    }

    @Test
    fun startKnowsTheActivityAndInitialisesFacebook() {
        assertSame(app, HippoActivityLifecycleCallback.current)
        assertSame(app.application, FacebookSdk.applicationContext)
    }

    @Test
    fun initializeHippoChatConfiguresTheSdk() {
        val attributes = HippoConfig.getInstance().attributes!!
        assertEquals("1 k1 t1 live", "${attributes.appType} ${attributes.appKey} ${attributes.deviceToken} ${attributes.environment}")
        assertEquals("en", HippoConfig.getInstance().language)
        assertEquals("u1", Paper.book("hippo").read<String>("user"))
    }

    @Test
    fun openChatListsNoChannelsAndItsButtonOpensANewChat() {
        val screen = conversations()
        assertEquals(noChannels, shown(screen))
        // The create-chat button is the only touchable view; a chat with no transaction or user
        // gets a fresh key and no texts, hence the empty list.
        screen.findViewById<android.view.View>(android.R.id.content)!!.touchables.single().performClick()
        assertEquals("ChatActivity Support: []", shown(opened()!!))
    }

    @Test
    fun openAnnouncementShowsTheEmptyCampaigns() {
        assertEquals(done, call("openAnnouncement"))
        assertEquals("CampaignActivity Announcements: [No Announcements]", shown(opened()!!))
    }

    @Test
    fun openBotOpensOneBotChannelForTheUser() {
        // Both opens must reuse one channel key, or Bot would be listed twice below.
        repeat(2) {
            assertEquals(done, call("openBot", mapOf("userUniqueKey" to "u1")))
            assertEquals("ChatActivity Bot: [User u1, Bot]", shown(opened()!!))
        }
        assertEquals("ConversationsActivity Support: [Bot, Support]", shown(conversations()))
    }

    @Test
    fun openChatByUniqueAttributesOpensOneChannelPerTransaction() {
        repeat(2) {
            // The expected screen uses merchantName#jobId as the channel name and vendorId as the
            // user, and keys the channel by transaction T1, so the second open adds nothing.
            assertEquals(done, call("openChatByUniqueAttributes", mapOf("transactionId" to "T1", "vendorId" to "v9", "jobId" to "42", "merchantName" to "Acme")))
            assertEquals("ChatActivity Acme#42: [Transaction T1, User v9]", shown(opened()!!))
        }
        assertEquals("ConversationsActivity Support: [Acme#42, Support]", shown(conversations()))
    }

    @Test
    fun changeLanguageUpdatesTheSdk() {
        assertEquals(done, call("changeLanguage", mapOf("language" to "fr")))
        assertEquals("fr", HippoConfig.getInstance().language)
        assertEquals("fr", Paper.book("hippo").read<String>("lang"))
    }

    @Test
    fun handlePushNotificationPassesThePayloadOn() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(done, call("handlePushNotification"))
        // A payload without "message" posts nothing.
        assertTrue(notifications.allNotifications.isEmpty())
        assertEquals(done, call("handlePushNotification", mapOf("message" to "Hi")))
        assertEquals("Hi", notifications.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun logoutHippoWipesTheUserAndChannels() {
        call("openBot", mapOf("userUniqueKey" to "u1"))
        assertEquals(done, call("logoutHippo"))
        assertNull(HippoConfig.getInstance().attributes)
        call("initializeHippoChat", user)
        // Re-initialising finds no channels, since logout cleared the stored ones.
        assertEquals(noChannels, shown(conversations()))
    }

    @Test
    fun initializeHippoChatNeedsNeitherLanguageNorUserKey() {
        for (missing in listOf("language", "userUniqueKey")) {
            call("logoutHippo")
            // user - missing drops just that one key from the map.
            assertEquals(ok, call("initializeHippoChat", user - missing))
            assertEquals("k1", HippoConfig.getInstance().attributes!!.appKey)
        }
    }

    @Test
    fun whatsAppRepliesButUnknownMethodsGetNoReply() {
        assertEquals(done, call("whatsAppHippo"))
        // A null reply means the handler never called success for this method.
        assertNull(call("noSuchMethod"))
        assertNull(opened())
    }
}
