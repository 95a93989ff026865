/*
 * Builds each channel row of a list from its index: it looks up the channel, caches the lambdas it
 * needs, chains key, focus and optional target modifiers, and hands them to ListRow with
 * ChannelRowContent as the row body. Two Boolean holders are kept per row: one records that a held
 * key already opened the menu, the other whether ActionMenu is shown. ChannelKeyHandler, the
 * long-click lambda and the menu's dismiss lambda all write these holders, and the menu is drawn
 * only while the second is true. Favorite toggling goes through AppViewModel and reports the
 * change with SafeToast.
 */
package com.zenmerio.app.ui

import android.content.Context
import android.view.KeyEvent
import android.widget.Toast
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.LocalContext
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.SafeToast
import com.zenmerio.app.data.MediaItem
import N.N0_2
import Q.p_2
import h0.m_2
import h0.w_2

/**
 * currentId marks the playing row, and selectedFocus is attached only to that row; onFocus and
 * rightTarget add their modifiers only when non-null.
 */
internal class ChannelListItemContent(
    private val channels: List<MediaItem>,
    private val vm: AppViewModel,
    private val onSelect: (MediaItem) -> Unit,
    private val currentId: String?,
    private val selectedFocus: h0.s_2?,
    private val onFocus: ((MediaItem) -> Unit)?,
    private val rightTarget: (() -> h0.s_2)?,
) : (z.b_2, Int, Q.l_2, Int) -> Unit {
    override fun invoke(
        items: z.b_2,
        index: Int,
        composer: Q.l_2,
        changed: Int,
    ) {
        val dirty = if ((changed and 0x30) == 0) changed or (if ((composer as p_2).e(index)) 32 else 16) else changed
        if ((dirty and 0x91) == 0x90) {
            val c_4 = composer as p_2
            if (c_4.C()) {
                c_4.S()
                return
            }
        }
        val item = channels[index]
        val p = composer as p_2
        val context = p.k(LocalContext) as Context
        p.X(-1746271574)
        // The toggle lambda is rebuilt when the vm, item or context check reports a change, or
        // when the slot still holds the Q.k_2.a marker; otherwise the stored lambda is reused.
        val toggleChanged = p.i(vm) or p.g(item) or p.i(context)
        var toggle: Any? = p.M()
        if (toggleChanged || toggle === Q.k_2.a) {
            toggle = { toggleFavoriteWithToast(vm, item, context) }
            p.i0(toggle)
        }
        val toggleFavorite = toggle as () -> Unit
        // Both holders start at false and are created only while the slot holds Q.k_2.a; var2
        // becomes the long-press flag of ChannelKeyHandler and var3 the menu-shown flag.
        var var6: Any? = A0.y_2.r(p, false, 1849434622)
        if (var6 === Q.k_2.a) {
            var6 = Q.b_2.w(false)
            p.i0(var6)
        }
        val var2 = var6 as Q.Y_2<Boolean>
        var var7: Any? = A0.y_2.r(p, false, 1849434622)
        if (var7 === Q.k_2.a) {
            var7 = Q.b_2.w(false)
            p.i0(var7)
        }
        val var3 = var7 as Q.Y_2<Boolean>
        p.p(false)
        p.X(-2141907530)
        // The favorite entry's label follows the favorite status at this call, and the entries are
        // ordered as favorite toggle first, then "Assistir", which selects the channel.
        if (isMenuShown(var3)) {
            val var41 = item.name
            val var43 = if (vm.isFavorite(item)) "Remover da Minha Lista" else "\u2665 Adicionar à Minha Lista"
            val var10 = Pair(var43, toggleFavorite)
            p.X(-1633490746)
            val watchChanged = p.g(onSelect) or p.g(item)
            var watch: Any? = p.M()
            if (watchChanged || watch === Q.k_2.a) {
                watch = { runSelect(onSelect, item) }
                p.i0(watch)
            }
            val watchAction = watch as () -> Unit
            p.p(false)
            val var9 = listOf(var10, Pair("Assistir", watchAction))
            p.X(5004770)
            var var8: Any? = p.M()
            if (var8 === Q.k_2.a) {
                // Dismissal only clears var3 and captures nothing that changes per item, so it is
                // built once with no change checks.
                var8 = { hideMenu(var3) }
                p.i0(var8)
            }
            val onDismiss = var8 as () -> Unit
            p.p(false)
            ActionMenu(var41, var9, onDismiss, null, p, 384, 8)
        }
        p.p(false)
        val isPlaying = item.id == currentId
        var var38: c0.r_2 = c0.o_2.a
        p.X(-1224400529)
        val keysChanged = p.g(onSelect) or p.g(item)
        var keys: Any? = p.M()
        if (keysChanged || keys === Q.k_2.a) {
            // The handler is rebuilt on a new onSelect or item but receives the same var2 and var3
            // holders, so a flag set by a held key survives the rebuild.
            keys = ChannelKeyHandler(onSelect, item, var2, var3)
            p.i0(keys)
        }
        val keyHandler = keys as (s0.b_2) -> Boolean
        p.p(false)
        // The chain starts with the key handler, then adds the selectedFocus modifier only when
        // selectedFocus is non-null and this item is the playing one; other rows get the empty
        // c0.o_2.a in that place.
        val var39: c0.r_2 = androidx.compose.ui.input.key.a_2.b(var38, keyHandler)
            .h(if (selectedFocus != null && item.id == currentId) androidx.compose.ui.focus.a_2.b(var38, selectedFocus) else var38)
        p.X(-2141853414)
        val focusModifier: c0.r_2
        if (onFocus != null) {
            p.X(-1633490746)
            val focusChanged = p.g(onFocus) or p.g(item)
            var focus: Any? = p.M()
            if (focusChanged || focus === Q.k_2.a) {
                // The lambda passes onFocus, not onSelect, so a focus change calls onFocus with
                // this item only when the state check in onFocusChangedSelect is true.
                focus = { state: h0.v_2 -> onFocusChangedSelect(onFocus, item, state) }
                p.i0(focus)
            }
            val focusHandler = focus as (h0.v_2) -> Unit
            p.p(false)
            focusModifier = androidx.compose.ui.focus.a_2.c(var38, focusHandler)
        } else {
            focusModifier = var38
        }
        p.p(false)
        val var45: c0.r_2 = var39.h(focusModifier)
        p.X(-2141849449)
        if (rightTarget != null) {
            p.X(5004770)
            val targetChanged = p.g(rightTarget)
            var props: Any? = p.M()
            if (targetChanged || props === Q.k_2.a) {
                // rightTarget is called inside setFocusTarget each time this lambda runs, so the
                // target is read then rather than when the row is built.
                props = { scope: m_2 -> setFocusTarget(rightTarget, scope) }
                p.i0(props)
            }
            val propsHandler = props as (m_2) -> Unit
            p.p(false)
            var38 = androidx.compose.ui.focus.a_2.a(var38, propsHandler)
        }
        p.p(false)
        val var13: c0.r_2 = var45.h(var38)
        p.X(-1633490746)
        val clickChanged = p.g(onSelect) or p.g(item)
        var click: Any? = p.M()
        if (clickChanged || click === Q.k_2.a) {
            click = { runSelectAction(onSelect, item) }
            p.i0(click)
        }
        val var12 = click as () -> Unit
        var longClick: Any? = A0.y_2.r(p, false, 5004770)
        if (longClick === Q.k_2.a) {
            longClick = { showMenu(var3) }
            p.i0(longClick)
        }
        val onLongClick = longClick as () -> Unit
        p.p(false)
        // The row body is ChannelRowContent built from index, item and vm, so its number, image
        // and favorite icon follow this channel.
        ListRow(
            isPlaying,
            var12,
            var13,
            onLongClick,
            Y.j_2.d(1543327101, ChannelRowContent(index, item, vm), p),
            p,
            27648,
            0,
        )
    }

    companion object {
        /**
         * Status is read before toggling so the toast names the change just made: a favorite item
         * yields the "removido" message, any other the "adicionado" one.
         */
        fun toggleFavoriteWithToast(model: AppViewModel, item: MediaItem, context: Context) {
            val wasFav = model.isFavorite(item)
            model.toggleFavorite(item)
            SafeToast.show(context,
                if (wasFav) "${item.name} removido da Minha Lista" else "♥ ${item.name} adicionado à Minha Lista",
                Toast.LENGTH_SHORT)
        }

        fun hideMenu(menu: Q.Y_2<Boolean>) {
            setMenuShown(menu, false)
        }

        /**
         * runSelect backs the menu's "Assistir" entry and runSelectAction the row click; both only
         * pass item to onSelect.
         */
        fun runSelect(onSelect: (MediaItem) -> Unit, item: MediaItem) {
            onSelect.invoke(item)
        }

        fun setFocusTarget(target: () -> h0.s_2, scope: m_2) {
            scope.c(target())
        }

        fun showMenu(menu: Q.Y_2<Boolean>) {
            setMenuShown(menu, true)
        }

        fun runSelectAction(onSelect: (MediaItem) -> Unit, item: MediaItem) {
            onSelect.invoke(item)
        }

        /**
         * invoke passes onFocus here under the name onSelect, so this calls onFocus only when (v_
         * as w_2).b() returns true.
         */
        fun onFocusChangedSelect(onSelect: (MediaItem) -> Unit, item: MediaItem, v_: h0.v_2) {
            if ((v_ as w_2).b()) {
                onSelect.invoke(item)
            }
        }

        fun isLongFired(state: Q.Y_2<Boolean>): Boolean {
            return state.value
        }

        fun setLongFired(state: Q.Y_2<Boolean>, value: Boolean) {
            state.value = value
        }

        private fun isMenuShown(state: Q.Y_2<Boolean>): Boolean {
            return state.value
        }

        /**
         * Every write to the menu flag in this code goes through this setter: showMenu, hideMenu
         * and ChannelKeyHandler all call it.
         */
        fun setMenuShown(state: Q.Y_2<Boolean>, value: Boolean) {
            state.value = value
        }
    }
}

