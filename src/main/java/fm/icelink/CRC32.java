/*
 * Computes the CRC-32 checksum of a whole byte array with java.util.zip.
 */
package fm.icelink;

public class CRC32
{
    public static long compute(byte[] buffer)
    {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(buffer);
        // The 32-bit checksum is returned widened to a long, so it is never negative.
        return crc.getValue();
    }
}
