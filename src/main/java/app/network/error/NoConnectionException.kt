/*
 * IOException for a missing connection, exposing an optional code and a non-null message, empty
 * when none was given.
 */
package app.network.error

import com.nortanix.android.planned.model.response.DeleteResponse
import java.io.IOException

class NoConnectionException(val code: Int?, message: String?) : IOException() {
    val errorMessage = message ?: ""
    private var deleteResponse: DeleteResponse? = null

    fun getDeleteResponse(): DeleteResponse? {
        return deleteResponse
    }
}
