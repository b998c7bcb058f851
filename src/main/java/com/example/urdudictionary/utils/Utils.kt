/*
 * Groups Android helpers for loading dialogs, snackbars, audio playback, connectivity checks,
 * storage paths, keyboard hiding and icon tinting. The loading dialog is the only shared state.
 * Either showLoading overload replaces the stored dialog, and hideLoading dismisses only the one
 * stored last.
 */
package com.example.urdudictionary.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import z.speak.and.translate.R

object Utils {

    /**
     * Set by showLoading and read by hideLoading. It stays uninitialized until the first
     * showLoading call.
     */
    private lateinit var progressDialogBuilder: AlertDialog.Builder
    private lateinit var progressDialog: AlertDialog

    fun showLoading(context: Context) {
        progressDialogBuilder = AlertDialog.Builder(context)
        progressDialogBuilder.setCancelable(false)
        progressDialogBuilder.setView(R.layout.layout_loading_dialog)
        progressDialog = progressDialogBuilder.create()
        // The transparent window background leaves only the custom layout visible.
        progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        progressDialog.show()
    }

    /**
     * Builds the same dialog as the one-argument overload, adds a message and keeps the default
     * window background.
     */
    fun showLoading(context: Context,message:String) {
        progressDialogBuilder = AlertDialog.Builder(context)
        progressDialogBuilder.setCancelable(false)
        progressDialogBuilder.setView(R.layout.layout_loading_dialog)
        progressDialog = progressDialogBuilder.create()
        progressDialog.setMessage(message)
        progressDialog.show()
    }

    fun hideLoading() {
        // If showLoading was never called, reading the lateinit field throws, and the empty catch
        // turns the call into a no-op.
        try {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    fun showSnackbar(coordinatorLayout: CoordinatorLayout, message: String) {
        val snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT)
        snackbar.show()
    }


    @Throws(IOException::class)
    fun playSound(url: String) {
        val mediaPlayer = MediaPlayer()
        // The player is released when playback ends, or when the source cannot be prepared.
        mediaPlayer.setOnCompletionListener { it.release() }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        try {
            mediaPlayer.setDataSource(url)
            // prepare() is synchronous, so for a remote URL this call blocks the calling thread
            // until the source is ready.
            mediaPlayer.prepare()
        } catch (e: IOException) {
            mediaPlayer.release()
            throw e
        }
        mediaPlayer.start()
    }

    fun isInternetConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On API 23 and up, only the active network's transports are inspected. Wi-Fi, cellular,
        // Ethernet or Bluetooth counts as connected, and whether that network actually reaches the
        // internet is not checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
            return when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                else -> false
            }
        } else {
            // Older versions rely on NetworkInfo, and a missing active network means false.
            val networkInfo = connectivityManager.activeNetworkInfo ?: return false
            return networkInfo.isConnected
        }

    }

    /**
     * Only a path string is built and no directory is created. On Android 11 and up it lies in the
     * app-specific external files directory. Earlier versions join the primary volume root and the
     * folder, so a volume at /storage/emulated/0 and the folder Audio give
     * /storage/emulated/0/Audio.
     */
    fun myGetExternalStorageDir(context: Context, folderName: String): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getPrimaryStorageVolumeForAndroid11AndAbove(context, folderName)
        } else {
            getPrimaryStorageVolumeBeforeAndroid11(context) + "/" + folderName
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun getPrimaryStorageVolumeForAndroid11AndAbove(context: Context, folder: String?): String? {
        val filesDir: File? = context.getExternalFilesDir(null)
        return File(filesDir, folder).absolutePath
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun getPrimaryStorageVolumeBeforeAndroid11(context: Context): String? {
        // If reflection fails, this default is returned, and the caller's result becomes a slash
        // followed by the folder name.
        var volumePath = ""
        val storageManager: StorageManager =
            context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val storageVolume: StorageVolume = storageManager.getPrimaryStorageVolume()
        // StorageVolume.getPath is not public API, so it is reached via reflection
        try {
            val storageVolumeClazz: Class<*> = Class.forName("android.os.storage.StorageVolume")
            val getPath: Method =
                storageVolumeClazz.getMethod("getPath")
            // getPath is invoked with no arguments on the primary volume, and its result's string
            // form is the mount path.
            val result: Any = getPath.invoke(storageVolume)
            volumePath = result.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return volumePath
    }

    fun hideSoftKeyboard(activity: Activity) {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        val view = activity.currentFocus
        if (null != view) {
            val imm: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun setImageTint(context: Context, imageView: ImageView) {
        // SRC_IN keeps the image's alpha and replaces its colours with white, so any icon shape
        // renders solid white.
        imageView.setColorFilter(
            ContextCompat.getColor(context, R.color.white),
            PorterDuff.Mode.SRC_IN
        )
    }

}
