package com.zenmerio.app.data

data class EpgEntry(
    val id: String,
    val title: String,
    val description: String,
    val start: Long,
    val end: Long,
    /** Needed to replay a finished programme. */
    val address: String = "",
) {
    /**
     * End is exclusive, so a programme ending exactly now is no longer current.
     */
    val isNow: Boolean get() = System.currentTimeMillis() in start..<end

    /** A programme can be replayed once it has finished airing and has an address. */
    val canReplay: Boolean get() = !address.isBlank() && end <= System.currentTimeMillis()

    val progress: Float
        get() {
            val duration = (end - start).toFloat()
            // A zero or negative length gives 0 instead of dividing by zero; otherwise the result
            // is clamped to 0..1.
            if (duration <= 0) return 0f
            return (System.currentTimeMillis() - start).toFloat().div(duration).coerceIn(0f, 1f)
        }
}
