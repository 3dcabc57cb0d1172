/*
 * Holds one installment-type range for discount calculation: a type id, upper and lower value
 * bounds and a cash discount. TipoParcelamentoBusiness fills one from each TipoParcelamento row.
 */
package br.com.selmevel.puremobile.business;

public class ParamCalcDesc {
    
    
    /**
     * Boxed fields stay null after the no-argument constructor until they are set; the
     * four-argument constructor autoboxes all of them.
     */
    private Integer tipoPar;
    private Double max;
    private Double min;
    /**
     * Filled from the installment type's descontoAVista value in TipoParcelamentoBusiness.
     */
    private Double descVist;
    
    public ParamCalcDesc(){
        
    }
    
    public ParamCalcDesc(int tipoPar, double max, double min, double descVist){
        this.tipoPar = tipoPar;
        this.max = max;
        this.min = min;
        this.descVist = descVist;
    }

    public Integer getTipoPar() {
        return tipoPar;
    }

    public void setTipoPar(Integer tipoPar) {
        this.tipoPar = tipoPar;
    }

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public Double getDescVist() {
        return descVist;
    }

    public void setDescVist(Double descVist) {
        this.descVist = descVist;
    }

    @Override
    public String toString() {
        return "ParamCalcDesc{" +
                "tipoPar=" + tipoPar +
                ", max=" + max +
                ", min=" + min +
                ", descVist=" + descVist +
                '}';
    }
}
