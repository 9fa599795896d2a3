package com.obdario.chat.view.gif;

import android.graphics.Bitmap;

import com.obdario.control.init.ApplicationBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF (87a/89a) into full frames with their delays: read a stream (or setResource and
 * decode), then getFirstFrame and nextFrame in order, getDelay(i) in milliseconds.
 */
public class GifDecoder {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    private static final int MAX_STACK_SIZE = 4096;

    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private int frameIndex;
    private int status = STATUS_OK;
    private int resId;

    // stream state
    private byte[] data;
    private int pos;
    private int width;
    private int height;
    private int[] globalColorTable;
    private int backgroundIndex;
    private int[] image;
    private int[] previousImage;

    // graphic control of the next frame
    private int dispose;
    private int lastDispose;
    private boolean transparency;
    private int transparentIndex;
    private int delay;
    private int lastX, lastY, lastW, lastH;
    private int lastBackground;

    /** The resource decode() reads. */
    public void setResource(int resId) {
        this.resId = resId;
    }

    /** Reads the resource given to setResource. */
    public int decode() {
        try (InputStream in = ApplicationBase.instance.getResources().openRawResource(resId)) {
            return read(in);
        } catch (Exception e) {
            status = STATUS_OPEN_ERROR;
            return status;
        }
    }

    /** Reads a whole GIF; returns STATUS_OK or an error status. */
    public int read(InputStream in) {
        release();
        if (in == null) {
            status = STATUS_OPEN_ERROR;
            return status;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
            pos = 0;
            readHeader();
            if (status == STATUS_OK) {
                readContents();
            }
        } catch (IOException | RuntimeException e) {
            status = frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
        } finally {
            data = null;
            image = null;
            previousImage = null;
        }
        return status;
    }

