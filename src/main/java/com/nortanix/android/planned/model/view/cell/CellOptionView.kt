/*
 * Mutable, serializable data for one option cell: its text, selection state, emoji, arrow flag and
 * optional action values.
 */
package com.nortanix.android.planned.model.view.cell

import java.io.Serializable

data class CellOptionView(
    var text: String? = "",
    var state: State? = State.NONE,
    var emoji: String? = null,
    var arrow: Boolean = false,
    var actionFlagText: String? = null,
    var actionFlagNumber: Int? = null,
    var actionFlagBool: Boolean? = null,
    var valueInt: Int? = null
) : Serializable {

    /**
     * Each state carries an integer code: 0, 1 or 2.
     */
    enum class State(val state: Int) {
        NONE(0),
        SELECT(1),
        SELECTED(2)
    }

    fun setStateSelect() {
        this.state = State.SELECT
    }

    /**
     * Unselecting goes back to NONE; neither helper ever sets SELECTED.
     */
    fun setStateUnSelect() {
        this.state = State.NONE
    }
}
