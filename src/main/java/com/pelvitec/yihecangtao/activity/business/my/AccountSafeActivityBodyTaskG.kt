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
class AccountSafeActivityBodyTaskG(val body:ResponseBody,completion:Continuation<Any?>?):SuspendLambda(2,
    completion),Function2<CoroutineScope,Continuation<Unit>,Any?>{
    /**
     * State-machine position. Only 0 runs the conversion; any other value makes invokeSuspend
     * throw.
     */
    var label: Int =0
    lateinit var scope:CoroutineScope
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label){
            0->{
                // A failed Result from the caller has its exception rethrown here, before the body
                // is read.
                result.throwOnFailure()
                return object : ZMResponseConverter<JsonElement>(body) {}.invoke(body)
            }
            else->{
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }

        }
    }
    override fun create(value:Any?,completion:Continuation<*>):Continuation<Unit> {
        // Each start gets a fresh instance, so label and scope are not shared between runs. The
        // cast of completion is unchecked.
        var task = AccountSafeActivityBodyTaskG(body,completion as Continuation<Any?>)
        // Throws ClassCastException if value is not a CoroutineScope.
        task.scope = value as CoroutineScope
        return task as Continuation<Unit>
    }

    override fun invoke(p1:CoroutineScope,p2:Continuation<Unit>):Any? {
        // Starts at label 0 with Result.success(Unit), so throwOnFailure passes and the conversion
        // runs during this call.
        return (create(p1,p2) as AccountSafeActivityBodyTaskG).invokeSuspend(Result.success(Unit))
    }
}
