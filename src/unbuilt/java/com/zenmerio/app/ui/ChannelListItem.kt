/*
 * Builds one row of the channel list for a given index. `ChannelListItem` creates each callback
 * the row needs: a favorite toggle that shows a toast, a key handler, an optional focus callback,
 * optional focus properties and a click. Each callback is kept in stored slots and is rebuilt only
 * when its compared inputs change. It then hands them to `ListRow`, with `ChannelRowContent` as
 * the row body. `ChannelKeyHandler` separates a short press from a hold through a boolean state
 * created once per row by `ChannelListItem`. That state is shared, so both the press events and
 * the release event see the same flag. `ChannelRowContent` lays out the row's number, its
 * thumbnail or fallback icon, the channel name and a favorite mark.
 */
package com.zenmerio.app.ui

import N.I_2
import Q.Z_2
import Q.p_2
import android.content.Context
import android.view.KeyEvent
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.d_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.SafeToast
import com.zenmerio.app.data.MediaItem
import h0.m_2
import h0.s_2
import t3.g_2

/** Linha da lista de canais com foco e long-press. */
internal class ChannelListItem(
    private val channels: List<MediaItem>,
    private val vm: AppViewModel,
    private val currentId: String?,
    private val onSelect: t3.c_2,
    private val selectedFocus: s_2?,
    private val onFocus: t3.c_2?,
    // Destino do foco à direita, obtido sob demanda nas propriedades de foco.
    private val rightTarget: t3.a_2?,
) : g_2 {

    override fun invoke(o1: Any?, o2: Any?, o3: Any?, o4: Any?): Any? {
        // Casts the four untyped arguments, calls the typed overload and always returns
        // `g3.n_2.a`.
        invoke(o1 as z.b_2, (o2 as Number).toInt(), o3 as Q.l_2, (o4 as Number).toInt())
        return g3.n_2.a
    }

    fun invoke(itemScope: z.b_2, index: Int, composer: Q.l_2, changed: Int) {
        val p = composer as p_2
        var i: Int = changed
        // When `changed` carries neither bit 0x20 nor bit 0x10, the code adds 32 if `p.e(index)`
        // reports true and 16 otherwise.
        if ((i and 0x30) == 0) {
            i = i or if (p.e(index)) 32 else 16
        }
        // Worked number: `changed` 0x80 with `p.e(index)` false gives 0x90, so the row is skipped
        // when `p.C()` is true. With `p.e(index)` true the value is 0xA0, and the body runs.
        if ((i and 0x91) == 0x90) {
            if (p.C()) {
                p.S()
                return
            }
        }
        // `index` must be within `channels`, otherwise the lookup throws.
        val channel = channels[index]
        val context = p.k(AndroidCompositionLocals_androidKt.b) as Context
        p.X(-1746271574)
        // The toggle lambda is rebuilt when `vm`, `channel` or `context` differs from the stored
        // comparison, or when the slot still holds `Q.k_2.a`.
        val favChanged = p.i(vm) or p.g(channel) or p.i(context)
        var toggleState = p.M()
        if (favChanged || toggleState == Q.k_2.a) {
            toggleState = object : t3.a_2 {
                override fun invoke(): Any? {
                    // The favorite state is read before toggling so the message matches the
                    // change. A channel that was not a favorite shows the "added" text, and one
                    // that was shows the "removed" text.
                    val wasFavorite = vm.isFavorite(channel)
                    vm.toggleFavorite(channel)
                    val name = channel.name
                    SafeToast.show(
                        context,
                        if (!wasFavorite) "\u2665 $name adicionado \u00e0 Minha Lista"
                        else "$name removido da Minha Lista", 0
                    )
                    return g3.n_2.a
                }
            }
            p.i0(toggleState)
        }
        val toggleFavWithFeedback = toggleState as t3.a_2
        // The long-press flag starts as false and is stored once. Later compositions reuse the
        // same object, so a key-down and the matching key-up read one shared value.
        var longFiredState = A0.y_2.s(p, false, 1849434622)
        if (longFiredState == Q.k_2.a) {
            longFiredState = Q.b_2.w(false)
            p.i0(longFiredState)
        }
        val longPressFired = longFiredState as Z_2
        p.p(false)
        val isCurrent = channel.id == currentId
        var modifier: c0.r_2 = c0.o_2.a
        p.X(-1224400529)
        // The handler is keyed on the toggle, `onSelect` and `channel`. `longPressFired` is not
        // compared, because it stays the same stored object across compositions.
        val keyChanged = p.g(toggleFavWithFeedback) or p.g(onSelect) or p.g(channel)
        val select = onSelect
        var keyState = p.M()
        if (keyChanged || keyState == Q.k_2.a) {
            keyState = ChannelKeyHandler(toggleFavWithFeedback, select, channel, longPressFired)
            p.i0(keyState)
        }
        val onKey = keyState as t3.c_2
        p.p(false)
        // `selectedFocus` is attached only to the row whose id equals `currentId`. If
        // `selectedFocus` is null, or no id matches, no row receives it.
        val keyModifier = androidx.compose.ui.input.key.a_2.b(modifier, onKey)
            .h(
                if (selectedFocus != null && channel.id == currentId) {
                    androidx.compose.ui.focus.a_2.b(modifier, selectedFocus)
                } else modifier
            )
        p.X(-2141867558)
        val focusModifier: c0.r_2
        // Without `onFocus`, the row keeps the plain `c0.o_2.a` modifier and installs no focus
        // callback.
        if (onFocus != null) {
            p.X(-1633490746)
            val focusChanged = p.g(onFocus) or p.g(channel)
            val onFocusChange = onFocus
            var focusState = p.M()
            if (focusChanged || focusState == Q.k_2.a) {
                focusState = object : t3.c_2 {
                    override fun invoke(p1: Any?): Any? {
                        val state = p1 as h0.v_2
                        // `onFocusChange` fires with this row's channel only when the state's
                        // `b()` is true. Every other focus change is ignored.
                        if ((state as h0.w_2).b()) {
                            onFocusChange.invoke(channel)
                        }
                        return g3.n_2.a
                    }
                }
                p.i0(focusState)
            }
            val onFocusCallback = focusState as t3.c_2
            p.p(false)
            focusModifier = androidx.compose.ui.focus.a_2.c(modifier, onFocusCallback)
        } else {
            focusModifier = modifier
        }
        p.p(false)
        val withFocus = keyModifier.h(focusModifier)
        p.X(-2141863593)
        if (rightTarget != null) {
            p.X(5004770)
            val targetChanged = p.g(rightTarget)
            val target = rightTarget
            var propsState = p.M()
            if (targetChanged || propsState == Q.k_2.a) {
                propsState = object : t3.c_2 {
                    override fun invoke(p1: Any?): Any? {
                        (p1 as m_2).c(target.invoke() as s_2)
                        return g3.n_2.a
                    }
                }
                p.i0(propsState)
            }
            val focusProperties = propsState as t3.c_2
            p.p(false)
            // `modifier` is reassigned only here. This means the later `withFocus.h(modifier)`
            // adds focus properties only when `rightTarget` is non-null.
            modifier = androidx.compose.ui.focus.a_2.a(modifier, focusProperties)
        }
        p.p(false)
        // The chain order is: key handler, then the focus target for the current row, then the
        // focus callback, then the right-hand focus properties.
        val rowModifier = withFocus.h(modifier)
        p.X(-1633490746)
        // The click lambda depends only on `onSelect` and `channel`, so a change in favorites or
        // context does not rebuild it.
        val clickChanged = p.g(onSelect) or p.g(channel)
        var clickState = p.M()
        if (clickChanged || clickState == Q.k_2.a) {
            clickState = object : t3.a_2 {
                override fun invoke(): Any? {
                    select.invoke(channel)
                    return g3.n_2.a
                }
            }
            p.i0(clickState)
        }
        val onClick = clickState as t3.a_2
        p.p(false)
        // `ListRow` receives the current-channel flag, the click, the combined modifier and the
        // favorite toggle. Its content is a `ChannelRowContent` wrapped with key 1543327101.
        ListRow(
            isCurrent,
            onClick,
            rowModifier,
            toggleFavWithFeedback,
            Y.j_2.d(1543327101, ChannelRowContent(index, channel, vm), p),
            p,
            24576,
            0
        )
    }
}

