/*
 * Checks FileUtils.getFileList on a temporary directory. A name is kept when it matches some
 * include pattern, or when no include patterns are given, and it matches no exclude pattern. The
 * result is compared to a list in name order.
 */
package com.uwyn.jhighlight.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The file listing keeps the names an included pattern matches and no excluded one does.
 */
public class FileUtilsTest {

    @Test
    public void listingKeepsIncludedAndDropsExcludedNames() throws Exception {
        File dir = Files.createTempDirectory("listing").toFile();
        // Files are created out of order, so the expected list shows the result is sorted by name
        // rather than by creation.
        new File(dir, "b.java").createNewFile();
        new File(dir, "a.java").createNewFile();
        new File(dir, "Test.java").createNewFile();
        new File(dir, "readme.txt").createNewFile();

        Object list = FileUtils.getFileList(dir,
                new Pattern[]{Pattern.compile(".*\\.java")},
                new Pattern[]{Pattern.compile("Test.*")});

        // Test.java matches the include pattern but also the exclude one, and readme.txt matches
        // no include pattern, so only a.java and b.java remain.
        assertEquals(Arrays.asList("a.java", "b.java"), list);
    }

    @Test
    public void withoutIncludedPatternsEveryNameNotExcludedIsKept() throws Exception {
        File dir = Files.createTempDirectory("listing").toFile();
        new File(dir, "x.txt").createNewFile();
        new File(dir, "y.bak").createNewFile();

        // With null includes every name passes the include step, and y.bak is then dropped by the
        // exclude pattern.
        assertEquals(Arrays.asList("x.txt"),
                FileUtils.getFileList(dir, null, new Pattern[]{Pattern.compile(".*\\.bak")}));
    }
}
