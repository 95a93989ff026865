/*
 * Holds a brand's name, with an image and tag id that may be absent.
 */
package com.zenmerio.app.data

data class Brand(val name: String, val image: String?, val tagId: String?)
