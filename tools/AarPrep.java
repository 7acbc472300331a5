import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Run by Maven (exec-maven-plugin, generate-sources) as a single-file Java program.
 * 1. unzips every AAR copied by dependency:copy-dependencies into work/<name>/
 * 2. extracts each AAR's classes.jar (and libs/*.jar) into target/classes, so the AAR classes are on
 *    the compile and test class path
 * 3. makes aapt2-era library resources digestible by Debian's aapt v1 + framework-res API 29, and pins the ids of the
 *    hand-written R classes in src/ (values/public.xml + ids.xml in the copy of the app's res) for each resource that exists
 * 4. runs aapt: resources.ap_ (binary resources for Robolectric), R.java for every library package,
 *    R.txt; drops the generated R for packages whose R.java is hand-written in src/
 * 5. writes com/android/tools/test_config.properties for Robolectric
 * Arguments: key=value pairs, see main().
 */
public class AarPrep {
  static final int FRAMEWORK_API = 29;                      // framework-res.apk of Debian's android-framework-res
  static final Set<String> NEWER_ANDROID_ATTRS = Set.of("lStar"); // android: attrs used by libs but missing from API 29

  public static void main(String[] a) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (String s : a) { int i = s.indexOf('='); o.put(s.substring(0, i), s.substring(i + 1)); }
    Path aars = Path.of(o.get("aars")), work = Path.of(o.get("work")), classes = Path.of(o.get("classes"));
    Path gen = Path.of(o.get("gen")), out = Path.of(o.get("out")), manifest = Path.of(o.get("manifest")).toAbsolutePath();
    Path testConfig = Path.of(o.get("testConfig"));
    List<String> handWrittenR = List.of(o.getOrDefault("handWrittenR", "").split(","));

    Path stamp = out.resolve("resources.ap_");
    if (Files.exists(stamp) && Files.exists(testConfig) && newestInput(aars, Path.of(o.get("res")), manifest, Path.of(o.get("src")), handWrittenR) < Files.getLastModifiedTime(stamp).toMillis()) {
      System.out.println("AarPrep: up to date");
      return;
    }
    List<Path> aarFiles;
    try (Stream<Path> s = Files.list(aars)) { aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList(); }
    List<Path> resDirs = new ArrayList<>();
    Set<String> rPackages = new TreeSet<>();
    Map<String, String> macros = new HashMap<>();
    for (Path aar : aarFiles) {
      Path dir = work.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      unzip(aar, dir, e -> true);
      for (Path jar : jarsOf(dir)) unzip(jar, classes, e -> !e.equals("META-INF/MANIFEST.MF") && !e.endsWith("module-info.class"));
      Path rtxt = dir.resolve("R.txt"), res = dir.resolve("res");
      String libPkg = attr(Files.readString(dir.resolve("AndroidManifest.xml")), "package");
      if (libPkg != null && libPkg.startsWith("android.support.")) continue;  // pre-androidx support libs (for ARouter): classes only,
                                                                            // their res clash with androidx's attrs
      if (Files.isDirectory(res)) { resDirs.add(res); collectMacros(res, macros); }
      if (Files.exists(rtxt) && Files.size(rtxt) > 0 && libPkg != null) rPackages.add(libPkg);
    }
    Path appRes = work.resolve("app-res");                  // a copy of src/main/res gets the same fix-ups
    deleteTree(appRes);
    copyTree(Path.of(o.get("res")), appRes);
    collectMacros(appRes, macros);
    fixResources(appRes, macros);
    for (Path res : resDirs) fixResources(res, macros);
    Map<String, Integer> firstTypes = pinHandWrittenIds(Path.of(o.get("src")), handWrittenR, appRes, resDirs);

    Files.createDirectories(gen); Files.createDirectories(out);
    List<String> cmd = new ArrayList<>(List.of(o.getOrDefault("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", o.get("framework"), "-S", appRes.toString()));
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }  // first -S wins: app res overrides libraries
    for (String pkg : o.getOrDefault("extraPackages", "").split(",")) if (!pkg.isBlank()) rPackages.add(pkg);  // R of the app's other packages
    if (!rPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", rPackages)); }
    cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", out.toString(), "-F", out.resolve("resources.ap_").toString()));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    renumberRFiles(gen, out.resolve("R.txt"), renumberTypes(out.resolve("resources.ap_"), firstTypes));
    addNewerAttrIndexes(gen);
    for (String pkg : handWrittenR) {  // hand-written R.java exists in src: keep aapt's copy out of the compile
      if (pkg.isBlank()) continue;
      Path r = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      if (Files.exists(r)) Files.move(r, out.resolve(pkg + ".R.java"), StandardCopyOption.REPLACE_EXISTING);
    }
    Files.createDirectories(testConfig.getParent());
    String pkg = Objects.requireNonNull(attr(Files.readString(manifest), "package"));
    Files.writeString(testConfig,
        "android_merged_manifest=" + manifest + "\n" +
        "android_resource_apk=" + out.resolve("resources.ap_").toAbsolutePath() + "\n" +
        "android_custom_package=" + pkg + "\n");
    System.out.println("AarPrep: " + aarFiles.size() + " AARs, " + resDirs.size() + " res dirs, R for " + rPackages.size() + " library packages");
  }

  static final Pattern R_CLASS = Pattern.compile("static final class (\\w+) \\{(.*?)(?=static final class|\\z)", Pattern.DOTALL);
  static final Pattern R_VALUE = Pattern.compile("\\b(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");

  /** styleable arrays hold attr ids: nothing to pin. */
  static final Set<String> UNPINNED = Set.of("styleable");
  /** aapt v1 must give attr the type id 1 ("First type is not attr!"), while the first commit's R has anim at 0x7f01 and attr
   *  at 0x7f04: both are pinned by their entry index at type ids aapt v1 takes (attr 1, anim the first id no other pinned type
   *  holds), and renumberTypes gives them the first commit's type ids after aapt. */
  static final Set<String> RENUMBERED = Set.of("attr", "anim");

  /** One public.xml pin per constant of the hand-written R classes whose resource exists in the app's or a library's res.
   *  Returns the first commit's type id of attr and anim. */
  static Map<String, Integer> pinHandWrittenIds(Path src, List<String> packages, Path appRes, List<Path> libRes) throws IOException {
    Set<String> defined = new HashSet<>();
    definedResources(appRes, defined);
    for (Path r : libRes) definedResources(r, defined);
    Map<String, Long> pins = new TreeMap<>();               // "type/name" -> id
    Set<Long> used = new HashSet<>();
    for (String pkg : packages) {
      Path r = src.resolve(pkg.replace('.', '/')).resolve("R.java");
      if (pkg.isBlank() || !Files.exists(r)) continue;
      String java = Files.readString(r).replaceFirst("(?s)^.*?class R \\{", "");
      Matcher c = R_CLASS.matcher(java);
      while (c.find()) {
        if (UNPINNED.contains(c.group(1))) continue;
        Matcher v = R_VALUE.matcher(c.group(2));
        while (v.find()) {
          String key = c.group(1) + "/" + v.group(1);
          long id = Long.decode(v.group(2));
          if (!defined.contains(key) || pins.containsKey(key) || !used.add(id)) continue;
          pins.put(key, id);
        }
      }
    }
    Map<String, Integer> firstTypes = new HashMap<>();
    Set<Integer> pinnedTypes = new HashSet<>();
    for (Map.Entry<String, Long> e : pins.entrySet()) {
      int t = (int) (e.getValue() >> 16 & 0xff);
      if (RENUMBERED.contains(e.getKey().replaceFirst("/.*", ""))) firstTypes.put(e.getKey().replaceFirst("/.*", ""), t); else pinnedTypes.add(t);
    }
    int animType = 2;
    while (pinnedTypes.contains(animType)) animType++;
    for (Map.Entry<String, Long> e : pins.entrySet()) {
      if (e.getKey().startsWith("attr/")) e.setValue(e.getValue() & ~0xff0000L | 1 << 16);
      if (e.getKey().startsWith("anim/")) e.setValue(e.getValue() & ~0xff0000L | (long) animType << 16);
    }
    StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (Map.Entry<String, Long> e : pins.entrySet()) {
      String type = e.getKey().substring(0, e.getKey().indexOf('/'));
      String name = e.getKey().substring(type.length() + 1);
      if (type.equals("style")) name = name.replace('_', '.');
      if (type.equals("id")) ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
      pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, e.getValue()));
    }
    Files.createDirectories(appRes.resolve("values"));
    Files.writeString(appRes.resolve("values/public.xml"), pub.append("</resources>\n"));
    Files.writeString(appRes.resolve("values/ids.xml"), ids.append("</resources>\n"));
    System.out.println("AarPrep: " + pins.size() + " ids pinned from the hand-written R classes");
    return firstTypes;
  }

  /** Gives the types of firstTypes (attr, anim) their first commit's type ids in the app package of an aapt v1 archive, the
   *  types displaced from those ids taking the freed ones: resources.arsc (type ids, the type-name pool, references) and every
   *  compiled XML (resource map, attribute values). Bag keys and XML attribute names are attr (or framework) ids, which move
   *  together, so they stay sorted as the runtime expects. Returns the new type id of each old one. */
  static int[] renumberTypes(Path apk, Map<String, Integer> firstTypes) throws IOException {
    List<ZipEntry> entries = new ArrayList<>();
    Map<String, byte[]> data = new HashMap<>();
    try (ZipFile z = new ZipFile(apk.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) { entries.add(e); data.put(e.getName(), z.getInputStream(e).readAllBytes()); }
    }
    ByteBuffer arsc = ByteBuffer.wrap(data.get("resources.arsc")).order(ByteOrder.LITTLE_ENDIAN);
    int pkg = arsc.getShort(2);                                    // ResTable_header, then the global string pool, then packages
    while (arsc.getShort(pkg) != 0x0200 || arsc.getInt(pkg + 8) != 0x7f) pkg = next(arsc, pkg);
    int pool = pkg + arsc.getInt(pkg + 268), offsets = pool + arsc.getShort(pool + 2), count = arsc.getInt(pool + 8);
    List<String> names = new ArrayList<>();                        // the type-name pool: name of type id i+1 at index i
    for (int i = 0; i < count; i++) names.add(poolString(arsc, pool, i));
    Map<Integer, Integer> move = new TreeMap<>();                  // old type id -> new
    for (Map.Entry<String, Integer> e : firstTypes.entrySet()) move.put(names.indexOf(e.getKey()) + 1, e.getValue());
    Iterator<Integer> freed = move.keySet().stream().filter(t -> !move.containsValue(t)).toList().iterator();
    for (int t : new TreeSet<>(move.values())) if (!move.containsKey(t)) move.put(t, freed.next());
    int[] to = new int[256];
    for (int t = 0; t < 256; t++) to[t] = move.getOrDefault(t, t);
    int[] old = new int[count];
    for (int i = 0; i < count; i++) old[i] = arsc.getInt(offsets + 4 * i);
    for (int i = 0; i < count; i++) arsc.putInt(offsets + 4 * (to[i + 1] - 1), old[i]);
    for (int c = pkg + arsc.getShort(pkg + 2); c < pkg + arsc.getInt(pkg + 4); c = next(arsc, c)) {
      int kind = arsc.getShort(c);
      if (kind == 0x0202 || kind == 0x0201) arsc.put(c + 8, (byte) to[arsc.get(c + 8) & 0xff]);  // ResTable_typeSpec, ResTable_type
      if (kind != 0x0201) continue;
      for (int i = 0, n = arsc.getInt(c + 12); i < n; i++) {
        int off = arsc.getInt(c + arsc.getShort(c + 2) + 4 * i);
        if (off == -1) continue;                                   // NO_ENTRY
        int e = c + arsc.getInt(c + 16) + off;
        if ((arsc.getShort(e + 2) & 1) == 0) { renumberValue(arsc, e + arsc.getShort(e), to); continue; }
        arsc.putInt(e + 8, renumberId(arsc.getInt(e + 8), to));    // a bag (ResTable_map_entry): its parent, its keys and values
        for (int k = 0, m = e + arsc.getShort(e); k < arsc.getInt(e + 12); k++, m += 12) {
          arsc.putInt(m, renumberId(arsc.getInt(m), to));
          renumberValue(arsc, m + 4, to);
        }
      }
    }
    for (byte[] xml : data.values()) {
      ByteBuffer b = ByteBuffer.wrap(xml).order(ByteOrder.LITTLE_ENDIAN);
      if (xml.length < 8 || b.getInt(0) != 0x00080003) continue;  // not a compiled XML (ResXMLTree_header)
      for (int c = 8; c < xml.length; c = next(b, c)) {
        if (b.getShort(c) == 0x0180)                               // the resource map: attribute-name string index -> attr id
          for (int m = c + 8; m < c + b.getInt(c + 4); m += 4) b.putInt(m, renumberId(b.getInt(m), to));
        if (b.getShort(c) != 0x0102) continue;                     // a start element: its attributes' typed values
        int ext = c + b.getShort(c + 2);
        for (int i = 0; i < b.getShort(ext + 12); i++) renumberValue(b, ext + b.getShort(ext + 8) + i * b.getShort(ext + 10) + 12, to);
      }
    }
    try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(apk))) {
      for (ZipEntry e : entries) {
        byte[] d = data.get(e.getName());
        ZipEntry n = new ZipEntry(e.getName());
        n.setTime(e.getTime());
        n.setMethod(e.getMethod());
        if (e.getMethod() == ZipEntry.STORED) { CRC32 crc = new CRC32(); crc.update(d); n.setSize(d.length); n.setCompressedSize(d.length); n.setCrc(crc.getValue()); }
        z.putNextEntry(n);
        z.write(d);
        z.closeEntry();
      }
    }
    System.out.println("AarPrep: type ids renumbered " + move);
    return to;
  }

  static int next(ByteBuffer b, int chunk) { return chunk + b.getInt(chunk + 4); }

  /** An id of the app package (0x7f) gets its type's new id; framework and other ids stay. */
  static int renumberId(int id, int[] to) { return id >>> 24 == 0x7f ? id & 0xff00ffff | to[id >> 16 & 0xff] << 16 : id; }

  /** A Res_value that holds an id: a reference, an attribute, a dynamic reference or attribute. */
  static void renumberValue(ByteBuffer b, int value, int[] to) {
    int type = b.get(value + 3);
    if (type == 1 || type == 2 || type == 7 || type == 8) b.putInt(value + 4, renumberId(b.getInt(value + 4), to));
  }

  /** String i of a ResStringPool (UTF-8: lengths in chars and in bytes; UTF-16: length in units; each 1 or 2 units long). */
  static String poolString(ByteBuffer b, int pool, int i) {
    int at = pool + b.getInt(pool + 20) + b.getInt(pool + b.getShort(pool + 2) + 4 * i);
    if ((b.getInt(pool + 16) & 0x100) != 0) {
      at += (b.get(at) & 0x80) != 0 ? 2 : 1;
      int n = b.get(at) & 0xff;
      if ((n & 0x80) != 0) n = (n & 0x7f) << 8 | b.get(++at) & 0xff;
      return new String(b.array(), at + 1, n, java.nio.charset.StandardCharsets.UTF_8);
    }
    int n = b.getShort(at) & 0xffff;
    if ((n & 0x8000) != 0) { n = (n & 0x7fff) << 16 | b.getShort(at + 2) & 0xffff; at += 2; }
    return new String(b.array(), at + 2, 2 * n, java.nio.charset.StandardCharsets.UTF_16LE);
  }

  static final Pattern APP_ID = Pattern.compile("\\b0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})\\b");

  /** The same renumbering in the R classes and R.txt aapt wrote. */
  static void renumberRFiles(Path gen, Path rtxt, int[] to) throws IOException {
    List<Path> files;
    try (Stream<Path> s = Files.walk(gen)) { files = new ArrayList<>(s.filter(p -> p.getFileName().toString().equals("R.java")).toList()); }
    files.add(rtxt);
    for (Path f : files) {
      String s = Files.readString(f);
      String t = APP_ID.matcher(s).replaceAll(m -> String.format("0x7f%02x%s", to[Integer.parseInt(m.group(1), 16)], m.group(2)));
      if (!t.equals(s)) Files.writeString(f, t);
    }
  }

  static final Pattern VALUE_TAG = Pattern.compile("<(string|color|dimen|style|attr|bool|integer|fraction|plurals|array|string-array|integer-array|drawable|item)\\b([^>]*?)name=\"([^\"]+)\"([^>]*)>");

  /** "type/name" (names as R spells them) of every resource defined in a res folder. */
  static void definedResources(Path res, Set<String> out) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(Files::isRegularFile).toList()) {
        String dir = f.getParent().getFileName().toString(), type = dir.replaceFirst("-.*", "");
        String file = f.getFileName().toString();
        if (type.equals("values")) {
          if (!file.endsWith(".xml")) continue;
          String xml = Files.readString(f);
          Matcher m = VALUE_TAG.matcher(xml);
          while (m.find()) {
            String tag = m.group(1), attrs = m.group(2) + m.group(4);
            if (tag.equals("item")) { Matcher t = Pattern.compile("type=\"(\\w+)\"").matcher(attrs); if (!t.find()) continue; tag = t.group(1); }
            if (tag.endsWith("-array")) tag = "array";
            if (m.group(3).startsWith("android:")) continue;
            out.add(tag + "/" + m.group(3).replace('.', '_'));
          }
          Matcher e = Pattern.compile("<(?:enum|flag) name=\"(\\w+)\"").matcher(xml);  // aapt makes ids of them
          while (e.find()) out.add("id/" + e.group(1));
        } else {
          out.add(type + "/" + file.replaceFirst("\\..*$", ""));
          if (file.endsWith(".xml")) {
            Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(Files.readString(f));
            while (m.find()) out.add("id/" + m.group(1));
          }
        }
      }
    }
  }

  static long newestInput(Path aars, Path res, Path manifest, Path src, List<String> handWrittenR) throws IOException {
    List<Path> in = new ArrayList<>(List.of(manifest, Path.of("pom.xml"), Path.of("tools/AarPrep.java")));
    for (String pkg : handWrittenR) if (!pkg.isBlank()) in.add(src.resolve(pkg.replace('.', '/')).resolve("R.java"));
    for (Path d : List.of(aars, res)) if (Files.exists(d)) try (Stream<Path> s = Files.walk(d)) { s.forEach(in::add); }
    long t = 0;
    for (Path p : in) if (Files.exists(p)) t = Math.max(t, Files.getLastModifiedTime(p).toMillis());
    return t;
  }

  /** Library code reads styleable indexes of android: attrs newer than API 29 (e.g. ColorStateListItem_android_lStar), which
   *  fixResources had to drop: each gets the index of the library's own attr of that name, read the same way after it. */
  static void addNewerAttrIndexes(Path gen) throws IOException {
    List<Path> rFiles;
    try (Stream<Path> s = Files.walk(gen)) { rFiles = s.filter(p -> p.getFileName().toString().equals("R.java")).toList(); }
    for (Path r : rFiles) {
      String java = Files.readString(r), out = java;
      for (String attr : NEWER_ANDROID_ATTRS) {
        Matcher m = Pattern.compile("public static final int (\\w+)_" + attr + " = (\\d+);").matcher(java);
        while (m.find())
          if (!java.contains(" " + m.group(1) + "_android_" + attr + " = "))
            out = out.replace(m.group(), m.group() + " public static final int " + m.group(1) + "_android_" + attr + " = " + m.group(2) + ";");
      }
      if (!out.equals(java)) Files.writeString(r, out);
    }
  }

  static List<Path> jarsOf(Path dir) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
    if (Files.isDirectory(dir.resolve("libs")))
      try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    return jars;
  }

  static void unzip(Path zip, Path dest, java.util.function.Predicate<String> keep) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !keep.test(e.getName())) continue;
        Path t = dest.resolve(e.getName()).normalize();
        if (!t.startsWith(dest)) throw new IOException("bad entry " + e.getName());
        Files.createDirectories(t.getParent());
        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static String attr(String xml, String name) {
    Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]+)\"").matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    for (Path f : xmlFiles(res)) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      Matcher m = MACRO.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
  }

  /** aapt2 features unknown to aapt v1, and API > 29 resources, rewritten or dropped. */
  static void fixResources(Path res, Map<String, String> macros) throws IOException {
    Pattern newer = Pattern.compile(".*-v(\\d+)$");
    try (Stream<Path> s = Files.list(res)) {
      for (Path d : s.toList()) {
        Matcher m = newer.matcher(d.getFileName().toString());
        if (m.matches() && Integer.parseInt(m.group(1)) > FRAMEWORK_API) deleteTree(d);  // e.g. values-v31: @android:color/system_*
      }
    }
    String newerAttrs = String.join("|", NEWER_ANDROID_ATTRS);
    for (Path f : xmlFiles(res)) {
      String x = Files.readString(f), y = x;
      y = MACRO.matcher(y).replaceAll("");                                                     // <macro> (aapt2 only) ...
      y = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(y).replaceAll(mr -> {              // ... inlined at use sites
        String v = macros.get(mr.group(1));
        if (v == null) throw new IllegalStateException("unknown macro " + mr.group() + " in " + f);
        return Matcher.quoteReplacement(v);
      });
      if (!f.getParent().getFileName().toString().startsWith("values"))
        y = y.replace("\"@id/", "\"@+id/");                                                  // aapt v1: no forward @id refs
      y = y.replaceAll("<dimen name=\"([^\"]+)\">\\s*([-0-9.]+%p?)\\s*</dimen>",               // aapt v1: fraction dimen
          "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
      y = y.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");       // <id/> -> <item type="id"/>
      y = y.replaceAll("<attr name=\"android:(" + newerAttrs + ")\"[^>]*/>", "");              // styleable refs to API>29 attrs
      y = y.replaceAll("\\sandroid:(" + newerAttrs + ")=\"[^\"]*\"", "");                     // and their uses
      y = y.replaceAll("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*?name=\"android:)", "$1$2"); // format= on android: attr refs
      y = y.replaceAll("(<attr\\s+name=\"android:[^\"]+\"[^>]*?)\\s+format=\"[^\"]*\"", "$1");
      if (!y.equals(x)) Files.writeString(f, y);
    }
  }

  static List<Path> xmlFiles(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) { return s.filter(p -> p.toString().endsWith(".xml")).sorted().toList(); }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.toList()) {
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t); else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p); }
  }
}