/**
 * Handles only the keys s0.a_2.f, s0.a_2.i and s0.a_2.m, turning a short press into onSelect; it
 * returns true for their down and up events and false for any other key or event type.
 */
private class ChannelKeyHandler(
    private val onSelect: (MediaItem) -> Unit,
    private val ch: MediaItem,
    private val longFiredDelegate: Q.Y_2<Boolean>,
    private val menuDelegate: Q.Y_2<Boolean>,
) : (s0.b_2) -> Boolean {
    override fun invoke(event: s0.b_2): Boolean {
        val e: KeyEvent = event.a
        val key = h3.f_2.d(e.keyCode)
        // Other keys are left to the default handling.
        if (!s0.a_2.a(key, s0.a_2.f) && !s0.a_2.a(key, s0.a_2.i) && !s0.a_2.a(key, s0.a_2.m)) {
            return false
        }
        val type = s0.c_2.x(e)
        var consumed = false
        // 2 is key down, 1 is key up.
        if (type == 2) {
            // Short press: down with repeatCount 0 clears the flag, then up finds it false and
            // selects. Held press: repeatCount 0 clears it, repeatCount 1 sets it and shows the
            // menu, repeatCount 2 and later change nothing, and the up skips onSelect and clears
            // the flag.
            if (e.repeatCount == 0) {
                ChannelListItemContent.setLongFired(longFiredDelegate, false)
            } else if (!ChannelListItemContent.isLongFired(longFiredDelegate)
                && (e.isLongPress || e.repeatCount >= 1)) {
                // Holding the key opens the action menu once; the following key up does not select.
                ChannelListItemContent.setLongFired(longFiredDelegate, true)
                ChannelListItemContent.setMenuShown(menuDelegate, true)
            }
            consumed = true
        } else if (type == 1) {
            if (!ChannelListItemContent.isLongFired(longFiredDelegate)) {
                onSelect.invoke(ch)
            }
            ChannelListItemContent.setLongFired(longFiredDelegate, false)
            consumed = true
        }
        return consumed
    }
}

