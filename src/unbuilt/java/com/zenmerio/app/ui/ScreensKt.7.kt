/*
 * Lays out the search, sports and "today live" parts of the app's Compose UI, and adds public
 * functions that pass their arguments straight on to private helpers. Each screen function builds
 * a `dirty` value from its `changed` bits and either takes the skip branch or rebuilds its
 * content. Data comes from `AppViewModel` through loader lambdas that are passed to `Q.b_2.x`
 * together with `reloadToken`. The resulting state is handed to a lambda that adds sections to a
 * lazy list in a fixed order. At the end of each pass, a lambda that calls the same function again
 * is stored on the object returned by `impl.t()`.
 */
package com.zenmerio.app.ui

import N.N0_2
import Q.S_2
import Q.p_2
import androidx.compose.foundation.layout.FillElement
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import java.text.SimpleDateFormat
import java.util.Locale
import x.N_2
import x.f_2
import x.t_2
import z.m_2

/**
 * Adds search sections to the lazy column. Live matches are read from `query`, VOD matches from
 * `liveState`, the query text from `vodState`, and the busy flag from `busyState`. The live and
 * VOD sections are added only when their match lists are non-empty, and in that order.
 */
private fun searchContent(
    query: Q.Y_2<*>,
    model: AppViewModel,
    liveState: Q.Y_2<*>,
    vodState: Q.Y_2<*>,
    busyState: Q.Y_2<*>,
    lazyColumn: m_2
) {
    if (searchLiveMatches(query).isNotEmpty()) {
        val liveSection = searchLiveSection(model, query)
        u0.b_2.l(lazyColumn, Y.d_2(-1970471545, liveSection, true))
    }
    if (searchVodMatches(liveState).isNotEmpty()) {
        val vodSection = searchVodSection(model, liveState)
        u0.b_2.l(lazyColumn, Y.d_2(1296334064, vodSection, true))
    }
    // Queries shorter than two characters only show the static prompt.
    if (searchQueryOf(vodState).trim().length < 2) {
        u0.b_2.l(
            lazyColumn,
            `ComposableSingletons$ScreensKt`.INSTANCE.`getLambda$_975133681$app_zenmerioRelease`()
        )
    } else if (!isSearchBusy(busyState) && searchLiveMatches(query).isEmpty() && searchVodMatches(
            liveState
        ).isEmpty()
    ) {
        // Reached only when the trimmed query has at least two characters, no search is busy and
        // both match lists are empty, so the hint never appears below results. For example, the
        // query "ab" with zero matches while not busy shows the hint, and the same query while
        // busy adds nothing more.
        val hintSection = searchHintSection(vodState)
        u0.b_2.l(lazyColumn, Y.d_2(1680662726, hintSection, true))
    }
}

/**
 * Calls `SearchScreen` again with the given composer, passing `changed or 1` through `Q.b_2.F`.
 * The `changed2` argument is not forwarded.
 */
private fun searchScreenUpdate(
    model: AppViewModel,
    changed: Int,
    composer: Q.l_2,
    changed2: Int
): Unit {
    SearchScreen(model, composer, Q.b_2.F(changed or 1))
}

/**
 * Shows the sports list: sports channels come from the view model, keyed on its reload token, and
 * the static rows, timed rows and channel list are placed in a full-size lazy column through
 * `sportsContent`.
 */
