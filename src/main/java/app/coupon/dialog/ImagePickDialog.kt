/*
 * Shows a bottom-anchored sheet that offers taking a photo or choosing existing images, and hands
 * the result to a suspended coroutine. pickSingle or pickMultiple shows the dialog and stores a
 * continuation. Each click then either launches EasyPhotos (multi mode, when maxSelectable is set)
 * or asks for permissions and starts the system camera or gallery. onActivityResult routes the
 * result by request code. Single results are compressed off the main thread and resume
 * singleContinuation. EasyPhotos results are mapped straight to ImageSource and resume
 * multiContinuation. Cancel cancels whichever continuation is pending and closes the dialog.
 */
package app.coupon.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import app.AppStorage
import app.base2.BaseDialogFragment
import app.form.BitmapUtils
import app.helper.hdIO
import app.helper.toMain
import app.helper.showFragmentToastText
import app.permission.PermissionRequester
import cn.shuxiangmendi.user.R
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * One instance serves one pick request; its continuation fields and tempFile carry state from the
 * click to the later onActivityResult callback.
 */
class ImagePickDialog : BaseDialogFragment(), View.OnClickListener {

    private var cancelText: AppCompatTextView? = null

    /**
     * Only one of these is set per instance: pickSingle fills singleContinuation and pickMultiple
     * fills multiContinuation, so each result path resumes only its own mode's continuation.
     */
    private var singleContinuation: CancellableContinuation<ImageSource>? = null
    private var multiContinuation: CancellableContinuation<List<ImageSource>>? = null
    /**
     * Kept as a field because the camera writes into this file, and onActivityResult must find the
     * same path afterwards.
     */
    private var tempFile: File? = null
    /**
     * -1 marks single mode; pickMultiple replaces it with the caller's limit, which switches both
     * buttons to EasyPhotos.
     */
    private var maxSelectable = -1
    private var takePicText: AppCompatTextView? = null
    private var chooseFromText: AppCompatTextView? = null


    /**
     * Each request code selects a branch in onActivityResult; the two EasyPhotos codes share one
     * branch there.
     */
    private val REQUEST_PICK = 88
    private val REQUEST_CAMERA = 99

    private val REQUEST_EASY_PHOTOS = 888
    private val REQUEST_EASY_PHOTOS_ALT = 777

    companion object {
        /**
         * A fresh dialog is created per call, so a continuation from an earlier pick can never be
         * resumed by this one.
         */
        suspend fun pickMultiple(manager: FragmentManager, maxSelectable: Int, tag: String = "ImagePick"):List<ImageSource> {
            val dialog = ImagePickDialog()
            return dialog.pickMultiple(manager, maxSelectable, tag)
        }

        suspend fun pickSingle(manager: FragmentManager, tag: String = "ImagePick"): ImageSource {
            val dialog = ImagePickDialog()
            return dialog.pickSingle(manager, tag)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.take_pic -> {
                // In multi mode the EasyPhotos camera is used and its result arrives under
                // REQUEST_EASY_PHOTOS; no permission request is made here first.
                if (maxSelectable != -1) {
                    EasyPhotos.createCamera(this)
                        .setFileProviderAuthority("com.example.app.fileprovider")
                        .start(REQUEST_EASY_PHOTOS)
                    return
                }
                // Both permissions must be granted; on refusal nothing happens and the dialog
                // stays open with the caller still suspended.
                val requester = PermissionRequester(requireActivity())
                requester.requestPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                ).subscribeResult {
                    if (it) {
                        openCamera()
                    }
                }
            }

            R.id.cancel -> {
                // Only one continuation is non-null, so calling cancel on both covers either mode;
                // the caller's await then throws CancellationException.
                singleContinuation?.cancel()
                multiContinuation?.cancel()
                // The allowing-state-loss variant still dismisses when the host has already saved
                // its state.
                this@ImagePickDialog.dismissAllowingStateLoss()
            }

            R.id.choose_from -> {
                if (maxSelectable != -1) {
                    EasyPhotos.createAlbum(this, true, GlideImageLoader())
                        .setCount(maxSelectable)
                        .start(REQUEST_EASY_PHOTOS_ALT);
                    return
                }
                val requester = PermissionRequester(requireActivity())
                requester.requestStorage {
                    if (it) {
                        openGallery()
                    }
                }
            }

        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_pick, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancelText = view.findViewById(R.id.cancel)
        takePicText = view.findViewById(R.id.take_pic)
        chooseFromText = view.findViewById(R.id.choose_from)
        cancelText?.setOnClickListener(this)
        takePicText?.setOnClickListener(this)
        chooseFromText?.setOnClickListener(this)
    }