/** Trata o teclado da linha: soltar seleciona o canal, manter pressionado alterna o favorito. */
internal class ChannelKeyHandler(
    private val toggleFav: t3.a_2,
    private val onSelect: t3.c_2,
    private val channel: MediaItem,
    private val longPressFired: Z_2,
) : t3.c_2 {

    override fun invoke(p1: Any?): Any? {
        // Unwraps the key event held in field `a` of the `s0.b_2` wrapper and hands it to the
        // typed overload.
        return invoke((p1 as s0.b_2).a)
    }

    fun invoke(event: KeyEvent): Boolean {
        val key = j3.a_2.a(event.keyCode)
        // Any key other than the three accepted ones returns false without touching the flag.
        if (!s0.a_2.a(key, s0.a_2.f) && !s0.a_2.a(key, s0.a_2.i) && !s0.a_2.a(key, s0.a_2.m)) {
            return false
        }
        val type = s0.c_2.w(event)
        var handled = false
        // Trace: a press with repeatCount 0 clears the flag. Repeat 1 sets the flag and toggles
        // the favorite, and repeat 2 does nothing because the flag is already set. The release
        // then skips selection and clears the flag. A short press (repeat 0, then release) selects
        // the channel.
        if (type == 2) {
            // Tecla pressionada: a primeira repetição conta como long-press, disparado uma só vez.
            if (event.repeatCount == 0) {
                longPressFired.setValue(false)
            } else if (!(longPressFired.getValue() as Boolean) && (event.isLongPress || event.repeatCount >= 1)) {
                longPressFired.setValue(true)
                toggleFav.invoke()
            }
            handled = true
        } else if (type == 1) {
            // Tecla solta: seleciona só se o long-press não tiver disparado.
            if (!(longPressFired.getValue() as Boolean)) {
                onSelect.invoke(channel)
            }
            // Clearing the flag on release means the next press starts from a clean state even if
            // no repeat-0 event arrives.
            longPressFired.setValue(false)
            handled = true
        }
        // Accepted keys whose event type is neither 1 nor 2 return false.
        return handled
    }
}

