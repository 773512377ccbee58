/*
 * Computes a bit mask of host platform traits once, when the class is first loaded, and keeps it
 * in the static flags field.
 */
package ad.parser;

public abstract class PlatformFlags {
    // Bit 1 is set when the Unity player is present.
    public static int flags;

    static {
        int value = 0;
        // Value 2 marks the HostEnvironment detector result; the check below ORs in 1, so both
        // together give 3.
        if (HostEnvironment.Detector.detected) {
            value = 2;
        }
        try {
            try {
                // If the class lookup throws, loading the native library "unity" is tried instead.
                // Either success reaches the OR below; if both throw, the outer catch leaves the
                // value unchanged.
                Class.forName("com.unity3d.player.UnityPlayerActivity");
            } catch (Throwable e) {
                Runtime.getRuntime().loadLibrary("unity");
            }
            value |= 1;
        } catch (Throwable e) {
        }
        flags = value;
    }
}
