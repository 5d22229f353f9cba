/*
 * Holds process-wide observable state as LiveData that screens share, plus a one-second tick
 * counter. The tick stream is subscribed only when tickLiveData is first read. From then on,
 * TickConsumer runs on the main thread each second, increments the shared tickCount and publishes
 * it.
 */
package app.ext

import cn.zallenex.amaplib.model.CityModel
import cn.zallenex.amaplib.model.ZMLocation
import com.pelvitec.yihecangtao.activity.model.ShopCart
import com.pelvitec.yihecangtao.activity.model.UserModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 全局状态
 *
 */
object GlobalState {
    val instance get() = this


    /**
     * 用户位置
     */
    val locationLiveData = MutableLiveData<ZMLocation>()

    /**
     * 用户城市
     */
    val cityLiveData = MutableLiveData<CityModel>()

    /**
     * 用户信息
     */
    val userLiveData = MutableLiveData<UserModel>()

    /**
     * 是否启用
     */
    val enabledLiveData = MutableLiveData<Boolean>(false)

    /**
     * 计数
     */
    val countLiveData = MutableLiveData<Int>()

    /**
     * 刷新标记
     */
    val refreshLiveData = MutableLiveData<Boolean>()

    /**
     * 购物车
     */
    val shopCartLiveData = MutableLiveData<List<ShopCart>>()

    /**
     * 计时器
     */
    val ticker = Observable.interval(1, TimeUnit.SECONDS)

    var tickEnabled = false

    /**
     * Shared by every tick, so writing it restarts the count: setting it to 0 makes the next
     * published value 1.
     */
    var tickCount = 0

    /**
     * Being lazy, this subscribes only once, on first read, and the subscription then lasts as
     * long as the process.
     */
    private val tickLiveDataLazy = lazy {
        val liveData = MutableLiveData<Int>()
        ticker.observeOn(AndroidSchedulers.mainThread())
            .subscribe(TickConsumer(liveData))
        liveData
    }

    /**
     * 计时的实时数据，每秒+1的整形数字
     */
    val tickLiveData by tickLiveDataLazy

    class TickConsumer(private val liveData: MutableLiveData<Int>) : Consumer<Long> {
        /**
         * The interval index is ignored in favour of tickCount, so resets take effect; observeOn
         * puts this on the main thread, where setting value is allowed.
         */
        override fun accept(tick: Long) {
            tickCount++
            liveData.value = tickCount
        }
    }

    /**
     * An unset value counts as false.
     */
    val isEnabled: Boolean
        get() = enabledLiveData.value ?: false

}
