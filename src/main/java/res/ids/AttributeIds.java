/*
 * Holds two kinds of public constants and no behaviour: small int values written in hex, from 0x0
 * up to 0x47, and int arrays of much larger id values. The abstract class has no methods and no
 * instance state, and every member is static, so all of it is read through the class name. Nothing
 * in the class ties a particular small value to a particular array, so a small value only has
 * meaning as a position in whichever array a caller pairs it with. The same id can sit at
 * different positions in different arrays. The int fields are compile-time constants, while the
 * arrays are built once when the class is initialized and are then shared by every reader.
 */
package res.ids;

/**
 * Styleable attribute sets and the indexes of single attributes within them.
 */
public abstract class AttributeIds {
    /**
     * 0x11 is 17. A static final int with a constant initializer is a compile-time constant, so
     * javac copies 17 into each class that reads it. A changed value here only reaches those
     * classes after they are recompiled as well. The same holds for every int field below, but not
     * for the arrays, which are read at run time.
     */
    public static final int ATTR_A0 = 0x11;

    /**
     * 0x29 is 41, the same value as ATTR_l9, so a comparison against the number cannot tell the
     * two fields apart. Used as a position, 41 needs an array of at least 42 entries. ATTR_SET_L0
     * has exactly 42, so 41 is its last slot. ATTR_SET_a has 29 entries and would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ATTR_A1 = 0x29;

    public static final int ATTR_A2 = 0x1;

    /**
     * Zero is a valid position in any non-empty array. ATTR_SET_d and ATTR_SET_z are empty,
     * though, so even 0 throws ArrayIndexOutOfBoundsException there.
     */
    public static final int ATTR_A3 = 0x0;

    public static final int ATTR_A4 = 0x6;

    public static final int ATTR_A5 = 0x3;

    public static final int ATTR_A8 = 0x4;

    /**
     * 0x38 is 56. The fields ending in 9 from ATTR_A9 to ATTR_N9 climb from here to 0x47 (71), but
     * no field in the class holds 0x3c or 0x3d. The run therefore jumps from 59 (ATTR_D9) to 62
     * (ATTR_E9).
     */
    public static final int ATTR_A9 = 0x38;

    /**
     * 0x12 is 18. Read as a position, it needs an array of at least 19 entries.
     */
    public static final int ATTR_B0 = 0x12;

    public static final int ATTR_B3 = 0x1;

    public static final int ATTR_B4 = 0x7;

    public static final int ATTR_B5 = 0x4;

    public static final int ATTR_B8 = 0x5;

    public static final int ATTR_B9 = 0x39;

    /**
     * 0x13 is 19, the same value as ATTR_Z, ATTR_R3, ATTR_P8 and ATTR_f1.
     */
    public static final int ATTR_C0 = 0x13;

    public static final int ATTR_C2 = 0x0;

    public static final int ATTR_C3 = 0x2;

    public static final int ATTR_C4 = 0xb;

    public static final int ATTR_C8 = 0x6;

    /**
     * 0x3a is 58. It continues the climb by one from ATTR_B9 (0x39).
     */
    public static final int ATTR_C9 = 0x3a;

    public static final int ATTR_D0 = 0x14;

    public static final int ATTR_D2 = 0x1;

    public static final int ATTR_D3 = 0x3;

    public static final int ATTR_D4 = 0xc;

    public static final int ATTR_D5 = 0x0;

    public static final int ATTR_D8 = 0x7;

    /**
     * 0x3b is 59, the highest value before the gap that ATTR_E9 skips.
     */
    public static final int ATTR_D9 = 0x3b;

    public static final int ATTR_E0 = 0x15;

    public static final int ATTR_E1 = 0x0;

    public static final int ATTR_E2 = 0x2;

    public static final int ATTR_E3 = 0x4;

    public static final int ATTR_E5 = 0x1;

    public static final int ATTR_E7 = 0x0;

    public static final int ATTR_E8 = 0x8;

    /**
     * 0x3e is 62. Positions 60 and 61 are held by no field here, so the climb of the 9-suffixed
     * fields resumes at 62.
     */
    public static final int ATTR_E9 = 0x3e;

    public static final int ATTR_F0 = 0x17;

    public static final int ATTR_F1 = 0x1;

    public static final int ATTR_F2 = 0x3;

    public static final int ATTR_F3 = 0x5;

    public static final int ATTR_F4 = 0x0;

    public static final int ATTR_F5 = 0x2;

    public static final int ATTR_F7 = 0x1;

    public static final int ATTR_F8 = 0x9;

    public static final int ATTR_F9 = 0x3f;

    /**
     * Counting from here, the single-letter fields ATTR_G to ATTR_Z step up by one in letter
     * order, from 0x0 to 0x13 (19). For all twenty to be in range of one array, that array needs
     * at least 20 entries.
     */
    public static final int ATTR_G = 0x0;

    public static final int ATTR_G2 = 0x4;

    public static final int ATTR_G3 = 0x6;

    public static final int ATTR_G4 = 0x1;

    public static final int ATTR_G5 = 0x3;

    public static final int ATTR_G6 = 0x0;

    public static final int ATTR_G7 = 0x2;

    public static final int ATTR_G8 = 0xa;

    /**
     * 0x40 is 64. Besides ATTR_SET_E (127 entries), ATTR_SET_v8 (72 entries) is one array here
     * long enough to hold that position.
     */
    public static final int ATTR_G9 = 0x40;

    public static final int ATTR_H = 0x1;

    public static final int ATTR_H1 = 0x0;

    public static final int ATTR_H2 = 0x5;

    public static final int ATTR_H3 = 0x7;

    public static final int ATTR_H4 = 0x2;

    public static final int ATTR_H5 = 0x4;

    public static final int ATTR_H7 = 0x3;

    public static final int ATTR_H8 = 0xb;

    public static final int ATTR_H9 = 0x41;

    /**
     * 0x2 is the third position, so an array needs at least three entries for it. ATTR_SET_f has
     * two and would throw.
     */
    public static final int ATTR_I = 0x2;

    public static final int ATTR_I1 = 0x1;

    public static final int ATTR_I2 = 0x6;

    public static final int ATTR_I3 = 0x8;

    public static final int ATTR_I4 = 0x3;

    public static final int ATTR_I5 = 0x5;

    public static final int ATTR_I7 = 0x4;

    public static final int ATTR_I8 = 0xc;

    public static final int ATTR_I9 = 0x42;

    /**
     * ATTR_J and ATTR_J0 both hold 0x3, even though their names differ.
     */
    public static final int ATTR_J = 0x3;

    public static final int ATTR_J0 = 0x3;

    public static final int ATTR_J1 = 0x2;

    public static final int ATTR_J2 = 0x7;

    public static final int ATTR_J3 = 0x9;

    public static final int ATTR_J4 = 0x4;

    public static final int ATTR_J5 = 0x6;

    public static final int ATTR_J7 = 0x5;

    public static final int ATTR_J8 = 0xd;

    /**
     * 0x43 is 67. Any array read with it needs 68 or more entries.
     */
    public static final int ATTR_J9 = 0x43;

    public static final int ATTR_K = 0x4;

    public static final int ATTR_K2 = 0x8;

    public static final int ATTR_K3 = 0xa;

    public static final int ATTR_K4 = 0x6;

    public static final int ATTR_K5 = 0x7;

