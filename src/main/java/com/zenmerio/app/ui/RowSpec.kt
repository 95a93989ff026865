package com.zenmerio.app.ui

import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory

/** A row defined by a media kind and a stream category. */
data class RowSpec(
    val kind: MediaKind,
    val category: StreamCategory
)
