/*
 * Feeds argument arrays to CLIController over a new AlgorithmManagerModel and checks what is
 * printed. setUp redirects standard output into a buffer and tearDown restores it. The algorithm
 * root is the directory holding algoDescription.xsd on the test class path, and the jobs name the
 * AppendedText algorithm found there. Expected texts come through GUIMessages, so checks follow
 * the message bundle rather than fixed strings. Embed and detect jobs work on files in a
 * TemporaryFolder, passed as file URIs.
 */
package de.fraunhofer.sit.watermarking.algorithmmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.fraunhofer.sit.watermarking.algorithmmanager.gui.AlgorithmManagerModel;
import de.fraunhofer.sit.watermarking.algorithmmanager.gui.CLIController;
import de.fraunhofer.sit.watermarking.algorithmmanager.gui.GUIMessages;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the jobs of the command line as AlgorithmManager.main does, with the AppendedText sample
 * algorithm shipped in the algorithm root "algorithms" on the class path.
 */
public class AlgorithmManagerCliTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream originalOut;
    private String root;

    @Before
    public void setUp() throws Exception {
        // The root is the parent directory of the schema resource. new File on its URI only works
        // when the resource is a plain file with a file: URI, not an entry inside a jar.
        root = new File(AlgorithmManager.class.getResource("/algorithms/algoDescription.xsd").toURI())
                .getParent();
        originalOut = System.out;
        // Autoflush pushes each println into the buffer at once, so run can read everything
        // printed before parseArguments returns.
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(originalOut);
    }

    private String run(String... args) {
        // Output from every call piles up in the same buffer. Each test calls run once, so the
        // returned text is that call's output alone.
        new CLIController(new AlgorithmManagerModel()).parseArguments(args);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String msg(String key) {
        return GUIMessages.getString(key);
    }

    @Test
    public void printsUsageWithoutArguments() {
        String output = run();
        assertTrue(output.contains("--algorithmRoot"));
        assertTrue(output.contains("--view gui"));
    }

    @Test
    public void listsParametersOfAlgorithm() {
        String output = run("--algorithmRoot", root, "--algorithm", "AppendedText");
        assertTrue(output.contains(msg("AlgorithmManagerModel.NoActionSpecified")));
        assertTrue(output.contains("--param-MESSAGE_FILE"));
    }

    @Test
    public void embedsMessage() throws Exception {
        File cover = tmp.newFile("cover.txt");
        Files.write(cover.toPath(), "some text".getBytes(StandardCharsets.UTF_8));
        File watermarked = new File(tmp.getRoot(), "cover-wm.txt");

        // This case uses the short forms -r, -a, -o, -c, -w and -m, and other cases use the long
        // forms.
        String output = run("-r", root, "-a", "AppendedText", "-o", "embed",
                "-c", cover.toURI().toString(), "-w", watermarked.toURI().toString(),
                "-m", "Hello", "--param-MESSAGE_FILE", tmp.getRoot().getPath());

        assertTrue(output, output.contains(msg("AlgorithmManagerModel.EmbeddingSucceeded")));
        // The expected file is the cover text, a line break, WM: followed by the message, and a
        // closing line break. So "some text" with "Hello" gives "some text\nWM:Hello\n".
        assertEquals("some text\nWM:Hello\n",
                new String(Files.readAllBytes(watermarked.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void detectsMessage() throws Exception {
        File watermarked = tmp.newFile("wm.txt");
        Files.write(watermarked.toPath(), "text\nWM:Hi there\n".getBytes(StandardCharsets.UTF_8));

        String output = run("-r", root, "-a", "AppendedText", "-o", "detect",
                "-w", watermarked.toURI().toString(), "-k", "secretKey");

        // Detection reads the message back from the WM: line, so "Hi there" must follow the result
        // prefix directly.
        assertTrue(output, output.contains(msg("CLIView.Result") + "Hi there"));
    }

    @Test
    public void opensWindow() {
        run("--view", "gui", "--algorithmRoot", root);
        boolean shown = false;
        // Every frame is disposed, shown or not, so no window stays open once the check ends.
        for (Frame frame : Frame.getFrames()) {
            // The |= keeps shown true once any visible frame titled AlgorithmManager has been met.
            shown |= frame.isVisible() && "AlgorithmManager".equals(frame.getTitle());
            frame.dispose();
        }
        assertTrue(shown);
    }

    @Test
    public void reportsUnknownOption() {
        String output = run("--bogus", "1");
        assertTrue(output.contains(msg("CLIController.UnknownInput") + "--bogus = 1"));
    }

    @Test
    public void stopsAtUnknownOptionAfterValidOnes() {
        String output = run("-r", root, "-a", "AppendedText", "--bogus", "1");
        assertTrue(output.contains(msg("CLIController.UnknownInput") + "--bogus = 1"));
        // Parsing stops at the unknown option, so the step that reports a missing action never
        // runs, even though root and algorithm were valid.
        assertFalse(output, output.contains(msg("AlgorithmManagerModel.NoActionSpecified")));
    }

    @Test
    public void acceptsBareParamOption() {
        // A bare --param with a value is accepted without stopping, so the run goes on to report
        // the missing action.
        String output = run("-r", root, "-a", "AppendedText", "--param", "x");
        assertTrue(output, output.contains(msg("AlgorithmManagerModel.NoActionSpecified")));
    }

    @Test
    public void needsAlgorithmRoot() {
        String output = run("--algorithm", "AppendedText", "--action", "embed");
        assertTrue(output.contains(msg("AlgorithmManagerModel.NoAlgorithmRootSpecified")));
    }

    @Test
    public void needsMessageToEmbed() {
        // These file URIs need not exist, because the missing message is reported first.
        String output = run("-r", root, "-a", "AppendedText", "-o", "embed", "-c", "file:///c.txt",
                "-w", "file:///w.txt");
        assertTrue(output.contains(msg("AlgorithmManagerModel.NoWatermarkMessageSpecified")));
    }

    @Test
    public void reportsUnknownAlgorithm() {
        String output = run("-r", root, "-a", "Nope", "-o", "detect", "-w", "file:///w.txt");
        // The failure message is followed directly by the algorithm name as given.
        assertTrue(output.contains(msg("AlgorithmManagerModel.CouldNotRetrieveAlgo") + "Nope"));
    }

    @Test
    public void failsToEmbedIntoMissingCover() {
        File missing = new File(tmp.getRoot(), "missing.txt");
        File watermarked = new File(tmp.getRoot(), "out.txt");

        String output = run("-r", root, "-a", "AppendedText", "-o", "embed",
                "-c", missing.toURI().toString(), "-w", watermarked.toURI().toString(), "-m", "Hi");

        assertTrue(output.contains(msg("AlgorithmManagerModel.EmbeddingFailedBecause")));
        // A failed embed must leave no output file behind.
        assertFalse(watermarked.exists());
    }

    @Test
    public void failsToDetectInMissingFile() {
        File missing = new File(tmp.getRoot(), "missing.txt");

        String output = run("-r", root, "-a", "AppendedText", "-o", "detect",
                "-w", missing.toURI().toString());

        assertTrue(output.contains(msg("AlgorithmManagerModel.DetectingFailedBecause")));
    }
}