    /**
     * ATTR_K7 holds 0x6, the same as ATTR_K4 two fields above. Pairs in this letter group (L4 and
     * L7, M4 and M7, N4 and N7, O4 and O7) repeat that match.
     */
    public static final int ATTR_K7 = 0x6;

    public static final int ATTR_K8 = 0xe;

    public static final int ATTR_K9 = 0x44;

    public static final int ATTR_L = 0x5;

    public static final int ATTR_L1 = 0x0;

    public static final int ATTR_L2 = 0x9;

    public static final int ATTR_L3 = 0xb;

    public static final int ATTR_L4 = 0x7;

    public static final int ATTR_L5 = 0x8;

    public static final int ATTR_L6 = 0x0;

    public static final int ATTR_L7 = 0x7;

    public static final int ATTR_L8 = 0xf;

    /**
     * 0x45 is 69. Only an array of 70 or more entries can be read at this position.
     */
    public static final int ATTR_L9 = 0x45;

    public static final int ATTR_M = 0x6;

    public static final int ATTR_M0 = 0x0;

    public static final int ATTR_M1 = 0x1;

    public static final int ATTR_M2 = 0xa;

    public static final int ATTR_M3 = 0xc;

    public static final int ATTR_M4 = 0x8;

    public static final int ATTR_M5 = 0x9;

    public static final int ATTR_M7 = 0x8;

    public static final int ATTR_M8 = 0x10;

    public static final int ATTR_M9 = 0x46;

    public static final int ATTR_N = 0x7;

    public static final int ATTR_N0 = 0x1;

    public static final int ATTR_N1 = 0x2;

    public static final int ATTR_N2 = 0xb;

    public static final int ATTR_N3 = 0xd;

    public static final int ATTR_N4 = 0x9;

    public static final int ATTR_N5 = 0xa;

    public static final int ATTR_N6 = 0x0;

    public static final int ATTR_N7 = 0x9;

    public static final int ATTR_N8 = 0x11;

    /**
     * 0x47 is 71, the largest value held by any int field in the class. ATTR_SET_v8 has exactly 72
     * entries, so 71 addresses its last slot, and ATTR_SET_E, with 127, also has room for it.
     */
    public static final int ATTR_N9 = 0x47;

    /**
     * 0x8 continues the single-letter run: ATTR_N is 7 and ATTR_P is 9.
     */
    public static final int ATTR_O = 0x8;

    public static final int ATTR_O0 = 0x2;

    public static final int ATTR_O1 = 0x3;

    public static final int ATTR_O2 = 0xc;

    public static final int ATTR_O3 = 0xe;

    public static final int ATTR_O4 = 0xa;

    public static final int ATTR_O5 = 0xb;

    public static final int ATTR_O7 = 0xa;

    public static final int ATTR_O8 = 0x12;

    public static final int ATTR_P = 0x9;

    public static final int ATTR_P0 = 0x3;

    public static final int ATTR_P1 = 0x4;

    public static final int ATTR_P2 = 0xf;

    /**
     * ATTR_P2 and ATTR_P3 both hold 0xf (15). Just below, ATTR_Q2 and ATTR_Q3 both hold 0x10 (16).
     */
    public static final int ATTR_P3 = 0xf;

    public static final int ATTR_P5 = 0xc;

    public static final int ATTR_P7 = 0xb;

    public static final int ATTR_P8 = 0x13;

    /**
     * The 9-suffixed names start over at zero here: ATTR_P9, ATTR_Q9 and ATTR_R9 hold 0, 1 and 2,
     * unlike the 56–71 range of ATTR_A9 to ATTR_N9.
     */
    public static final int ATTR_P9 = 0x0;

    public static final int ATTR_Q = 0xa;

    public static final int ATTR_Q0 = 0x4;

    public static final int ATTR_Q1 = 0x5;

    public static final int ATTR_Q2 = 0x10;

    public static final int ATTR_Q3 = 0x10;

    public static final int ATTR_Q5 = 0xd;

    public static final int ATTR_Q7 = 0xc;

    public static final int ATTR_Q8 = 0x14;

    public static final int ATTR_Q9 = 0x1;

    public static final int ATTR_R = 0xb;

    public static final int ATTR_R0 = 0x5;

    public static final int ATTR_R1 = 0x6;

    public static final int ATTR_R3 = 0x13;

    public static final int ATTR_R6 = 0x0;

    public static final int ATTR_R7 = 0xd;

    /**
     * 0x15 is 21. The 8-suffixed fields from ATTR_O8 (0x12) to ATTR_Z8 (0x1d) step up by one, and
     * ATTR_a9 picks up at 0x1e.
     */
    public static final int ATTR_R8 = 0x15;

    public static final int ATTR_R9 = 0x2;

    public static final int ATTR_S = 0xc;

    public static final int ATTR_S0 = 0x6;

    public static final int ATTR_S1 = 0x7;

    /**
     * ATTR_S2 and ATTR_S4 both hold 0x0. Either one names the first slot of whatever array it is
     * used with.
     */
    public static final int ATTR_S2 = 0x0;

    public static final int ATTR_S3 = 0x14;

    public static final int ATTR_S4 = 0x0;

    public static final int ATTR_S6 = 0x1;

    public static final int ATTR_S7 = 0xe;

    public static final int ATTR_S8 = 0x16;

    public static final int ATTR_T = 0xd;

    public static final int ATTR_T0 = 0x7;

    public static final int ATTR_T1 = 0x8;

    public static final int ATTR_T3 = 0x15;

    public static final int ATTR_T4 = 0x1;

    public static final int ATTR_T5 = 0x0;

    public static final int ATTR_T6 = 0x2;

    public static final int ATTR_T7 = 0xf;

    public static final int ATTR_T8 = 0x17;

    public static final int ATTR_U = 0xe;

    public static final int ATTR_U0 = 0x8;

    public static final int ATTR_U1 = 0x9;

    public static final int ATTR_U5 = 0x1;

    public static final int ATTR_U6 = 0x3;

    public static final int ATTR_U7 = 0x10;

    public static final int ATTR_U8 = 0x18;

    public static final int ATTR_V = 0xf;

    public static final int ATTR_V0 = 0x9;

    public static final int ATTR_V1 = 0xa;

    /**
     * ATTR_V3 and ATTR_V4 both hold 0x0, and ATTR_W3 and ATTR_W4 below both hold 0x1.
     */
    public static final int ATTR_V3 = 0x0;

    public static final int ATTR_V4 = 0x0;

    public static final int ATTR_V5 = 0x2;

    public static final int ATTR_V6 = 0x4;

    public static final int ATTR_V7 = 0x11;

    public static final int ATTR_V8 = 0x19;

    public static final int ATTR_W = 0x10;

    public static final int ATTR_W0 = 0xa;

    public static final int ATTR_W1 = 0xb;

    public static final int ATTR_W3 = 0x1;

    public static final int ATTR_W4 = 0x1;

    public static final int ATTR_W5 = 0x3;

    public static final int ATTR_W6 = 0x5;

    public static final int ATTR_W7 = 0x12;

    public static final int ATTR_W8 = 0x1a;

    public static final int ATTR_X = 0x11;

    public static final int ATTR_X0 = 0xb;

    public static final int ATTR_X1 = 0xc;

    public static final int ATTR_X2 = 0x0;

    public static final int ATTR_X3 = 0x2;

    public static final int ATTR_X5 = 0x4;

    public static final int ATTR_X6 = 0x6;

    public static final int ATTR_X7 = 0x13;

