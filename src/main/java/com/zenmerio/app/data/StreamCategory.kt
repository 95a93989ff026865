/*
 * Names a stream category by id, with an adult flag that defaults to false.
 */
package com.zenmerio.app.data

data class StreamCategory(
    val id: String,
    val name: String,
    val adult: Boolean = false,
)
