/*
 * Maps a Retrofit Response to T. 2xx replies go to onSuccessful, which by default returns the body
 * and throws when it is null; other replies go to onError with their error body.
 */
package app.data.parse

import okhttp3.ResponseBody
import retrofit2.Response

abstract class ResponseHandler<T>(private val onSuccessful: (Response<T>) -> T = { it.body()!! },
                                  private val onError: (Response<T>, ResponseBody) -> T) {

    fun fromResponse(response: Response<T>): T {
        return when (response.isSuccessful) {
            true -> onSuccessful(response)
            false -> onError(response, response.errorBody()!!)
        }
    }
}
