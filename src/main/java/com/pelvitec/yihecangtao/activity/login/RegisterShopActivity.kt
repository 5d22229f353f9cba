/*
 * Shows and submits the shop certification form. onCreate seeds RegisterShopVM from the city JSON
 * extra when the form is new, and otherwise from the cached user through fillInfo. It then binds
 * the three text fields both ways to the view model's LiveData, and its observers redraw the
 * pictures, the banner and the submit button. Each picture slot goes through pickImage, which
 * uploads the file and only then tells the view model which slot it was for. onSubmit builds the
 * body from the view model, falling back to the cached user's location and address, and on success
 * finishes with RESULT_OK.
 */
package com.pelvitec.yihecangtao.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.api.ApiRepository
import app.api.AppUrls
import app.base.BaseTitleActivity2
import app.coupon.dialog.ImagePickDialog
import app.ext.GlobalState
import app.helper.dipToPxInt
import app.helper.loadImage
import app.helper.requestZMResponse
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.helper.to
import app.helper.toRequestBody
import app.location.vm.RegisterShopVM
import cn.shuxiangmendi.user.R
import cn.zallenex.amaplib.model.CityModel
import cn.zallenex.amaplib.model.ZMLocation
import com.google.gson.Gson
import com.pelvitec.yihecangtao.activity.App
import com.pelvitec.yihecangtao.activity.model.UserModel

/**
 * 店铺认证: the shop of the logged-in user (name, keeper, phone, address, licence, qualification and
 * facade pictures), sent to rest/merchant/certification. The state extra says where the
 * certification stands: 888 new (the city comes as CityModel JSON from startRegisterShop), 886
 * rejected (resubmit), 887 under review and 885 passed (read only); the last three show the user's
 * shop as the server has it.
 */
class RegisterShopActivity : BaseTitleActivity2(R.layout.activity_register_shop) {

    companion object {
        /**
         * The caller gets RESULT_OK for requestCode only after a successful submission; the city
         * JSON is parsed only when state is 888.
         */
        fun start(act: AppCompatActivity, state: Int, city: String, requestCode: Int) {
            act.startActivityForResult(
                Intent(act, RegisterShopActivity::class.java).putExtra("state", state).putExtra("city", city),
                requestCode
            )
        }
    }

