/*
 * Decodes a GIF byte array in two phases: read() walks the block structure once, storing each
 * image's geometry, colour table, timing and the offset of its compressed data in a Frame list,
 * and getNextFrame() later LZW-decodes one frame on demand and paints it onto a shared ARGB
 * canvas. The canvas carries over from frame to frame, so frames must be rendered in order via
 * advance() then getNextFrame(), and index 0 resets it. Pixel and canvas buffers are borrowed from
 * the BitmapProvider and handed back in getNextFrame() and clear().
 */
package yw.wemet.ngageapp.collage.library;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes an animated GIF (GIF87a/GIF89a) held in memory into its frames, one full-size picture
 * per frame with the earlier frames composed underneath as the file's disposal methods say.
 * Bitmaps and work buffers come from a BitmapProvider so callers can pool them.
 */
public class GifDecoder {

    /** Supplies (and takes back) the bitmaps and arrays the decoder works with. */
    public interface BitmapProvider {
        Bitmap obtain(int width, int height, Bitmap.Config config);

        void release(Bitmap bitmap);

        byte[] obtainByteArray(int size);

        int[] obtainIntArray(int size);

        void release(byte[] bytes);

        void release(int[] ints);
    }

    /** The file could be read completely. */
    public static final int STATUS_OK = 0;
    /** The data is not a GIF or is damaged. */
    public static final int STATUS_FORMAT_ERROR = 1;

    private static final int MAX_STACK_SIZE = 4096;
    private static final int DISPOSAL_BACKGROUND = 2;
    private static final int DISPOSAL_PREVIOUS = 3;
    private static final int MIN_DELAY_MS = 20;
    private static final int DEFAULT_DELAY_MS = 100;

    /** One image block of the file. */
    private static class Frame {
        int x, y, width, height;
        boolean interlaced;
        boolean transparent;
        int transparentIndex;
        int disposal;
        int delay;
        int[] colorTable;
        int dataStart;
    }

    private final BitmapProvider bitmapProvider;
    private final List<Frame> frames = new ArrayList<>();
    /**
     * Whole file and a read cursor into it; every reader below advances pos, so block parsing
     * depends on strict call order.
     */
    private byte[] data;
    private int pos;
    private int status;
    private int width;
    private int height;
    private int[] globalColorTable;
    private int loopCount = 1;
    /**
     * Stays -1 after read() until advance() is first called, which is why the frame getters return
     * 0 or null before that.
     */
    private int framePointer = -1;
    /**
     * Composed picture of width*height ARGB ints, row-major; previousCanvas is allocated lazily,
     * only once a frame asks to be restored.
     */
    private int[] canvas;
    private int[] previousCanvas;
    private Frame previousFrame;

    public GifDecoder(BitmapProvider bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
    }

