/*
 * Prepares Android library archives for a JVM build that uses aapt v1. The unpack step extracts
 * each archive and merges all of its jars into one class directory. The aapt step first rewrites
 * each resource tree into a form aapt v1 accepts, then runs aapt once to build a single resource
 * table and R.java, and finally patches that output and writes an R class for each library. main
 * dispatches on the first argument, and aapt reads the exploded directories that unpack leaves
 * behind. Inside aapt, collectMacros must scan every tree before copyFiltered expands macros, and
 * copyFiltered fills patchedStyleables, which the R.java patch step reads afterwards.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by Maven through exec-maven-plugin as a single-file Java program
 * (java tools/AarTool.java ...), so the build needs nothing but a JDK, Maven and aapt.
 *
 *   unpack AAR_FILES_DIR EXPLODED_DIR CLASSES_DIR
 *       unzips each *.aar into EXPLODED_DIR/NAME/ and the classes.jar and libs/*.jar of each
 *       into CLASSES_DIR (the android-deps module's output, hence on the app's class path).
 *   aapt APP_MANIFEST APP_RES APP_ASSETS EXPLODED_DIR WORK_DIR GEN_DIR TEST_RES_DIR
 *       copies every AAR's res/ into WORK_DIR/res/NAME with the filters aapt v1 (Android 10)
 *       against framework-res API 29 needs, runs aapt once for the app and all AARs
 *       (R.java for the app package and, through --extra-packages, each AAR's package) and
 *       writes com/android/tools/test_config.properties for Robolectric into TEST_RES_DIR.
 */
