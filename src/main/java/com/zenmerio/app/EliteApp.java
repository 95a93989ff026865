/*
 * Application subclass that sets up process-wide networking, image loading and crash capture.
 * onCreate initialises Mirrors and NetMonitor, starts a background Mirrors refresh, and installs
 * an uncaught-exception handler that saves a trimmed report in the zenmerio_crash preferences.
 * takeLastCrash later reads and removes that report, so each crash is returned once. As Coil's
 * ImageLoaderFactory it builds the app-wide loader from the stored lite_mode flag, and
 * Companion.applyImageLoader swaps in a new loader at run time. Every loader built here takes its
 * OkHttp client from SecureDns.
 */
package com.zenmerio.app;

import coil.Coil;
import coil.ImageLoader;
import coil.ImageLoaderFactory;
import coil.memory.MemoryCache;
import coil.transition.Transition;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.zenmerio.app.data.Store;
import com.zenmerio.app.net.Mirrors;
import com.zenmerio.app.net.NetMonitor;
import com.zenmerio.app.net.SecureDns;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;

public final class EliteApp extends Application implements ImageLoaderFactory {

    public static final class Companion {
        private Companion() {}

        public static OkHttpClient secureClient() {
            return SecureDns.INSTANCE.getClient();
        }

        // Cache de memória reduzido (12%) usado no modo leve.
        public static MemoryCache memoryCache(Context context) {
            MemoryCache.Builder builder = new MemoryCache.Builder(context);
            builder.maxSizePercent(0.12);
            return builder.build();
        }

        /**
         * Builds with the application context so the installed loader does not keep the caller,
         * such as an Activity, alive. It then replaces Coil's singleton, so later image requests
         * use the new lite or full settings.
         */
        public final void applyImageLoader(Context context, boolean lite) {
            Intrinsics.checkNotNullParameter(context, "context");
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            ImageLoader loader = imageLoader(applicationContext, lite);
            Coil.setImageLoader(loader);
        }

        public final ImageLoader imageLoader(Context context, boolean lite) {
            Intrinsics.checkNotNullParameter(context, "context");
            ImageLoader.Builder builder = new ImageLoader.Builder(context);
            // Passed as a supplier, so Coil obtains the SecureDns client when it needs one rather
            // than at build time.
            builder.okHttpClient(() -> secureClient());
            // Lite mode trades image quality for memory: RGB_565 can use 2 bytes per pixel instead
            // of 4, transitions are off, and the memory cache is capped at 12%. With lite false,
            // Coil's own defaults apply.
            if (lite) {
                builder.allowRgb565(true);
                builder.transitionFactory(Transition.Factory.NONE);
                builder.memoryCache(() -> memoryCache(context));
            }
            return builder.build();
        }

        /**
         * Read-and-clear: a saved report is removed (asynchronously, through apply) before it is
         * returned, so a second call returns null until another crash is written.
         */
        public final String takeLastCrash(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences prefs = context.getSharedPreferences("zenmerio_crash", Context.MODE_PRIVATE);
            String crash = prefs.getString("last_crash", null);
            if (crash != null) {
                prefs.edit().remove("last_crash").apply();
            }
            return crash;
        }
    }

    public static final int $stable = 8;
    /**
     * Preference file and key written by the crash handler in onCreate and read by takeLastCrash.
     */
    private static final String PREFS = "zenmerio_crash";
    private static final String KEY = "last_crash";
    public static final Companion Companion = new Companion();

    /** Kotlin callers read the saved crash as EliteApp.takeLastCrash(context). */
    public static String takeLastCrash(Context context) {
        return Companion.takeLastCrash(context);
    }

    public static void refreshMirrors() {
        Mirrors.INSTANCE.refresh();
    }

    @Override
    public ImageLoader newImageLoader() {
        boolean lite;
        try {
            // Any stored value other than "1", including null, selects the full loader. A failure
            // while reading the Store also falls back to full, so image loading still starts.
            lite = Intrinsics.areEqual(new Store(this).getText("lite_mode"), "1");
        } catch (Throwable th) {
            lite = false;
        }
        return Companion.imageLoader(this, lite);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both init calls run on the main thread before the mirrors thread starts, so refresh
        // never runs ahead of Mirrors.init.
        Mirrors.INSTANCE.init(this);
        NetMonitor.INSTANCE.init(this);
        // Descoberta de espelhos fora da thread principal.
        new Thread(new MirrorsRunnable(), "mirrors").start();
        // Captura erros não tratados: grava o relatório em SharedPreferences (síncrono, via
        // commit) e repassa o erro ao handler anterior.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        EliteApp owner = this;
        Thread.setDefaultUncaughtExceptionHandler((thread, err) -> {
            try {
                // Report layout is a one-line device header, the thread name, a blank line, then
                // the stack trace. take keeps only the first 6000 characters, so a 9000-character
                // report loses its last 3000, the deepest frames and causes.
                String header = "App 0.9.41 • Android " + Build.VERSION.RELEASE + " • " + Build.MODEL + "\n";
                String threadLine = "Thread: " + thread.getName() + "\n\n";
                String report = StringsKt.take(header + threadLine + Log.getStackTraceString(err), 6000);
                owner.getSharedPreferences("zenmerio_crash", Context.MODE_PRIVATE).edit().putString("last_crash", report).commit();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
            // Chaining to the handler captured before the replacement keeps the platform's crash
            // behaviour. When none was set, the handler simply returns after saving.
            if (previous != null) {
                previous.uncaughtException(thread, err);
            }
        });
    }
}
