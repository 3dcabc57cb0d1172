/*
 * Pairs a user ID with a service payload held as JSON text.
 */
package br.com.selmevel.puremobile.model

class ServiceModel (
    val userID: Long,
    val jsonService: String
)
