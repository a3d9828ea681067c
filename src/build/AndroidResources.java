/*
 * A standalone program run once per build: main reads its settings, unpacks the AAR lists, copies
 * their jars into the class directories, rewrites library values XML, runs aapt package and then
 * post-processes what aapt wrote. The resource directories travel as one ordered list through
 * normalize and into aapt's -S flags. The app comes first and the libraries follow in sorted path
 * order, so that order decides both aapt's precedence and which attr definition counts as the
 * first. The static paths are the shared state, and the stamp files (.done lists, .unpacked,
 * .aar-classes) decide which steps a rerun skips. TypeSwap has to run after linking and before the
 * R sources are copied and checked, because the APK and R.txt both leave aapt with the two type
 * ids still exchanged.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android resource step of the Maven build, run from the project directory in generate-sources
 * (exec-maven-plugin, with the JDK's source launcher: java src/build/AndroidResources.java), after
 * maven-dependency-plugin:build-classpath wrote the resolved AARs to target/aar-lists/{main,test}.txt.
 *
 * Mode "link" (generate-sources):
 * <ol>
 *   <li>unzips each AAR into target/aars/(its repository path); its classes.jar and libs/*.jar go
 *       into target/classes, or target/test-classes for test-only AARs;
 *   <li>rewrites the AARs' values XML where Debian's aapt (aapt1, Android 10) rejects what aapt2
 *       accepts (see {@link #normalize});
 *   <li>links src/main/res + src/main/AndroidManifest.xml with every AAR's res/ into
 *       target/resources.ap_, the resource APK that Robolectric loads, and writes the libraries' R
 *       classes to target/generated-sources/aapt; src/main/res/values/public.xml pins the app's ids;
 *   <li>aapt1 aborts unless attr is type 0x01 ("First type is not attr!"), while the hand-kept
 *       R.java (from an aapt2 build) has attr at 0x04 and anim at 0x01: public.xml pins those two
 *       types exchanged, and {@link TypeSwap} exchanges them back in the APK and the R sources;
 *   <li>checks that the hand-kept R.java of the app has the ids of that table. aapt's own R for the
 *       app package is kept in target/aapt and never compiled.
 * </ol>
 *
 * Mode "public-xml" writes src/main/res/values/public.xml from R.java.
 *
 * Settings (system properties): app.package, local.repo (both required), aapt (default aapt),
 * android.framework (default /usr/share/android-framework-res/framework-res.apk), target (default
 * target).
 */
public class AndroidResources {
  /**
   * Read once at class load; every other path below is resolved against it, so -Dtarget moves the
   * whole output tree.
   */
  static final Path TARGET = Paths.get(System.getProperty("target", "target"));
  static final Path AARS = TARGET.resolve("aars");
  static final Path WORK = TARGET.resolve("aapt");
  static final Path GEN = TARGET.resolve("generated-sources/aapt");
  /**
   * The plugin writes each list as AAR paths joined by the platform path separator; the .done
   * copies beside them record the lists of the last run that finished unpacking.
   */
  static final Path LISTS = TARGET.resolve("aar-lists");
  static final Path CLASSES = TARGET.resolve("classes");
  static final Path TEST_CLASSES = TARGET.resolve("test-classes");

