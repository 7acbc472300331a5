import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Run by Maven (exec-maven-plugin, generate-sources) as a single-file Java program.
 * Links the part of src/main/java that the build compiles into target/src-set.
 * Arguments: the list file, the source tree, the output folder.
 * The list: one path a line, relative to the source tree; a folder takes every file below it;
 * "- path" leaves a file or folder out again; "#" starts a comment.
 */
public class SourceSet {
  public static void main(String[] a) throws IOException {
    Path list = Path.of(a[0]), src = Path.of(a[1]).toAbsolutePath(), out = Path.of(a[2]);
    List<String> in = new ArrayList<>(), ex = new ArrayList<>();
    for (String line : Files.readAllLines(list)) {
      String l = line.replaceFirst("#.*", "").trim();
      if (l.isEmpty()) continue;
      if (l.startsWith("-")) ex.add(l.substring(1).trim()); else in.add(l);
    }
    deleteTree(out);
    int n = 0;
    for (String i : in) {
      Path from = src.resolve(i);
      if (!Files.exists(from)) throw new IllegalStateException("source-set.txt: no " + from);
      try (Stream<Path> s = Files.walk(from)) {
        for (Path f : s.filter(Files::isRegularFile).toList()) {
          String rel = src.relativize(f).toString();
          if (ex.stream().anyMatch(e -> rel.equals(e) || rel.startsWith(e.endsWith("/") ? e : e + "/"))) continue;
          Path t = out.resolve(rel);
          if (Files.exists(t, LinkOption.NOFOLLOW_LINKS)) continue;
          Files.createDirectories(t.getParent());
          Files.createSymbolicLink(t, f);
          n++;
        }
      }
    }
    System.out.println("SourceSet: " + n + " files of src/main/java in the build");
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d, LinkOption.NOFOLLOW_LINKS)) return;
    try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p); }
  }
}