    /**
     * 0x1b is 27. ATTR_SET_a has 29 entries (positions 0 to 28), so 27 is within it.
     */
    public static final int ATTR_X8 = 0x1b;

    public static final int ATTR_Y = 0x12;

    public static final int ATTR_Y0 = 0xc;

    public static final int ATTR_Y1 = 0xd;

    public static final int ATTR_Y2 = 0x1;

    public static final int ATTR_Y3 = 0x3;

    public static final int ATTR_Y5 = 0x5;

    public static final int ATTR_Y6 = 0x7;

    public static final int ATTR_Y7 = 0x14;

    public static final int ATTR_Y8 = 0x1c;

    public static final int ATTR_Z = 0x13;

    public static final int ATTR_Z0 = 0xd;

    public static final int ATTR_Z1 = 0xe;

    public static final int ATTR_Z2 = 0x2;

    public static final int ATTR_Z4 = 0x0;

    public static final int ATTR_Z5 = 0x6;

    public static final int ATTR_Z6 = 0x8;

    public static final int ATTR_Z7 = 0x15;

    /**
     * 0x1d is 29. That is one past the last position of ATTR_SET_a, whose 29 entries stop at
     * position 28.
     */
    public static final int ATTR_Z8 = 0x1d;

    public static final int ATTR_a0 = 0x14;

    public static final int ATTR_a1 = 0xe;

    public static final int ATTR_a2 = 0xf;

    /**
     * ATTR_a4 and ATTR_a5 share 0x1, and ATTR_b4 and ATTR_b5 below share 0x2.
     */
    public static final int ATTR_a4 = 0x1;

    public static final int ATTR_a5 = 0x1;

    public static final int ATTR_a6 = 0x7;

    public static final int ATTR_a7 = 0x9;

    public static final int ATTR_a8 = 0x16;

    /**
     * 0x1e is 30. From here the lowercase 9-suffixed fields step up by one through ATTR_z9 (0x37).
     * Not every letter has one; there is no ATTR_f8 neighbour, for instance.
     */
    public static final int ATTR_a9 = 0x1e;

    public static final int ATTR_b0 = 0x15;

    public static final int ATTR_b1 = 0xf;

    public static final int ATTR_b2 = 0x10;

    public static final int ATTR_b4 = 0x2;

    public static final int ATTR_b5 = 0x2;

    public static final int ATTR_b6 = 0x8;

    public static final int ATTR_b8 = 0x17;

    public static final int ATTR_b9 = 0x1f;

    public static final int ATTR_c1 = 0x10;

    public static final int ATTR_c2 = 0x11;

    public static final int ATTR_c4 = 0x3;

    public static final int ATTR_c6 = 0x9;

    public static final int ATTR_c8 = 0x18;

    public static final int ATTR_c9 = 0x20;

    public static final int ATTR_d1 = 0x11;

    public static final int ATTR_d2 = 0x12;

    public static final int ATTR_d4 = 0x4;

    public static final int ATTR_d5 = 0x0;

    public static final int ATTR_d6 = 0xa;

    public static final int ATTR_d7 = 0x2;

    public static final int ATTR_d8 = 0x19;

    public static final int ATTR_d9 = 0x21;

    public static final int ATTR_e1 = 0x12;

    public static final int ATTR_e2 = 0x13;

    public static final int ATTR_e4 = 0x6;

    public static final int ATTR_e5 = 0x1;

    public static final int ATTR_e6 = 0xb;

    public static final int ATTR_e7 = 0x3;

    public static final int ATTR_e8 = 0x1a;

    public static final int ATTR_e9 = 0x22;

    /**
     * ATTR_f0, ATTR_g0 and ATTR_h0 count 0, 1, 2. ATTR_j0 to ATTR_v0 later start over at 0x0 and
     * run up to 0xc.
     */
    public static final int ATTR_f0 = 0x0;

    public static final int ATTR_f1 = 0x13;

    public static final int ATTR_f2 = 0x14;

    public static final int ATTR_f4 = 0x7;

    public static final int ATTR_f5 = 0x2;

    public static final int ATTR_f6 = 0xc;

    public static final int ATTR_f7 = 0x4;

    public static final int ATTR_f9 = 0x23;

    public static final int ATTR_g0 = 0x1;

    public static final int ATTR_g1 = 0x14;

    public static final int ATTR_g2 = 0x15;

    public static final int ATTR_g4 = 0x8;

    public static final int ATTR_g6 = 0xd;

    public static final int ATTR_g7 = 0x5;

    /**
     * ATTR_g8 and ATTR_h8 hold 0 and 1. The later lowercase 8-suffixed fields (ATTR_u8, ATTR_w8 to
     * ATTR_z8) start over at zero again.
     */
    public static final int ATTR_g8 = 0x0;

    public static final int ATTR_g9 = 0x24;

    public static final int ATTR_h0 = 0x2;

    public static final int ATTR_h1 = 0x15;

    public static final int ATTR_h2 = 0x16;

    public static final int ATTR_h4 = 0x9;

    public static final int ATTR_h6 = 0xe;

    public static final int ATTR_h7 = 0x6;

    public static final int ATTR_h8 = 0x1;

    public static final int ATTR_h9 = 0x25;

    public static final int ATTR_i1 = 0x16;

    public static final int ATTR_i2 = 0x17;

    public static final int ATTR_i5 = 0x0;

    public static final int ATTR_i6 = 0xf;

    public static final int ATTR_i8 = 0x2;

    public static final int ATTR_i9 = 0x26;

    public static final int ATTR_j0 = 0x0;

    public static final int ATTR_j1 = 0x17;

    public static final int ATTR_j4 = 0x0;

    public static final int ATTR_j5 = 0x1;

    public static final int ATTR_j6 = 0x10;

    public static final int ATTR_j8 = 0x3;

    public static final int ATTR_j9 = 0x27;

    public static final int ATTR_k0 = 0x1;

    public static final int ATTR_k1 = 0x18;

    public static final int ATTR_k2 = 0x0;

    public static final int ATTR_k4 = 0x1;

    public static final int ATTR_k5 = 0x2;

    public static final int ATTR_k6 = 0x11;

    public static final int ATTR_k8 = 0x4;

    public static final int ATTR_k9 = 0x28;

    /**
     * ATTR_l through ATTR_t step from 0x0 to 0x8 in letter order, a separate counting run from the
     * uppercase single-letter one.
     */
    public static final int ATTR_l = 0x0;

    public static final int ATTR_l0 = 0x2;

    public static final int ATTR_l1 = 0x19;

    public static final int ATTR_l2 = 0x1;

    public static final int ATTR_l4 = 0x2;

    public static final int ATTR_l5 = 0x3;

    public static final int ATTR_l6 = 0x12;

    /**
     * ATTR_l7 through ATTR_u7 count up by one from 0x0 to 0x9.
     */
    public static final int ATTR_l7 = 0x0;

    public static final int ATTR_l8 = 0x5;

    public static final int ATTR_l9 = 0x29;

    public static final int ATTR_m = 0x1;

    public static final int ATTR_m0 = 0x3;

    public static final int ATTR_m1 = 0x1a;

    public static final int ATTR_m4 = 0x3;

    public static final int ATTR_m5 = 0x4;

    public static final int ATTR_m6 = 0x13;

    public static final int ATTR_m7 = 0x1;

    public static final int ATTR_m8 = 0x6;

    public static final int ATTR_m9 = 0x2a;

    public static final int ATTR_n = 0x2;

    public static final int ATTR_n0 = 0x4;

    public static final int ATTR_n1 = 0x1b;

