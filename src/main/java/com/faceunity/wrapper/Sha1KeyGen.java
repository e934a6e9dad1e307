/*
 * Rebuilds a fixed 1134-byte array at run time from a long series of small searches checked with
 * SHA-1, instead of holding the bytes as a literal. digestToInt hashes a buffer and packs the
 * first four digest bytes into a big-endian int. generateKey fills the buffer one index at a time,
 * in index order, trying each value of a short range until digestToInt over the whole buffer
 * equals a stored target. Every check hashes the full buffer, so each step needs all earlier bytes
 * to be right and all later bytes to still be zero. The class keeps no state, so each call repeats
 * the full search and returns a new array.
 */
package com.faceunity.wrapper;

import java.security.MessageDigest;

/**
 * Has only static methods and no fields, so it is never instantiated, and no data is kept from one
 * call to the next.
 */
public class Sha1KeyGen {
    /**
     * Returns the first 32 bits of the SHA-1 digest of the given bytes, read big-endian. For
     * example, a digest starting 0x12 0x34 0x56 0x78 yields 0x12345678, which is 305419896, and a
     * first byte of 0x80 or above makes the result negative. Any exception is swallowed and 0
     * comes back, so a caller can't tell a failure from a digest whose first four bytes are zero.
     */
    public static int digestToInt(byte[] bytes) {
        // Starts at 0 and stays 0 unless the whole digest line completes, which makes 0 the result
        // on every failure path.
        int result = 0;
        try {
            // getInstance is called again on every call, so each call builds its own digest object
            // and no hashing state carries over between calls. If no provider answers to the name
            // SHA1, getInstance throws and the method returns 0.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(bytes);
            // Each byte is masked with 255 first so its sign bit doesn't spread through the int.
            // digest[0] lands in bits 24 to 31, digest[1] in 16 to 23, digest[2] in 8 to 15 and
            // digest[3] in 0 to 7. The grouping of the OR terms doesn't change the value, because
            // OR gives the same result in any order.
            result = (digest[3] & 255) | (((digest[0] & 255) << 24) | ((digest[1] & 255) << 16) | ((digest[2] & 255) << 8));
        } catch (Exception ignored) {
        }
        // Only the top four of the twenty digest bytes take part, so two different buffers can
        // share a result; each search below takes the first candidate that matches.
        return result;
    }

