/*
 * Prepares Android library code and resources for a Maven build, then runs aapt once. main parses
 * the --key=value options into opts. It explodes each AAR into target/android/aars and copies its
 * jars into target/classes or target/test-classes. For main AARs it also rewrites the values XML
 * in their res and collects their res folders and manifest packages. A single aapt package call
 * then takes the app's res first, then the libraries' res, the assets, the framework APK and the
 * package list, and writes the R.java files and resources.ap_; a nonzero exit stops the build.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper run by the pom in generate-sources (JDK only, single-file program).
 * Explodes the AAR libraries Maven resolved, puts their classes on the class path
 * (target/classes for main AARs, target/test-classes for test-only ones), rewrites what
 * Debian's aapt (v1) rejects in their res, then runs one aapt package over the app's res
 * and the libraries' res, writing R.java for the app and for every library package.
 *
 * Arguments: --mainAars=FILE --testAars=FILE --target=DIR --manifest=FILE --res=DIR
 *            --assets=DIR --genDir=DIR --frameworkRes=APK --extraPackages=a:b
 *            --jetifiedAars=DIR (AARs Jetify.java rewrote to androidx; treated as main AARs)
 */
public class AndroidPrep {
    /**
     * Maps each option name, minus its first two characters, to the text after the first '='; a
     * repeated option keeps its last value.
     */
    static Map<String, String> opts = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Every argument must hold '=' and start with two dashes: '--res=src/res' gives key 'res'
        // and value 'src/res'. An argument without '=' makes substring throw.
        for (String a : args) {
            int eq = a.indexOf('=');
            opts.put(a.substring(2, eq), a.substring(eq + 1));
        }
        Path target = Paths.get(opts.get("target"));
        Path aarDir = target.resolve("android/aars");
        Files.createDirectories(aarDir);
        // Copied into an ArrayList because readList may return a fixed-size or empty list that
        // would reject add.
        List<String> mainAars = new ArrayList<>(readList(opts.get("mainAars")));
        File jetified = new File(opts.getOrDefault("jetifiedAars", ""));
        // listFiles gives null when the path names no readable directory, so jetified AARs are
        // optional; those found are handled exactly like main AARs.
        File[] jetifiedAars = jetified.listFiles((dir, name) -> name.endsWith(".aar"));
        if (jetifiedAars != null) {
            for (File aar : jetifiedAars) mainAars.add(aar.getPath());
        }
        List<String> testAars = new ArrayList<>(readList(opts.get("testAars")));
        // Paths are compared as exact text; an AAR listed in both lists is handled only as a main
        // AAR.
        testAars.removeAll(mainAars);
        List<Path> resDirs = new ArrayList<>();
        // Insertion-ordered and free of duplicates, so two libraries that share a package give one
        // entry.
        Set<String> packages = new LinkedHashSet<>();
        for (String extra : opts.getOrDefault("extraPackages", "").split(":")) {
            if (!extra.isEmpty()) packages.add(extra);
        }
        for (String aar : mainAars) {
            // Unzipping is skipped for AARs stamped by an earlier run, but classes are copied
            // again and res is rewritten again on every run.
            Path dir = explode(Paths.get(aar), aarDir);
            unpackClasses(dir, target.resolve("classes"));
            Path res = dir.resolve("res");
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // Only res trees holding at least one regular file go to aapt. A library without such
            // res but with an R.txt still adds its package, so aapt writes an R.java for it as
            // well.
            if (Files.isDirectory(res) && hasFiles(res)) {
                rewriteRes(res);
                resDirs.add(res);
                if (pkg != null) packages.add(pkg);
            } else if (pkg != null && Files.exists(dir.resolve("R.txt"))) {
                packages.add(pkg);
            }
        }
        // Test-only AARs contribute classes only; their res and packages stay out of the aapt run.
        for (String aar : testAars) {
            Path dir = explode(Paths.get(aar), aarDir);
            unpackClasses(dir, target.resolve("test-classes"));
        }
        // This one package is never passed as an extra package, whichever library or option named
        // it.
        packages.remove("yw.wemet.ngageapp");
        // -m makes package folders under the -J dir. Among the -S folders aapt gives the first
        // precedence, so the app's res wins, and --auto-add-overlay lets the later library folders
        // add resources the app's res lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "-M", opts.get("manifest"), "-S", opts.get("res")));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        // -A is added only when the assets folder exists.
        if (Files.isDirectory(Paths.get(opts.get("assets")))) {
            cmd.add("-A");
            cmd.add(opts.get("assets"));
        }
        cmd.addAll(Arrays.asList("-I", opts.get("frameworkRes"),
                "--extra-packages", String.join(":", packages),
                "-J", opts.get("genDir"),
                "-F", target.resolve("android/resources.ap_").toString()));
        // aapt writes R.java files under genDir, so the folder must exist before it runs.
        Files.createDirectories(Paths.get(opts.get("genDir")));
        // inheritIO sends aapt's output to the build console; the failure message repeats the
        // whole command line.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) {
            throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));
        }
    }

    /**
     * Reads one path list separated by the platform separator (':' on Unix, ';' on Windows). A
     * null name, a missing file or blank content gives an empty list, and trimming keeps a
     * trailing newline out of the last path.
     */
    static List<String> readList(String file) throws IOException {
        if (file == null || !Files.exists(Paths.get(file))) return Collections.emptyList();
        String s = new String(Files.readAllBytes(Paths.get(file))).trim();
        if (s.isEmpty()) return Collections.emptyList();
        return Arrays.asList(s.split(File.pathSeparator));
    }

    /**
     * True when any regular file lies at any depth, so a res made only of empty folders counts as
     * empty.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Unpacks into a folder named after the AAR without '.aar', e.g. foo-1.0.aar into
     * aars/foo-1.0. The stamp is created only after unzip returns, so an interrupted run leaves no
     * stamp and is redone; a stamped folder is returned untouched.
     */
    static Path explode(Path aar, Path into) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = into.resolve(name);
        Path stamp = dir.resolve(".exploded");
        if (Files.exists(stamp)) return dir;
        unzip(aar, dir);
        Files.createFile(stamp);
        return dir;
    }

    /**
     * Entries whose normalized path would leave dir are skipped. REPLACE_EXISTING lets a repeated
     * unpack overwrite leftovers, and copying from the ZipInputStream reads only the current
     * entry.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unpackClasses(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                for (Path j : ds) jars.add(j);
            }
        }
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                ZipEntry e;
                while ((e = in.getNextEntry()) != null) {
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                    Path out = classes.resolve(e.getName()).normalize();
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Returns the first package="..." attribute found by a regex over the raw text, not by XML
     * parsing; null when the manifest is missing or has no such attribute.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest)));
        return m.find() ? m.group(1) : null;
    }

    /** aapt v1 takes no aapt2-style {@code <id name="x"/>} in values files. */
    static void rewriteRes(Path res) throws IOException {
        // Only XML files in folders whose names start with 'values' (values, values-v21, ...) are
        // touched, and '<id name="x"/>' becomes '<item type="id" name="x"/>'. Repeated runs are
        // harmless because rewritten text no longer matches, and unchanged files are not written.
        try (java.util.stream.Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml")
                    && p.getParent().getFileName().toString().startsWith("values"))::iterator) {
                String xml = new String(Files.readAllBytes(f), "UTF-8");
                String fixed = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                if (!fixed.equals(xml)) Files.write(f, fixed.getBytes("UTF-8"));
            }
        }
    }
}