    public static final int ATTR_n4 = 0x4;

    public static final int ATTR_n6 = 0x14;

    public static final int ATTR_n7 = 0x2;

    public static final int ATTR_n8 = 0x7;

    public static final int ATTR_n9 = 0x2b;

    public static final int ATTR_o = 0x3;

    public static final int ATTR_o0 = 0x5;

    public static final int ATTR_o1 = 0x1c;

    public static final int ATTR_o4 = 0x5;

    public static final int ATTR_o6 = 0x15;

    public static final int ATTR_o7 = 0x3;

    public static final int ATTR_o8 = 0x8;

    public static final int ATTR_o9 = 0x2c;

    public static final int ATTR_p = 0x4;

    public static final int ATTR_p0 = 0x6;

    public static final int ATTR_p1 = 0x1d;

    public static final int ATTR_p4 = 0x6;

    public static final int ATTR_p6 = 0x16;

    public static final int ATTR_p7 = 0x4;

    public static final int ATTR_p8 = 0x9;

    public static final int ATTR_p9 = 0x2d;

    public static final int ATTR_q = 0x5;

    public static final int ATTR_q0 = 0x7;

    public static final int ATTR_q1 = 0x1e;

    public static final int ATTR_q4 = 0x7;

    public static final int ATTR_q6 = 0x17;

    public static final int ATTR_q7 = 0x5;

    public static final int ATTR_q8 = 0xa;

    public static final int ATTR_q9 = 0x2e;

    public static final int ATTR_r = 0x6;

    public static final int ATTR_r0 = 0x8;

    public static final int ATTR_r1 = 0x1f;

    public static final int ATTR_r4 = 0x8;

    public static final int ATTR_r6 = 0x18;

    public static final int ATTR_r7 = 0x6;

    /**
     * The lowercase 8-suffixed run skips values here: ATTR_q8 is 0xa, ATTR_r8 is 0xc and ATTR_s8
     * is 0xe. Neighbouring names therefore do not imply neighbouring values.
     */
    public static final int ATTR_r8 = 0xc;

    public static final int ATTR_r9 = 0x2f;

    public static final int ATTR_s = 0x7;

    public static final int ATTR_s0 = 0x9;

    public static final int ATTR_s1 = 0x20;

    public static final int ATTR_s4 = 0x9;

    public static final int ATTR_s6 = 0x19;

    public static final int ATTR_s7 = 0x7;

    public static final int ATTR_s8 = 0xe;

    public static final int ATTR_s9 = 0x30;

    public static final int ATTR_t = 0x8;

    public static final int ATTR_t0 = 0xa;

    public static final int ATTR_t1 = 0x21;

    public static final int ATTR_t3 = 0x0;

    public static final int ATTR_t6 = 0x1a;

    public static final int ATTR_t7 = 0x8;

    public static final int ATTR_t9 = 0x31;

    public static final int ATTR_u0 = 0xb;

    public static final int ATTR_u1 = 0x22;

    public static final int ATTR_u3 = 0x1;

    public static final int ATTR_u4 = 0x0;

    public static final int ATTR_u6 = 0x1b;

    public static final int ATTR_u7 = 0x9;

    /**
     * ATTR_u8 and ATTR_w8 both hold 0x0, and ATTR_x8, ATTR_y8 and ATTR_z8 then count 1, 2, 3.
     */
    public static final int ATTR_u8 = 0x0;

    public static final int ATTR_u9 = 0x32;

    public static final int ATTR_v0 = 0xc;

    public static final int ATTR_v1 = 0x23;

    public static final int ATTR_v3 = 0x2;

    public static final int ATTR_v4 = 0x1;

    public static final int ATTR_v6 = 0x1e;

    public static final int ATTR_v9 = 0x33;

    public static final int ATTR_w = 0x0;

    public static final int ATTR_w0 = 0xd;

    public static final int ATTR_w1 = 0x24;

    public static final int ATTR_w3 = 0x3;

    public static final int ATTR_w4 = 0x2;

    public static final int ATTR_w6 = 0x1f;

    public static final int ATTR_w8 = 0x0;

    public static final int ATTR_w9 = 0x34;

    public static final int ATTR_x = 0x1;

    public static final int ATTR_x0 = 0xe;

    public static final int ATTR_x1 = 0x25;

    public static final int ATTR_x3 = 0x4;

    public static final int ATTR_x4 = 0x3;

    public static final int ATTR_x5 = 0x0;

    public static final int ATTR_x6 = 0x20;

    public static final int ATTR_x8 = 0x1;

    public static final int ATTR_x9 = 0x35;

    public static final int ATTR_y = 0x2;

    public static final int ATTR_y0 = 0xf;

    /**
     * 0x27 is 39. ATTR_x1 holds 0x25 (37), and 0x26 (38) belongs to ATTR_i9, not to a 1-suffixed
     * field.
     */
    public static final int ATTR_y1 = 0x27;

    public static final int ATTR_y3 = 0x5;

    public static final int ATTR_y4 = 0x4;

    public static final int ATTR_y5 = 0x1;

    public static final int ATTR_y6 = 0x21;

    public static final int ATTR_y8 = 0x2;

    public static final int ATTR_y9 = 0x36;

    public static final int ATTR_z0 = 0x10;

    public static final int ATTR_z1 = 0x28;

    public static final int ATTR_z2 = 0x0;

    public static final int ATTR_z4 = 0x5;

    public static final int ATTR_z5 = 0x2;

    public static final int ATTR_z6 = 0x22;

    public static final int ATTR_z8 = 0x3;

    /**
     * 0x37 is 55, and ATTR_A9 near the top holds 0x38 (56). The lowercase and uppercase 9-suffixed
     * runs join up in value, even though they are declared far apart; declaration order has no
     * effect on constant values.
     */
    public static final int ATTR_z9 = 0x37;

    /**
     * 29 entries, so positions 0 to 28 (0x0 to 0x1c) are valid. The entries ascend, which
     * Arrays.binarySearch requires. As an example of a position, 2130969032 is entry 12. The array
     * fields are created in declaration order by the class's static initializer. final fixes only
     * the reference: the elements can still be written, and each reader gets the same array
     * object.
     */
    public static final int[] ATTR_SET_a = {2130968690, 2130968697, 2130968698, 2130968928, 2130968929, 2130968930,
            2130968931, 2130968932, 2130968933, 2130968972, 2130968998, 2130968999, 2130969032, 2130969156, 2130969164,
            2130969170, 2130969171, 2130969175, 2130969189, 2130969213, 2130969330, 2130969450, 2130969502, 2130969521,
            2130969522, 2130969644, 2130969648, 2130969773, 2130969787};

    /**
     * A single entry, so 0 is the only valid position; a read at 1 (ATTR_H's value, say) throws.
     * Its value, 16842931, is also the first entry of ATTR_SET_t2, ATTR_SET_n3 and ATTR_SET_S5.
     */
    public static final int[] ATTR_SET_b = {16842931};

    /**
     * The single value 16843071 also appears at position 0 of ATTR_SET_I0, position 3 of
     * ATTR_SET_v8 and position 4 of ATTR_SET_T9.
     */
    public static final int[] ATTR_SET_c = {16843071};

    /**
     * Length 0: a loop over it runs zero times, and any index, 0 included, throws. ATTR_SET_z is
     * also empty but a separate object, so the two compare false with == and true with
     * Arrays.equals.
     */
    public static final int[] ATTR_SET_d = {};

