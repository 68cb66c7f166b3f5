/*
 * Reads the main and test AAR lists left in target and unpacks each AAR. It then runs one aapt
 * pass over the app's res folder and every non-empty main AAR res folder. After aapt succeeds, it
 * relaxes the app's R.java, writes a subclassing R for each other library package, and writes the
 * test properties. The order matters: R.java exists only after aapt, and the library R classes
 * take their nested class names from the app's R text.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The Android part of the build, run by Maven before compiling (the JDK runs this file as is):
 * unpacks every AAR dependency, puts its classes on the class path (target/classes, or
 * target/test-classes for test-only AARs), runs Debian's aapt over the app's and the AARs'
 * resources to make R and the resource apk, gives each AAR package an R of its own, and tells
 * Robolectric where the apk and the manifest are.
 *
 * Arguments: the project folder, the framework-res.apk that aapt builds against.
 */
public class AndroidBuild {
    /**
     * Finds the first double-quoted package attribute in a manifest's text; group 1 is the package
     * name, and single-quoted values are not matched.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Matches the nested classes of aapt's R.java, such as id or string; the outer class reads
     * "public final class R" and is never matched.
     */
    private static final Pattern NESTED = Pattern.compile("public static final class (\\w+)");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path frameworkRes = Path.of(args[1]);
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path gen = target.resolve("generated-sources/r");
        Path unpacked = target.resolve("aars");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");

        Set<String> mainAars = readList(target.resolve("aars-main.txt"));
        Set<String> testAars = readList(target.resolve("aars-test.txt"));
        // An AAR listed in both files is unpacked once, into classes; the paths are compared as
        // exact text.
        testAars.removeAll(mainAars);

        List<String> resDirs = new ArrayList<>();
        Set<String> libPackages = new LinkedHashSet<>();
        for (String aar : mainAars) {
            Path dir = unpack(Path.of(aar), unpacked, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                resDirs.add(res.toString());
            }
            Path libManifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(libManifest)) {
                Matcher m = PACKAGE.matcher(Files.readString(libManifest));
                // A library manifest without a package attribute is skipped, not fatal; the set
                // drops repeats and keeps first-seen order.
                if (m.find()) {
                    libPackages.add(m.group(1));
                }
            }
        }
        // Test-only AARs add classes alone: their resources skip aapt and get no R.
        for (String aar : testAars) {
            unpack(Path.of(aar), unpacked, testClasses);
        }

        Files.createDirectories(gen);
        // With several -S folders aapt lets the leftmost match win, so the app's res overrides a
        // library resource of the same name; -m writes R.java into package folders.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--max-res-version", "29", "-M", manifest.toString(), "-I", frameworkRes.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString()));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit prints the whole command and ends with status 1, failing the build step.
        if (aapt.waitFor() != 0) {
            System.err.println("aapt failed: " + String.join(" ", cmd));
            System.exit(1);
        }

        String appPackage = firstMatch(PACKAGE, Files.readString(manifest));
        // For package a.b this is target/generated-sources/r/a/b/R.java.
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR);
        // the libraries' R classes extend the app's nested classes, so these may not be final
        Files.writeString(appR, r.replace("public static final class", "public static class"));
        List<String> kinds = new ArrayList<>();
        // Runs on r, the text read before the rewrite, because the rewritten file no longer says
        // "static final class".
        Matcher nested = NESTED.matcher(r);
        while (nested.find()) {
            kinds.add(nested.group(1));
        }
        for (String pkg : libPackages) {
            // Skipped so the app's own R.java is not overwritten with a subclass of itself.
            if (pkg.equals(appPackage)) {
                continue;
            }
            // For library x.y and kinds [id, string], this writes nested classes id and string
            // extending the app's R.id and R.string. The app's R holds every main AAR resource,
            // since all were in the one aapt run, so x.y.R.string.name resolves to the app's
            // inherited field.
            StringBuilder lib = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String kind : kinds) {
                lib.append("    public static final class ").append(kind).append(" extends ")
                        .append(appPackage).append(".R.").append(kind).append(" {}\n");
            }
            lib.append("}\n");
            Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, lib.toString());
        }

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk + "\n"
                + "android_merged_manifest=" + manifest + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /**
     * Splits the trimmed text on the platform path separator, trims items and drops blanks; on
     * Unix "a.aar:b.aar:a.aar" gives [a.aar, b.aar], and a missing file gives an empty set.
     */
    private static Set<String> readList(Path file) throws IOException {
        Set<String> out = new LinkedHashSet<>();
        if (Files.exists(file)) {
            for (String s : Files.readString(file).trim().split(java.io.File.pathSeparator)) {
                if (!s.isBlank()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    private static String firstMatch(Pattern p, String text) {
        Matcher m = p.matcher(text);
        if (!m.find()) {
            throw new IllegalStateException("no " + p + " in the manifest");
        }
        return m.group(1);
    }

    /** Unzips an AAR into its own folder and its classes.jar (and libs/*.jar) into classesDir. */
    private static Path unpack(Path aar, Path unpacked, Path classesDir) throws IOException {
        // Only a trailing ".aar" is removed, so "x.aar" unpacks to aars/x.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = unpacked.resolve(name);
        extract(aar, dir);
        List<Path> jars = new ArrayList<>();
        // All jars land in one classesDir, so an entry present in several jars keeps the copy
        // extracted last; libs jars come in Files.list order.
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (var s = Files.list(libs)) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            extract(jar, classesDir);
        }
        return dir;
    }

    private static void extract(Path zip, Path into) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            Enumeration<? extends ZipEntry> entries = z.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                // After normalize, an entry such as "../x" falls outside into and is skipped; each
                // jar's META-INF/MANIFEST.MF is skipped too.
                Path out = into.resolve(e.getName()).normalize();
                if (!out.startsWith(into) || e.getName().equals("META-INF/MANIFEST.MF")) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                    continue;
                }
                // A zip need not list a directory entry before the files inside it.
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
