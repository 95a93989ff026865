/*
 * Receives the package installer's status broadcast and acts on it. Status -1 (pending user
 * action) opens the installer's confirmation screen. Any other non-zero status retries the install
 * by passing the file named in the "apk" extra back to EliteServer.install. Status 0 is only
 * logged. When the "silent" extra is true, neither follow-up runs and the broadcast is only
 * logged. Errors from the retry or from starting the confirmation screen are caught and dropped,
 * so onReceive itself does not throw for them.
 */
package com.zenmerio.app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.File;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class InstallResult extends BroadcastReceiver {
    public static final int $stable = 8;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        boolean silent = intent.getBooleanExtra("silent", false);
        // A broadcast without a status extra defaults to 1, a failure code, so it takes the retry
        // path unless silent.
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
        String msg = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
        Log.i("AutoUpdate", "instala\u00e7\u00e3o (silenciosa=" + silent + "): status " + status + " " + (msg != null ? msg : ""));
        // -1 is PackageInstaller's pending-user-action status; success (0) and every failure code
        // return from inside this branch.
        if (status != -1) {
            // Failed install: try installing the downloaded APK again.
            if (status != 0 && !silent) {
                String path = intent.getStringExtra("apk");
                if (path != null) {
                    File file = new File(path);
                    // A path whose file no longer exists is skipped rather than handed to install.
                    if (!file.exists()) {
                        file = null;
                    }
                    if (file != null) {
                        try {
                            EliteServer.INSTANCE.install(context, file);
                        } catch (Throwable th) {
                            // The wrapped failure is not kept, so an install error just ends this
                            // retry quietly.
                            ResultKt.createFailure(th);
                        }
                    }
                }
            }
            return;
        }
        // The installer needs the user's confirmation: open its screen.
        if (!silent) {
            Intent conf;
            // Android 13 (API 33) added the typed getParcelableExtra; older versions need the
            // untyped form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                conf = intent.getParcelableExtra("android.intent.extra.INTENT", Intent.class);
            } else {
                conf = intent.getParcelableExtra("android.intent.extra.INTENT");
            }
            if (conf != null) {
                try {
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's
                    // context.
                    context.startActivity(conf.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
            }
        }
    }
}
