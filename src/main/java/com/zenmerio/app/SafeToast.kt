package com.zenmerio.app

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import java.lang.reflect.Field

// Shows toasts on the main thread. Before Android 8.0 the toast's internal handler
// is wrapped so that anything it throws is swallowed instead of crashing the app.
object SafeToast {

    fun show(context: Context, text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
        val showInternal = Runnable { showToast(context, text, duration) }
        // A toast is created on a looper thread, so calls from other threads are posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showInternal.run()
        } else {
            Handler(Looper.getMainLooper()).post(showInternal)
        }
    }

    private fun showToast(context: Context, message: CharSequence, duration: Int) {
        try {
            // The application context keeps a posted toast from holding on to an activity that may
            // have finished.
            val toast = Toast.makeText(context.applicationContext, message, duration)
            // Only needed below Android 8.0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                wrapHandler(toast)
            }
            toast.show()
        } catch (t: Throwable) {
            Result.failure<Unit>(t)
        }
    }

    // Replaces the handler inside Toast's mTN through reflection with a SafeHandler.
    private fun wrapHandler(toast: Toast) {
        try {
            // Any reflection failure is caught here, so the toast is still shown, just unwrapped.
            val tnField: Field = Toast::class.java.getDeclaredField("mTN")
            tnField.isAccessible = true
            val tn = tnField.get(toast)
            val handlerField = tn.javaClass.getDeclaredField("mHandler")
            handlerField.isAccessible = true
            val realHandler = handlerField.get(tn) as Handler
            handlerField.set(tn, SafeHandler(realHandler))
        } catch (t: Throwable) {
            Result.failure<Unit>(t)
        }
    }

    // Forwards messages to the wrapped handler and swallows anything it throws.
    class SafeHandler(private val inner: Handler) : Handler(Looper.getMainLooper()) {
        /**
         * Overriding dispatchMessage also covers posted Runnables, which never reach
         * handleMessage.
         */
        override fun dispatchMessage(msg: Message) {
            try {
                inner.dispatchMessage(msg)
            } catch (t: Throwable) {
                Result.failure<Unit>(t)
            }
        }

        override fun handleMessage(msg: Message) {
            try {
                inner.handleMessage(msg)
            } catch (t: Throwable) {
                Result.failure<Unit>(t)
            }
        }
    }
}
