// Stand-in for the PDF renderer com.shockwave.pdfium's PdfiumCore, whose native code cannot load
// here: it reads the file itself, refuses a file that is not a PDF, counts the page objects, takes
// each page's size from its MediaBox and renders every page blank (white).
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {

    /** US Letter in points, used for a page without a MediaBox of its own. */
    private static final int DEFAULT_PAGE_WIDTH = 612;
    private static final int DEFAULT_PAGE_HEIGHT = 792;

    /** A page object's type; "\b" leaves out the page tree nodes, /Type /Pages. */
    private static final Pattern PAGE_TYPE = Pattern.compile("/Type\\s*/Page\\b");
    private static final Pattern OBJECT_HEADER = Pattern.compile("\\d+\\s+\\d+\\s+obj\\b");
    private static final String NUMBER = "([-+]?(?:\\d+\\.?\\d*|\\.\\d+))";
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*" + NUMBER
            + "\\s+" + NUMBER + "\\s+" + NUMBER + "\\s+" + NUMBER + "\\s*\\]");

    /**
     * The context is ignored in this stub, while the library reads the screen density from it.
     */
    public PdfiumCore(Context context) {
    }

    /**
     * Reads the whole file behind fd. The descriptor stays open and belongs to the document;
     * closeDocument closes it. A file that is refused has no document to own it, so it is closed
     * here.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // The stream is not closed: that would close the descriptor, which the document owns.
        InputStream in = new FileInputStream(fd.getFileDescriptor());
        // password is never read: a protected file is parsed as it stands, while Pdfium needs the
        // right password to open it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        List<Size> pageSizes;
        try {
            pageSizes = readPageSizes(out.toByteArray());
        } catch (IOException e) {
            fd.close();
            throw e;
        }
        return new PdfDocument(pageSizes, fd);
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return new PdfDocument(readPageSizes(data), null);
    }

    public int getPageCount(PdfDocument doc) {
        return doc.getPageCount();
    }

    /** Returns the page's handle, which here is its index. */
    public long openPage(PdfDocument doc, int pageIndex) {
        doc.getPageSize(pageIndex); // throws when there is no such page
        return pageIndex;
    }

    public Size getPageSize(PdfDocument doc, int index) {
        return doc.getPageSize(index);
    }

    /** Pages render blank: the whole bitmap becomes white. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX,
            int startY, int drawSizeX, int drawSizeY, boolean renderAnnot) {
        bitmap.eraseColor(Color.WHITE);
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    /**
     * Always empty in this stub; the library returns the document's outline.
     */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }

    /**
     * No page has links in this stub; the library lists the page's link annotations.
     */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    /**
     * Maps a rectangle in page coordinates (points, origin at the bottom left, y upwards) to the
     * device area (startX, startY, sizeX, sizeY), origin at the top left, y downwards. rotate is
     * the number of quarter turns clockwise (0 to 3).
     */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX,
            int sizeY, int rotate, RectF coords) {
        Size page = doc.getPageSize(pageIndex);
        float width = page.getWidth();
        float height = page.getHeight();
        float[] first = mapPoint(coords.left / width, (height - coords.top) / height, rotate);
        float[] second = mapPoint(coords.right / width, (height - coords.bottom) / height, rotate);
        float left = startX + Math.min(first[0], second[0]) * sizeX;
        float right = startX + Math.max(first[0], second[0]) * sizeX;
        float top = startY + Math.min(first[1], second[1]) * sizeY;
        float bottom = startY + Math.max(first[1], second[1]) * sizeY;
        return new RectF(left, top, right, bottom);
    }

    public void closeDocument(PdfDocument doc) {
        doc.close();
    }

    /** Turns a point given as fractions of the page (from its top left) by quarter turns. */
    private static float[] mapPoint(float x, float y, int rotate) {
        switch (((rotate % 4) + 4) % 4) {
            case 1:
                return new float[] {1 - y, x};
            case 2:
                return new float[] {1 - x, 1 - y};
            case 3:
                return new float[] {y, 1 - x};
            default:
                return new float[] {x, y};
        }
    }

    /**
     * Finds the page objects in file order and each one's MediaBox. The bytes are read as
     * ISO-8859-1 so every byte stays one character.
     */
    private static List<Size> readPageSizes(byte[] data) throws IOException {
        if (data == null || data.length < 4 || data[0] != '%' || data[1] != 'P' || data[2] != 'D'
                || data[3] != 'F') {
            throw new IOException("Not a PDF file: it does not start with %PDF");
        }
        String text = new String(data, StandardCharsets.ISO_8859_1);

        List<Integer> objectStarts = new ArrayList<>();
        Matcher header = OBJECT_HEADER.matcher(text);
        while (header.find()) {
            objectStarts.add(header.start());
        }
        List<Integer> pageStarts = new ArrayList<>();
        List<Integer> pageEnds = new ArrayList<>();
        // Pages are found by matching /Type /Page anywhere in the text, in file order, while
        // Pdfium follows the page tree from /Root, so /Count and the tree's order are not read
        // here.
        Matcher pageType = PAGE_TYPE.matcher(text);
        while (pageType.find()) {
            pageStarts.add(pageType.start());
            pageEnds.add(pageType.end());
        }

        List<Size> sizes = new ArrayList<>();
        for (int i = 0; i < pageStarts.size(); i++) {
            // The page's own object: from its "n g obj" to its "endobj", kept clear of the
            // neighbouring pages' type entries.
            int from = i > 0 ? pageEnds.get(i - 1) : 0;
            for (int start : objectStarts) {
                if (start <= pageStarts.get(i) && start > from) {
                    from = start;
                }
            }
            int to = text.indexOf("endobj", pageEnds.get(i));
            if (to < 0) {
                to = text.length();
            }
            if (i + 1 < pageStarts.size()) {
                to = Math.min(to, pageStarts.get(i + 1));
            }
            sizes.add(readMediaBox(text, from, to));
        }
        return sizes;
    }

    private static Size readMediaBox(String text, int from, int to) {
        Matcher box = MEDIA_BOX.matcher(text);
        box.region(from, to);
        if (box.find()) {
            float x0 = Float.parseFloat(box.group(1));
            float y0 = Float.parseFloat(box.group(2));
            float x1 = Float.parseFloat(box.group(3));
            float y1 = Float.parseFloat(box.group(4));
            int width = Math.round(Math.abs(x1 - x0));
            int height = Math.round(Math.abs(y1 - y0));
            if (width > 0 && height > 0) {
                return new Size(width, height);
            }
        }
        return new Size(DEFAULT_PAGE_WIDTH, DEFAULT_PAGE_HEIGHT);
    }
}
