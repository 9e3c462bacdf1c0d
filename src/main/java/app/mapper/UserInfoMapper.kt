/*
 * Builds a UserInfo only when the account id, email and access token each yield a value. Maybe.zip
 * completes empty if any of the three sources is empty, and errors if any of them fails.
 */
package app.mapper

import com.nortanix.android.planned.model.response.userInfo.UserInfoResponse
import com.nortanix.android.planned.model.userInfo.AccessToken
import com.nortanix.android.planned.model.userInfo.Email
import com.nortanix.android.planned.model.userInfo.UserId
import com.nortanix.android.planned.model.userInfo.UserInfo

import io.reactivex.Maybe
import io.reactivex.functions.Function3

fun UserInfoResponse.toUserInfo(): Maybe<UserInfo> {
  return Maybe.zip(
    UserId.invoke(account),
    Email.invoke(user),
    AccessToken.invoke(auth),
    Function3 { id, email, auth ->
      UserInfo(
        id = id,
        email = email,
        accessToken = auth
      )
    }
  )
}
