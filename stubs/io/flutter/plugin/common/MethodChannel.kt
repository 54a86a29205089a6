/*
 * Stand-in for Flutter's method channels, which can't be had here. The messenger keeps each
 * channel's handler and takes the Dart side's calls, passing the handler's reply back.
 */
package io.flutter.plugin.common

@Suppress("UNCHECKED_CAST")
class MethodCall(val method: String, private val arguments: Map<String, Any?>) {
    fun <T> argument(key: String) = arguments[key] as T?
    fun <T> arguments() = arguments as T?
}

class BinaryMessenger {
    val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /** A call from the Dart side. */
    fun send(channel: String, method: String, arguments: Map<String, Any?>, reply: (String) -> Unit) {
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) = reply("success: $result")
        }
        handlers[channel]?.onMethodCall(MethodCall(method, arguments), result)
    }
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
    }

    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.handlers[name] = handler
    }
}
