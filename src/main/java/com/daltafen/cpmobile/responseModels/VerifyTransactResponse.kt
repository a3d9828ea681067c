/*
 * Holds a response's nullable, mutable integer status and message text.
 */
package com.daltafen.cpmobile.responseModels

data class VerifyTransactResponse (
    var status: Int?,
    var message: String?
)
