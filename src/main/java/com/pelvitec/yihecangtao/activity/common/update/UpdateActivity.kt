/*
 * Shows a fixed-size, dialog-style update prompt built from a VersionInfo in the intent, downloads
 * the package through the system DownloadManager and hands it to the package installer. The first
 * confirm tap calls downLoad. It enqueues the request and registers a content observer and a
 * completion receiver. On the first download change the observer starts a two-second polling task
 * that reports bytes and status through getBytesAndStatus. The receiver stops polling on
 * completion, sets isDownLoad and calls installApk. onDestroy, or a failed download, undoes these
 * registrations through close, unregisterBroadcast and unregisterContentObserver.
 */
package com.pelvitec.yihecangtao.activity.common.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.FileProvider
import app.base2.BaseActivity
import app.helper.dipToPxInt
import app.helper.setGone
import app.helper.setInvisible
import app.helper.setVisible
import app.storage.KvStore
import app.ui.update.model.VersionInfo
import cn.shuxiangmendi.user.R
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class UpdateActivity : BaseActivity(R.layout.activity_update) {
    private var downLoadHandler: Handler? = null
    private var downloadManager: DownloadManager? = null
    /**
     * Id returned by enqueue; the completion receiver compares it with the broadcast's id so other
     * apps' downloads are ignored.
     */
    private var downloadId: Long = 0
    private var downloadObserver: DownloadChangeObserver? = null
    private var downLoadBroadcast: DownLoadBroadcast? = null
    private var fileName: String? = null
    /**
     * Null when the extra is missing or of another type; then no content is shown and confirm does
     * nothing before a download.
     */
    private val versionData: VersionInfo? by lazy {
        intent.getSerializableExtra("data") as? VersionInfo
    }
    /**
     * Status as text; installApk compares it with "1" to keep the screen open for a forced update.
     */
    private var updateType: String? = null
    /**
     * Becomes true only after a completed download yields a file Uri, switching the confirm button
     * from downloading to installing.
     */
    private var isDownLoad = false

    private var scheduledExecutorService: ScheduledExecutorService? = null
    private val progressRunnable = Runnable { updateProgress() }

    override fun isPortraitOnly(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFinishOnTouchOutside(false)
        window?.setGravity(Gravity.CENTER)
        // Fixed window of 272 by 346 dp, converted to pixels.
        window?.setLayout(dipToPxInt(272), dipToPxInt(346))
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            if (isDownLoad) {
                // Resolves the file again from downloadId instead of caching the path from the
                // completion broadcast.
                getRealFilePath(this@UpdateActivity, downloadManager?.getUriForDownloadedFile(downloadId))?.let { path ->
                    installApk(this@UpdateActivity, path)
                }
                return@setOnClickListener
            }
            // A non-null receiver means a download is under way, so repeated taps never enqueue a
            // second request; a failed download clears it and lets a tap retry.
            if (downLoadBroadcast != null) return@setOnClickListener
            versionData?.let {
                downLoad(it.url)
            }
        }


        findViewById<TextView>(R.id.tvNotAgain).setOnClickListener {
            // When selected, the current version is stored under "update_again", or "" if
            // versionData is null; deselecting stores "".
            it.isSelected = !it.isSelected
            //不再提醒
            KvStore.getDefault().putValue("update_again", if (it.isSelected) versionData?.version ?: "" else "")
        }

        findViewById<TextView>(R.id.tvContent).movementMethod =
            ScrollingMovementMethod.getInstance()

        // 读取 ignoreSetting 参数
        val ignoreSetting = intent.getBooleanExtra("ignoreSetting", false)

        versionData?.let { data ->
            updateType = data.status.toString()
            // 处理 status
            when (data.status) {
                1 -> {
                    // 1: 强制更新，没有取消按钮，不能不再提醒
                    findViewById<TextView>(R.id.tvCancel).setGone()
                    findViewById<TextView>(R.id.tvNotAgain).setInvisible()
                }

                else -> {
                    // 普通更新，有取消按钮
                    findViewById<TextView>(R.id.tvCancel).setVisible()
                    // Invisible rather than gone, so the layout keeps the toggle's space when
                    // ignoreSetting is true.
                    findViewById<TextView>(R.id.tvNotAgain).run { if (!ignoreSetting) setVisible() else setInvisible() }
                }
            }

            // 显示更新内容
            findViewById<TextView>(R.id.tvContent).text = data.description
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stopping the polling comes first, so it ends even if an unregister call throws below.
        close()
        try {
            unregisterBroadcast()
            unregisterContentObserver()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun downLoad(url: String?) {
        // Assigned only here, so downloadManager stays null until the first download starts.
        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        // Constructing the observer also creates a new scheduled executor.
        downloadObserver = DownloadChangeObserver()
        registerContentObserver()
        val downUrl = DownloadManager.Request(Uri.parse(url ?: ""))
        fileName = "yhct_app.apk"
        val path =
            Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS
        val filePath = File(path)
        if (!filePath.exists()) {
            filePath.mkdirs()
        }
        // The old file with the fixed name is removed so the finished file is this download, not a
        // leftover.
        val file = File("$path/$fileName")
        if (file.exists() && file.isFile) {
            file.delete() // 直接删除原先的文件
        }

        downUrl.apply {
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setMimeType("application/vnd.android.package-archive")
            allowScanningByMediaScanner()
            setVisibleInDownloadsUi(true)
            // Same directory and name as the file deleted above.
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        }
        downloadId = downloadManager!!.enqueue(downUrl)
        // Registered after enqueue; completion is matched by id, not by registration order.
        registerBroadcast()
    }

    private fun registerBroadcast() {
        val intentFilter = IntentFilter()
        intentFilter.apply {
            addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED)
        }
        downLoadBroadcast = DownLoadBroadcast()
        registerReceiver(downLoadBroadcast, intentFilter)
    }

    private fun registerContentObserver() {
        if (downloadObserver != null) {
            contentResolver.registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true,
                downloadObserver!!
            )
        }
    }

    private fun unregisterBroadcast() {
        if (downLoadBroadcast != null) {
            unregisterReceiver(downLoadBroadcast)
            downLoadBroadcast = null
        }
    }

    private fun unregisterContentObserver() {
        // The field is not cleared, so a later call unregisters the same observer again.
        if (downloadObserver != null) {
            contentResolver.unregisterContentObserver(downloadObserver!!)
        }

    }

    internal inner class DownloadChangeObserver constructor() :
        ContentObserver(downLoadHandler) {
        /**
         * Once set it is never reset, so each observer schedules at most one polling task however
         * many changes arrive.
         */
        private var progressTask: ScheduledFuture<*>? = null
        init {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
        }

        /**
         * Synchronized so two change notifications cannot both see a null task and schedule twice.
         */
        @Synchronized
        override fun onChange(selfChange: Boolean) {
            // After close shuts the executor down, further notifications are ignored instead of
            // being rejected by the executor.
            if (scheduledExecutorService!!.isShutdown || progressTask != null) return
            // Runs updateProgress at once, then every two seconds until close.
            progressTask = scheduledExecutorService!!.scheduleAtFixedRate(progressRunnable, 0, 2, TimeUnit.SECONDS)
        }

    }

    internal inner class DownLoadBroadcast constructor() : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null || intent.action == null) return
            // A missing id reads as -1, which the check below rejects.
            val downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            var downloadFileUri: Uri? = null
            when (intent.action) {
                DownloadManager.ACTION_DOWNLOAD_COMPLETE -> {
                    if (downloadId == downloadApkId && downloadApkId != -1L && downloadManager != null) {
                        // DownloadManager returns null here when the download did not finish
                        // successfully, which selects the failure branch.
                        downloadFileUri = downloadManager!!.getUriForDownloadedFile(downloadId)
                        //下载完成把计时器关了
                        close()
                        //下载完成进行相关逻辑操作
                        if (downloadFileUri != null) {
                            //开始安装应用
                            isDownLoad = true
                            runOnUiThread {
                                val text = findViewById<TextView>(R.id.tvSure)
                                // The button reads "install now", and the next tap takes the
                                // isDownLoad path in onCreate.
                                text.text = "立即安装"
                            }
                            val path = getRealFilePath(this@UpdateActivity, downloadFileUri)
                            path?.let {
                                if (!TextUtils.isEmpty(path)) {
                                    installApk(context, path)
                                }
                            }
                        } else {
                            // 下载失败，可以再点一次重新下载
                            unregisterBroadcast()
                            unregisterContentObserver()
                        }
                    }
                }
            }

        }
    }

    //更新下载进度
    private fun updateProgress() {
        // Index 0 is bytes so far, 1 is the total and 2 the status; they go out as arg1, arg2 and
        // a boxed obj with what = progressMessage.
        val bytesAndStatus = getBytesAndStatus(downloadId)
        downLoadHandler!!.sendMessage(
            downLoadHandler!!.obtainMessage(
                progressMessage,
                bytesAndStatus[0],
                bytesAndStatus[1],
                bytesAndStatus[2]
            )
        )
    }

    /**
    已下载字节、文件总字节和下载状态
     */
    private fun getBytesAndStatus(downloadId: Long): IntArray {
        // Defaults of -1, -1 and 0 are returned when the query finds no row for the id.
        val bytesAndStatus = intArrayOf(-1, -1, 0)
        val query = DownloadManager.Query().setFilterById(downloadId)
        var c: Cursor? = null
        try {
            c = downloadManager!!.query(query)
            if (c != null && c.moveToFirst()) {
                // Byte counts are read with getInt.
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
            }
        } finally {
            c?.close()
        }
        return bytesAndStatus
    }

    /**
     * 通过uri获取文件的绝对路径
     */
    fun getRealFilePath(context: Context?, uri: Uri?): String? {
        // A missing scheme or file scheme gives the Uri path, content scheme gives the _data
        // column, and any other scheme gives null.
        if (null == uri) return null
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null) data = uri.path else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            // The DATA constant is the shared "_data" column name; data stays null if the provider
            // returns no row or lacks the column.
            val cursor = context!!.contentResolver.query(
                uri,
                arrayOf(MediaStore.Images.ImageColumns.DATA),
                null,
                null,
                null
            )
            cursor?.let {
                if (cursor.moveToFirst()) {
                    val indexData = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (indexData > -1) data = cursor.getString(indexData)
                }
                // Closed whether or not a row was found.
                cursor.close()
            }
        }
        return data
    }


    private fun installApk(context: Context?, apkPath: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val contentUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(this,
                this.applicationContext.packageName + ".fileprovider", File(apkPath)
            )  //获取适配7.0系统的FileUri
            // Lets the installer read the FileProvider Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)  //授予目录临时共享权限
        } else {
            contentUri = Uri.parse("file://$apkPath")
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        try {
            context!!.startActivity(intent)
            // For a forced update (status 1) the screen stays open; a null updateType is not "1",
            // so the screen closes.
            if (!updateType.equals("1")) {
                finish()
            }
        } catch (e: Exception) {
            // A failed launch is only printed and the dialog remains.
            e.printStackTrace()
        }
    }


    private fun close() {
        if (scheduledExecutorService != null) {
            if (!scheduledExecutorService!!.isShutdown) {
                // After shutdown the executor runs no further periodic runs of the polling task,
                // and onChange stops scheduling.
                scheduledExecutorService!!.shutdown()
            }
        }
        if (downLoadHandler != null) {
            // Drops queued progress messages so none arrive after completion or destruction.
            downLoadHandler!!.removeCallbacksAndMessages(null)
        }
    }

    // 屏蔽返回键
    override fun onBackPressed() {

    }

    companion object {
        /**
         * The what code of the progress messages sent by updateProgress.
         */
        val progressMessage: Int = 1
    }
}
