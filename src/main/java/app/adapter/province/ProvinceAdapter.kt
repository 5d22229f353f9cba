package app.adapter.province

import cn.zallenex.amaplib.model.ProvinceModel
import com.chad.library.adapter.base.BaseProviderMultiAdapter

/**
 * The city list of CityFragment: a ProvinceModel is a province title row (ProvinceTitleProvider),
 * anything else a city row (CityItemProvider).
 */
class ProvinceAdapter(items: MutableList<Any>) : BaseProviderMultiAdapter<Any>(items) {
    init {
        addItemProvider(ProvinceTitleProvider())
        addItemProvider(CityItemProvider())
    }

    override fun getItemType(data: List<Any>, position: Int): Int = if (data[position] is ProvinceModel) 22 else 23
}
