/*
 * Declares an empty class with no members or behavior.
 */
package br.com.selmevel.puremobile;

public class DataBindingTriggerClass {
}
