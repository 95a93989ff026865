package com.zenmerio.app

import android.app.Application
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmerio.app.data.Brand
import com.zenmerio.app.data.ContentInfo
import com.zenmerio.app.data.EliteServer
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.P2EliteClient
import com.zenmerio.app.data.Store
import com.zenmerio.app.data.StreamCategory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import org.json.JSONObject

class AppViewModel(application: Application) : AndroidViewModel(application) {

  private var brandsCache: List<Brand>? = null
  private lateinit var store: Store
  internal lateinit var client: P2EliteClient
  private lateinit var recents: SnapshotStateList<MediaItem>
  internal val liveItemsCache = java.util.concurrent.ConcurrentHashMap<String, List<MediaItem>>() // thread-safe
  private val itemsCache = HashMap<String, List<MediaItem>>()
  private val infoCache = HashMap<String, com.zenmerio.app.data.ContentInfo>()
  private lateinit var resume: JSONObject
  private lateinit var continueItems: SnapshotStateList<MediaItem>
  internal lateinit var KIDS: Regex

  /** "Porque você assistiu X": 1º título (não ao vivo) com categoria em continue/recentes →
   *  até 20 outros itens da mesma categoria, com capa, que você ainda não viu.
   *  null quando sobram menos de 4. */
  suspend fun becauseYouWatched(): Pair<MediaItem, List<MediaItem>>? {
    val watched = (continueItems.toList() + recents.toList())
      .filter { it.kind != MediaKind.LIVE }
    // Continue items come before recents, so a title in progress is picked first.
    val item = watched.firstOrNull { it.categoryId != null } ?: return null
    val seen = watched.map { it.id }.toSet()
    val candidates = items(item.kind, item.categoryId)
      .filter { it.id !in seen && it.imageUrl != null }
    // semente fixa por título: a mesma seleção a cada chamada
    val rnd = Random(item.id.hashCode().toLong())
    val picks = candidates.toMutableList().apply { shuffle(rnd) }.take(20)
    if (picks.size >= 4) return Pair(item, picks)
    return null
  }

  suspend fun brands(): List<Brand> {
    brandsCache?.let { return it }
    // falha não derruba a aba de marcas: vira lista vazia
    val all = try { client.brands() } catch (_: Throwable) { emptyList() }
    // The filtered result is kept even when empty, including after a failed fetch, and later calls
    // return it without fetching again.
    return all.filter { it.tagId != null }.also { brandsCache = it }
  }

  /** Itens JÁ em memória (nunca baixa). null = cache frio. */
  fun cachedAllItems(kind: MediaKind, categoryId: String): List<MediaItem>? =
    if (kind == MediaKind.LIVE) cachedItems(kind, categoryId)
    else itemsCache[kind.name + "|" + categoryId + "|all"]

  /** Primeira página em memória da categoria (nunca baixa). null = cache frio. */
  fun cachedItems(kind: MediaKind, categoryId: String?): List<MediaItem>? =
    if (kind == MediaKind.LIVE) liveItemsCache[liveKey(categoryId)]
    else if (categoryId == null) null
    else itemsCache[kind.name + "|" + categoryId + "|1"]

  /** Categorias visíveis: sem as escondidas e, no modo infantil,
   *  só as não adultas cujo nome casa com o filtro infantil. */
  suspend fun categories(kind: MediaKind): List<StreamCategory> =
    (allCategories(kind).filter { !isHidden(kind, it.id) })
      .filter { !(kidsMode && (it.adult || !KIDS.a(it.name))) }

  fun changePin(newPin: String) = store.setParentalPin(newPin)

  fun checkDevice() {
    // Only when ready, logged in, and not already kicked.
    if (phase == Phase.READY && !username.isBlank() && deviceBlock !is DeviceBlock.Kicked) {
      val app = getApplication<Application>()
      viewModelScope.launch { verifyDevice(app) }
    }
  }

