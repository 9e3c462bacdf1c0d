/*
 * Holds one question with an optional emoji, one or two answers, an optional info block and up to
 * two links.
 */
package com.nortanix.android.planned.model.dao

class GarviTra(
    val emoji: String? = "",
    val question: GarviTraQuestion,
    val answer1: GarviTraAnswer?,
    val info: GarviTraInfo? = null,
    val answer2: GarviTraAnswer? = null,
    val link: GarviTraLink? = null,
    val link2: GarviTraLink? = null
)
