/*
 * Loads the open province and city list from the "rest/city/openList" request and flattens it into
 * one list for the adapter: each province is followed by its cities, sorted by Chinese collation
 * on API 24 and later. The province that holds the current city from GlobalState comes first, and
 * the other provinces follow in server order. The parsed list is also stored in AppCache. Tapping
 * a city geocodes its name, then hands the city to both the callback and the continuation before
 * finishing the activity.
 */
package app.adapter.province

import android.icu.text.Collator
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.address.callback.CityCallback
import app.api.ApiRepository
import app.base2.BaseFragment
import app.ext.AppCache
import app.ext.GlobalState
import app.helper.ZMResponseConverter
import app.helper.runInFragmentLifeCycle
import app.helper.setVisibleIf
import app.helper.showFragmentToastText
import app.location.LocationService
import cn.zallenex.amaplib.model.CityModel
import cn.zallenex.amaplib.model.ProvinceModel
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velviren.core.network.ZMResponse
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.Locale

/**
 * 城市列表
 */
class CityFragment : BaseFragment(R.layout.fragment_choose_city) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var emptyView: View

    var cityListener: CityCallback? = null

    /**
     * The continuation is resumed at most once with the chosen city in selectCity, then cleared.
     * If it is still pending when the fragment is destroyed, onDestroy cancels it.
     */
    var continuation: CancellableContinuation<CityModel>? = null

    // 所有城市数据
    private val items = ArrayList<Any>()
    /**
     * This is lazy so the adapter wraps this same items list. readAllCities changes items in place
     * and then calls notifyDataSetChanged instead of replacing the adapter's data.
     */
    private val adapter : ProvinceAdapter by lazy {
        ProvinceAdapter(items)
    }

    private fun selectCity(cityModel : CityModel){
        runInFragmentLifeCycle(this) {
            try {
                showLoading()
                // 通过地址解码器查询经纬度
                val location = LocationService.decodeLocation(requireContext(), cityModel.name)
                // The geocoded location is stored on the model before delivery, so both the
                // callback and the continuation receive a city with loc filled in.
                cityModel.loc = location

                // 用回调返回选中的城市
                cityListener?.onCitySelected(cityModel)
                // 用协程返回选择的城市
                continuation?.resumeWith(Result.success(cityModel))

                Log.d("Page" ,"选择了城市 是否完毕 ${continuation?.isCompleted}")

                // Clearing it stops another tap from resuming the same continuation again, which
                // would throw for a CancellableContinuation.
                continuation = null

                // 关闭当前页面
                activity?.finish()
            }catch (e:Exception){
                // If geocoding fails, the failure is only logged: the page stays open and nothing
                // is delivered.
                Log.d("Page" ,"选择城市出错 ${e.message}")
            }finally {
                // This runs on both paths, so the loading indicator never stays visible after a
                // failed selection.
                dismissLoading()
            }

        }
    }

    private fun readAllCities() {
        runInFragmentLifeCycle(this) {
            showLoading()
            // recover turns network and parsing errors into a ZMResponse with a message, code 110
            // and null data. The null data sends it to the toast branch below. getOrThrow only
            // rethrows what recover itself throws.
            val result = runCatching {
                val body = ApiRepository.request("rest/city/openList")
                withContext(Dispatchers.IO){
                    object : ZMResponseConverter<List<ProvinceModel>>(body) {}.invoke(body)
                }
            }.recover {
                // Cancellation is rethrown so coroutine cancellation propagates instead of being
                // shown as an error toast.
                if (it is CancellationException) throw it
                it.printStackTrace()
                val message = when(it){
                    is HttpException ,
                    is ConnectException ->"网络连接异常"
                    is SocketTimeoutException->"网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> {
                        it.message ?: "No Message Error"
                    }
                }
                ZMResponse(message,110,null)
            }.getOrThrow()

            dismissLoading()
            // Both a success flag and non-null data are required before the list is rebuilt.
            if(result.success && result.data != null){
                // 处理当前城市和省份
                items.clear()
                val datas = result.data!!

                AppCache.instance.openCities = datas

                // 先找到当前城市 置顶
                val currentCity = GlobalState.instance.cityLiveData.value

                // 找到当前省份
                var currentProvince : ProvinceModel? = null
                currentCity?.let {
                    // The current city's code is looked up to find its province name, which is
                    // then matched by name against the server list. A null cityCode is passed as
                    // an empty string.
                    val province = LocationService.queryCodeData(it.cityCode ?: "")
                    currentProvince = datas.find {
                        it.name == province?.province
                    }

                    Log.d("Page" ,"找到定位城市所在省...${currentProvince?.name}")

                    // 只加入省份
                    currentProvince?.let {
                        items.add(it)

                        val cityList = ArrayList<CityModel>()

                        // 增加省份里面的城市
                        cityList.addAll(it.cityList ?: emptyList())

                        // android.icu.text.Collator exists only from API 24 (N). On older devices,
                        // cities keep their server order.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            val instance = Collator.getInstance(Locale.CHINA)
                            cityList.sortWith(Comparator { o1, o2 ->
                                instance.compare(o1.name, o2.name)
                            })
                        }

                        items.addAll(cityList)
                    }
                }

                /// 然后找到其它省市排列
                Log.d("Page" ,"find = ${currentProvince?.name}")

                datas.forEach {

                    Log.d("Page" ,"P = ${it.name}")

                    // This skips the province already placed at the top, matching by name. For
                    // example, if the current city is in Zhejiang, items become Zhejiang, its
                    // sorted cities, then every other province with its cities.
                    if(it.name != currentProvince?.name) {

                        Log.d("Page" ,"Add P = ${it.name}")

                        // 加入省份
                        items.add(it)
                        val cityList = ArrayList<CityModel>()
                        val citiesList = it.cityList ?: emptyList()

                        // 增加省份里面的城市
                        cityList.addAll(citiesList)

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            val instance = Collator.getInstance(Locale.CHINA)
                            cityList.sortWith(Comparator { o1, o2 ->
                                instance.compare(o1.name, o2.name)
                            })
                        }

                        items.addAll(cityList)
                    }
                }

                // The empty view is shown only when no province or city was added.
                emptyView.setVisibleIf{ items.isEmpty() }

                adapter.notifyDataSetChanged()
            }else{
                showFragmentToastText(result.message)
            }
        }

    }

    override fun loadData() {

    }

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recycler)
        refreshLayout = view.findViewById(R.id.refresh)
        emptyView = view.findViewById(R.id.empty_view)
        val emptyText = view.findViewById<TextView>(R.id.empty_text)
        emptyText.text = "暂无城市"

        recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        recyclerView.setAdapter(adapter)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes items directly, which matches the adapter because the
                // adapter is built on this list. Taps on province rows are ignored.
                val data = items[position]
                // 只允许选择城市
                if(data is CityModel){
                    selectCity(data)
                }
            }
        })

        // 读取所有分好类的省市
        readAllCities()

        // Pull-to-refresh and load-more are turned off; the list is loaded once from initView.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is true only when a continuation exists and has not yet been resumed or cancelled.
        val isInit = continuation?.isCompleted == false
        if(isInit){
            Log.d("Page" ,"没有选择城市，被取消")
            continuation?.cancel()
        }
        continuation = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
