/*
 * Hands the WebView's file chooser callback to MainActivity, whose result launcher answers and
 * clears it. A second chooser opened before a result arrives replaces the callback kept from the
 * first.
 */
package callbacks

import android.net.Uri
import android.webkit.ValueCallback
import com.k70369.czxb.MainActivity

/** Keeps a file chooser's callback on the activity until its result comes. */
class ActivityCallbackAdapter(private val index: Int, private val activity: MainActivity) : (ValueCallback<Array<Uri>>) -> Unit {
    override fun invoke(callback: ValueCallback<Array<Uri>>) {
        activity.uploadCallback = callback
    }
}
