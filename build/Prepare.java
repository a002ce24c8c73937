/*
 * Prepares sources, library classes and resources for the compilers and tests, in three steps
 * whose order main fixes. All paths are relative to the working directory. Each step works
 * incrementally: laySources rewrites only files whose bytes changed and deletes outputs that no
 * source maps to any more. unpackAars skips any AAR that has a stamp file, yet still reads every
 * manifest, so the set of library packages is complete on each run. unpackAars fills the list of
 * resource folders and the package set that runAapt passes to aapt, and after aapt the R files are
 * patched with lStar indexes.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's generate-sources step (run by exec-maven-plugin from pom.xml, working directory = project root):
 * 1. lays every source file of the source roots that build/excluded.txt does not leave out into
 *    target/generated-sources/app (the one folder the compilers read);
 * 2. unpacks the classes of each AAR in target/aars (copied there in initialize) into target/classes
 *    (androidx.test ones into target/test-classes);
 * 3. rewrites each AAR's res/ for Debian's aapt (v1) and runs aapt over the app's res/ and theirs, making the
 *    R class of every package in APP_PACKAGES and of each library, and target/resources.ap_ for Robolectric.
 */
public class Prepare {
    /**
     * Roots that do not exist are skipped; when two roots hold the same relative path, the later
     * root's copy is the one left behind.
     */
    static final List<String> SOURCE_ROOTS = List.of("001_config/src/main/java", "002_com/src/main/java",
            "stubs/java", "stubs/server/java");
    /**
     * Gives the manifest, the res folder and, when it exists, the assets for aapt.
     */
    static final String MAIN = "002_com/src/main";
    /** Packages whose R the code names (imports and same-package uses). The manifest's package comes first. */
    static final List<String> APP_PACKAGES = List.of("com.talsaro.fitness", "com.dravitro.talsaro",
            "com.dravitro.module.base", "com.dravitro.module.account", "com.dravitro.module.student",
            "com.dravitro.module.teacher", "com.dravitro.module.webview", "com.talsaro.common",
            "com.talsaro.fitness.base", "com.talsaro.yuebase", "com.talsaro.sport.aicoach",
            "com.talsaro.yue.fitness_video", "com.talsaro.yue.record_review", "com.megvii.meggallery",
            "com.megvii.megimageview");
    static final Path TARGET = Paths.get("target");

    public static void main(String[] args) throws Exception {
        // Must come before unpackAars and runAapt; the two collections are filled by unpackAars
        // and read by runAapt.
        laySources();
        List<Path> aarRes = new ArrayList<>();
        Set<String> libPackages = new TreeSet<>();
        unpackAars(aarRes, libPackages);
        runAapt(aarRes, libPackages);
    }

