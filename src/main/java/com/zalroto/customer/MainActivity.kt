/*
 * Bridges a Flutter UI to the native Hippo chat SDK over a single method channel. When the engine
 * is set up, one handler picks a branch by method name, reads that call's string arguments and
 * hands the SDK work to a freshly created coroutine. Each branch replies to Dart as soon as that
 * coroutine starts, before its work runs. onCreate registers the SDK's lifecycle callback and
 * starts Facebook, app-event logging and Paper storage. initializeHippoSdk is the only place that
 * calls initHippoConfig with the app key, device token and user data; the other branches reach the
 * SDK through HippoConfig.getInstance().
 */
package com.zalroto.customer

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.hippo.AdditionalInfo
import com.hippo.CaptureUserData
import com.hippo.ChatByUniqueIdAttributes
import com.hippo.HippoColorConfig
import com.hippo.HippoConfig
import com.hippo.HippoConfigAttributes
import com.hippo.HippoNotificationConfig
import com.hippo.MobileCampaignBuilder
import com.hippo.activity.CampaignActivity
import com.hippo.activity.HippoActivityLifecycleCallback

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.paperdb.Paper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity: FlutterActivity() {
    /**
     * The Dart side must create its MethodChannel with exactly this name, or none of its calls
     * arrive at the handler below.
     */
    private val CHANNEL = "com.zalroto.customer/hippochat"

       override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
           super.configureFlutterEngine(flutterEngine)

           // The handler runs once for each Dart invocation, and every branch launches its own
           // unscoped coroutine. A method name that matches no branch gets no result call at all.
           MethodChannel(
               flutterEngine.dartExecutor.binaryMessenger,
               CHANNEL
           ).setMethodCallHandler { call, result ->
               if (call.method == "initializeHippoChat") {
                   // Each argument is read as a nullable String, so a key missing from the Dart
                   // map comes through as null and is passed on unchanged.
                   val userUniqueKey = call.argument<String>("userUniqueKey")
                   val appType = call.argument<String>("appType")
                   val deviceToken = call.argument<String>("deviceToken")
                   val appKey = call.argument<String>("appKey")
                   val language = call.argument<String>("language")

                   CoroutineScope(Dispatchers.IO).launch {
                       // initializeHippoSdk launches its own coroutine on Dispatchers.Main, so
                       // this IO launch only switches threads before the work returns to the main
                       // thread.
                       initializeHippoSdk(userUniqueKey,appType,deviceToken,appKey,language)
                   }
                   // Success is reported as soon as the coroutine is started, not when the SDK has
                   // finished initialising.
                   result.success("Hippo Chat initialized successfully")
               } else if (call.method == "openChat") {
                   CoroutineScope(Dispatchers.IO).launch {
                       HippoConfig.getInstance().showConversations(
                           activity, "Support"
                       )
                   }
                   result.success(null)
               }  else if (call.method == "openAnnouncement") {
                   CoroutineScope(Dispatchers.IO).launch {
                       // The title and empty-list text are set on a campaign builder, which is
                       // stored on the HippoConfig instance before CampaignActivity is started.
                       val builder = MobileCampaignBuilder.Builder()
                       builder.setNotificationTitle("Announcements");
                       builder.setEmptyNotificationText("No Announcements");
                       val campaignBuilder = builder.build()
                       HippoConfig.getInstance().setCampaignBuilder(campaignBuilder)

                       val intent = Intent(activity, CampaignActivity::class.java)
                       startActivity(intent);
                   }
                   result.success(null)
               } else if (call.method == "openBot") {
                   val userUniqueKey = call.argument<String>("userUniqueKey")
                   CoroutineScope(Dispatchers.IO).launch {
                       // The bot chat is keyed only by the user key: the bot id is inserted,
                       // skipBot is false and setSingleChannelTransactionId is passed true.
                       var builder = ChatByUniqueIdAttributes.Builder()
                       builder.setUserUniqueKey(userUniqueKey)
                       builder.setInsertBotId(true)
                       builder.skipBot(false)
                       builder.setSingleChannelTransactionId(true) // always true
                       val ChatByUnqIdAttr = builder.build()
                       // Unlike the unique-attributes branch, this call passes no activity, only
                       // the built attributes.
                       HippoConfig.getInstance().openChatByUniqueId(ChatByUnqIdAttr)
                   }
                   result.success(null)

               } else if (call.method == "openChatByUniqueAttributes") {
                   val transactionId = call.argument<String>("transactionId")
                   val vendorId = call.argument<String>("vendorId")
                   val jobId = call.argument<String>("jobId")
                   val merchantName = call.argument<String>("merchantName")

                   CoroutineScope(Dispatchers.IO).launch {
                       var builder = ChatByUniqueIdAttributes.Builder()
                       builder.setTransactionId(transactionId) // Transaction ID
                       builder.setUserUniqueKey(vendorId) // Provider's userUniqueKey (vendorId)
                       // The merchant name and job id are joined with '#'. For example, "Acme" and
                       // "42" give "Acme#42", and a null value appears as the text "null" because
                       // of the string template.
                       builder.setChannelName("$merchantName#$jobId") // Channel Name
                       val ChatByUnqIdAttr = builder.build()
                       HippoConfig.getInstance().openChatByUniqueId(activity,ChatByUnqIdAttr)
                   }
                   result.success(null)

               } else if (call.method == "changeLanguage") {
                    val language = call.argument<String>("language")
                    CoroutineScope(Dispatchers.IO).launch {
                        // The language string is passed exactly as read, including null when the
                        // argument is absent.
                        HippoConfig.getInstance().updateLanguage(language)
                    }
                    result.success(null)
               }else if (call.method == "handlePushNotification") {
                   CoroutineScope(Dispatchers.Main).launch {
                       try {
                           // The bundle carries the payload that Dart forwards. Any exception
                           // the SDK throws is logged here rather than passed up to the coroutine.
                           val bundle = Bundle()
                           call.arguments<Map<String, Any?>>()?.forEach { (key, value) -> bundle.putString(key, value?.toString()) }
                           HippoNotificationConfig.handleHippoPushNotification(this@MainActivity, bundle)
                       }catch (exception:Exception){
                           Log.e("Hippo Notification Exception", exception.toString())
                       }
                   }
                   result.success(null)
               }else if (call.method == "logoutHippo") {
                   CoroutineScope(Dispatchers.Main).launch {
                       // This runs on the main thread and clears the SDK's stored data using this
                       // activity.
                       HippoConfig.clearHippoData(activity)
                   }
                   result.success(null)
               }else if (call.method == "whatsAppHippo") {
                   // The launched coroutine has an empty body, so this call does nothing.
                   CoroutineScope(Dispatchers.Main).launch {
                   }
                   result.success(null)
               }


           }
       }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, so the callback is already on the application when
        // this activity's own creation is dispatched.
        HippoActivityLifecycleCallback.register(getApplication())
        super.onCreate(savedInstanceState)
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplication());
        // Paper is given the application context rather than the activity context, so its storage
        // is not tied to this activity instance.
        Paper.init(applicationContext)
    }

    /**
     * Builds the SDK configuration from the Dart arguments and initialises HippoConfig. It returns
     * at once, because all of the work runs in a coroutine on the main thread.
     */
    fun initializeHippoSdk(userUniqueKey:String?,appType:String?,deviceToken:String?,appKey:String?,language:String?) {

        CoroutineScope(Dispatchers.Main).launch {
            // ANDROID_ID is read only for the log line below and is never passed to the SDK.
            val androidId: String = Settings.Secure.getString(
                this@MainActivity.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // The !! checks throw NullPointerException when userUniqueKey or appType is null. The
            // empty catch swallows that exception, so a missing value only cuts the logging short.
            try{
             Log.e("androidId", androidId)
             Log.e("userUniqueKey", userUniqueKey!!)
             Log.e("appType", appType!!)
            }catch(e:Exception){

            }
            val captureUserData: CaptureUserData = CaptureUserData.Builder()
                .setLang(language) // Pass the language dynamically
                .fetchBusinessLang(true)
                .userUniqueKey(userUniqueKey)
                .build()

            // These options set up the channel list: a pager, a create-chat button labelled
            // "Support" and the text shown when the list is empty.
            val additionalInfo = AdditionalInfo.Builder()
                    .hasChannelPager(true)
                    .hasCreateNewChat(true)
                    .setCreateChatBtnText("Support")
                    .setEmptyChannelList("No data found.")
                    .build()
            // Every colour is given as a "#RRGGBB" hex string, and build() produces the config
            // passed to setColorConfig below.
            val colorConfig: HippoColorConfig = HippoColorConfig.Builder()
                .hippoActionBarBg("#FFFFFF")
                .hippoActionBarText("#000000")
                .hippoBgMessageYou("#7600FF")
                .hippoBgMessageFrom("#7600FF")
                .hippoPrimaryTextMsgYou("#000000")
                .hippoMessageRead("#000000")
                .hippoPrimaryTextMsgFrom("#000000")
                .hippoSecondaryTextMsgYou("#000000")
                .hippoSecondaryTextMsgFrom("#000000")
                .hippoTextColorPrimary("#000000")
                .hippoChannelDateText("#7600FF")
                .hippoChatBg("#7600FF")
                .hippoBorderColor("#000000")
                .hippoChatDateText("#000000")
                .hippoThemeColorPrimary("#7600FF")
                .hippoThemeColorSecondary("#7600FF")
                .hippoTypeMessageBg("#7600FF")
                .hippoTypeMessageHint("#000000")
                .hippoTypeMessageText("#000000")
                .hippoStatusBar("#7600FF")
                .hippoSecondaryTextMsgFromName("#000000")
                .hippoChannelBg("#7600FF")
                .hippoStatusBar("#7600FF")
                .hippoSecondaryTextMsgFromName("#000000")
                .hippoSendBtnBg("#7600FF")
                .hippoToolbarHighlighted("#7600FF")
                .hippoToolbardisable("#7600FF")
                .hippoFloatingBtnBg("#7600FF")
                .hippoFloatingBtnText("#FFFFFF")
                .build()

            // Logging is switched on, the environment is the fixed string "live" and the provider
            // authority is a fixed string under the app package. The remaining values come from
            // the Dart arguments.
            var attributes = HippoConfigAttributes.Builder()
                .setAppType(appType)
                .setAppKey(appKey)
                .setCaptureUserData(captureUserData)
                .setProvider("com.zalroto.customer.provider") // Pass Provider URI
                .setUnreadCount(true)
                .setShowLog(true)
                .setColorConfig(colorConfig) // Pass HippoColorConfig
                .setAdditionalInfo(additionalInfo)
                .setDeviceToken(deviceToken)
                .setEnvironment("live")
                .build()
               // This activity is the context, and the attributes built above are the only
               // configuration passed in.
               HippoConfig.initHippoConfig(
                this@MainActivity,
                attributes
            )
        }

    }
}
