// Stand-in for the PDF renderer's (com.shockwave.pdfium) PdfDocument: an opened document, here
// the page sizes PdfiumCore read from the file and the file descriptor it came from.
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfDocument {

    private final List<Size> pageSizes;
    private ParcelFileDescriptor fileDescriptor;
    private volatile boolean closed;

    PdfDocument(List<Size> pageSizes, ParcelFileDescriptor fileDescriptor) {
        this.pageSizes = new ArrayList<>(pageSizes);
        this.fileDescriptor = fileDescriptor;
    }

    int getPageCount() {
        checkOpen();
        return pageSizes.size();
    }

    Size getPageSize(int pageIndex) {
        checkOpen();
        if (pageIndex < 0 || pageIndex >= pageSizes.size()) {
            throw new IndexOutOfBoundsException("No page " + pageIndex + " in a document of "
                    + pageSizes.size() + " pages");
        }
        return pageSizes.get(pageIndex);
    }

    /** Closes the file descriptor the document was opened from, if any. Safe to call twice. */
    synchronized void close() {
        closed = true;
        ParcelFileDescriptor fd = fileDescriptor;
        fileDescriptor = null;
        if (fd != null) {
            try {
                fd.close();
            } catch (IOException ignored) {
                // The document is released either way.
            }
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Document is closed");
        }
    }

    /** The document's information dictionary; this stand-in reads none, so it is empty. */
    public static class Meta {
    }

    /** An entry of the table of contents; this stand-in reads none. */
    public static class Bookmark {
    }

    /** A link on a page: its area, and the page or address it leads to. */
    public static class Link {

        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
