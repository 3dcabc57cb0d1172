/*
 * Holds a Double and renders it as currency text with a fixed "R$ " symbol, comma decimals and dot
 * grouping.
 */
package br.com.selmevel.puremobile.core.helpers.types;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class MoneyFormat {
    private Double value;

    public MoneyFormat(Double value) {
        this.value = value;
    }

    public Double getValue() {
        return value;
    }

    public MoneyFormat setValue(Double value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        // The currency instance still follows the default locale for its pattern and decimal
        // count; only the symbols are replaced below.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        DecimalFormatSymbols symbol = new DecimalFormatSymbols();

        symbol.setCurrencySymbol("R$ ");
        symbol.setMonetaryDecimalSeparator(',');
        symbol.setGroupingSeparator('.');
        ((DecimalFormat) formatter).setDecimalFormatSymbols(symbol);

        return formatter.format(value);
    }
}
