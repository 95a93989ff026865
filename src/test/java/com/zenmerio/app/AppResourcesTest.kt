/*
 * Checks under Robolectric, with a plain Application in place of the app's own, that each id in
 * AppResources resolves in the built resources: the entry names must match the expected names, and
 * the elite_blue colour must read back as the given ARGB value.
 */
package com.zenmerio.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppResourcesTest {
    @Test
    fun idsNameTheBuiltResources() {
        val res = ApplicationProvider.getApplicationContext<Application>().resources
        assertEquals("app_name", res.getResourceEntryName(AppResources.string.app_name))
        assertEquals("Theme_ZenmeRio", res.getResourceEntryName(AppResources.style.Theme_ZenmeRio))
        assertEquals("file_paths", res.getResourceEntryName(AppResources.xml.file_paths))
        assertEquals("tv_banner", res.getResourceEntryName(AppResources.drawable.tv_banner))
        // The null theme reads the colour straight from the resources, and toInt keeps the ARGB
        // bits as a signed Int.
        assertEquals(0xFF2F6BFF.toInt(), res.getColor(AppResources.color.elite_blue, null))
    }
}
