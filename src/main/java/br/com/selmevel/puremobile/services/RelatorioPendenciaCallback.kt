/*
 * Receives the result of loading pending-report rows: either the row list or the exception.
 */
package br.com.selmevel.puremobile.services

import br.com.selmevel.puremobile.entity.RelatorioPendenciaPdf

interface RelatorioPendenciaCallback {
    fun onSuccess(relatorios: List<RelatorioPendenciaPdf>)
    fun onError(e: Exception)
}
