/*
 * Jetifies every .aar in the folder named by the first argument into the folder named by the
 * second, under the same file name, using the jetifier's default configuration and one processor
 * for all files. An AAR whose output is at least as new as the AAR itself is skipped, so repeated
 * builds only redo changed inputs. An unreadable input folder makes listFiles return null, and the
 * program ends without writing anything.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

/**
 * Build helper run by the pom before AndroidPrep (single-file program, run with the served
 * jetifier-processor on its class path): rewrites AAR libraries that were built on the old
 * android.support packages to their androidx names, so they can join the app beside androidx.
 *
 * Arguments: IN_DIR OUT_DIR — every .aar in IN_DIR is written, jetified, to OUT_DIR.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File in = new File(args[0]);
        File out = new File(args[1]);
        out.mkdirs();
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        File[] aars = in.listFiles((dir, name) -> name.endsWith(".aar"));
        if (aars == null) return;
        for (File aar : aars) {
            File target = new File(out, aar.getName());
            if (target.exists() && target.lastModified() >= aar.lastModified()) continue;
            processor.transform2(Collections.singleton(new FileMapping(aar, target)), true, false);
        }
    }
}
