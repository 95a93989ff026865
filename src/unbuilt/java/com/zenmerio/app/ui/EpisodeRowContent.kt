/*
 * Draws the body of one episode row as nested layout nodes. On wide layouts a number column comes
 * first. Next is a fixed-size thumbnail box with an optional image and a play icon. Last is a
 * weighted column with the title line, a badge row and, for partly watched episodes, a progress
 * bar. The focused argument only changes the value passed for the play icon's tint, while progress
 * and watched together pick the badge. Nodes are opened and closed in strict nesting order, and
 * each conditional child sits in its own keyed replaceable group.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.data.SourceInfo
import kotlin.jvm.functions.Function3

class EpisodeRowContent(
    private val ui: UiSpec,
    private val number: Int,
    private val fallbackImage: String?,
    private val ep: SourceInfo,
    private val progress: Float?,
    private val watched: Boolean,
) : Function3<Boolean, Composer, Int, Unit> {

    override fun invoke(
        focused: Boolean,
        composer: Composer,
        changedFlags: Int,
    ) {
        var flags = changedFlags
        // Bits 2 and 4 record whether focused changed. They are filled in here only when the
        // caller left both unset.
        if ((flags and 6) == 0) {
            flags = flags or (if (composer.changed(focused)) 4 else 2)
        }
        // Skipping needs bits 16 and 2 set and bit 1 clear. changedFlags 16 with unchanged focus
        // gives 18, so a skipping composer keeps the row's previous output.
        if ((flags and 19) == 18) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }

        val verticalAlignment = c0.c_2.u
        val horizontal = Arrangement.spacedBy(14.dp)
        val fraction = progress
        val modifier = Modifier
        // This policy is built from spacing and verticalAlignment. verticalAlignment is reused
        // below for the badges row, so both rows align their children the same way.
        val rowPolicy = x.S_2.a(horizontal, verticalAlignment, composer, 54)

        // Row node
        val rowKeyHash = composer.compoundKeyHash
        val rowLocals = composer.currentCompositionLocalMap
        val layerMod = composer.materialize(modifier)
        // The same factory and setter objects serve all four nodes this method emits.
        val factory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }

        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Q.b_2.C(setMeasurePolicy, composer, rowPolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        Q.b_2.C(setLocals, composer, rowLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
            Y2.m_2.B(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        Q.b_2.C(setModifier, composer, layerMod)

        // The group has a fixed key whether or not ui.wide holds, so switching layouts only
        // replaces this group's content.
        composer.startReplaceableGroup(248293309)
        if (ui.wide) {
            val face = number.toString()
            val desc = AppColors.text2
            val sizeSp = 22.sp
            val weight = P0.k_2.j
            val dp = 34.dp
            N.N0_2.b(
                face,
                modifier.width(dp),
                desc,
                sizeSp,
                weight,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                200112,
                0,
                131024,
            )
        }
        composer.endReplaceableGroup()

        // Wide layouts get a 150 by 84 dp thumbnail and others 112 by 63 dp. dp2 is the corner
        // radius here and the badge spacing later.
        val box3 = if (ui.wide) 150.dp else 112.dp
        val dp2 = 10.dp
        val sized = modifier
            .width(box3)
            .height(if (ui.wide) 84.dp else 63.dp)
        val thumb = sized
            .clip(RoundedCornerShape(dp2))
            .background(AppColors.card, j0.I_2.a_3)

        // Thumbnail box node
        val boxPolicy = x.n_2.d(c0.c_2.c, false)
        val boxKeyHash = composer.compoundKeyHash
        val boxLocals = composer.currentCompositionLocalMap
        val boxMod = composer.materialize(thumb)

        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }

        Q.b_2.C(setMeasurePolicy, composer, boxPolicy)
        Q.b_2.C(setLocals, composer, boxLocals)
        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
            Y2.m_2.B(boxKeyHash, composer, boxKeyHash, setKeyHash)
        }
        Q.b_2.C(setModifier, composer, boxMod)

        val boxScope = BoxScopeInstance

        composer.startReplaceableGroup(1654535392)
        // With no fallbackImage, the box shows only its background and the play icon.
        if (fallbackImage != null) {
            m3.p_2.b(fallbackImage, null, Modifier.fillMaxSize(), y0.i_2.a, composer, 1573296)
        }
        composer.endReplaceableGroup()

        // Cached "Filled.PlayCircle" vector icon, built on first use
        var playCircleIcon = P3.a_2.d
        // P3.a_2.d is a single shared slot. The first row drawn builds the path and later rows
        // reuse the stored vector.
        if (playCircleIcon == null) {
            val builder = p0.d_2("Filled.PlayCircle", false)
            val solidBrush = j0.O_2(j0.p_2.b)
            val pathData = T1.c_2(3)
            pathData.s(12.0f, 2.0f)
            pathData.l(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            pathData.u(4.48f, 10.0f, 10.0f, 10.0f)
            pathData.u(10.0f, -4.48f, 10.0f, -10.0f)
            pathData.t(17.52f, 2.0f, 12.0f, 2.0f)
            pathData.k()
            pathData.s(9.5f, 16.5f)
            pathData.y(-9.0f)
            pathData.r(7.0f, 4.5f)
            pathData.q(9.5f, 16.5f)
            pathData.k()
            p0.d_2.a(builder, pathData.a, 0, solidBrush)
            playCircleIcon = builder.b()
            P3.a_2.d = playCircleIcon
        }
        // The value is 1.0 when focused and 0.7 otherwise, which makes the icon the one element
        // here that depends on focus.
        val tintColor = j0.p_2.c(if (focused) 1.0f else 0.7f, j0.p_2.e)
        val iconPadding = with(boxScope) { modifier.align(c0.c_2.i) }.size(32.dp)
        val iconDesc: String? = null
        N.I_2.a(playCircleIcon, iconDesc, iconPadding, tintColor, composer, 48, 0)

        // Closes the thumbnail box, so the column that follows becomes the outer Row's next child
        // rather than the box's.
        composer.endNode()

        val weight = 1.0f
        if (!(weight > 0.0)) {
            y.a_2.a("invalid weight; must be greater than zero")
        }
        // Weight 1.0 with fill set lets the text column take the width that the number column and
        // thumbnail leave free.
        val colWeight = LayoutWeightElement(weight, true)
        val gapDp = 4.dp
        val colPolicy = x.t_2.a(Arrangement.spacedBy(gapDp), c0.c_2.w, composer, 6)

        // Text column node
        val colKeyHash = composer.compoundKeyHash
        val colLocals = composer.currentCompositionLocalMap
        val colMod = composer.materialize(colWeight)

        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }

        Q.b_2.C(setMeasurePolicy, composer, colPolicy)
        Q.b_2.C(setLocals, composer, colLocals)
        if (composer.inserting || composer.rememberedValue() != colKeyHash) {
            Y2.m_2.B(colKeyHash, composer, colKeyHash, setKeyHash)
        }
        Q.b_2.C(setModifier, composer, colMod)

        // Strip the season/episode markers from the title
        val regexIterator = seasonEp.iterator()
        // Each element of seasonEp is used as a Regex, and all its matches are removed in
        // iteration order before trimming.
        var title = ep.title
        while (regexIterator.hasNext()) {
            val pattern = regexIterator.next() as Regex
            title = pattern.replace(title, "")
        }

        // Trim separator characters from both ends
        val trimChars = charArrayOf(' ', '-', '\u2013', '\u00b7', '.', ':', '|')
        val s = title
        // start moves right past separator characters until it hits a non-separator. After that,
        // end moves left the same way and the loop stops at the first non-separator from the
        // right. For " - Pilot." start skips the space, dash and space, and end skips the dot,
        // leaving "Pilot".
        var start = 0
        var end = s.length - 1
        var started = false
        while (start <= end) {
            val ch = s[if (!started) start else end]
            var isDelim = false
            var idx = 0
            while (idx < trimChars.size) {
                if (ch == trimChars[idx]) {
                    isDelim = true
                    break
                }
                idx++
            }
            if (!started) {
                if (!isDelim) {
                    started = true
                } else {
                    start++
                }
            } else {
                if (!isDelim) break
                end--
            }
        }
        // For an empty title end is -1, so the loop never runs and subSequence(0, 0) is empty. A
        // title made only of separators also comes out empty: for "--" start reaches 2 and
        // subSequence(2, 2) is used.
        val trimmed = s.subSequence(start, end + 1).toString()
        val suffix = if (trimmed.isNotBlank()) " · " + trimmed else ""
        // A blank remainder drops the separator entirely. Number 3 with "Pilot" gives "Episódio 3
        // · Pilot", and with an empty remainder just "Episódio 3".
        val label = "Episódio " + number + suffix
        val textDesc = j0.p_2.e
        val sp15 = 15.sp
        val bold = P0.k_2.i
        N.N0_2.b(
            label,
            null,
            textDesc,
            sp15,
            bold,
            null,
            0L,
            null,
            0L,
            2,
            false,
            2,
            0,
            null,
            composer,
            200064,
            3120,
            120786,
        )

        // Badges row node
        val badgeArrangement = Arrangement.spacedBy(dp2)
        val badgePolicy = x.S_2.a(badgeArrangement, verticalAlignment, composer, 54)
        val badgeKeyHash = composer.compoundKeyHash
        val badgeLocals = composer.currentCompositionLocalMap
        val badgeMod = composer.materialize(modifier)

        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }

        Q.b_2.C(setMeasurePolicy, composer, badgePolicy)
        Q.b_2.C(setLocals, composer, badgeLocals)
        if (composer.inserting || composer.rememberedValue() != badgeKeyHash) {
            Y2.m_2.B(badgeKeyHash, composer, badgeKeyHash, setKeyHash)
        }
        Q.b_2.C(setModifier, composer, badgeMod)

        // A null progress counts as 0, so in that case only the watched flag can produce a badge.
        val watchedMsg = fraction ?: 0.0f
        // The 0.9 threshold takes precedence over watched: a row at 0.95 that is also the last
        // watched shows only the completed badge.
        if (watchedMsg >= 0.9f) {
            composer.startReplaceableGroup(2056985746)
            N.N0_2.b(
                "✓ Assistido",
                null,
                j0.I_2.d(4281652121L),
                12.sp,
                bold,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                200070,
                0,
                131026,
            )
            composer.endReplaceableGroup()
        } else if (watched) {
            composer.startReplaceableGroup(2056990137)
            N.N0_2.b(
                "▶ Último assistido",
                null,
                AppColors.accent2,
                12.sp,
                bold,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                200070,
                0,
                131026,
            )
            composer.endReplaceableGroup()
        } else {
            // An empty group with its own key keeps the slot structure distinct when neither badge
            // applies.
            composer.startReplaceableGroup(-657714286)
            composer.endReplaceableGroup()
        }

        val dur = ep.durationSec
        composer.startReplaceableGroup(2056994653)
        if (dur != null) {
            // Integer division truncates: 125 seconds shows "2 min", and anything under 60 shows
            // "0 min".
            val min = dur.toLong() / 60L
            val msg2 = "$min min"
            val text2 = AppColors.text2
            N.N0_2.b(
                msg2,
                null,
                text2,
                12.sp,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                3456,
                0,
                131058,
            )
        }
        composer.endReplaceableGroup()

        // Closes the badges row, so the progress bar below becomes a child of the text column.
        composer.endNode()

        composer.startReplaceableGroup(1003919911)
        // The bar appears only strictly between 0.02 and 0.9. At 0.5 it shows, at 0.01 nothing
        // shows, and at 0.9 or more the completed badge shows instead. So the bar and the
        // completed badge never appear together.
        if (fraction != null && fraction > 0.02f && fraction < 0.9f) {
            val green = AppColors.accent
            val thumbColor = j0.p_2.c(0.15f, textDesc)
            val m = modifier.width(160.dp).height(3.dp)
            composer.startReplaceableGroup(5004770)
            // The remembered lambda is replaced only when fraction changes, and it returns
            // fraction through progressValue.
            val changed = composer.changed(fraction)
            var progressFn = composer.rememberedValue()
            if (changed || progressFn === Composer.Empty) {
                progressFn = { progressValue(fraction) }
                composer.updateRememberedValue(progressFn)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            N.x0_2.b(progressFn as () -> Float, m, green, thumbColor, 0, 0.0f, null, composer, 3504, 112)
        }
        composer.endReplaceableGroup()

        // These two calls close the text column and then the outer Row, the reverse of the order
        // in which they were started.
        composer.endNode()
        composer.endNode()
    }

    companion object {
        /**
         * Returns progress unchanged, so the bar receives exactly the stored fraction without
         * clamping.
         */
        fun progressValue(progress: Float): Float {
            return progress
        }
    }
}
