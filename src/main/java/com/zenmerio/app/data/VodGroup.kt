package com.zenmerio.app.data

/** Um grupo do VOD: id, nome e as categorias (tags) que o compõem. */
data class VodGroup(val id: String, val name: String, val tags: List<StreamCategory>)
