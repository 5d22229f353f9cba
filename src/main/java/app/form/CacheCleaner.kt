/*
 * Deletes the app's cache directories and WebView cache databases, and reports their combined size
 * as a readable string. Sizes are summed by recursive listing, then scaled by powers of 1024 in
 * formatSize.
 */
package app.form

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

object CacheCleaner {

    /**
     * Deletes children depth first and stops at the first failure, returning false. The directory
     * itself is deleted too, not just emptied.
     */
    private fun deleteRecursive(fileOrDirectory: File?): Boolean {
        if (fileOrDirectory?.isDirectory == true) {
            fileOrDirectory.list().forEach { child ->
                if (!deleteRecursive(File(fileOrDirectory, child))) return false
            }
        }
        return fileOrDirectory!!.delete()
    }


    fun clearAppCache(context: Context) {

        deleteRecursive(context.cacheDir)


        // The external cache and the WebView databases are only removed when external storage is
        // mounted.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {

            deleteRecursive(context.externalCacheDir)


            context.deleteDatabase("webview.db")


            context.deleteDatabase("webviewCache.db")
        }
    }

    @Throws(Exception::class)
    fun getFolderSize(file: File?): Long {
        var size: Long = 0

        // Any exception, including a null file or listing, is printed and the sum so far is
        // returned.
        try {
            val fileList = file!!.listFiles()

            for (i in fileList.indices) {
                if (fileList[i].isDirectory)
                    size += getFolderSize(fileList[i])
                else
                    size += fileList[i].length()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return size
    }


    /**
     * Divides by 1024 until the value drops below the next unit, then rounds half up to two
     * places, so 1536 gives "1.50KB". Under 1024 the raw double is printed, as in "512.0B".
     */
    fun formatSize(size: Double): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return size.toString() + "B"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            return BigDecimal(kiloByte.toString())
                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            return BigDecimal(megaByte.toString())
                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        }

        val teraByte = gigaByte / 1024
        if (teraByte < 1) {
            return BigDecimal(gigaByte.toString())
                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        }
        return BigDecimal(teraByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
    }


    fun getTotalCacheSize(context: Context): String {
        var cacheSize: Long = 0
        try {
            cacheSize = getFolderSize(context.cacheDir)
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                cacheSize += getFolderSize(context.externalCacheDir)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return "0.0B"
        }

        return formatSize(cacheSize.toDouble())
    }
}