    // Each byte is found by trying a range of values until the first four bytes
    // of the SHA-1 of the whole buffer match the expected value.
    public static byte[] generateKey() {
        // The length 1134 is built into every target: each digest covers all 1134 bytes, so a
        // different size changes every hash and no loop would find its value. Java zero-fills the
        // new array, and that is why the bytes not yet reached count as zero in each check.
        byte[] key = new byte[1134];
        // 23 tries, -16 through 6. This range, like every later one, stays within -128 to 127, so
        // the byte cast never wraps. If no candidate matches, the loop runs out and the byte keeps
        // its last try, here 6, and every later target, computed with the expected value in place,
        // can then no longer match.
        for (int value = -16; value < 7; value++) {
            key[0] = (byte) value;
            // Each check hashes all 1134 bytes, so every candidate tried costs one full SHA-1
            // pass, and the whole method costs as many passes as there are tries before the
            // matches.
            if (digestToInt(key) == 1323252380) {
                // Breaking leaves the matching value in place; without it the loop would keep
                // going and overwrite the byte with later tries.
                break;
            }
        }
        // 29 tries, 20 through 48; 48 stays on a miss.
        for (int value = 20; value < 49; value++) {
            key[1] = (byte) value;
            if (digestToInt(key) == -1861931270) {
                break;
            }
        }
        // 14 tries, -106 through -93; -93 stays on a miss.
        for (int value = -106; value < -92; value++) {
            key[2] = (byte) value;
            if (digestToInt(key) == -874430802) {
                break;
            }
        }
        // 7 tries, 78 through 84; 84 stays on a miss.
        for (int value = 78; value < 85; value++) {
            key[3] = (byte) value;
            if (digestToInt(key) == -394531128) {
                break;
            }
        }
        // 8 tries, -128 through -121; -121 stays on a miss.
        for (int value = -128; value < -120; value++) {
            key[4] = (byte) value;
            if (digestToInt(key) == 1516212723) {
                break;
            }
        }
        // 13 tries, 70 through 82; 82 stays on a miss.
        for (int value = 70; value < 83; value++) {
            key[5] = (byte) value;
            if (digestToInt(key) == -1950654385) {
                break;
            }
        }
        // 17 tries, 50 through 66; 66 stays on a miss.
        for (int value = 50; value < 67; value++) {
            key[6] = (byte) value;
            if (digestToInt(key) == 1150801300) {
                break;
            }
        }
        // 16 tries, 37 through 52; 52 stays on a miss.
        for (int value = 37; value < 53; value++) {
            key[7] = (byte) value;
            if (digestToInt(key) == -1605117328) {
                break;
            }
        }
        // 25 tries, -96 through -72; -72 stays on a miss.
        for (int value = -96; value < -71; value++) {
            key[8] = (byte) value;
            if (digestToInt(key) == -451683803) {
                break;
            }
        }
        // Same target as the loop above. Trying 0 rebuilds the exact buffer that matched there,
        // when this byte was still 0, so if that loop matched, this one stops at 0 or sooner; 15
        // tries, -9 through 5.
        for (int value = -9; value < 6; value++) {
            key[9] = (byte) value;
            if (digestToInt(key) == -451683803) {
                break;
            }
        }
        // 5 tries, 1 through 5; 5 stays on a miss.
        for (int value = 1; value < 6; value++) {
            key[10] = (byte) value;
            if (digestToInt(key) == 474786363) {
                break;
            }
        }
        // 16 tries, 100 through 115; 115 stays on a miss.
        for (int value = 100; value < 116; value++) {
            key[11] = (byte) value;
            if (digestToInt(key) == 403851137) {
                break;
            }
        }
        // 22 tries, -32 through -11; -11 stays on a miss.
        for (int value = -32; value < -10; value++) {
            key[12] = (byte) value;
            if (digestToInt(key) == -1777846712) {
                break;
            }
        }
        // 17 tries, 26 through 42; 42 stays on a miss.
        for (int value = 26; value < 43; value++) {
            key[13] = (byte) value;
            if (digestToInt(key) == 59382222) {
                break;
            }
        }
        // 12 tries, -13 through -2; -2 stays on a miss.
        for (int value = -13; value < -1; value++) {
            key[14] = (byte) value;
            if (digestToInt(key) == 775767903) {
                break;
            }
        }
        // 11 tries, 70 through 80; 80 stays on a miss.
        for (int value = 70; value < 81; value++) {
            key[15] = (byte) value;
            if (digestToInt(key) == -1146035585) {
                break;
            }
        }
        // 11 tries, -45 through -35; -35 stays on a miss.
        for (int value = -45; value < -34; value++) {
            key[16] = (byte) value;
            if (digestToInt(key) == 1962609193) {
                break;
            }
        }
        // 22 tries, 51 through 72; 72 stays on a miss.
        for (int value = 51; value < 73; value++) {
            key[17] = (byte) value;
            if (digestToInt(key) == -584175406) {
                break;
            }
        }
        // 28 tries, 37 through 64; 64 stays on a miss.
        for (int value = 37; value < 65; value++) {
            key[18] = (byte) value;
            if (digestToInt(key) == 1447858086) {
                break;
            }
        }
        // 15 tries, 102 through 116; 116 stays on a miss.
        for (int value = 102; value < 117; value++) {
            key[19] = (byte) value;
            if (digestToInt(key) == -1177358754) {
                break;
            }
        }
        // 9 tries, 93 through 101; 101 stays on a miss.
        for (int value = 93; value < 102; value++) {
            key[20] = (byte) value;
            if (digestToInt(key) == 1132444292) {
                break;
            }
        }
        // 21 tries, -128 through -108; -108 stays on a miss.
        for (int value = -128; value < -107; value++) {
            key[21] = (byte) value;
            if (digestToInt(key) == 1952877133) {
                break;
            }
        }
        // 30 tries, -61 through -32; -32 stays on a miss.
        for (int value = -61; value < -31; value++) {
            key[22] = (byte) value;
            if (digestToInt(key) == 862559148) {
                break;
            }
        }
        // 13 tries, -24 through -12; -12 stays on a miss.
        for (int value = -24; value < -11; value++) {
            key[23] = (byte) value;
            if (digestToInt(key) == 1929105960) {
                break;
            }
        }
        // 11 tries, 109 through 119; 119 stays on a miss.
        for (int value = 109; value < 120; value++) {
            key[24] = (byte) value;
            if (digestToInt(key) == -1577157145) {
                break;
            }
        }
        // 7 tries, -69 through -63; -63 stays on a miss.
        for (int value = -69; value < -62; value++) {
            key[25] = (byte) value;
            if (digestToInt(key) == -1687693999) {
                break;
            }
        }
        // 23 tries, -24 through -2; -2 stays on a miss.
        for (int value = -24; value < -1; value++) {
            key[26] = (byte) value;
            if (digestToInt(key) == -1727895768) {
                break;
            }
        }
        // 2 tries, 126 and 127, the top byte value; 127 stays on a miss.
        for (int value = 126; value < 128; value++) {
            key[27] = (byte) value;
            if (digestToInt(key) == 1064053340) {
                break;
            }
        }
        // 8 tries, -96 through -89; -89 stays on a miss.
        for (int value = -96; value < -88; value++) {
            key[28] = (byte) value;
            if (digestToInt(key) == -1767883926) {
                break;
            }
        }
        // 17 tries, -11 through 5; 5 stays on a miss.
        for (int value = -11; value < 6; value++) {
            key[29] = (byte) value;
            if (digestToInt(key) == 1789057894) {
                break;
            }
        }
        // 21 tries, 31 through 51; 51 stays on a miss.
        for (int value = 31; value < 52; value++) {
            key[30] = (byte) value;
            if (digestToInt(key) == 1760109191) {
                break;
            }
        }
        // 10 tries, -128 through -119; -119 stays on a miss.
        for (int value = -128; value < -118; value++) {
            key[31] = (byte) value;
            if (digestToInt(key) == 1676875561) {
                break;
            }
        }
        // 5 tries, -27 through -23; -23 stays on a miss.
        for (int value = -27; value < -22; value++) {
            key[32] = (byte) value;
            if (digestToInt(key) == -627309643) {
                break;
            }
        }
        // 24 tries, 6 through 29; 29 stays on a miss.
        for (int value = 6; value < 30; value++) {
            key[33] = (byte) value;
            if (digestToInt(key) == 1822836898) {
                break;
            }
        }
        // 19 tries, -94 through -76; -76 stays on a miss.
        for (int value = -94; value < -75; value++) {
            key[34] = (byte) value;
            if (digestToInt(key) == 1449351639) {
                break;
            }
        }
        // 6 tries, 89 through 94; 94 stays on a miss.
        for (int value = 89; value < 95; value++) {
            key[35] = (byte) value;
            if (digestToInt(key) == 721453943) {
                break;
            }
        }
        // 16 tries, 92 through 107; 107 stays on a miss.
        for (int value = 92; value < 108; value++) {
            key[36] = (byte) value;
            if (digestToInt(key) == -1402897964) {
                break;
            }
        }
        // 14 tries, -94 through -81; -81 stays on a miss.
        for (int value = -94; value < -80; value++) {
            key[37] = (byte) value;
            if (digestToInt(key) == -1110325431) {
                break;
            }
        }
        // 16 tries, -68 through -53; -53 stays on a miss.
        for (int value = -68; value < -52; value++) {
            key[38] = (byte) value;
            if (digestToInt(key) == -1262672286) {
                break;
            }
        }
        // 25 tries, 41 through 65; 65 stays on a miss.
        for (int value = 41; value < 66; value++) {
            key[39] = (byte) value;
            if (digestToInt(key) == 1337821465) {
                break;
            }
        }
        // 13 tries, -32 through -20; -20 stays on a miss.
        for (int value = -32; value < -19; value++) {
            key[40] = (byte) value;
            if (digestToInt(key) == -990815175) {
                break;
            }
        }
        // 5 tries, -90 through -86; -86 stays on a miss.
        for (int value = -90; value < -85; value++) {
            key[41] = (byte) value;
            if (digestToInt(key) == -862090756) {
                break;
            }
        }
        // 19 tries, -112 through -94; -94 stays on a miss.
        for (int value = -112; value < -93; value++) {
            key[42] = (byte) value;
            if (digestToInt(key) == -282008664) {
                break;
            }
        }
        // 16 tries, 111 through 126; 126 stays on a miss.
        for (int value = 111; value < 127; value++) {
            key[43] = (byte) value;
            if (digestToInt(key) == -1116980754) {
                break;
            }
        }
        // 7 tries, 65 through 71; 71 stays on a miss.
        for (int value = 65; value < 72; value++) {
            key[44] = (byte) value;
            if (digestToInt(key) == 134587369) {
                break;
            }
        }
        // 13 tries, -76 through -64; -64 stays on a miss.
        for (int value = -76; value < -63; value++) {
            key[45] = (byte) value;
            if (digestToInt(key) == -749859819) {
                break;
            }
        }
        // 11 tries, -128 through -118; -118 stays on a miss.
        for (int value = -128; value < -117; value++) {
            key[46] = (byte) value;
            if (digestToInt(key) == -1623662682) {
                break;
            }
        }
        // 10 tries, -100 through -91; -91 stays on a miss.
        for (int value = -100; value < -90; value++) {
            key[47] = (byte) value;
            if (digestToInt(key) == 912277132) {
                break;
            }
        }
        // 15 tries, -43 through -29; -29 stays on a miss.
        for (int value = -43; value < -28; value++) {
            key[48] = (byte) value;
            if (digestToInt(key) == -789062614) {
                break;
            }
        }
        // 31 tries, -78 through -48; -48 stays on a miss.
        for (int value = -78; value < -47; value++) {
            key[49] = (byte) value;
            if (digestToInt(key) == -1376713757) {
                break;
            }
        }
        // 21 tries, -57 through -37; -37 stays on a miss.
        for (int value = -57; value < -36; value++) {
            key[50] = (byte) value;
            if (digestToInt(key) == 427438838) {
                break;
            }
        }
        // 13 tries, 21 through 33; 33 stays on a miss.
        for (int value = 21; value < 34; value++) {
            key[51] = (byte) value;
            if (digestToInt(key) == -769926074) {
                break;
            }
        }
        // 19 tries, -128 through -110; -110 stays on a miss.
        for (int value = -128; value < -109; value++) {
            key[52] = (byte) value;
            if (digestToInt(key) == 242904041) {
                break;
            }
        }
        // 19 tries, -25 through -7; -7 stays on a miss.
        for (int value = -25; value < -6; value++) {
            key[53] = (byte) value;
            if (digestToInt(key) == 1660012435) {
                break;
            }
        }
        // 14 tries, -67 through -54; -54 stays on a miss.
        for (int value = -67; value < -53; value++) {
            key[54] = (byte) value;
            if (digestToInt(key) == 1375985458) {
                break;
            }
        }
        // 10 tries, -116 through -107; -107 stays on a miss.
        for (int value = -116; value < -106; value++) {
            key[55] = (byte) value;
            if (digestToInt(key) == -594702616) {
                break;
            }
        }
        // 12 tries, 116 through 127; 127 stays on a miss.
        for (int value = 116; value < 128; value++) {
            key[56] = (byte) value;
            if (digestToInt(key) == 1925230439) {
                break;
            }
        }
        // 25 tries, -69 through -45; -45 stays on a miss.
        for (int value = -69; value < -44; value++) {
            key[57] = (byte) value;
            if (digestToInt(key) == 1551479727) {
                break;
            }
        }
        // 22 tries, -82 through -61; -61 stays on a miss.
        for (int value = -82; value < -60; value++) {
            key[58] = (byte) value;
            if (digestToInt(key) == 161979358) {
                break;
            }
        }
        // 25 tries, -49 through -25; -25 stays on a miss.
        for (int value = -49; value < -24; value++) {
            key[59] = (byte) value;
            if (digestToInt(key) == -1750311420) {
                break;
            }
        }
        // 10 tries, 34 through 43; 43 stays on a miss.
        for (int value = 34; value < 44; value++) {
            key[60] = (byte) value;
            if (digestToInt(key) == -452051217) {
                break;
            }
        }
        // Same target as the loop above, so trying 0 rebuilds the buffer that matched there; if
        // that loop matched, this one ends at 0 or sooner. 26 tries, -12 through 13.
        for (int value = -12; value < 14; value++) {
            key[61] = (byte) value;
            if (digestToInt(key) == -452051217) {
                break;
            }
        }
        // 24 tries, -83 through -60; -60 stays on a miss.
        for (int value = -83; value < -59; value++) {
            key[62] = (byte) value;
            if (digestToInt(key) == 148980771) {
                break;
            }
        }
        // 23 tries, 21 through 43; 43 stays on a miss.
        for (int value = 21; value < 44; value++) {
            key[63] = (byte) value;
            if (digestToInt(key) == 1976179641) {
                break;
            }
        }
        // 10 tries, -57 through -48; -48 stays on a miss.
        for (int value = -57; value < -47; value++) {
            key[64] = (byte) value;
            if (digestToInt(key) == -718542852) {
                break;
            }
        }
        // 6 tries, -126 through -121; -121 stays on a miss.
        for (int value = -126; value < -120; value++) {
            key[65] = (byte) value;
            if (digestToInt(key) == 392034160) {
                break;
            }
        }
        // 8 tries, -100 through -93; -93 stays on a miss.
        for (int value = -100; value < -92; value++) {
            key[66] = (byte) value;
            if (digestToInt(key) == 460991154) {
                break;
            }
        }
        // 24 tries, 8 through 31; 31 stays on a miss.
        for (int value = 8; value < 32; value++) {
            key[67] = (byte) value;
            if (digestToInt(key) == -436542706) {
                break;
            }
        }
        // 19 tries, 33 through 51; 51 stays on a miss.
        for (int value = 33; value < 52; value++) {
            key[68] = (byte) value;
            if (digestToInt(key) == 858348426) {
                break;
            }
        }
        // 20 tries, 52 through 71; 71 stays on a miss.
        for (int value = 52; value < 72; value++) {
            key[69] = (byte) value;
            if (digestToInt(key) == 1268384815) {
                break;
            }
        }
        // 17 tries, -31 through -15; -15 stays on a miss.
        for (int value = -31; value < -14; value++) {
            key[70] = (byte) value;
            if (digestToInt(key) == 829475878) {
                break;
            }
        }
        // 7 tries, 121 through 127; 127 stays on a miss.
        for (int value = 121; value < 128; value++) {
            key[71] = (byte) value;
            if (digestToInt(key) == 246499830) {
                break;
            }
        }
        // 27 tries, -100 through -74; -74 stays on a miss.
        for (int value = -100; value < -73; value++) {
            key[72] = (byte) value;
            if (digestToInt(key) == 1565244179) {
                break;
            }
        }
        // 17 tries, 35 through 51; 51 stays on a miss.
        for (int value = 35; value < 52; value++) {
            key[73] = (byte) value;
            if (digestToInt(key) == 46017167) {
                break;
            }
        }
        // 30 tries, 37 through 66; 66 stays on a miss.
        for (int value = 37; value < 67; value++) {
            key[74] = (byte) value;
            if (digestToInt(key) == 835359642) {
                break;
            }
        }
        // 25 tries, -95 through -71; -71 stays on a miss.
        for (int value = -95; value < -70; value++) {
            key[75] = (byte) value;
            if (digestToInt(key) == -1598024052) {
                break;
            }
        }
        // 29 tries, 36 through 64; 64 stays on a miss.
        for (int value = 36; value < 65; value++) {
            key[76] = (byte) value;
            if (digestToInt(key) == -1992052254) {
                break;
            }
        }
        // 22 tries, 54 through 75; 75 stays on a miss.
        for (int value = 54; value < 76; value++) {
            key[77] = (byte) value;
            if (digestToInt(key) == -1709525654) {
                break;
            }
        }
        // 15 tries, 74 through 88; 88 stays on a miss.
        for (int value = 74; value < 89; value++) {
            key[78] = (byte) value;
            if (digestToInt(key) == -1319339875) {
                break;
            }
        }
        // 6 tries, -121 through -116; -116 stays on a miss.
        for (int value = -121; value < -115; value++) {
            key[79] = (byte) value;
            if (digestToInt(key) == 1123606036) {
                break;
            }
        }
        // 18 tries, 99 through 116; 116 stays on a miss.
        for (int value = 99; value < 117; value++) {
            key[80] = (byte) value;
            if (digestToInt(key) == -1139006510) {
                break;
            }
        }
        // 15 tries, 59 through 73; 73 stays on a miss.
        for (int value = 59; value < 74; value++) {
            key[81] = (byte) value;
            if (digestToInt(key) == 1868245374) {
                break;
            }
        }
        // 19 tries, 33 through 51; 51 stays on a miss.
        for (int value = 33; value < 52; value++) {
            key[82] = (byte) value;
            if (digestToInt(key) == -117609670) {
                break;
            }
        }
        // 22 tries, -94 through -73; -73 stays on a miss.
        for (int value = -94; value < -72; value++) {
            key[83] = (byte) value;
            if (digestToInt(key) == 1414257583) {
                break;
            }
        }
        // 8 tries, 67 through 74; 74 stays on a miss.
        for (int value = 67; value < 75; value++) {
            key[84] = (byte) value;
            if (digestToInt(key) == 1974086746) {
                break;
            }
        }
        // 9 tries, -38 through -30; -30 stays on a miss.
        for (int value = -38; value < -29; value++) {
            key[85] = (byte) value;
            if (digestToInt(key) == -775775661) {
                break;
            }
        }
        // 9 tries, -60 through -52; -52 stays on a miss.
        for (int value = -60; value < -51; value++) {
            key[86] = (byte) value;
            if (digestToInt(key) == 2046083150) {
                break;
            }
        }
        // 10 tries, -106 through -97; -97 stays on a miss.
        for (int value = -106; value < -96; value++) {
            key[87] = (byte) value;
            if (digestToInt(key) == 1891227160) {
                break;
            }
        }
        // 13 tries, 10 through 22; 22 stays on a miss.
        for (int value = 10; value < 23; value++) {
            key[88] = (byte) value;
            if (digestToInt(key) == 1538711464) {
                break;
            }
        }
        // 22 tries, -61 through -40; -40 stays on a miss.
        for (int value = -61; value < -39; value++) {
            key[89] = (byte) value;
            if (digestToInt(key) == -1107163494) {
                break;
            }
        }
        // 15 tries, 59 through 73; 73 stays on a miss.
        for (int value = 59; value < 74; value++) {
            key[90] = (byte) value;
            if (digestToInt(key) == -1429638434) {
                break;
            }
        }
        // 8 tries, 70 through 77; 77 stays on a miss.
        for (int value = 70; value < 78; value++) {
            key[91] = (byte) value;
            if (digestToInt(key) == -1392425429) {
                break;
            }
        }
        // 18 tries, -96 through -79; -79 stays on a miss.
        for (int value = -96; value < -78; value++) {
            key[92] = (byte) value;
            if (digestToInt(key) == -1569216454) {
                break;
            }
        }
        // 21 tries, -46 through -26; -26 stays on a miss.
        for (int value = -46; value < -25; value++) {
            key[93] = (byte) value;
            if (digestToInt(key) == -1773903652) {
                break;
            }
        }
        // 19 tries, -9 through 9; 9 stays on a miss.
        for (int value = -9; value < 10; value++) {
            key[94] = (byte) value;
            if (digestToInt(key) == 1764174052) {
                break;
            }
        }
        // 21 tries, -71 through -51; -51 stays on a miss.
        for (int value = -71; value < -50; value++) {
            key[95] = (byte) value;
            if (digestToInt(key) == 1644326712) {
                break;
            }
        }
        // 21 tries, 91 through 111; 111 stays on a miss.
        for (int value = 91; value < 112; value++) {
            key[96] = (byte) value;
            if (digestToInt(key) == -1190163322) {
                break;
            }
        }
        // 4 tries, 117 through 120; 120 stays on a miss.
        for (int value = 117; value < 121; value++) {
            key[97] = (byte) value;
            if (digestToInt(key) == 107845363) {
                break;
            }
        }
        // 13 tries, 78 through 90; 90 stays on a miss.
        for (int value = 78; value < 91; value++) {
            key[98] = (byte) value;
            if (digestToInt(key) == -1344715664) {
                break;
            }
        }
        // 18 tries, 91 through 108; 108 stays on a miss.
        for (int value = 91; value < 109; value++) {
            key[99] = (byte) value;
            if (digestToInt(key) == 130633039) {
                break;
            }
        }
        // 14 tries, 106 through 119; 119 stays on a miss.
        for (int value = 106; value < 120; value++) {
            key[100] = (byte) value;
            if (digestToInt(key) == -754419444) {
                break;
            }
        }
        // 15 tries, -27 through -13; -13 stays on a miss.
        for (int value = -27; value < -12; value++) {
            key[101] = (byte) value;
            if (digestToInt(key) == 937745462) {
                break;
            }
        }
        // 23 tries, 22 through 44; 44 stays on a miss.
        for (int value = 22; value < 45; value++) {
            key[102] = (byte) value;
            if (digestToInt(key) == -858397802) {
                break;
            }
        }
        // 10 tries, 86 through 95; 95 stays on a miss.
        for (int value = 86; value < 96; value++) {
            key[103] = (byte) value;
            if (digestToInt(key) == -1987097416) {
                break;
            }
        }
        // 19 tries, -60 through -42; -42 stays on a miss.
        for (int value = -60; value < -41; value++) {
            key[104] = (byte) value;
            if (digestToInt(key) == -105047153) {
                break;
            }
        }
        // 11 tries, 52 through 62; 62 stays on a miss.
        for (int value = 52; value < 63; value++) {
            key[105] = (byte) value;
            if (digestToInt(key) == -898215508) {
                break;
            }
        }
        // 25 tries, 11 through 35; 35 stays on a miss.
        for (int value = 11; value < 36; value++) {
            key[106] = (byte) value;
            if (digestToInt(key) == -1724466512) {
                break;
            }
        }
        // 27 tries, -105 through -79; -79 stays on a miss.
        for (int value = -105; value < -78; value++) {
            key[107] = (byte) value;
            if (digestToInt(key) == 167662730) {
                break;
            }
        }
        // 6 tries, -103 through -98; -98 stays on a miss.
        for (int value = -103; value < -97; value++) {
            key[108] = (byte) value;
            if (digestToInt(key) == 873427104) {
                break;
            }
        }
        // 22 tries, -74 through -53; -53 stays on a miss.
        for (int value = -74; value < -52; value++) {
            key[109] = (byte) value;
            if (digestToInt(key) == 1579426969) {
                break;
            }
        }
        // 14 tries, 19 through 32; 32 stays on a miss.
        for (int value = 19; value < 33; value++) {
            key[110] = (byte) value;
            if (digestToInt(key) == 1711207125) {
                break;
            }
        }
        // 19 tries, -23 through -5; -5 stays on a miss.
        for (int value = -23; value < -4; value++) {
            key[111] = (byte) value;
            if (digestToInt(key) == -1933212031) {
                break;
            }
        }
        // 17 tries, 35 through 51; 51 stays on a miss.
        for (int value = 35; value < 52; value++) {
            key[112] = (byte) value;
            if (digestToInt(key) == -1667322200) {
                break;
            }
        }
        // 7 tries, -18 through -12; -12 stays on a miss.
        for (int value = -18; value < -11; value++) {
            key[113] = (byte) value;
            if (digestToInt(key) == 106655869) {
                break;
            }
        }
        // 12 tries, 7 through 18; 18 stays on a miss.
        for (int value = 7; value < 19; value++) {
            key[114] = (byte) value;
            if (digestToInt(key) == 684106984) {
                break;
            }
        }
        // 6 tries, -124 through -119; -119 stays on a miss.
        for (int value = -124; value < -118; value++) {
            key[115] = (byte) value;
            if (digestToInt(key) == 1929095963) {
                break;
            }
        }
        // 7 tries, 115 through 121; 121 stays on a miss.
        for (int value = 115; value < 122; value++) {
            key[116] = (byte) value;
            if (digestToInt(key) == -2060191777) {
                break;
            }
        }
        // 25 tries, -17 through 7; 7 stays on a miss.
        for (int value = -17; value < 8; value++) {
            key[117] = (byte) value;
            if (digestToInt(key) == -1072334442) {
                break;
            }
        }
        // 26 tries, 84 through 109; 109 stays on a miss.
        for (int value = 84; value < 110; value++) {
            key[118] = (byte) value;
            if (digestToInt(key) == -935343350) {
                break;
            }
        }
        // 15 tries, -59 through -45; -45 stays on a miss.
        for (int value = -59; value < -44; value++) {
            key[119] = (byte) value;
            if (digestToInt(key) == 1665946487) {
                break;
            }
        }
        // 6 tries, -50 through -45; -45 stays on a miss.
        for (int value = -50; value < -44; value++) {
            key[120] = (byte) value;
            if (digestToInt(key) == -877352046) {
                break;
            }
        }
        // 24 tries, -80 through -57; -57 stays on a miss.
        for (int value = -80; value < -56; value++) {
            key[121] = (byte) value;
            if (digestToInt(key) == 1110701728) {
                break;
            }
        }
        // 12 tries, -17 through -6; -6 stays on a miss.
        for (int value = -17; value < -5; value++) {
            key[122] = (byte) value;
            if (digestToInt(key) == 1390091878) {
                break;
            }
        }
        // 10 tries, -59 through -50; -50 stays on a miss.
        for (int value = -59; value < -49; value++) {
            key[123] = (byte) value;
            if (digestToInt(key) == -1087322826) {
                break;
            }
        }
        // 26 tries, -9 through 16; 16 stays on a miss.
        for (int value = -9; value < 17; value++) {
            key[124] = (byte) value;
            if (digestToInt(key) == -10878645) {
                break;
            }
        }
        // 17 tries, 13 through 29; 29 stays on a miss.
        for (int value = 13; value < 30; value++) {
            key[125] = (byte) value;
            if (digestToInt(key) == -7200133) {
                break;
            }
        }
        // 27 tries, -27 through -1; -1 stays on a miss.
        for (int value = -27; value < 0; value++) {
            key[126] = (byte) value;
            if (digestToInt(key) == -715978400) {
                break;
            }
        }
        // 20 tries, 108 through 127; 127 stays on a miss.
        for (int value = 108; value < 128; value++) {
            key[127] = (byte) value;
            if (digestToInt(key) == 1305471088) {
                break;
            }
        }
        // 20 tries, 102 through 121; 121 stays on a miss.
        for (int value = 102; value < 122; value++) {
            key[128] = (byte) value;
            if (digestToInt(key) == -1874316802) {
                break;
            }
        }
        // 13 tries, -41 through -29; -29 stays on a miss.
        for (int value = -41; value < -28; value++) {
            key[129] = (byte) value;
            if (digestToInt(key) == 450139524) {
                break;
            }
        }
        // 21 tries, -32 through -12; -12 stays on a miss.
        for (int value = -32; value < -11; value++) {
            key[130] = (byte) value;
            if (digestToInt(key) == 1769169523) {
                break;
            }
        }
        // 21 tries, 61 through 81; 81 stays on a miss.
        for (int value = 61; value < 82; value++) {
            key[131] = (byte) value;
            if (digestToInt(key) == 855961) {
                break;
            }
        }
        // 2 tries, 32 and 33; 33 stays on a miss.
        for (int value = 32; value < 34; value++) {
            key[132] = (byte) value;
            if (digestToInt(key) == 293539124) {
                break;
            }
        }
        // 16 tries, -30 through -15; -15 stays on a miss.
        for (int value = -30; value < -14; value++) {
            key[133] = (byte) value;
            if (digestToInt(key) == -149895089) {
                break;
            }
        }
        // 23 tries, 85 through 107; 107 stays on a miss.
        for (int value = 85; value < 108; value++) {
            key[134] = (byte) value;
            if (digestToInt(key) == -420381644) {
                break;
            }
        }
        // 12 tries, 11 through 22; 22 stays on a miss.
        for (int value = 11; value < 23; value++) {
            key[135] = (byte) value;
            if (digestToInt(key) == -588928435) {
                break;
            }
        }
        // 20 tries, -3 through 16; 16 stays on a miss.
        for (int value = -3; value < 17; value++) {
            key[136] = (byte) value;
            if (digestToInt(key) == 1342522998) {
                break;
            }
        }
        // Same target as the loop above, so trying 0 rebuilds the buffer that matched there; if
        // that loop matched, this one ends at 0 or sooner. 13 tries, -2 through 10.
        for (int value = -2; value < 11; value++) {
            key[137] = (byte) value;
            if (digestToInt(key) == 1342522998) {
                break;
            }
        }
        // 7 tries, 121 through 127; 127 stays on a miss.
        for (int value = 121; value < 128; value++) {
            key[138] = (byte) value;
            if (digestToInt(key) == 1488816494) {
                break;
            }
        }
        // 11 tries, 104 through 114; 114 stays on a miss.
        for (int value = 104; value < 115; value++) {
            key[139] = (byte) value;
            if (digestToInt(key) == 897546472) {
                break;
            }
        }
        // 18 tries, 2 through 19; 19 stays on a miss.
        for (int value = 2; value < 20; value++) {
            key[140] = (byte) value;
            if (digestToInt(key) == -433479272) {
                break;
            }
        }
        // 16 tries, 71 through 86; 86 stays on a miss.
        for (int value = 71; value < 87; value++) {
            key[141] = (byte) value;
            if (digestToInt(key) == 33908363) {
                break;
            }
        }
        // 14 tries, -50 through -37; -37 stays on a miss.
        for (int value = -50; value < -36; value++) {
            key[142] = (byte) value;
            if (digestToInt(key) == 731387111) {
                break;
            }
        }
        // 13 tries, 58 through 70; 70 stays on a miss.
        for (int value = 58; value < 71; value++) {
            key[143] = (byte) value;
            if (digestToInt(key) == -1704827479) {
                break;
            }
        }
        // 24 tries, -112 through -89; -89 stays on a miss.
        for (int value = -112; value < -88; value++) {
            key[144] = (byte) value;
            if (digestToInt(key) == 59365375) {
                break;
            }
        }
        // 23 tries, -65 through -43; -43 stays on a miss.
        for (int value = -65; value < -42; value++) {
            key[145] = (byte) value;
            if (digestToInt(key) == 508203768) {
                break;
            }
        }
        // 5 tries, -47 through -43; -43 stays on a miss.
        for (int value = -47; value < -42; value++) {
            key[146] = (byte) value;
            if (digestToInt(key) == 120754984) {
                break;
            }
        }
        // 14 tries, 45 through 58; 58 stays on a miss.
        for (int value = 45; value < 59; value++) {
            key[147] = (byte) value;
            if (digestToInt(key) == -65422009) {
                break;
            }
        }
        // 14 tries, 2 through 15; 15 stays on a miss.
        for (int value = 2; value < 16; value++) {
            key[148] = (byte) value;
            if (digestToInt(key) == -1864727191) {
                break;
            }
        }
        // 20 tries, -123 through -104; -104 stays on a miss.
        for (int value = -123; value < -103; value++) {
            key[149] = (byte) value;
            if (digestToInt(key) == -1727663542) {
                break;
            }
        }
        // 16 tries, -63 through -48; -48 stays on a miss.
        for (int value = -63; value < -47; value++) {
            key[150] = (byte) value;
            if (digestToInt(key) == -587034199) {
                break;
            }
        }
        // 11 tries, 0 through 10; 10 stays on a miss.
        for (int value = 0; value < 11; value++) {
            key[151] = (byte) value;
            if (digestToInt(key) == 1294981468) {
                break;
            }
        }
        // 7 tries, -112 through -106; -106 stays on a miss.
        for (int value = -112; value < -105; value++) {
            key[152] = (byte) value;
            if (digestToInt(key) == 1718899794) {
                break;
            }
        }
        // 8 tries, -48 through -41; -41 stays on a miss.
        for (int value = -48; value < -40; value++) {
            key[153] = (byte) value;
            if (digestToInt(key) == -1957010356) {
                break;
            }
        }
        // 14 tries, -31 through -18; -18 stays on a miss.
        for (int value = -31; value < -17; value++) {
            key[154] = (byte) value;
            if (digestToInt(key) == -1459328247) {
                break;
            }
        }
        // 8 tries, 109 through 116; 116 stays on a miss.
        for (int value = 109; value < 117; value++) {
            key[155] = (byte) value;
            if (digestToInt(key) == 916432849) {
                break;
            }
        }
        // 2 tries, 99 and 100; 100 stays on a miss.
        for (int value = 99; value < 101; value++) {
            key[156] = (byte) value;
            if (digestToInt(key) == 872423940) {
                break;
            }
        }
        // 5 tries, 50 through 54; 54 stays on a miss.
        for (int value = 50; value < 55; value++) {
            key[157] = (byte) value;
            if (digestToInt(key) == 1400809400) {
                break;
            }
        }
        // 22 tries, -5 through 16; 16 stays on a miss.
        for (int value = -5; value < 17; value++) {
            key[158] = (byte) value;
            if (digestToInt(key) == -1791525533) {
                break;
            }
        }
        // 18 tries, 81 through 98; 98 stays on a miss.
        for (int value = 81; value < 99; value++) {
            key[159] = (byte) value;
            if (digestToInt(key) == 1188793433) {
                break;
            }
        }
        // 6 tries, 23 through 28; 28 stays on a miss.
        for (int value = 23; value < 29; value++) {
            key[160] = (byte) value;
            if (digestToInt(key) == 1545078363) {
                break;
            }
        }
        // 18 tries, 107 through 124; 124 stays on a miss.
        for (int value = 107; value < 125; value++) {
            key[161] = (byte) value;
            if (digestToInt(key) == -1498766854) {
                break;
            }
        }
        // 19 tries, -73 through -55; -55 stays on a miss.
        for (int value = -73; value < -54; value++) {
            key[162] = (byte) value;
            if (digestToInt(key) == -1681165494) {
                break;
            }
        }
        // 14 tries, -10 through 3; 3 stays on a miss.
        for (int value = -10; value < 4; value++) {
            key[163] = (byte) value;
            if (digestToInt(key) == -1893407250) {
                break;
            }
        }
        // 15 tries, 39 through 53; 53 stays on a miss.
        for (int value = 39; value < 54; value++) {
            key[164] = (byte) value;
            if (digestToInt(key) == 1662404096) {
                break;
            }
        }
        // 19 tries, -113 through -95; -95 stays on a miss.
        for (int value = -113; value < -94; value++) {
            key[165] = (byte) value;
            if (digestToInt(key) == 1048080603) {
                break;
            }
        }
        // 17 tries, 5 through 21; 21 stays on a miss.
        for (int value = 5; value < 22; value++) {
            key[166] = (byte) value;
            if (digestToInt(key) == -1664413236) {
                break;
            }
        }
        // 17 tries, -73 through -57; -57 stays on a miss.
        for (int value = -73; value < -56; value++) {
            key[167] = (byte) value;
            if (digestToInt(key) == -1072705273) {
                break;
            }
        }
        // 10 tries, 26 through 35; 35 stays on a miss.
        for (int value = 26; value < 36; value++) {
            key[168] = (byte) value;
            if (digestToInt(key) == -618131026) {
                break;
            }
        }
        // 11 tries, -42 through -32; -32 stays on a miss.
        for (int value = -42; value < -31; value++) {
            key[169] = (byte) value;
            if (digestToInt(key) == 1919952459) {
                break;
            }
        }
        // Same target as the loop above, so trying 0 rebuilds the buffer that matched there; if
        // that loop matched, this one ends at 0 or sooner. 19 tries, -15 through 3.
        for (int value = -15; value < 4; value++) {
            key[170] = (byte) value;
            if (digestToInt(key) == 1919952459) {
                break;
            }
        }
        // 21 tries, 7 through 27; 27 stays on a miss.
        for (int value = 7; value < 28; value++) {
            key[171] = (byte) value;
            if (digestToInt(key) == -1745979748) {
                break;
            }
        }
        // 11 tries, -94 through -84; -84 stays on a miss.
        for (int value = -94; value < -83; value++) {
            key[172] = (byte) value;
            if (digestToInt(key) == -334016020) {
                break;
            }
        }
        // 13 tries, 36 through 48; 48 stays on a miss.
        for (int value = 36; value < 49; value++) {
            key[173] = (byte) value;
            if (digestToInt(key) == 1497318619) {
                break;
            }
        }
        // 24 tries, 29 through 52; 52 stays on a miss.
        for (int value = 29; value < 53; value++) {
            key[174] = (byte) value;
            if (digestToInt(key) == 983779285) {
                break;
            }
        }
        // 20 tries, -57 through -38; -38 stays on a miss.
        for (int value = -57; value < -37; value++) {
            key[175] = (byte) value;
            if (digestToInt(key) == -2122262722) {
                break;
            }
        }
        // 7 tries, 37 through 43; 43 stays on a miss.
        for (int value = 37; value < 44; value++) {
            key[176] = (byte) value;
            if (digestToInt(key) == 1610346554) {
                break;
            }
        }
        // 20 tries, 22 through 41; 41 stays on a miss.
        for (int value = 22; value < 42; value++) {
            key[177] = (byte) value;
            if (digestToInt(key) == -1715405882) {
                break;
            }
        }
        // 24 tries, -50 through -27; -27 stays on a miss.
        for (int value = -50; value < -26; value++) {
            key[178] = (byte) value;
            if (digestToInt(key) == 1361206551) {
                break;
            }
        }
        // 13 tries, -60 through -48; -48 stays on a miss.
        for (int value = -60; value < -47; value++) {
            key[179] = (byte) value;
            if (digestToInt(key) == -132503504) {
                break;
            }
        }
        // 15 tries, 49 through 63; 63 stays on a miss.
        for (int value = 49; value < 64; value++) {
            key[180] = (byte) value;
            if (digestToInt(key) == -1723325026) {
                break;
            }
        }
        // 21 tries, 42 through 62; 62 stays on a miss.
        for (int value = 42; value < 63; value++) {
            key[181] = (byte) value;
            if (digestToInt(key) == 469654733) {
                break;
            }
        }
        // 26 tries, 68 through 93; 93 stays on a miss.
        for (int value = 68; value < 94; value++) {
            key[182] = (byte) value;
            if (digestToInt(key) == -1254694373) {
                break;
            }
        }
        // 24 tries, -24 through -1; -1 stays on a miss.
        for (int value = -24; value < 0; value++) {
            key[183] = (byte) value;
            if (digestToInt(key) == 914566890) {
                break;
            }
        }
        // 6 tries, 42 through 47; 47 stays on a miss.
        for (int value = 42; value < 48; value++) {
            key[184] = (byte) value;
            if (digestToInt(key) == 768410432) {
                break;
            }
        }
        // 15 tries, 69 through 83; 83 stays on a miss.
        for (int value = 69; value < 84; value++) {
            key[185] = (byte) value;
            if (digestToInt(key) == -1546501285) {
                break;
            }
        }
        // 21 tries, -15 through 5; 5 stays on a miss.
        for (int value = -15; value < 6; value++) {
            key[186] = (byte) value;
            if (digestToInt(key) == 1071360779) {
                break;
            }
        }
        // 25 tries, -123 through -99; -99 stays on a miss.
        for (int value = -123; value < -98; value++) {
            key[187] = (byte) value;
            if (digestToInt(key) == 1829361729) {
                break;
            }
        }
        // 6 tries, -30 through -25; -25 stays on a miss.
        for (int value = -30; value < -24; value++) {
            key[188] = (byte) value;
            if (digestToInt(key) == 997288683) {
                break;
            }
        }
        // 15 tries, -4 through 10; 10 stays on a miss.
        for (int value = -4; value < 11; value++) {
            key[189] = (byte) value;
            if (digestToInt(key) == -1658362736) {
                break;
            }
        }
        // 20 tries, 53 through 72; 72 stays on a miss.
        for (int value = 53; value < 73; value++) {
            key[190] = (byte) value;
            if (digestToInt(key) == -335050638) {
                break;
            }
        }
        // 13 tries, 2 through 14; 14 stays on a miss.
        for (int value = 2; value < 15; value++) {
            key[191] = (byte) value;
            if (digestToInt(key) == -2086170344) {
                break;
            }
        }
        // 6 tries, 46 through 51; 51 stays on a miss.
        for (int value = 46; value < 52; value++) {
            key[192] = (byte) value;
            if (digestToInt(key) == -1258801186) {
                break;
            }
        }
        // 24 tries, 104 through 127; 127 stays on a miss.
        for (int value = 104; value < 128; value++) {
            key[193] = (byte) value;
            if (digestToInt(key) == 1048675484) {
                break;
            }
        }
        // 17 tries, -60 through -44; -44 stays on a miss.
        for (int value = -60; value < -43; value++) {
            key[194] = (byte) value;
            if (digestToInt(key) == 1428012294) {
                break;
            }
        }
        // 15 tries, -108 through -94; -94 stays on a miss.
        for (int value = -108; value < -93; value++) {
            key[195] = (byte) value;
            if (digestToInt(key) == -446422346) {
                break;
            }
        }
        // 21 tries, -26 through -6; -6 stays on a miss.
        for (int value = -26; value < -5; value++) {
            key[196] = (byte) value;
            if (digestToInt(key) == -790233825) {
                break;
            }
        }
        // 13 tries, -14 through -2; -2 stays on a miss.
        for (int value = -14; value < -1; value++) {
            key[197] = (byte) value;
            if (digestToInt(key) == -813306702) {
                break;
            }
        }
        // 14 tries, 111 through 124; 124 stays on a miss.
        for (int value = 111; value < 125; value++) {
            key[198] = (byte) value;
            if (digestToInt(key) == -803336168) {
                break;
            }
        }
        // 18 tries, -85 through -68; -68 stays on a miss.
        for (int value = -85; value < -67; value++) {
            key[199] = (byte) value;
            if (digestToInt(key) == 1296374034) {
                break;
            }
        }
        // 26 tries, -68 through -43; -43 stays on a miss.
        for (int value = -68; value < -42; value++) {
            key[200] = (byte) value;
            if (digestToInt(key) == -419955473) {
                break;
            }
        }
        // 16 tries, -109 through -94; -94 stays on a miss.
        for (int value = -109; value < -93; value++) {
            key[201] = (byte) value;
            if (digestToInt(key) == 1322027752) {
                break;
            }
        }
        // 16 tries, 60 through 75; 75 stays on a miss.
        for (int value = 60; value < 76; value++) {
            key[202] = (byte) value;
            if (digestToInt(key) == -1302214380) {
                break;
            }
        }
        // 25 tries, 45 through 69; 69 stays on a miss.
        for (int value = 45; value < 70; value++) {
            key[203] = (byte) value;
            if (digestToInt(key) == 1746922885) {
                break;
            }
        }
        // 17 tries, 46 through 62; 62 stays on a miss.
        for (int value = 46; value < 63; value++) {
            key[204] = (byte) value;
            if (digestToInt(key) == -656605690) {
                break;
            }
        }
        // 5 tries, -76 through -72; -72 stays on a miss.
        for (int value = -76; value < -71; value++) {
            key[205] = (byte) value;
            if (digestToInt(key) == 1763999107) {
                break;
            }
        }
        // 17 tries, -69 through -53; -53 stays on a miss.
        for (int value = -69; value < -52; value++) {
            key[206] = (byte) value;
            if (digestToInt(key) == -1974346639) {
                break;
            }
        }
        // 19 tries, -94 through -76; -76 stays on a miss.
        for (int value = -94; value < -75; value++) {
            key[207] = (byte) value;
            if (digestToInt(key) == -1675442445) {
                break;
            }
        }
        // 4 tries, 124 through 127; 127 stays on a miss.
        for (int value = 124; value < 128; value++) {
            key[208] = (byte) value;
            if (digestToInt(key) == 1459003905) {
                break;
            }
        }
        // 16 tries, -17 through -2; -2 stays on a miss.
        for (int value = -17; value < -1; value++) {
            key[209] = (byte) value;
            if (digestToInt(key) == 1137321703) {
                break;
            }
        }
        // 18 tries, -6 through 11; 11 stays on a miss.
        for (int value = -6; value < 12; value++) {
            key[210] = (byte) value;
            if (digestToInt(key) == 971032645) {
                break;
            }
        }
        // 11 tries, 71 through 81; 81 stays on a miss.
        for (int value = 71; value < 82; value++) {
            key[211] = (byte) value;
            if (digestToInt(key) == 809379678) {
                break;
            }
        }
        // 16 tries, -45 through -30; -30 stays on a miss.
        for (int value = -45; value < -29; value++) {
            key[212] = (byte) value;
            if (digestToInt(key) == -462740666) {
                break;
            }
        }
        // 25 tries, -98 through -74; -74 stays on a miss.
        for (int value = -98; value < -73; value++) {
            key[213] = (byte) value;
            if (digestToInt(key) == -1074347152) {
                break;
            }
        }
        // 16 tries, -128 through -113; -113 stays on a miss.
        for (int value = -128; value < -112; value++) {
            key[214] = (byte) value;
            if (digestToInt(key) == 344712768) {
                break;
            }
        }
        // 22 tries, 94 through 115; 115 stays on a miss.
        for (int value = 94; value < 116; value++) {
            key[215] = (byte) value;
            if (digestToInt(key) == 1323608924) {
                break;
            }
        }
        // 14 tries, -33 through -20; -20 stays on a miss.
        for (int value = -33; value < -19; value++) {
            key[216] = (byte) value;
            if (digestToInt(key) == -2106504272) {
                break;
            }
        }
        // 22 tries, -71 through -50; -50 stays on a miss.
        for (int value = -71; value < -49; value++) {
            key[217] = (byte) value;
            if (digestToInt(key) == -1227701900) {
                break;
            }
        }
        // 16 tries, 32 through 47; 47 stays on a miss.
        for (int value = 32; value < 48; value++) {
            key[218] = (byte) value;
            if (digestToInt(key) == -394484259) {
                break;
            }
        }
        // 17 tries, -106 through -90; -90 stays on a miss.
        for (int value = -106; value < -89; value++) {
            key[219] = (byte) value;
            if (digestToInt(key) == 532213726) {
                break;
            }
        }
        // 21 tries, -84 through -64; -64 stays on a miss.
        for (int value = -84; value < -63; value++) {
            key[220] = (byte) value;
            if (digestToInt(key) == 1934287979) {
                break;
            }
        }
        // 30 tries, 7 through 36; 36 stays on a miss.
        for (int value = 7; value < 37; value++) {
            key[221] = (byte) value;
            if (digestToInt(key) == -1571384430) {
                break;
            }
        }
        // 28 tries, -90 through -63; -63 stays on a miss.
        for (int value = -90; value < -62; value++) {
            key[222] = (byte) value;
            if (digestToInt(key) == 1894506648) {
                break;
            }
        }
        // 10 tries, -122 through -113; -113 stays on a miss.
        for (int value = -122; value < -112; value++) {
            key[223] = (byte) value;
            if (digestToInt(key) == -1311137996) {
                break;
            }
        }
        // 19 tries, 83 through 101; 101 stays on a miss.
        for (int value = 83; value < 102; value++) {
            key[224] = (byte) value;
            if (digestToInt(key) == -950530796) {
                break;
            }
        }
        // 23 tries, -117 through -95; -95 stays on a miss.
        for (int value = -117; value < -94; value++) {
            key[225] = (byte) value;
            if (digestToInt(key) == -1404182928) {
                break;
            }
        }
        // 4 tries, 57 through 60; 60 stays on a miss.
        for (int value = 57; value < 61; value++) {
            key[226] = (byte) value;
            if (digestToInt(key) == -884376664) {
                break;
            }
        }
        // 11 tries, 29 through 39; 39 stays on a miss.
        for (int value = 29; value < 40; value++) {
            key[227] = (byte) value;
            if (digestToInt(key) == -400964198) {
                break;
            }
        }
        // 8 tries, 24 through 31; 31 stays on a miss.
        for (int value = 24; value < 32; value++) {
            key[228] = (byte) value;
            if (digestToInt(key) == -98363390) {
                break;
            }
        }
        // 12 tries, 43 through 54; 54 stays on a miss.
        for (int value = 43; value < 55; value++) {
            key[229] = (byte) value;
            if (digestToInt(key) == -603986520) {
                break;
            }
        }
        // 2 tries, 3 and 4; 4 stays on a miss.
        for (int value = 3; value < 5; value++) {
            key[230] = (byte) value;
            if (digestToInt(key) == 578864275) {
                break;
            }
        }
        // 8 tries, -73 through -66; -66 stays on a miss.
        for (int value = -73; value < -65; value++) {
            key[231] = (byte) value;
            if (digestToInt(key) == -1372575486) {
                break;
            }
        }
        // 17 tries, -64 through -48; -48 stays on a miss.
        for (int value = -64; value < -47; value++) {
            key[232] = (byte) value;
            if (digestToInt(key) == -2036552510) {
                break;
            }
        }
        // 25 tries, -108 through -84; -84 stays on a miss.
        for (int value = -108; value < -83; value++) {
            key[233] = (byte) value;
            if (digestToInt(key) == -1984829228) {
                break;
            }
        }
        // 27 tries, -101 through -75; -75 stays on a miss.
        for (int value = -101; value < -74; value++) {
            key[234] = (byte) value;
            if (digestToInt(key) == -348016414) {
                break;
            }
        }
        // 16 tries, -69 through -54; -54 stays on a miss.
        for (int value = -69; value < -53; value++) {
            key[235] = (byte) value;
            if (digestToInt(key) == 487494491) {
                break;
            }
        }
        // 17 tries, -102 through -86; -86 stays on a miss.
        for (int value = -102; value < -85; value++) {
            key[236] = (byte) value;
            if (digestToInt(key) == -1594000702) {
                break;
            }
        }
        // 28 tries, 14 through 41; 41 stays on a miss.
        for (int value = 14; value < 42; value++) {
            key[237] = (byte) value;
            if (digestToInt(key) == -1770221548) {
                break;
            }
        }
        // 3 tries, -93 through -91; -91 stays on a miss.
        for (int value = -93; value < -90; value++) {
            key[238] = (byte) value;
            if (digestToInt(key) == -140352421) {
                break;
            }
        }
        // 18 tries, -45 through -28; -28 stays on a miss.
        for (int value = -45; value < -27; value++) {
            key[239] = (byte) value;
            if (digestToInt(key) == 1112039607) {
                break;
            }
        }
        // 18 tries, -13 through 4; 4 stays on a miss.
        for (int value = -13; value < 5; value++) {
            key[240] = (byte) value;
            if (digestToInt(key) == 2018336219) {
                break;
            }
        }
        // 26 tries, 17 through 42; 42 stays on a miss.
        for (int value = 17; value < 43; value++) {
            key[241] = (byte) value;
            if (digestToInt(key) == 1348143485) {
                break;
            }
        }
        // 17 tries, -78 through -62; -62 stays on a miss.
        for (int value = -78; value < -61; value++) {
            key[242] = (byte) value;
            if (digestToInt(key) == 1561904762) {
                break;
            }
        }
        // 12 tries, 4 through 15; 15 stays on a miss.
        for (int value = 4; value < 16; value++) {
            key[243] = (byte) value;
            if (digestToInt(key) == 542698369) {
                break;
            }
        }
        // 22 tries, 66 through 87; 87 stays on a miss.
        for (int value = 66; value < 88; value++) {
            key[244] = (byte) value;
            if (digestToInt(key) == 1577330147) {
                break;
            }
        }
        // 23 tries, 0 through 22; 22 stays on a miss.
        for (int value = 0; value < 23; value++) {
            key[245] = (byte) value;
            if (digestToInt(key) == 348443242) {
                break;
            }
        }
        // 28 tries, 25 through 52; 52 stays on a miss.
        for (int value = 25; value < 53; value++) {
            key[246] = (byte) value;
            if (digestToInt(key) == 35584039) {
                break;
            }
        }
        // 21 tries, 31 through 51; 51 stays on a miss.
        for (int value = 31; value < 52; value++) {
            key[247] = (byte) value;
            if (digestToInt(key) == 111208300) {
                break;
            }
        }
        // 6 tries, 18 through 23; 23 stays on a miss.
        for (int value = 18; value < 24; value++) {
            key[248] = (byte) value;
            if (digestToInt(key) == 519159617) {
                break;
            }
        }
        // 15 tries, 31 through 45; 45 stays on a miss.
        for (int value = 31; value < 46; value++) {
            key[249] = (byte) value;
            if (digestToInt(key) == 921050901) {
                break;
            }
        }
        // 8 tries, 75 through 82; 82 stays on a miss.
        for (int value = 75; value < 83; value++) {
            key[250] = (byte) value;
            if (digestToInt(key) == 1410525111) {
                break;
            }
        }
        // 4 tries, 5 through 8; 8 stays on a miss.
        for (int value = 5; value < 9; value++) {
            key[251] = (byte) value;
            if (digestToInt(key) == 491651013) {
                break;
            }
        }
        // 20 tries, -96 through -77; -77 stays on a miss.
        for (int value = -96; value < -76; value++) {
            key[252] = (byte) value;
            if (digestToInt(key) == -1311486658) {
                break;
            }
        }
        // 7 tries, 1 through 7; 7 stays on a miss.
        for (int value = 1; value < 8; value++) {
            key[253] = (byte) value;
            if (digestToInt(key) == 1601078759) {
                break;
            }
        }
        // 18 tries, -118 through -101; -101 stays on a miss.
        for (int value = -118; value < -100; value++) {
            key[254] = (byte) value;
            if (digestToInt(key) == -241163969) {
                break;
            }
        }
        // 10 tries, 61 through 70; 70 stays on a miss.
        for (int value = 61; value < 71; value++) {
            key[255] = (byte) value;
            if (digestToInt(key) == -196959536) {
                break;
            }
        }
        // 7 tries, -37 through -31; -31 stays on a miss.
        for (int value = -37; value < -30; value++) {
            key[256] = (byte) value;
            if (digestToInt(key) == 1384247549) {
                break;
            }
        }
        // 30 tries, -68 through -39; -39 stays on a miss.
        for (int value = -68; value < -38; value++) {
            key[257] = (byte) value;
            if (digestToInt(key) == -1979810937) {
                break;
            }
        }
        // 11 tries, 49 through 59; 59 stays on a miss.
        for (int value = 49; value < 60; value++) {
            key[258] = (byte) value;
            if (digestToInt(key) == -1500247043) {
                break;
            }
        }
        // 21 tries, -39 through -19; -19 stays on a miss.
        for (int value = -39; value < -18; value++) {
            key[259] = (byte) value;
            if (digestToInt(key) == 172490442) {
                break;
            }
        }
        // 17 tries, 16 through 32; 32 stays on a miss.
        for (int value = 16; value < 33; value++) {
            key[260] = (byte) value;
            if (digestToInt(key) == 1618517653) {
                break;
            }
        }
        // 23 tries, -95 through -73; -73 stays on a miss.
        for (int value = -95; value < -72; value++) {
            key[261] = (byte) value;
            if (digestToInt(key) == -1133062152) {
                break;
            }
        }
        // 7 tries, -53 through -47; -47 stays on a miss.
        for (int value = -53; value < -46; value++) {
            key[262] = (byte) value;
            if (digestToInt(key) == -619412052) {
                break;
            }
        }
        // 13 tries, 115 through 127; 127 stays on a miss.
        for (int value = 115; value < 128; value++) {
            key[263] = (byte) value;
            if (digestToInt(key) == -621097712) {
                break;
            }
        }
        // 3 tries, 31 through 33; 33 stays on a miss.
        for (int value = 31; value < 34; value++) {
            key[264] = (byte) value;
            if (digestToInt(key) == 2003934557) {
                break;
            }
        }
        // 23 tries, -73 through -51; -51 stays on a miss.
        for (int value = -73; value < -50; value++) {
            key[265] = (byte) value;
            if (digestToInt(key) == 2070601415) {
                break;
            }
        }
        // 8 tries, 2 through 9; 9 stays on a miss.
        for (int value = 2; value < 10; value++) {
            key[266] = (byte) value;
            if (digestToInt(key) == -1111173111) {
                break;
            }
        }
        // 22 tries, -70 through -49; -49 stays on a miss.
        for (int value = -70; value < -48; value++) {
            key[267] = (byte) value;
            if (digestToInt(key) == -883055664) {
                break;
            }
        }
        // 6 tries, 115 through 120; 120 stays on a miss.
        for (int value = 115; value < 121; value++) {
            key[268] = (byte) value;
            if (digestToInt(key) == 1907446535) {
                break;
            }
        }
        // 19 tries, -20 through -2; -2 stays on a miss.
        for (int value = -20; value < -1; value++) {
            key[269] = (byte) value;
            if (digestToInt(key) == 1695791189) {
                break;
            }
        }
        // 7 tries, -107 through -101; -101 stays on a miss.
        for (int value = -107; value < -100; value++) {
            key[270] = (byte) value;
            if (digestToInt(key) == -1407317213) {
                break;
            }
        }
        // 10 tries, 117 through 126; 126 stays on a miss.
        for (int value = 117; value < 127; value++) {
            key[271] = (byte) value;
            if (digestToInt(key) == 1789227155) {
                break;
            }
        }
        // 11 tries, -28 through -18; -18 stays on a miss.
        for (int value = -28; value < -17; value++) {
            key[272] = (byte) value;
            if (digestToInt(key) == 374091451) {
                break;
            }
        }
        // 7 tries, 109 through 115; 115 stays on a miss.
        for (int value = 109; value < 116; value++) {
            key[273] = (byte) value;
            if (digestToInt(key) == 485179454) {
                break;
            }
        }
        // 17 tries, -74 through -58; -58 stays on a miss.
        for (int value = -74; value < -57; value++) {
            key[274] = (byte) value;
            if (digestToInt(key) == -1613750584) {
                break;
            }
        }
        // 15 tries, 24 through 38; 38 stays on a miss.
        for (int value = 24; value < 39; value++) {
            key[275] = (byte) value;
            if (digestToInt(key) == -1328123543) {
                break;
            }
        }
        // 24 tries, -21 through 2; 2 stays on a miss.
        for (int value = -21; value < 3; value++) {
            key[276] = (byte) value;
            if (digestToInt(key) == -920840886) {
                break;
            }
        }
        // 12 tries, 9 through 20; 20 stays on a miss.
        for (int value = 9; value < 21; value++) {
            key[277] = (byte) value;
            if (digestToInt(key) == -1478746355) {
                break;
            }
        }
        // 8 tries, 58 through 65; 65 stays on a miss.
        for (int value = 58; value < 66; value++) {
            key[278] = (byte) value;
            if (digestToInt(key) == -630677860) {
                break;
            }
        }
        // 21 tries, 1 through 21; 21 stays on a miss.
        for (int value = 1; value < 22; value++) {
            key[279] = (byte) value;
            if (digestToInt(key) == 1701344559) {
                break;
            }
        }
        // 23 tries, -101 through -79; -79 stays on a miss.
        for (int value = -101; value < -78; value++) {
            key[280] = (byte) value;
            if (digestToInt(key) == 563800638) {
                break;
            }
        }
        // 14 tries, -30 through -17; -17 stays on a miss.
        for (int value = -30; value < -16; value++) {
            key[281] = (byte) value;
            if (digestToInt(key) == 1510234438) {
                break;
            }
        }
        // 7 tries, 42 through 48; 48 stays on a miss.
        for (int value = 42; value < 49; value++) {
            key[282] = (byte) value;
            if (digestToInt(key) == -867274916) {
                break;
            }
        }
        // 12 tries, -16 through -5; -5 stays on a miss.
        for (int value = -16; value < -4; value++) {
            key[283] = (byte) value;
            if (digestToInt(key) == -204956087) {
                break;
            }
        }
        // 6 tries, -35 through -30; -30 stays on a miss.
        for (int value = -35; value < -29; value++) {
            key[284] = (byte) value;
            if (digestToInt(key) == 1901872860) {
                break;
            }
        }
        // 9 tries, -126 through -118; -118 stays on a miss.
        for (int value = -126; value < -117; value++) {
            key[285] = (byte) value;
            if (digestToInt(key) == -961173345) {
                break;
            }
        }
        // 29 tries, 52 through 80; 80 stays on a miss.
        for (int value = 52; value < 81; value++) {
            key[286] = (byte) value;
            if (digestToInt(key) == -1761752509) {
                break;
            }
        }
        // 5 tries, -88 through -84; -84 stays on a miss.
        for (int value = -88; value < -83; value++) {
            key[287] = (byte) value;
            if (digestToInt(key) == -1212530462) {
                break;
            }
        }
        // 8 tries, -122 through -115; -115 stays on a miss.
        for (int value = -122; value < -114; value++) {
            key[288] = (byte) value;
            if (digestToInt(key) == -413495052) {
                break;
            }
        }
        // 20 tries, 47 through 66; 66 stays on a miss.
        for (int value = 47; value < 67; value++) {
            key[289] = (byte) value;
            if (digestToInt(key) == 473693943) {
                break;
            }
        }
        // 20 tries, 76 through 95; 95 stays on a miss.
        for (int value = 76; value < 96; value++) {
            key[290] = (byte) value;
            if (digestToInt(key) == 814578827) {
                break;
            }
        }
        // 12 tries, -101 through -90; -90 stays on a miss.
        for (int value = -101; value < -89; value++) {
            key[291] = (byte) value;
            if (digestToInt(key) == -1879082835) {
                break;
            }
        }
        // 14 tries, 114 through 127; 127 stays on a miss.
        for (int value = 114; value < 128; value++) {
            key[292] = (byte) value;
            if (digestToInt(key) == -700992891) {
                break;
            }
        }
        // 13 tries, -92 through -80; -80 stays on a miss.
        for (int value = -92; value < -79; value++) {
            key[293] = (byte) value;
            if (digestToInt(key) == 1323050140) {
                break;
            }
        }
        // 12 tries, 15 through 26; 26 stays on a miss.
        for (int value = 15; value < 27; value++) {
            key[294] = (byte) value;
            if (digestToInt(key) == 481521813) {
                break;
            }
        }
        // 12 tries, 57 through 68; 68 stays on a miss.
        for (int value = 57; value < 69; value++) {
            key[295] = (byte) value;
            if (digestToInt(key) == -1447305006) {
                break;
            }
        }
        // 22 tries, 7 through 28; 28 stays on a miss.
        for (int value = 7; value < 29; value++) {
            key[296] = (byte) value;
            if (digestToInt(key) == -238143383) {
                break;
            }
        }
        // 23 tries, 91 through 113; 113 stays on a miss.
        for (int value = 91; value < 114; value++) {
            key[297] = (byte) value;
            if (digestToInt(key) == -688590384) {
                break;
            }
        }
        // 12 tries, -121 through -110; -110 stays on a miss.
        for (int value = -121; value < -109; value++) {
            key[298] = (byte) value;
            if (digestToInt(key) == 1929947390) {
                break;
            }
        }
        // 4 tries, -128 through -125; -125 stays on a miss.
        for (int value = -128; value < -124; value++) {
            key[299] = (byte) value;
            if (digestToInt(key) == -1058211021) {
                break;
            }
        }
        // 11 tries, -52 through -42; -42 stays on a miss.
        for (int value = -52; value < -41; value++) {
            key[300] = (byte) value;
            if (digestToInt(key) == -749225776) {
                break;
            }
        }
        // 9 tries, 3 through 11; 11 stays on a miss.
        for (int value = 3; value < 12; value++) {
            key[301] = (byte) value;
            if (digestToInt(key) == 1114395973) {
                break;
            }
        }
        // 2 tries, 126 and 127; 127 stays on a miss.
        for (int value = 126; value < 128; value++) {
            key[302] = (byte) value;
            if (digestToInt(key) == 227579263) {
                break;
            }
        }
        // 28 tries, 66 through 93; 93 stays on a miss.
        for (int value = 66; value < 94; value++) {
            key[303] = (byte) value;
            if (digestToInt(key) == 840009283) {
                break;
            }
        }
        // 12 tries, -107 through -96; -96 stays on a miss.
        for (int value = -107; value < -95; value++) {
            key[304] = (byte) value;
            if (digestToInt(key) == 180891538) {
                break;
            }
        }
        // 9 tries, 67 through 75; 75 stays on a miss.
        for (int value = 67; value < 76; value++) {
            key[305] = (byte) value;
            if (digestToInt(key) == -2094032513) {
                break;
            }
        }
        // 12 tries, -49 through -38; -38 stays on a miss.
        for (int value = -49; value < -37; value++) {
            key[306] = (byte) value;
            if (digestToInt(key) == 541926660) {
                break;
            }
        }
        // 15 tries, 58 through 72; 72 stays on a miss.
        for (int value = 58; value < 73; value++) {
            key[307] = (byte) value;
            if (digestToInt(key) == -1400008047) {
                break;
            }
        }
        // 16 tries, 87 through 102; 102 stays on a miss.
        for (int value = 87; value < 103; value++) {
            key[308] = (byte) value;
            if (digestToInt(key) == -367774032) {
                break;
            }
        }
        // 19 tries, -5 through 13; 13 stays on a miss.
        for (int value = -5; value < 14; value++) {
            key[309] = (byte) value;
            if (digestToInt(key) == -1737857516) {
                break;
            }
        }
        // 14 tries, -38 through -25; -25 stays on a miss.
        for (int value = -38; value < -24; value++) {
            key[310] = (byte) value;
            if (digestToInt(key) == 389624837) {
                break;
            }
        }
        // 24 tries, 103 through 126; 126 stays on a miss.
        for (int value = 103; value < 127; value++) {
            key[311] = (byte) value;
            if (digestToInt(key) == 566474962) {
                break;
            }
        }
        // 16 tries, -61 through -46; -46 stays on a miss.
        for (int value = -61; value < -45; value++) {
            key[312] = (byte) value;
            if (digestToInt(key) == 1553406585) {
                break;
            }
        }
        // 9 tries, -125 through -117; -117 stays on a miss.
        for (int value = -125; value < -116; value++) {
            key[313] = (byte) value;
            if (digestToInt(key) == 2129900737) {
                break;
            }
        }
        // 25 tries, -13 through 11; 11 stays on a miss.
        for (int value = -13; value < 12; value++) {
            key[314] = (byte) value;
            if (digestToInt(key) == -818043141) {
                break;
            }
        }
        // 20 tries, 18 through 37; 37 stays on a miss.
        for (int value = 18; value < 38; value++) {
            key[315] = (byte) value;
            if (digestToInt(key) == 917841759) {
                break;
            }
        }
        // 15 tries, -81 through -67; -67 stays on a miss.
        for (int value = -81; value < -66; value++) {
            key[316] = (byte) value;
            if (digestToInt(key) == -4666364) {
                break;
            }
        }
        // 6 tries, 36 through 41; 41 stays on a miss.
        for (int value = 36; value < 42; value++) {
            key[317] = (byte) value;
            if (digestToInt(key) == -52293260) {
                break;
            }
        }
        // 29 tries, -81 through -53; -53 stays on a miss.
        for (int value = -81; value < -52; value++) {
            key[318] = (byte) value;
            if (digestToInt(key) == 1461977160) {
                break;
            }
        }
        // 4 tries, -83 through -80; -80 stays on a miss.
        for (int value = -83; value < -79; value++) {
            key[319] = (byte) value;
            if (digestToInt(key) == -204288905) {
                break;
            }
        }
        // 22 tries, -37 through -16; -16 stays on a miss.
        for (int value = -37; value < -15; value++) {
            key[320] = (byte) value;
            if (digestToInt(key) == 927629677) {
                break;
            }
        }
        // 20 tries, -36 through -17; -17 stays on a miss.
        for (int value = -36; value < -16; value++) {
            key[321] = (byte) value;
            if (digestToInt(key) == -1186603230) {
                break;
            }
        }
        // 17 tries, -41 through -25; -25 stays on a miss.
        for (int value = -41; value < -24; value++) {
            key[322] = (byte) value;
            if (digestToInt(key) == -121772418) {
                break;
            }
        }
        // 17 tries, 66 through 82; 82 stays on a miss.
        for (int value = 66; value < 83; value++) {
            key[323] = (byte) value;
            if (digestToInt(key) == -997778323) {
                break;
            }
        }
        // 14 tries, -9 through 4; 4 stays on a miss.
        for (int value = -9; value < 5; value++) {
            key[324] = (byte) value;
            if (digestToInt(key) == 242035847) {
                break;
            }
        }
        // 7 tries, 120 through 126; 126 stays on a miss.
        for (int value = 120; value < 127; value++) {
            key[325] = (byte) value;
            if (digestToInt(key) == -1548110898) {
                break;
            }
        }
        // 16 tries, 48 through 63; 63 stays on a miss.
        for (int value = 48; value < 64; value++) {
            key[326] = (byte) value;
            if (digestToInt(key) == -899864718) {
                break;
            }
        }
        // 4 tries, -69 through -66; -66 stays on a miss.
        for (int value = -69; value < -65; value++) {
            key[327] = (byte) value;
            if (digestToInt(key) == 1251917143) {
                break;
            }
        }
        // 10 tries, 54 through 63; 63 stays on a miss.
        for (int value = 54; value < 64; value++) {
            key[328] = (byte) value;
            if (digestToInt(key) == 1713464853) {
                break;
            }
        }
        // 22 tries, 33 through 54; 54 stays on a miss.
        for (int value = 33; value < 55; value++) {
            key[329] = (byte) value;
            if (digestToInt(key) == 1199615521) {
                break;
            }
        }
        // 8 tries, -128 through -121; -121 stays on a miss.
        for (int value = -128; value < -120; value++) {
            key[330] = (byte) value;
            if (digestToInt(key) == 848271467) {
                break;
            }
        }
        // 19 tries, 105 through 123; 123 stays on a miss.
        for (int value = 105; value < 124; value++) {
            key[331] = (byte) value;
            if (digestToInt(key) == 1498093189) {
                break;
            }
        }
        // 4 tries, -58 through -55; -55 stays on a miss.
        for (int value = -58; value < -54; value++) {
            key[332] = (byte) value;
            if (digestToInt(key) == 1668398772) {
                break;
            }
        }
        // 26 tries, -79 through -54; -54 stays on a miss.
        for (int value = -79; value < -53; value++) {
            key[333] = (byte) value;
            if (digestToInt(key) == 1690939140) {
                break;
            }
        }
        // 22 tries, -128 through -107; -107 stays on a miss.
        for (int value = -128; value < -106; value++) {
            key[334] = (byte) value;
            if (digestToInt(key) == -381037581) {
                break;
            }
        }
        // 20 tries, -79 through -60; -60 stays on a miss.
        for (int value = -79; value < -59; value++) {
            key[335] = (byte) value;
            if (digestToInt(key) == -42668596) {
                break;
            }
        }
        // 6 tries, -95 through -90; -90 stays on a miss.
        for (int value = -95; value < -89; value++) {
            key[336] = (byte) value;
            if (digestToInt(key) == -1026315107) {
                break;
            }
        }
        // 12 tries, -15 through -4; -4 stays on a miss.
        for (int value = -15; value < -3; value++) {
            key[337] = (byte) value;
            if (digestToInt(key) == -375081375) {
                break;
            }
        }
        // 15 tries, -69 through -55; -55 stays on a miss.
        for (int value = -69; value < -54; value++) {
            key[338] = (byte) value;
            if (digestToInt(key) == -1172387276) {
                break;
            }
        }
        // 10 tries, -106 through -97; -97 stays on a miss.
        for (int value = -106; value < -96; value++) {
            key[339] = (byte) value;
            if (digestToInt(key) == -192097371) {
                break;
            }
        }
        // 5 tries, -10 through -6; -6 stays on a miss.
        for (int value = -10; value < -5; value++) {
            key[340] = (byte) value;
            if (digestToInt(key) == 944766683) {
                break;
            }
        }
        // 9 tries, -93 through -85; -85 stays on a miss.
        for (int value = -93; value < -84; value++) {
            key[341] = (byte) value;
            if (digestToInt(key) == -1263428732) {
                break;
            }
        }
        // 21 tries, 29 through 49; 49 stays on a miss.
        for (int value = 29; value < 50; value++) {
            key[342] = (byte) value;
            if (digestToInt(key) == -1534798129) {
                break;
            }
        }
        // 10 tries, -19 through -10; -10 stays on a miss.
        for (int value = -19; value < -9; value++) {
            key[343] = (byte) value;
            if (digestToInt(key) == 1806620639) {
                break;
            }
        }
        // 10 tries, 63 through 72; 72 stays on a miss.
        for (int value = 63; value < 73; value++) {
            key[344] = (byte) value;
            if (digestToInt(key) == 1886500234) {
                break;
            }
        }
        // 24 tries, 48 through 71; 71 stays on a miss.
        for (int value = 48; value < 72; value++) {
            key[345] = (byte) value;
            if (digestToInt(key) == 656985594) {
                break;
            }
        }
        // 17 tries, -5 through 11; 11 stays on a miss.
        for (int value = -5; value < 12; value++) {
            key[346] = (byte) value;
            if (digestToInt(key) == -237426207) {
                break;
            }
        }
        // 19 tries, -72 through -54; -54 stays on a miss.
        for (int value = -72; value < -53; value++) {
            key[347] = (byte) value;
            if (digestToInt(key) == 1886581271) {
                break;
            }
        }
        // 4 tries, -41 through -38; -38 stays on a miss.
        for (int value = -41; value < -37; value++) {
            key[348] = (byte) value;
            if (digestToInt(key) == -1112890315) {
                break;
            }
        }
        // 6 tries, -46 through -41; -41 stays on a miss.
        for (int value = -46; value < -40; value++) {
            key[349] = (byte) value;
            if (digestToInt(key) == 1019980158) {
                break;
            }
        }
        // 14 tries, -32 through -19; -19 stays on a miss.
        for (int value = -32; value < -18; value++) {
            key[350] = (byte) value;
            if (digestToInt(key) == -375642949) {
                break;
            }
        }
        // 16 tries, -83 through -68; -68 stays on a miss.
        for (int value = -83; value < -67; value++) {
            key[351] = (byte) value;
            if (digestToInt(key) == 645421120) {
                break;
            }
        }
        // 16 tries, -54 through -39; -39 stays on a miss.
        for (int value = -54; value < -38; value++) {
            key[352] = (byte) value;
            if (digestToInt(key) == 1013007651) {
                break;
            }
        }
        // 5 tries, -14 through -10; -10 stays on a miss.
        for (int value = -14; value < -9; value++) {
            key[353] = (byte) value;
            if (digestToInt(key) == 377990608) {
                break;
            }
        }
        // 24 tries, 35 through 58; 58 stays on a miss.
        for (int value = 35; value < 59; value++) {
            key[354] = (byte) value;
            if (digestToInt(key) == 1513907526) {
                break;
            }
        }
        // 19 tries, 5 through 23; 23 stays on a miss.
        for (int value = 5; value < 24; value++) {
            key[355] = (byte) value;
            if (digestToInt(key) == -364612777) {
                break;
            }
        }
        // 28 tries, 8 through 35; 35 stays on a miss.
        for (int value = 8; value < 36; value++) {
            key[356] = (byte) value;
            if (digestToInt(key) == -550846712) {
                break;
            }
        }
        // 9 tries, -19 through -11; -11 stays on a miss.
        for (int value = -19; value < -10; value++) {
            key[357] = (byte) value;
            if (digestToInt(key) == -2023037185) {
                break;
            }
        }
        // 12 tries, 2 through 13; 13 stays on a miss.
        for (int value = 2; value < 14; value++) {
            key[358] = (byte) value;
            if (digestToInt(key) == 257008297) {
                break;
            }
        }
        // 12 tries, -123 through -112; -112 stays on a miss.
        for (int value = -123; value < -111; value++) {
            key[359] = (byte) value;
            if (digestToInt(key) == 380327803) {
                break;
            }
        }
        // 9 tries, 119 through 127; 127 stays on a miss.
        for (int value = 119; value < 128; value++) {
            key[360] = (byte) value;
            if (digestToInt(key) == 1715139022) {
                break;
            }
        }
        // 16 tries, -81 through -66; -66 stays on a miss.
        for (int value = -81; value < -65; value++) {
            key[361] = (byte) value;
            if (digestToInt(key) == -848998662) {
                break;
            }
        }
        // 11 tries, -22 through -12; -12 stays on a miss.
        for (int value = -22; value < -11; value++) {
            key[362] = (byte) value;
            if (digestToInt(key) == -1417832242) {
                break;
            }
        }
        // 10 tries, -60 through -51; -51 stays on a miss.
        for (int value = -60; value < -50; value++) {
            key[363] = (byte) value;
            if (digestToInt(key) == 2100046923) {
                break;
            }
        }
        // 2 tries, 90 and 91; 91 stays on a miss.
        for (int value = 90; value < 92; value++) {
            key[364] = (byte) value;
            if (digestToInt(key) == 721592994) {
                break;
            }
        }
        // 8 tries, 21 through 28; 28 stays on a miss.
        for (int value = 21; value < 29; value++) {
            key[365] = (byte) value;
            if (digestToInt(key) == -1881275609) {
                break;
            }
        }
        // 29 tries, 32 through 60; 60 stays on a miss.
        for (int value = 32; value < 61; value++) {
            key[366] = (byte) value;
            if (digestToInt(key) == 1616955550) {
                break;
            }
        }
        // 14 tries, -91 through -78; -78 stays on a miss.
        for (int value = -91; value < -77; value++) {
            key[367] = (byte) value;
            if (digestToInt(key) == -1824318601) {
                break;
            }
        }
        // 14 tries, 112 through 125; 125 stays on a miss.
        for (int value = 112; value < 126; value++) {
            key[368] = (byte) value;
            if (digestToInt(key) == -247850074) {
                break;
            }
        }
        // 11 tries, 55 through 65; 65 stays on a miss.
        for (int value = 55; value < 66; value++) {
            key[369] = (byte) value;
            if (digestToInt(key) == 1589001626) {
                break;
            }
        }
        // 8 tries, -70 through -63; -63 stays on a miss.
        for (int value = -70; value < -62; value++) {
            key[370] = (byte) value;
            if (digestToInt(key) == 721381492) {
                break;
            }
        }
        // 13 tries, -69 through -57; -57 stays on a miss.
        for (int value = -69; value < -56; value++) {
            key[371] = (byte) value;
            if (digestToInt(key) == 1497978302) {
                break;
            }
        }
        // 18 tries, -44 through -27; -27 stays on a miss.
        for (int value = -44; value < -26; value++) {
            key[372] = (byte) value;
            if (digestToInt(key) == 1696597558) {
                break;
            }
        }
        // 29 tries, -29 through -1; -1 stays on a miss.
        for (int value = -29; value < 0; value++) {
            key[373] = (byte) value;
            if (digestToInt(key) == -1472185442) {
                break;
            }
        }
        // 26 tries, -88 through -63; -63 stays on a miss.
        for (int value = -88; value < -62; value++) {
            key[374] = (byte) value;
            if (digestToInt(key) == -1809826157) {
                break;
            }
        }
        // 16 tries, -113 through -98; -98 stays on a miss.
        for (int value = -113; value < -97; value++) {
            key[375] = (byte) value;
            if (digestToInt(key) == -1621911069) {
                break;
            }
        }
        // 16 tries, 99 through 114; 114 stays on a miss.
        for (int value = 99; value < 115; value++) {
            key[376] = (byte) value;
            if (digestToInt(key) == -989159746) {
                break;
            }
        }
        // 12 tries, 96 through 107; 107 stays on a miss.
        for (int value = 96; value < 108; value++) {
            key[377] = (byte) value;
            if (digestToInt(key) == 977880047) {
                break;
            }
        }
        // 15 tries, -23 through -9; -9 stays on a miss.
        for (int value = -23; value < -8; value++) {
            key[378] = (byte) value;
            if (digestToInt(key) == -843605010) {
                break;
            }
        }
        // 20 tries, -98 through -79; -79 stays on a miss.
        for (int value = -98; value < -78; value++) {
            key[379] = (byte) value;
            if (digestToInt(key) == 1377650712) {
                break;
            }
        }
        // 6 tries, -23 through -18; -18 stays on a miss.
        for (int value = -23; value < -17; value++) {
            key[380] = (byte) value;
            if (digestToInt(key) == 832676824) {
                break;
            }
        }
        // 16 tries, -30 through -15; -15 stays on a miss.
        for (int value = -30; value < -14; value++) {
            key[381] = (byte) value;
            if (digestToInt(key) == 67251514) {
                break;
            }
        }
        // 20 tries, -27 through -8; -8 stays on a miss.
        for (int value = -27; value < -7; value++) {
            key[382] = (byte) value;
            if (digestToInt(key) == 1054626413) {
                break;
            }
        }
        // 15 tries, -56 through -42; -42 stays on a miss.
        for (int value = -56; value < -41; value++) {
            key[383] = (byte) value;
            if (digestToInt(key) == -372858553) {
                break;
            }
        }
        // 26 tries, 96 through 121; 121 stays on a miss.
        for (int value = 96; value < 122; value++) {
            key[384] = (byte) value;
            if (digestToInt(key) == -2128839395) {
                break;
            }
        }
        // 25 tries, 70 through 94; 94 stays on a miss.
        for (int value = 70; value < 95; value++) {
            key[385] = (byte) value;
            if (digestToInt(key) == -1496528805) {
                break;
            }
        }
        // 11 tries, -10 through 0; on a miss this byte ends at 0, the same as if it had never been
        // touched.
        for (int value = -10; value < 1; value++) {
            key[386] = (byte) value;
            if (digestToInt(key) == -1597094010) {
                break;
            }
        }
        // 15 tries, 68 through 82; 82 stays on a miss.
        for (int value = 68; value < 83; value++) {
            key[387] = (byte) value;
            if (digestToInt(key) == 1106946636) {
                break;
            }
        }
        // 9 tries, -32 through -24; -24 stays on a miss.
        for (int value = -32; value < -23; value++) {
            key[388] = (byte) value;
            if (digestToInt(key) == 1575338274) {
                break;
            }
        }
        // 22 tries, -107 through -86; -86 stays on a miss.
        for (int value = -107; value < -85; value++) {
            key[389] = (byte) value;
            if (digestToInt(key) == 181189933) {
                break;
            }
        }
        // 18 tries, 62 through 79; 79 stays on a miss.
        for (int value = 62; value < 80; value++) {
            key[390] = (byte) value;
            if (digestToInt(key) == 685242572) {
                break;
            }
        }
        // 14 tries, -66 through -53; -53 stays on a miss.
        for (int value = -66; value < -52; value++) {
            key[391] = (byte) value;
            if (digestToInt(key) == 1750936747) {
                break;
            }
        }
        // 19 tries, 48 through 66; 66 stays on a miss.
        for (int value = 48; value < 67; value++) {
            key[392] = (byte) value;
            if (digestToInt(key) == 757999001) {
                break;
            }
        }
        // 15 tries, -118 through -104; -104 stays on a miss.
        for (int value = -118; value < -103; value++) {
            key[393] = (byte) value;
            if (digestToInt(key) == 1513224193) {
                break;
            }
        }
        // 13 tries, -42 through -30; -30 stays on a miss.
        for (int value = -42; value < -29; value++) {
            key[394] = (byte) value;
            if (digestToInt(key) == -423026038) {
                break;
            }
        }
        // 14 tries, 91 through 104; 104 stays on a miss.
        for (int value = 91; value < 105; value++) {
            key[395] = (byte) value;
            if (digestToInt(key) == -1786900647) {
                break;
            }
        }
        // 12 tries, 97 through 108; 108 stays on a miss.
        for (int value = 97; value < 109; value++) {
            key[396] = (byte) value;
            if (digestToInt(key) == -1444282140) {
                break;
            }
        }
        // 10 tries, -128 through -119; -119 stays on a miss.
        for (int value = -128; value < -118; value++) {
            key[397] = (byte) value;
            if (digestToInt(key) == -15560047) {
                break;
            }
        }
        // Same target as the loop above, so trying 0 rebuilds the buffer that matched there; if
        // that loop matched, this one ends at 0 or sooner. 10 tries, -1 through 8.
        for (int value = -1; value < 9; value++) {
            key[398] = (byte) value;
            if (digestToInt(key) == -15560047) {
                break;
            }
        }
        // 12 tries, 67 through 78; 78 stays on a miss.
        for (int value = 67; value < 79; value++) {
            key[399] = (byte) value;
            if (digestToInt(key) == 1425657384) {
                break;
            }
        }
        // 11 tries, 25 through 35; 35 stays on a miss.
        for (int value = 25; value < 36; value++) {
            key[400] = (byte) value;
            if (digestToInt(key) == -1836040574) {
                break;
            }
        }
        // 9 tries, 119 through 127; 127 stays on a miss.
        for (int value = 119; value < 128; value++) {
            key[401] = (byte) value;
            if (digestToInt(key) == 84564156) {
                break;
            }
        }
        // 11 tries, -76 through -66; -66 stays on a miss.
        for (int value = -76; value < -65; value++) {
            key[402] = (byte) value;
            if (digestToInt(key) == 1751151698) {
                break;
            }
        }
        // 15 tries, 59 through 73; 73 stays on a miss.
        for (int value = 59; value < 74; value++) {
            key[403] = (byte) value;
            if (digestToInt(key) == 1983149063) {
                break;
            }
        }
        // 19 tries, -78 through -60; -60 stays on a miss.
        for (int value = -78; value < -59; value++) {
            key[404] = (byte) value;
            if (digestToInt(key) == 2056524769) {
                break;
            }
        }
        // 16 tries, 20 through 35; 35 stays on a miss.
        for (int value = 20; value < 36; value++) {
            key[405] = (byte) value;
            if (digestToInt(key) == 255005991) {
                break;
            }
        }
        // 17 tries, -40 through -24; -24 stays on a miss.
        for (int value = -40; value < -23; value++) {
            key[406] = (byte) value;
            if (digestToInt(key) == -2105713431) {
                break;
            }
        }
        // 20 tries, -72 through -53; -53 stays on a miss.
        for (int value = -72; value < -52; value++) {
            key[407] = (byte) value;
            if (digestToInt(key) == 407809446) {
                break;
            }
        }
        // 29 tries, 34 through 62; 62 stays on a miss.
        for (int value = 34; value < 63; value++) {
            key[408] = (byte) value;
            if (digestToInt(key) == -1068491041) {
                break;
            }
        }
        // 22 tries, 26 through 47; 47 stays on a miss.
        for (int value = 26; value < 48; value++) {
            key[409] = (byte) value;
            if (digestToInt(key) == 920943116) {
                break;
            }
        }
        // 16 tries, -75 through -60; -60 stays on a miss.
        for (int value = -75; value < -59; value++) {
            key[410] = (byte) value;
            if (digestToInt(key) == -178347121) {
                break;
            }
        }
        // 16 tries, 12 through 27; 27 stays on a miss.
        for (int value = 12; value < 28; value++) {
            key[411] = (byte) value;
            if (digestToInt(key) == 829063532) {
                break;
            }
        }
        // 22 tries, 0 through 21; 21 stays on a miss.
        for (int value = 0; value < 22; value++) {
            key[412] = (byte) value;
            if (digestToInt(key) == 201347052) {
                break;
            }
        }
        // 16 tries, -14 through 1; 1 stays on a miss.
        for (int value = -14; value < 2; value++) {
            key[413] = (byte) value;
            if (digestToInt(key) == -1452346406) {
                break;
            }
        }
        // 16 tries, -128 through -113; -113 stays on a miss.
        for (int value = -128; value < -112; value++) {
            key[414] = (byte) value;
            if (digestToInt(key) == 96565524) {
                break;
            }
        }
        // 6 tries, -8 through -3; -3 stays on a miss.
        for (int value = -8; value < -2; value++) {
            key[415] = (byte) value;
            if (digestToInt(key) == -108068804) {
                break;
            }
        }
        // 22 tries, -76 through -55; -55 stays on a miss.
        for (int value = -76; value < -54; value++) {
            key[416] = (byte) value;
            if (digestToInt(key) == 1008625180) {
                break;
            }
        }
        // 24 tries, -2 through 21; 21 stays on a miss.
        for (int value = -2; value < 22; value++) {
            key[417] = (byte) value;
            if (digestToInt(key) == -1956549074) {
                break;
            }
        }
        // 14 tries, -42 through -29; -29 stays on a miss.
        for (int value = -42; value < -28; value++) {
            key[418] = (byte) value;
            if (digestToInt(key) == -1995448172) {
                break;
            }
        }
        // 12 tries, -124 through -113; -113 stays on a miss.
        for (int value = -124; value < -112; value++) {
            key[419] = (byte) value;
            if (digestToInt(key) == 402217232) {
                break;
            }
        }
        // 19 tries, 49 through 67; 67 stays on a miss.
        for (int value = 49; value < 68; value++) {
            key[420] = (byte) value;
            if (digestToInt(key) == 1782992566) {
                break;
            }
        }
        // 21 tries, -40 through -20; -20 stays on a miss.
        for (int value = -40; value < -19; value++) {
            key[421] = (byte) value;
            if (digestToInt(key) == 306717966) {
                break;
            }
        }
        // 20 tries, -111 through -92; -92 stays on a miss.
        for (int value = -111; value < -91; value++) {
            key[422] = (byte) value;
            if (digestToInt(key) == 1527779580) {
                break;
            }
        }
        // 29 tries, 23 through 51; 51 stays on a miss.
        for (int value = 23; value < 52; value++) {
            key[423] = (byte) value;
            if (digestToInt(key) == 875167758) {
                break;
            }
        }
        // 28 tries, 44 through 71; 71 stays on a miss.
        for (int value = 44; value < 72; value++) {
            key[424] = (byte) value;
            if (digestToInt(key) == -1906102543) {
                break;
            }
        }
        // 18 tries, 98 through 115; 115 stays on a miss.
        for (int value = 98; value < 116; value++) {
            key[425] = (byte) value;
            if (digestToInt(key) == -1056189105) {
                break;
            }
        }
        // 20 tries, -28 through -9; -9 stays on a miss.
        for (int value = -28; value < -8; value++) {
            key[426] = (byte) value;
            if (digestToInt(key) == -613786181) {
                break;
            }
        }
        // 5 tries, -96 through -92; -92 stays on a miss.
        for (int value = -96; value < -91; value++) {
            key[427] = (byte) value;
            if (digestToInt(key) == 1236076172) {
                break;
            }
        }
        // 18 tries, -79 through -62; -62 stays on a miss.
        for (int value = -79; value < -61; value++) {
            key[428] = (byte) value;
            if (digestToInt(key) == 1573190335) {
                break;
            }
        }
        // 10 tries, 13 through 22; 22 stays on a miss.
        for (int value = 13; value < 23; value++) {
            key[429] = (byte) value;
            if (digestToInt(key) == 891630696) {
                break;
            }
        }
        // 9 tries, 101 through 109; 109 stays on a miss.
        for (int value = 101; value < 110; value++) {
            key[430] = (byte) value;
            if (digestToInt(key) == -514718385) {
                break;
            }
        }
        // 18 tries, 99 through 116; 116 stays on a miss.
        for (int value = 99; value < 117; value++) {
            key[431] = (byte) value;
            if (digestToInt(key) == -2025734830) {
                break;
            }
        }
        // 11 tries, 43 through 53; 53 stays on a miss.
        for (int value = 43; value < 54; value++) {
            key[432] = (byte) value;
            if (digestToInt(key) == -2128301936) {
                break;
            }
        }
        // 7 tries, -92 through -86; -86 stays on a miss.
        for (int value = -92; value < -85; value++) {
            key[433] = (byte) value;
            if (digestToInt(key) == -2084024301) {
                break;
            }
        }
        // 14 tries, -27 through -14; -14 stays on a miss.
        for (int value = -27; value < -13; value++) {
            key[434] = (byte) value;
            if (digestToInt(key) == -1707015999) {
                break;
            }
        }
        // 13 tries, 115 through 127; 127 stays on a miss.
        for (int value = 115; value < 128; value++) {
            key[435] = (byte) value;
            if (digestToInt(key) == 569883582) {
                break;
            }
        }
        // 15 tries, -96 through -82; -82 stays on a miss.
        for (int value = -96; value < -81; value++) {
            key[436] = (byte) value;
            if (digestToInt(key) == -645572945) {
                break;
            }
        }
        // 13 tries, 50 through 62; 62 stays on a miss.
        for (int value = 50; value < 63; value++) {
            key[437] = (byte) value;
            if (digestToInt(key) == -667052775) {
                break;
            }
        }
        // 24 tries, -111 through -88; -88 stays on a miss.
        for (int value = -111; value < -87; value++) {
            key[438] = (byte) value;
            if (digestToInt(key) == 857115408) {
                break;
            }
        }
        // 20 tries, 106 through 125; 125 stays on a miss.
        for (int value = 106; value < 126; value++) {
            key[439] = (byte) value;
            if (digestToInt(key) == -2042217682) {
                break;
            }
        }
        // 23 tries, 72 through 94; 94 stays on a miss.
        for (int value = 72; value < 95; value++) {
            key[440] = (byte) value;
            if (digestToInt(key) == 876554937) {
                break;
            }
        }
        // 9 tries, 107 through 115; 115 stays on a miss.
        for (int value = 107; value < 116; value++) {
            key[441] = (byte) value;
            if (digestToInt(key) == 1232932710) {
                break;
            }
        }
        // 16 tries, 46 through 61; 61 stays on a miss.
        for (int value = 46; value < 62; value++) {
            key[442] = (byte) value;
            if (digestToInt(key) == 2012384271) {
                break;
            }
        }
        // 25 tries, -119 through -95; -95 stays on a miss.
        for (int value = -119; value < -94; value++) {
            key[443] = (byte) value;
            if (digestToInt(key) == -1345990431) {
                break;
            }
        }
        // 10 tries, 49 through 58; 58 stays on a miss.
        for (int value = 49; value < 59; value++) {
            key[444] = (byte) value;
            if (digestToInt(key) == 854760308) {
                break;
            }
        }
        // 21 tries, -106 through -86; -86 stays on a miss.
        for (int value = -106; value < -85; value++) {
            key[445] = (byte) value;
            if (digestToInt(key) == 628424969) {
                break;
            }
        }
        // 7 tries, -97 through -91; -91 stays on a miss.
        for (int value = -97; value < -90; value++) {
            key[446] = (byte) value;
            if (digestToInt(key) == 2081303035) {
                break;
            }
        }
        // 15 tries, 104 through 118; 118 stays on a miss.
        for (int value = 104; value < 119; value++) {
            key[447] = (byte) value;
            if (digestToInt(key) == -955622257) {
                break;
            }
        }
        // 15 tries, -101 through -87; -87 stays on a miss.
        for (int value = -101; value < -86; value++) {
            key[448] = (byte) value;
            if (digestToInt(key) == -46406524) {
                break;
            }
        }
        // 13 tries, 115 through 127; 127 stays on a miss.
        for (int value = 115; value < 128; value++) {
            key[449] = (byte) value;
            if (digestToInt(key) == 2029671642) {
                break;
            }
        }
        // 25 tries, 61 through 85; 85 stays on a miss.
        for (int value = 61; value < 86; value++) {
            key[450] = (byte) value;
            if (digestToInt(key) == 1445314066) {
                break;
            }
        }
        // 10 tries, -28 through -19; -19 stays on a miss.
        for (int value = -28; value < -18; value++) {
            key[451] = (byte) value;
            if (digestToInt(key) == -1933539176) {
                break;
            }
        }
        // 7 tries, 35 through 41; 41 stays on a miss.
        for (int value = 35; value < 42; value++) {
            key[452] = (byte) value;
            if (digestToInt(key) == 2038002502) {
                break;
            }
        }
        // 23 tries, 18 through 40; 40 stays on a miss.
        for (int value = 18; value < 41; value++) {
            key[453] = (byte) value;
            if (digestToInt(key) == -280878595) {
                break;
            }
        }
        // 22 tries, -92 through -71; -71 stays on a miss.
        for (int value = -92; value < -70; value++) {
            key[454] = (byte) value;
            if (digestToInt(key) == -579517424) {
                break;
            }
        }
        // 4 tries, -51 through -48; -48 stays on a miss.
        for (int value = -51; value < -47; value++) {
            key[455] = (byte) value;
            if (digestToInt(key) == -237097807) {
                break;
            }
        }
        // 7 tries, -38 through -32; -32 stays on a miss.
        for (int value = -38; value < -31; value++) {
            key[456] = (byte) value;
            if (digestToInt(key) == -143128440) {
                break;
            }
        }
        // 20 tries, -102 through -83; -83 stays on a miss.
        for (int value = -102; value < -82; value++) {
            key[457] = (byte) value;
            if (digestToInt(key) == -830759978) {
                break;
            }
        }
        // 10 tries, -45 through -36; -36 stays on a miss.
        for (int value = -45; value < -35; value++) {
            key[458] = (byte) value;
            if (digestToInt(key) == -2078722331) {
                break;
            }
        }
        // 7 tries, 74 through 80; 80 stays on a miss.
        for (int value = 74; value < 81; value++) {
            key[459] = (byte) value;
            if (digestToInt(key) == 385236075) {
                break;
            }
        }
        // 12 tries, 116 through 127; 127 stays on a miss.
        for (int value = 116; value < 128; value++) {
            key[460] = (byte) value;
            if (digestToInt(key) == 468932453) {
                break;
            }
        }
        // 27 tries, -14 through 12; 12 stays on a miss.
        for (int value = -14; value < 13; value++) {
            key[461] = (byte) value;
            if (digestToInt(key) == 1507833431) {
                break;
            }
        }
        // 20 tries, -5 through 14; 14 stays on a miss.
        for (int value = -5; value < 15; value++) {
            key[462] = (byte) value;
            if (digestToInt(key) == -395196791) {
                break;
            }
        }
        // 4 tries, -111 through -108; -108 stays on a miss.
        for (int value = -111; value < -107; value++) {
            key[463] = (byte) value;
            if (digestToInt(key) == -1766800816) {
                break;
            }
        }
        // 6 tries, 122 through 127; 127 stays on a miss.
        for (int value = 122; value < 128; value++) {
            key[464] = (byte) value;
            if (digestToInt(key) == 978874944) {
                break;
            }
        }
        // 16 tries, 16 through 31; 31 stays on a miss.
        for (int value = 16; value < 32; value++) {
            key[465] = (byte) value;
            if (digestToInt(key) == 1675424291) {
                break;
            }
        }
        // 15 tries, 64 through 78; 78 stays on a miss.
        for (int value = 64; value < 79; value++) {
            key[466] = (byte) value;
            if (digestToInt(key) == -389153776) {
                break;
            }
        }
        // 19 tries, 53 through 71; 71 stays on a miss.
        for (int value = 53; value < 72; value++) {
            key[467] = (byte) value;
            if (digestToInt(key) == -1926809052) {
                break;
            }
        }
        // 4 tries, 39 through 42; 42 stays on a miss.
        for (int value = 39; value < 43; value++) {
            key[468] = (byte) value;
            if (digestToInt(key) == 1676843502) {
                break;
            }
        }
        // 16 tries, -116 through -101; -101 stays on a miss.
        for (int value = -116; value < -100; value++) {
            key[469] = (byte) value;
            if (digestToInt(key) == -1061942686) {
                break;
            }
        }
        // 18 tries, -79 through -62; -62 stays on a miss.
        for (int value = -79; value < -61; value++) {
            key[470] = (byte) value;
            if (digestToInt(key) == -1353477943) {
                break;
            }
        }
        // 28 tries, -128 through -101; -101 stays on a miss.
        for (int value = -128; value < -100; value++) {
            key[471] = (byte) value;
            if (digestToInt(key) == -1200567852) {
                break;
            }
        }
        // 14 tries, 96 through 109; 109 stays on a miss.
        for (int value = 96; value < 110; value++) {
            key[472] = (byte) value;
            if (digestToInt(key) == 1184913505) {
                break;
            }
        }
        // 10 tries, 64 through 73; 73 stays on a miss.
        for (int value = 64; value < 74; value++) {
            key[473] = (byte) value;
            if (digestToInt(key) == -2012765750) {
                break;
            }
        }
        // 6 tries, 122 through 127; 127 stays on a miss.
        for (int value = 122; value < 128; value++) {
            key[474] = (byte) value;
            if (digestToInt(key) == -941950472) {
                break;
            }
        }
        // 14 tries, -128 through -115; -115 stays on a miss.
        for (int value = -128; value < -114; value++) {
            key[475] = (byte) value;
            if (digestToInt(key) == -96196366) {
                break;
            }
        }
        // 14 tries, 33 through 46; 46 stays on a miss.
        for (int value = 33; value < 47; value++) {
            key[476] = (byte) value;
            if (digestToInt(key) == 2008939018) {
                break;
            }
        }
        // 3 tries, -106 through -104; -104 stays on a miss.
        for (int value = -106; value < -103; value++) {
            key[477] = (byte) value;
            if (digestToInt(key) == 1486671936) {
                break;
            }
        }
        // 16 tries, 95 through 110; 110 stays on a miss.
        for (int value = 95; value < 111; value++) {
            key[478] = (byte) value;
            if (digestToInt(key) == 1163505254) {
                break;
            }
        }
        // 19 tries, -115 through -97; -97 stays on a miss.
        for (int value = -115; value < -96; value++) {
            key[479] = (byte) value;
            if (digestToInt(key) == 419662899) {
                break;
            }
        }
        // 18 tries, 8 through 25; 25 stays on a miss.
        for (int value = 8; value < 26; value++) {
            key[480] = (byte) value;
            if (digestToInt(key) == 2015164175) {
                break;
            }
        }
        // 22 tries, 102 through 123; 123 stays on a miss.
        for (int value = 102; value < 124; value++) {
            key[481] = (byte) value;
            if (digestToInt(key) == -1353852712) {
                break;
            }
        }
        // 20 tries, 18 through 37; 37 stays on a miss.
        for (int value = 18; value < 38; value++) {
            key[482] = (byte) value;
            if (digestToInt(key) == -1602694373) {
                break;
            }
        }
        // 3 tries, -20 through -18; -18 stays on a miss.
        for (int value = -20; value < -17; value++) {
            key[483] = (byte) value;
            if (digestToInt(key) == -164029117) {
                break;
            }
        }
        // 11 tries, -128 through -118; -118 stays on a miss.
        for (int value = -128; value < -117; value++) {
            key[484] = (byte) value;
            if (digestToInt(key) == 560758723) {
                break;
            }
        }
        // 27 tries, -49 through -23; -23 stays on a miss.
        for (int value = -49; value < -22; value++) {
            key[485] = (byte) value;
            if (digestToInt(key) == 58220788) {
                break;
            }
        }
        // 12 tries, 30 through 41; 41 stays on a miss.
        for (int value = 30; value < 42; value++) {
            key[486] = (byte) value;
            if (digestToInt(key) == 1671168366) {
                break;
            }
        }
        // 28 tries, -86 through -59; -59 stays on a miss.
        for (int value = -86; value < -58; value++) {
            key[487] = (byte) value;
            if (digestToInt(key) == 1153341938) {
                break;
            }
        }
        // 11 tries, 81 through 91; 91 stays on a miss.
        for (int value = 81; value < 92; value++) {
            key[488] = (byte) value;
            if (digestToInt(key) == -512385613) {
                break;
            }
        }
        // 12 tries, -57 through -46; -46 stays on a miss.
        for (int value = -57; value < -45; value++) {
            key[489] = (byte) value;
            if (digestToInt(key) == -1470228128) {
                break;
            }
        }
        // 13 tries, -99 through -87; -87 stays on a miss.
        for (int value = -99; value < -86; value++) {
            key[490] = (byte) value;
            if (digestToInt(key) == 1326427410) {
                break;
            }
        }
        // 20 tries, -63 through -44; -44 stays on a miss.
        for (int value = -63; value < -43; value++) {
            key[491] = (byte) value;
            if (digestToInt(key) == -166701315) {
                break;
            }
        }
        // 16 tries, 87 through 102; 102 stays on a miss.
        for (int value = 87; value < 103; value++) {
            key[492] = (byte) value;
            if (digestToInt(key) == 595983575) {
                break;
            }
        }
        // 16 tries, -12 through 3; 3 stays on a miss.
        for (int value = -12; value < 4; value++) {
            key[493] = (byte) value;
            if (digestToInt(key) == 1008876644) {
                break;
            }
        }
        // 19 tries, 10 through 28; 28 stays on a miss.
        for (int value = 10; value < 29; value++) {
            key[494] = (byte) value;
            if (digestToInt(key) == -1133880952) {
                break;
            }
        }
        // 18 tries, 71 through 88; 88 stays on a miss.
        for (int value = 71; value < 89; value++) {
            key[495] = (byte) value;
            if (digestToInt(key) == 1280096926) {
                break;
            }
        }
        // 23 tries, 33 through 55; 55 stays on a miss.
        for (int value = 33; value < 56; value++) {
            key[496] = (byte) value;
            if (digestToInt(key) == -2069697710) {
                break;
            }
        }
        // 25 tries, 82 through 106; 106 stays on a miss.
        for (int value = 82; value < 107; value++) {
            key[497] = (byte) value;
            if (digestToInt(key) == -1908948554) {
                break;
            }
        }
        // 22 tries, 48 through 69; 69 stays on a miss.
        for (int value = 48; value < 70; value++) {
            key[498] = (byte) value;
            if (digestToInt(key) == -584713479) {
                break;
            }
        }
        // 16 tries, 68 through 83; 83 stays on a miss.
        for (int value = 68; value < 84; value++) {
            key[499] = (byte) value;
            if (digestToInt(key) == -177886841) {
                break;
            }
        }
        // 18 tries, 6 through 23; 23 stays on a miss.
        for (int value = 6; value < 24; value++) {
            key[500] = (byte) value;
            if (digestToInt(key) == -5417040) {
                break;
            }
        }
        // 13 tries, -75 through -63; -63 stays on a miss.
        for (int value = -75; value < -62; value++) {
            key[501] = (byte) value;
            if (digestToInt(key) == -923631166) {
                break;
            }
        }
        // 14 tries, 19 through 32; 32 stays on a miss.
        for (int value = 19; value < 33; value++) {
            key[502] = (byte) value;
            if (digestToInt(key) == 1707974217) {
                break;
            }
        }
        // 13 tries, 75 through 87; 87 stays on a miss.
        for (int value = 75; value < 88; value++) {
            key[503] = (byte) value;
            if (digestToInt(key) == 2050243966) {
                break;
            }
        }
        // 5 tries, -88 through -84; -84 stays on a miss.
        for (int value = -88; value < -83; value++) {
            key[504] = (byte) value;
            if (digestToInt(key) == -131207457) {
                break;
            }
        }
        // 21 tries, -48 through -28; -28 stays on a miss.
        for (int value = -48; value < -27; value++) {
            key[505] = (byte) value;
            if (digestToInt(key) == 524093011) {
                break;
            }
        }
        // Only one candidate, 127, so the loop ends after its single try with the byte at 127
        // whether the check matches or not; the digest here decides nothing.
        for (int value = 127; value < 128; value++) {
            key[506] = (byte) value;
            if (digestToInt(key) == -1662679328) {
                break;
            }
        }
        // 17 tries, -26 through -10; -10 stays on a miss.
        for (int value = -26; value < -9; value++) {
            key[507] = (byte) value;
            if (digestToInt(key) == -120865098) {
                break;
            }
        }
        // 7 tries, -80 through -74; -74 stays on a miss.
        for (int value = -80; value < -73; value++) {
            key[508] = (byte) value;
            if (digestToInt(key) == -1402433694) {
                break;
            }
        }
        // 21 tries, 45 through 65; 65 stays on a miss.
        for (int value = 45; value < 66; value++) {
            key[509] = (byte) value;
            if (digestToInt(key) == -523265499) {
                break;
            }
        }
        // 21 tries, 16 through 36; 36 stays on a miss.
        for (int value = 16; value < 37; value++) {
            key[510] = (byte) value;
            if (digestToInt(key) == -1116605821) {
                break;
            }
        }
        // 19 tries, 35 through 53; 53 stays on a miss.
        for (int value = 35; value < 54; value++) {
            key[511] = (byte) value;
            if (digestToInt(key) == -1321458646) {
                break;
            }
        }
        // 14 tries, 23 through 36; 36 stays on a miss.
        for (int value = 23; value < 37; value++) {
            key[512] = (byte) value;
            if (digestToInt(key) == 1600762994) {
                break;
            }
        }
        // 7 tries, -13 through -7; -7 stays on a miss.
        for (int value = -13; value < -6; value++) {
            key[513] = (byte) value;
            if (digestToInt(key) == 595490862) {
                break;
            }
        }
        // 18 tries, 44 through 61; 61 stays on a miss.
        for (int value = 44; value < 62; value++) {
            key[514] = (byte) value;
            if (digestToInt(key) == -2011216377) {
                break;
            }
        }
        // 18 tries, 99 through 116; 116 stays on a miss.
        for (int value = 99; value < 117; value++) {
            key[515] = (byte) value;
            if (digestToInt(key) == 226374536) {
                break;
            }
        }
        // 6 tries, 84 through 89; 89 stays on a miss.
        for (int value = 84; value < 90; value++) {
            key[516] = (byte) value;
            if (digestToInt(key) == -452475608) {
                break;
            }
        }
        // 16 tries, -112 through -97; -97 stays on a miss.
        for (int value = -112; value < -96; value++) {
            key[517] = (byte) value;
            if (digestToInt(key) == -1014753824) {
                break;
            }
        }
        // 22 tries, 14 through 35; 35 stays on a miss.
        for (int value = 14; value < 36; value++) {
            key[518] = (byte) value;
            if (digestToInt(key) == 1319883277) {
                break;
            }
        }
        // 22 tries, -16 through 5; 5 stays on a miss.
        for (int value = -16; value < 6; value++) {
            key[519] = (byte) value;
            if (digestToInt(key) == 152613862) {
                break;
            }
        }
        // 4 tries, -44 through -41; -41 stays on a miss.
        for (int value = -44; value < -40; value++) {
            key[520] = (byte) value;
            if (digestToInt(key) == -539639445) {
                break;
            }
        }
        // 15 tries, 97 through 111; 111 stays on a miss.
        for (int value = 97; value < 112; value++) {
            key[521] = (byte) value;
            if (digestToInt(key) == 1689051232) {
                break;
            }
        }
        // 6 tries, 34 through 39; 39 stays on a miss.
        for (int value = 34; value < 40; value++) {
            key[522] = (byte) value;
            if (digestToInt(key) == -603638365) {
                break;
            }
        }
        // 11 tries, 11 through 21; 21 stays on a miss.
        for (int value = 11; value < 22; value++) {
            key[523] = (byte) value;
            if (digestToInt(key) == 895277145) {
                break;
            }
        }
        // 15 tries, 17 through 31; 31 stays on a miss.
        for (int value = 17; value < 32; value++) {
            key[524] = (byte) value;
            if (digestToInt(key) == 261601354) {
                break;
            }
        }
        // 21 tries, 74 through 94; 94 stays on a miss.
        for (int value = 74; value < 95; value++) {
            key[525] = (byte) value;
            if (digestToInt(key) == 302835200) {
                break;
            }
        }
        // 17 tries, 111 through 127; 127 stays on a miss.
        for (int value = 111; value < 128; value++) {
            key[526] = (byte) value;
            if (digestToInt(key) == 656518414) {
                break;
            }
        }
        // 8 tries, 42 through 49; 49 stays on a miss.
        for (int value = 42; value < 50; value++) {
            key[527] = (byte) value;
            if (digestToInt(key) == 1153270442) {
                break;
            }
        }
        // 19 tries, -49 through -31; -31 stays on a miss.
        for (int value = -49; value < -30; value++) {
            key[528] = (byte) value;
            if (digestToInt(key) == -620648831) {
                break;
            }
        }
        // 23 tries, -8 through 14; 14 stays on a miss.
        for (int value = -8; value < 15; value++) {
            key[529] = (byte) value;
            if (digestToInt(key) == 1708036254) {
                break;
            }
        }
        // 25 tries, 38 through 62; 62 stays on a miss.
        for (int value = 38; value < 63; value++) {
            key[530] = (byte) value;
            if (digestToInt(key) == 1336808131) {
                break;
            }
        }
        // 8 tries, -6 through 1; 1 stays on a miss.
        for (int value = -6; value < 2; value++) {
            key[531] = (byte) value;
            if (digestToInt(key) == 1725532337) {
                break;
            }
        }
        // 24 tries, -6 through 17; 17 stays on a miss.
        for (int value = -6; value < 18; value++) {
            key[532] = (byte) value;
            if (digestToInt(key) == -655388038) {
                break;
            }
        }
        // 6 tries, 89 through 94; 94 stays on a miss.
        for (int value = 89; value < 95; value++) {
            key[533] = (byte) value;
            if (digestToInt(key) == -1487534811) {
                break;
            }
        }
        // 13 tries, -34 through -22; -22 stays on a miss.
        for (int value = -34; value < -21; value++) {
            key[534] = (byte) value;
            if (digestToInt(key) == -363572544) {
                break;
            }
        }
        // 6 tries, -36 through -31; -31 stays on a miss.
        for (int value = -36; value < -30; value++) {
            key[535] = (byte) value;
            if (digestToInt(key) == 899483872) {
                break;
            }
        }
        // 9 tries, 38 through 46; 46 stays on a miss.
        for (int value = 38; value < 47; value++) {
            key[536] = (byte) value;
            if (digestToInt(key) == -1194918252) {
                break;
            }
        }
        // 21 tries, -115 through -95; -95 stays on a miss.
        for (int value = -115; value < -94; value++) {
            key[537] = (byte) value;
            if (digestToInt(key) == -808639257) {
                break;
            }
        }
        // 7 tries, -17 through -11; -11 stays on a miss.
        for (int value = -17; value < -10; value++) {
            key[538] = (byte) value;
            if (digestToInt(key) == 1331790889) {
                break;
            }
        }
        // 20 tries, 13 through 32; 32 stays on a miss.
        for (int value = 13; value < 33; value++) {
            key[539] = (byte) value;
            if (digestToInt(key) == 956471476) {
                break;
            }
        }
        // 17 tries, -9 through 7; 7 stays on a miss.
        for (int value = -9; value < 8; value++) {
            key[540] = (byte) value;
            if (digestToInt(key) == 1807330939) {
                break;
            }
        }
        // 3 tries, -109 through -107; -107 stays on a miss.
        for (int value = -109; value < -106; value++) {
            key[541] = (byte) value;
            if (digestToInt(key) == -2006479940) {
                break;
            }
        }
        // 12 tries, -61 through -50; -50 stays on a miss.
        for (int value = -61; value < -49; value++) {
            key[542] = (byte) value;
            if (digestToInt(key) == -436052647) {
                break;
            }
        }
        // 12 tries, -119 through -108; -108 stays on a miss.
        for (int value = -119; value < -107; value++) {
            key[543] = (byte) value;
            if (digestToInt(key) == -907811905) {
                break;
            }
        }
        // 20 tries, 70 through 89; 89 stays on a miss.
        for (int value = 70; value < 90; value++) {
            key[544] = (byte) value;
            if (digestToInt(key) == -825114322) {
                break;
            }
        }
        // 14 tries, -42 through -29; -29 stays on a miss.
        for (int value = -42; value < -28; value++) {
            key[545] = (byte) value;
            if (digestToInt(key) == -447221149) {
                break;
            }
        }
        // 19 tries, 68 through 86; 86 stays on a miss.
        for (int value = 68; value < 87; value++) {
            key[546] = (byte) value;
            if (digestToInt(key) == 222539649) {
                break;
            }
        }
        // 5 tries, -27 through -23; -23 stays on a miss.
        for (int value = -27; value < -22; value++) {
            key[547] = (byte) value;
            if (digestToInt(key) == 552143672) {
                break;
            }
        }
        // 3 tries, 104 through 106; 106 stays on a miss.
        for (int value = 104; value < 107; value++) {
            key[548] = (byte) value;
            if (digestToInt(key) == 223444734) {
                break;
            }
        }
        // 18 tries, -63 through -46; -46 stays on a miss.
        for (int value = -63; value < -45; value++) {
            key[549] = (byte) value;
            if (digestToInt(key) == -1770920618) {
                break;
            }
        }
        // 20 tries, -51 through -32; -32 stays on a miss.
        for (int value = -51; value < -31; value++) {
            key[550] = (byte) value;
            if (digestToInt(key) == -1005317346) {
                break;
            }
        }
        // 23 tries, -75 through -53; -53 stays on a miss.
        for (int value = -75; value < -52; value++) {
            key[551] = (byte) value;
            if (digestToInt(key) == 894516567) {
                break;
            }
        }
        // 11 tries, -52 through -42; -42 stays on a miss.
        for (int value = -52; value < -41; value++) {
            key[552] = (byte) value;
            if (digestToInt(key) == 1544812937) {
                break;
            }
        }
        // 12 tries, -23 through -12; -12 stays on a miss.
        for (int value = -23; value < -11; value++) {
            key[553] = (byte) value;
            if (digestToInt(key) == -1170387750) {
                break;
            }
        }
        // 25 tries, -75 through -51; -51 stays on a miss.
        for (int value = -75; value < -50; value++) {
            key[554] = (byte) value;
            if (digestToInt(key) == -20859468) {
                break;
            }
        }
        // 13 tries, -128 through -116; -116 stays on a miss.
        for (int value = -128; value < -115; value++) {
            key[555] = (byte) value;
            if (digestToInt(key) == 1828988510) {
                break;
            }
        }
        // 24 tries, 64 through 87; 87 stays on a miss.
        for (int value = 64; value < 88; value++) {
            key[556] = (byte) value;
            if (digestToInt(key) == -425238659) {
                break;
            }
        }
        // 13 tries, -31 through -19; -19 stays on a miss.
        for (int value = -31; value < -18; value++) {
            key[557] = (byte) value;
            if (digestToInt(key) == 1690842084) {
                break;
            }
        }
        // 19 tries, 8 through 26; 26 stays on a miss.
        for (int value = 8; value < 27; value++) {
            key[558] = (byte) value;
            if (digestToInt(key) == -921894725) {
                break;
            }
        }
        // 12 tries, 51 through 62; 62 stays on a miss.
        for (int value = 51; value < 63; value++) {
            key[559] = (byte) value;
            if (digestToInt(key) == -986625866) {
                break;
            }
        }
        // 14 tries, -52 through -39; -39 stays on a miss.
        for (int value = -52; value < -38; value++) {
            key[560] = (byte) value;
            if (digestToInt(key) == 967465763) {
                break;
            }
        }
        // 15 tries, 26 through 40; 40 stays on a miss.
        for (int value = 26; value < 41; value++) {
            key[561] = (byte) value;
            if (digestToInt(key) == 814989427) {
                break;
            }
        }
        // 20 tries, -127 through -108; -108 stays on a miss.
        for (int value = -127; value < -107; value++) {
            key[562] = (byte) value;
            if (digestToInt(key) == 1953474284) {
                break;
            }
        }
        // 17 tries, -75 through -59; -59 stays on a miss.
        for (int value = -75; value < -58; value++) {
            key[563] = (byte) value;
            if (digestToInt(key) == -671187205) {
                break;
            }
        }
        // 18 tries, -108 through -91; -91 stays on a miss.
        for (int value = -108; value < -90; value++) {
            key[564] = (byte) value;
            if (digestToInt(key) == 1343555906) {
                break;
            }
        }
        // 16 tries, 39 through 54; 54 stays on a miss.
        for (int value = 39; value < 55; value++) {
            key[565] = (byte) value;
            if (digestToInt(key) == 1882973070) {
                break;
            }
        }
        // 8 tries, -106 through -99; -99 stays on a miss.
        for (int value = -106; value < -98; value++) {
            key[566] = (byte) value;
            if (digestToInt(key) == -1881644215) {
                break;
            }
        }
        // 14 tries, 35 through 48; 48 stays on a miss.
        for (int value = 35; value < 49; value++) {
            key[567] = (byte) value;
            if (digestToInt(key) == -2096427355) {
                break;
            }
        }
        // 10 tries, 63 through 72; 72 stays on a miss.
        for (int value = 63; value < 73; value++) {
            key[568] = (byte) value;
            if (digestToInt(key) == 1220505702) {
                break;
            }
        }
        // 22 tries, -63 through -42; -42 stays on a miss.
        for (int value = -63; value < -41; value++) {
            key[569] = (byte) value;
            if (digestToInt(key) == 998205221) {
                break;
            }
        }
        // 11 tries, 80 through 90; 90 stays on a miss.
        for (int value = 80; value < 91; value++) {
            key[570] = (byte) value;
            if (digestToInt(key) == -1667961795) {
                break;
            }
        }
        // 16 tries, 42 through 57; 57 stays on a miss.
        for (int value = 42; value < 58; value++) {
            key[571] = (byte) value;
            if (digestToInt(key) == 1115675199) {
                break;
            }
        }
        // 6 tries, -100 through -95; -95 stays on a miss.
        for (int value = -100; value < -94; value++) {
            key[572] = (byte) value;
            if (digestToInt(key) == -663940598) {
                break;
            }
        }
        // 19 tries, -119 through -101; -101 stays on a miss.
        for (int value = -119; value < -100; value++) {
            key[573] = (byte) value;
            if (digestToInt(key) == -1934286350) {
                break;
            }
        }
        // 18 tries, -112 through -95; -95 stays on a miss.
        for (int value = -112; value < -94; value++) {
            key[574] = (byte) value;
            if (digestToInt(key) == -258969492) {
                break;
            }
        }
        // 14 tries, 2 through 15; 15 stays on a miss.
        for (int value = 2; value < 16; value++) {
            key[575] = (byte) value;
            if (digestToInt(key) == 500112948) {
                break;
            }
        }
        // 20 tries, -61 through -42; -42 stays on a miss.
        for (int value = -61; value < -41; value++) {
            key[576] = (byte) value;
            if (digestToInt(key) == 166550441) {
                break;
            }
        }
        // 13 tries, -36 through -24; -24 stays on a miss.
        for (int value = -36; value < -23; value++) {
            key[577] = (byte) value;
            if (digestToInt(key) == 2051957222) {
                break;
            }
        }
        // 26 tries, -12 through 13; 13 stays on a miss.
        for (int value = -12; value < 14; value++) {
            key[578] = (byte) value;
            if (digestToInt(key) == 1255903661) {
                break;
            }
        }
        // 18 tries, 110 through 127; 127 stays on a miss.
        for (int value = 110; value < 128; value++) {
            key[579] = (byte) value;
            if (digestToInt(key) == 654602260) {
                break;
            }
        }
        // 11 tries, 63 through 73; 73 stays on a miss.
        for (int value = 63; value < 74; value++) {
            key[580] = (byte) value;
            if (digestToInt(key) == 1383586666) {
                break;
            }
        }
        // 13 tries, 22 through 34; 34 stays on a miss.
        for (int value = 22; value < 35; value++) {
            key[581] = (byte) value;
            if (digestToInt(key) == -1241600444) {
                break;
            }
        }
        // 3 tries, 93 through 95; 95 stays on a miss.
        for (int value = 93; value < 96; value++) {
            key[582] = (byte) value;
            if (digestToInt(key) == -261741075) {
                break;
            }
        }
        // 6 tries, -98 through -93; -93 stays on a miss.
        for (int value = -98; value < -92; value++) {
            key[583] = (byte) value;
            if (digestToInt(key) == 591524485) {
                break;
            }
        }
        // 16 tries, 36 through 51; 51 stays on a miss.
        for (int value = 36; value < 52; value++) {
            key[584] = (byte) value;
            if (digestToInt(key) == 532222945) {
                break;
            }
        }
        // 18 tries, 9 through 26; 26 stays on a miss.
        for (int value = 9; value < 27; value++) {
            key[585] = (byte) value;
            if (digestToInt(key) == -799563376) {
                break;
            }
        }
        // 24 tries, -30 through -7; -7 stays on a miss.
        for (int value = -30; value < -6; value++) {
            key[586] = (byte) value;
            if (digestToInt(key) == 843536481) {
                break;
            }
        }
        // 16 tries, 62 through 77; 77 stays on a miss.
        for (int value = 62; value < 78; value++) {
            key[587] = (byte) value;
            if (digestToInt(key) == 1046775211) {
                break;
            }
        }
        // 16 tries, 111 through 126; 126 stays on a miss.
        for (int value = 111; value < 127; value++) {
            key[588] = (byte) value;
            if (digestToInt(key) == 2091805155) {
                break;
            }
        }
        // 17 tries, -44 through -28; -28 stays on a miss.
        for (int value = -44; value < -27; value++) {
            key[589] = (byte) value;
            if (digestToInt(key) == -1894768821) {
                break;
            }
        }
        // 14 tries, 30 through 43; 43 stays on a miss.
        for (int value = 30; value < 44; value++) {
            key[590] = (byte) value;
            if (digestToInt(key) == 360012964) {
                break;
            }
        }
        // 16 tries, -43 through -28; -28 stays on a miss.
        for (int value = -43; value < -27; value++) {
            key[591] = (byte) value;
            if (digestToInt(key) == 112277737) {
                break;
            }
        }
        // 22 tries, 37 through 58; 58 stays on a miss.
        for (int value = 37; value < 59; value++) {
            key[592] = (byte) value;
            if (digestToInt(key) == -1131499002) {
                break;
            }
        }
        // 24 tries, -36 through -13; -13 stays on a miss.
        for (int value = -36; value < -12; value++) {
            key[593] = (byte) value;
            if (digestToInt(key) == -112127744) {
                break;
            }
        }
        // 21 tries, 82 through 102; 102 stays on a miss.
        for (int value = 82; value < 103; value++) {
            key[594] = (byte) value;
            if (digestToInt(key) == -1391583430) {
                break;
            }
        }
        // 7 tries, 109 through 115; 115 stays on a miss.
        for (int value = 109; value < 116; value++) {
            key[595] = (byte) value;
            if (digestToInt(key) == 1779837264) {
                break;
            }
        }
        // 10 tries, -126 through -117; -117 stays on a miss.
        for (int value = -126; value < -116; value++) {
            key[596] = (byte) value;
            if (digestToInt(key) == 460987082) {
                break;
            }
        }
        // 13 tries, -30 through -18; -18 stays on a miss.
        for (int value = -30; value < -17; value++) {
            key[597] = (byte) value;
            if (digestToInt(key) == -1684382596) {
                break;
            }
        }
        // 17 tries, -100 through -84; -84 stays on a miss.
        for (int value = -100; value < -83; value++) {
            key[598] = (byte) value;
            if (digestToInt(key) == 1169401632) {
                break;
            }
        }
        // 3 tries, -29 through -27; -27 stays on a miss.
        for (int value = -29; value < -26; value++) {
            key[599] = (byte) value;
            if (digestToInt(key) == -1403486150) {
                break;
            }
        }
        // 21 tries, 51 through 71; 71 stays on a miss.
        for (int value = 51; value < 72; value++) {
            key[600] = (byte) value;
            if (digestToInt(key) == -1134412589) {
                break;
            }
        }
        // 10 tries, 23 through 32; 32 stays on a miss.
        for (int value = 23; value < 33; value++) {
            key[601] = (byte) value;
            if (digestToInt(key) == 1211765020) {
                break;
            }
        }
        // 14 tries, -111 through -98; -98 stays on a miss.
        for (int value = -111; value < -97; value++) {
            key[602] = (byte) value;
            if (digestToInt(key) == -356834192) {
                break;
            }
        }
        // 9 tries, -128 through -120; -120 stays on a miss.
        for (int value = -128; value < -119; value++) {
            key[603] = (byte) value;
            if (digestToInt(key) == -1061408717) {
                break;
            }
        }
        // 15 tries, -86 through -72; -72 stays on a miss.
        for (int value = -86; value < -71; value++) {
            key[604] = (byte) value;
            if (digestToInt(key) == 291223990) {
                break;
            }
        }
        // 22 tries, 85 through 106; 106 stays on a miss.
        for (int value = 85; value < 107; value++) {
            key[605] = (byte) value;
            if (digestToInt(key) == -2044652324) {
                break;
            }
        }
        // 15 tries, 86 through 100; 100 stays on a miss.
        for (int value = 86; value < 101; value++) {
            key[606] = (byte) value;
            if (digestToInt(key) == 41789410) {
                break;
            }
        }
        // 15 tries, 77 through 91; 91 stays on a miss.
        for (int value = 77; value < 92; value++) {
            key[607] = (byte) value;
            if (digestToInt(key) == 1036904230) {
                break;
            }
        }
        // 9 tries, -64 through -56; -56 stays on a miss.
        for (int value = -64; value < -55; value++) {
            key[608] = (byte) value;
            if (digestToInt(key) == -1091098089) {
                break;
            }
        }
        // 29 tries, -33 through -5; -5 stays on a miss.
        for (int value = -33; value < -4; value++) {
            key[609] = (byte) value;
            if (digestToInt(key) == -343277519) {
                break;
            }
        }
        // 12 tries, 106 through 117; 117 stays on a miss.
        for (int value = 106; value < 118; value++) {
            key[610] = (byte) value;
            if (digestToInt(key) == -1067511732) {
                break;
            }
        }
        // 7 tries, 10 through 16; 16 stays on a miss.
        for (int value = 10; value < 17; value++) {
            key[611] = (byte) value;
            if (digestToInt(key) == 308841529) {
                break;
            }
        }
        // 11 tries, 62 through 72; 72 stays on a miss.
        for (int value = 62; value < 73; value++) {
            key[612] = (byte) value;
            if (digestToInt(key) == 1357881226) {
                break;
            }
        }
        // 19 tries, 71 through 89; 89 stays on a miss.
        for (int value = 71; value < 90; value++) {
            key[613] = (byte) value;
            if (digestToInt(key) == 795628584) {
                break;
            }
        }
        // 18 tries, 67 through 84; 84 stays on a miss.
        for (int value = 67; value < 85; value++) {
            key[614] = (byte) value;
            if (digestToInt(key) == 1418355353) {
                break;
            }
        }
        // 14 tries, 101 through 114; 114 stays on a miss.
        for (int value = 101; value < 115; value++) {
            key[615] = (byte) value;
            if (digestToInt(key) == 397396305) {
                break;
            }
        }
        // 10 tries, -48 through -39; -39 stays on a miss.
        for (int value = -48; value < -38; value++) {
            key[616] = (byte) value;
            if (digestToInt(key) == 1442021347) {
                break;
            }
        }
        // 16 tries, -40 through -25; -25 stays on a miss.
        for (int value = -40; value < -24; value++) {
            key[617] = (byte) value;
            if (digestToInt(key) == 1975575521) {
                break;
            }
        }
        // 16 tries, -36 through -21; -21 stays on a miss.
        for (int value = -36; value < -20; value++) {
            key[618] = (byte) value;
            if (digestToInt(key) == -289874901) {
                break;
            }
        }
        // 15 tries, 34 through 48; 48 stays on a miss.
        for (int value = 34; value < 49; value++) {
            key[619] = (byte) value;
            if (digestToInt(key) == 654123400) {
                break;
            }
        }
        // 11 tries, -56 through -46; -46 stays on a miss.
        for (int value = -56; value < -45; value++) {
            key[620] = (byte) value;
            if (digestToInt(key) == -1967962197) {
                break;
            }
        }
        // 16 tries, 13 through 28; 28 stays on a miss.
        for (int value = 13; value < 29; value++) {
            key[621] = (byte) value;
            if (digestToInt(key) == -766277453) {
                break;
            }
        }
        // 8 tries, -59 through -52; -52 stays on a miss.
        for (int value = -59; value < -51; value++) {
            key[622] = (byte) value;
            if (digestToInt(key) == -1019279474) {
                break;
            }
        }
        // 15 tries, 43 through 57; 57 stays on a miss.
        for (int value = 43; value < 58; value++) {
            key[623] = (byte) value;
            if (digestToInt(key) == -1636852409) {
                break;
            }
        }
        // 23 tries, -86 through -64; -64 stays on a miss.
        for (int value = -86; value < -63; value++) {
            key[624] = (byte) value;
            if (digestToInt(key) == -2060715750) {
                break;
            }
        }
        // 7 tries, -98 through -92; -92 stays on a miss.
        for (int value = -98; value < -91; value++) {
            key[625] = (byte) value;
            if (digestToInt(key) == 181629722) {
                break;
            }
        }
        // 18 tries, -128 through -111; -111 stays on a miss.
        for (int value = -128; value < -110; value++) {
            key[626] = (byte) value;
            if (digestToInt(key) == -1477854037) {
                break;
            }
        }
        // 10 tries, -61 through -52; -52 stays on a miss.
        for (int value = -61; value < -51; value++) {
            key[627] = (byte) value;
            if (digestToInt(key) == -1344902143) {
                break;
            }
        }
        // 28 tries, -63 through -36; -36 stays on a miss.
        for (int value = -63; value < -35; value++) {
            key[628] = (byte) value;
            if (digestToInt(key) == 2087445840) {
                break;
            }
        }
        // 21 tries, -95 through -75; -75 stays on a miss.
        for (int value = -95; value < -74; value++) {
            key[629] = (byte) value;
            if (digestToInt(key) == -2047961818) {
                break;
            }
        }
        // 15 tries, 80 through 94; 94 stays on a miss.
        for (int value = 80; value < 95; value++) {
            key[630] = (byte) value;
            if (digestToInt(key) == 1449930253) {
                break;
            }
        }
        // 12 tries, -81 through -70; -70 stays on a miss.
        for (int value = -81; value < -69; value++) {
            key[631] = (byte) value;
            if (digestToInt(key) == 1801027947) {
                break;
            }
        }
        // 8 tries, 59 through 66; 66 stays on a miss.
        for (int value = 59; value < 67; value++) {
            key[632] = (byte) value;
            if (digestToInt(key) == 266747126) {
                break;
            }
        }
        // 15 tries, 33 through 47; 47 stays on a miss.
        for (int value = 33; value < 48; value++) {
            key[633] = (byte) value;
            if (digestToInt(key) == 1238270844) {
                break;
            }
        }
        // 6 tries, -94 through -89; -89 stays on a miss.
        for (int value = -94; value < -88; value++) {
            key[634] = (byte) value;
            if (digestToInt(key) == 925251174) {
                break;
            }
        }
        // 12 tries, -67 through -56; -56 stays on a miss.
        for (int value = -67; value < -55; value++) {
            key[635] = (byte) value;
            if (digestToInt(key) == 377974998) {
                break;
            }
        }
        // 18 tries, -38 through -21; -21 stays on a miss.
        for (int value = -38; value < -20; value++) {
            key[636] = (byte) value;
            if (digestToInt(key) == -1803787200) {
                break;
            }
        }
        // 16 tries, 45 through 60; 60 stays on a miss.
        for (int value = 45; value < 61; value++) {
            key[637] = (byte) value;
            if (digestToInt(key) == 133320153) {
                break;
            }
        }
        // 26 tries, -9 through 16; 16 stays on a miss.
        for (int value = -9; value < 17; value++) {
            key[638] = (byte) value;
            if (digestToInt(key) == -837507411) {
                break;
            }
        }
        // 6 tries, 22 through 27; 27 stays on a miss.
        for (int value = 22; value < 28; value++) {
            key[639] = (byte) value;
            if (digestToInt(key) == -1164872571) {
                break;
            }
        }
        // 17 tries, 10 through 26; 26 stays on a miss.
        for (int value = 10; value < 27; value++) {
            key[640] = (byte) value;
            if (digestToInt(key) == -573510098) {
                break;
            }
        }
        // 2 tries, 41 and 42; 42 stays on a miss.
        for (int value = 41; value < 43; value++) {
            key[641] = (byte) value;
            if (digestToInt(key) == 846578946) {
                break;
            }
        }
        // 25 tries, 48 through 72; 72 stays on a miss.
        for (int value = 48; value < 73; value++) {
            key[642] = (byte) value;
            if (digestToInt(key) == -184548670) {
                break;
            }
        }
        // 9 tries, -128 through -120; -120 stays on a miss.
        for (int value = -128; value < -119; value++) {
            key[643] = (byte) value;
            if (digestToInt(key) == 1967635441) {
                break;
            }
        }
        // 8 tries, 73 through 80; 80 stays on a miss.
        for (int value = 73; value < 81; value++) {
            key[644] = (byte) value;
            if (digestToInt(key) == 63743117) {
                break;
            }
        }
        // 20 tries, 55 through 74; 74 stays on a miss.
        for (int value = 55; value < 75; value++) {
            key[645] = (byte) value;
            if (digestToInt(key) == 1174553275) {
                break;
            }
        }
        // 26 tries, -124 through -99; -99 stays on a miss.
        for (int value = -124; value < -98; value++) {
            key[646] = (byte) value;
            if (digestToInt(key) == -1840834771) {
                break;
            }
        }
        // 13 tries, -128 through -116; -116 stays on a miss.
        for (int value = -128; value < -115; value++) {
            key[647] = (byte) value;
            if (digestToInt(key) == 93255449) {
                break;
            }
        }
        // 20 tries, 98 through 117; 117 stays on a miss.
        for (int value = 98; value < 118; value++) {
            key[648] = (byte) value;
            if (digestToInt(key) == -1978095089) {
                break;
            }
        }
        // 25 tries, -33 through -9; -9 stays on a miss.
        for (int value = -33; value < -8; value++) {
            key[649] = (byte) value;
            if (digestToInt(key) == 1320716070) {
                break;
            }
        }
        // 11 tries, -28 through -18; -18 stays on a miss.
        for (int value = -28; value < -17; value++) {
            key[650] = (byte) value;
            if (digestToInt(key) == 827700726) {
                break;
            }
        }
        // 15 tries, 38 through 52; 52 stays on a miss.
        for (int value = 38; value < 53; value++) {
            key[651] = (byte) value;
            if (digestToInt(key) == -1430953371) {
                break;
            }
        }
        // 18 tries, -10 through 7; 7 stays on a miss.
        for (int value = -10; value < 8; value++) {
            key[652] = (byte) value;
            if (digestToInt(key) == -37567985) {
                break;
            }
        }
        // 8 tries, -2 through 5; 5 stays on a miss.
        for (int value = -2; value < 6; value++) {
            key[653] = (byte) value;
            if (digestToInt(key) == 342291760) {
                break;
            }
        }
        // 24 tries, 81 through 104; 104 stays on a miss.
        for (int value = 81; value < 105; value++) {
            key[654] = (byte) value;
            if (digestToInt(key) == 1076603321) {
                break;
            }
        }
        // 2 tries, -128 and -127; -127 stays on a miss.
        for (int value = -128; value < -126; value++) {
            key[655] = (byte) value;
            if (digestToInt(key) == 1725320323) {
                break;
            }
        }
        // 9 tries, -68 through -60; -60 stays on a miss.
        for (int value = -68; value < -59; value++) {
            key[656] = (byte) value;
            if (digestToInt(key) == 692699196) {
                break;
            }
        }
        // 15 tries, -76 through -62; -62 stays on a miss.
        for (int value = -76; value < -61; value++) {
            key[657] = (byte) value;
            if (digestToInt(key) == -1173643815) {
                break;
            }
        }
        // 4 tries, 44 through 47; 47 stays on a miss.
        for (int value = 44; value < 48; value++) {
            key[658] = (byte) value;
            if (digestToInt(key) == -1234319258) {
                break;
            }
        }
        // 16 tries, -52 through -37; -37 stays on a miss.
        for (int value = -52; value < -36; value++) {
            key[659] = (byte) value;
            if (digestToInt(key) == 2079981274) {
                break;
            }
        }
        // 5 tries, -84 through -80; -80 stays on a miss.
        for (int value = -84; value < -79; value++) {
            key[660] = (byte) value;
            if (digestToInt(key) == 1064366983) {
                break;
            }
        }
        // 24 tries, 67 through 90; 90 stays on a miss.
        for (int value = 67; value < 91; value++) {
            key[661] = (byte) value;
            if (digestToInt(key) == 1785586840) {
                break;
            }
        }
        // 14 tries, -42 through -29; -29 stays on a miss.
        for (int value = -42; value < -28; value++) {
            key[662] = (byte) value;
            if (digestToInt(key) == 604842956) {
                break;
            }
        }
        // 9 tries, 97 through 105; 105 stays on a miss.
        for (int value = 97; value < 106; value++) {
            key[663] = (byte) value;
            if (digestToInt(key) == -1283634539) {
                break;
            }
        }
        // 10 tries, -18 through -9; -9 stays on a miss.
        for (int value = -18; value < -8; value++) {
            key[664] = (byte) value;
            if (digestToInt(key) == -1105246093) {
                break;
            }
        }
        // 11 tries, -74 through -64; -64 stays on a miss.
        for (int value = -74; value < -63; value++) {
            key[665] = (byte) value;
            if (digestToInt(key) == -906342264) {
                break;
            }
        }
        // 20 tries, -105 through -86; -86 stays on a miss.
        for (int value = -105; value < -85; value++) {
            key[666] = (byte) value;
            if (digestToInt(key) == 729414396) {
                break;
            }
        }
        // 25 tries, 85 through 109; 109 stays on a miss.
        for (int value = 85; value < 110; value++) {
            key[667] = (byte) value;
            if (digestToInt(key) == 1455952301) {
                break;
            }
        }
        // 23 tries, -98 through -76; -76 stays on a miss.
        for (int value = -98; value < -75; value++) {
            key[668] = (byte) value;
            if (digestToInt(key) == 16706989) {
                break;
            }
        }
        // 5 tries, -69 through -65; -65 stays on a miss.
        for (int value = -69; value < -64; value++) {
            key[669] = (byte) value;
            if (digestToInt(key) == -423725988) {
                break;
            }
        }
        // 21 tries, -44 through -24; -24 stays on a miss.
        for (int value = -44; value < -23; value++) {
            key[670] = (byte) value;
            if (digestToInt(key) == -695211327) {
                break;
            }
        }
        // 16 tries, 112 through 127; 127 stays on a miss.
        for (int value = 112; value < 128; value++) {
            key[671] = (byte) value;
            if (digestToInt(key) == -1591507946) {
                break;
            }
        }
        // 16 tries, -46 through -31; -31 stays on a miss.
        for (int value = -46; value < -30; value++) {
            key[672] = (byte) value;
            if (digestToInt(key) == 808395088) {
                break;
            }
        }
        // 11 tries, 17 through 27; 27 stays on a miss.
        for (int value = 17; value < 28; value++) {
            key[673] = (byte) value;
            if (digestToInt(key) == -1297343561) {
                break;
            }
        }
        // 7 tries, 104 through 110; 110 stays on a miss.
        for (int value = 104; value < 111; value++) {
            key[674] = (byte) value;
            if (digestToInt(key) == 1151702764) {
                break;
            }
        }
        // 14 tries, -71 through -58; -58 stays on a miss.
        for (int value = -71; value < -57; value++) {
            key[675] = (byte) value;
            if (digestToInt(key) == 1725627688) {
                break;
            }
        }
        // 11 tries, 18 through 28; 28 stays on a miss.
        for (int value = 18; value < 29; value++) {
            key[676] = (byte) value;
            if (digestToInt(key) == -226261617) {
                break;
            }
        }
        // 23 tries, 60 through 82; 82 stays on a miss.
        for (int value = 60; value < 83; value++) {
            key[677] = (byte) value;
            if (digestToInt(key) == -1665343658) {
                break;
            }
        }
        // 14 tries, 114 through 127; 127 stays on a miss.
        for (int value = 114; value < 128; value++) {
            key[678] = (byte) value;
            if (digestToInt(key) == -98426633) {
                break;
            }
        }
        // 24 tries, -43 through -20; -20 stays on a miss.
        for (int value = -43; value < -19; value++) {
            key[679] = (byte) value;
            if (digestToInt(key) == 457216715) {
                break;
            }
        }
        // 19 tries, -93 through -75; -75 stays on a miss.
        for (int value = -93; value < -74; value++) {
            key[680] = (byte) value;
            if (digestToInt(key) == 929675610) {
                break;
            }
        }
        // 28 tries, -11 through 16; 16 stays on a miss.
        for (int value = -11; value < 17; value++) {
            key[681] = (byte) value;
            if (digestToInt(key) == 538941921) {
                break;
            }
        }
        // 22 tries, -21 through 0; on a miss this byte ends at 0, the same as if it had never been
        // touched.
        for (int value = -21; value < 1; value++) {
            key[682] = (byte) value;
            if (digestToInt(key) == -1823926185) {
                break;
            }
        }
        // 16 tries, -28 through -13; -13 stays on a miss.
        for (int value = -28; value < -12; value++) {
            key[683] = (byte) value;
            if (digestToInt(key) == 1994914805) {
                break;
            }
        }
        // 12 tries, 115 through 126; 126 stays on a miss.
        for (int value = 115; value < 127; value++) {
            key[684] = (byte) value;
            if (digestToInt(key) == -415799032) {
                break;
            }
        }
        // 19 tries, -121 through -103; -103 stays on a miss.
        for (int value = -121; value < -102; value++) {
            key[685] = (byte) value;
            if (digestToInt(key) == 1436522721) {
                break;
            }
        }
        // 25 tries, 12 through 36; 36 stays on a miss.
        for (int value = 12; value < 37; value++) {
            key[686] = (byte) value;
            if (digestToInt(key) == 449879776) {
                break;
            }
        }
        // 16 tries, 66 through 81; 81 stays on a miss.
        for (int value = 66; value < 82; value++) {
            key[687] = (byte) value;
            if (digestToInt(key) == -696357667) {
                break;
            }
        }
        // 14 tries, -68 through -55; -55 stays on a miss.
        for (int value = -68; value < -54; value++) {
            key[688] = (byte) value;
            if (digestToInt(key) == -2014248871) {
                break;
            }
        }
        // 14 tries, -97 through -84; -84 stays on a miss.
        for (int value = -97; value < -83; value++) {
            key[689] = (byte) value;
            if (digestToInt(key) == -764516634) {
                break;
            }
        }
        // 13 tries, -27 through -15; -15 stays on a miss.
        for (int value = -27; value < -14; value++) {
            key[690] = (byte) value;
            if (digestToInt(key) == 1687288964) {
                break;
            }
        }
        // 17 tries, 5 through 21; 21 stays on a miss.
        for (int value = 5; value < 22; value++) {
            key[691] = (byte) value;
            if (digestToInt(key) == -1715602880) {
                break;
            }
        }
        // 5 tries, 73 through 77; 77 stays on a miss.
        for (int value = 73; value < 78; value++) {
            key[692] = (byte) value;
            if (digestToInt(key) == -1090353119) {
                break;
            }
        }
        // 18 tries, -44 through -27; -27 stays on a miss.
        for (int value = -44; value < -26; value++) {
            key[693] = (byte) value;
            if (digestToInt(key) == 849777758) {
                break;
            }
        }
        // 14 tries, -59 through -46; -46 stays on a miss.
        for (int value = -59; value < -45; value++) {
            key[694] = (byte) value;
            if (digestToInt(key) == -83012899) {
                break;
            }
        }
        // 10 tries, -105 through -96; -96 stays on a miss.
        for (int value = -105; value < -95; value++) {
            key[695] = (byte) value;
            if (digestToInt(key) == -710288037) {
                break;
            }
        }
        // 20 tries, -54 through -35; -35 stays on a miss.
        for (int value = -54; value < -34; value++) {
            key[696] = (byte) value;
            if (digestToInt(key) == -1178577396) {
                break;
            }
        }
        // 17 tries, 7 through 23; 23 stays on a miss.
        for (int value = 7; value < 24; value++) {
            key[697] = (byte) value;
            if (digestToInt(key) == -1786102197) {
                break;
            }
        }
        // 21 tries, 90 through 110; 110 stays on a miss.
        for (int value = 90; value < 111; value++) {
            key[698] = (byte) value;
            if (digestToInt(key) == -1867365990) {
                break;
            }
        }
        // 25 tries, 50 through 74; 74 stays on a miss.
        for (int value = 50; value < 75; value++) {
            key[699] = (byte) value;
            if (digestToInt(key) == 276025455) {
                break;
            }
        }
        // 15 tries, 5 through 19; 19 stays on a miss.
        for (int value = 5; value < 20; value++) {
            key[700] = (byte) value;
            if (digestToInt(key) == 219790235) {
                break;
            }
        }
        // 17 tries, -112 through -96; -96 stays on a miss.
        for (int value = -112; value < -95; value++) {
            key[701] = (byte) value;
            if (digestToInt(key) == 1218668197) {
                break;
            }
        }
        // 10 tries, 95 through 104; 104 stays on a miss.
        for (int value = 95; value < 105; value++) {
            key[702] = (byte) value;
            if (digestToInt(key) == 544108745) {
                break;
            }
        }
        // 15 tries, 4 through 18; 18 stays on a miss.
        for (int value = 4; value < 19; value++) {
            key[703] = (byte) value;
            if (digestToInt(key) == 895779169) {
                break;
            }
        }
        // 8 tries, 60 through 67; 67 stays on a miss.
        for (int value = 60; value < 68; value++) {
            key[704] = (byte) value;
            if (digestToInt(key) == 1282470590) {
                break;
            }
        }
        // 8 tries, 102 through 109; 109 stays on a miss.
        for (int value = 102; value < 110; value++) {
            key[705] = (byte) value;
            if (digestToInt(key) == 1347410113) {
                break;
            }
        }
        // 20 tries, 107 through 126; 126 stays on a miss.
        for (int value = 107; value < 127; value++) {
            key[706] = (byte) value;
            if (digestToInt(key) == 509504928) {
                break;
            }
        }
        // 4 tries, -42 through -39; -39 stays on a miss.
        for (int value = -42; value < -38; value++) {
            key[707] = (byte) value;
            if (digestToInt(key) == -387804414) {
                break;
            }
        }
        // 16 tries, -128 through -113; -113 stays on a miss.
        for (int value = -128; value < -112; value++) {
            key[708] = (byte) value;
            if (digestToInt(key) == 1261699439) {
                break;
            }
        }
        // 14 tries, 47 through 60; 60 stays on a miss.
        for (int value = 47; value < 61; value++) {
            key[709] = (byte) value;
            if (digestToInt(key) == 1707659646) {
                break;
            }
        }
        // 9 tries, 15 through 23; 23 stays on a miss.
        for (int value = 15; value < 24; value++) {
            key[710] = (byte) value;
            if (digestToInt(key) == 69321958) {
                break;
            }
        }
        // 18 tries, -23 through -6; -6 stays on a miss.
        for (int value = -23; value < -5; value++) {
            key[711] = (byte) value;
            if (digestToInt(key) == 436545206) {
                break;
            }
        }
        // 18 tries, 43 through 60; 60 stays on a miss.
        for (int value = 43; value < 61; value++) {
            key[712] = (byte) value;
            if (digestToInt(key) == 252624475) {
                break;
            }
        }
        // 16 tries, 77 through 92; 92 stays on a miss.
        for (int value = 77; value < 93; value++) {
            key[713] = (byte) value;
            if (digestToInt(key) == -1663375020) {
                break;
            }
        }
        // 23 tries, 8 through 30; 30 stays on a miss.
        for (int value = 8; value < 31; value++) {
            key[714] = (byte) value;
            if (digestToInt(key) == 1035294335) {
                break;
            }
        }
        // 20 tries, -57 through -38; -38 stays on a miss.
        for (int value = -57; value < -37; value++) {
            key[715] = (byte) value;
            if (digestToInt(key) == -1050911198) {
                break;
            }
        }
        // 20 tries, -82 through -63; -63 stays on a miss.
        for (int value = -82; value < -62; value++) {
            key[716] = (byte) value;
            if (digestToInt(key) == -49043623) {
                break;
            }
        }
        // 25 tries, 71 through 95; 95 stays on a miss.
        for (int value = 71; value < 96; value++) {
            key[717] = (byte) value;
            if (digestToInt(key) == 1890957944) {
                break;
            }
        }
        // 18 tries, 99 through 116; 116 stays on a miss.
        for (int value = 99; value < 117; value++) {
            key[718] = (byte) value;
            if (digestToInt(key) == 1542176583) {
                break;
            }
        }
        // 28 tries, 84 through 111; 111 stays on a miss.
        for (int value = 84; value < 112; value++) {
            key[719] = (byte) value;
            if (digestToInt(key) == -2109644712) {
                break;
            }
        }
        // 2 tries, -37 and -36; -36 stays on a miss.
        for (int value = -37; value < -35; value++) {
            key[720] = (byte) value;
            if (digestToInt(key) == -1241004745) {
                break;
            }
        }
        // 26 tries, 10 through 35; 35 stays on a miss.
        for (int value = 10; value < 36; value++) {
            key[721] = (byte) value;
            if (digestToInt(key) == -1619138923) {
                break;
            }
        }
        // 21 tries, -48 through -28; -28 stays on a miss.
        for (int value = -48; value < -27; value++) {
            key[722] = (byte) value;
            if (digestToInt(key) == -710901575) {
                break;
            }
        }
        // 17 tries, -87 through -71; -71 stays on a miss.
        for (int value = -87; value < -70; value++) {
            key[723] = (byte) value;
            if (digestToInt(key) == 1779956975) {
                break;
            }
        }
        // 25 tries, 84 through 108; 108 stays on a miss.
        for (int value = 84; value < 109; value++) {
            key[724] = (byte) value;
            if (digestToInt(key) == 1003786765) {
                break;
            }
        }
        // 6 tries, 92 through 97; 97 stays on a miss.
        for (int value = 92; value < 98; value++) {
            key[725] = (byte) value;
            if (digestToInt(key) == -1277334579) {
                break;
            }
        }
        // 18 tries, 62 through 79; 79 stays on a miss.
        for (int value = 62; value < 80; value++) {
            key[726] = (byte) value;
            if (digestToInt(key) == 61104268) {
                break;
            }
        }
        // 24 tries, -19 through 4; 4 stays on a miss.
        for (int value = -19; value < 5; value++) {
            key[727] = (byte) value;
            if (digestToInt(key) == 1110225566) {
                break;
            }
        }
        // 16 tries, -29 through -14; -14 stays on a miss.
        for (int value = -29; value < -13; value++) {
            key[728] = (byte) value;
            if (digestToInt(key) == 1077872963) {
                break;
            }
        }
        // 16 tries, -11 through 4; 4 stays on a miss.
        for (int value = -11; value < 5; value++) {
            key[729] = (byte) value;
            if (digestToInt(key) == -1771063318) {
                break;
            }
        }
        // 14 tries, -110 through -97; -97 stays on a miss.
        for (int value = -110; value < -96; value++) {
            key[730] = (byte) value;
            if (digestToInt(key) == 510000108) {
                break;
            }
        }
        // 14 tries, -84 through -71; -71 stays on a miss.
        for (int value = -84; value < -70; value++) {
            key[731] = (byte) value;
            if (digestToInt(key) == 1439879873) {
                break;
            }
        }
        // 10 tries, -20 through -11; -11 stays on a miss.
        for (int value = -20; value < -10; value++) {
            key[732] = (byte) value;
            if (digestToInt(key) == 1886136655) {
                break;
            }
        }
        // 21 tries, -117 through -97; -97 stays on a miss.
        for (int value = -117; value < -96; value++) {
            key[733] = (byte) value;
            if (digestToInt(key) == 427777408) {
                break;
            }
        }
        // 27 tries, 6 through 32; 32 stays on a miss.
        for (int value = 6; value < 33; value++) {
            key[734] = (byte) value;
            if (digestToInt(key) == -1128663721) {
                break;
            }
        }
        // 7 tries, 56 through 62; 62 stays on a miss.
        for (int value = 56; value < 63; value++) {
            key[735] = (byte) value;
            if (digestToInt(key) == 589863891) {
                break;
            }
        }
        // 5 tries, 123 through 127; 127 stays on a miss.
        for (int value = 123; value < 128; value++) {
            key[736] = (byte) value;
            if (digestToInt(key) == 119103377) {
                break;
            }
        }
        // 18 tries, 107 through 124; 124 stays on a miss.
        for (int value = 107; value < 125; value++) {
            key[737] = (byte) value;
            if (digestToInt(key) == -1533298227) {
                break;
            }
        }
        // 16 tries, -38 through -23; -23 stays on a miss.
        for (int value = -38; value < -22; value++) {
            key[738] = (byte) value;
            if (digestToInt(key) == 1283631367) {
                break;
            }
        }
        // 21 tries, 107 through 127; 127 stays on a miss.
        for (int value = 107; value < 128; value++) {
            key[739] = (byte) value;
            if (digestToInt(key) == 972426688) {
                break;
            }
        }
        // 11 tries, -35 through -25; -25 stays on a miss.
        for (int value = -35; value < -24; value++) {
            key[740] = (byte) value;
            if (digestToInt(key) == -1748599507) {
                break;
            }
        }
        // 14 tries, -122 through -109; -109 stays on a miss.
        for (int value = -122; value < -108; value++) {
            key[741] = (byte) value;
            if (digestToInt(key) == -1304413787) {
                break;
            }
        }
        // 22 tries, -35 through -14; -14 stays on a miss.
        for (int value = -35; value < -13; value++) {
            key[742] = (byte) value;
            if (digestToInt(key) == -1201260856) {
                break;
            }
        }
        // 8 tries, 86 through 93; 93 stays on a miss.
        for (int value = 86; value < 94; value++) {
            key[743] = (byte) value;
            if (digestToInt(key) == -1983054618) {
                break;
            }
        }
        // 8 tries, -55 through -48; -48 stays on a miss.
        for (int value = -55; value < -47; value++) {
            key[744] = (byte) value;
            if (digestToInt(key) == 1910240886) {
                break;
            }
        }
        // 25 tries, 44 through 68; 68 stays on a miss.
        for (int value = 44; value < 69; value++) {
            key[745] = (byte) value;
            if (digestToInt(key) == -457531052) {
                break;
            }
        }
        // 14 tries, -30 through -17; -17 stays on a miss.
        for (int value = -30; value < -16; value++) {
            key[746] = (byte) value;
            if (digestToInt(key) == 1445248927) {
                break;
            }
        }
        // 22 tries, 54 through 75; 75 stays on a miss.
        for (int value = 54; value < 76; value++) {
            key[747] = (byte) value;
            if (digestToInt(key) == 1652644469) {
                break;
            }
        }
        // 16 tries, -17 through -2; -2 stays on a miss.
        for (int value = -17; value < -1; value++) {
            key[748] = (byte) value;
            if (digestToInt(key) == 809644534) {
                break;
            }
        }
        // 6 tries, 95 through 100; 100 stays on a miss.
        for (int value = 95; value < 101; value++) {
            key[749] = (byte) value;
            if (digestToInt(key) == -758753678) {
                break;
            }
        }
        // 22 tries, -87 through -66; -66 stays on a miss.
        for (int value = -87; value < -65; value++) {
            key[750] = (byte) value;
            if (digestToInt(key) == -1788115143) {
                break;
            }
        }
        // 17 tries, 67 through 83; 83 stays on a miss.
        for (int value = 67; value < 84; value++) {
            key[751] = (byte) value;
            if (digestToInt(key) == -1363530870) {
                break;
            }
        }
        // 14 tries, -123 through -110; -110 stays on a miss.
        for (int value = -123; value < -109; value++) {
            key[752] = (byte) value;
            if (digestToInt(key) == 828829727) {
                break;
            }
        }
        // 17 tries, -81 through -65; -65 stays on a miss.
        for (int value = -81; value < -64; value++) {
            key[753] = (byte) value;
            if (digestToInt(key) == 181822992) {
                break;
            }
        }
        // 17 tries, 42 through 58; 58 stays on a miss.
        for (int value = 42; value < 59; value++) {
            key[754] = (byte) value;
            if (digestToInt(key) == -1936128314) {
                break;
            }
        }
        // 16 tries, -126 through -111; -111 stays on a miss.
        for (int value = -126; value < -110; value++) {
            key[755] = (byte) value;
            if (digestToInt(key) == -628720475) {
                break;
            }
        }
        // 21 tries, -3 through 17; 17 stays on a miss.
        for (int value = -3; value < 18; value++) {
            key[756] = (byte) value;
            if (digestToInt(key) == 1077924059) {
                break;
            }
        }
        // 11 tries, 19 through 29; 29 stays on a miss.
        for (int value = 19; value < 30; value++) {
            key[757] = (byte) value;
            if (digestToInt(key) == 1587158121) {
                break;
            }
        }
        // 17 tries, -104 through -88; -88 stays on a miss.
        for (int value = -104; value < -87; value++) {
            key[758] = (byte) value;
            if (digestToInt(key) == -854389886) {
                break;
            }
        }
        // 13 tries, 40 through 52; 52 stays on a miss.
        for (int value = 40; value < 53; value++) {
            key[759] = (byte) value;
            if (digestToInt(key) == 2108518916) {
                break;
            }
        }
        // 14 tries, -89 through -76; -76 stays on a miss.
        for (int value = -89; value < -75; value++) {
            key[760] = (byte) value;
            if (digestToInt(key) == -1290620002) {
                break;
            }
        }
        // 4 tries, -114 through -111; -111 stays on a miss.
        for (int value = -114; value < -110; value++) {
            key[761] = (byte) value;
            if (digestToInt(key) == 1011473956) {
                break;
            }
        }
        // 9 tries, 79 through 87; 87 stays on a miss.
        for (int value = 79; value < 88; value++) {
            key[762] = (byte) value;
            if (digestToInt(key) == 1901862800) {
                break;
            }
        }
        // 6 tries, -92 through -87; -87 stays on a miss.
        for (int value = -92; value < -86; value++) {
            key[763] = (byte) value;
            if (digestToInt(key) == -548460110) {
                break;
            }
        }
        // 21 tries, -104 through -84; -84 stays on a miss.
        for (int value = -104; value < -83; value++) {
            key[764] = (byte) value;
            if (digestToInt(key) == 1918453799) {
                break;
            }
        }
        // 19 tries, 83 through 101; 101 stays on a miss.
        for (int value = 83; value < 102; value++) {
            key[765] = (byte) value;
            if (digestToInt(key) == -1786742068) {
                break;
            }
        }
        // 3 tries, 49 through 51; 51 stays on a miss.
        for (int value = 49; value < 52; value++) {
            key[766] = (byte) value;
            if (digestToInt(key) == 414675499) {
                break;
            }
        }
        // 14 tries, 6 through 19; 19 stays on a miss.
        for (int value = 6; value < 20; value++) {
            key[767] = (byte) value;
            if (digestToInt(key) == 1728706097) {
                break;
            }
        }
        // 14 tries, -16 through -3; -3 stays on a miss.
        for (int value = -16; value < -2; value++) {
            key[768] = (byte) value;
            if (digestToInt(key) == 379107773) {
                break;
            }
        }
        // 18 tries, 38 through 55; 55 stays on a miss.
        for (int value = 38; value < 56; value++) {
            key[769] = (byte) value;
            if (digestToInt(key) == -138196539) {
                break;
            }
        }
        // 15 tries, 64 through 78; 78 stays on a miss.
        for (int value = 64; value < 79; value++) {
            key[770] = (byte) value;
            if (digestToInt(key) == 1295698220) {
                break;
            }
        }
        // 21 tries, 52 through 72; 72 stays on a miss.
        for (int value = 52; value < 73; value++) {
            key[771] = (byte) value;
            if (digestToInt(key) == -403349024) {
                break;
            }
        }
        // 19 tries, 87 through 105; 105 stays on a miss.
        for (int value = 87; value < 106; value++) {
            key[772] = (byte) value;
            if (digestToInt(key) == -2022493967) {
                break;
            }
        }
        // 18 tries, -128 through -111; -111 stays on a miss.
        for (int value = -128; value < -110; value++) {
            key[773] = (byte) value;
            if (digestToInt(key) == 817083587) {
                break;
            }
        }
        // 16 tries, 48 through 63; 63 stays on a miss.
        for (int value = 48; value < 64; value++) {
            key[774] = (byte) value;
            if (digestToInt(key) == 1355637390) {
                break;
            }
        }
        // 16 tries, -35 through -20; -20 stays on a miss.
        for (int value = -35; value < -19; value++) {
            key[775] = (byte) value;
            if (digestToInt(key) == -1822504783) {
                break;
            }
        }
        // 12 tries, -72 through -61; -61 stays on a miss.
        for (int value = -72; value < -60; value++) {
            key[776] = (byte) value;
            if (digestToInt(key) == 1335826011) {
                break;
            }
        }
        // 5 tries, 54 through 58; 58 stays on a miss.
        for (int value = 54; value < 59; value++) {
            key[777] = (byte) value;
            if (digestToInt(key) == 1300651721) {
                break;
            }
        }
        // 18 tries, 29 through 46; 46 stays on a miss.
        for (int value = 29; value < 47; value++) {
            key[778] = (byte) value;
            if (digestToInt(key) == 1047594168) {
                break;
            }
        }
        // 10 tries, 7 through 16; 16 stays on a miss.
        for (int value = 7; value < 17; value++) {
            key[779] = (byte) value;
            if (digestToInt(key) == -2107100816) {
                break;
            }
        }
        // 15 tries, 75 through 89; 89 stays on a miss.
        for (int value = 75; value < 90; value++) {
            key[780] = (byte) value;
            if (digestToInt(key) == 235594159) {
                break;
            }
        }
        // 10 tries, 46 through 55; 55 stays on a miss.
        for (int value = 46; value < 56; value++) {
            key[781] = (byte) value;
            if (digestToInt(key) == 712583561) {
                break;
            }
        }
        // 17 tries, -91 through -75; -75 stays on a miss.
        for (int value = -91; value < -74; value++) {
            key[782] = (byte) value;
            if (digestToInt(key) == 1082326345) {
                break;
            }
        }
        // 11 tries, 67 through 77; 77 stays on a miss.
        for (int value = 67; value < 78; value++) {
            key[783] = (byte) value;
            if (digestToInt(key) == -921828165) {
                break;
            }
        }
        // 24 tries, 24 through 47; 47 stays on a miss.
        for (int value = 24; value < 48; value++) {
            key[784] = (byte) value;
            if (digestToInt(key) == 1432324748) {
                break;
            }
        }
        // 18 tries, -124 through -107; -107 stays on a miss.
        for (int value = -124; value < -106; value++) {
            key[785] = (byte) value;
            if (digestToInt(key) == -888132584) {
                break;
            }
        }
        // 20 tries, -46 through -27; -27 stays on a miss.
        for (int value = -46; value < -26; value++) {
            key[786] = (byte) value;
            if (digestToInt(key) == 890066884) {
                break;
            }
        }
        // 11 tries, -32 through -22; -22 stays on a miss.
        for (int value = -32; value < -21; value++) {
            key[787] = (byte) value;
            if (digestToInt(key) == 1671155953) {
                break;
            }
        }
        // 12 tries, 29 through 40; 40 stays on a miss.
        for (int value = 29; value < 41; value++) {
            key[788] = (byte) value;
            if (digestToInt(key) == -1005205270) {
                break;
            }
        }
        // 7 tries, 49 through 55; 55 stays on a miss.
        for (int value = 49; value < 56; value++) {
            key[789] = (byte) value;
            if (digestToInt(key) == -377299341) {
                break;
            }
        }
        // 11 tries, -64 through -54; -54 stays on a miss.
        for (int value = -64; value < -53; value++) {
            key[790] = (byte) value;
            if (digestToInt(key) == -1191643586) {
                break;
            }
        }
        // 18 tries, 44 through 61; 61 stays on a miss.
        for (int value = 44; value < 62; value++) {
            key[791] = (byte) value;
            if (digestToInt(key) == 1744583545) {
                break;
            }
        }
        // 16 tries, -81 through -66; -66 stays on a miss.
        for (int value = -81; value < -65; value++) {
            key[792] = (byte) value;
            if (digestToInt(key) == -1023492832) {
                break;
            }
        }
        // 11 tries, 27 through 37; 37 stays on a miss.
        for (int value = 27; value < 38; value++) {
            key[793] = (byte) value;
            if (digestToInt(key) == -465106299) {
                break;
            }
        }
        // 19 tries, -53 through -35; -35 stays on a miss.
        for (int value = -53; value < -34; value++) {
            key[794] = (byte) value;
            if (digestToInt(key) == -2111350100) {
                break;
            }
        }
        // 12 tries, 62 through 73; 73 stays on a miss.
        for (int value = 62; value < 74; value++) {
            key[795] = (byte) value;
            if (digestToInt(key) == -944201486) {
                break;
            }
        }
        // 26 tries, -33 through -8; -8 stays on a miss.
        for (int value = -33; value < -7; value++) {
            key[796] = (byte) value;
            if (digestToInt(key) == -1026206120) {
                break;
            }
        }
        // 8 tries, -117 through -110; -110 stays on a miss.
        for (int value = -117; value < -109; value++) {
            key[797] = (byte) value;
            if (digestToInt(key) == -1522213267) {
                break;
            }
        }
        // 21 tries, -62 through -42; -42 stays on a miss.
        for (int value = -62; value < -41; value++) {
            key[798] = (byte) value;
            if (digestToInt(key) == 950371660) {
                break;
            }
        }
        // 20 tries, 27 through 46; 46 stays on a miss.
        for (int value = 27; value < 47; value++) {
            key[799] = (byte) value;
            if (digestToInt(key) == -1746002325) {
                break;
            }
        }
        // 9 tries, 0 through 8; 8 stays on a miss.
        for (int value = 0; value < 9; value++) {
            key[800] = (byte) value;
            if (digestToInt(key) == 1168802938) {
                break;
            }
        }
        // 23 tries, -60 through -38; -38 stays on a miss.
        for (int value = -60; value < -37; value++) {
            key[801] = (byte) value;
            if (digestToInt(key) == 77289059) {
                break;
            }
        }
        // 8 tries, 25 through 32; 32 stays on a miss.
        for (int value = 25; value < 33; value++) {
            key[802] = (byte) value;
            if (digestToInt(key) == -354159174) {
                break;
            }
        }
        // Only one candidate, -61, so the loop ends after its single try with the byte at -61
        // whether the check matches or not; the digest here decides nothing.
        for (int value = -61; value < -60; value++) {
            key[803] = (byte) value;
            if (digestToInt(key) == -661236679) {
                break;
            }
        }
        // 30 tries, -74 through -45; -45 stays on a miss.
        for (int value = -74; value < -44; value++) {
            key[804] = (byte) value;
            if (digestToInt(key) == 1459865277) {
                break;
            }
        }
        // 18 tries, -86 through -69; -69 stays on a miss.
        for (int value = -86; value < -68; value++) {
            key[805] = (byte) value;
            if (digestToInt(key) == -1608035957) {
                break;
            }
        }
        // 17 tries, -116 through -100; -100 stays on a miss.
        for (int value = -116; value < -99; value++) {
            key[806] = (byte) value;
            if (digestToInt(key) == 1406808095) {
                break;
            }
        }
        // 2 tries, 20 and 21; 21 stays on a miss.
        for (int value = 20; value < 22; value++) {
            key[807] = (byte) value;
            if (digestToInt(key) == -457450321) {
                break;
            }
        }
        // 26 tries, 20 through 45; 45 stays on a miss.
        for (int value = 20; value < 46; value++) {
            key[808] = (byte) value;
            if (digestToInt(key) == -2138479535) {
                break;
            }
        }
        // 14 tries, -77 through -64; -64 stays on a miss.
        for (int value = -77; value < -63; value++) {
            key[809] = (byte) value;
            if (digestToInt(key) == -1858218707) {
                break;
            }
        }
        // 7 tries, 77 through 83; 83 stays on a miss.
        for (int value = 77; value < 84; value++) {
            key[810] = (byte) value;
            if (digestToInt(key) == 1256174367) {
                break;
            }
        }
        // 7 tries, -64 through -58; -58 stays on a miss.
        for (int value = -64; value < -57; value++) {
            key[811] = (byte) value;
            if (digestToInt(key) == 1712602176) {
                break;
            }
        }
        // 21 tries, -12 through 8; 8 stays on a miss.
        for (int value = -12; value < 9; value++) {
            key[812] = (byte) value;
            if (digestToInt(key) == 80118526) {
                break;
            }
        }
        // 11 tries, 86 through 96; 96 stays on a miss.
        for (int value = 86; value < 97; value++) {
            key[813] = (byte) value;
            if (digestToInt(key) == 1690252636) {
                break;
            }
        }
        // 6 tries, 49 through 54; 54 stays on a miss.
        for (int value = 49; value < 55; value++) {
            key[814] = (byte) value;
            if (digestToInt(key) == 596796315) {
                break;
            }
        }
        // 27 tries, -78 through -52; -52 stays on a miss.
        for (int value = -78; value < -51; value++) {
            key[815] = (byte) value;
            if (digestToInt(key) == 147872809) {
                break;
            }
        }
        // 9 tries, 11 through 19; 19 stays on a miss.
        for (int value = 11; value < 20; value++) {
            key[816] = (byte) value;
            if (digestToInt(key) == 1598916264) {
                break;
            }
        }
        // 18 tries, 68 through 85; 85 stays on a miss.
        for (int value = 68; value < 86; value++) {
            key[817] = (byte) value;
            if (digestToInt(key) == -1666016228) {
                break;
            }
        }
        // 14 tries, 83 through 96; 96 stays on a miss.
        for (int value = 83; value < 97; value++) {
            key[818] = (byte) value;
            if (digestToInt(key) == 1785851210) {
                break;
            }
        }
        // 15 tries, 16 through 30; 30 stays on a miss.
        for (int value = 16; value < 31; value++) {
            key[819] = (byte) value;
            if (digestToInt(key) == 183787017) {
                break;
            }
        }
        // 11 tries, -128 through -118; -118 stays on a miss.
        for (int value = -128; value < -117; value++) {
            key[820] = (byte) value;
            if (digestToInt(key) == -718760709) {
                break;
            }
        }
        // 11 tries, 91 through 101; 101 stays on a miss.
        for (int value = 91; value < 102; value++) {
            key[821] = (byte) value;
            if (digestToInt(key) == 2020148862) {
                break;
            }
        }
        // 17 tries, 109 through 125; 125 stays on a miss.
        for (int value = 109; value < 126; value++) {
            key[822] = (byte) value;
            if (digestToInt(key) == -1797388969) {
                break;
            }
        }
        // 15 tries, -9 through 5; 5 stays on a miss.
        for (int value = -9; value < 6; value++) {
            key[823] = (byte) value;
            if (digestToInt(key) == 1657242268) {
                break;
            }
        }
        // 14 tries, 14 through 27; 27 stays on a miss.
        for (int value = 14; value < 28; value++) {
            key[824] = (byte) value;
            if (digestToInt(key) == 264840132) {
                break;
            }
        }
        // 17 tries, 74 through 90; 90 stays on a miss.
        for (int value = 74; value < 91; value++) {
            key[825] = (byte) value;
            if (digestToInt(key) == -935553266) {
                break;
            }
        }
        // 29 tries, -117 through -89; -89 stays on a miss.
        for (int value = -117; value < -88; value++) {
            key[826] = (byte) value;
            if (digestToInt(key) == 544126158) {
                break;
            }
        }
        // 28 tries, 51 through 78; 78 stays on a miss.
        for (int value = 51; value < 79; value++) {
            key[827] = (byte) value;
            if (digestToInt(key) == 1167407420) {
                break;
            }
        }
        // 21 tries, -27 through -7; -7 stays on a miss.
        for (int value = -27; value < -6; value++) {
            key[828] = (byte) value;
            if (digestToInt(key) == -233719994) {
                break;
            }
        }
        // 6 tries, 119 through 124; 124 stays on a miss.
        for (int value = 119; value < 125; value++) {
            key[829] = (byte) value;
            if (digestToInt(key) == 606258016) {
                break;
            }
        }
        // 20 tries, -59 through -40; -40 stays on a miss.
        for (int value = -59; value < -39; value++) {
            key[830] = (byte) value;
            if (digestToInt(key) == 1914909513) {
                break;
            }
        }
        // 14 tries, -53 through -40; -40 stays on a miss.
        for (int value = -53; value < -39; value++) {
            key[831] = (byte) value;
            if (digestToInt(key) == -2054575817) {
                break;
            }
        }
        // 19 tries, -93 through -75; -75 stays on a miss.
        for (int value = -93; value < -74; value++) {
            key[832] = (byte) value;
            if (digestToInt(key) == 1749687172) {
                break;
            }
        }
        // 29 tries, -8 through 20; 20 stays on a miss.
        for (int value = -8; value < 21; value++) {
            key[833] = (byte) value;
            if (digestToInt(key) == -2131922339) {
                break;
            }
        }
        // 10 tries, -87 through -78; -78 stays on a miss.
        for (int value = -87; value < -77; value++) {
            key[834] = (byte) value;
            if (digestToInt(key) == -401908782) {
                break;
            }
        }
        // 10 tries, -128 through -119; -119 stays on a miss.
        for (int value = -128; value < -118; value++) {
            key[835] = (byte) value;
            if (digestToInt(key) == 2123605021) {
                break;
            }
        }
        // 29 tries, 63 through 91; 91 stays on a miss.
        for (int value = 63; value < 92; value++) {
            key[836] = (byte) value;
            if (digestToInt(key) == -554514453) {
                break;
            }
        }
        // 21 tries, -97 through -77; -77 stays on a miss.
        for (int value = -97; value < -76; value++) {
            key[837] = (byte) value;
            if (digestToInt(key) == -164934972) {
                break;
            }
        }
        // 13 tries, -47 through -35; -35 stays on a miss.
        for (int value = -47; value < -34; value++) {
            key[838] = (byte) value;
            if (digestToInt(key) == 1241903943) {
                break;
            }
        }
        // 27 tries, 96 through 122; 122 stays on a miss.
        for (int value = 96; value < 123; value++) {
            key[839] = (byte) value;
            if (digestToInt(key) == 521066477) {
                break;
            }
        }
        // 16 tries, 27 through 42; 42 stays on a miss.
        for (int value = 27; value < 43; value++) {
            key[840] = (byte) value;
            if (digestToInt(key) == 1850063379) {
                break;
            }
        }
        // 18 tries, -102 through -85; -85 stays on a miss.
        for (int value = -102; value < -84; value++) {
            key[841] = (byte) value;
            if (digestToInt(key) == -1838365826) {
                break;
            }
        }
        // 9 tries, -128 through -120; -120 stays on a miss.
        for (int value = -128; value < -119; value++) {
            key[842] = (byte) value;
            if (digestToInt(key) == 721967604) {
                break;
            }
        }
        // 17 tries, -116 through -100; -100 stays on a miss.
        for (int value = -116; value < -99; value++) {
            key[843] = (byte) value;
            if (digestToInt(key) == -696115893) {
                break;
            }
        }
        // 21 tries, -118 through -98; -98 stays on a miss.
        for (int value = -118; value < -97; value++) {
            key[844] = (byte) value;
            if (digestToInt(key) == 1766685120) {
                break;
            }
        }
        // 6 tries, -46 through -41; -41 stays on a miss.
        for (int value = -46; value < -40; value++) {
            key[845] = (byte) value;
            if (digestToInt(key) == 1953590956) {
                break;
            }
        }
        // 5 tries, 105 through 109; 109 stays on a miss.
        for (int value = 105; value < 110; value++) {
            key[846] = (byte) value;
            if (digestToInt(key) == -1439767702) {
                break;
            }
        }
        // 27 tries, -43 through -17; -17 stays on a miss.
        for (int value = -43; value < -16; value++) {
            key[847] = (byte) value;
            if (digestToInt(key) == -715099249) {
                break;
            }
        }
        // 25 tries, 15 through 39; 39 stays on a miss.
        for (int value = 15; value < 40; value++) {
            key[848] = (byte) value;
            if (digestToInt(key) == 72310803) {
                break;
            }
        }
        // 26 tries, 27 through 52; 52 stays on a miss.
        for (int value = 27; value < 53; value++) {
            key[849] = (byte) value;
            if (digestToInt(key) == 1817046854) {
                break;
            }
        }
        // 22 tries, 4 through 25; 25 stays on a miss.
        for (int value = 4; value < 26; value++) {
            key[850] = (byte) value;
            if (digestToInt(key) == -1622350607) {
                break;
            }
        }
        // 12 tries, 112 through 123; 123 stays on a miss.
        for (int value = 112; value < 124; value++) {
            key[851] = (byte) value;
            if (digestToInt(key) == -1704502767) {
                break;
            }
        }
        // 16 tries, -61 through -46; -46 stays on a miss.
        for (int value = -61; value < -45; value++) {
            key[852] = (byte) value;
            if (digestToInt(key) == -446124531) {
                break;
            }
        }
        // 5 tries, 5 through 9; 9 stays on a miss.
        for (int value = 5; value < 10; value++) {
            key[853] = (byte) value;
            if (digestToInt(key) == 152076764) {
                break;
            }
        }
        // 18 tries, 32 through 49; 49 stays on a miss.
        for (int value = 32; value < 50; value++) {
            key[854] = (byte) value;
            if (digestToInt(key) == -199639252) {
                break;
            }
        }
        // 21 tries, -70 through -50; -50 stays on a miss.
        for (int value = -70; value < -49; value++) {
            key[855] = (byte) value;
            if (digestToInt(key) == 326204425) {
                break;
            }
        }
        // 8 tries, -86 through -79; -79 stays on a miss.
        for (int value = -86; value < -78; value++) {
            key[856] = (byte) value;
            if (digestToInt(key) == 1851755520) {
                break;
            }
        }
        // 28 tries, 100 through 127; 127 stays on a miss.
        for (int value = 100; value < 128; value++) {
            key[857] = (byte) value;
            if (digestToInt(key) == -1345722498) {
                break;
            }
        }
        // 14 tries, 107 through 120; 120 stays on a miss.
        for (int value = 107; value < 121; value++) {
            key[858] = (byte) value;
            if (digestToInt(key) == 1352407492) {
                break;
            }
        }
        // 7 tries, -104 through -98; -98 stays on a miss.
        for (int value = -104; value < -97; value++) {
            key[859] = (byte) value;
            if (digestToInt(key) == -1079274289) {
                break;
            }
        }
        // 14 tries, -128 through -115; -115 stays on a miss.
        for (int value = -128; value < -114; value++) {
            key[860] = (byte) value;
            if (digestToInt(key) == 1142802749) {
                break;
            }
        }
        // 6 tries, -80 through -75; -75 stays on a miss.
        for (int value = -80; value < -74; value++) {
            key[861] = (byte) value;
            if (digestToInt(key) == -659075942) {
                break;
            }
        }
        // 10 tries, -71 through -62; -62 stays on a miss.
        for (int value = -71; value < -61; value++) {
            key[862] = (byte) value;
            if (digestToInt(key) == 1142279995) {
                break;
            }
        }
        // 10 tries, -72 through -63; -63 stays on a miss.
        for (int value = -72; value < -62; value++) {
            key[863] = (byte) value;
            if (digestToInt(key) == -1482246879) {
                break;
            }
        }
        // 26 tries, -70 through -45; -45 stays on a miss.
        for (int value = -70; value < -44; value++) {
            key[864] = (byte) value;
            if (digestToInt(key) == 1480151768) {
                break;
            }
        }
        // 24 tries, -12 through 11; 11 stays on a miss.
        for (int value = -12; value < 12; value++) {
            key[865] = (byte) value;
            if (digestToInt(key) == 123888071) {
                break;
            }
        }
        // 25 tries, 10 through 34; 34 stays on a miss.
        for (int value = 10; value < 35; value++) {
            key[866] = (byte) value;
            if (digestToInt(key) == -1728275113) {
                break;
            }
        }
        // 16 tries, -75 through -60; -60 stays on a miss.
        for (int value = -75; value < -59; value++) {
            key[867] = (byte) value;
            if (digestToInt(key) == 741063746) {
                break;
            }
        }
        // 19 tries, 98 through 116; 116 stays on a miss.
        for (int value = 98; value < 117; value++) {
            key[868] = (byte) value;
            if (digestToInt(key) == -758111009) {
                break;
            }
        }
        // 11 tries, 6 through 16; 16 stays on a miss.
        for (int value = 6; value < 17; value++) {
            key[869] = (byte) value;
            if (digestToInt(key) == 1102930622) {
                break;
            }
        }
        // 7 tries, 89 through 95; 95 stays on a miss.
        for (int value = 89; value < 96; value++) {
            key[870] = (byte) value;
            if (digestToInt(key) == 635452500) {
                break;
            }
        }
        // 8 tries, -128 through -121; -121 stays on a miss.
        for (int value = -128; value < -120; value++) {
            key[871] = (byte) value;
            if (digestToInt(key) == 234061670) {
                break;
            }
        }
        // 19 tries, -12 through 6; 6 stays on a miss.
        for (int value = -12; value < 7; value++) {
            key[872] = (byte) value;
            if (digestToInt(key) == -656808839) {
                break;
            }
        }
        // 12 tries, -44 through -33; -33 stays on a miss.
        for (int value = -44; value < -32; value++) {
            key[873] = (byte) value;
            if (digestToInt(key) == -1712622279) {
                break;
            }
        }
        // 9 tries, 2 through 10; 10 stays on a miss.
        for (int value = 2; value < 11; value++) {
            key[874] = (byte) value;
            if (digestToInt(key) == 1700752315) {
                break;
            }
        }
        // 12 tries, 64 through 75; 75 stays on a miss.
        for (int value = 64; value < 76; value++) {
            key[875] = (byte) value;
            if (digestToInt(key) == 1205848325) {
                break;
            }
        }
        // 16 tries, -52 through -37; -37 stays on a miss.
        for (int value = -52; value < -36; value++) {
            key[876] = (byte) value;
            if (digestToInt(key) == -24696154) {
                break;
            }
        }
        // 12 tries, -72 through -61; -61 stays on a miss.
        for (int value = -72; value < -60; value++) {
            key[877] = (byte) value;
            if (digestToInt(key) == 1017381375) {
                break;
            }
        }
        // 20 tries, -128 through -109; -109 stays on a miss.
        for (int value = -128; value < -108; value++) {
            key[878] = (byte) value;
            if (digestToInt(key) == 1306282253) {
                break;
            }
        }
        // 11 tries, 74 through 84; 84 stays on a miss.
        for (int value = 74; value < 85; value++) {
            key[879] = (byte) value;
            if (digestToInt(key) == -1018531231) {
                break;
            }
        }
        // 18 tries, -15 through 2; 2 stays on a miss.
        for (int value = -15; value < 3; value++) {
            key[880] = (byte) value;
            if (digestToInt(key) == 612974186) {
                break;
            }
        }
        // 9 tries, 87 through 95; 95 stays on a miss.
        for (int value = 87; value < 96; value++) {
            key[881] = (byte) value;
            if (digestToInt(key) == -1829935645) {
                break;
            }
        }
        // 21 tries, -19 through 1; 1 stays on a miss.
        for (int value = -19; value < 2; value++) {
            key[882] = (byte) value;
            if (digestToInt(key) == -436563356) {
                break;
            }
        }
        // 5 tries, 38 through 42; 42 stays on a miss.
        for (int value = 38; value < 43; value++) {
            key[883] = (byte) value;
            if (digestToInt(key) == -148401335) {
                break;
            }
        }
        // 10 tries, -63 through -54; -54 stays on a miss.
        for (int value = -63; value < -53; value++) {
            key[884] = (byte) value;
            if (digestToInt(key) == -456983305) {
                break;
            }
        }
        // 24 tries, -103 through -80; -80 stays on a miss.
        for (int value = -103; value < -79; value++) {
            key[885] = (byte) value;
            if (digestToInt(key) == 295518795) {
                break;
            }
        }
        // 25 tries, 20 through 44; 44 stays on a miss.
        for (int value = 20; value < 45; value++) {
            key[886] = (byte) value;
            if (digestToInt(key) == -507837461) {
                break;
            }
        }
        // 12 tries, 64 through 75; 75 stays on a miss.
        for (int value = 64; value < 76; value++) {
            key[887] = (byte) value;
            if (digestToInt(key) == -505204449) {
                break;
            }
        }
        // 28 tries, 99 through 126; 126 stays on a miss.
        for (int value = 99; value < 127; value++) {
            key[888] = (byte) value;
            if (digestToInt(key) == 1506621538) {
                break;
            }
        }
        // 21 tries, 10 through 30; 30 stays on a miss.
        for (int value = 10; value < 31; value++) {
            key[889] = (byte) value;
            if (digestToInt(key) == -1934823659) {
                break;
            }
        }
        // 28 tries, 46 through 73; 73 stays on a miss.
        for (int value = 46; value < 74; value++) {
            key[890] = (byte) value;
            if (digestToInt(key) == -1389341461) {
                break;
            }
        }
        // 10 tries, -76 through -67; -67 stays on a miss.
        for (int value = -76; value < -66; value++) {
            key[891] = (byte) value;
            if (digestToInt(key) == 809428914) {
                break;
            }
        }
        // 30 tries, 72 through 101; 101 stays on a miss.
        for (int value = 72; value < 102; value++) {
            key[892] = (byte) value;
            if (digestToInt(key) == -2088173522) {
                break;
            }
        }
        // 20 tries, 80 through 99; 99 stays on a miss.
        for (int value = 80; value < 100; value++) {
            key[893] = (byte) value;
            if (digestToInt(key) == 249429595) {
                break;
            }
        }
        // 26 tries, -44 through -19; -19 stays on a miss.
        for (int value = -44; value < -18; value++) {
            key[894] = (byte) value;
            if (digestToInt(key) == 1304713095) {
                break;
            }
        }
        // 22 tries, 106 through 127; 127 stays on a miss.
        for (int value = 106; value < 128; value++) {
            key[895] = (byte) value;
            if (digestToInt(key) == 1301778530) {
                break;
            }
        }
        // 10 tries, -10 through -1; -1 stays on a miss.
        for (int value = -10; value < 0; value++) {
            key[896] = (byte) value;
            if (digestToInt(key) == -1396691718) {
                break;
            }
        }
        // 6 tries, -50 through -45; -45 stays on a miss.
        for (int value = -50; value < -44; value++) {
            key[897] = (byte) value;
            if (digestToInt(key) == -168219470) {
                break;
            }
        }
        // 10 tries, -29 through -20; -20 stays on a miss.
        for (int value = -29; value < -19; value++) {
            key[898] = (byte) value;
            if (digestToInt(key) == 350120698) {
                break;
            }
        }
        // 4 tries, 42 through 45; 45 stays on a miss.
        for (int value = 42; value < 46; value++) {
            key[899] = (byte) value;
            if (digestToInt(key) == -1807722049) {
                break;
            }
        }
        // 21 tries, -68 through -48; -48 stays on a miss.
        for (int value = -68; value < -47; value++) {
            key[900] = (byte) value;
            if (digestToInt(key) == 298235561) {
                break;
            }
        }
        // 20 tries, -13 through 6; 6 stays on a miss.
        for (int value = -13; value < 7; value++) {
            key[901] = (byte) value;
            if (digestToInt(key) == 1432187433) {
                break;
            }
        }
        // 12 tries, -117 through -106; -106 stays on a miss.
        for (int value = -117; value < -105; value++) {
            key[902] = (byte) value;
            if (digestToInt(key) == 1474316101) {
                break;
            }
        }
        // 21 tries, 20 through 40; 40 stays on a miss.
        for (int value = 20; value < 41; value++) {
            key[903] = (byte) value;
            if (digestToInt(key) == -1392303057) {
                break;
            }
        }
        // 13 tries, -30 through -18; -18 stays on a miss.
        for (int value = -30; value < -17; value++) {
            key[904] = (byte) value;
            if (digestToInt(key) == 1493513074) {
                break;
            }
        }
        // 8 tries, 46 through 53; 53 stays on a miss.
        for (int value = 46; value < 54; value++) {
            key[905] = (byte) value;
            if (digestToInt(key) == 255494965) {
                break;
            }
        }
        // 15 tries, -67 through -53; -53 stays on a miss.
        for (int value = -67; value < -52; value++) {
            key[906] = (byte) value;
            if (digestToInt(key) == 970197734) {
                break;
            }
        }
        // 10 tries, -107 through -98; -98 stays on a miss.
        for (int value = -107; value < -97; value++) {
            key[907] = (byte) value;
            if (digestToInt(key) == -749019124) {
                break;
            }
        }
        // 6 tries, -61 through -56; -56 stays on a miss.
        for (int value = -61; value < -55; value++) {
            key[908] = (byte) value;
            if (digestToInt(key) == 942045081) {
                break;
            }
        }
        // 15 tries, -114 through -100; -100 stays on a miss.
        for (int value = -114; value < -99; value++) {
            key[909] = (byte) value;
            if (digestToInt(key) == 1740435572) {
                break;
            }
        }
        // 17 tries, -72 through -56; -56 stays on a miss.
        for (int value = -72; value < -55; value++) {
            key[910] = (byte) value;
            if (digestToInt(key) == 930665831) {
                break;
            }
        }
        // 21 tries, -77 through -57; -57 stays on a miss.
        for (int value = -77; value < -56; value++) {
            key[911] = (byte) value;
            if (digestToInt(key) == -1368769027) {
                break;
            }
        }
        // 7 tries, -74 through -68; -68 stays on a miss.
        for (int value = -74; value < -67; value++) {
            key[912] = (byte) value;
            if (digestToInt(key) == 1696813357) {
                break;
            }
        }
        // 29 tries, -2 through 26; 26 stays on a miss.
        for (int value = -2; value < 27; value++) {
            key[913] = (byte) value;
            if (digestToInt(key) == -707287652) {
                break;
            }
        }
        // 20 tries, 96 through 115; 115 stays on a miss.
        for (int value = 96; value < 116; value++) {
            key[914] = (byte) value;
            if (digestToInt(key) == -1316173116) {
                break;
            }
        }
        // 12 tries, -75 through -64; -64 stays on a miss.
        for (int value = -75; value < -63; value++) {
            key[915] = (byte) value;
            if (digestToInt(key) == -1699357745) {
                break;
            }
        }
        // 24 tries, -45 through -22; -22 stays on a miss.
        for (int value = -45; value < -21; value++) {
            key[916] = (byte) value;
            if (digestToInt(key) == 1891987193) {
                break;
            }
        }
        // 21 tries, 19 through 39; 39 stays on a miss.
        for (int value = 19; value < 40; value++) {
            key[917] = (byte) value;
            if (digestToInt(key) == -1527035507) {
                break;
            }
        }
        // Same target as the loop above, so trying 0 rebuilds the buffer that matched there; if
        // that loop matched, this one ends at 0 or sooner. 12 tries, -2 through 9.
        for (int value = -2; value < 10; value++) {
            key[918] = (byte) value;
            if (digestToInt(key) == -1527035507) {
                break;
            }
        }
        // 8 tries, 120 through 127; 127 stays on a miss.
        for (int value = 120; value < 128; value++) {
            key[919] = (byte) value;
            if (digestToInt(key) == 1561499225) {
                break;
            }
        }
        // 12 tries, 69 through 80; 80 stays on a miss.
        for (int value = 69; value < 81; value++) {
            key[920] = (byte) value;
            if (digestToInt(key) == -712531048) {
                break;
            }
        }
        // 10 tries, -30 through -21; -21 stays on a miss.
        for (int value = -30; value < -20; value++) {
            key[921] = (byte) value;
            if (digestToInt(key) == -1788069422) {
                break;
            }
        }
        // 29 tries, 64 through 92; 92 stays on a miss.
        for (int value = 64; value < 93; value++) {
            key[922] = (byte) value;
            if (digestToInt(key) == -1589547280) {
                break;
            }
        }
        // 19 tries, -59 through -41; -41 stays on a miss.
        for (int value = -59; value < -40; value++) {
            key[923] = (byte) value;
            if (digestToInt(key) == 860523762) {
                break;
            }
        }
        // 11 tries, -128 through -118; -118 stays on a miss.
        for (int value = -128; value < -117; value++) {
            key[924] = (byte) value;
            if (digestToInt(key) == 1345237571) {
                break;
            }
        }
        // 13 tries, 22 through 34; 34 stays on a miss.
        for (int value = 22; value < 35; value++) {
            key[925] = (byte) value;
            if (digestToInt(key) == 745888096) {
                break;
            }
        }
        // 19 tries, 47 through 65; 65 stays on a miss.
        for (int value = 47; value < 66; value++) {
            key[926] = (byte) value;
            if (digestToInt(key) == -583900529) {
                break;
            }
        }
        // 13 tries, 26 through 38; 38 stays on a miss.
        for (int value = 26; value < 39; value++) {
            key[927] = (byte) value;
            if (digestToInt(key) == 730974463) {
                break;
            }
        }
        // 22 tries, -84 through -63; -63 stays on a miss.
        for (int value = -84; value < -62; value++) {
            key[928] = (byte) value;
            if (digestToInt(key) == 1926168557) {
                break;
            }
        }
        // 9 tries, 59 through 67; 67 stays on a miss.
        for (int value = 59; value < 68; value++) {
            key[929] = (byte) value;
            if (digestToInt(key) == 525488369) {
                break;
            }
        }
        // 19 tries, 78 through 96; 96 stays on a miss.
        for (int value = 78; value < 97; value++) {
            key[930] = (byte) value;
            if (digestToInt(key) == -1917319075) {
                break;
            }
        }
        // 18 tries, -24 through -7; -7 stays on a miss.
        for (int value = -24; value < -6; value++) {
            key[931] = (byte) value;
            if (digestToInt(key) == 1635837150) {
                break;
            }
        }
        // 20 tries, 20 through 39; 39 stays on a miss.
        for (int value = 20; value < 40; value++) {
            key[932] = (byte) value;
            if (digestToInt(key) == 1031995136) {
                break;
            }
        }
        // 14 tries, -120 through -107; -107 stays on a miss.
        for (int value = -120; value < -106; value++) {
            key[933] = (byte) value;
            if (digestToInt(key) == 172492921) {
                break;
            }
        }
        // 19 tries, 87 through 105; 105 stays on a miss.
        for (int value = 87; value < 106; value++) {
            key[934] = (byte) value;
            if (digestToInt(key) == -1522047828) {
                break;
            }
        }
        // 18 tries, -128 through -111; -111 stays on a miss.
        for (int value = -128; value < -110; value++) {
            key[935] = (byte) value;
            if (digestToInt(key) == -1793448960) {
                break;
            }
        }
        // 17 tries, -32 through -16; -16 stays on a miss.
        for (int value = -32; value < -15; value++) {
            key[936] = (byte) value;
            if (digestToInt(key) == 726712677) {
                break;
            }
        }
        // 14 tries, 103 through 116; 116 stays on a miss.
        for (int value = 103; value < 117; value++) {
            key[937] = (byte) value;
            if (digestToInt(key) == -695344311) {
                break;
            }
        }
        // 6 tries, 69 through 74; 74 stays on a miss.
        for (int value = 69; value < 75; value++) {
            key[938] = (byte) value;
            if (digestToInt(key) == -1577344880) {
                break;
            }
        }
        // 13 tries, 45 through 57; 57 stays on a miss.
        for (int value = 45; value < 58; value++) {
            key[939] = (byte) value;
            if (digestToInt(key) == -744783952) {
                break;
            }
        }
        // 25 tries, -35 through -11; -11 stays on a miss.
        for (int value = -35; value < -10; value++) {
            key[940] = (byte) value;
            if (digestToInt(key) == -2070212319) {
                break;
            }
        }
        // 17 tries, -125 through -109; -109 stays on a miss.
        for (int value = -125; value < -108; value++) {
            key[941] = (byte) value;
            if (digestToInt(key) == -25298690) {
                break;
            }
        }
        // 10 tries, 118 through 127; 127 stays on a miss.
        for (int value = 118; value < 128; value++) {
            key[942] = (byte) value;
            if (digestToInt(key) == 1726705606) {
                break;
            }
        }
        // 16 tries, 26 through 41; 41 stays on a miss.
        for (int value = 26; value < 42; value++) {
            key[943] = (byte) value;
            if (digestToInt(key) == -836262628) {
                break;
            }
        }
        // 14 tries, -105 through -92; -92 stays on a miss.
        for (int value = -105; value < -91; value++) {
            key[944] = (byte) value;
            if (digestToInt(key) == -405525986) {
                break;
            }
        }
        // 11 tries, -119 through -109; -109 stays on a miss.
        for (int value = -119; value < -108; value++) {
            key[945] = (byte) value;
            if (digestToInt(key) == 116586783) {
                break;
            }
        }
        // 21 tries, 61 through 81; 81 stays on a miss.
        for (int value = 61; value < 82; value++) {
            key[946] = (byte) value;
            if (digestToInt(key) == -2127613997) {
                break;
            }
        }
        // 12 tries, 69 through 80; 80 stays on a miss.
        for (int value = 69; value < 81; value++) {
            key[947] = (byte) value;
            if (digestToInt(key) == 349456534) {
                break;
            }
        }
        // 13 tries, -107 through -95; -95 stays on a miss.
        for (int value = -107; value < -94; value++) {
            key[948] = (byte) value;
            if (digestToInt(key) == 908439376) {
                break;
            }
        }
        // 10 tries, 95 through 104; 104 stays on a miss.
        for (int value = 95; value < 105; value++) {
            key[949] = (byte) value;
            if (digestToInt(key) == -890189641) {
                break;
            }
        }
        // 28 tries, -59 through -32; -32 stays on a miss.
        for (int value = -59; value < -31; value++) {
            key[950] = (byte) value;
            if (digestToInt(key) == -287145610) {
                break;
            }
        }
        // 12 tries, -105 through -94; -94 stays on a miss.
        for (int value = -105; value < -93; value++) {
            key[951] = (byte) value;
            if (digestToInt(key) == -819250560) {
                break;
            }
        }
        // 22 tries, -67 through -46; -46 stays on a miss.
        for (int value = -67; value < -45; value++) {
            key[952] = (byte) value;
            if (digestToInt(key) == -115060798) {
                break;
            }
        }
        // 19 tries, -58 through -40; -40 stays on a miss.
        for (int value = -58; value < -39; value++) {
            key[953] = (byte) value;
            if (digestToInt(key) == -1884831381) {
                break;
            }
        }
        // 15 tries, -48 through -34; -34 stays on a miss.
        for (int value = -48; value < -33; value++) {
            key[954] = (byte) value;
            if (digestToInt(key) == -1922812310) {
                break;
            }
        }
        // 18 tries, -34 through -17; -17 stays on a miss.
        for (int value = -34; value < -16; value++) {
            key[955] = (byte) value;
            if (digestToInt(key) == 379267450) {
                break;
            }
        }
        // 24 tries, -91 through -68; -68 stays on a miss.
        for (int value = -91; value < -67; value++) {
            key[956] = (byte) value;
            if (digestToInt(key) == -593710353) {
                break;
            }
        }
        // 25 tries, -66 through -42; -42 stays on a miss.
        for (int value = -66; value < -41; value++) {
            key[957] = (byte) value;
            if (digestToInt(key) == 784757921) {
                break;
            }
        }
        // 16 tries, 26 through 41; 41 stays on a miss.
        for (int value = 26; value < 42; value++) {
            key[958] = (byte) value;
            if (digestToInt(key) == 328715144) {
                break;
            }
        }
        // 18 tries, 33 through 50; 50 stays on a miss.
        for (int value = 33; value < 51; value++) {
            key[959] = (byte) value;
            if (digestToInt(key) == 774504683) {
                break;
            }
        }
        // 16 tries, 109 through 124; 124 stays on a miss.
        for (int value = 109; value < 125; value++) {
            key[960] = (byte) value;
            if (digestToInt(key) == -835481709) {
                break;
            }
        }
        // 16 tries, 80 through 95; 95 stays on a miss.
        for (int value = 80; value < 96; value++) {
            key[961] = (byte) value;
            if (digestToInt(key) == -1190033558) {
                break;
            }
        }
        // 15 tries, 98 through 112; 112 stays on a miss.
        for (int value = 98; value < 113; value++) {
            key[962] = (byte) value;
            if (digestToInt(key) == 931675024) {
                break;
            }
        }
        // 8 tries, -35 through -28; -28 stays on a miss.
        for (int value = -35; value < -27; value++) {
            key[963] = (byte) value;
            if (digestToInt(key) == -1364325157) {
                break;
            }
        }
        // 17 tries, 81 through 97; 97 stays on a miss.
        for (int value = 81; value < 98; value++) {
            key[964] = (byte) value;
            if (digestToInt(key) == 1517949851) {
                break;
            }
        }
        // 27 tries, -104 through -78; -78 stays on a miss.
        for (int value = -104; value < -77; value++) {
            key[965] = (byte) value;
            if (digestToInt(key) == -1747967611) {
                break;
            }
        }
        // 18 tries, -48 through -31; -31 stays on a miss.
        for (int value = -48; value < -30; value++) {
            key[966] = (byte) value;
            if (digestToInt(key) == 2066440889) {
                break;
            }
        }
        // 17 tries, -76 through -60; -60 stays on a miss.
        for (int value = -76; value < -59; value++) {
            key[967] = (byte) value;
            if (digestToInt(key) == -1614333163) {
                break;
            }
        }
        // 24 tries, -25 through -2; -2 stays on a miss.
        for (int value = -25; value < -1; value++) {
            key[968] = (byte) value;
            if (digestToInt(key) == -2126487073) {
                break;
            }
        }
        // 23 tries, -115 through -93; -93 stays on a miss.
        for (int value = -115; value < -92; value++) {
            key[969] = (byte) value;
            if (digestToInt(key) == -1127845043) {
                break;
            }
        }
        // 22 tries, -128 through -107; -107 stays on a miss.
        for (int value = -128; value < -106; value++) {
            key[970] = (byte) value;
            if (digestToInt(key) == -1927234849) {
                break;
            }
        }
        // 6 tries, 39 through 44; 44 stays on a miss.
        for (int value = 39; value < 45; value++) {
            key[971] = (byte) value;
            if (digestToInt(key) == -523875349) {
                break;
            }
        }
        // 19 tries, 31 through 49; 49 stays on a miss.
        for (int value = 31; value < 50; value++) {
            key[972] = (byte) value;
            if (digestToInt(key) == 3025127) {
                break;
            }
        }
        // 15 tries, -44 through -30; -30 stays on a miss.
        for (int value = -44; value < -29; value++) {
            key[973] = (byte) value;
            if (digestToInt(key) == -277208901) {
                break;
            }
        }
        // 14 tries, -114 through -101; -101 stays on a miss.
        for (int value = -114; value < -100; value++) {
            key[974] = (byte) value;
            if (digestToInt(key) == -742693199) {
                break;
            }
        }
        // 13 tries, 115 through 127; 127 stays on a miss.
        for (int value = 115; value < 128; value++) {
            key[975] = (byte) value;
            if (digestToInt(key) == 324401073) {
                break;
            }
        }
        // 22 tries, -122 through -101; -101 stays on a miss.
        for (int value = -122; value < -100; value++) {
            key[976] = (byte) value;
            if (digestToInt(key) == 1769064250) {
                break;
            }
        }
        // 11 tries, -28 through -18; -18 stays on a miss.
        for (int value = -28; value < -17; value++) {
            key[977] = (byte) value;
            if (digestToInt(key) == 355969809) {
                break;
            }
        }
        // 13 tries, 0 through 12; 12 stays on a miss.
        for (int value = 0; value < 13; value++) {
            key[978] = (byte) value;
            if (digestToInt(key) == 1626963187) {
                break;
            }
        }
        // 28 tries, -119 through -92; -92 stays on a miss.
        for (int value = -119; value < -91; value++) {
            key[979] = (byte) value;
            if (digestToInt(key) == 292358470) {
                break;
            }
        }
        // 17 tries, -82 through -66; -66 stays on a miss.
        for (int value = -82; value < -65; value++) {
            key[980] = (byte) value;
            if (digestToInt(key) == 381830638) {
                break;
            }
        }
        // 15 tries, 11 through 25; 25 stays on a miss.
        for (int value = 11; value < 26; value++) {
            key[981] = (byte) value;
            if (digestToInt(key) == -861003453) {
                break;
            }
        }
        // 19 tries, -43 through -25; -25 stays on a miss.
        for (int value = -43; value < -24; value++) {
            key[982] = (byte) value;
            if (digestToInt(key) == -2061751556) {
                break;
            }
        }
        // 11 tries, 22 through 32; 32 stays on a miss.
        for (int value = 22; value < 33; value++) {
            key[983] = (byte) value;
            if (digestToInt(key) == 694447697) {
                break;
            }
        }
        // 8 tries, 73 through 80; 80 stays on a miss.
        for (int value = 73; value < 81; value++) {
            key[984] = (byte) value;
            if (digestToInt(key) == 2119999261) {
                break;
            }
        }
        // 9 tries, 104 through 112; 112 stays on a miss.
        for (int value = 104; value < 113; value++) {
            key[985] = (byte) value;
            if (digestToInt(key) == -720608376) {
                break;
            }
        }
        // 26 tries, -103 through -78; -78 stays on a miss.
        for (int value = -103; value < -77; value++) {
            key[986] = (byte) value;
            if (digestToInt(key) == -1584828399) {
                break;
            }
        }
        // 8 tries, 37 through 44; 44 stays on a miss.
        for (int value = 37; value < 45; value++) {
            key[987] = (byte) value;
            if (digestToInt(key) == 1850168152) {
                break;
            }
        }
        // 21 tries, 101 through 121; 121 stays on a miss.
        for (int value = 101; value < 122; value++) {
            key[988] = (byte) value;
            if (digestToInt(key) == 855781862) {
                break;
            }
        }
        // 17 tries, -53 through -37; -37 stays on a miss.
        for (int value = -53; value < -36; value++) {
            key[989] = (byte) value;
            if (digestToInt(key) == -604376784) {
                break;
            }
        }
        // 6 tries, -105 through -100; -100 stays on a miss.
        for (int value = -105; value < -99; value++) {
            key[990] = (byte) value;
            if (digestToInt(key) == -1619238643) {
                break;
            }
        }
        // 16 tries, 76 through 91; 91 stays on a miss.
        for (int value = 76; value < 92; value++) {
            key[991] = (byte) value;
            if (digestToInt(key) == -24239894) {
                break;
            }
        }
        // 26 tries, 57 through 82; 82 stays on a miss.
        for (int value = 57; value < 83; value++) {
            key[992] = (byte) value;
            if (digestToInt(key) == -162112668) {
                break;
            }
        }
        // 7 tries, -60 through -54; -54 stays on a miss.
        for (int value = -60; value < -53; value++) {
            key[993] = (byte) value;
            if (digestToInt(key) == -282113166) {
                break;
            }
        }
        // 24 tries, -124 through -101; -101 stays on a miss.
        for (int value = -124; value < -100; value++) {
            key[994] = (byte) value;
            if (digestToInt(key) == 569708063) {
                break;
            }
        }
        // 17 tries, 13 through 29; 29 stays on a miss.
        for (int value = 13; value < 30; value++) {
            key[995] = (byte) value;
            if (digestToInt(key) == 285575010) {
                break;
            }
        }
        // 17 tries, -24 through -8; -8 stays on a miss.
        for (int value = -24; value < -7; value++) {
            key[996] = (byte) value;
            if (digestToInt(key) == -1955203894) {
                break;
            }
        }
        // 20 tries, -111 through -92; -92 stays on a miss.
        for (int value = -111; value < -91; value++) {
            key[997] = (byte) value;
            if (digestToInt(key) == -772438345) {
                break;
            }
        }
        // 13 tries, -5 through 7; 7 stays on a miss.
        for (int value = -5; value < 8; value++) {
            key[998] = (byte) value;
            if (digestToInt(key) == 851247360) {
                break;
            }
        }
        // 14 tries, 104 through 117; 117 stays on a miss.
        for (int value = 104; value < 118; value++) {
            key[999] = (byte) value;
            if (digestToInt(key) == 248230932) {
                break;
            }
        }
        // 23 tries, -22 through 0; on a miss this byte ends at 0, the same as if it had never been
        // touched.
        for (int value = -22; value < 1; value++) {
            key[1000] = (byte) value;
            if (digestToInt(key) == 1115576927) {
                break;
            }
        }
        // 19 tries, -106 through -88; -88 stays on a miss.
        for (int value = -106; value < -87; value++) {
            key[1001] = (byte) value;
            if (digestToInt(key) == 1968390406) {
                break;
            }
        }
        // 8 tries, -69 through -62; -62 stays on a miss.
        for (int value = -69; value < -61; value++) {
            key[1002] = (byte) value;
            if (digestToInt(key) == -978811020) {
                break;
            }
        }
        // 24 tries, -108 through -85; -85 stays on a miss.
        for (int value = -108; value < -84; value++) {
            key[1003] = (byte) value;
            if (digestToInt(key) == -1457074111) {
                break;
            }
        }
        // 10 tries, 55 through 64; 64 stays on a miss.
        for (int value = 55; value < 65; value++) {
            key[1004] = (byte) value;
            if (digestToInt(key) == 288278199) {
                break;
            }
        }
        // 16 tries, 55 through 70; 70 stays on a miss.
        for (int value = 55; value < 71; value++) {
            key[1005] = (byte) value;
            if (digestToInt(key) == 985200803) {
                break;
            }
        }
        // 13 tries, -76 through -64; -64 stays on a miss.
        for (int value = -76; value < -63; value++) {
            key[1006] = (byte) value;
            if (digestToInt(key) == -1466017461) {
                break;
            }
        }
        // 14 tries, 77 through 90; 90 stays on a miss.
        for (int value = 77; value < 91; value++) {
            key[1007] = (byte) value;
            if (digestToInt(key) == 2004481112) {
                break;
            }
        }
        // 21 tries, -123 through -103; -103 stays on a miss.
        for (int value = -123; value < -102; value++) {
            key[1008] = (byte) value;
            if (digestToInt(key) == 1696483897) {
                break;
            }
        }
        // 17 tries, -65 through -49; -49 stays on a miss.
        for (int value = -65; value < -48; value++) {
            key[1009] = (byte) value;
            if (digestToInt(key) == 655860898) {
                break;
            }
        }
        // 19 tries, 43 through 61; 61 stays on a miss.
        for (int value = 43; value < 62; value++) {
            key[1010] = (byte) value;
            if (digestToInt(key) == 688925914) {
                break;
            }
        }
        // 18 tries, 76 through 93; 93 stays on a miss.
        for (int value = 76; value < 94; value++) {
            key[1011] = (byte) value;
            if (digestToInt(key) == 894261975) {
                break;
            }
        }
        // 18 tries, 3 through 20; 20 stays on a miss.
        for (int value = 3; value < 21; value++) {
            key[1012] = (byte) value;
            if (digestToInt(key) == -1268753594) {
                break;
            }
        }
        // 13 tries, 19 through 31; 31 stays on a miss.
        for (int value = 19; value < 32; value++) {
            key[1013] = (byte) value;
            if (digestToInt(key) == -799695262) {
                break;
            }
        }
        // 15 tries, -18 through -4; -4 stays on a miss.
        for (int value = -18; value < -3; value++) {
            key[1014] = (byte) value;
            if (digestToInt(key) == -1856290990) {
                break;
            }
        }
        // 5 tries, -66 through -62; -62 stays on a miss.
        for (int value = -66; value < -61; value++) {
            key[1015] = (byte) value;
            if (digestToInt(key) == -1914851408) {
                break;
            }
        }
        // 17 tries, 111 through 127; 127 stays on a miss.
        for (int value = 111; value < 128; value++) {
            key[1016] = (byte) value;
            if (digestToInt(key) == -1658633209) {
                break;
            }
        }
        // 24 tries, 78 through 101; 101 stays on a miss.
        for (int value = 78; value < 102; value++) {
            key[1017] = (byte) value;
            if (digestToInt(key) == 927229798) {
                break;
            }
        }
        // 16 tries, 11 through 26; 26 stays on a miss.
        for (int value = 11; value < 27; value++) {
            key[1018] = (byte) value;
            if (digestToInt(key) == -1362068317) {
                break;
            }
        }
        // 16 tries, 15 through 30; 30 stays on a miss.
        for (int value = 15; value < 31; value++) {
            key[1019] = (byte) value;
            if (digestToInt(key) == 2042339607) {
                break;
            }
        }
        // 18 tries, 95 through 112; 112 stays on a miss.
        for (int value = 95; value < 113; value++) {
            key[1020] = (byte) value;
            if (digestToInt(key) == 179920189) {
                break;
            }
        }
        // 9 tries, -13 through -5; -5 stays on a miss.
        for (int value = -13; value < -4; value++) {
            key[1021] = (byte) value;
            if (digestToInt(key) == -898447409) {
                break;
            }
        }
        // 13 tries, 12 through 24; 24 stays on a miss.
        for (int value = 12; value < 25; value++) {
            key[1022] = (byte) value;
            if (digestToInt(key) == -31315266) {
                break;
            }
        }
        // 9 tries, 112 through 120; 120 stays on a miss.
        for (int value = 112; value < 121; value++) {
            key[1023] = (byte) value;
            if (digestToInt(key) == 1743396415) {
                break;
            }
        }
        // 11 tries, -60 through -50; -50 stays on a miss.
        for (int value = -60; value < -49; value++) {
            key[1024] = (byte) value;
            if (digestToInt(key) == -122204634) {
                break;
            }
        }
        // 5 tries, 31 through 35; 35 stays on a miss.
        for (int value = 31; value < 36; value++) {
            key[1025] = (byte) value;
            if (digestToInt(key) == 1561021848) {
                break;
            }
        }
        // 19 tries, 32 through 50; 50 stays on a miss.
        for (int value = 32; value < 51; value++) {
            key[1026] = (byte) value;
            if (digestToInt(key) == -1056047857) {
                break;
            }
        }
        // 10 tries, -13 through -4; -4 stays on a miss.
        for (int value = -13; value < -3; value++) {
            key[1027] = (byte) value;
            if (digestToInt(key) == -1611635016) {
                break;
            }
        }
        // 30 tries, -32 through -3; -3 stays on a miss.
        for (int value = -32; value < -2; value++) {
            key[1028] = (byte) value;
            if (digestToInt(key) == 287682814) {
                break;
            }
        }
        // 31 tries, -80 through -50; -50 stays on a miss.
        for (int value = -80; value < -49; value++) {
            key[1029] = (byte) value;
            if (digestToInt(key) == 18919029) {
                break;
            }
        }
        // 10 tries, -42 through -33; -33 stays on a miss.
        for (int value = -42; value < -32; value++) {
            key[1030] = (byte) value;
            if (digestToInt(key) == 349595916) {
                break;
            }
        }
        // 12 tries, 23 through 34; 34 stays on a miss.
        for (int value = 23; value < 35; value++) {
            key[1031] = (byte) value;
            if (digestToInt(key) == -792282816) {
                break;
            }
        }
        // 3 tries, -57 through -55; -55 stays on a miss.
        for (int value = -57; value < -54; value++) {
            key[1032] = (byte) value;
            if (digestToInt(key) == 1297290943) {
                break;
            }
        }
        // 9 tries, -104 through -96; -96 stays on a miss.
        for (int value = -104; value < -95; value++) {
            key[1033] = (byte) value;
            if (digestToInt(key) == -491957955) {
                break;
            }
        }
        // 15 tries, -126 through -112; -112 stays on a miss.
        for (int value = -126; value < -111; value++) {
            key[1034] = (byte) value;
            if (digestToInt(key) == -2062432344) {
                break;
            }
        }
        // 18 tries, -55 through -38; -38 stays on a miss.
        for (int value = -55; value < -37; value++) {
            key[1035] = (byte) value;
            if (digestToInt(key) == 1595622817) {
                break;
            }
        }
        // 20 tries, -24 through -5; -5 stays on a miss.
        for (int value = -24; value < -4; value++) {
            key[1036] = (byte) value;
            if (digestToInt(key) == -1494755151) {
                break;
            }
        }
        // 18 tries, -121 through -104; -104 stays on a miss.
        for (int value = -121; value < -103; value++) {
            key[1037] = (byte) value;
            if (digestToInt(key) == 1990934486) {
                break;
            }
        }
        // 11 tries, 44 through 54; 54 stays on a miss.
        for (int value = 44; value < 55; value++) {
            key[1038] = (byte) value;
            if (digestToInt(key) == -1397099480) {
                break;
            }
        }
        // 12 tries, 47 through 58; 58 stays on a miss.
        for (int value = 47; value < 59; value++) {
            key[1039] = (byte) value;
            if (digestToInt(key) == -1824462963) {
                break;
            }
        }
        // 3 tries, -128 through -126; -126 stays on a miss.
        for (int value = -128; value < -125; value++) {
            key[1040] = (byte) value;
            if (digestToInt(key) == -2029651801) {
                break;
            }
        }
        // 27 tries, 98 through 124; 124 stays on a miss.
        for (int value = 98; value < 125; value++) {
            key[1041] = (byte) value;
            if (digestToInt(key) == -481609530) {
                break;
            }
        }
        // 7 tries, 107 through 113; 113 stays on a miss.
        for (int value = 107; value < 114; value++) {
            key[1042] = (byte) value;
            if (digestToInt(key) == -454657809) {
                break;
            }
        }
        // 24 tries, -88 through -65; -65 stays on a miss.
        for (int value = -88; value < -64; value++) {
            key[1043] = (byte) value;
            if (digestToInt(key) == -1246095025) {
                break;
            }
        }
        // 18 tries, -99 through -82; -82 stays on a miss.
        for (int value = -99; value < -81; value++) {
            key[1044] = (byte) value;
            if (digestToInt(key) == -236469680) {
                break;
            }
        }
        // 23 tries, 29 through 51; 51 stays on a miss.
        for (int value = 29; value < 52; value++) {
            key[1045] = (byte) value;
            if (digestToInt(key) == 683614107) {
                break;
            }
        }
        // 17 tries, -66 through -50; -50 stays on a miss.
        for (int value = -66; value < -49; value++) {
            key[1046] = (byte) value;
            if (digestToInt(key) == 1661095876) {
                break;
            }
        }
        // 17 tries, -57 through -41; -41 stays on a miss.
        for (int value = -57; value < -40; value++) {
            key[1047] = (byte) value;
            if (digestToInt(key) == -76383322) {
                break;
            }
        }
        // 2 tries, 112 and 113; 113 stays on a miss.
        for (int value = 112; value < 114; value++) {
            key[1048] = (byte) value;
            if (digestToInt(key) == 428824819) {
                break;
            }
        }
        // 20 tries, 93 through 112; 112 stays on a miss.
        for (int value = 93; value < 113; value++) {
            key[1049] = (byte) value;
            if (digestToInt(key) == -2094226213) {
                break;
            }
        }
        // 5 tries, 123 through 127; 127 stays on a miss.
        for (int value = 123; value < 128; value++) {
            key[1050] = (byte) value;
            if (digestToInt(key) == 1111014999) {
                break;
            }
        }
        // 27 tries, -51 through -25; -25 stays on a miss.
        for (int value = -51; value < -24; value++) {
            key[1051] = (byte) value;
            if (digestToInt(key) == -727039333) {
                break;
            }
        }
        // 19 tries, 47 through 65; 65 stays on a miss.
        for (int value = 47; value < 66; value++) {
            key[1052] = (byte) value;
            if (digestToInt(key) == 1332124585) {
                break;
            }
        }
        // 8 tries, 50 through 57; 57 stays on a miss.
        for (int value = 50; value < 58; value++) {
            key[1053] = (byte) value;
            if (digestToInt(key) == -1053357584) {
                break;
            }
        }
        // 8 tries, 43 through 50; 50 stays on a miss.
        for (int value = 43; value < 51; value++) {
            key[1054] = (byte) value;
            if (digestToInt(key) == 955633260) {
                break;
            }
        }
        // 20 tries, 22 through 41; 41 stays on a miss.
        for (int value = 22; value < 42; value++) {
            key[1055] = (byte) value;
            if (digestToInt(key) == 529892406) {
                break;
            }
        }
        // 20 tries, -127 through -108; -108 stays on a miss.
        for (int value = -127; value < -107; value++) {
            key[1056] = (byte) value;
            if (digestToInt(key) == -162085144) {
                break;
            }
        }
        // 29 tries, -59 through -31; -31 stays on a miss.
        for (int value = -59; value < -30; value++) {
            key[1057] = (byte) value;
            if (digestToInt(key) == -1167778952) {
                break;
            }
        }
        // 14 tries, -74 through -61; -61 stays on a miss.
        for (int value = -74; value < -60; value++) {
            key[1058] = (byte) value;
            if (digestToInt(key) == 1913142993) {
                break;
            }
        }
        // 6 tries, 101 through 106; 106 stays on a miss.
        for (int value = 101; value < 107; value++) {
            key[1059] = (byte) value;
            if (digestToInt(key) == -698987017) {
                break;
            }
        }
        // 31 tries, 17 through 47; 47 stays on a miss.
        for (int value = 17; value < 48; value++) {
            key[1060] = (byte) value;
            if (digestToInt(key) == 1504550701) {
                break;
            }
        }
        // 9 tries, -128 through -120; -120 stays on a miss.
        for (int value = -128; value < -119; value++) {
            key[1061] = (byte) value;
            if (digestToInt(key) == 1508450831) {
                break;
            }
        }
        // 16 tries, -117 through -102; -102 stays on a miss.
        for (int value = -117; value < -101; value++) {
            key[1062] = (byte) value;
            if (digestToInt(key) == -424006032) {
                break;
            }
        }
        // 16 tries, -118 through -103; -103 stays on a miss.
        for (int value = -118; value < -102; value++) {
            key[1063] = (byte) value;
            if (digestToInt(key) == 1902613163) {
                break;
            }
        }
        // 7 tries, -55 through -49; -49 stays on a miss.
        for (int value = -55; value < -48; value++) {
            key[1064] = (byte) value;
            if (digestToInt(key) == -749444439) {
                break;
            }
        }
        // 13 tries, 32 through 44; 44 stays on a miss.
        for (int value = 32; value < 45; value++) {
            key[1065] = (byte) value;
            if (digestToInt(key) == -719395192) {
                break;
            }
        }
        // 9 tries, -114 through -106; -106 stays on a miss.
        for (int value = -114; value < -105; value++) {
            key[1066] = (byte) value;
            if (digestToInt(key) == -53901713) {
                break;
            }
        }
        // 20 tries, -68 through -49; -49 stays on a miss.
        for (int value = -68; value < -48; value++) {
            key[1067] = (byte) value;
            if (digestToInt(key) == -64858974) {
                break;
            }
        }
        // 19 tries, -52 through -34; -34 stays on a miss.
        for (int value = -52; value < -33; value++) {
            key[1068] = (byte) value;
            if (digestToInt(key) == -1726500111) {
                break;
            }
        }
        // 9 tries, 71 through 79; 79 stays on a miss.
        for (int value = 71; value < 80; value++) {
            key[1069] = (byte) value;
            if (digestToInt(key) == -763026890) {
                break;
            }
        }
        // 21 tries, -60 through -40; -40 stays on a miss.
        for (int value = -60; value < -39; value++) {
            key[1070] = (byte) value;
            if (digestToInt(key) == -934823564) {
                break;
            }
        }
        // 18 tries, 92 through 109; 109 stays on a miss.
        for (int value = 92; value < 110; value++) {
            key[1071] = (byte) value;
            if (digestToInt(key) == 289303770) {
                break;
            }
        }
        // 13 tries, 43 through 55; 55 stays on a miss.
        for (int value = 43; value < 56; value++) {
            key[1072] = (byte) value;
            if (digestToInt(key) == 1993628262) {
                break;
            }
        }
        // 15 tries, 11 through 25; 25 stays on a miss.
        for (int value = 11; value < 26; value++) {
            key[1073] = (byte) value;
            if (digestToInt(key) == -351478415) {
                break;
            }
        }
        // 16 tries, -115 through -100; -100 stays on a miss.
        for (int value = -115; value < -99; value++) {
            key[1074] = (byte) value;
            if (digestToInt(key) == -1540761337) {
                break;
            }
        }
        // 24 tries, -126 through -103; -103 stays on a miss.
        for (int value = -126; value < -102; value++) {
            key[1075] = (byte) value;
            if (digestToInt(key) == -1186864608) {
                break;
            }
        }
        // 14 tries, -93 through -80; -80 stays on a miss.
        for (int value = -93; value < -79; value++) {
            key[1076] = (byte) value;
            if (digestToInt(key) == 345682830) {
                break;
            }
        }
        // 17 tries, 91 through 107; 107 stays on a miss.
        for (int value = 91; value < 108; value++) {
            key[1077] = (byte) value;
            if (digestToInt(key) == 1081022126) {
                break;
            }
        }
        // 8 tries, -14 through -7; -7 stays on a miss.
        for (int value = -14; value < -6; value++) {
            key[1078] = (byte) value;
            if (digestToInt(key) == 1254523428) {
                break;
            }
        }
        // 20 tries, 48 through 67; 67 stays on a miss.
        for (int value = 48; value < 68; value++) {
            key[1079] = (byte) value;
            if (digestToInt(key) == 36137184) {
                break;
            }
        }
        // 16 tries, -110 through -95; -95 stays on a miss.
        for (int value = -110; value < -94; value++) {
            key[1080] = (byte) value;
            if (digestToInt(key) == 2132441878) {
                break;
            }
        }
        // 16 tries, 82 through 97; 97 stays on a miss.
        for (int value = 82; value < 98; value++) {
            key[1081] = (byte) value;
            if (digestToInt(key) == -1246194223) {
                break;
            }
        }
        // 13 tries, 65 through 77; 77 stays on a miss.
        for (int value = 65; value < 78; value++) {
            key[1082] = (byte) value;
            if (digestToInt(key) == 103718363) {
                break;
            }
        }
        // 17 tries, 42 through 58; 58 stays on a miss.
        for (int value = 42; value < 59; value++) {
            key[1083] = (byte) value;
            if (digestToInt(key) == 1546563927) {
                break;
            }
        }
        // 26 tries, -60 through -35; -35 stays on a miss.
        for (int value = -60; value < -34; value++) {
            key[1084] = (byte) value;
            if (digestToInt(key) == 1603572031) {
                break;
            }
        }
        // 22 tries, -77 through -56; -56 stays on a miss.
        for (int value = -77; value < -55; value++) {
            key[1085] = (byte) value;
            if (digestToInt(key) == -350999121) {
                break;
            }
        }
        // 7 tries, -73 through -67; -67 stays on a miss.
        for (int value = -73; value < -66; value++) {
            key[1086] = (byte) value;
            if (digestToInt(key) == -1408933927) {
                break;
            }
        }
        // 19 tries, -37 through -19; -19 stays on a miss.
        for (int value = -37; value < -18; value++) {
            key[1087] = (byte) value;
            if (digestToInt(key) == -1247438227) {
                break;
            }
        }
        // 16 tries, 112 through 127; 127 stays on a miss.
        for (int value = 112; value < 128; value++) {
            key[1088] = (byte) value;
            if (digestToInt(key) == -988385056) {
                break;
            }
        }
        // 27 tries, -92 through -66; -66 stays on a miss.
        for (int value = -92; value < -65; value++) {
            key[1089] = (byte) value;
            if (digestToInt(key) == -2022737468) {
                break;
            }
        }
        // 27 tries, -18 through 8; 8 stays on a miss.
        for (int value = -18; value < 9; value++) {
            key[1090] = (byte) value;
            if (digestToInt(key) == 1221463429) {
                break;
            }
        }
        // 21 tries, 61 through 81; 81 stays on a miss.
        for (int value = 61; value < 82; value++) {
            key[1091] = (byte) value;
            if (digestToInt(key) == 862618077) {
                break;
            }
        }
        // 18 tries, -41 through -24; -24 stays on a miss.
        for (int value = -41; value < -23; value++) {
            key[1092] = (byte) value;
            if (digestToInt(key) == 881784824) {
                break;
            }
        }
        // 21 tries, -58 through -38; -38 stays on a miss.
        for (int value = -58; value < -37; value++) {
            key[1093] = (byte) value;
            if (digestToInt(key) == 1038722183) {
                break;
            }
        }
        // 24 tries, -20 through 3; 3 stays on a miss.
        for (int value = -20; value < 4; value++) {
            key[1094] = (byte) value;
            if (digestToInt(key) == -1577821967) {
                break;
            }
        }
        // 14 tries, 87 through 100; 100 stays on a miss.
        for (int value = 87; value < 101; value++) {
            key[1095] = (byte) value;
            if (digestToInt(key) == -1047529862) {
                break;
            }
        }
        // 14 tries, -15 through -2; -2 stays on a miss.
        for (int value = -15; value < -1; value++) {
            key[1096] = (byte) value;
            if (digestToInt(key) == 15887402) {
                break;
            }
        }
        // 16 tries, 50 through 65; 65 stays on a miss.
        for (int value = 50; value < 66; value++) {
            key[1097] = (byte) value;
            if (digestToInt(key) == 1849002562) {
                break;
            }
        }
        // 9 tries, 119 through 127; 127 stays on a miss.
        for (int value = 119; value < 128; value++) {
            key[1098] = (byte) value;
            if (digestToInt(key) == -535129182) {
                break;
            }
        }
        // 22 tries, 88 through 109; 109 stays on a miss.
        for (int value = 88; value < 110; value++) {
            key[1099] = (byte) value;
            if (digestToInt(key) == -1564441872) {
                break;
            }
        }
        // 2 tries, 44 and 45; 45 stays on a miss.
        for (int value = 44; value < 46; value++) {
            key[1100] = (byte) value;
            if (digestToInt(key) == -2005720965) {
                break;
            }
        }
        // 25 tries, 94 through 118; 118 stays on a miss.
        for (int value = 94; value < 119; value++) {
            key[1101] = (byte) value;
            if (digestToInt(key) == 786924389) {
                break;
            }
        }
        // 15 tries, 76 through 90; 90 stays on a miss.
        for (int value = 76; value < 91; value++) {
            key[1102] = (byte) value;
            if (digestToInt(key) == -1637847411) {
                break;
            }
        }
        // 14 tries, 17 through 30; 30 stays on a miss.
        for (int value = 17; value < 31; value++) {
            key[1103] = (byte) value;
            if (digestToInt(key) == 2054142679) {
                break;
            }
        }
        // 7 tries, -59 through -53; -53 stays on a miss.
        for (int value = -59; value < -52; value++) {
            key[1104] = (byte) value;
            if (digestToInt(key) == 482939413) {
                break;
            }
        }
        // 11 tries, -96 through -86; -86 stays on a miss.
        for (int value = -96; value < -85; value++) {
            key[1105] = (byte) value;
            if (digestToInt(key) == -445429839) {
                break;
            }
        }
        // 19 tries, 11 through 29; 29 stays on a miss.
        for (int value = 11; value < 30; value++) {
            key[1106] = (byte) value;
            if (digestToInt(key) == 1263317644) {
                break;
            }
        }
        // 6 tries, 60 through 65; 65 stays on a miss.
        for (int value = 60; value < 66; value++) {
            key[1107] = (byte) value;
            if (digestToInt(key) == -18299261) {
                break;
            }
        }
        // 17 tries, 4 through 20; 20 stays on a miss.
        for (int value = 4; value < 21; value++) {
            key[1108] = (byte) value;
            if (digestToInt(key) == 1613177927) {
                break;
            }
        }
        // 24 tries, -81 through -58; -58 stays on a miss.
        for (int value = -81; value < -57; value++) {
            key[1109] = (byte) value;
            if (digestToInt(key) == -2064826355) {
                break;
            }
        }
        // 7 tries, 109 through 115; 115 stays on a miss.
        for (int value = 109; value < 116; value++) {
            key[1110] = (byte) value;
            if (digestToInt(key) == 634531582) {
                break;
            }
        }
        // 14 tries, -70 through -57; -57 stays on a miss.
        for (int value = -70; value < -56; value++) {
            key[1111] = (byte) value;
            if (digestToInt(key) == 1900970153) {
                break;
            }
        }
        // 8 tries, -128 through -121; -121 stays on a miss.
        for (int value = -128; value < -120; value++) {
            key[1112] = (byte) value;
            if (digestToInt(key) == -1968917459) {
                break;
            }
        }
        // 20 tries, -25 through -6; -6 stays on a miss.
        for (int value = -25; value < -5; value++) {
            key[1113] = (byte) value;
            if (digestToInt(key) == 1821980630) {
                break;
            }
        }
        // 2 tries, -84 and -83; -83 stays on a miss.
        for (int value = -84; value < -82; value++) {
            key[1114] = (byte) value;
            if (digestToInt(key) == 41863305) {
                break;
            }
        }
        // 24 tries, -94 through -71; -71 stays on a miss.
        for (int value = -94; value < -70; value++) {
            key[1115] = (byte) value;
            if (digestToInt(key) == 737175195) {
                break;
            }
        }
        // 12 tries, -96 through -85; -85 stays on a miss.
        for (int value = -96; value < -84; value++) {
            key[1116] = (byte) value;
            if (digestToInt(key) == -1968364863) {
                break;
            }
        }
        // 9 tries, 72 through 80; 80 stays on a miss.
        for (int value = 72; value < 81; value++) {
            key[1117] = (byte) value;
            if (digestToInt(key) == -496726286) {
                break;
            }
        }
        // 14 tries, -76 through -63; -63 stays on a miss.
        for (int value = -76; value < -62; value++) {
            key[1118] = (byte) value;
            if (digestToInt(key) == 461993863) {
                break;
            }
        }
        // 28 tries, 56 through 83; 83 stays on a miss.
        for (int value = 56; value < 84; value++) {
            key[1119] = (byte) value;
            if (digestToInt(key) == -1351498547) {
                break;
            }
        }
        // 16 tries, -64 through -49; -49 stays on a miss.
        for (int value = -64; value < -48; value++) {
            key[1120] = (byte) value;
            if (digestToInt(key) == 1581597124) {
                break;
            }
        }
        // 17 tries, -10 through 6; 6 stays on a miss.
        for (int value = -10; value < 7; value++) {
            key[1121] = (byte) value;
            if (digestToInt(key) == 1155542189) {
                break;
            }
        }
        // 18 tries, -72 through -55; -55 stays on a miss.
        for (int value = -72; value < -54; value++) {
            key[1122] = (byte) value;
            if (digestToInt(key) == 106145293) {
                break;
            }
        }
        // 11 tries, 24 through 34; 34 stays on a miss.
        for (int value = 24; value < 35; value++) {
            key[1123] = (byte) value;
            if (digestToInt(key) == -624425626) {
                break;
            }
        }
        // 5 tries, 2 through 6; 6 stays on a miss.
        for (int value = 2; value < 7; value++) {
            key[1124] = (byte) value;
            if (digestToInt(key) == 1654711562) {
                break;
            }
        }
        // 16 tries, 55 through 70; 70 stays on a miss.
        for (int value = 55; value < 71; value++) {
            key[1125] = (byte) value;
            if (digestToInt(key) == 790954626) {
                break;
            }
        }
        // 15 tries, -21 through -7; -7 stays on a miss.
        for (int value = -21; value < -6; value++) {
            key[1126] = (byte) value;
            if (digestToInt(key) == -196971122) {
                break;
            }
        }
        // 9 tries, -44 through -36; -36 stays on a miss.
        for (int value = -44; value < -35; value++) {
            key[1127] = (byte) value;
            if (digestToInt(key) == 15737518) {
                break;
            }
        }
        // 18 tries, -113 through -96; -96 stays on a miss.
        for (int value = -113; value < -95; value++) {
            key[1128] = (byte) value;
            if (digestToInt(key) == 1505197746) {
                break;
            }
        }
        // 5 tries, 114 through 118; 118 stays on a miss.
        for (int value = 114; value < 119; value++) {
            key[1129] = (byte) value;
            if (digestToInt(key) == -1516747174) {
                break;
            }
        }
        // 12 tries, 18 through 29; 29 stays on a miss.
        for (int value = 18; value < 30; value++) {
            key[1130] = (byte) value;
            if (digestToInt(key) == 595939133) {
                break;
            }
        }
        // 9 tries, -54 through -46; -46 stays on a miss.
        for (int value = -54; value < -45; value++) {
            key[1131] = (byte) value;
            if (digestToInt(key) == -810238282) {
                break;
            }
        }
        // 17 tries, -80 through -64; -64 stays on a miss.
        for (int value = -80; value < -63; value++) {
            key[1132] = (byte) value;
            if (digestToInt(key) == -388805882) {
                break;
            }
        }
        // The last index, 1133, fills the buffer; 21 tries, -71 through -51, and -51 stays on a
        // miss.
        for (int value = -71; value < -50; value++) {
            key[1133] = (byte) value;
            if (digestToInt(key) == 1479672940) {
                break;
            }
        }
        // Returns the array built above; nothing checks that each loop ended on a match, so a
        // buffer with wrong bytes would come back the same way, with no error. Each call builds
        // and returns a new array.
        return key;
    }
}
