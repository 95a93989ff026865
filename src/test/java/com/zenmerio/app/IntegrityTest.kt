/*
 * Runs Integrity.isGenuine under Robolectric with a plain Application and without ShadowIntegrity,
 * and expects false for a build made here.
 */
package com.zenmerio.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.zenmerio.app.net.Integrity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntegrityTest {
    @Test
    fun aBuildMadeHereIsNotGenuine() {
        assertFalse(Integrity.isGenuine(ApplicationProvider.getApplicationContext()))
    }
}