    static void laySources() throws IOException {
        // Blank lines and lines starting with # are ignored; an entry ending in / leaves out every
        // path under it, and any other entry must equal the whole path including the root, e.g.
        // 002_com/src/main/java/com/x/A.java.
        List<String> excluded = Files.readAllLines(Paths.get("build/excluded.txt")).stream()
                .map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toList());
        Path out = TARGET.resolve("generated-sources/app");
        Set<Path> wanted = new HashSet<>();
        for (String root : SOURCE_ROOTS) {
            Path r = Paths.get(root);
            if (!Files.isDirectory(r)) continue;
            try (Stream<Path> files = Files.walk(r)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    // Backslashes become slashes so that paths on Windows match the entries in
                    // excluded.txt.
                    String rel = f.toString().replace('\\', '/');
                    if (!(rel.endsWith(".java") || rel.endsWith(".kt"))) continue;
                    if (excluded.stream().anyMatch(e -> rel.equals(e) || (e.endsWith("/") && rel.startsWith(e)))) continue;
                    // Relative to its own root, so all roots merge into one tree.
                    Path dest = out.resolve(r.relativize(f));
                    wanted.add(dest.toAbsolutePath().normalize());
                    byte[] data = Files.readAllBytes(f);
                    // Only changed files are written, so unchanged ones keep their modification
                    // time.
                    if (!Files.exists(dest) || !Arrays.equals(data, Files.readAllBytes(dest))) {
                        Files.createDirectories(dest.getParent());
                        Files.write(dest, data);
                    }
                }
            }
        }
        // Deletes outputs of sources that were removed or newly excluded; empty folders stay.
        if (Files.isDirectory(out)) {
            try (Stream<Path> files = Files.walk(out)) {
                for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    if (!wanted.contains(f.toAbsolutePath().normalize())) Files.delete(f);
                }
            }
        }
    }

    static void unpackAars(List<Path> aarRes, Set<String> libPackages) throws IOException {
        Path aars = TARGET.resolve("aars");
        if (!Files.isDirectory(aars)) return;
        List<Path> list;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorting by name keeps the order of the -S folders passed to aapt the same on every
            // run.
            list = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : list) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // androidx.test libraries go to test-classes; all other libraries go to the main
            // classes.
            Path classesOut = TARGET.resolve(name.startsWith("androidx.test") ? "test-classes" : "classes");
            Path resOut = TARGET.resolve("aar-res").resolve(name);
            // target/classes is shared by every AAR, so its existence alone does not show that
            // this AAR was unpacked; the stamp does, and the stamp is written only after all of
            // the AAR's entries have been handled.
            Path stamp = TARGET.resolve("aar-res").resolve(name + ".done2");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                if (manifest != null) {
                    String text = new String(zip.getInputStream(manifest).readAllBytes(), "UTF-8");
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
                    boolean hasRes = zip.stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory());
                    // An AAR gives an R package only if its manifest names a package and it has at
                    // least one resource file.
                    if (m.find() && hasRes) libPackages.add(m.group(1));
                }
                if (Files.exists(stamp) && Files.exists(classesOut)) {
                    if (Files.isDirectory(resOut)) aarRes.add(resOut);
                    continue;
                }
                // Macros are gathered from all of the AAR's values files first, because a file may
                // use a macro defined in another file.
                Map<String, String> macros = macros(zip);
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipJar(zip.getInputStream(e), classesOut, !name.startsWith("androidx."));
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        // For res/values-v31/values.xml the folder is values-v31, which skipFolder
                        // leaves out.
                        String folder = n.substring(4, n.lastIndexOf('/'));
                        if (skipFolder(folder)) continue;
                        Path dest = resOut.resolve(n.substring(4));
                        Files.createDirectories(dest.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only XML is rewritten; images and other files are copied byte for byte.
                        if (n.endsWith(".xml")) data = rewriteXml(folder, new String(data, "UTF-8"), macros).getBytes("UTF-8");
                        Files.write(dest, data);
                    }
                }
            }
            Files.createDirectories(stamp.getParent());
            Files.write(stamp, new byte[0]);
            if (Files.isDirectory(resOut)) aarRes.add(resOut);
        }
    }

    /** aapt v1 knows the framework of API 29 at most: folders for later versions are left out. */
    static boolean skipFolder(String folder) {
        // Only the first -vN in the name counts: drawable-v30 is skipped, while values-v21 is
        // kept.
        Matcher m = Pattern.compile("-v(\\d+)").matcher(folder);
        return m.find() && Integer.parseInt(m.group(1)) >= 30;
    }

    static void unzipJar(InputStream in, Path out, boolean jetify) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // META-INF is dropped except .kotlin_module files; an entry with the same name in
                // a later jar overwrites an earlier one.
                if (e.isDirectory() || (e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module"))) continue;
                Path dest = out.resolve(e.getName());
                Files.createDirectories(dest.getParent());
                byte[] data = z.readAllBytes();
                if (e.getName().endsWith(".class")) data = jetify(data);
                Files.write(dest, data);
            }
        }
    }

    /** android.support names that libraries built for Jetifier (SmartRefreshLayout's kernel) use, and their androidx names. */
    static final String[][] JETIFIER = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
            {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
            {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    /** Does Jetifier's work on one class: rewrites the android.support names of its constant pool to androidx. */
    static byte[] jetify(byte[] cls) throws IOException {
        // ISO-8859-1 maps each byte to one char, so this finds the byte sequence; classes without
        // it are returned as they are.
        if (!new String(cls, java.nio.charset.StandardCharsets.ISO_8859_1).contains("android/support/")) return cls;
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(cls));
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        // Copies the magic number, then the minor and major versions.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // Entries are numbered from 1 to count - 1, hence the loop bounds.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                case 1: {
                    String utf = in.readUTF();
                    // Replacements run in table order, so the specific ViewPager entry must stay
                    // before the general v4/view/ prefix, which would otherwise turn it into
                    // androidx/core/view/ViewPager. readUTF and writeUTF use the class file's
                    // modified UTF-8 with a two-byte length, and writeUTF writes the new length.
                    for (String[] map : JETIFIER) utf = utf.replace(map[0], map[1]);
                    out.writeUTF(utf);
                    continue;
                }
                // Long and double constants take 8 bytes and two pool slots, so the index skips
                // one.
                case 5: case 6: size = 8; i++; break;
                // Integer, float, field, method and interface method refs, name-and-type and the
                // two dynamic kinds are 4 bytes each.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: size = 4; break;
                // A method handle is a 1-byte kind plus a 2-byte index.
                case 15: size = 3; break;
                case 7: case 8: case 16: case 19: case 20: size = 2; break;
                // An unknown tag has no known size, so nothing after it could be read.
                default: throw new IOException("constant pool tag " + tag);
            }
            out.write(in.readNBytes(size));
        }
        // Everything after the pool is copied unchanged; no constant changes its index, so
        // references into the pool still hold.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }

    /** Rewrites what aapt2 accepts and aapt v1 does not; macros are the AAR's {@code <macro>} values. */
    static String rewriteXml(String folder, String xml, Map<String, String> macros) {
        if (folder.startsWith("values")) {
            xml = xml.replaceAll("\\s*<macro name=\"[^\"]+\">[^<]*</macro>", "");
            // For example, <id name="x"/> becomes <item type="id" name="x"/>.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // Drops format from android: attributes whichever way the two attributes are ordered.
            xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
            xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            // For example, <dimen name="a">50%</dimen> becomes a fraction item holding 50%.
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            xml = xml.replaceAll("\\s*<item name=\"android:lStar\">[^<]*</item>", "");
            xml = xml.replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "");
        } else {
            // In layouts and other non-values files, "@id/x" becomes "@+id/x", so the reference
            // also creates the id.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        for (Map.Entry<String, String> e : macros.entrySet()) {
            // The lookahead needs <, a quote or whitespace after the name, so a macro named a does
            // not replace part of @macro/ab; quoteReplacement keeps $ and \ in the value literal.
            xml = xml.replaceAll("@macro/" + Pattern.quote(e.getKey()) + "(?=[<\"\\s])", Matcher.quoteReplacement(e.getValue()));
        }
        // android:lStar attributes are stripped in every folder.
        return xml.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
    }

    /**
     * Collects every macro name and value from the values XML; when a name appears twice, the last
     * one read wins.
     */
    static Map<String, String> macros(ZipFile zip) throws IOException {
        Map<String, String> macros = new HashMap<>();
        for (ZipEntry e : Collections.list(zip.entries())) {
            if (!e.getName().startsWith("res/values") || !e.getName().endsWith(".xml")) continue;
            String xml = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
            Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(xml);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        return macros;
    }

    static void runAapt(List<Path> aarRes, Set<String> libPackages) throws Exception {
        Path gen = TARGET.resolve("generated-sources/r");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", MAIN + "/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", MAIN + "/res"));
        for (Path r : aarRes) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(Paths.get(MAIN, "assets"))) { cmd.add("-A"); cmd.add(MAIN + "/assets"); }
        // The manifest's package gets its R anyway, so it is removed, also in case a library has
        // the same package; LinkedHashSet drops duplicates and keeps the order.
        Set<String> extra = new LinkedHashSet<>(APP_PACKAGES.subList(1, APP_PACKAGES.size()));
        extra.addAll(libPackages);
        extra.remove(APP_PACKAGES.get(0));
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", TARGET.toString(),
                "-F", TARGET.resolve("resources.ap_").toString(), "--extra-packages", String.join(":", extra)));
        // inheritIO sends aapt's output to the build log; a non-zero exit stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Must run after aapt, because it edits the R.java files that aapt has just written.
        addLStarIndexes(gen);
    }

    /**
     * aapt v1 cannot name android:lStar (API 31), so styleables lose their X_android_lStar index, which
     * androidx.core reads on API 31+ when it inflates a colour state list: it gets the index of the
     * library's own lStar attribute (same meaning) instead.
     */
    static void addLStarIndexes(Path gen) throws IOException {
        List<Path> rFiles;
        try (Stream<Path> s = Files.walk(gen)) {
            rFiles = s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        // Matches a constant such as ColorStateListItem_lStar = 3 and adds
        // ColorStateListItem_android_lStar = 3 below it.
        Pattern local = Pattern.compile("public static final int (\\w+)_lStar = (\\d+);");
        for (Path f : rFiles) {
            String java = Files.readString(f);
            Matcher m = local.matcher(java);
            StringBuilder out = new StringBuilder();
            while (m.find()) {
                // The spaces around the name make sure only that exact constant counts as already
                // present.
                String extra = java.contains(" " + m.group(1) + "_android_lStar ") ? ""
                        : "\n        public static final int " + m.group(1) + "_android_lStar = " + m.group(2) + ";";
                m.appendReplacement(out, Matcher.quoteReplacement(m.group() + extra));
            }
            m.appendTail(out);
            // The file is written only when at least one line was added.
            if (out.length() != java.length()) Files.writeString(f, out.toString());
        }
    }

}
