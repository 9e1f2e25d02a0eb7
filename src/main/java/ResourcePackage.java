import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * A resource of the jar that holds several entries: a u16 entry count, a u32 length per entry,
 * then the entries back to back, all little-endian. One package is open at a time.
 */
public final class ResourcePackage {
    private static byte[] data;

    private static int[] offsets;

    public static final void open(String name) {
        try {
            InputStream is = ResourcePackage.class.getResourceAsStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[4096];
            int n;
            while ((n = is.read(buff)) > 0) {
                out.write(buff, 0, n);
            }
            is.close();
            data = out.toByteArray();
        } catch (Exception e) {
            System.out.println("ResourcePackage: cannot read " + name);
            data = null;
            offsets = null;
            return;
        }
        int count = (data[0] & 0xFF) + ((data[1] & 0xFF) << 8);
        offsets = new int[count + 1];
        offsets[0] = 2 + 4 * count;
        for (int i = 0; i < count; i++) {
            int p = 2 + 4 * i;
            int length = (data[p] & 0xFF) + ((data[p + 1] & 0xFF) << 8) + ((data[p + 2] & 0xFF) << 16)
                    + ((data[p + 3] & 0xFF) << 24);
            offsets[i + 1] = offsets[i] + length;
        }
    }

    public static final byte[] readEntry(int i) {
        byte[] entry = new byte[offsets[i + 1] - offsets[i]];
        System.arraycopy(data, offsets[i], entry, 0, entry.length);
        return entry;
    }

    public static final void close() {
        data = null;
        offsets = null;
    }
}
