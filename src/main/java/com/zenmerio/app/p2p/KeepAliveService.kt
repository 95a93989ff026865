package com.zenmerio.app.p2p

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper

/**
 * Mantém um serviço em primeiro plano **durante a reprodução** de qualquer canal
 * para a conexão com a rede P2P não cair: segura um serviço FOREGROUND "playback"
 * enquanto alguém assiste, e para ao terminar (há um pequeno atraso para não piscar
 * entre canais).
 */
class KeepAliveService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // startForeground can throw. On failure the service stops itself instead of staying
        // started without a foreground notification.
        runCatching {
            val notification = notification(this)
            // On Q and newer the media playback type must be passed to match the foreground type
            // this service runs as.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                startForeground(ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK) else
                startForeground(ID, notification)
        }.onFailure { stopSelf(); return START_NOT_STICKY }
        // START_NOT_STICKY: se o SO matar, não revive o serviço em segundo plano; o
        // próximo play volta a pedir o foreground.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val CHANNEL_ID = "playback"
        private const val ID = 4207
        private val main = Handler(Looper.getMainLooper())
        /**
         * appCtx is null until playing() has run once. In that case there is nothing to stop.
         */
        private val stopLater = Runnable {
            appCtx?.let { runCatching { it.stopService(Intent(it, KeepAliveService::class.java)) } }
        }

        private fun notification(context: Context): Notification {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created only when it does not exist yet, so later starts reuse it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL_ID) == null) {
                val channel = NotificationChannel(CHANNEL_ID, "Reprodução", NotificationManager.IMPORTANCE_LOW)
                channel.description = "Mantém a conexão P2P enquanto você assiste"
                nm.createNotificationChannel(channel)
            }
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                Notification.Builder(context, CHANNEL_ID)
            else @Suppress("DEPRECATION") Notification.Builder(context)
            return builder
                .setContentTitle("Elite P2P").setContentText("Conexão P2P ativa")
                .setSmallIcon(android.R.drawable.ic_media_play).setOngoing(true).build()
        }

        private var appCtx: Context? = null
        private var players = 0

        /** Chamado quando alguém começa a assistir um canal. Liga o serviço. */
        fun playing(ctx: Context) {
            appCtx = ctx.applicationContext
            // The counter and callbacks are touched only on the main looper through post, so
            // players needs no lock.
            main.post {
                // Cancelling a pending stop keeps the service alive when a new channel starts
                // within the grace period.
                players++
                main.removeCallbacks(stopLater)
                runCatching {
                    val i = Intent(ctx.applicationContext, KeepAliveService::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        ctx.applicationContext.startForegroundService(i)
                    else ctx.applicationContext.startService(i)
                }
            }
        }

        /** Chamado quando a reprodução terminou/parou. Desliga após uma folga curta. */
        fun stopped() {
            main.post {
                // The guard keeps the count at zero if stopped() is called more times than
                // playing().
                if (players > 0) players--
                if (players == 0) {
                    main.removeCallbacks(stopLater)
                    // Every drop to zero re-arms a single delayed stop: 120_000 ms = 2 min.
                    main.postDelayed(stopLater, 120_000)   // 2 min
                }
            }
        }
    }
}
