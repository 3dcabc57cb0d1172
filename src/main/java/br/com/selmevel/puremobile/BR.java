/*
 * Holds binding variable ids; only the default id zero exists.
 */
package br.com.selmevel.puremobile;

public class BR {
    public static final int _all = 0;
}
