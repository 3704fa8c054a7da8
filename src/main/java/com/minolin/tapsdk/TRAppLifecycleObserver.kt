/*
 * Keeps one optional dialog in step with activity changes and tells the SDK's web content about
 * app state. Activity pause and destroy dismiss a showing dialog and set isDialogShowing.
 * Save-state writes that flag under "dialog_state", activity creation reads it back, and activity
 * or process resume show the dialog again. Process-level pause, stop and destroy each send
 * appDidEnterBackground() to the orchestrator, resume sends appDidBecomeActive(), and critical
 * memory trim sends outOfMemoryWarning().
 */
package com.minolin.tapsdk

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.minolin.tapsdk.callback.TRErrorCallback
import com.minolin.tapsdk.models.TRError
import com.minolin.tapsdk.webview.TROrchestrator

class TRAppLifecycleObserver (private val dialog: Dialog?) : DefaultLifecycleObserver, ComponentCallbacks2, Application.ActivityLifecycleCallbacks {

    private val TAG = TRAppLifecycleObserver::class.java.simpleName
    /**
     * Fetched once at construction; if it is null then, every JavaScript notification from this
     * observer is skipped for its whole lifetime.
     */
    private val orchestrator: TROrchestrator? = MinoLin.getOrchestrator()

    /**
     * Shared by every callback: true means the dialog was hidden by this observer and should be
     * shown again.
     */
    private var isDialogShowing = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(TAG, "onActivityCreated")
        // A null bundle leaves the flag as earlier callbacks set it, while a bundle without the
        // key sets it to false.
        savedInstanceState?.let {
            isDialogShowing = it.getBoolean("dialog_state", false)
        }

        if (isDialogShowing && dialog != null) {
            // Dismiss the dialog and refresh its dimensions for the new activity
            dialog.dismiss()
            MinoLin.refreshDialogDimensions(activity, dialog, object : TRErrorCallback {
                override fun onMinoLinDidError(error: TRError) {
                    Log.e(TAG, "Error refreshing dialog dimensions: ${error.message}")
                }
            })
            isDialogShowing = false
        }
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(TAG, "onActivityStarted")
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d(TAG, "onActivityResumed")
        if (isDialogShowing && dialog != null) {
            dialog.show()
            // Cleared after showing, so a later resume does not show the dialog again unless
            // another pause hides it first.
            isDialogShowing = false
        }
    }

    override fun onActivityPaused(activity: Activity) {
        Log.d(TAG, "onActivityPaused")
        if (dialog?.isShowing == true) {
            isDialogShowing = true
            dialog.dismiss()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d(TAG, "onActivityStopped")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.d(TAG, "onActivitySaveInstanceState")
        outState.putBoolean("dialog_state", isDialogShowing)
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d(TAG, "onActivityDestroyed")
        if (dialog?.isShowing == true) {
            isDialogShowing = true
            dialog.dismiss()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        Log.d(TAG, "onResume")
        orchestrator?.evaluateJavascript("appDidBecomeActive()")
        // A dialog with no owner activity yields null here, which fails the comparison, so it is
        // not shown.
        if (isDialogShowing && dialog != null && dialog.ownerActivity?.isFinishing == false) {
            dialog.show()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        Log.d(TAG, "onPause")
        orchestrator?.evaluateJavascript("appDidEnterBackground()")
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.d(TAG, "onStop")
        orchestrator?.evaluateJavascript("appDidEnterBackground()")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Log.d(TAG, "onDestroy")
        orchestrator?.evaluateJavascript("appDidEnterBackground()")
    }

    override fun onTrimMemory(level: Int) {
        // Only this exact level notifies the web content; every other trim level is ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            Log.d(TAG, "Critical Memory Pressure")
            orchestrator?.evaluateJavascript("outOfMemoryWarning()")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }
}