    @SuppressLint("InlinedApi")
    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        // A millisecond timestamp names the file, for example 1700000000000.jpg, inside
        // AppStorage.externalCache.
        tempFile = File(AppStorage.externalCache, fileName)
        val uri = Uri.fromFile(tempFile)
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        intent.putExtra("orientation", 0)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        } else {
            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.DATA, tempFile?.absolutePath)
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                requireContext().contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            )
        }
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, REQUEST_PICK)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d("Page", "获取图片返回 data = " + data)
        // Canceled or failed activities return here without resuming, so the dialog remains shown
        // for another attempt.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        when (requestCode) {
            REQUEST_PICK -> {
                if (data == null) {
                    showFragmentToastText(this, "图片信息有误，请重试")
                    return
                }

                // A null from getImgInfoFromUri skips the whole chain, leaving the continuation
                // unresumed.
                getImgInfoFromUri(data.data)?.let {
                    Single.just(it.path)
                        .hdIO()
                        .map {
                            BitmapUtils.compressToFile(requireContext().cacheDir, it).absolutePath
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            Log.d("Page", "图片压缩完毕..." + it)
                            // The compressed copy in cacheDir is returned, not the picked
                            // original; any error in compression cancels the caller instead.
                            singleContinuation?.resume(ImageSource(File(it), ""))
                            dismiss()
                        }, {
                            singleContinuation?.cancel()
                            dismiss()
                        })
                }
            }

            REQUEST_CAMERA -> {
                val path = tempFile?.absolutePath ?: ""
                Log.d("Page", "$path 临时地址 = " + tempFile?.exists())
                // If the camera did not write the file, nothing is resumed or dismissed.
                tempFile?.let {
                    if (it.exists()) {
                        Single.just(it.absolutePath)
                            .hdIO()
                            .map {
                                BitmapUtils.compressToFile(requireContext().cacheDir, it).absolutePath
                            }
                            .toMain()
                            .subscribe({
                                Log.d("Page", "图片压缩完毕..." + it + " 回调")
                                singleContinuation?.resume(ImageSource(File(it), ""))
                                dismiss()
                            }, {
                                singleContinuation?.cancel()
                                dismiss()
                            })
                    }
                }
            }

            REQUEST_EASY_PHOTOS, REQUEST_EASY_PHOTOS_ALT -> {
                // EasyPhotos delivers its selection as a Photo list under this extra key.
                val resultPhotos: ArrayList<Photo>? = data?.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")//返回一组图片选择结果
                Log.d("Page", "图片获取完毕...." + resultPhotos)
                // An empty or missing selection returns early, keeping the caller suspended.
                if (resultPhotos.isNullOrEmpty())
                    return
                // Each Photo path becomes a File directly; unlike the single-image paths, no
                // compression is applied here.
                val list = resultPhotos.map { ImageSource(File(it.path), "") }
                multiContinuation?.resume(list)
                dismiss()
            }
        }
    }

    private fun getImgInfoFromUri(imgUri: Uri?): PicInfo? {
        // A null Uri yields null, which makes the REQUEST_PICK branch do nothing.
        imgUri ?: let {
            System.out.println("getImgInfoFormUri = No Uri found")
            return null
        }
        // Constructing PicInfo runs its init, which assigns the lateinit Columns; reading
        // PicInfo.Columns before any instance exists would throw
        // UninitializedPropertyAccessException.
        val info = PicInfo()
        val cursor = requireContext().contentResolver?.query(imgUri, PicInfo.Columns, null, null, null)
        if (cursor?.moveToFirst() == true) {
            var column_index = cursor.getColumnIndex(PicInfo.Columns[PicInfo.INDEX_DATA])
            // getColumnIndex gives -1 when the provider lacks a column; that field then keeps its
            // default ("" or 0).
            if (-1 != column_index) {
                info.path = cursor.getString(column_index)
            }
            column_index = cursor.getColumnIndex(PicInfo.Columns[PicInfo.INDEX_SIZE])
            if (-1 != column_index) {
                info.size = cursor.getLong(column_index)
            }
            // PicInfo's init assigns four column names, so width and height are read too.
            if (PicInfo.Columns.size > 2) {
                column_index = cursor.getColumnIndex(PicInfo.Columns[PicInfo.INDEX_WIDTH])
                if (-1 != column_index) {
                    info.width = cursor.getInt(column_index)
                }
                column_index = cursor.getColumnIndex(PicInfo.Columns[PicInfo.INDEX_HEIGHT])
                if (-1 != column_index) {
                    info.height = cursor.getInt(column_index)
                }
            }
            // The cursor is closed on both the found and not-found paths; a null cursor takes the
            // else branch.
            cursor.close()
            System.out.println("getImgInfoFormUri info = $info")
            return info
        } else {
            cursor?.close()
            System.out.println("Uri not found img")
            return null
        }
    }

    /**
     * show runs before the continuation is stored, but clicks and results arrive only through
     * later callbacks, after this block has set the fields.
     */
    suspend fun pickMultiple(manager: FragmentManager, maxSelectable: Int, tag: String = "ImagePick"): List<ImageSource> = suspendCancellableCoroutine {
        show(manager, tag)
        multiContinuation = it
        this.maxSelectable = maxSelectable
    }


    /**
     * 获取一个图片
     */
    suspend fun pickSingle(manager: FragmentManager, tag: String = "ImagePick"): ImageSource = suspendCancellableCoroutine {
        // maxSelectable stays -1 here, so both buttons use the system camera or gallery and resume
        // singleContinuation.
        show(manager, tag)
        singleContinuation = it
    }
}
