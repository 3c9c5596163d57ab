/*
 * Hosts the React Native app and covers it with a full-screen splash image until hideSplashScreen,
 * called through DeviceModule, hides it.
 */
package com.aldatia.damriapps

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

  private var splashView: View? = null

  /**
   * Must match the component name registered on the JavaScript side.
   */
  override fun getMainComponentName(): String = "DAMRI Apps"

  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

  override fun onCreate(savedInstanceState: Bundle?) {
    // Passing null means no saved instance state is restored when the activity is recreated.
    super.onCreate(null)
    val splashImage = ImageView(this).apply {
      layoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT
      )
      setImageResource(R.drawable.splash_image)
      scaleType = ImageView.ScaleType.CENTER_CROP
      id = R.id.splash_screen
    }
    splashView = splashImage
    // Added on top of the existing content, so it covers the React root until hidden.
    addContentView(splashImage, splashImage.layoutParams)
  }

  fun hideSplashScreen() {
    runOnUiThread {
      // GONE also takes the image out of layout.
      splashView?.visibility = View.GONE
    }
  }
}
