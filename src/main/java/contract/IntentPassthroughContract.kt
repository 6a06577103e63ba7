package contract

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResult

/**
 * Simple contract that takes an [Intent] and returns an ActivityResult.
 */
class IntentPassthroughContract : ResultContract<Intent, ActivityResult?>() {
    /**
     * The input intent is returned unchanged, so the caller must build the complete intent.
     */
    override fun createIntent(context: Context, intent: Intent): Intent {
        return intent
    }

    /**
     * Keeps the result code and the possibly null data intent without interpreting either.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}
