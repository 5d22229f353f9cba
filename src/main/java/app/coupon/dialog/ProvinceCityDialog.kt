/*
 * Shows a bottom-anchored picker with three wheels for province, city and district, and lets a
 * coroutine await it through a suspending call. select creates the fragment, stores the starting
 * indexes and the continuation, then shows it. Once the view exists, the province data is loaded
 * into mProvinceList and setupWheels fills the wheels from it. Confirming resumes the caller with
 * the current indexes. Any other way of closing cancels the pending continuation, so the caller
 * gets a CancellationException rather than null.
 */
package app.coupon.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.base2.BaseDialogFragment
import app.helper.runInFragmentLifeCycle
import app.location.LocationService
import cn.zallenex.amaplib.model.ProvinceModel
import cn.shuxiangmendi.user.R
import com.contrarywind.view.WheelView
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ProvinceCityDialog : BaseDialogFragment(), View.OnClickListener {
    companion object {
        /**
         * Only the confirm button resumes with a value, and that value is never null. Every other
         * dismissal cancels the caller's coroutine.
         */
        suspend fun select(
            manager: FragmentManager,
            selectedProvinceIndex: Int,
            selectedCityIndex: Int,
            selectedDistrictIndex: Int,
            tag: String = "ProvinceCity"
        ): PickedRegion? = suspendCancellableCoroutine { cont ->
            val fragment = ProvinceCityDialog()
            // These indexes must be set before show, because setupWheels reads them only after the
            // province data has loaded.
            fragment.selectedProvince = selectedProvinceIndex
            fragment.selectedCity = selectedCityIndex
            fragment.selectedDistrict = selectedDistrictIndex
            fragment.continuation = cont
            fragment.show(manager, tag)
        }
    }

    private var provinceWheel: WheelView? = null
    private var cityWheel: WheelView? = null
    private var districtWheel: WheelView? = null

    private var provinceList: ArrayDataList<String>? = null
    private var mCancle: AppCompatTextView? = null
    private var mSure: AppCompatTextView? = null

    /**
     * Shared by select, onClick and both dismiss overrides. Each of them nulls it or checks
     * isCompleted, so it is completed at most once.
     */
    private var continuation: CancellableContinuation<PickedRegion?>? = null

    /**
     * A value of -1 means no preselection; setupWheels restores the indexes only when
     * selectedProvince is 0 or more.
     */
    var selectedProvince = -1
    var selectedCity = -1
    var selectedDistrict = -1
    private val mProvinceList = ArrayList<ProvinceModel>()

    /**
     * An out-of-range index, such as -1 from an empty wheel or 5 with three provinces, yields an
     * empty list instead of throwing. A null cityList yields an empty list too.
     */
    private fun loadCityNames(provinceIndex: Int): List<String> {
        return if (provinceIndex !in mProvinceList.indices) emptyList() else mProvinceList[provinceIndex].cityList?.map { it.name }
            ?: emptyList()
    }

    private fun loadDistrictNames(provinceIndex: Int, cityIndex: Int): List<String> {
        if (provinceIndex !in mProvinceList.indices) return emptyList()
        val province = mProvinceList[provinceIndex]
        val city = province.cityList?.getOrNull(cityIndex) ?: return emptyList()
        // Null district names become "", so wheel positions stay aligned with areaList indexes.
        return city.areaList?.map { it.name ?: "" } ?: emptyList()
    }

    private fun setupWheels() {
        // Null province names become "" to keep wheel positions equal to mProvinceList indexes,
        // which PickedRegion relies on.
        provinceList = ArrayDataList(mProvinceList.map { it.name ?: "" })

        // The district list is rebuilt from cityWheel's current item after the city adapter has
        // been swapped.
        provinceWheel?.setOnItemSelectedListener { index: Int ->
            cityWheel?.setAdapter(ArrayDataList(loadCityNames(index)))
            districtWheel?.setAdapter(
                ArrayDataList(
                    loadDistrictNames(
                        provinceWheel?.currentItem ?: -1,
                        cityWheel?.currentItem ?: -1
                    )
                )
            )
        }
        cityWheel?.setOnItemSelectedListener { index: Int ->
            districtWheel?.setAdapter(
                ArrayDataList(
                    loadDistrictNames(
                        provinceWheel?.currentItem ?: -1,
                        index
                    )
                )
            )
        }
        // The starting indexes are applied before the adapters are attached.
        if (selectedProvince >= 0 && (provinceList?.getItemsCount() ?: 0) >= selectedProvince) {
            provinceWheel?.setCurrentItem(selectedProvince)
            cityWheel?.setCurrentItem(selectedCity)
            districtWheel?.setCurrentItem(selectedDistrict)
        }

        // The city list is derived from the province wheel, and the district list from both
        // province and city, so these three calls must run in this order.
        provinceWheel?.setAdapter(provinceList)
        cityWheel?.setAdapter(ArrayDataList(loadCityNames(provinceWheel?.currentItem ?: -1)))
        districtWheel?.setAdapter(
            ArrayDataList(
                loadDistrictNames(
                    provinceWheel?.currentItem ?: -1,
                    cityWheel?.currentItem ?: -1
                )
            )
        )
        provinceWheel?.requestLayout()
        cityWheel?.requestLayout()
        districtWheel?.requestLayout()

    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()

        continuation?.apply {
            if (!isCompleted) cancel()  // 如果对话框关闭而用户未确认，取消协程
        }
        continuation = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Back presses and outside touches close the dialog without going through
        // dismissAllowingStateLoss, so the pending coroutine is also cancelled here.
        continuation?.apply {
            if (!isCompleted) cancel()
        }
        continuation = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) // 关键代码
        // Anchors the full-size window to the bottom so the wheels appear as a bottom sheet.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.cancel_bt) {
            dismissAllowingStateLoss()

        } else if (id == R.id.sure_bt) {

            // The province list is handed back so the caller can turn the indexes into names
            // without loading the data again.
            val result = PickedRegion(
                provinceIndex = provinceWheel?.currentItem ?: -1,
                cityIndex = cityWheel?.currentItem ?: -1,
                districtIndex = districtWheel?.currentItem ?: -1,
                provinces = mProvinceList
            )

            // Resuming first marks the continuation completed, so the dismiss calls that follow
            // skip cancel().
            continuation?.resumeWith(Result.success(result))
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_3_options_dialog, container, false)
    }

    // 加载省市区数据后初始化滚轮
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCancle = view.findViewById<AppCompatTextView>(R.id.cancel_bt)
        mSure = view.findViewById<AppCompatTextView>(R.id.sure_bt)
        provinceWheel = view.findViewById<WheelView>(R.id.opt_1)
        cityWheel = view.findViewById<WheelView>(R.id.opt_2)
        districtWheel = view.findViewById<WheelView>(R.id.opt_3)
        provinceWheel?.setCyclic(false)
        cityWheel?.setCyclic(false)
        districtWheel?.setCyclic(false)
        mCancle?.setOnClickListener(this)
        mSure?.setOnClickListener(this)

        // setupWheels runs only after the province list has been filled, so the wheels never see
        // an empty data set from this path.
        lifecycleScope.launch(Dispatchers.Main) {
            mProvinceList.addAll(LocationService.loadProvinces(requireContext()))
            runInFragmentLifeCycle {
                setupWheels()
            }
        }
    }
}
