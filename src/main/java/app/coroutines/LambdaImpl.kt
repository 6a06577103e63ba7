/*
 * Base for unrestricted suspend lambdas whose arity is given at construction; the arity-only
 * constructor builds one without completion.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class LambdaImpl(override val arity: Int, completion: Continuation<Any?>?) : ContinuationImpl(completion),
    FunctionBase<Any?> {
    constructor(arity: Int) : this(arity, null)

    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this)
        else super.toString()
}
