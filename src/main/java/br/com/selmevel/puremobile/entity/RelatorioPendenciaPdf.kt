/*
 * One pending-item report row: owner and animal names, transfer number, pending type and animal
 * sex.
 */
package br.com.selmevel.puremobile.entity

data class RelatorioPendenciaPdf(
    val nomePessoaProprietario: String,
    val nomeAnimal: String,
    val nroPartTransferenciaProprietario: String,
    val siglaTipoPendencia: String,
    val sexoAnimal: String
)
