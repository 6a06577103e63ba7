package contract

import android.content.Context
import android.content.Intent

/**
 * A contract that turns an input into an [Intent] to launch and parses the returned result.
 *
 * @param <I> Input for the [Intent]
 * @param <O> Parsed output from the result of the [Intent]
 */
abstract class ResultContract<I, O> {
    /**
     * Creates the [Intent] to launch for the given input.
     *
     * @param context Context to be used to create the intent
     * @param input   Input necessary to create the Intent
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Converts a result code and the returned [Intent] into an output value.
     *
     * @param resultCode the result code returned from the target activity
     * @param intent the returned [Intent], or `null`
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Returns a result that is available without launching an activity, otherwise `null`.
     *
     * @param context Context to be used to create the intent
     * @param input   Input necessary to create the Intent
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        // The default null means no result is known in advance. Subclasses override this to return
        // a SynchronousResult when the output can be produced without launching the intent.
        return null
    }

    /**
     * Wrapper object for returning result locally.
     *
     * @param <T> Result type.
     */
    class SynchronousResult<T>(@JvmField val value: T)
}
