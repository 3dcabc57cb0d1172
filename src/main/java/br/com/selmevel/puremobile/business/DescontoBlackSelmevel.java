/*
 * Holds three discount totals, for RGN, RGD and the Completos group, fixed at construction and
 * read only through getters, so an instance does not change after it is built.
 */
package br.com.selmevel.puremobile.business;

public class DescontoBlackSelmevel {
    private double valorTotalDescontoRGN;
    private double valorTotalDescontoRGD;
    private double valorTotalDescontoCompletos;

    /**
     * Values are stored as passed, with no rounding, sign check or range check.
     */
    public DescontoBlackSelmevel(double valorTotalDescontoRGN, double valorTotalDescontoRGD, double valorTotalDescontoCompletos) {
        this.valorTotalDescontoRGN = valorTotalDescontoRGN;
        this.valorTotalDescontoRGD = valorTotalDescontoRGD;
        this.valorTotalDescontoCompletos = valorTotalDescontoCompletos;
    }

    public double getValorTotalDescontoRGN() {
        return valorTotalDescontoRGN;
    }

    public double getValorTotalDescontoRGD() {
        return valorTotalDescontoRGD;
    }

    public double getValorTotalDescontoCompletos() {
        return valorTotalDescontoCompletos;
    }
}
