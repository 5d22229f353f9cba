// SuspendLambda and throwOnFailure are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.pelvitec.yihecangtao.activity.business.my

import app.helper.ZMResponseConverter
import com.google.gson.JsonElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

// Coroutine body that converts the response body in a single step.
class AccountSafeActivityBodyTaskH(val body:ResponseBody,completion:Continuation<Any?>?):SuspendLambda(2,
    completion),Function2<CoroutineScope,Continuation<Unit>,Any?>{
    var label: Int =0
    /**
     * Set only by create. Reading it on an instance built straight through the constructor throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scope:CoroutineScope
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label){
            0->{
                result.throwOnFailure()
                // The converter's result is returned at once as the coroutine's result, with no
                // suspension point before it.
                return object : ZMResponseConverter<JsonElement>(body) {}.invoke(body)
            }
            else->{
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }

        }
    }
    override fun create(value:Any?,completion:Continuation<*>):Continuation<Unit> {
        // A new instance keeps this one's label untouched, so the same task can be started again
        // from state 0.
        var task = AccountSafeActivityBodyTaskH(body,completion as Continuation<Any?>)
        task.scope = value as CoroutineScope
        return task as Continuation<Unit>
    }

    override fun invoke(p1:CoroutineScope,p2:Continuation<Unit>):Any? {
        // create binds p1 as scope and p2 as completion, then the body runs immediately with a
        // successful Unit result.
        return (create(p1,p2) as AccountSafeActivityBodyTaskH).invokeSuspend(Result.success(Unit))
    }
}
