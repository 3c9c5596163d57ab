/*
 * Bridge module that lets JavaScript force the current activity's screen brightness to full and
 * later restore it, hide MainActivity's splash view, and read a hash of the app's signing
 * certificate. setMaxBrightness and setPreviousBrightness share previousBrightness, so the restore
 * only returns the earlier level after a max call has recorded it.
 */
package com.aldatia.damriapps

import android.content.pm.PackageManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class DeviceModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Null until setMaxBrightness sees a level other than 1.0f; while null, a restore falls back
     * to the system default.
     */
    private var previousBrightness: Float? = null

    override fun getName(): String {
        return "DeviceModule"
    }

    @ReactMethod
    fun setMaxBrightness() {
        currentActivity?.let { activity ->
            activity.runOnUiThread {
                val window = activity.window
                val layoutParams = window.attributes
                // Stores the brightness in force before the override so setPreviousBrightness can
                // restore it. A second call keeps it.
                if (layoutParams.screenBrightness != 1.0f) previousBrightness = layoutParams.screenBrightness
                layoutParams.screenBrightness = 1.0f
                window.attributes = layoutParams
            }
        }
    }

    @ReactMethod
    fun setPreviousBrightness() {
        currentActivity?.let { activity ->
            activity.runOnUiThread {
                val window = activity.window
                val layoutParams = window.attributes
                // -1.0f is the window value for no override, so with nothing stored the screen
                // follows the system brightness.
                layoutParams.screenBrightness = previousBrightness ?: -1.0f
                window.attributes = layoutParams
            }
        }
    }

    @ReactMethod
    fun hideSplashScreen() {
        val activity = currentActivity
        // Only MainActivity has a splash view, so any other activity, or none, makes this a no-op.
        if (activity is MainActivity) {
            activity.hideSplashScreen()
        }
    }

    // Resolves with the MD5 of the first signing certificate as 32 hex digits
    @ReactMethod
    fun getAppSignature(promise: Promise) {
        try {
            val packageInfo = reactApplicationContext.packageManager.getPackageInfo(
                    reactApplicationContext.packageName,
                    PackageManager.GET_SIGNATURES
            )
            val signatures = packageInfo.signatures
            if (signatures == null) {
                promise.reject("SIGNATURE_ERROR", "No signatures found")
                return
            }
            for (signature in signatures) {
                val md = MessageDigest.getInstance("MD5")
                md.update(signature.toByteArray())
                // Signum 1 keeps the number non-negative, and toString(16) drops leading zeros, so
                // a digest starting with byte 0x0a yields 31 digits and padStart restores the
                // leading 0.
                val hash = BigInteger(1, md.digest())
                promise.resolve(hash.toString(16).padStart(32, '0'))
                return
            }
        } catch (e: PackageManager.NameNotFoundException) {
            promise.reject("PACKAGE_ERROR", "Package not found: ${e.message}")
        } catch (e: NoSuchAlgorithmException) {
            promise.reject("ALGORITHM_ERROR", "MD5 algorithm not found: ${e.message}")
        } catch (e: Exception) {
            promise.reject("UNKNOWN_ERROR", "An unknown error occurred: ${e.message}")
        }
    }
}
