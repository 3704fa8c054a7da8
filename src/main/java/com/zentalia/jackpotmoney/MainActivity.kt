/*
 * Bridges two Flutter method channels to the SDK. The initialize channel takes a user id string
 * from Dart and starts the SDK with error and ready callbacks that only log. The survey channel
 * sets the user id, checks whether the fixed "earn-center" placement can show content, tries to
 * show it, and answers Dart with true or false. SDK errors become a false answer rather than a
 * channel error.
 */
package com.zentalia.jackpotmoney

import android.os.Bundle
import android.util.Log
import androidx.annotation.NonNull
import com.minolin.tapsdk.MinoLin
import com.minolin.tapsdk.models.TRError
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MainActivity: FlutterActivity() {
    private val CHANNEL = "com.minolin/survey"
    private val CHANNEL_INITIALIZE = "com.minolin/surveyinitialize"

    private fun handleSurveyInitialize(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "surveyinitialize" -> {
                // A non-string argument makes this cast throw instead of answering the call.
                val userId = call.arguments as String
                MinoLin.initialize("YOUR_MINOLIN_API_TOKEN", userId, this,null,
                    { sdkError -> onSdkError(sdkError)},
                    { onSdkReady()},
                    null,
                    null
                )
                // Answered once the SDK has the call; readiness and errors reach the callbacks.
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    private fun onSdkError(error: TRError) {
        Log.d("LOG_TAG", "SDK has error ${error.code}: ${error.message}")
    }

    private fun onSdkReady() {
        Log.d("LOG_TAG", "SDK is ready")
    }

    /**
     * The placement check and show run for any method name on this channel; only "openSurvey"
     * updates the user id.
     */
    private fun handleOpenSurvey(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "openSurvey" -> {
                val userId = call.arguments as String
                MinoLin.setUserIdentifier(userId)
            }
        }

        val placement = "earn-center"

        // A result takes one answer: the branches answer only when no error callback has.
        var answered = false
        // The error lambda sets answered before replying false, so the branches below skip their
        // own reply when it has already run.
        if(MinoLin.canShowContentForPlacement(placement, { answered = true; onCanShowError(result ,it)})){
            MinoLin.showContentForPlacement(placement, application,null,null, { answered = true; onShowError(result ,it)})
            // Success is reported as soon as showing starts, unless the show check answered false.
            if (!answered) result.success(true)
        }else if (!answered) {
            result.success(false)
        }


    }

    /**
     * The error itself is dropped; Dart only sees false.
     */
    private fun onCanShowError(result: MethodChannel.Result, error: TRError) {
        result.success(false)
    }

    private fun onShowError(result: MethodChannel.Result, error: TRError) {
        result.success(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun configureFlutterEngine(@NonNull flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        // These channel names must equal the ones the Dart side uses, or its calls find no
        // handler.
        val surveyInitializeChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL_INITIALIZE)
        surveyInitializeChannel.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
            handleSurveyInitialize(call, result)
        }

        val surveyChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
        surveyChannel.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
            handleOpenSurvey(call, result)
        }


    }
}