    /**
     * Six entries. Five of them also appear in ATTR_SET_a, but at other positions: 2130969156 is
     * entry 3 here and entry 13 there. 2130968831 is the only one not in ATTR_SET_a.
     */
    public static final int[] ATTR_SET_e = {2130968690, 2130968697, 2130968831, 2130969156, 2130969648, 2130969787};

    public static final int[] ATTR_SET_f = {2130969063, 2130969195};

    /**
     * Eight ascending entries. The first value is far smaller than the other seven, so ordering by
     * value puts it at position 0.
     */
    public static final int[] ATTR_SET_g = {16842994, 2130968760, 2130968763, 2130969319, 2130969320, 2130969446,
            2130969588, 2130969596};

    /**
     * Holds the same six values in the same order as ATTR_SET_x7. The two are still distinct
     * objects, so a write to one leaves the other as it was.
     */
    public static final int[] ATTR_SET_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * Its entry at position 1, 16843161, is entry 0 of ATTR_SET_j and the only entry of
     * ATTR_SET_y7. The same id therefore lands at a different position depending on the array.
     */
    public static final int[] ATTR_SET_i = {16842960, 16843161};

    public static final int[] ATTR_SET_j = {16843161, 16843849, 16843850, 16843851};

    /**
     * Nine entries, positions 0 to 8. 2130969032 is entry 3 here but entry 12 in ATTR_SET_a.
     */
    public static final int[] ATTR_SET_k = {16842964, 16843919, 16844096, 2130969032, 2130969064, 2130969308,
            2130969309, 2130969310, 2130969634};

    /**
     * Four entries, so valid positions run 0 to 3; a value such as 0x4 or higher is out of range.
     */
    public static final int[] ATTR_SET_u = {2130969625, 2130969626, 2130969630, 2130969631};

    public static final int[] ATTR_SET_v = {2130969305, 2130969306, 2130969307};

    public static final int[] ATTR_SET_z = {};

    public static final int[] ATTR_SET_A = {16843033, 2130969614, 2130969770, 2130969771};

    public static final int[] ATTR_SET_B = {16843074, 2130969764, 2130969765, 2130969766};

    /**
     * Seven ascending entries. The last two, 16843666 and 16843667, are adjacent numbers, as are
     * the four before them.
     */
    public static final int[] ATTR_SET_C = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * 22 entries, positions 0 to 21 (0x0 to 0x15). Its last entries reappear at the end of
     * ATTR_SET_f8: 2130969697 is entry 20 here and entry 14 there.
     */
    public static final int[] ATTR_SET_D = {16842804, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688,
            2130969011, 2130969012, 2130969013, 2130969014, 2130969016, 2130969017, 2130969018, 2130969019, 2130969036,
            2130969098, 2130969134, 2130969143, 2130969240, 2130969312, 2130969697, 2130969746};

