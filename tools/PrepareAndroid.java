import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin (JDK 11+ single-file launch, no compilation needed).
 * 1. explodes every AAR listed by dependency:build-classpath into target/aar/NN-name/
 * 2. copies each AAR's classes.jar (+ libs/*.jar) contents into target/classes (main) or target/test-classes (test)
 * 3. runs Debian's aapt (v1) over the app res + every AAR res -> R.java for the app and every AAR package, and a resource apk
 * 4. writes com/android/tools/test_config.properties for Robolectric (binary resources)
 */
public class PrepareAndroid {
  static final Pattern PKG = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");
  /**
   * Matches a version qualifier ending a folder name or followed by '-': "values-v31" gives 31,
   * "values-night-v8" gives 8.
   */
  static final Pattern API = Pattern.compile("-v(\\d+)(?:-|$)");

  public static void main(String[] args) throws Exception {
    Map<String, String> options = new HashMap<>();
    // Arguments have the form --key=value: "--target=/x" gives key "target" and value "/x". An
    // argument without '=' throws here.
    for (String s : args) { int i = s.indexOf('='); options.put(s.substring(2, i), s.substring(i + 1)); }
    Path target = Paths.get(options.get("target")).toAbsolutePath();
    Path classes = Paths.get(options.get("classes")).toAbsolutePath();
    Path testClasses = Paths.get(options.get("test-classes")).toAbsolutePath();
    Path manifest = Paths.get(options.get("manifest")).toAbsolutePath();
    Path appRes = Paths.get(options.get("res")).toAbsolutePath();
    Path gen = Paths.get(options.get("gen")).toAbsolutePath();
    Path apk = Paths.get(options.get("apk")).toAbsolutePath();
    // The default of 999 keeps every versioned res folder.
    int maxApi = Integer.parseInt(options.getOrDefault("max-res-api", "999"));
    String aapt = options.getOrDefault("aapt", "aapt");
    String framework = options.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");

    Path aarRoot = target.resolve("aar");
    // Clearing both keeps AAR folders and R files from earlier runs out of this one, since the NN
    // numbering can shift.
    deleteTree(aarRoot); deleteTree(gen);
    Files.createDirectories(aarRoot); Files.createDirectories(gen);
    Files.createDirectories(classes); Files.createDirectories(testClasses);

    List<String> resDirs = new ArrayList<>();
    Set<String> packages = new LinkedHashSet<>();
    int n = 0;
    Set<String> seen = new HashSet<>();
    for (String scope : new String[] {"main", "test"}) {
      Path list = Paths.get(options.get(scope + "-aars"));
      // A missing list file counts as no AARs.
      String cp = Files.exists(list) ? Files.readString(list).trim() : "";
      for (String f : cp.isEmpty() ? new String[0] : cp.split(File.pathSeparator)) {
        if (!seen.add(f)) continue; // test list repeats the main AARs
        Path aar = Paths.get(f);
        // The NN prefix keeps folders apart when two AARs share a file name. For example, the
        // third new AAR "appcompat.aar" unpacks to "02-appcompat".
        String name = String.format("%02d-%s", n++, aar.getFileName().toString().replaceAll("\\.aar$", ""));
        Path dir = aarRoot.resolve(name);
        unzip(aar, dir, e -> !skipRes(e, maxApi));
        Path cls = scope.equals("main") ? classes : testClasses;
        // Jar manifests and signatures are left out of the merged class folders. A class that is
        // already there is overwritten by the later jar.
        if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), cls, e -> !e.startsWith("META-INF/"));
        if (Files.isDirectory(dir.resolve("libs")))
          try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
            for (Path j : ds) unzip(j, cls, e -> !e.startsWith("META-INF/"));
          }
        // Test-scope AARs give classes only, no resources and no R package.
        if (!scope.equals("main")) continue;
        boolean hasRes = false;
        if (Files.isDirectory(dir.resolve("res")))
          try (var l = Files.list(dir.resolve("res"))) { hasRes = l.findAny().isPresent(); }
        if (hasRes) resDirs.add(dir.resolve("res").toString());
        // a library needs its own R class if it has resources, or if its R.txt lists inherited ones
        Path rTxt = dir.resolve("R.txt");
        if (hasRes || (Files.exists(rTxt) && Files.size(rTxt) > 0)) {
          // This throws if the AAR has no AndroidManifest.xml. Only the first package= is used.
          Matcher m = PKG.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
          if (m.find()) packages.add(m.group(1));
        }
      }
    }
    Matcher m = PKG.matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException("no package= in " + manifest);
    String appPackage = m.group(1);
    // The manifest package already gets its R class from -J, so it must not appear among the extra
    // packages.
    packages.remove(appPackage);
    // packages of the app's own sources that keep their own R class (--extra-packages=a:b)
    if (options.containsKey("extra-packages")) packages.addAll(List.of(options.get("extra-packages").split(":")));

    // With several -S folders, aapt lets the leftmost match win, so app resources override AAR
    // resources. --auto-add-overlay lets the AAR folders add names the app lacks.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework, "-J", gen.toString(), "-F", apk.toString(), "-S", appRes.toString()));
    for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
    // Robolectric reads the assets from the resource apk
    if (options.containsKey("assets")) { cmd.add("-A"); cmd.add(options.get("assets")); }
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    Files.createDirectories(apk.getParent());
    System.out.println("[PrepareAndroid] " + resDirs.size() + " AAR res dirs, extra packages: " + packages);
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    // A failing aapt prints the command and fails the build before test_config.properties is
    // written.
    if (p.waitFor() != 0) { System.err.println(String.join(" ", cmd)); System.exit(1); }

    Path props = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(props.getParent());
    Files.writeString(props,
        "android_merged_manifest=" + manifest + "\n"
        + "android_merged_resources=" + appRes + "\n"
        + "android_merged_assets=" + Paths.get(options.getOrDefault("assets", target.resolve("assets").toString())).toAbsolutePath() + "\n"
        + "android_resource_apk=" + apk + "\n"
        + "android_custom_package=" + appPackage + "\n");
  }

  /** Drops res/<type>-...-vNN/ folders above --max-res-api (Debian's framework-res is API 29: v30+ content may use unknown android: attrs/colors). */
  static boolean skipRes(String entry, int maxApi) {
    if (!entry.startsWith("res/")) return false;
    String[] parts = entry.split("/");
    // A file directly under res/ has no qualifier folder and is kept.
    if (parts.length < 3) return false;
    Matcher m = API.matcher(parts[1]);
    return m.find() && Integer.parseInt(m.group(1)) > maxApi;
  }

  /** Rewrites the few aapt2-only constructs found in AAR values files into what aapt v1 accepts. */
  static String aapt1Compat(String xml) {
    // Each rewrite matches only the exact attribute order shown. Other orders, or extra
    // attributes, pass through unchanged.
    return xml
        // <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
        .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
        // <dimen>30%</dimen> (aapt2 only) -> fraction-typed dimen item
        .replaceAll("<dimen\\s+name=\"([^\"]+)\">\\s*([-0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>")
        // <attr format="float" name="android:alpha"/> inside declare-styleable: aapt v1 sees a redefinition
        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
        .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
  }

  interface Filter { boolean keep(String entry); }

  static void unzip(Path zip, Path dest, Filter f) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (e.isDirectory() || !f.keep(e.getName())) continue;
        // An entry whose path leaves dest, such as "../x", aborts the whole unzip.
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) throw new IOException("bad entry " + e.getName());
        Files.createDirectories(out.getParent());
        // readAllBytes reads only the current entry, and writeString replaces any earlier file.
        if (e.getName().matches("res/values[^/]*/[^/]+\\.xml")) {
          Files.writeString(out, aapt1Compat(new String(z.readAllBytes(), "UTF-8")));
        } else if (e.getName().matches("res/(layout|menu|xml)[^/]*/[^/]+\\.xml")) {
          // aapt v1 rejects forward references to ids declared later in the same file
          Files.writeString(out, new String(z.readAllBytes(), "UTF-8").replace("\"@id/", "\"@+id/"));
        } else {
          Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (var s = Files.walk(p)) {
      // Reverse order deletes children before their folders, since a folder is only deleted once
      // it is empty.
      s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
    }
  }
}