    /** Reads the whole file; returns STATUS_OK or STATUS_FORMAT_ERROR. */
    public int read(byte[] gifData) {
        frames.clear();
        data = gifData;
        pos = 0;
        framePointer = -1;
        previousFrame = null;
        status = STATUS_OK;
        // Reading past the end of the array raises ArrayIndexOutOfBoundsException, which is how a
        // truncated file ends parsing.
        try {
            readHeader();
            if (status == STATUS_OK) {
                readContents();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // A truncated file keeps the frames read completely so far.
            if (frames.isEmpty()) {
                status = STATUS_FORMAT_ERROR;
            }
        }
        // A file with no image blocks is an error even when its header and trailer are well
        // formed.
        if (frames.isEmpty()) {
            status = STATUS_FORMAT_ERROR;
        }
        if (status == STATUS_OK) {
            canvas = bitmapProvider.obtainIntArray(width * height);
            previousCanvas = null;
        }
        return status;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** How often the animation repeats (0 for endless), as the file's loop extension says. */
    public int getLoopCount() {
        return loopCount;
    }

    /** The display time of frame n in milliseconds. */
    public int getDelay(int n) {
        return n >= 0 && n < frames.size() ? frames.get(n).delay : 0;
    }

    /** The display time of the next frame in milliseconds. */
    public int getNextDelay() {
        if (frames.isEmpty() || framePointer < 0) {
            return 0;
        }
        return getDelay(framePointer);
    }

    public int getCurrentFrameIndex() {
        return framePointer;
    }

    /** Moves on to the next frame, back to the first after the last one. */
    public void advance() {
        // Wraps with modulo, so with 3 frames the pointer runs -1 → 0 → 1 → 2 → 0.
        framePointer = (framePointer + 1) % frames.size();
    }

    /** The picture of the current frame (call advance first); null when it cannot be decoded. */
    public synchronized Bitmap getNextFrame() {
        if (frames.isEmpty() || framePointer < 0) {
            return null;
        }
        // Restarting the animation wipes the canvas to transparent black, because every later
        // frame is composed on top of what the previous ones left.
        if (framePointer == 0) {
            fill(canvas, 0, 0, width, height, 0);
            previousFrame = null;
        }
        Frame frame = frames.get(framePointer);
        // Disposal belongs to the frame just shown and is applied before the new one is drawn,
        // e.g. a "background" frame clears its own rectangle first.
        applyDisposal(previousFrame);
        // Snapshots the canvas before this frame is drawn so the next call's applyDisposal can
        // restore it.
        if (frame.disposal == DISPOSAL_PREVIOUS) {
            if (previousCanvas == null) {
                previousCanvas = bitmapProvider.obtainIntArray(width * height);
            }
            System.arraycopy(canvas, 0, previousCanvas, 0, canvas.length);
        }
        byte[] pixels = decodeImageData(frame);
        // Returns before previousFrame is updated, so the last successfully drawn frame's disposal
        // still applies on the next call.
        if (pixels == null) {
            return null;
        }
        drawFrame(frame, pixels);
        bitmapProvider.release(pixels);
        previousFrame = frame;
        Bitmap bitmap = bitmapProvider.obtain(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(canvas, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Gives the work buffers back to the provider. */
    public void clear() {
        if (canvas != null) {
            bitmapProvider.release(canvas);
        }
        if (previousCanvas != null) {
            bitmapProvider.release(previousCanvas);
        }
        canvas = null;
        previousCanvas = null;
        data = null;
        frames.clear();
    }

    private void applyDisposal(Frame frame) {
        if (frame == null) {
            return;
        }
        if (frame.disposal == DISPOSAL_BACKGROUND) {
            fill(canvas, frame.x, frame.y, frame.width, frame.height, 0);
        } else if (frame.disposal == DISPOSAL_PREVIOUS && previousCanvas != null) {
            System.arraycopy(previousCanvas, 0, canvas, 0, canvas.length);
        }
    }

    /**
     * Clips the rectangle to the canvas, so offsets or sizes reaching outside the logical screen
     * never index out of range.
     */
    private void fill(int[] dest, int x, int y, int w, int h, int color) {
        for (int row = Math.max(0, y); row < Math.min(height, y + h); row++) {
            for (int col = Math.max(0, x); col < Math.min(width, x + w); col++) {
                dest[row * width + col] = color;
            }
        }
    }

    private void drawFrame(Frame frame, byte[] pixels) {
        // A frame's local colour table wins over the global one; with neither, nothing is drawn
        // and the canvas keeps its old content.
        int[] table = frame.colorTable != null ? frame.colorTable : globalColorTable;
        if (table == null) {
            return;
        }
        int pass = 1;
        int increment = 8;
        int line = 0;
        for (int i = 0; i < frame.height; i++) {
            int row = i;
            // Source row i is stored in interlace order. For a 10-row frame the passes place rows
            // 0,8 then 4 then 2,6 then 1,3,5,7,9, since each pass starts once line passes the
            // frame height.
            if (frame.interlaced) {
                if (line >= frame.height) {
                    pass++;
                    switch (pass) {
                        case 2:
                            line = 4;
                            break;
                        case 3:
                            line = 2;
                            increment = 4;
                            break;
                        default:
                            line = 1;
                            increment = 2;
                            break;
                    }
                }
                row = line;
                line += increment;
            }
            int destRow = row + frame.y;
            if (destRow < 0 || destRow >= height) {
                continue;
            }
            for (int col = 0; col < frame.width; col++) {
                int destCol = col + frame.x;
                if (destCol < 0 || destCol >= width) {
                    continue;
                }
                int index = pixels[i * frame.width + col] & 0xFF;
                // Transparent pixels are skipped rather than written, so whatever earlier frames
                // left beneath shows through.
                if (frame.transparent && index == frame.transparentIndex) {
                    continue;
                }
                if (index < table.length) {
                    canvas[destRow * width + destCol] = table[index];
                }
            }
        }
    }

    /** LZW-decodes the colour indexes of one frame. */
    private byte[] decodeImageData(Frame frame) {
        int npix = frame.width * frame.height;
        byte[] pixels = bitmapProvider.obtainByteArray(npix);
        int p = frame.dataStart;
        int dataSize = data[p++] & 0xFF;
        // Minimum code sizes over 11 would start codes at 13 bits or more, beyond the 4096-entry
        // tables, so the frame is rejected.
        if (dataSize > 11) {
            bitmapProvider.release(pixels);
            return null;
        }
        // With dataSize 2: clear is 4, end-of-information 5, first free table slot 6, codes start
        // 3 bits wide with mask 7.
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] pixelStack = new byte[MAX_STACK_SIZE + 1];
        for (int code = 0; code < clear; code++) {
            suffix[code] = (byte) code;
        }
        int datum = 0;
        int bits = 0;
        int first = 0;
        int top = 0;
        int pi = 0;
        int blockLeft = 0;
        // Each pass emits one pixel from pixelStack; a new code is read only when the stack is
        // empty, and bytes are pulled from sub-blocks until enough bits are buffered.
        while (pi < npix) {
            if (top == 0) {
                if (bits < codeSize) {
                    if (blockLeft == 0) {
                        blockLeft = data[p++] & 0xFF;
                        if (blockLeft == 0) {
                            break;
                        }
                    }
                    // Bytes are added above the bits already held, so codes are taken
                    // least-significant-bit first as GIF packs them.
                    datum += (data[p++] & 0xFF) << bits;
                    bits += 8;
                    blockLeft--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A code beyond the next free slot cannot be valid and ends decoding just like the
                // end-of-information code.
                if (code > available || code == endOfInformation) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // The first code after a clear is a single root colour that is output directly and
                // adds no table entry.
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code equal to the next free slot is the case where the string is the previous
                // string plus its own first colour, so that colour is pushed and oldCode is
                // expanded.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                // Walks the prefix chain back to a root code, pushing suffix colours in reverse so
                // popping the stack yields them in order.
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                // Once the table holds 4096 entries decoding stops; the remaining pixels are
                // zeroed below.
                if (available >= MAX_STACK_SIZE) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                // Widens codes when the table fills the current width: with a 3-bit mask 7,
                // reaching slot 8 makes codes 4 bits with mask 15. Width stays at 12 bits.
                if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                    codeSize++;
                    codeMask += available;
                }
                oldCode = inCode;
            }
            top--;
            pixels[pi++] = pixelStack[top];
        }
        // Missing pixels (a short data stream) stay at index 0.
        for (int i = pi; i < npix; i++) {
            pixels[i] = 0;
        }
        return pixels;
    }

    private void readHeader() {
        // Only the three-byte signature is checked; bytes 3 to 5 carry the version and are skipped
        // by jumping to offset 6.
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        pos = 6;
        width = readShort();
        height = readShort();
        int packed = read();
        boolean globalTable = (packed & 0x80) != 0;
        // The low three bits give the table size as a power of two: 0 means 2 entries and 7 means
        // 256.
        int tableSize = 2 << (packed & 7);
        read(); // background colour index
        read(); // pixel aspect ratio
        if (globalTable) {
            globalColorTable = readColorTable(tableSize);
        }
        if (width <= 0 || height <= 0) {
            status = STATUS_FORMAT_ERROR;
        }
    }

    private void readContents() {
        // A graphic control extension fills in this pending Frame, which the following image
        // descriptor then adopts, so timing and transparency attach to the next image only.
        Frame control = new Frame();
        control.delay = DEFAULT_DELAY_MS;
        boolean done = false;
        while (!done) {
            int code = read();
            switch (code) {
                case 0x2C: // image descriptor
                    Frame frame = control;
                    frame.x = readShort();
                    frame.y = readShort();
                    frame.width = readShort();
                    frame.height = readShort();
                    int packed = read();
                    frame.interlaced = (packed & 0x40) != 0;
                    if ((packed & 0x80) != 0) {
                        frame.colorTable = readColorTable(2 << (packed & 7));
                    }
                    frame.dataStart = pos;
                    // Only the offset of the compressed data is kept; the data sub-blocks are
                    // skipped here and decoded later in decodeImageData.
                    pos++; // LZW minimum code size
                    skipBlocks();
                    frames.add(frame);
                    control = new Frame();
                    control.delay = DEFAULT_DELAY_MS;
                    break;
                case 0x21: // extension
                    int label = read();
                    if (label == 0xF9) {
                        read(); // block size
                        int flags = read();
                        control.disposal = (flags & 0x1C) >> 2;
                        control.transparent = (flags & 1) != 0;
                        // The delay is stored in hundredths of a second: 5 becomes 50 ms, while 0
                        // or 1 (under 20 ms) becomes 100 ms.
                        int delay = readShort() * 10;
                        control.delay = delay < MIN_DELAY_MS ? DEFAULT_DELAY_MS : delay;
                        control.transparentIndex = read();
                        read(); // block terminator
                    } else if (label == 0xFF) {
                        int size = read();
                        String app = new String(data, pos, Math.min(size, 11));
                        pos += size;
                        if (app.startsWith("NETSCAPE")) {
                            int sub = read();
                            while (sub > 0) {
                                // A loop sub-block starts with id 1 followed by a little-endian
                                // repeat count, e.g. bytes 1,0,0 give 0 for endless looping.
                                if (data[pos] == 1 && sub >= 3) {
                                    loopCount = (data[pos + 1] & 0xFF) | ((data[pos + 2] & 0xFF) << 8);
                                }
                                pos += sub;
                                sub = read();
                            }
                        } else {
                            skipBlocks();
                        }
                    } else {
                        skipBlocks();
                    }
                    break;
                case 0x3B: // trailer
                    done = true;
                    break;
                default:
                    // An unknown block byte stops parsing; it counts as an error only if no image
                    // has been read yet.
                    status = frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
                    done = true;
                    break;
            }
        }
    }

    private int[] readColorTable(int entries) {
        // Always 256 entries so any 8-bit pixel index stays in bounds; slots past the declared
        // size stay 0, which is transparent.
        int[] table = new int[256];
        for (int i = 0; i < entries; i++) {
            int r = read();
            int g = read();
            int b = read();
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    /**
     * Data sub-blocks are length-prefixed and end with a zero-length block, which this loop
     * consumes as well.
     */
    private void skipBlocks() {
        int size;
        do {
            size = read();
            pos += size;
        } while (size > 0);
    }

    private int read() {
        return data[pos++] & 0xFF;
    }

    private int readShort() {
        // Little-endian: bytes 0x40 then 0x01 read as 320.
        return read() | (read() << 8);
    }
}
