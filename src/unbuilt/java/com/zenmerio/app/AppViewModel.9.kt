/*
 * Holds a view model's Compose-observable state: playlist selection, ownership, stream and
 * device-block info, a status value, the live, movie and series lists (null until set), hidden
 * categories, stats, the search query and the open folder or series. Fields with a private setter
 * change only inside the class. The others can also be written from outside it.
 */
package com.zenmerio.app

// Out of the build: what is left of this piece belongs to another app's view model (playlists,
// ApiPut, Network, PlaylistRequest, movie/series lists). Its members of this program now stand in
// AppViewModel.kt.

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.PlayRequest
import com.zenmerio.app.data.Store
import com.zenmerio.app.data.VodGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AppViewModel(app: Application) : AndroidViewModel(app) {

  private val network = Network()

  var playlistId by mutableStateOf<String?>(null); private set
  var isMine by mutableStateOf(false); private set
  var streamInfo by mutableStateOf<StreamInfo?>(null); private set
  var blocked by mutableStateOf<DeviceBlock?>(null); private set

  var status by mutableStateOf(ApiPut.Status())
  var sharedExpanded by mutableStateOf(false)
  var refreshing by mutableStateOf(false)

  var live by mutableStateOf<List<MediaItem>?>(null)
  var movies by mutableStateOf<List<MediaItem>?>(null)
  var series by mutableStateOf<List<MediaItem>?>(null)

  var hiddenCategories by mutableStateOf<List<String>>(emptyList()); private set
  var stats by mutableStateOf(Stats())
  var query by mutableStateOf("")

  var openFolder by mutableStateOf<String?>(null)
  var openSeries by mutableStateOf<MediaItem?>(null)
  /**
   * A non-null sideMenu wins. Otherwise the result is true only when Build.MODEL equals that exact
   * string.
   */
  val effectiveSideMenu: Boolean get() = sideMenu ?: (android.os.Build.MODEL == "Firestick4")
  private var groupsCache by mutableStateOf<List<VodGroup>?>(null)

  /**
   * scanned and password are plain fields, not Compose state, so writes to them trigger no
   * recomposition.
   */
  private var scanned = false
  private var password = ""

  /**
   * Reads status at call time, so the address and key come from whatever status holds then. The
   * user, stored password and the given id complete the request.
   */
  private fun playlistReq(pid: String) = PlaylistRequest(
    address = status.address,
    user = username,
    password = password,
    playlistId = pid,
    key = status.key,
  )

}
