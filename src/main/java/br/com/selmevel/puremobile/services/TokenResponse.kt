package br.com.selmevel.puremobile.services

/**
 * Answer of the reports API login: {"token": "..."}.
 */
data class TokenResponse(val token: String)
