/*
 * Serializable reason text that is selectable and mutable, and starts unselected.
 */
package com.zaldadex.alpha.feedbacklib.adapter

import java.io.Serializable

data class ReasonType(val content: String, var selected: Boolean = false) :
    Serializable
