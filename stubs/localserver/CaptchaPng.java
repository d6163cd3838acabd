/*
 * Part of the local server stand-in (see LocalServer): the captcha image, a small grayscale PNG that shows
 * the expected digits drawn as blocks from a 3x5 pattern (no font needed), encoded by hand.
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class CaptchaPng {

    private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
    private static final int BLOCK = 6, MARGIN = 2;

    private CaptchaPng() {
    }

    /** Base64 of a PNG showing the digits of code. */
    static String base64(String code) {
        int w = (code.length() * 4 + 2 * MARGIN - 1) * BLOCK, h = (5 + 2 * MARGIN) * BLOCK;
        byte[] raw = new byte[h * (w + 1)];
        for (int y = 0; y < h; y++) {
            raw[y * (w + 1)] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                int bx = x / BLOCK - MARGIN, by = y / BLOCK - MARGIN, d = bx / 4, col = bx % 4;
                boolean on = bx >= 0 && by >= 0 && by < 5 && d < code.length() && col < 3
                        && FONT[code.charAt(d) - '0'].charAt(by * 3 + col) == '1';
                raw[y * (w + 1) + 1 + x] = (byte) (on ? 0x20 : 0xF0);
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", new byte[]{(byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w,
                (byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h, 8, 0, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }
}