  /** Aviso de vencimento nos últimos dias: no máximo 3 vezes por dia, com 4 h entre eles. */
  fun checkExpiry() {
    val days = daysLeft() ?: return
    // Warns only when 0 to 3 days are left. Expired or unknown dates give no warning.
    if (days < 0 || days >= 4) return
    val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
    // formato salvo: "dia|vezes|último instante"
    val parts = store.getText("expiry_shown")?.split("|")
    val shownToday = parts?.getOrNull(0) == today
    val count = if (shownToday) parts?.getOrNull(1)?.toIntOrNull() ?: 0 else 0
    val last = if (shownToday) parts?.getOrNull(2)?.toLongOrNull() ?: 0L else 0L
    // At most 3 warnings per day, each at least 14,400,000 ms (4 h) after the last one; a new day
    // starts the count again from zero.
    if (count < 3 && System.currentTimeMillis() - last >= 14_400_000L) {
      store.putText("expiry_shown", today + "|" + (count + 1) + "|" + System.currentTimeMillis())
      val msg = when (days) {
        0 -> "Sua assinatura de conteúdo vence HOJE."
        1 -> "Sua assinatura de conteúdo vence amanhã."
        else -> "Sua assinatura de conteúdo vence em $days dias."
      }
      val contact = user?.phone
        ?.takeIf { phone -> phone.any { it in '1'..'9' } }
        ?.let { "\nContato: $it" } ?: ""
      expiryWarning = msg + "\nRenove com seu revendedor para não ficar sem acesso." + contact
    }
  }

  // — senha parental —
  fun checkPin(pin: String): Boolean = (pin == store.getParentalPin())
    .also { if (it) adultUnlocked = true }

  fun checkUpdate(manual: Boolean = false) {
    viewModelScope.launch {
      val latest = runCatching { EliteServer.checkUpdate(betaUpdates, manual) }.getOrNull()
      // já se tentou instalar esta mesma versão antes
      updateRetry = latest != null && store.getText("update_attempt")?.toIntOrNull() == latest.versionCode
      updateAvailable = latest
      // Opens the update only on a manual check or when mustUpdate is set. Otherwise it is only
      // recorded in updateAvailable.
      if (latest != null && (manual || mustUpdate)) {
        update = latest
      } else if (latest == null && manual) {
        updateMsg = "Você já está na versão mais nova (0.9.75)."
      }
    }
  }

  fun chooseMaxQuality(v: String) { maxQuality = v; store.putText("max_quality", v) }

    fun clearRecents() { recents.clear(); store.saveList(getRecentKey(), emptyList()) }

  fun clearContinue() {
    // The keys are copied to a list first, so removing entries does not change the JSONObject
    // while its key iterator is still in use.
    resume.keys().asSequence().toList().forEach { resume.remove(it) }
    store.setResumeJson(resume.toString())
    rebuildContinue()
    }

  fun closeNotice() {
    val closed = notice
    if (closed != null) store.putText("notice_closed", closed.id)
    notice = null
    // fechar um aviso de atualização ("upd-…") volta a checar a atualização
    if (closed?.id?.startsWith("upd-") == true) checkUpdate()
  }

  fun cycleMaxQuality() {
    // Unknown values go back to "auto".
    val next = when (maxQuality) { "auto" -> "FHD"; "FHD" -> "HD"; "HD" -> "SD"; else -> "auto" }
    chooseMaxQuality(next)
  }

  suspend fun contentInfo(id: String): com.zenmerio.app.data.ContentInfo? {
    infoCache[id]?.let { return it }
    // Errors go to onError and nothing is cached, so the next call fetches again. A null detail is
    // not cached either.
    val info = runCatching { client.detail(id) }.getOrElse { onError(it); return null } ?: return null
    infoCache[id] = info
    return info
  }

  fun closePlayer() {
        val live = nowPlaying?.liveItem
        // For example, streamId "123@x" gives "LIVE-123". No live item gives null.
        focusRestoreId = live?.let { "LIVE-" + it.streamId.substringBefore('@') }
        nowPlaying = null
    }

}
