/*
 * Writes a multipart body holding a 10000-byte temporary file into memory and records every count
 * that CustomMultiPartEntity's ProgressListener reports. The counts must rise strictly, and the
 * last must equal both the bytes actually written and getContentLength.
 */
package yw.wemet.ngageapp.chat_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.junit.Test;

/**
 * The upload progress of a media file: the listener hears a growing byte count that ends at the
 * body's whole length.
 */
public class CustomMultiPartEntityTest {

    @Test
    public void uploadReportsGrowingProgressUpToTheWholeBody() throws Exception {
        File media = File.createTempFile("upload", ".jpg");
        media.deleteOnExit();
        FileOutputStream out = new FileOutputStream(media);
        // Only the length matters, so zero bytes are enough.
        out.write(new byte[10000]);
        out.close();
        final List<Long> reports = new ArrayList<Long>();
        CustomMultiPartEntity entity = new CustomMultiPartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
                new CustomMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        reports.add(num);
                    }
                });
        entity.addPart("uploaded", new FileBody(media));

        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        entity.writeTo(sent);

        // At least two reports are needed for the rising-order check to test anything.
        assertTrue(reports.size() > 1);
        for (int i = 1; i < reports.size(); i++) {
            assertTrue(reports.get(i) > reports.get(i - 1));
        }
        long last = reports.get(reports.size() - 1);
        // The final count is the whole written body, boundaries and part headers included, so it
        // is larger than the 10000 file bytes.
        assertEquals(sent.size(), last);
        assertEquals(entity.getContentLength(), last);
    }
}
