/*
 * Static bit-mixing helpers with no shared state: OooO00o scrambles the low 32 bits of its
 * argument with 16-bit rotations and xors, and OooO0OO runs a xor-shift and multiply mix over all
 * 64 bits.
 */
package io.michaelrocks.paranoid;

public class OooOOO {

    public static long OooO00o(long id) {
        short s0 = (short) (id & 0xFFFF);
        short s1 = (short) ((id >>> 16) & 0xFFFF);
        short result = (short) (OooO0O0((short) (s0 + s1), 9) + s0);
        s1 ^= s0;
        short next0 = (short) (OooO0O0(s0, 13) ^ s1 ^ (s1 << 5));
        return ((OooO0O0(s1, 10) | (long) result << 16) << 16) | next0;
    }

    public static short OooO0O0(short value, int shift) {
        return (short) (value << shift | value >>> (32 - shift));
    }

    public static long OooO0OO(long id) {
        id = (id ^ (id >>> 33)) * 7109453100751455733L;
        id = (id ^ (id >>> 28)) * -3808689974395783757L;
        // Only the high 32 bits survive, so the result always lies between 0 and 2^32 - 1.
        return (id >>> 32);
    }
}
