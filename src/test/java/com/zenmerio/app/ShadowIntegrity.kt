package com.zenmerio.app

import android.content.Context
import com.zenmerio.app.net.Integrity
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Test-only: makes Integrity report genuine, so that tests can begin behind the check. Use with
 * `@Config(shadows = [ShadowIntegrity::class], instrumentedPackages = ["com.zenmerio.app.net"])`.
 */
@Implements(Integrity::class)
class ShadowIntegrity {
    @Implementation
    fun isGenuine(ctx: Context): Boolean = true
}
