/*
 * A Gson-mapped reply whose only field, datail, takes the "detail" string.
 */
package com.nortanix.android.planned.model.response

import com.google.gson.annotations.SerializedName

data class PeriodQuestionResponse(
    @SerializedName("detail")
    val datail: String?
)
