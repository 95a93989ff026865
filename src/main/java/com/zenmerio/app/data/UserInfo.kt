package com.zenmerio.app.data

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Status da conta do usuário. */
data class UserInfo(
    val username: String?,
    val status: Int,
    val endTime: String?,
    val plan: String?,
    val phone: String?,
) {
    /** Data de vencimento formatada dd/MM/yyyy HH:mm:ss, ou "-" se vazio. */
    val expirationText: String
        get() {
            val raw = endTime?.takeIf { it.isNotBlank() } ?: return "-"
            return try {
                val out = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale("pt", "BR"))
                // A space at index 10 marks "2024-05-01 10:00:00". That form is read in the device
                // time zone.
                if (raw.length >= 19 && raw[10] == ' ') {
                    // formato "yyyy-MM-dd HH:mm:ss"
                    val inp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    out.format(inp.parse(raw.take(19))!!)
                } else {
                    // fallback ISO: corta fração e timezone
                    val isoT = raw.take(19)
                    val inp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                    inp.timeZone = TimeZone.getTimeZone("UTC")
                    out.format(inp.parse(isoT)!!)
                }
            } catch (e: Throwable) {
                // Text that cannot be parsed is shown as it is.
                raw
            }
        }

    /** "Ativo" / "Inativo (status)". */
    val statusText: String get() = if (status == 1) "Ativo" else "Inativo ($status)"
}
