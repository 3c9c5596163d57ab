package com.aldatia.damriapps

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.facebook.react.ReactRootView
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.soloader.SoLoader
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

  private lateinit var activity: MainActivity

  @Before
  fun start() {
    SoLoader.setInTestMode()
    ReactNativeFeatureFlagsForTests.setUp()
    activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  }

  private fun splash(): View = activity.findViewById<View>(R.id.splash_screen)!!

  @Test
  fun startShowsSplashOverReactRoot() {
    val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
    assertEquals("DAMRI Apps", (content.getChildAt(0) as ReactRootView).jsModuleName)
    assertEquals(splash(), content.getChildAt(1))
    val params = splash().layoutParams
    assertEquals(listOf(MATCH_PARENT, MATCH_PARENT, View.VISIBLE), listOf(params.width, params.height, splash().visibility))
    activity.hideSplashScreen()
    assertEquals(View.GONE, splash().visibility)
  }
}
