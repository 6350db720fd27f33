/*
 * Checks the gif decoder against gifs written byte by byte in the test. read parses the whole
 * buffer and returns a status and a frame count. After that, each advance moves to the next frame,
 * whose bitmap getNextFrame draws and whose delay getNextDelay gives. A good two-frame gif, one
 * with a damaged frame and bytes that are no gif at all are covered.
 */
package yw.wemet.ngageapp.collage.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Decoding an animated gif into its frames, as the gif stickers and Klippy frames are played and
 * unpacked.
 */
@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

    /** A 1x1 gif of two frames: white for 100 ms, then (own colour table) red for 200 ms. */
    private static final byte[] TWO_FRAMES = bytes(
            'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0,
            0xFF, 0xFF, 0xFF, 0, 0, 0,
            0x21, 0xF9, 4, 0, 10, 0, 0, 0,
            0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0,
            2, 2, 0x44, 1, 0,
            0x21, 0xF9, 4, 0, 20, 0, 0, 0,
            0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0x80, 0xFF, 0, 0, 0, 0, 0,
            2, 2, 0x44, 1, 0,
            0x3B);

    /**
     * Casts each int to a byte, keeping its low eight bits, so the tables can be written with
     * values up to 0xFF, which come out negative as Java bytes.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void readsEveryFrameWithItsColoursAndDelay() {
        GifDecoder decoder = new GifDecoder(new SimpleBitmapProvider());
        assertEquals(GifDecoder.STATUS_OK, decoder.read(TWO_FRAMES));
        assertEquals(2, decoder.getFrameCount());

        // advance must come before each getNextFrame; the bitmap and delay read after it belong to
        // the frame just moved to.
        decoder.advance();
        Bitmap first = decoder.getNextFrame();
        assertEquals(100, decoder.getNextDelay());
        assertEquals(Color.WHITE, first.getPixel(0, 0));

        decoder.advance();
        Bitmap second = decoder.getNextFrame();
        assertEquals(200, decoder.getNextDelay());
        assertEquals(Color.RED, second.getPixel(0, 0));
    }

    /** A damaged 1x1 gif whose LZW minimum code size (13) is larger than the 12-bit tables. */
    @Test
    public void frameWithTooLargeCodeSizeIsNotDecoded() {
        GifDecoder decoder = new GifDecoder(new SimpleBitmapProvider());
        // The header still reads as OK; the failure only shows when the frame itself is drawn, as
        // a null bitmap.
        assertEquals(GifDecoder.STATUS_OK, decoder.read(bytes(
                'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0,
                0xFF, 0xFF, 0xFF, 0, 0, 0,
                0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0,
                13, 2, 0x44, 1, 0,
                0x3B)));
        decoder.advance();
        assertNull(decoder.getNextFrame());
    }

    @Test
    public void dataThatIsNoGifIsRefused() {
        GifDecoder decoder = new GifDecoder(new SimpleBitmapProvider());
        assertEquals(GifDecoder.STATUS_FORMAT_ERROR, decoder.read("not a gif at all".getBytes()));
        // A refused buffer leaves no frames behind.
        assertEquals(0, decoder.getFrameCount());
    }
}