  public static void main(String[] args) throws Exception {
    // Only equals("public-xml") is tested, so any other argument also takes the link path.
    String mode = args.length > 0 ? args[0] : "link";
    String appPackage = required("app.package");
    // Made absolute and normalized so unpack can relativize the AAR paths, which it normalizes the
    // same way.
    Path localRepo = Paths.get(required("local.repo")).toAbsolutePath().normalize();
    String aapt = System.getProperty("aapt", "aapt");
    String framework =
        System.getProperty("android.framework", "/usr/share/android-framework-res/framework-res.apk");
    // Checked before anything is deleted or unpacked, so a missing framework leaves target
    // untouched.
    if (!Files.isRegularFile(Paths.get(framework))) {
      fail(framework + " is missing: apt-get install aapt android-framework-res");
    }

    // A changed AAR list (a version bump) would leave stale classes and res behind.
    boolean changed = false;
    // read turns a missing file into an empty array. On a first run main.done is absent, so a
    // non-empty main.txt counts as changed, while two missing files count as equal.
    for (String list : List.of("main", "test")) {
      changed |= !Arrays.equals(read(LISTS.resolve(list + ".txt")), read(LISTS.resolve(list + ".done")));
    }
    if (changed) {
      // Deleting the class directories also deletes their .aar-classes stamps, and that is the
      // only thing that makes extractClasses run again.
      for (Path d : List.of(AARS, CLASSES, TEST_CLASSES)) deleteTree(d);
    }
    List<Path> libs = unpack(LISTS.resolve("main.txt"), localRepo);
    List<Path> testLibs = unpack(LISTS.resolve("test.txt"), localRepo);
    extractClasses(libs, CLASSES);
    extractClasses(testLibs, TEST_CLASSES);
    // Written only after unpacking and extraction have finished, so a run that stops earlier
    // leaves the old .done behind and the next run still sees the change.
    for (String list : List.of("main", "test")) {
      Files.copy(LISTS.resolve(list + ".txt"), LISTS.resolve(list + ".done"), StandardCopyOption.REPLACE_EXISTING);
    }

    // The app's res comes first: with several -S, aapt gives the first precedence and treats the
    // others as overlays (--auto-add-overlay lets them add names the first does not have).
    boolean writePublicXml = mode.equals("public-xml");
    Path appRes = Paths.get("src/main/res");
    if (writePublicXml) {
      // The copy is rebuilt from scratch each time, so a file removed from src/main/res does not
      // survive in it, and public.xml can be dropped without touching the real tree.
      Path copy = TARGET.resolve("app-res");
      deleteTree(copy);
      copyTree(appRes, copy);
      // Without public.xml, to learn the real resource names (R field names lose the dots).
      Files.deleteIfExists(copy.resolve("values/public.xml"));
      appRes = copy;
    }
    List<Path> resDirs = new ArrayList<>(List.of(appRes));
    Set<String> packages = new TreeSet<>();
    for (Path lib : libs) {
      Path res = lib.resolve("res");
      // Empty or absent res directories get no -S flag.
      if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) resDirs.add(res);
      // A library whose R.txt lists symbols reads its R class at run time: generate it.
      Path rTxt = lib.resolve("R.txt");
      // packages is a TreeSet, so two AARs with the same manifest package give one
      // --extra-packages entry in a stable order.
      if (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0) packages.add(manifestPackage(lib));
    }
    // Runs in both modes and before any link; it edits the unpacked library files in place, and
    // they stay edited until unpack replaces that AAR.
    normalize(resDirs);

    if (writePublicXml) {
      Path apk = TARGET.resolve("aapt-names.ap_");
      // With a null work directory no R sources or R.txt are written; only the table is needed, so
      // that its resource names can be dumped.
      link(aapt, framework, resDirs, packages, apk, null);
      writePublicXml(aapt, apk, appPackage);
      return;
    }

    deleteTree(WORK);
    deleteTree(GEN);
    Files.createDirectories(WORK.resolve("r"));
    Path apk = TARGET.resolve("resources.ap_");
    // Unlike public-xml mode, this link also writes R sources and R.txt into WORK.
    link(aapt, framework, resDirs, packages, apk, WORK);

    // aapt1 always makes attr type 0x01; an aapt2-era R.java may have it elsewhere (0x04 here).
    // public.xml pins with the two type ids exchanged; exchange them back everywhere.
    TypeSwap swap = TypeSwap.forR(handKept(appPackage));
    // null means R.java already has attr at 0x01, so aapt's output is used unchanged.
    if (swap != null) {
      swap.rewriteApk(apk);
      // Every .java and .txt under WORK is rewritten, including the app's R and R.txt, before any
      // of them is moved, copied or checked.
      try (Stream<Path> s = Files.walk(WORK)) {
        for (Path f : s.filter(f -> f.toString().endsWith(".java") || f.toString().endsWith(".txt"))
            .collect(Collectors.toList())) {
          swap.rewriteSource(f);
        }
      }
    }

    // Moving the app's R out of the r tree before the copy keeps it off the compile path, where it
    // would clash with the hand-kept class of the same name. Files.move throws if aapt wrote no R
    // for the app package.
    Path appR = WORK.resolve("r").resolve(appPackage.replace('.', '/')).resolve("R.java");
    Files.move(appR, WORK.resolve("R.app.java"));
    copyTree(WORK.resolve("r"), GEN);

