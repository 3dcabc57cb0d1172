// Stand-in for the crccalc library (not served here): the parameters of a CRC algorithm.
package com.crccalc;

public class AlgoParams {

    public final String Name;

    public AlgoParams(String name) {
        this.Name = name;
    }
}