    /**
     * 127 entries, the longest array in the class, with positions 0 to 126. Since no int field
     * here exceeds 0x47 (71), every small value in the class is a valid position in this array.
     * The entries ascend.
     */
    public static final int[] ATTR_SET_E = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579,
            2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
            2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
            2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968613, 2130968659, 2130968660, 2130968661, 2130968662, 2130968682,
            2130968733, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968765, 2130968766,
            2130968783, 2130968794, 2130968844, 2130968845, 2130968846, 2130968848, 2130968849, 2130968850,
            2130968851, 2130968876, 2130968878, 2130968900, 2130968943, 2130968989, 2130968994, 2130968995,
            2130969001, 2130969006, 2130969023, 2130969024, 2130969028, 2130969029, 2130969031, 2130969170,
            2130969187, 2130969315, 2130969316, 2130969317, 2130969318, 2130969321, 2130969322, 2130969323,
            2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969478, 2130969479,
            2130969480, 2130969501, 2130969503, 2130969526, 2130969528, 2130969529, 2130969530, 2130969554,
            2130969560, 2130969562, 2130969563, 2130969607, 2130969608, 2130969660, 2130969720, 2130969722,
            2130969723, 2130969724, 2130969726, 2130969727, 2130969728, 2130969729, 2130969735, 2130969736,
            2130969790, 2130969791, 2130969793, 2130969794, 2130969830, 2130969840, 2130969841, 2130969842,
            2130969843, 2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969849};

    /**
     * 22 entries, so the last valid position is 21 (0x15).
     */
    public static final int[] ATTR_SET_F = {2130968691, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705,
            2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715,
            2130969172, 2130969173, 2130969386, 2130969457, 2130969459, 2130969828, 2130969829};

    public static final int[] ATTR_SET_c0 = {16843065, 2130969161, 2130969190, 2130969398, 2130969580, 2130969582,
            2130969802, 2130969805, 2130969810};

    /**
     * 17 entries, positions 0 to 16. 2130969032 sits at position 2 here.
     */
    public static final int[] ATTR_SET_d0 = {2130968618, 2130968699, 2130969032, 2130969082, 2130969083, 2130969084,
            2130969085, 2130969086, 2130969087, 2130969088, 2130969165, 2130969394, 2130969449, 2130969471, 2130969473,
            2130969474, 2130969536};

    /**
     * Three entries. Its first, 16843072, is entry 1 of ATTR_SET_I0 and entry 12 of ATTR_SET_o2.
     */
    public static final int[] ATTR_SET_e0 = {16843072, 2130968920, 2130969207};

    /**
     * 24 entries. The seven values of ATTR_SET_f3 appear here as one unbroken run at positions 14
     * to 20, so f3[k] equals this array's [k + 14]. For example, f3[3] and this[17] both hold
     * 2130969471.
     */
    public static final int[] ATTR_SET_i0 = {16843039, 16843040, 16843840, 2130968699, 2130968722, 2130968723,
            2130968724, 2130968725, 2130968726, 2130968728, 2130968729, 2130968730, 2130968731, 2130969151, 2130969335,
            2130969336, 2130969337, 2130969471, 2130969473, 2130969474, 2130969477, 2130969566, 2130969574, 2130969579};

    public static final int[] ATTR_SET_G0 = {2130968667};

    public static final int[] ATTR_SET_H0 = {2130969525, 2130969577};

    /**
     * 13 entries. Several match ATTR_SET_b7's leading run, but 2130968936 and 2130968939 are
     * absent here, so positions drift: 2130968937 is entry 10 here and entry 3 in ATTR_SET_b7.
     */
    public static final int[] ATTR_SET_I0 = {16843071, 16843072, 2130968769, 2130968770, 2130968771, 2130968773,
            2130968774, 2130968775, 2130968934, 2130968935, 2130968937, 2130968938, 2130968940};

    public static final int[] ATTR_SET_K0 = {16843016, 2130968780, 2130968781, 2130968782};

    /**
     * 42 entries, positions 0 to 41. Its first value, 16842804, also leads ATTR_SET_D,
     * ATTR_SET_O6, ATTR_SET_P6, ATTR_SET_O9 and ATTR_SET_T9.
     */
    public static final int[] ATTR_SET_L0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130968786, 2130968787, 2130968791, 2130968792, 2130968795, 2130968796, 2130968797, 2130968799, 2130968800,
            2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968810, 2130968811, 2130968812, 2130968814,
            2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130969050,
            2130969162, 2130969176, 2130969181, 2130969538, 2130969566, 2130969574, 2130969584, 2130969737,
            2130969747};

    /**
     * Seven entries. 2130969564 and 2130969599, at positions 4 and 6 here, sit at positions 2 and
     * 3 of ATTR_SET_U3.
     */
    public static final int[] ATTR_SET_B1 = {2130968785, 2130968806, 2130968807, 2130968808, 2130969564, 2130969597,
            2130969599};

    public static final int[] ATTR_SET_C1 = {2130969191, 2130969193, 2130969194};

    public static final int[] ATTR_SET_D1 = {2130968820, 2130968823};

    public static final int[] ATTR_SET_G1 = {2130968821, 2130969366, 2130969565};

    /**
     * 24 entries, so positions 0 to 23 (0x0 to 0x17) are valid.
     */
    public static final int[] ATTR_SET_K1 = {2130968835, 2130968836, 2130968837, 2130968941, 2130969066, 2130969067,
            2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969081, 2130969145, 2130969389,
            2130969543, 2130969545, 2130969635, 2130969773, 2130969775, 2130969776, 2130969783, 2130969786, 2130969789};

    public static final int[] ATTR_SET_j2 = {2130969249, 2130969250};

    /**
     * Five entries. Its first value, 16843173, also opens ATTR_SET_d3 and is entry 2 of
     * ATTR_SET_w5.
     */
    public static final int[] ATTR_SET_m2 = {16843173, 16843551, 16844359, 2130968668, 2130969236};

    public static final int[] ATTR_SET_n2 = {16843015, 2130968757, 2130968767, 2130968768};

    /**
     * Positions 0 to 12 hold the same values as ATTR_SET_r2, but r2 then inserts two extra ids.
     * From there on the same value sits two places later in r2; for instance, 16843551 is entry 13
     * here and entry 15 there.
     */
    public static final int[] ATTR_SET_o2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968674, 2130968717, 2130968718, 2130968719, 2130968778, 2130968924, 2130969010, 2130969114, 2130969115,
            2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124,
            2130969125, 2130969126, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969251,
            2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
            2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
            2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
            2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
            2130969292, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
            2130969301, 2130969440, 2130969441, 2130969486, 2130969494, 2130969814, 2130969816, 2130969831};

    /**
     * Shares a long run of ids with ATTR_SET_o2 and ATTR_SET_r2, but it has a different prefix, so
     * positions of shared ids differ from those arrays.
     */
    public static final int[] ATTR_SET_p2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
            16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968717, 2130968718, 2130968719,
            2130968778, 2130968921, 2130968924, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119,
            2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969128,
            2130969129, 2130969130, 2130969131, 2130969132, 2130969243, 2130969251, 2130969252, 2130969253,
            2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
            2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
            2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
            2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
            2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969294,
            2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969304};

    public static final int[] ATTR_SET_q2 = {2130968926, 2130969499};

    /**
     * The two ids at positions 13 and 14 (16843189, 16843190) do not appear in ATTR_SET_o2. They
     * are what shifts each later shared value two positions further along than in o2.
     */
    public static final int[] ATTR_SET_r2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552,
            16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702,
            16843770, 16843840, 2130968674, 2130968717, 2130968718, 2130968719, 2130968778, 2130968924, 2130968988,
            2130969010, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
            2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969128, 2130969129,
            2130969130, 2130969131, 2130969132, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
            2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
            2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
            2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
            2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969294, 2130969295, 2130969296,
            2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969440, 2130969441, 2130969486,
            2130969494, 2130969814, 2130969816};

    public static final int[] ATTR_SET_s2 = {2130969235, 2130969633};

    /**
     * Seven entries. It opens with the single value of ATTR_SET_b, followed by six larger ids in
     * ascending order.
     */
    public static final int[] ATTR_SET_t2 = {16842931, 2130969246, 2130969247, 2130969248, 2130969293, 2130969302,
            2130969303};

    /**
     * Nine ascending entries, positions 0 to 8.
     */
    public static final int[] ATTR_SET_u2 = {2130968681, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970,
            2130968971, 2130968973, 2130968974};

    public static final int[] ATTR_SET_v2 = {2130968679, 2130968680, 2130968716, 2130968843, 2130969015, 2130969150,
            2130969606, 2130969749};

    /**
     * Its only entry, 2130969032, is entry 12 of ATTR_SET_a, entry 1 of ATTR_SET_x2 and entry 2 of
     * ATTR_SET_d0; in this array it is at 0.
     */
    public static final int[] ATTR_SET_w2 = {2130969032};

    public static final int[] ATTR_SET_x2 = {2130968834, 2130969032, 2130969074, 2130969075, 2130969162, 2130969584,
            2130969589};

    /**
     * Two entries. ATTR_SET_R2 holds only this array's first value, so both arrays have 2130968720
     * at position 0.
     */
    public static final int[] ATTR_SET_y2 = {2130968720, 2130968721};

    /**
     * 17 entries. Entries 1 and 2 (2130968699, 2130968700) match positions 1 and 2 of ATTR_SET_Y9.
     */
    public static final int[] ATTR_SET_B2 = {16842766, 2130968699, 2130968700, 2130968732, 2130969032, 2130969050,
            2130969089, 2130969090, 2130969162, 2130969174, 2130969388, 2130969519, 2130969538, 2130969566, 2130969574,
            2130969584, 2130969823};

    public static final int[] ATTR_SET_R2 = {2130968720};

    public static final int[] ATTR_SET_T2 = {2130969224, 2130969313};

    /**
     * Seven consecutive integers from 2130969135 to 2130969141. Here, and only because of that,
     * entry k equals the first entry plus k.
     */
    public static final int[] ATTR_SET_U2 = {2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140,
            2130969141};

    /**
     * Ten entries: five smaller ids followed by five larger ones, so the larger ones start at
     * position 5.
     */
    public static final int[] ATTR_SET_V2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969133, 2130969142,
            2130969143, 2130969144, 2130969821};

    public static final int[] ATTR_SET_W2 = {16843017, 16843264, 2130969147};

    /**
     * Three entries. 16842961 is entry 2 here but entry 1 in ATTR_SET_b3, because b3 lacks
     * 16842960.
     */
    public static final int[] ATTR_SET_a3 = {16842755, 16842960, 16842961};

    public static final int[] ATTR_SET_b3 = {16842755, 16842961};

    /**
     * Twelve ascending entries. Its last four, 16844048 to 16844051, are consecutive.
     */
    public static final int[] ATTR_SET_c3 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] ATTR_SET_d3 = {16843173, 16844052};

    public static final int[] ATTR_SET_e3 = {2130968670, 2130968751, 2130968942, 2130968963, 2130969469, 2130969539,
            2130969540, 2130969541, 2130969833};

    public static final int[] ATTR_SET_f3 = {2130969335, 2130969336, 2130969337, 2130969471, 2130969473, 2130969474,
            2130969477};

    public static final int[] ATTR_SET_g3 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130968965, 2130969149, 2130969440, 2130969442,
            2130969814, 2130969816};

    /**
     * Matches ATTR_SET_j3 for positions 0 to 15; after that j3 begins one id lower. So 2130969835
     * is entry 16 here and entry 17 there, and each array has one value the other lacks.
     */
    public static final int[] ATTR_SET_h3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968965, 2130969149, 2130969440, 2130969442, 2130969814, 2130969816,
            2130969835, 2130969836, 2130969837, 2130969838};

    public static final int[] ATTR_SET_i3 = {2130968965, 2130969010, 2130969149, 2130969233, 2130969442, 2130969486,
            2130969488, 2130969489, 2130969490, 2130969491, 2130969600, 2130969814};

    public static final int[] ATTR_SET_j3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968965, 2130969149, 2130969440, 2130969442, 2130969814, 2130969816,
            2130969834, 2130969835, 2130969836, 2130969837};

    /**
     * Ten entries, positions 0 to 9.
     */
    public static final int[] ATTR_SET_k3 = {2130969149, 2130969442, 2130969443, 2130969444, 2130969460, 2130969462,
            2130969463, 2130969818, 2130969819, 2130969820};

    /**
     * Opens with 16842948, which is also the only entry of ATTR_SET_Z9. The long run of
     * consecutive ids from 2130969251 onward is the same run seen in ATTR_SET_o2.
     */
    public static final int[] ATTR_SET_l3 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843701, 16843702, 2130968717, 2130968718, 2130968719, 2130968778, 2130968924, 2130969251, 2130969252,
            2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
            2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
            2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
            2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969283, 2130969284, 2130969285,
            2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969294,
            2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969387,
            2130969391, 2130969397, 2130969401};

    public static final int[] ATTR_SET_m3 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968999, 2130969004,
            2130969392, 2130969583};

    public static final int[] ATTR_SET_n3 = {16842931, 16842996, 16842997, 16843137};

    public static final int[] ATTR_SET_o3 = {2130969188, 2130969192};

    public static final int[] ATTR_SET_p3 = {16843436, 16843437};

    public static final int[] ATTR_SET_q3 = {2130968692, 2130968693, 2130968694, 2130968695};

    /**
     * Six consecutive integers, 2130969338 to 2130969343, so entry k is the first entry plus k.
     * ATTR_SET_q5 has the same property.
     */
    public static final int[] ATTR_SET_r3 = {2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343};

    public static final int[] ATTR_SET_s3 = {16843296, 16843916, 2130969592, 2130969593, 2130969594, 2130969595};

    /**
     * 22 entries. Positions 1 to 4 hold 16843191 to 16843194, which are positions 0 to 3 of
     * ATTR_SET_i4.
     */
    public static final int[] ATTR_SET_z3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968699,
            2130968700, 2130968951, 2130969032, 2130969175, 2130969177, 2130969178, 2130969179, 2130969182, 2130969183,
            2130969538, 2130969566, 2130969574, 2130969636, 2130969637, 2130969788};

    public static final int[] ATTR_SET_U3 = {16842766, 2130968784, 2130969564, 2130969599};

    /**
     * Ten entries. The first is a small id and the remaining nine are larger ones in ascending
     * order.
     */
    public static final int[] ATTR_SET_Z3 = {16843277, 2130968975, 2130968976, 2130968977, 2130968978, 2130969456,
            2130969527, 2130969850, 2130969851, 2130969852};

    public static final int[] ATTR_SET_i4 = {16843191, 16843192, 16843193, 16843194, 2130969205, 2130969217,
            2130969218, 2130969225, 2130969226, 2130969230};

    /**
     * 13 entries, positions 0 to 12. 2130969566 and 2130969574, the two values of ATTR_SET_U4, sit
     * at positions 8 and 9 here.
     */
    public static final int[] ATTR_SET_t4 = {16843237, 2130968772, 2130968786, 2130968788, 2130968789, 2130968790,
            2130968791, 2130969538, 2130969566, 2130969574, 2130969627, 2130969636, 2130969637};

    /**
     * Eleven entries. It starts with the same two ids as ATTR_SET_n2, and its last entry,
     * 2130969825, is the only value of ATTR_SET_B7.
     */
    public static final int[] ATTR_SET_E4 = {16843015, 2130968757, 2130968759, 2130968761, 2130968762, 2130968767,
            2130968777, 2130968793, 2130969053, 2130969060, 2130969825};

    public static final int[] ATTR_SET_P4 = {2130969628, 2130969629};

    public static final int[] ATTR_SET_Q4 = {2130969000, 2130969002, 2130969003, 2130969005, 2130969241};

    /**
     * Two entries. Its second value, 2130969825, is the single entry of ATTR_SET_B7.
     */
    public static final int[] ATTR_SET_R4 = {2130968767, 2130969825};

    public static final int[] ATTR_SET_U4 = {2130969566, 2130969574};

    public static final int[] ATTR_SET_X4 = {2130969752, 2130969753, 2130969754, 2130969806, 2130969807, 2130969808};

    /**
     * Shares its last two ids with ATTR_SET_c5 at the same positions, 1 and 2. Only position 0
     * differs between the two.
     */
    public static final int[] ATTR_SET_Y4 = {16843958, 16844159, 2130969312};

    public static final int[] ATTR_SET_c5 = {16842804, 16844159, 2130969312};

    public static final int[] ATTR_SET_g5 = {2130968822, 2130969234};

    public static final int[] ATTR_SET_h5 = {2130969331, 2130969333, 2130969449, 2130969645, 2130969774};

    /**
     * Six entries. Its first five appear in ATTR_SET_o5 at positions 1, 2, 4, 5 and 6, but its
     * last, 16843232, is not in o5 at all.
     */
    public static final int[] ATTR_SET_n5 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    public static final int[] ATTR_SET_o5 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968669,
            2130968927, 2130969182, 2130969183, 2130969458, 2130969581, 2130969796};

    /**
     * Nine entries: seven small ids, then two larger ones at positions 7 and 8.
     */
    public static final int[] ATTR_SET_p5 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130969518, 2130969638};

    public static final int[] ATTR_SET_q5 = {2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407};

    public static final int[] ATTR_SET_r5 = {2130968674, 2130969010, 2130969439, 2130969441, 2130969486, 2130969814};

    public static final int[] ATTR_SET_s5 = {2130969461, 2130969464};

    public static final int[] ATTR_SET_t5 = {2130968677, 2130968964, 2130969243, 2130969408, 2130969440, 2130969585};

    public static final int[] ATTR_SET_u5 = {2130968979, 2130969244};

    public static final int[] ATTR_SET_v5 = {2130969694, 2130969695, 2130969696};

    public static final int[] ATTR_SET_w5 = {16843093, 16843097, 16843173, 2130969334, 2130969566};

    /**
     * 14 entries, positions 0 to 13 (0x0 to 0xd).
     */
    public static final int[] ATTR_SET_C5 = {2130968699, 2130969032, 2130969203, 2130969204, 2130969209, 2130969210,
            2130969214, 2130969215, 2130969216, 2130969228, 2130969229, 2130969230, 2130969239, 2130969393};

    public static final int[] ATTR_SET_R5 = {2130969155, 2130969212, 2130969395, 2130969471, 2130969477};

    /**
     * 35 entries, positions 0 to 34 (0x0 to 0x22). 2130969032 sits at position 8 here.
     */
    public static final int[] ATTR_SET_S5 = {16842931, 16842964, 16842973, 16843039, 2130968735, 2130969002,
            2130969003, 2130969021, 2130969032, 2130969155, 2130969204, 2130969206, 2130969208, 2130969209, 2130969210,
            2130969211, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969227, 2130969230, 2130969231, 2130969393, 2130969566, 2130969574, 2130969639, 2130969640,
            2130969641, 2130969642, 2130969797};

    public static final int[] ATTR_SET_A6 = {2130968819, 2130969693};

    /**
     * Twelve ascending entries, positions 0 to 11.
     */
    public static final int[] ATTR_SET_B6 = {2130969007, 2130969008, 2130969009, 2130969311, 2130969383, 2130969390,
            2130969445, 2130969454, 2130969465, 2130969798, 2130969799, 2130969800};

    public static final int[] ATTR_SET_C6 = {16843126, 16843465, 2130969468};

    public static final int[] ATTR_SET_D6 = {2130969624};

    public static final int[] ATTR_SET_E6 = {16842972, 16843551, 2130969282, 2130969440, 2130969831};

    public static final int[] ATTR_SET_F6 = {2130969366};

    public static final int[] ATTR_SET_H6 = {2130969399, 2130969827};

    public static final int[] ATTR_SET_I6 = {2130969470, 2130969476};

    /**
     * Twelve entries. Its first value matches ATTR_SET_Z9's only entry, at position 0 in both.
     */
    public static final int[] ATTR_SET_J6 = {16842948, 16842987, 16842993, 2130969091, 2130969092, 2130969093,
            2130969094, 2130969095, 2130969245, 2130969537, 2130969605, 2130969615};

    public static final int[] ATTR_SET_K6 = {2130969197};

    public static final int[] ATTR_SET_M6 = {2130968727};

    /**
     * Twelve entries. 2130969032 is at position 5.
     */
    public static final int[] ATTR_SET_O6 = {16842804, 16843087, 16843088, 2130968980, 2130968982, 2130969032,
            2130969146, 2130969163, 2130969449, 2130969636, 2130969637, 2130969772};

    /**
     * 27 entries, positions 0 to 26 (0x0 to 0x1a).
     */
    public static final int[] ATTR_SET_P6 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
            2130968672, 2130968673, 2130968683, 2130968824, 2130968919, 2130968981, 2130969152, 2130969155, 2130969163,
            2130969184, 2130969242, 2130969523, 2130969524, 2130969549, 2130969550, 2130969551, 2130969643,
            2130969652, 2130969824, 2130969832};

    public static final int[] ATTR_SET_Q6 = {2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968952,
            2130968953, 2130968954, 2130968955, 2130968956};

    /**
     * Eleven entries. Its first seven values run unbroken from 2130968934 to 2130968940.
     */
    public static final int[] ATTR_SET_b7 = {2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939,
            2130968940, 2130969566, 2130969574, 2130969636, 2130969637};

    public static final int[] ATTR_SET_c7 = {16843039, 16843040, 16843840, 2130968699, 2130968722, 2130968945,
            2130969566, 2130969574};

    /**
     * 25 entries, positions 0 to 24 (0x0 to 0x18).
     */
    public static final int[] ATTR_SET_i7 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969153, 2130969154,
            2130969237, 2130969238, 2130969400, 2130969750, 2130969751, 2130969755, 2130969756, 2130969757, 2130969761,
            2130969762, 2130969763, 2130969767, 2130969768, 2130969769, 2130969802, 2130969803, 2130969804,
            2130969809};

    public static final int[] ATTR_SET_j7 = {2130969602, 2130969603, 2130969604};

    public static final int[] ATTR_SET_k7 = {16843039, 2130968610, 2130968675, 2130968696, 2130968699, 2130968700,
            2130969032, 2130969384, 2130969566, 2130969574};

    public static final int[] ATTR_SET_v7 = {16842930, 16843126, 16843131, 16843362, 2130969502};

    public static final int[] ATTR_SET_w7 = {16842960, 2130968925};

    public static final int[] ATTR_SET_x7 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] ATTR_SET_y7 = {16843161};

    public static final int[] ATTR_SET_z7 = {2130968983};

    /**
     * Fourteen entries: three smaller ids at positions 0 to 2, then eleven larger ones.
     */
    public static final int[] ATTR_SET_A7 = {16843044, 16843045, 16843074, 2130969587, 2130969613, 2130969656,
            2130969657, 2130969661, 2130969758, 2130969759, 2130969760, 2130969801, 2130969811, 2130969812};

    public static final int[] ATTR_SET_B7 = {2130969825};

    public static final int[] ATTR_SET_C7 = {16842754, 16842994, 16843087};

    /**
     * 27 ascending entries, but not all consecutive, so an entry's position cannot be found by
     * subtracting the first value. 2130969687 is at position 22, not 23.
     */
    public static final int[] ATTR_SET_D7 = {2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669,
            2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678,
            2130969679, 2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685, 2130969687,
            2130969688, 2130969690, 2130969691, 2130969692};

    /**
     * Sixteen entries. The last four, from position 12, match the values found at positions 16,
     * 17, 20 and 21 of ATTR_SET_D.
     */
    public static final int[] ATTR_SET_f8 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130969134, 2130969143, 2130969697, 2130969746};

    public static final int[] ATTR_SET_t8 = {2130969741};

    /**
     * 72 entries, positions 0 to 71. 71 (0x47) is the largest value any int field here holds, so
     * that value is this array's last valid position.
     */
    public static final int[] ATTR_SET_v8 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098,
            2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748,
            2130968749, 2130968750, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962,
            2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047,
            2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969061, 2130969062,
            2130969065, 2130969157, 2130969158, 2130969159, 2130969160, 2130969166, 2130969167, 2130969168,
            2130969169, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969496, 2130969497,
            2130969498, 2130969515, 2130969516, 2130969517, 2130969566, 2130969574, 2130969617, 2130969618,
            2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969649, 2130969650, 2130969651};

    public static final int[] ATTR_SET_O9 = {16842804, 2130969048, 2130969049};

    /**
     * 30 entries. The six ids 2130968928 to 2130968933 sit at positions 5 to 10 here but at
     * positions 3 to 8 in ATTR_SET_a.
     */
    public static final int[] ATTR_SET_S9 = {16842927, 16843072, 2130968758, 2130968832, 2130968833, 2130968928,
            2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130969330, 2130969332, 2130969385, 2130969393,
            2130969447, 2130969448, 2130969502, 2130969644, 2130969646, 2130969647, 2130969773, 2130969777,
            2130969778, 2130969779, 2130969780, 2130969781, 2130969782, 2130969784, 2130969785};

    public static final int[] ATTR_SET_T9 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087,
            2130968699};

    /**
     * Eleven entries. They reappear in ATTR_SET_g3 at positions 1 to 11, one place further along.
     */
    public static final int[] ATTR_SET_U9 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840};

    /**
     * Eleven entries. 2130969244 at position 5 here is position 1 of ATTR_SET_u5.
     */
    public static final int[] ATTR_SET_V9 = {16842960, 2130968689, 2130968922, 2130968923, 2130969026, 2130969244,
            2130969437, 2130969486, 2130969616, 2130969813, 2130969815};

    /**
     * Five entries. Its first, 2130968925, is position 1 of ATTR_SET_w7.
     */
    public static final int[] ATTR_SET_W9 = {2130968925, 2130969532, 2130969533, 2130969534, 2130969535};

    public static final int[] ATTR_SET_X9 = {16842752, 16842970, 2130969472, 2130969475, 2130969748};

    public static final int[] ATTR_SET_Y9 = {16842964, 2130968699, 2130968700};

    /**
     * The single value 16842948 is position 0 of ATTR_SET_o2, ATTR_SET_p2, ATTR_SET_r2,
     * ATTR_SET_l3 and ATTR_SET_J6, and position 1 of ATTR_SET_m3.
     */
    public static final int[] ATTR_SET_Z9 = {16842948};

    /**
     * Three ascending entries. 16842994 at position 1 here is position 0 of ATTR_SET_g and
     * position 1 of ATTR_SET_C7.
     */
    public static final int[] ATTR_SET_aa = {16842960, 16842994, 16842995};
}
