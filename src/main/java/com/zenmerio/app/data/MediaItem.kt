/*
 * Media record that goes to and from JSON. toJson writes the fields, and fromJson rebuilds the
 * record or returns null when kind or streamId can't be read. Getters derive an id, cleaned URLs
 * and a numeric rating.
 */
package com.zenmerio.app.data

import org.json.JSONObject

/** Item de mídia, serializável em JSON. */
data class MediaItem(
    val kind: MediaKind,
    val streamId: String,
    val name: String,
    val image: String? = null,
    val backdrop: String? = null,
    val categoryId: String? = null,
    val rating: String? = null,
    val ext: String? = null,
    val plot: String? = null,
    val epgId: String? = null,
) {
    /**
     * Prefixing the kind name keeps equal streamIds of different kinds apart, e.g. streamId "42"
     * gives "<kind name>-42".
     */
    val id: String get() = "${kind.name}-$streamId"
    val imageUrl: String? get() = image.cleanUrl()
    val backdropUrl: String? get() = backdrop.cleanUrl()
    /**
     * Ratings that are not numeric, or are zero or negative, yield null.
     */
    val ratingValue: Double? get() = rating?.toDoubleOrNull()?.takeIf { it > 0 }

    fun toJson(): JSONObject = JSONObject().apply {
        put("kind", kind.name); put("streamId", streamId); put("name", name); put("image", image)
        put("backdrop", backdrop); put("categoryId", categoryId); put("rating", rating)
        // ext is not written here and fromJson does not read it, so it comes back null.
        put("plot", plot); put("epgId", epgId)
    }

    companion object {
        fun fromJson(o: JSONObject): MediaItem? {
            // An absent or unknown kind name makes valueOf throw, and runCatching turns that into
            // null.
            val kind = runCatching { MediaKind.valueOf(o.optString("kind")) }.getOrNull() ?: return null
            val streamId = o.str("streamId") ?: return null
            // A missing name becomes empty rather than rejecting the item.
            return MediaItem(kind, streamId, o.str("name").orEmpty(), o.str("image"), o.str("backdrop"),
                o.str("categoryId"), o.str("rating"), plot = o.str("plot"), epgId = o.str("epgId"))
        }
    }
}
