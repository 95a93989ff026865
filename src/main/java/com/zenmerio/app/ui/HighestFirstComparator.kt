package com.zenmerio.app.ui

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo

// Ordem decrescente pelo campo hardwareAccelerated: o maior vem primeiro.
class HighestFirstComparator<T> : Comparator<MediaCodecInfo> {
    override fun compare(
        a: MediaCodecInfo,
        b: MediaCodecInfo
    ): Int = compareValues(b.hardwareAccelerated, a.hardwareAccelerated)

}
