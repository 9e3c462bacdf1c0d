package com.nortanix.android.planned.model.request.account

/**
 * Empty body of the claim call: the signed-in user named by the Authorization header takes over
 * the anonymous account named in the path.
 */
class ClaimRequest
