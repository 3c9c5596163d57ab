/*
 * Drives MainActivity under Robolectric to check the splash overlay and DeviceModule's splash
 * hiding, brightness handling and signature reporting, using modules built from the app's
 * registered DevicePackage on a separate bridge context.
 */
package com.aldatia.damriapps

import android.content.pm.Signature
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Promise
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.soloader.SoLoader
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

  private lateinit var activity: MainActivity
  private lateinit var context: BridgeReactContext

  @Before
  fun start() {
    // Puts SoLoader in test mode so React classes can load without native libraries.
    SoLoader.setInTestMode()
    ReactNativeFeatureFlagsForTests.setUp()
    activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // This context has no current activity until onHostResume is called on it.
    context = BridgeReactContext(activity.application)
  }

  private fun module(): DeviceModule {
    val packages = (activity.application as MainApplication).reactNativeHost.reactInstanceManager.packages
    // single() fails unless exactly one DevicePackage is registered and it yields exactly one
    // module; each call builds a new module instance.
    return packages.filterIsInstance<DevicePackage>().single().createNativeModules(context).single() as DeviceModule
  }

  private fun splash(): View = activity.findViewById<View>(R.id.splash_screen)!!

  @Test
  fun startShowsSplashOverReactRoot() {
    val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
    assertEquals("DAMRI Apps", (content.getChildAt(0) as ReactRootView).jsModuleName)
    // The splash is the content view's second child, so it draws over the React root.
    assertEquals(splash(), content.getChildAt(1))
    val params = splash().layoutParams
    assertEquals(listOf(MATCH_PARENT, MATCH_PARENT, View.VISIBLE), listOf(params.width, params.height, splash().visibility))
  }

  @Test
  fun hideSplashScreenOnlyForMainActivity() {
    // Without onHostResume the context has no current activity, so hiding leaves the splash
    // visible.
    module().hideSplashScreen()
    assertEquals(View.VISIBLE, splash().visibility)
    context.onHostResume(activity)
    module().hideSplashScreen()
    assertEquals(View.GONE, splash().visibility)
  }

  private fun brightness(value: Float? = null): Float {
    val window = activity.window
    if (value != null) window.attributes = window.attributes.apply { screenBrightness = value }
    return window.attributes.screenBrightness
  }

  @Test
  fun brightnessIsRaisedAndRestored() {
    context.onHostResume(activity)
    brightness(0.3f)
    val module = module()
    module.setMaxBrightness()
    // Raising twice and then restoring still gives 0.3, so the second raise must not replace the
    // saved value.
    module.setMaxBrightness()
    assertEquals(1.0f, brightness())
    module.setPreviousBrightness()
    assertEquals(0.3f, brightness())
    brightness(0.3f)
    // A fresh module that never raised restores -1.0, the window's no-override brightness.
    module().setPreviousBrightness()
    assertEquals(-1.0f, brightness())
  }

  private fun signature(): List<Any?> {
    val calls = mutableListOf<Any?>()
    // The proxy Promise records each call's method name and first argument instead of acting on
    // them.
    module().getAppSignature(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
      calls.addAll(listOf(method.name, args?.first()))
    } as Promise)
    return calls
  }

  @Test
  fun appSignatureIsPaddedMd5OrRejected() {
    // With no signatures in the package info, the module rejects with the code SIGNATURE_ERROR.
    assertEquals(listOf("reject", "SIGNATURE_ERROR"), signature())
    shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).signatures =
        arrayOf(Signature("C".toByteArray()))
    // The expected lowercase hex digest starts with a zero, so leading zeros must be kept.
    assertEquals(listOf("resolve", "0d61f8370cad1d412f80b84d143e1257"), signature())
  }
}
