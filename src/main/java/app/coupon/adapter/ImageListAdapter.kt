/*
 * Manages a grid of uploaded image strings in imgs, followed by one empty string that acts as the
 * add slot. Tapping the add slot suspends on a single-image picker, uploads the file as multipart
 * to rest/imgs/upload, converts the body on the IO dispatcher and, on success, inserts the
 * returned string just before the empty slot. Tapping imageView on a filled row removes that
 * entry. After each change, call receives the whole list, trailing empty entry included.
 * getItemCount caps rows at maxCount, so once maxCount images exist the add slot is no longer
 * shown.
 */
package app.coupon.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import app.api.ApiRepository
import app.activity.mapping.ImageViewHolder
import app.coupon.dialog.ImagePickDialog
import cn.shuxiangmendi.user.R
import com.velviren.core.network.ZMResponse
import app.base2.BaseActivity
import app.helper.ZMResponseConverter
import app.helper.dipToPxInt
import app.helper.loadImage
import app.helper.runInLifeCycleScope
import app.helper.setInvisible
import app.helper.setVisible
import app.helper.showToastText
import app.helper.toRequestBody
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlin.math.max
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class ImageListAdapter(
    val activity: BaseActivity,
    private val maxCount: Int,
    private val imageSize: Int,
    private val call: (List<String>) -> Unit = {}
) : RecyclerView.Adapter<ImageViewHolder>() {

    // The trailing empty entry is the slot that adds a new image.
    val imgs = arrayListOf("")
    private var selectedPosition = -1

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        with(holder) {
            // On the add slot imageView, whose click deletes, is hidden, so the empty entry cannot
            // be removed.
            if (imgs[position].isEmpty()) {
                setInvisible(imageView)
                deleteButton.setImageResource(imageSize)
            } else {
                setVisible(imageView)
                loadImage(deleteButton, imgs[position], imageSize, imageSize, AppHolder.appContext.dipToPxInt(4))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_image_holder, parent, false)
        val vh = ImageViewHolder(view)
        vh.imageView.setOnClickListener {
            Log.d("Page", " Delete = ${vh.adapterPosition}")
            // A click that arrives while the holder has no position would otherwise index imgs
            // with -1.
            if (vh.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            imgs.removeAt(vh.adapterPosition)
            // A full refresh is used because removal shifts every later position.
            notifyDataSetChanged()
            call.invoke(imgs)
        }
        vh.itemView.setOnClickListener(AddImageClickListener(vh))
        return vh
    }

    private inner class AddImageClickListener(private val vh: ImageViewHolder) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (vh.adapterPosition == RecyclerView.NO_POSITION) return
            // Taps on filled rows do nothing here; only the empty add slot starts a pick.
            if (imgs[vh.adapterPosition].isEmpty()) {
                activity.runInLifeCycleScope {
                    val media = ImagePickDialog.pickSingle(activity.supportFragmentManager, "ImagePick")
                    activity.showProgress()
                    // Every failure in upload or conversion becomes a ZMResponse with code 110 and
                    // a message chosen by exception type, so the code below handles one value
                    // either way.
                    val response: ZMResponse<String> = try {
                        val parts = listOf(
                            media.filePath.toRequestBody("picture")
                        )
                        val body = ApiRepository.coroutinesPostMultipart("rest/imgs/upload", parts)
                        withContext(Dispatchers.IO) {
                            object : ZMResponseConverter<String>(body) {}.invoke(body)
                        }
                    } catch (e: Throwable) {
                        // Cancellation is rethrown so the coroutine stops instead of being
                        // reported as an upload error.
                        if (e is CancellationException) throw e
                        e.printStackTrace()
                        val message = when (e) {
                            is HttpException, is ConnectException -> "网络连接异常"
                            is SocketTimeoutException -> "网络连接超时"
                            is JsonParseException -> "数据解析异常"
                            else -> e.message ?: "No Message Error"
                        }
                        ZMResponse(message, 110, null)
                    }
                    // Runs on both success and failure because the catch returns a value rather
                    // than leaving the block.
                    activity.dismissProgress()
                    if (response.success && response.data != null) {
                        // Inserts before the trailing empty slot; for imgs ["a", ""], index 1
                        // gives ["a", "new", ""]. max keeps the index at 0 if imgs were empty.
                        imgs.add(max(0, imgs.size - 1), response.data!!)
                        notifyDataSetChanged()
                        call.invoke(imgs)
                    } else {
                        showToastText(activity, "图片上传失败")
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // With maxCount 3 and imgs of three images plus "", size 4 is capped to 3, hiding the add
        // slot.
        return imgs.size.coerceAtMost(maxCount)
    }
}
