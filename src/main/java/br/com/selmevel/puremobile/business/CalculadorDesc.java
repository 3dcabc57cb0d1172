/*
 * Holds one shared, mutable static list of ParamCalcDesc entries.
 */
package br.com.selmevel.puremobile.business;

import java.util.ArrayList;
import java.util.List;

public class CalculadorDesc {
    public static List<ParamCalcDesc> listaCalYY = new ArrayList<>();
}