    private val vm by lazy { ViewModelProvider(this).get(RegisterShopVM::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("店铺认证")
        val state = intent.getIntExtra("state", 888)
        val user = GlobalState.userLiveData.value
        if (state == 888) {
            // When the city extra is absent the parse yields null, so none of the city, location
            // or address values are set.
            Gson().fromJson(intent.getStringExtra("city"), CityModel::class.java)?.let { city ->
                vm.city = city
                vm.location = city.loc
                vm.cityName.value = city.name
                vm.address.value = city.loc?.address ?: ""
            }
        } else if (user != null) {
            // With no signed-in user in the other states, the form starts empty.
            vm.fillInfo(user, this)
        }
        vm.state.value = state

        bindText(R.id.etShopName, vm.shopName)
        bindText(R.id.etKeeper, vm.shopkeeperName)
        bindText(R.id.etTelephone, vm.telephone)
        // details is a plain field rather than LiveData: it is copied in once here and overwritten
        // on every edit, and nothing redraws it.
        findViewById<EditText>(R.id.etDetails).let { details ->
            details.setText(vm.details)
            details.addTextChangedListener(afterChanged { vm.details = it })
        }
        vm.cityName.observe(this) { findViewById<TextView>(R.id.tvCity).text = it }
        vm.address.observe(this) { findViewById<TextView>(R.id.tvAddress).text = it }
        vm.editIcon.observe(this) {
            // A null icon becomes 0, which clears the right-hand drawable.
            findViewById<TextView>(R.id.tvAddress).setCompoundDrawablesWithIntrinsicBounds(0, 0, it ?: 0, 0)
        }
        findViewById<TextView>(R.id.tvAudit).let { audit ->
            audit.text = when (state) {
                887 -> getString(R.string.register_shop_reviewing)
                885 -> getString(R.string.register_shop_passed)
                886 -> getString(R.string.register_shop_rejected)
                else -> ""
            }
            // Only a new form hides the banner; a state other than the four handled keeps it
            // visible with empty text.
            audit.visibility = if (state == 888) View.GONE else View.VISIBLE
        }

        // pictures: tap a slot to pick and upload one; a facade picture is removed with a long tap
        val license = findViewById<AppCompatImageView>(R.id.ivLicense)
        val qualification = findViewById<AppCompatImageView>(R.id.ivQualification)
        vm.licenseImage.observe(this) { loadImage(license, it, vm.licenseIcon, vm.licenseIcon) }
        vm.qualificationImage.observe(this) { loadImage(qualification, it, vm.certIcon, vm.certIcon) }
        // An observer of LiveData that was never set is not called, so the placeholder icon is
        // drawn here directly for an empty slot.
        if (vm.licenseImage.value == null) loadImage(license, null, vm.licenseIcon, vm.licenseIcon)
        if (vm.qualificationImage.value == null) loadImage(qualification, null, vm.certIcon, vm.certIcon)
        license.setOnClickListener { pickImage(vm.typeLicense) }
        qualification.setOnClickListener { pickImage(vm.typeQualification) }
        findViewById<View>(R.id.ivFacadeAdd).setOnClickListener { pickImage(vm.typeFacade) }
        vm.facadeImagesLive.observe(this) { showFacades(it) }

        // the form can be changed and sent while new (888) or rejected (886)
        val submit = findViewById<TextView>(R.id.tvSubmit)
        vm.stateText.observe(this) { submit.text = it }
        vm.submitEnabled.observe(this) { submit.isEnabled = it }
        // Disabling ivFacadeAdd also blocks long-tap removal in showFacades, so turning editing
        // off freezes the facade pictures as well.
        vm.passedVisible.observe(this) { editable ->
            submit.visibility = if (editable) View.VISIBLE else View.GONE
            listOf(R.id.etShopName, R.id.etKeeper, R.id.etTelephone, R.id.etDetails, R.id.ivLicense, R.id.ivQualification, R.id.ivFacadeAdd)
                .forEach { findViewById<View>(it).isEnabled = editable }
        }
        submit.setOnClickListener { onSubmit() }
    }

    private fun afterChanged(block: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = block(s?.toString() ?: "")
    }

    /** The field shows the view model's value and writes what is typed back into it. */
    private fun bindText(id: Int, data: MutableLiveData<String>) {
        val field = findViewById<EditText>(id)
        // The field is filled before the watcher is attached, so this first text is not written
        // back.
        field.setText(data.value)
        // Writing only text that differs keeps an equal value from being posted and notifying the
        // observers again.
        field.addTextChangedListener(afterChanged { if (it != data.value) data.value = it })
    }

    private fun showFacades(urls: List<String>) {
        val list = findViewById<LinearLayout>(R.id.llFacade)
        val add = findViewById<View>(R.id.ivFacadeAdd)
        // This also detaches the add tile, which is appended again at the end so it always sits
        // after the pictures.
        list.removeAllViews()
        urls.filter { it.isNotEmpty() }.forEachIndexed { index, url ->
            val image = AppCompatImageView(this)
            // Each picture is a 72dp square with an 8dp gap after it.
            list.addView(image, LinearLayout.LayoutParams(dipToPxInt(72), dipToPxInt(72)).apply { marginEnd = dipToPxInt(8) })
            loadImage(image, url, R.drawable.layer_place_holder, R.drawable.layer_place_holder)
            image.setOnLongClickListener {
                // Returning true consumes the long tap; removal happens only while the form is
                // editable.
                if (add.isEnabled) vm.removeFacadeImage(index)
                true
            }
        }
        list.addView(add)
    }

    /**
     * Picks a picture (camera or album), uploads it (rest/imgs/upload) and hands its URL to the
     * view model as the [type] picture.
     */
    private fun pickImage(type: Int) {
        runInLifeCycleScope {
            // This suspends until the user has chosen a picture, and the progress dialog covers
            // only the upload that follows.
            val media = ImagePickDialog.pickSingle(supportFragmentManager, "ImagePick")
            showProgress()
            val response = requestZMResponse {
                ApiRepository.coroutinesPostMultipart(AppUrls.IMAGE_UPLOAD, listOf(media.filePath.toRequestBody("picture")))
                    .to<String>()
            }
            dismissProgress()
            val url = response.data
            if (response.success && url != null) {
                // The slot type is set when the upload answers, right before onImageAdded, and not
                // when the slot is tapped.
                vm.currentType = type
                vm.onImageAdded(url)
            } else {
                showToastText("图片上传失败")
            }
        }
    }

    private fun onSubmit() {
        // Without a city, or below without any location, submitting returns without a message.
        val city = vm.city ?: return
        // a shop sent before keeps its place when no point of interest is found near it
        val user = GlobalState.userLiveData.value
        val old = user?.addressInfo
        // The picked location wins; otherwise the cached user's lat and lon are used, and only
        // when both are present.
        val location = vm.location ?: user?.lat?.let { lat -> user.lon?.let { lon -> ZMLocation(lat, lon) } } ?: return
        // Each address part takes the location's value, then the user's saved address, then an
        // empty string. For example, a location with no district and a saved area of X sends area
        // X. road always comes from the saved address. An empty picture keeps its place in
        // qualification, so a licence alone is sent as ",url". Empty facade URLs are dropped.
        val body = mapOf(
            "shopName" to (vm.shopName.value ?: ""),
            "shopkeeperName" to (vm.shopkeeperName.value ?: ""),
            "telephone" to (vm.telephone.value ?: ""),
            "cityCode" to city.cityCode,
            "cityName" to (vm.cityName.value ?: city.name),
            "lat" to location.lat,
            "lon" to location.lng,
            "addressInfo" to mapOf(
                "province" to (location.province ?: old?.province ?: ""),
                "city" to (vm.cityName.value ?: city.name),
                "area" to (location.district ?: old?.area ?: ""),
                "name" to (location.nameOrAddress ?: old?.name ?: ""),
                "details" to vm.details,
                "road" to (old?.road ?: "")
            ),
            // "qualification,license", as fillInfo reads them back
            "qualification" to "${vm.qualificationImage.value ?: ""},${vm.licenseImage.value ?: ""}",
            "facadeInfo" to vm.facadeImages.filter { it.isNotEmpty() }.joinToString(",")
        )
        runInLifeCycleScope {
            showProgress()
            val response = requestZMResponse {
                ApiRepository.coroutinesPostForm(AppUrls.MERCHANT_CERTIFICATION, body).to<UserModel>()
            }
            dismissProgress()
            val user = response.data
            if (response.success && user != null) {
                // The returned user is handed to refreshUserInfo before RESULT_OK is set and the
                // screen closes.
                App.app.refreshUserInfo(user)
                showToastText("提交成功，请等待审核")
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                // On failure the server's message is shown and the form stays open for another
                // try.
                showToastText(response.message)
            }
        }
    }
}
