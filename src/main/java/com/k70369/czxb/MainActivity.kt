/*
 * Shows the resolved site. onCreate passes the url and userAgent extras to the home screen
 * content, along with new holders of the kinds that TimerEffect and BackPressHandler take. Chooser
 * callbacks kept in uploadCallback are answered by the result launcher, to which onActivityResult
 * forwards.
 */
package com.k70369.czxb

import activities.HiltActivity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import app.inject.HomeScreenContent
import runtime.ActivityResultLauncher
import runtime.Composables
import java.util.Timer
import kotlin.jvm.internal.Ref

/** Shows the site that the splash resolved. */
class MainActivity : HiltActivity() {
    @JvmField var injected = false
    var uploadCallback: ValueCallback<Array<Uri>>? = null

    /**
     * The page gets a one-element array only for RESULT_OK with a URI; a cancel or a missing URI
     * gives null, so the chooser is always answered.
     */
    @JvmField val fileUploadActivityResultLauncher = ActivityResultLauncher(this) { resultCode, data ->
        uploadCallback?.onReceiveValue(data?.data?.takeIf { resultCode == RESULT_OK }?.let { arrayOf(it) })
        // Cleared so that a later result cannot reach a callback that has already been answered.
        uploadCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        Composables.setContent(this, HomeScreenContent(url, this, intent.getStringExtra("userAgent"), Ref.ObjectRef<Timer>(), Ref.IntRef(), 1))
    }

    @Deprecated("Deprecated in Android")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        fileUploadActivityResultLauncher.dispatch(requestCode, resultCode, data)
}