public class AarTool {
  public static void main(String[] args) throws Exception {
    // With no arguments, args[0] throws ArrayIndexOutOfBoundsException; an unknown command throws
    // IllegalArgumentException carrying that command.
    switch (args[0]) {
      case "unpack": unpack(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3])); break;
      case "aapt": aapt(args); break;
      default: throw new IllegalArgumentException(args[0]);
    }
  }

  // ---------------------------------------------------------------- unpack
  static void unpack(Path aarFiles, Path exploded, Path classes) throws IOException {
    Files.createDirectories(classes);
    List<Path> aars;
    try (Stream<Path> s = Files.list(aarFiles)) {
      // The archives are sorted so that the listing built below has a stable order, because it is
      // compared line by line with the saved one.
      aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    // a changed set of AARs (a version bump) starts from scratch, so no stale classes or res stay behind
    List<String> listing = new ArrayList<>();
    // Each line is the file name and the size in bytes, for example "foo.aar 12345". An added,
    // removed or renamed archive, or one whose size changed, makes the listing differ.
    for (Path aar : aars) listing.add(aar.getFileName() + " " + Files.size(aar));
    Path listFile = exploded.resolve(".aars-list");
    // A missing list file, as on a first run, also wipes both trees.
    if (!Files.exists(listFile) || !Files.readAllLines(listFile).equals(listing)) {
      deleteTree(exploded);
      deleteTree(classes);
      // The class directory is recreated here because the jar extraction below writes into it.
      Files.createDirectories(classes);
    }
    for (Path aar : aars) {
      // Only a trailing ".aar" is removed, so "lib-1.aar" unpacks into the directory "lib-1".
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = exploded.resolve(name);
      Path stamp = dir.resolve(".unpacked");
      // An archive is skipped when its stamp is at least as new as the archive. The stamp is
      // written only after all jars are copied, so an interrupted extraction leaves no stamp and
      // is redone on the next run.
      if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0) continue;
      unzip(Files.newInputStream(aar), dir, n -> true);
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs"))) {
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
      }
      for (Path jar : jars) {
        // All jars merge into one directory. Per-jar manifests, signature files and module
        // descriptors, including versioned ones, are therefore left out. Any other entry from a
        // later jar overwrites an entry of the same name from an earlier jar.
        unzip(Files.newInputStream(jar), classes, n -> !(n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")
            || n.equals("module-info.class") || n.startsWith("META-INF/versions/") && n.endsWith("module-info.class")));
      }
      Files.write(stamp, new byte[0]);
    }
    // When there are no archives, nothing has created the exploded directory yet, and the list
    // file needs it.
    Files.createDirectories(exploded);
    // The listing is saved only after every archive has been handled. A failure part way through
    // therefore leaves the directory without a list file, and the next run wipes everything and
    // starts again.
    Files.write(listFile, listing);
    System.out.println("[AarTool] " + aars.size() + " AARs unpacked into " + exploded);
  }

  /**
   * Receives each entry's name exactly as it is stored in the zip.
   */
  interface NameFilter { boolean test(String n); }

  /**
   * Closing the ZipInputStream also closes the given stream. Directory entries are skipped because
   * the parent directories are created for each file.
   */
  static void unzip(InputStream in, Path dest, NameFilter filter) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory() || !filter.test(n)) continue;
        Path out = dest.resolve(n).normalize();
        // The entry name is resolved and normalized. A name such as "../x" that lands outside dest
        // is rejected with an IOException.
        if (!out.startsWith(dest)) throw new IOException("bad entry " + n);
        Files.createDirectories(out.getParent());
        // Copying from the ZipInputStream reads only the bytes of the current entry.
        Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ---------------------------------------------------------------- aapt
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  /**
   * copyFiltered drops every res directory qualified -vN with N above this value.
   */
  static final int MAX_RES_API = 29; // framework-res.apk from Debian's android-framework-res (Android 10)
  /** android: attributes newer than API 29 that AAR styleables declare: stand-in (an API<=29 attr
   *  whose id sorts where the real one would) and the real id, patched back into R.java. */
  static final Map<String, String[]> NEW_ATTRS = Map.of(
      "lStar", new String[] {"ttcIndex", "0x0101056f", "0x01010647"});

  /**
   * a[0] is the command word "aapt"; a[1] through a[7] follow the order shown in the class
   * comment.
   */
  static void aapt(String[] a) throws Exception {
    Path manifest = Paths.get(a[1]), appRes = Paths.get(a[2]), appAssets = Paths.get(a[3]);
    Path exploded = Paths.get(a[4]), work = Paths.get(a[5]), gen = Paths.get(a[6]), testRes = Paths.get(a[7]);
    String appPackage = packageOf(manifest);
    // work and gen are emptied on every run, so resources and R files from a previous run never
    // linger.
    deleteTree(work); deleteTree(gen);
    Files.createDirectories(work); Files.createDirectories(gen);

    // AARs with resources, app first; libraries that depend on others should come before them
    // (aapt: the first -S that defines a resource wins), so material and appcompat lead.
    List<Path> libs = new ArrayList<>();
    try (Stream<Path> s = Files.list(exploded)) { s.filter(Files::isDirectory).sorted().forEach(libs::add); }
    // List.sort is stable, so libraries with the same rank keep their alphabetical order. Material
    // ranks 0, appcompat-1 and -2 rank 1, other appcompat names rank 2, core- names rank 9, and
    // everything else ranks 5.
    libs.sort(Comparator.comparingInt(AarTool::rank));
    Map<String, Map<String, Set<String>>> libSymbols = new TreeMap<>(); // package -> type -> names (from R.txt)
    Map<String, String> macros = new HashMap<>();
    List<Path> resDirs = new ArrayList<>();
    Set<String> extraPackages = new LinkedHashSet<>();
    List<Path> srcRes = new ArrayList<>();
    if (Files.isDirectory(appRes)) srcRes.add(appRes);
    for (Path lib : libs) {
      Path m = lib.resolve("AndroidManifest.xml");
      if (Files.exists(m)) {
        String pkg = packageOf(m);
        if (pkg != null && !pkg.equals(appPackage)) {
          extraPackages.add(pkg);
          Path rtxt = lib.resolve("R.txt");
          if (Files.exists(rtxt)) {
            for (String line : Files.readAllLines(rtxt)) {
              String[] f = line.trim().split("\\s+");
              // An R.txt line such as "int string title 0x…" gives type "string" and name "title".
              // A styleable array line gives type "styleable" and the array's name. Lines with
              // fewer than three fields are ignored, and names keep their order in the file.
              if (f.length >= 3) libSymbols.computeIfAbsent(pkg, k -> new TreeMap<>()).computeIfAbsent(f[1], k -> new LinkedHashSet<>()).add(f[2]);
            }
          }
        }
      }
      // A res tree is used even when the library has no manifest or shares the app's package; such
      // a library just gets no R class of its own.
      if (Files.isDirectory(lib.resolve("res"))) srcRes.add(lib.resolve("res"));
    }
    // All macros go into one map before any file is copied. Because put overwrites, a definition
    // in a later tree replaces an earlier one with the same name.
    for (Path r : srcRes) collectMacros(r, macros);
    Map<String, String> patchedStyleables = new LinkedHashMap<>(); // styleable -> new attr name
    int i = 0;
    for (Path r : srcRes) {
      // Each output directory gets a two-digit index, for example "00-app" and "01-<library dir>".
      // The index counts every tree, including trees that end up copying nothing.
      Path out = work.resolve("res").resolve(String.format("%02d-", i++) + (r.equals(appRes) ? "app" : r.getParent().getFileName().toString()));
      // Only trees that produced at least one file are passed to aapt, and resDirs keeps srcRes
      // order, with the app first.
      if (copyFiltered(r, out, macros, patchedStyleables)) resDirs.add(out);
    }

    // -m places R.java under package directories inside gen. --auto-add-overlay lets later -S
    // directories add new resources instead of only overriding existing ones.
    List<String> cmd = new ArrayList<>(List.of(aaptBinary(), "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", manifest.toString(), "-I", frameworkRes(), "-J", gen.toString(),
        "-F", work.resolve("resources.ap_").toString(), "--min-sdk-version", "24", "--target-sdk-version", "34",
        "--extra-packages", "com.google.android.lib.core"));
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
    // No --extra-packages: that would copy the whole R (all ~10k symbols) into each of the ~90 library
    // packages (260 MB of R.java, 40 s of javac). Library R classes are written below from each AAR's R.txt.
    Files.write(work.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // The merged output is read in full before waitFor, so aapt cannot stall on a full pipe.
    String outText = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      // Only the first 20000 characters of the output are printed.
      System.err.println(outText.length() > 20000 ? outText.substring(0, 20000) : outText);
      throw new IllegalStateException("aapt failed (" + rc + "); command in " + work.resolve("aapt-command.txt"));
    }
    // put the real ids of the post-API-29 attributes back into the R classes
    int patched = 0;
    try (Stream<Path> s = Files.walk(gen)) {
      for (Path rj : s.filter(x -> x.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
        String t = Files.readString(rj), t0 = t;
        for (Map.Entry<String, String> e : patchedStyleables.entrySet()) {
          String[] spec = NEW_ATTRS.get(e.getValue());
          String styleable = e.getKey();
          Matcher mm = Pattern.compile("(int\\[\\]\\s+" + Pattern.quote(styleable) + "\\s*=\\s*\\{)([^}]*)\\}").matcher(t);
          if (mm.find()) {
            t = t.substring(0, mm.start(2)) + mm.group(2).replace(spec[1], spec[2]) + t.substring(mm.end(2));
            // The two replace calls cover constants written with and without a space before "=".
            t = t.replace(styleable + "_android_" + spec[0] + "=", styleable + "_android_" + e.getValue() + "=")
                 .replace(styleable + "_android_" + spec[0] + " =", styleable + "_android_" + e.getValue() + " =");
          }
        }
        // Only files that changed are rewritten and counted.
        if (!t.equals(t0)) { Files.writeString(rj, t); patched++; }
      }
    }
    // This runs after patching, so the library R classes copy the patched declarations from the
    // app's R.
    int[] missing = writeLibraryRs(gen, appPackage, libSymbols);
    Path apk = work.resolve("resources.ap_");
    Path cfg = testRes.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
    props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    props.setProperty("android_custom_package", appPackage);
    // The three properties point at the manifest, the resource archive built above and the app
    // package, all as absolute paths where paths apply.
    try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "written by tools/AarTool.java for Robolectric"); }
    System.out.println("[AarTool] aapt: " + resDirs.size() + " res dirs, " + extraPackages.size()
        + " library packages (" + libSymbols.size() + " with an R class, " + missing[0] + " symbols of "
        + missing[1] + " absent, set to 0), " + macros.size() + " macros inlined, styleables patched " + patchedStyleables.keySet()
        + " in " + patched + " R.java files -> " + apk);
  }

  /**
   * Group 1 is a nested class name, group 3 is a field name and group 4 its value, either a brace
   * block or text up to ";". Group 0, the whole declaration, is reused verbatim.
   */
  static final Pattern R_ITEM = Pattern.compile(
      "public static final class (\\w+)\\s*\\{|public static final int(\\[\\])?\\s+(\\w+)\\s*=\\s*(\\{[^}]*\\}|[^;]+);");

  /** Writes, for each library package, an R class holding just the symbols its R.txt names, with the ids
   *  of the app's R (the one resource table aapt built). Returns {absent symbols, all symbols}. */
  static int[] writeLibraryRs(Path gen, String appPackage, Map<String, Map<String, Set<String>>> libSymbols) throws IOException {
    Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
    Map<String, Map<String, String>> decls = new HashMap<>(); // type -> name -> declaration
    Matcher m = R_ITEM.matcher(Files.readString(appR));
    String type = null;
    // type follows the most recent nested class header. The outer "public final class R" does not
    // match, because the pattern needs "static".
    while (m.find()) {
      if (m.group(1) != null) { type = m.group(1); continue; }
      decls.computeIfAbsent(type, k -> new HashMap<>()).put(m.group(3), m.group(0));
    }
    int absent = 0, all = 0;
    List<String> absentNames = new ArrayList<>();
    for (Map.Entry<String, Map<String, Set<String>>> p : libSymbols.entrySet()) {
      StringBuilder sb = new StringBuilder("/* Written by tools/AarTool.java from the AAR's R.txt and the ids of "
          + appPackage + ".R */\npackage " + p.getKey() + ";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, Set<String>> t : p.getValue().entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
        // A type that the app's R lacks yields an empty map, so every name of that type counts as
        // absent.
        Map<String, String> known = decls.getOrDefault(t.getKey(), Map.of());
        for (String name : t.getValue()) {
          all++;
          String d = known.get(name);
          if (d == null) { // e.g. only defined in a dropped -v31+ folder
            absent++;
            absentNames.add(p.getKey() + ".R." + t.getKey() + "." + name);
            // In a styleable, the array name has no underscore, while its index constants do. So
            // "Foo" becomes "int[] Foo = {}" and "Foo_bar" becomes "int Foo_bar = 0".
            boolean array = t.getKey().equals("styleable") && !name.contains("_");
            d = array ? "public static final int[] " + name + " = {};" : "public static final int " + name + " = 0;";
          }
          sb.append("    ").append(d).append("\n");
        }
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path out = gen.resolve(p.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      // This replaces any R.java that aapt already wrote at the same path.
      Files.writeString(out, sb.toString());
    }
    // The list goes into an "aapt" directory two levels above gen. Files.write does not create
    // that directory, so it must already exist.
    Files.write(gen.getParent().getParent().resolve("aapt").resolve("absent-R-symbols.txt"), absentNames);
    return new int[] {absent, all};
  }

  static int rank(Path lib) {
    String n = lib.getFileName().toString();
    // Prefix checks run in order, so appcompat artifact names starting "appcompat-1" or
    // "appcompat-2" rank 1, and other appcompat names, such as appcompat-resources, rank 2.
    if (n.startsWith("com.google.android.material.")) return 0;
    if (n.startsWith("androidx.appcompat.appcompat-1") || n.startsWith("androidx.appcompat.appcompat-2")) return 1;
    if (n.startsWith("androidx.appcompat.")) return 2;
    if (n.startsWith("androidx.core.core-")) return 9;
    return 5;
  }

  /**
   * The AAPT environment variable overrides the binary found on the PATH.
   */
  static String aaptBinary() {
    String env = System.getenv("AAPT");
    return env != null ? env : "aapt";
  }

  /**
   * ANDROID_FRAMEWORK_RES overrides the default framework-res.apk path given to -I.
   */
  static String frameworkRes() {
    String env = System.getenv("ANDROID_FRAMEWORK_RES");
    return env != null ? env : "/usr/share/android-framework-res/framework-res.apk";
  }

  /**
   * The manifest is scanned with a regex rather than parsed. It returns the first package="…"
   * value found, or null when there is none.
   */
  static String packageOf(Path manifest) throws IOException {
    Matcher m = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Paths are deleted in reverse sorted order, so children go before their parents; a missing
      // path is a no-op.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  /**
   * The match is non-greedy and spans lines. The name attribute must be the tag's only attribute.
   */
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      // Only XML files directly inside a directory whose name starts with "values", such as values
      // or values-night, are scanned.
      for (Path f : s.filter(x -> x.getParent().getFileName().toString().startsWith("values") && x.toString().endsWith(".xml")).collect(Collectors.toList())) {
        Matcher m = MACRO.matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  static String expandMacros(String t, Map<String, String> macros) {
    // Up to ten rounds let macros that refer to other macros resolve: "@macro/a" may become
    // "@macro/b" in round one and its value in round two. A deeper chain or a cycle stops after
    // ten rounds with "@macro/" still in the text.
    for (int round = 0; round < 10 && t.contains("@macro/"); round++) {
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String v = macros.get(m.group(1));
        if (v == null) throw new IllegalStateException("unknown macro " + m.group(1));
        // quoteReplacement keeps any "$" or "\" in a macro value literal.
        m.appendReplacement(sb, Matcher.quoteReplacement(v));
      }
      m.appendTail(sb);
      t = sb.toString();
    }
    return t;
  }

  /** Copies one res/ tree, made fit for aapt v1 against API 29. Returns false if nothing was copied. */
  static boolean copyFiltered(Path res, Path out, Map<String, String> macros, Map<String, String> patchedStyleables) throws Exception {
    boolean any = false;
    List<Path> dirs;
    try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
    for (Path dir : dirs) {
      String dn = dir.getFileName().toString();
      // The qualifier matches only at the end of the name or before another dash. So "values-v31"
      // is skipped, while "values-v21" and "drawable-night-v29" are kept.
      Matcher v = Pattern.compile("-v(\\d+)(?=-|$)").matcher(dn);
      if (v.find() && Integer.parseInt(v.group(1)) > MAX_RES_API) continue; // e.g. values-v31, color-v31: API 31+ only
      List<Path> files;
      try (Stream<Path> s = Files.list(dir)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
      for (Path f : files) {
        Path dest = out.resolve(dn).resolve(f.getFileName().toString());
        Files.createDirectories(dest.getParent());
        // any turns true for any copied file, XML or not.
        any = true;
        if (!f.toString().endsWith(".xml")) { Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING); continue; }
        String t = Files.readString(f);
        if (dn.startsWith("values")) {
          // Macro definitions are dropped from values files, since references to them are expanded
          // inline further down.
          t = MACRO.matcher(t).replaceAll("");
          // aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
          t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
               .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
          // aapt2 allows a fraction in <dimen>; aapt v1 only in an <item> that says so
          t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
          // a format on a framework attribute inside a styleable reads as a redefinition to aapt v1
          t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>")
               .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
          for (Map.Entry<String, String[]> e : NEW_ATTRS.entrySet()) {
            String newAttr = e.getKey(), standIn = e.getValue()[0];
            // Only declare-styleable elements with a closing tag are matched. Self-closing ones
            // are left as they are.
            Matcher ds = Pattern.compile("<declare-styleable\\s+name=\"([^\"]+)\"[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(t);
            StringBuilder sb = new StringBuilder();
            while (ds.find()) {
              String body = ds.group(2);
              String fixed = body.replaceAll("<attr\\s+(format=\"[^\"]*\"\\s+)?name=\"android:" + newAttr + "\"\\s*/>", "<attr name=\"android:" + standIn + "\"/>");
              if (!fixed.equals(body)) {
                if (body.contains("\"android:" + standIn + "\"")) throw new IllegalStateException(ds.group(1) + " already has android:" + standIn);
                patchedStyleables.put(ds.group(1), newAttr);
              }
              // The replacement rebuilds the element from its opening tag through the start of the
              // body, then adds the rewritten body and the closing tag.
              ds.appendReplacement(sb, Matcher.quoteReplacement(t.substring(ds.start(), ds.start(2)) + fixed + "</declare-styleable>"));
            }
            ds.appendTail(sb);
            t = sb.toString();
          }
        }
        // Macro expansion applies to XML in every directory, not only values.
        if (t.contains("@macro/")) t = expandMacros(t, macros);
        // aapt2 accepts a reference to an id that only a later @+id creates; aapt v1 does not
        if (!dn.startsWith("values")) t = t.replace("=\"@id/", "=\"@+id/");
        Files.writeString(dest, t);
        // extractInline rewrites dest in place after the text has been written.
        if (t.contains(AAPT_NS)) extractInline(dest, out, dn);
      }
    }
    return any;
  }

  /**
   * Shared across every extractInline call in one run, so each extracted file gets a distinct
   * suffix such as "__inline0" or "__inline1".
   */
  static int inlineCounter = 0;

  /** aapt v1 does not know <aapt:attr> inline resources (aapt2 does): move each into its own file. */
  static void extractInline(Path file, Path resOut, String dirName) throws Exception {
    javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed both for getElementsByTagNameNS and for getLocalName below.
    dbf.setNamespaceAware(true);
    org.w3c.dom.Document doc = dbf.newDocumentBuilder().parse(file.toFile());
    org.w3c.dom.NodeList nl = doc.getElementsByTagNameNS(AAPT_NS, "attr");
    List<org.w3c.dom.Element> inl = new ArrayList<>();
    for (int k = 0; k < nl.getLength(); k++) inl.add((org.w3c.dom.Element) nl.item(k));
    // Document order lists outer elements before inner ones. Extracting inner ones first means
    // that an outer element's copied child no longer holds aapt elements.
    Collections.reverse(inl); // innermost first
    // The directory's qualifiers carry over, so "drawable-night" gives "-night" and a target such
    // as "color-night/foo__inline3.xml"; a plain "drawable" gives "".
    String qualifiers = dirName.contains("-") ? dirName.substring(dirName.indexOf('-')) : "";
    String base = file.getFileName().toString().replaceAll("\\.xml$", "");
    org.w3c.dom.Element root = doc.getDocumentElement();
    for (org.w3c.dom.Element e : inl) {
      org.w3c.dom.Element child = null;
      for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        if (n instanceof org.w3c.dom.Element) { child = (org.w3c.dom.Element) n; break; }
      String attr = e.getAttribute("name");
      org.w3c.dom.Element parent = (org.w3c.dom.Element) e.getParentNode();
      String type = typeFor(child.getLocalName());
      String name = base + "__inline" + (inlineCounter++);
      org.w3c.dom.Document nd = dbf.newDocumentBuilder().newDocument();
      // importNode copies the first element child deeply into the new document.
      org.w3c.dom.Element nr = (org.w3c.dom.Element) nd.importNode(child, true);
      nd.appendChild(nr);
      org.w3c.dom.NamedNodeMap rootAttrs = root.getAttributes();
      for (int k = 0; k < rootAttrs.getLength(); k++) {
        org.w3c.dom.Attr ra = (org.w3c.dom.Attr) rootAttrs.item(k);
        // Namespace declarations on the original root, except aapt, are copied onto the new root
        // so prefixes such as android: stay declared in the extracted file.
        if ("xmlns".equals(ra.getPrefix()) && !ra.getLocalName().equals("aapt"))
          nr.setAttributeNS("http://www.w3.org/2000/xmlns/", ra.getName(), ra.getValue());
      }
      Path target = resOut.resolve(type + qualifiers).resolve(name + ".xml");
      Files.createDirectories(target.getParent());
      writeXml(nd, target);
      // Attributes named "android:…" are set in the Android namespace; any other name is set with
      // no namespace.
      String ns = attr.startsWith("android:") ? ANDROID_NS : null;
      // The parent now refers to the new file, for example "@drawable/icon__inline0", and the aapt
      // element is removed.
      parent.setAttributeNS(ns, attr, "@" + type + "/" + name);
      parent.removeChild(e);
    }
    // The aapt namespace declaration is removed only after every inline element has been
    // extracted.
    root.removeAttributeNS("http://www.w3.org/2000/xmlns/", "aapt");
    writeXml(doc, file);
  }

  static String typeFor(String tag) {
    switch (tag) {
      // Animator tags map to the animator type, interpolator tags to interpolator, gradient to
      // color, and anything else, such as vector or shape, to drawable.
      case "objectAnimator": case "animator": case "set": case "propertyValuesHolder": return "animator";
      case "pathInterpolator": case "linearInterpolator": case "accelerateInterpolator": case "decelerateInterpolator":
      case "accelerateDecelerateInterpolator": case "anticipateInterpolator": case "overshootInterpolator":
      case "bounceInterpolator": case "cycleInterpolator": return "interpolator";
      case "gradient": return "color";
      default: return "drawable";
    }
  }

  static void writeXml(org.w3c.dom.Document d, Path f) throws Exception {
    // The identity transformer writes the document as UTF-8 and overwrites the target file.
    javax.xml.transform.Transformer tr = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
    tr.setOutputProperty(javax.xml.transform.OutputKeys.ENCODING, "UTF-8");
    try (OutputStream os = Files.newOutputStream(f)) {
      tr.transform(new javax.xml.transform.dom.DOMSource(d), new javax.xml.transform.stream.StreamResult(os));
    }
  }
}
