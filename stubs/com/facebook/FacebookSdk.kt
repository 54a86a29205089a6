/* Stand-in for the Facebook SDK, an ad and analytics service that can't be had here. */
package com.facebook

import android.content.Context

object FacebookSdk {
    var applicationContext: Context? = null

    fun sdkInitialize(context: Context) {
        applicationContext = context
    }
}