/** Conteúdo da linha: número, miniatura, nome e marca de favorito. */
internal class ChannelRowContent(
    private val idx: Int,
    private val channel: MediaItem,
    private val vm: AppViewModel,
) : t3.f_2 {

    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        invoke(o1 as Boolean, o2 as Q.l_2, (o3 as Number).toInt())
        return g3.n_2.a
    }

    fun invoke(focused: Boolean, composer: Q.l_2, changed: Int) {
        // When `(changed and 0x11)` equals 16 and `p.C()` is true, the content is skipped. For
        // example, `changed` 0x10 qualifies, but 0x11 and 0x00 do not.
        if ((changed and 0x11) == 16) {
            val p = composer as p_2
            if (p.C()) {
                p.S()
                return
            }
        }
        val verticalAlignment = c0.c_2.t
        val arrangement = x.i_2.g(10)
        val modifier = c0.o_2.a
        val rowPolicy = x.Q_2.a(arrangement, verticalAlignment, composer, 54)
        val p = composer as p_2
        val rowHash = p.P
        val rowLocals = p.m()
        val rowModifier = c0.a_2.c(composer, modifier)
        val constructor = A0.i_2.b
        // The row, and later the box, each follow the same sequence. First `b0`. Then
        // `l(constructor)` if `p.O` is true, otherwise `l0`. Then the measure policy, the locals,
        // the hash (written only when `p.O` is true or the stored hash differs) and the modifier.
        // Each `b0` is paired with a later `p(true)`: the first closes the box and the last closes
        // the row.
        p.b0()
        if (p.O) {
            p.l(constructor)
        } else {
            p.l0()
        }
        val setMeasurePolicy = A0.i_2.e
        Q.b_2.C(composer, rowPolicy, setMeasurePolicy)
        val setLocals = A0.i_2.d
        Q.b_2.C(composer, rowLocals, setLocals)
        val setHash = A0.i_2.f
        if (p.O || p.M() != rowHash) {
            c.l_2.J(rowHash, p, rowHash, setHash)
        }
        val setModifier = A0.i_2.c
        Q.b_2.C(composer, rowModifier, setModifier)
        // The displayed number is one-based, so index 0 shows "1".
        N.N0_2.b(
            (idx + 1).toString(), d_2.n(modifier, 26), AppColors.text2, w3.a_2.A(12), null, null, 0L,
            W0.k_2(6), 0L, 0, false, 0, 0, null, composer, 3120, 0, 130544
        )
        val thumbClip = W3.d_2.q(d_2.k(modifier, 52, 36), E.e_2.b(6))
        val white = j0.q_2.e
        val thumbModifier = androidx.compose.foundation.a_2.b(thumbClip, j0.q_2.c(0.06f, white), j0.K.a)
        val boxPolicy = x.n_2.d(c0.c_2.i, false)
        val boxHash = p.P
        val boxLocals = p.m()
        val boxModifier = c0.a_2.c(composer, thumbModifier)
        p.b0()
        if (p.O) {
            p.l(constructor)
        } else {
            p.l0()
        }
        Q.b_2.C(composer, boxPolicy, setMeasurePolicy)
        Q.b_2.C(composer, boxLocals, setLocals)
        if (p.O || p.M() != boxHash) {
            c.l_2.J(boxHash, p, boxHash, setHash)
        }
        Q.b_2.C(composer, boxModifier, setModifier)
        // With a non-null `imageUrl`, the image call gets the URL. Otherwise an icon tinted
        // `AppColors.text2` is drawn. Each branch opens its own `X` key and closes it with
        // `p(false)`.
        if (channel.imageUrl != null) {
            p.X(-344234996)
            val imageUrl = channel.imageUrl
            T2.r_2.b(imageUrl, null, androidx.compose.foundation.layout.a_2.m(d_2.c, 3), y0.i_2.b, composer, 1573296)
            p.p(false)
        } else {
            p.X(-344057304)
            I_2.a(a.a_2.A(), null, null, AppColors.text2, composer, 48, 4)
            p.p(false)
        }
        p.p(true)
        if (!(1.0f > 0.0f)) {
            y.a_2.a("invalid weight; must be greater than zero")
        }
        // `LayoutWeightElement(1.0f, true)` makes the name take all width left between the
        // thumbnail and the mark. The name is capped by the value 2 passed in the call.
        N.N0_2.b(
            channel.name, LayoutWeightElement(1.0f, true), white, w3.a_2.A(13), null, null, 0L, null, 0L,
            2, false, 2, 0, null, composer, 3456, 3120, 120816
        )
        p.X(614716148)
        // The mark reflects `vm.isFavorite` at the time the row is composed.
        if (vm.isFavorite(channel)) {
            I_2.a(s0.c_2.r(), null, d_2.j(modifier, 14), AppColors.accent2, composer, 432, 0)
        }
        p.p(false)
        p.p(true)
    }
}