    // R.txt already holds the swapped-back ids here, so a field passes only when it matches the
    // final table.
    int fields = checkR(handKept(appPackage), WORK.resolve("R.txt"));
    System.out.printf("AndroidResources: %d AARs, %d res dirs linked, %d library R classes, %d R.java fields agree%s%n",
        libs.size(), resDirs.size(), packages.size(), fields, swap == null ? "" : " (" + swap + ")");
  }

  /**
   * For example, app.package a.b gives src/main/java/a/b/R.java.
   */
  static Path handKept(String appPackage) {
    return Paths.get("src/main/java", appPackage.replace('.', '/'), "R.java");
  }

  static void link(String aapt, String framework, List<Path> resDirs, Set<String> packages, Path apk, Path work)
      throws IOException, InterruptedException {
    // -f overwrites an existing APK, -m makes package directories under the -J output, and -I
    // supplies the framework table for android: references.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-I", framework));
    for (Path res : resDirs) cmd.addAll(List.of("-S", res.toString()));
    cmd.addAll(List.of("-F", apk.toString()));
    if (work != null) {
      cmd.addAll(List.of("-J", work.resolve("r").toString(), "--extra-packages", String.join(":", packages),
          "--output-text-symbols", work.toString()));
    }
    // For example target/resources.ap_.command.txt. It is written before aapt starts, so the
    // command is there when aapt fails.
    Path log = apk.resolveSibling(apk.getFileName() + ".command.txt");
    Files.write(log, List.of(String.join(" ", cmd)));
    int rc;
    try {
      // inheritIO sends aapt's messages straight to the build log.
      rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
    } catch (IOException e) {
      // An IOException here means the process could not be launched at all, for example because
      // aapt is not on PATH.
      throw fail(aapt + " could not be started (" + e.getMessage() + "): apt-get install aapt android-framework-res");
    }
    if (rc != 0) fail("aapt failed (exit " + rc + "); the command is in " + log);
  }

  /** Writes src/main/res/values/public.xml: one pin per R.java field whose resource exists. */
  static void writePublicXml(String aapt, Path apk, String appPackage) throws Exception {
    // stderr is merged into the dump so that a failure message shows up in the fail text.
    Process p = new ProcessBuilder(aapt, "dump", "resources", apk.toString()).redirectErrorStream(true).start();
    String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) throw fail("aapt dump resources failed:\n" + dump);
    Map<String, String> realName = new HashMap<>(); // "style/AppTheme_NoActionBar" -> "AppTheme.NoActionBar"
    // Each "spec resource" line gives type and real name. The key replaces '.', '-' and ':' with
    // '_' the way R field names do, so for example "string/a_b" maps back to "a.b" or "a-b".
    Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ [^:]+:(\\w+)/([^:\\s]+):").matcher(dump);
    while (m.find()) realName.put(m.group(1) + "/" + m.group(2).replaceAll("[.\\-:]", "_"), m.group(2));

    Path rJava = handKept(appPackage);
    TypeSwap swap = TypeSwap.forR(rJava);
    Pattern cls = Pattern.compile("\\bclass\\s+(\\w+)\\s*\\{");
    // Only one match per line is tried, so R.java must keep each int field on its own line. int[]
    // fields never match.
    Pattern field = Pattern.compile("\\bstatic\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(\\d+|0x[0-9a-fA-F]+)\\s*;");
    // Keyed by id, so the file lists pins in id order; if two fields share an id, only the last
    // one is kept.
    TreeMap<Long, String> pins = new TreeMap<>();
    TreeSet<String> ids = new TreeSet<>();
    List<String> missing = new ArrayList<>();
    String type = null;
    for (String line : Files.readAllLines(rJava)) {
      Matcher c = cls.matcher(line);
      if (c.find()) type = c.group(1);
      Matcher f = field.matcher(line);
      // Lines before the first class header are skipped. So is styleable, whose values are arrays
      // and indices rather than resource ids.
      if (type == null || type.equals("styleable") || !f.find()) continue;
      String name = realName.get(type + "/" + f.group(1));
      long id = Long.decode(f.group(2));
      // For example, with types 0x01 and 0x04 exchanged, R.java's attr 0x7f040002 is pinned as
      // 0x7f010002 and anim 0x7f010003 as 0x7f040003. The mask turns the int into an unsigned long
      // for %08x.
      if (swap != null) id = swap.map((int) id) & 0xffffffffL;
      // A field with no resource behind it gets no pin and is only reported, so the next run pins
      // it once the resource exists.
      if (name == null) missing.add("R." + type + "." + f.group(1));
      else pins.put(id, String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />", type, name, id));
      // aapt1 applies the pins before it reads @+id/ in layouts: define the ids here too.
      if (name != null && type.equals("id")) ids.add(String.format("    <item type=\"id\" name=\"%s\" />", name));
    }
    List<String> out = new ArrayList<>();
    out.add("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    out.add("<!-- Generated from R.java by: mvn generate-sources -Daapt.mode=public-xml");
    out.add("     Pins every resource that R.java names to R.java's id, so aapt's table matches it.");
    if (swap != null) {
      out.add("     " + swap + ": aapt1 insists on attr being type 0x01, so the ids of these two types");
      out.add("     are written here with their type bytes exchanged; the build exchanges them back.");
    }
    out.add("-->");
    out.add("<resources>");
    // The id definitions come before the pins, each group in sorted order.
    out.addAll(ids);
    out.addAll(pins.values());
    out.add("</resources>");
    // Overwrites the real file; the copy that was linked had no public.xml, so the dump was not
    // shaped by the old pins.
    Files.write(Paths.get("src/main/res/values/public.xml"), out);
    System.out.println("AndroidResources: wrote src/main/res/values/public.xml with " + pins.size() + " pins");
    if (!missing.isEmpty()) {
      System.out.println("AndroidResources: no resource yet for " + missing.size() + " R.java fields: " + missing);
    }
  }

  // ---- AARs ---------------------------------------------------------------------------------

  /** Unzips each AAR of a build-classpath list into target/aars/group/artifact/version. */
  static List<Path> unpack(Path list, Path localRepo) throws IOException {
    List<Path> dirs = new ArrayList<>();
    // Trimmed first, so an empty or whitespace-only list (or a missing file, via read) gives no
    // AARs.
    String text = new String(read(list), StandardCharsets.UTF_8).trim();
    // Sorted so the order is the same on every run; that order sets resource precedence and which
    // library keeps a shared attr in normalize.
    List<Path> aars = text.isEmpty() ? List.of()
        : Arrays.stream(text.split(File.pathSeparator)).map(s -> Paths.get(s.trim())).sorted().collect(Collectors.toList());
    for (Path aar : aars) {
      // For example, repo /r and AAR /r/g/a/1.0/a-1.0.aar give target/aars/g/a/1.0.
      Path dir = AARS.resolve(localRepo.relativize(aar.toAbsolutePath().normalize()).getParent());
      Path stamp = dir.resolve(".unpacked");
      // The AAR is unpacked again when there is no stamp or the AAR is newer than the stamp. The
      // stamp is written last, so an interrupted unzip leaves no stamp and is redone.
      if (!Files.exists(stamp) || Files.getLastModifiedTime(aar).compareTo(Files.getLastModifiedTime(stamp)) > 0) {
        // Cleared first so that files dropped from a newer AAR do not linger.
        deleteTree(dir);
        unzip(Files.newInputStream(aar), dir, false);
        Files.write(stamp, new byte[0]);
      }
      dirs.add(dir);
    }
    return dirs;
  }

  /** classes.jar and libs/*.jar of the AARs into a classes directory, unless done since it was made. */
  static void extractClasses(List<Path> libs, Path classesDir) throws IOException {
    Path stamp = classesDir.resolve(".aar-classes");
    // Only the stamp is checked, never the list or jar times; a changed list gets here freshly
    // only because main deleted the directory.
    if (Files.exists(stamp)) return;
    for (Path dir : libs) {
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs"))) {
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      }
      // A later jar overwrites entries of the same name from an earlier one. The order is AARs in
      // list order, then classes.jar before the sorted libs jars within each AAR.
      for (Path jar : jars) unzip(Files.newInputStream(jar), classesDir, true);
    }
    // Needed when no AAR had any jar, so that writing the stamp still succeeds.
    Files.createDirectories(classesDir);
    Files.write(stamp, new byte[0]);
  }

  /** Returns the names of the files written. */
  static List<String> unzip(InputStream in, Path dest, boolean classesOnly) throws IOException {
    List<String> names = new ArrayList<>();
    try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
      for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
        String name = e.getName();
        // Directory entries and any name containing ".." are skipped; parent directories are
        // created from the file entries themselves.
        if (e.isDirectory() || name.contains("..")) continue;
        // Jar metadata and module descriptors would collide across jars in one classes directory,
        // so class extraction leaves them out.
        if (classesOnly && (name.startsWith("META-INF/") || name.equals("module-info.class"))) continue;
        Path out = dest.resolve(name);
        Files.createDirectories(out.getParent());
        Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
        names.add(name);
      }
    }
    return names;
  }

  static String manifestPackage(Path lib) throws IOException {
    // Plain text search, not XML parsing: the first package="..." anywhere in the manifest wins,
    // and a manifest without one stops the run.
    Matcher m = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"")
        .matcher(new String(Files.readAllBytes(lib.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8));
    if (!m.find()) throw fail("no package in " + lib.resolve("AndroidManifest.xml"));
    return m.group(1);
  }

  // ---- aapt1 compatibility ------------------------------------------------------------------

  /**
   * Rewrites the AARs' res/values*&#47;*.xml (never src/main/res) so that aapt1 links them together:
   * <ul>
   *   <li>{@code <id name="x"/>} (aapt2 only) becomes {@code <item type="id" name="x"/>};
   *   <li>an attr that an earlier res dir already defined (the support library and androidx define
   *       the same ones, identically) is dropped at top level and turned into a reference inside
   *       declare-styleable: aapt1 rejects a second definition of an enum or flag attr
   *       ("already defined with incompatible format") even when it is identical;
   *   <li>an android: attr inside declare-styleable loses its format (aapt1: "has already been
   *       defined"), and an attr listed twice in one declare-styleable is listed once.
   * </ul>
   */
  static void normalize(List<Path> resDirs) throws Exception {
    // defined collects attr names from every earlier dir, both top-level ones and those defined
    // inside declare-styleable. first marks the app's dir, whose names are recorded but whose
    // files are never changed.
    Set<String> defined = new HashSet<>();
    boolean first = true;
    for (Path res : resDirs) {
      List<Path> files;
      try (Stream<Path> s = Files.walk(res)) {
        // Covers every values* qualifier directory. Files are sorted, so within one res dir the
        // earliest file keeps an attr and later files lose their copies.
        files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
            && p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
      }
      for (Path file : files) {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
        Element root = doc.getDocumentElement();
        boolean dirty = false;
        // children returns a snapshot list, so replacing or removing nodes during the loop cannot
        // make it skip siblings the way a live NodeList would.
        for (Element e : children(root)) {
          String tag = e.getTagName();
          if (tag.equals("id")) {
            Element item = doc.createElement("item");
            item.setAttribute("type", "id");
            item.setAttribute("name", e.getAttribute("name"));
            root.replaceChild(item, e);
            dirty = true;
          } else if (tag.equals("attr")) {
            // defined.add runs for the first dir too, which records the app's attrs. For example,
            // if the app defines attr x and a library defines x again at top level, the library's
            // copy is removed.
            if (!defined.add(e.getAttribute("name")) && !first) {
              root.removeChild(e);
              dirty = true;
            }
          } else if (tag.equals("declare-styleable")) {
            Set<String> listed = new HashSet<>();
            for (Element a : children(e)) {
              if (!a.getTagName().equals("attr")) continue;
              String name = a.getAttribute("name");
              // A definition has a format or enum/flag children; a bare reference is never
              // changed.
              boolean definition = a.hasAttribute("format") || !children(a).isEmpty();
              // A name listed twice in one styleable loses its second entry, whether or not it is
              // a definition.
              if (!listed.add(name)) {
                e.removeChild(a);
                dirty = true;
              } else if (definition && (name.startsWith("android:") || !defined.add(name)) && !first) {
                a.removeAttribute("format");
                // Takes the first child until none is left, which removes enum and flag children
                // and any text.
                for (Node n = a.getFirstChild(); n != null; n = a.getFirstChild()) a.removeChild(n);
                dirty = true;
              }
            }
          }
        }
        // Edits made to the first dir's DOM are discarded here, so src/main/res or its copy is
        // never rewritten.
        if (dirty && !first) {
          var t = TransformerFactory.newInstance().newTransformer();
          t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
          t.transform(new DOMSource(doc), new StreamResult(file.toFile()));
        }
      }
      // Only library dirs get this rewrite; the app's layouts keep their @id references.
      if (!first) forwardIds(res);
      first = false;
    }
  }

  /** aapt1 refuses a layout's forward reference "@id/x" to an id made later by "@+id/x". */
  static void forwardIds(Path res) throws IOException {
    List<Path> layouts;
    try (Stream<Path> s = Files.walk(res)) {
      layouts = s.filter(p -> p.getParent().getFileName().toString().startsWith("layout")
          && p.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    for (Path f : layouts) {
      String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
      // A plain text replace over the whole file, so every quoted "@id/ becomes "@+id/. Files
      // without one are left alone.
      if (text.contains("\"@id/")) Files.write(f, text.replace("\"@id/", "\"@+id/").getBytes(StandardCharsets.UTF_8));
    }
  }

  /**
   * Only element children go in the list; text and comment nodes are skipped.
   */
  static List<Element> children(Element parent) {
    List<Element> out = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) out.add((Element) n);
    }
    return out;
  }

  // ---- type swap ----------------------------------------------------------------------------

  /**
   * Exchanges two type ids of package 0x7f: in resources.arsc (the type chunks' ids, the type
   * name pool, every reference value, style parent and bag key) and in every compiled XML file
   * (resource map and typed attribute values) of a resource APK, and in R sources.
   */
  static final class TypeSwap {
    /**
     * forR always passes 1 as a. Since map exchanges the two ids, it is its own inverse.
     */
    final int a, b; // type ids, a = 0x01 (aapt1's attr), b = R.java's attr type

    TypeSwap(int a, int b) { this.a = a; this.b = b; }

    /** null when R.java's attr type is 0x01 already (or R.java has no attr). */
    static TypeSwap forR(Path rJava) throws IOException {
      // Only the first int field after "class attr {" is read; its third byte is the type.
      Matcher m = Pattern.compile("class\\s+attr\\s*\\{.*?\\bint\\s+\\w+\\s*=\\s*(\\d+|0x[0-9a-fA-F]+)", Pattern.DOTALL)
          .matcher(new String(Files.readAllBytes(rJava), StandardCharsets.UTF_8));
      if (!m.find()) return null;
      // For example, 0x7f040000 gives type 4 and so TypeSwap(1, 4).
      int type = (int) ((Long.decode(m.group(1)) >> 16) & 0xff);
      return type == 1 ? null : new TypeSwap(1, type);
    }

    int map(int id) {
      // Only app-package (0x7f) ids change. With a=1 and b=4, 0x7f010005 becomes 0x7f040005 and
      // back again, while 0x7f020003 and framework ids such as 0x0101xxxx are unchanged.
      if ((id >>> 24) != 0x7f) return id;
      int t = (id >>> 16) & 0xff;
      if (t == a) return (id & 0xff00ffff) | (b << 16);
      if (t == b) return (id & 0xff00ffff) | (a << 16);
      return id;
    }

    @Override
    public String toString() {
      return String.format("types 0x%02x and 0x%02x exchanged", a, b);
    }

    void rewriteSource(Path file) throws IOException {
      String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
      // Any 0x7f followed by six hex digits is replaced, including ones inside arrays and R.txt
      // lines. The output is lowercase and always eight digits.
      Matcher m = Pattern.compile("0x7f([0-9a-fA-F]{6})").matcher(text);
      StringBuilder out = new StringBuilder();
      while (m.find()) {
        m.appendReplacement(out, String.format("0x%08x", map((int) Long.parseLong("7f" + m.group(1), 16))));
      }
      m.appendTail(out);
      Files.write(file, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    void rewriteApk(Path apk) throws IOException {
      Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
      // The buffer wraps data itself, so table and xml change the bytes that are then written to
      // the new entry.
      try (ZipFile in = new ZipFile(apk.toFile());
           ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
        for (ZipEntry e : Collections.list(in.entries())) {
          byte[] data = in.getInputStream(e).readAllBytes();
          java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
          // Only binary XML is touched, recognised by chunk type 0x0003 at the start; text XML and
          // other files are copied byte for byte.
          if (e.getName().equals("resources.arsc")) table(buf);
          else if (e.getName().endsWith(".xml") && data.length >= 8 && buf.getShort(0) == 0x0003) xml(buf);
          ZipEntry o = new ZipEntry(e.getName());
          o.setMethod(e.getMethod());
          // A STORED entry must have its sizes and CRC set before putNextEntry, whereas a DEFLATED
          // one has them computed while it is written.
          if (e.getMethod() == ZipEntry.STORED) {
            CRC32 crc = new CRC32();
            crc.update(data);
            o.setSize(data.length);
            o.setCompressedSize(data.length);
            o.setCrc(crc.getValue());
          }
          out.putNextEntry(o);
          out.write(data);
          out.closeEntry();
        }
      }
      // The APK is replaced only after both zip streams have closed.
      Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    void value(java.nio.ByteBuffer buf, int pos) { // Res_value: size(2) res0(1) dataType(1) data(4)
      int type = buf.get(pos + 3) & 0xff;
      // Only reference, attribute, dynamic reference and dynamic attribute values hold resource
      // ids; every other data type is left alone.
      if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) ref(buf, pos + 4);
    }

    void ref(java.nio.ByteBuffer buf, int pos) {
      buf.putInt(pos, map(buf.getInt(pos)));
    }

    void table(java.nio.ByteBuffer buf) {
      int end = buf.getInt(4);
      // Each chunk starts with type(2), headerSize(2) and size(4). The walk starts after the table
      // header and steps by size; only the 0x7f package chunk is handled, and the global string
      // pool is passed over.
      for (int pos = buf.getShort(2) & 0xffff; pos < end; pos += buf.getInt(pos + 4)) {
        if ((buf.getShort(pos) & 0xffff) == 0x0200 && buf.getInt(pos + 8) == 0x7f) tablePackage(buf, pos);
      }
    }

    void tablePackage(java.nio.ByteBuffer buf, int pkg) {
      int end = pkg + buf.getInt(pkg + 4);
      // type names: the pool's entry i names type i+1, so exchange entries a-1 and b-1
      int pool = pkg + buf.getInt(pkg + 8 + 4 + 256);
      int count = buf.getInt(pool + 8);
      int flags = buf.getInt(pool + 16);
      // Bit 0 is the pool's sorted flag. Exchanging two entries can break the order, so the flag
      // is cleared.
      buf.putInt(pool + 16, flags & ~1); // no longer sorted
      int offsets = pool + (buf.getShort(pool + 2) & 0xffff);
      // Both type ids need a name in the pool; for example b = 4 needs at least 4 entries.
      if (b - 1 >= count) throw new IllegalStateException("type pool has " + count + " names, need " + b);
      int ta = buf.getInt(offsets + 4 * (a - 1));
      buf.putInt(offsets + 4 * (a - 1), buf.getInt(offsets + 4 * (b - 1)));
      buf.putInt(offsets + 4 * (b - 1), ta);

      for (int pos = pkg + (buf.getShort(pkg + 2) & 0xffff); pos < end; pos += buf.getInt(pos + 4)) {
        int chunk = buf.getShort(pos) & 0xffff;
        // The id byte is exchanged in both typeSpec and type chunks, so each chunk keeps agreeing
        // with the renamed pool entries.
        if (chunk == 0x0202 || chunk == 0x0201) { // typeSpec, type: the id byte follows the header
          int id = buf.get(pos + 8) & 0xff;
          buf.put(pos + 8, (byte) (id == a ? b : id == b ? a : id));
        }
        if (chunk != 0x0201) continue;
        // Only dense chunks with 32-bit offsets are understood, so the other layouts stop the run
        // instead of being misread.
        if ((buf.get(pos + 9) & 0x03) != 0) throw new IllegalStateException("sparse/offset16 type chunk");
        int entryCount = buf.getInt(pos + 12);
        // Entry offsets are relative to entriesStart, while the offset table itself follows the
        // chunk header.
        int entriesStart = pos + buf.getInt(pos + 16);
        int offsetTable = pos + (buf.getShort(pos + 2) & 0xffff);
        for (int i = 0; i < entryCount; i++) {
          int off = buf.getInt(offsetTable + 4 * i);
          // -1 marks an index with no entry in this configuration.
          if (off == -1) continue;
          int entry = entriesStart + off;
          int size = buf.getShort(entry) & 0xffff;
          int eflags = buf.getShort(entry + 2) & 0xffff;
          // The style parent and every bag key are ids, and each bag value is also checked as a
          // typed value.
          if ((eflags & 0x0001) != 0) { // complex: parent(4) count(4), then count x (name(4) Res_value(8))
            ref(buf, entry + 8);
            int n = buf.getInt(entry + 12);
            // Bag items begin size bytes after the entry and are 12 bytes each.
            for (int k = 0, map = entry + size; k < n; k++, map += 12) {
              ref(buf, map);
              value(buf, map + 4);
            }
          } else {
            // A simple entry's value follows its header directly, size bytes in.
            value(buf, entry + size);
          }
        }
      }
    }

    void xml(java.nio.ByteBuffer buf) {
      int end = buf.getInt(4);
      for (int pos = buf.getShort(2) & 0xffff; pos < end; pos += buf.getInt(pos + 4)) {
        int chunk = buf.getShort(pos) & 0xffff;
        int header = buf.getShort(pos + 2) & 0xffff;
        // Each 4-byte slot is an attribute id, so attributes declared by the app move with the
        // exchanged type.
        if (chunk == 0x0180) { // resource map: attribute name -> attr id
          for (int p = pos + header; p < pos + buf.getInt(pos + 4); p += 4) ref(buf, p);
        } else if (chunk == 0x0102) { // start element: attributes with typed values
          int ext = pos + header;
          // Offsets inside the attribute extension that follows the node header: attributeStart,
          // attributeSize and attributeCount.
          int attrStart = buf.getShort(ext + 8) & 0xffff;
          int attrSize = buf.getShort(ext + 10) & 0xffff;
          int attrCount = buf.getShort(ext + 12) & 0xffff;
          // Each attribute has ns(4), name(4) and rawValue(4) before its typed value, so that
          // value starts at offset 12.
          for (int i = 0; i < attrCount; i++) value(buf, ext + attrStart + i * attrSize + 12);
        } else if (chunk == 0x0104) { // CDATA
          // The typed value follows the 4-byte data string index.
          value(buf, pos + header + 4);
        }
      }
    }
  }

  // ---- R.java check -------------------------------------------------------------------------

  /** Every field of the hand-kept R.java must have its value in aapt's R.txt. */
  static int checkR(Path rJava, Path rTxt) throws IOException {
    Map<String, String> have = new HashMap<>();
    for (String line : Files.readAllLines(rTxt)) {
      // For example, "int attr foo 0x7f040000" gives key attr/foo and value "2130968576". A line
      // with fewer than four parts is ignored.
      String[] p = line.trim().split("\\s+", 4); // int[] styleable Name { 0x.., 0x.. } | int type name 0x..
      if (p.length == 4) have.put(p[1] + "/" + p[2], numbers(p[3]));
    }
    Pattern cls = Pattern.compile("\\bclass\\s+(\\w+)\\s*\\{");
    // Matches both int and int[] fields, taking the value up to the first ';', so an array has to
    // sit on one line.
    Pattern field = Pattern.compile("\\bstatic\\s+(?:final\\s+)?int(\\[\\])?\\s+(\\w+)\\s*=\\s*([^;]+);");
    List<String> errors = new ArrayList<>();
    String type = null;
    int n = 0;
    for (String line : Files.readAllLines(rJava)) {
      Matcher c = cls.matcher(line);
      if (c.find()) type = c.group(1);
      Matcher f = field.matcher(line);
      if (!f.find() || type == null) continue;
      String key = type + "/" + f.group(2), want = numbers(f.group(3));
      String got = have.get(key);
      n++;
      // got is compared as a list of decimal numbers, so 0x7f040000 and 2130968576 count as equal.
      if (got == null) errors.add("R." + type + "." + f.group(2) + " = " + want + ": aapt built no such resource");
      else if (!got.equals(want)) errors.add("R." + type + "." + f.group(2) + " = " + want + " but aapt gave " + got + " (pin it in src/main/res/values/public.xml)");
    }
    if (!errors.isEmpty()) {
      errors.forEach(System.err::println);
      throw fail(errors.size() + " of " + n + " R.java fields disagree with the resource table");
    }
    return n;
  }

  /** "new int[]{1, 0x2}" or "{ 0x1, 0x2 }" or "0x7f010000" -> "1,2" (decimal). */
  static String numbers(String s) {
    // For example, "{ 0x7f010000, 5 }" becomes "2130771968,5".
    Matcher m = Pattern.compile("0x[0-9a-fA-F]+|\\d+").matcher(s.replaceAll("int\\[\\]", ""));
    List<String> out = new ArrayList<>();
    while (m.find()) {
      String v = m.group();
      out.add(Long.toString(v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v)));
    }
    return String.join(",", out);
  }

  // ---- files --------------------------------------------------------------------------------

  static byte[] read(Path p) throws IOException {
    // A missing file reads as empty; main's change test and unpack both rely on this.
    return Files.exists(p) ? Files.readAllBytes(p) : new byte[0];
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      // Sorting in reverse puts children before their parents, so each directory is empty by the
      // time it is deleted.
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.collect(Collectors.toList())) {
        // The relative path is resolved as a string; from itself relativizes to the empty path and
        // so maps to `to`.
        Path out = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(out);
        else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static String required(String key) {
    String v = System.getProperty(key);
    // An empty value counts as missing, so -Dapp.package= with nothing after it fails as well.
    if (v == null || v.isEmpty()) throw fail("-D" + key + " is required");
    return v;
  }

  /**
   * System.exit does not return, so the exception is never actually thrown; returning it lets
   * callers write "throw fail(...)" and the compiler treats that branch as ending.
   */
  static RuntimeException fail(String message) {
    System.err.println("AndroidResources: " + message);
    System.exit(1);
    return new IllegalStateException(message);
  }
}