fun SportsScreen(vm: AppViewModel, composer: Q.l_2, changed: Int) {
    val impl = composer as p_2
    impl.Z(-1375078076)
    // When the `vm` bits (mask 6) of `changed` are clear, `dirty` gets 4 or 2 from `impl.i(vm)`.
    // For example, `changed` 0 with `impl.i` false gives 2, and `2 and 3 == 2` then allows the
    // skip branch when `impl.C()` is true.
    val dirty = if (changed and 6 == 0) (if (impl.i(vm)) 4 else 2) or changed else changed
    if (dirty and 3 == 2 && impl.C()) {
        impl.S()
    } else {
        val spec = impl.k(localUi) as UiSpec
        val reloadToken = vm.reloadToken
        impl.X(5004770)
        val vmChanged = impl.i(vm)
        var producer = impl.M()
        val empty: S_2 = Q.k_2.a
        // A new loader lambda is made and passed to `impl.i0` only when `vm` changed or `impl.M()`
        // returned the `Q.k_2.a` value; otherwise the value from `impl.M()` is used as the loader.
        if (vmChanged || producer === empty) {
            // Reloads the channel list whenever the reload token changes.
            val load: suspend Q.l0_2<List<MediaItem>?>.() -> Unit = { value = vm.sportsChannels() }
            producer = load
            impl.i0(producer)
        }
        impl.p(false)
        val channels = Q.b_2.x(
            null,
            reloadToken,
            producer as suspend Q.l0_2<List<MediaItem>?>.() -> Unit,
            impl,
            6
        )
        // One timestamp is shared by the started and upcoming items built in `sportsContent`, so
        // both compare events against the same instant.
        val start = System.currentTimeMillis()
        val modifier2: FillElement = androidx.compose.foundation.layout.d_2.c
        val scrollPadding: N_2 = androidx.compose.foundation.layout.a_2.e(12f, 40f, 5)
        val verticalArrangement: f_2 = x.i_2.g(16f)
        impl.X(-1746271574)
        // The content lambda is rebuilt when any of `vm`, `start` or `channels` reports a change.
        // Because `start` comes from the clock on each pass through this branch, it is part of
        // that check.
        val contentChanged = impl.i(vm) or impl.f(start) or impl.g(channels)
        var content = impl.M()
        if (contentChanged || content === empty) {
            content = { lazyColumn: m_2 -> sportsContent(vm, start, channels, lazyColumn) }
            impl.i0(content)
        }
        impl.p(false)
        a.a_2.d(
            modifier2, null, scrollPadding, verticalArrangement, null, null, false, null,
            content as (m_2) -> Unit, impl, 24966, 490
        )
    }
    val curQ = impl.t()
    if (curQ != null) {
        // Stores a lambda that calls `sportsScreenUpdate` with the original `changed` value, but
        // only when `impl.t()` returned an object.
        curQ.d = { composer3: Q.l_2, changed3: Int -> sportsScreenUpdate(vm, changed, composer3, changed3) }
    }
}

/**
 * Casts the state value without checking it. A null result means the channels are still loading.
 */
private fun sportsChannels(state: Q.W0_2<*>): List<MediaItem>? {
    return state.value as List<MediaItem>?
}

/**
 * Always adds a header item, then the started, upcoming and replay items in that order. After them
 * comes exactly one of: the loading item, the empty item or the events item.
 */
private fun sportsContent(
    model: AppViewModel,
    l1: Long,
    state: Q.W0_2<*>,
    lazyColumn: m_2
) {
    val singletons = `ComposableSingletons$ScreensKt`.INSTANCE
    u0.b_2.l(lazyColumn, singletons.`getLambda$_624334193$app_zenmerioRelease`())
    val o2 = sportsStartedItem(model, l1)
    u0.b_2.l(lazyColumn, Y.d_2(483436984, o2, true))
    val o3 = sportsUpcomingItem(model, l1)
    u0.b_2.l(lazyColumn, Y.d_2(1822200407, o3, true))
    val o4 = sportsReplayItem(model)
    u0.b_2.l(lazyColumn, Y.d_2(-1134003466, o4, true))
    // null while the channels are still loading, empty when none were found.
    val list = sportsChannels(state)
    if (list == null) {
        u0.b_2.l(lazyColumn, singletons.`getLambda$1431389591$app_zenmerioRelease`())
    } else if (list.isEmpty()) {
        u0.b_2.l(lazyColumn, singletons.`getLambda$_1199939634$app_zenmerioRelease`())
    } else {
        val o5 = sportsEventsItem(list, model)
        u0.b_2.l(lazyColumn, Y.d_2(1746255918, o5, true))
    }
}

/**
 * Calls `SportsScreen` again with `changed or 1` passed through `Q.b_2.F`.
 */
private fun sportsScreenUpdate(
    model: AppViewModel,
    changed: Int,
    composer: Q.l_2,
    changed2: Int
): Unit {
    SportsScreen(model, composer, Q.b_2.F(changed or 1))
}

/**
 * Shows a titled horizontal row of today's live events that pass `filter`, followed by an optional
 * hint text. When a bit of `changed2` is set, its parameter falls back to a default: the title
 * "Hoje ao vivo", a null click handler, a filter that accepts every event, or `showHint` true.
 */
