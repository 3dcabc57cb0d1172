// Stand-in for the crccalc library (not served here): computes the standard CRC-32 with
// java.util.zip.CRC32, the only algorithm the app asks for.
package com.crccalc;

import java.util.zip.CRC32;

public class CrcCalculator {

    public CrcCalculator(AlgoParams params) {
        if (!"CRC-32".equals(params.Name)) {
            throw new IllegalArgumentException("Unsupported CRC: " + params.Name);
        }
    }

    /** CRC of length bytes of data starting at offset. */
    public long Calc(byte[] data, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, offset, length);
        return crc.getValue();
    }
}