    public int getStatus() {
        return status;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** Delay of frame i in milliseconds, 100 when the GIF gives none. */
    public int getDelay(int i) {
        if (i < 0 || i >= delays.size()) {
            return -1;
        }
        int d = delays.get(i);
        return d > 0 ? d : 100;
    }

    /** The first frame; nextFrame then returns the frames after it in order. */
    public Bitmap getFirstFrame() {
        frameIndex = 0;
        return frames.isEmpty() ? null : frames.get(0);
    }

    public Bitmap getFirstBitmap() {
        return getFirstFrame();
    }

    public Bitmap nextFrame() {
        if (frames.isEmpty()) {
            return null;
        }
        frameIndex = (frameIndex + 1) % frames.size();
        return frames.get(frameIndex);
    }

    public Bitmap getNextFrame() {
        return nextFrame();
    }

    public Bitmap nextBitmap() {
        return nextFrame();
    }

    public Bitmap getFrame(int i) {
        return i >= 0 && i < frames.size() ? frames.get(i) : null;
    }

    /** Drops the frames; bitmaps already handed out stay usable. */
    public void release() {
        frames.clear();
        delays.clear();
        frameIndex = 0;
        status = STATUS_OK;
    }

    /** Drops the frames and recycles their bitmaps. */
    public void recycle() {
        for (Bitmap bitmap : frames) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        release();
    }

    // ==================== parsing ====================

    private int readByte() {
        if (pos >= data.length) {
            throw new IllegalStateException("end of data");
        }
        return data[pos++] & 0xFF;
    }

    private int readShort() {
        return readByte() | (readByte() << 8);
    }

    private void readHeader() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            id.append((char) readByte());
        }
        if (!id.toString().startsWith("GIF")) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        width = readShort();
        height = readShort();
        int packed = readByte();
        boolean globalTable = (packed & 0x80) != 0;
        int tableSize = 2 << (packed & 7);
        backgroundIndex = readByte();
        readByte(); // pixel aspect ratio
        if (globalTable) {
            globalColorTable = readColorTable(tableSize);
        }
        if (width <= 0 || height <= 0) {
            status = STATUS_FORMAT_ERROR;
        }
    }

    private int[] readColorTable(int size) {
        int[] table = new int[256];
        for (int i = 0; i < size; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    private void readContents() {
        while (true) {
            int code = readByte();
            if (code == 0x2C) {
                readImage();
            } else if (code == 0x21) {
                int label = readByte();
                if (label == 0xF9) {
                    readGraphicControl();
                } else {
                    skipBlocks();
                }
            } else {
                // 0x3B trailer, or anything unknown ends the stream.
                return;
            }
        }
    }

    private void readGraphicControl() {
        readByte(); // block size
        int packed = readByte();
        dispose = (packed & 0x1C) >> 2;
        if (dispose == 0) {
            dispose = 1;
        }
        transparency = (packed & 1) != 0;
        delay = readShort() * 10;
        transparentIndex = readByte();
        readByte(); // terminator
    }

    private void skipBlocks() {
        int size;
        do {
            size = readByte();
            pos += size;
        } while (size > 0);
    }

    private void readImage() {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = readByte();
        boolean localTable = (packed & 0x80) != 0;
        boolean interlace = (packed & 0x40) != 0;
        int localSize = 2 << (packed & 7);
        int[] table = localTable ? readColorTable(localSize) : globalColorTable;
        if (table == null) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        int saved = 0;
        if (transparency) {
            saved = table[transparentIndex];
            table[transparentIndex] = 0;
        }
        byte[] pixels = decodePixels(iw * ih);
        composeFrame(pixels, table, ix, iy, iw, ih, interlace);
        if (transparency) {
            table[transparentIndex] = saved;
        }
        transparency = false;
        delay = 0;
        dispose = 0;
    }

    /** LZW decoding of one image's data sub-blocks into colour indexes. */
    private byte[] decodePixels(int npix) {
        byte[] pixels = new byte[npix];
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] pixelStack = new byte[MAX_STACK_SIZE + 1];

        int dataSize = readByte();
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }

        int datum = 0, bits = 0, count = 0, first = 0, top = 0, pi = 0, bi = 0;
        boolean ended = false;
        byte[] block = new byte[256];
        while (pi < npix) {
            if (top == 0) {
                if (bits < codeSize) {
                    if (count == 0) {
                        count = readByte();
                        if (count <= 0) {
                            ended = true;
                            break;
                        }
                        System.arraycopy(data, pos, block, 0, Math.min(count, data.length - pos));
                        pos += count;
                        bi = 0;
                    }
                    datum += (block[bi] & 0xFF) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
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
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                if (available >= MAX_STACK_SIZE) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                    codeSize++;
                    codeMask += available;
                }
                oldCode = inCode;
            }
            top--;
            pixels[pi++] = pixelStack[top];
        }
        // Skip what is left of the image data, up to its terminating empty block.
        if (!ended) {
            int size;
            while ((size = readByte()) > 0) {
                pos += size;
            }
        }
        return pixels;
    }

    private void composeFrame(byte[] pixels, int[] table, int ix, int iy, int iw, int ih, boolean interlace) {
        if (image == null) {
            image = new int[width * height];
        }
        // Dispose the previous frame as it asked.
        if (lastDispose == 2) {
            for (int y = lastY; y < Math.min(height, lastY + lastH); y++) {
                for (int x = lastX; x < Math.min(width, lastX + lastW); x++) {
                    image[y * width + x] = lastBackground;
                }
            }
        } else if (lastDispose == 3 && previousImage != null) {
            System.arraycopy(previousImage, 0, image, 0, image.length);
        }
        if (dispose == 3) {
            previousImage = image.clone();
        }

        int pass = 1, inc = 8, iline = 0;
        for (int i = 0; i < ih; i++) {
            int line = i;
            if (interlace) {
                if (iline >= ih) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                            break;
                        default:
                            break;
                    }
                }
                line = iline;
                iline += inc;
            }
            int y = iy + line;
            if (y >= height) {
                continue;
            }
            int rowStart = y * width;
            for (int x = 0; x < iw; x++) {
                int px = ix + x;
                if (px >= width) {
                    break;
                }
                int index = pixels[i * iw + x] & 0xFF;
                int color = table[index];
                if (color != 0) {
                    image[rowStart + px] = color;
                }
            }
        }
        frames.add(Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888));
        delays.add(delay);
        lastDispose = dispose;
        lastX = ix;
        lastY = iy;
        lastW = iw;
        lastH = ih;
        // Disposal to background clears to transparent.
        lastBackground = 0;
    }
}
