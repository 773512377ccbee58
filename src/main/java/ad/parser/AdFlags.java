/*
 * Unpacks an int bit mask into fourteen read-only booleans, bit0 for 0x1 up to bit13 for 0x2000,
 * while flags keeps the raw value including any higher bits. The two shared constants set a single
 * bit each: SMALL only bit6 and LARGE only bit12.
 */
package ad.parser;

public final class AdFlags {

    public final int flags;

    public final boolean bit0;
    public final boolean bit1;
    public final boolean bit2;
    public final boolean bit3;
    public final boolean bit4;
    public final boolean bit5;
    public final boolean bit6;
    public final boolean bit7;
    public final boolean bit8;
    public final boolean bit9;
    public final boolean bit10;
    public final boolean bit11;
    public final boolean bit12;
    public final boolean bit13;

    public static final AdFlags SMALL = new AdFlags(0x40);
    public static final AdFlags LARGE = new AdFlags(0x1000);

    public AdFlags(int flags) {

        this.flags = flags;

        // Each test masks one bit and compares the result with that same mask, so flags 0x41 makes
        // only bit0 and bit6 true.
        bit0 = (flags & 0x1) == 1;
        bit1 = (flags & 0x2) == 2;
        bit2 = (flags & 0x4) == 4;
        bit3 = (flags & 0x8) == 8;
        bit4 = (flags & 0x10) == 16;
        bit5 = (flags & 0x20) == 32;
        bit6 = (flags & 0x40) == 64;
        bit7 = (flags & 0x80) == 128;
        bit8 = (flags & 0x100) == 256;
        bit9 = (flags & 0x200) == 512;
        bit10 = (flags & 0x400) == 1024;
        bit11 = (flags & 0x800) == 2048;
        bit12 = (flags & 0x1000) == 4096;
        bit13 = (flags & 0x2000) == 8192;
    }
}
