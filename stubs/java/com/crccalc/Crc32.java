// Stand-in for the crccalc library (not served here): its CRC-32 parameter sets; the first is the
// standard CRC-32 (the one java.util.zip.CRC32 computes).
package com.crccalc;

public class Crc32 {

    public static final AlgoParams[] Params = {new AlgoParams("CRC-32")};
}