private fun TodayLiveRow(
    model: AppViewModel,
    title: String,
    onClick: (() -> Unit)?,
    filter: (AppViewModel.LiveEvent) -> Boolean,
    showHint: Boolean,
    composer: Q.l_2,
    changed: Int,
    changed2: Int
) {
    val impl = composer as p_2
    impl.Z(-1566538028)
    // Bits of changed2 mark parameters that take their default value.
    var dirty: Int
    // Each parameter owns a two-bit group in `dirty`: model 0x6, title 0x30, onClick 0x180, filter
    // 0xc00, showHint 0x6000. A defaulted parameter sets both bits of its group; a passed one sets
    // the upper bit when its `impl` check returns true, otherwise the lower bit.
    if (changed2 and 1 != 0) {
        dirty = changed or 6
    } else if (changed and 6 == 0) {
        dirty = (if (impl.i(model)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    val indexTitle = changed2 and 2
    var title2 = title
    if (indexTitle != 0) {
        dirty = dirty or 0x30
    } else if (changed and 0x30 == 0) {
        dirty = dirty or (if (impl.g(title)) 32 else 16)
    }
    val indexClick = changed2 and 4
    var onClick2 = onClick
    if (indexClick != 0) {
        dirty = dirty or 0x180
    } else if (changed and 0x180 == 0) {
        dirty = dirty or (if (impl.i(onClick)) 256 else 128)
    }
    val indexFilter = changed2 and 8
    var filter2 = filter
    if (indexFilter != 0) {
        dirty = dirty or 0xc00
    } else if (changed and 0xc00 == 0) {
        dirty = dirty or (if (impl.i(filter)) 2048 else 1024)
    }
    val indexShowHint = changed2 and 0x10
    var showHint2 = showHint
    if (indexShowHint != 0) {
        dirty = dirty or 0x6000
    } else if (changed and 0x6000 == 0) {
        dirty = dirty or (if (impl.h(showHint)) 16384 else 8192)
    }
    // The mask checks bit 0 together with the lower bit of each group. For example, five passed
    // arguments whose checks all return false give 2+16+128+1024+8192 = 9362, so the branch can be
    // skipped. A defaulted group also has its lower bit set.
    if (dirty and 0x2493 == 9362 && impl.C()) {
        impl.S()
    } else {
        // Defaults are applied only when the function does not skip, so the skip branch keeps the
        // values it was given.
        if (indexTitle != 0) {
            title2 = "Hoje ao vivo"
        }
        if (indexClick != 0) {
            onClick2 = null
        }
        val empty: S_2 = Q.k_2.a
        if (indexFilter != 0) {
            impl.X(1849434622)
            var defaultFilter = impl.M()
            // The accept-all filter is created only when `impl.M()` returns the `Q.k_2.a` value.
            // Otherwise the stored value is cast and used as the filter.
            if (defaultFilter === empty) {
                defaultFilter = { _: AppViewModel.LiveEvent -> true }
                impl.i0(defaultFilter)
            }
            filter2 = defaultFilter as (AppViewModel.LiveEvent) -> Boolean
            impl.p(false)
        }
        if (indexShowHint != 0) {
            showHint2 = true
        }
        val initial = emptyList<AppViewModel.LiveEvent>()
        val reloadToken = model.reloadToken
        impl.X(5004770)
        val modelChanged = impl.i(model)
        var producer = impl.M()
        if (modelChanged || producer === empty) {
            val load: suspend Q.l0_2<List<AppViewModel.LiveEvent>>.() -> Unit = { value = model.todayEvents() }
            producer = load
            impl.i0(producer)
        }
        impl.p(false)
        val events = todayLiveEvents(
            Q.b_2.x(
                initial,
                reloadToken,
                producer as suspend Q.l0_2<List<AppViewModel.LiveEvent>>.() -> Unit,
                impl,
                6
            )
        )
        // The filtered list is rebuilt on every pass that does not skip, and it is later checked
        // with `impl.i(list)` when deciding whether to rebuild the row lambda.
        val list = ArrayList<AppViewModel.LiveEvent>()
        for (event in events) {
            if (filter2(event)) {
                list.add(event)
            }
        }
        // Nothing to show: the row is left out entirely.
        if (list.isEmpty()) {
            // The early return bypasses the block at the end of the function, so the same kind of
            // call-again lambda is stored here, using `todayLiveRowUpdate`.
            val curQ = impl.t()
            if (curQ != null) {
                curQ.d = { composer3: Q.l_2, changed3: Int ->
                    todayLiveRowUpdate(model, title2, onClick2, filter2, showHint2, changed, changed2, composer3, changed3)
                }
            }
            return
        }
        val spec = impl.k(localUi) as UiSpec
        impl.X(1849434622)
        // A `SimpleDateFormat` with the pattern "HH:mm" in the default locale is created only when
        // `impl.M()` returns the `Q.k_2.a` value. It formats the event times inside
        // `todayLiveItems`.
        var storedFormat = impl.M()
        if (storedFormat === empty) {
            storedFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            impl.i0(storedFormat)
        }
        val format = storedFormat as SimpleDateFormat
        impl.p(false)
        val modifier = c0.o_2.a
        val rowMeasurePolicy: x.u = t_2.a(x.i_2.c, c0.c_2.w, impl, 0)
        val keyHash = impl.P
        val locals: Q.j0_2 = impl.m()
        val materialized: c0.r_2 = c0.a_2.c(impl, modifier)
        val factory: A0.D_2 = A0.i_2.b
        impl.b0()
        if (impl.O) {
            impl.l(factory)
        } else {
            impl.l0()
        }
        Q.b_2.C(A0.i_2.e, impl, rowMeasurePolicy)
        Q.b_2.C(A0.i_2.d, impl, locals)
        val setHash: A0.h_2 = A0.i_2.f
        if (impl.O || impl.M() != keyHash) {
            Y2.m_2.B(keyHash, impl, keyHash, setHash)
        }
        Q.b_2.C(A0.i_2.c, impl, materialized)
        // `dirty shr 3 and 0xe` moves the title bits from 0x30 down to 0x6, and `dirty and 0x380`
        // keeps the onClick bits where they are. For example, a title bit of 0x20 becomes 0x4.
        SectionTitle(title2, null, onClick2, null, impl, dirty shr 3 and 0xe or (dirty and 0x380), 10)
        val hPad = spec.hPad
        val vPad = 12f
        // Uses the screen's horizontal padding on both sides and 12 on the top and bottom. The
        // same 12 is also used as the gap between items.
        val scrollPadding = N_2(hPad, vPad, hPad, vPad)
        val horiz2: f_2 = x.i_2.g(vPad)
        impl.X(-1746271574)
        val rowChanged = impl.i(list) or impl.i(model) or impl.i(format)
        var offset = impl.M()
        if (rowChanged || offset === empty) {
            offset = { lazyRow: m_2 -> todayLiveItems(list, model, format, lazyRow) }
            impl.i0(offset)
        }
        impl.p(false)
        a.a_2.g(null, null, scrollPadding, horiz2, null, null, false, null, offset as (m_2) -> Unit, impl, 24576, 491)
        impl.X(-508978224)
        // The hint text is drawn only when `showHint2` is true, and it is indented by `spec.hPad`
        // to line up with the row.
        if (showHint2) {
            val hintColor = AppColors.text2
            val fontSize = s0.c_2.v(12)
            N0_2.b(
                "Segure OK num jogo para ser avisado quando começar",
                androidx.compose.foundation.layout.a_2.p(modifier, spec.hPad, 0.0f, 2), hintColor, fontSize,
                null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 3078, 0, 131056
            )
        }
        impl.p(false)
        impl.p(true)
    }
    // Stores a lambda that calls `todayLiveRowUpdate2` with the final parameter values and the
    // original change bits.
    val curQ2 = impl.t()
    if (curQ2 != null) {
        curQ2.d = { composer4: Q.l_2, changed4: Int ->
            todayLiveRowUpdate2(model, title2, onClick2, filter2, showHint2, changed, changed2, composer4, changed4)
        }
    }
}

/**
 * Casts the state value to a non-null list. The state starts from the empty list given as its
 * initial value.
 */
private fun todayLiveEvents(state: Q.W0_2<*>): List<AppViewModel.LiveEvent> {
    return state.value as List<AppViewModel.LiveEvent>
}

/**
 * Calls `TodayLiveRow` again with `changed or 1` passed through `Q.b_2.F`. Because `changed2` is
 * passed unchanged, the parameters it flags as defaulted are replaced by their defaults again.
 */
private fun todayLiveRowUpdate(
    model: AppViewModel,
    title: String,
    onClick: (() -> Unit)?,
    filter: (AppViewModel.LiveEvent) -> Boolean,
    showHint: Boolean,
    changed: Int,
    changed2: Int,
    composer: Q.l_2,
    changed3: Int
): Unit {
    TodayLiveRow(
        model,
        title,
        onClick,
        filter,
        showHint,
        composer,
        Q.b_2.F(changed or 1),
        changed2
    )
}

/**
 * Adds `list.size` items to the lazy row. Each item is built by the lambda returned from
 * `todayLiveItem`.
 */
private fun todayLiveItems(
    list: List<AppViewModel.LiveEvent>,
    model: AppViewModel,
    format: SimpleDateFormat,
    lazyRow: m_2
) {
    val size: Int = list.size
    val o4 = todayLiveItem(list, model, format)
    u0.b_2.m(lazyRow, size, null, Y.d_2(-2140264930, o4, true), 6)
}

/**
 * Used by the normal path of `TodayLiveRow`. It makes the same call as `todayLiveRowUpdate`.
 */
private fun todayLiveRowUpdate2(
    model: AppViewModel,
    title: String,
    onClick: (() -> Unit)?,
    filter: (AppViewModel.LiveEvent) -> Boolean,
    showHint: Boolean,
    changed: Int,
    changed2: Int,
    composer: Q.l_2,
    changed3: Int
): Unit {
    TodayLiveRow(
        model,
        title,
        onClick,
        filter,
        showHint,
        composer,
        Q.b_2.F(changed or 1),
        changed2
    )
}

/**
 * Public entry that passes all its arguments to `replayRowItems`.
 */
fun replayRowItem(
    state: Q.Y_2<*>,
    model: AppViewModel,
    format: SimpleDateFormat,
    format1: SimpleDateFormat,
    lazyRow: m_2
): Unit {
    replayRowItems(state, model, format, format1, lazyRow)
}

/**
 * Public entry that passes all its arguments, including every change value, to
 * `hiddenCategoriesContent`.
 */
fun hiddenCategoriesItem(
    model: AppViewModel,
    visible: Boolean,
    onClose: (() -> Unit)?,
    changed: Int,
    changed2: Int,
    composer: Q.l_2,
    changed3: Int
): Unit {
    hiddenCategoriesContent(model, visible, onClose, changed, changed2, composer, changed3)
}

/**
 * Public entry that passes the state and the new text to `onSearchQueryChangeContent`.
 */
fun onSearchQueryChange(state: Q.Y_2<*>, text: String): Unit {
    onSearchQueryChangeContent(state, text)
}

/**
 * Public entry that adds the home screen items to the given lazy column through
 * `homeLazyColumnItems`.
 */
fun homeLazyColumnContent(
    model: AppViewModel,
    data: HomeData,
    lazyColumn: m_2
): Unit {
    homeLazyColumnItems(model, data, lazyColumn)
}

/**
 * Public entry that passes all its arguments to `replayRowContent`.
 */
fun replayRowRestart(
    model: AppViewModel,
    changed: Int,
    composer: Q.l_2,
    changed2: Int
): Unit {
    replayRowContent(model, changed, composer, changed2)
}

/**
 * Public entry that passes the model, the media kind and the change values to
 * `browseScreenContent`.
 */
fun browseScreen(
    model: AppViewModel,
    kind: MediaKind,
    changed: Int,
    composer: Q.l_2,
    changed2: Int
): Unit {
    browseScreenContent(model, kind, changed, composer, changed2)
}

/**
 * Public entry to `sportsContent`, which accepts the `Q.Y_2` state given here as its `Q.W0_2`
 * parameter.
 */
fun sportsScreenContent(
    model: AppViewModel,
    l1: Long,
    state: Q.Y_2<*>,
    lazyColumn: m_2
): Unit {
    sportsContent(model, l1, state, lazyColumn)
}

/**
 * Public entry that passes the sort mode and the state to `categoryGridSortItem`.
 */
fun sortedCategoryGrid(
    mode: SortMode,
    state: Q.Y_2<*>
): Unit {
    categoryGridSortItem(mode, state)
}

/**
 * Public entry that passes all its arguments to `loadingContent`.
 */
fun loadingItem(
    modifier: c0.r_2,
    changed: Int,
    changed2: Int,
    composer: Q.l_2,
    changed3: Int
): Unit {
    loadingContent(modifier, changed, changed2, composer, changed3)
}

/**
 * Public entry that passes the label, the value and the change values to `infoRowContent`.
 */
fun infoRow(
    label: String,
    value: String,
    changed: Int,
    composer: Q.l_2,
    changed2: Int
): Unit {
    infoRowContent(label, value, changed, composer, changed2)
}

/**
 * Public entry to `searchScreenUpdate`, which calls `SearchScreen` again.
 */
fun searchScreen(
    model: AppViewModel,
    changed: Int,
    composer: Q.l_2,
    changed2: Int
): Unit {
    searchScreenUpdate(model, changed, composer, changed2)
}

/**
 * Public entry that returns whatever `categoryGridState` creates.
 */
fun createCategoryGridState(): Q.Y_2<*> {
    return categoryGridState()
}