/**
 * Draws the row body: the position idx + 1 (index 0 shows "1"), a tinted clipped box holding the
 * channel image or a fallback icon, the name with weight 1f, and a favorite icon when vm reports
 * the channel as a favorite.
 */
private class ChannelRowContent(
    private val idx: Int,
    private val ch: MediaItem,
    private val vm: AppViewModel,
) : (Boolean, Q.l_2, Int) -> Unit {
    override fun invoke(focused: Boolean, composer: Q.l_2, changed: Int) {
        if ((changed and 0x11) == 16) {
            val c_4 = composer as p_2
            if (c_4.C()) {
                c_4.S()
                return
            }
        }
        val verticalAlignment = c0.c_2.u
        val spacing = x.i_2.g(10)
        val modifier = c0.o_2.a
        val rowPolicy = x.S_2.a(spacing, verticalAlignment, composer, 54)
        val p = composer as p_2
        val rowHash = p.P
        val rowLocals = p.m()
        val rowModifier = c0.a_2.c(composer, modifier)
        val factory = A0.i_2.b
        // The outer node and the box below follow the same order: begin, p.l(factory) when p.O is
        // true or p.l0() otherwise, then policy, locals, hash and modifier, with the hash written
        // only when p.O is set or the stored value differs; each is closed by p.p(true), the box
        // first.
        p.b0()
        if (p.O) {
            p.l(factory)
        } else {
            p.l0()
        }
        val setPolicy = A0.i_2.e
        Q.b_2.C(setPolicy, composer, rowPolicy)
        val setLocals = A0.i_2.d
        Q.b_2.C(setLocals, composer, rowLocals)
        val setHash = A0.i_2.f
        if (p.O || p.M() != rowHash) {
            Y2.m_2.B(rowHash, p, rowHash, setHash)
        }
        val setModifier = A0.i_2.c
        Q.b_2.C(setModifier, composer, rowModifier)
        val number = (idx + 1).toString()
        val colors = AppColors
        val text2 = colors.text2
        val numberSize = s0.c_2.v(12)
        N0_2.b(number, androidx.compose.foundation.layout.d_2.n(modifier, 26), text2, numberSize, null, null, 0L,
            W0.k_2(6), 0L, 0, false, 0, 0, null, composer, 3120, 0, 130544)
        val clipped = Y2.F_2.k(androidx.compose.foundation.layout.d_2.k(modifier, 52, 36), E.e_2.b(6))
        val foreground = j0.p_2.e
        val boxModifier = androidx.compose.foundation.a_2.b(clipped, j0.p_2.c(0.06f, foreground), j0.I_2.a_3)
        val boxPolicy = x.n_2.d(c0.c_2.i, false)
        val boxHash = p.P
        val boxLocals = p.m()
        val boxMaterialized = c0.a_2.c(composer, boxModifier)
        p.b0()
        if (p.O) {
            p.l(factory)
        } else {
            p.l0()
        }
        Q.b_2.C(setPolicy, composer, boxPolicy)
        Q.b_2.C(setLocals, composer, boxLocals)
        if (p.O || p.M() != boxHash) {
            Y2.m_2.B(boxHash, p, boxHash, setHash)
        }
        Q.b_2.C(setModifier, composer, boxMaterialized)
        if (ch.imageUrl != null) {
            p.X(-344234996)
            val imageUrl = ch.imageUrl
            val contentScale = y0.i_2.b
            m3.p_2.b(imageUrl, null,
                androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.layout.d_2.c, 3), contentScale,
                composer, 1573296)
            p.p(false)
        } else {
            p.X(-344057304)
            N.I_2.a(Y2.F_2.z(), null, null, colors.text2, composer, 48, 4)
            p.p(false)
        }
        p.p(true)
        val name = ch.name
        val nameSize = s0.c_2.v(13)
        if (!(1.0f > 0.0)) {
            y.a_2.a("invalid weight; must be greater than zero")
        }
        N0_2.b(name, LayoutWeightElement(1.0f, true), foreground, nameSize, null, null, 0L, null, 0L, 2, false, 2, 0,
            null, composer, 3456, 3120, 120816)
        p.X(614716148)
        // Favorite status is read from vm on each call rather than stored in the row.
        if (vm.isFavorite(ch)) {
            val favoriteIcon = p4.d_2.z()
            val accent2 = colors.accent2
            N.I_2.a(favoriteIcon, null, androidx.compose.foundation.layout.d_2.j(modifier, 14), accent2, composer, 432, 0)
        }
        p.p(false)
        p.p(true)
    }
}
