import static org.objectweb.asm.Opcodes.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;
import org.objectweb.asm.tree.*;

/**
 * Build tool (not game code): writes the real libGDX 1.12.1 classes under the names the game's source uses.
 * <pre>java -cp ASM Remap.java MAPPING OUT_DIR (IN.jar | IN.aar | lib=LIB.jar | src=SOURCE_DIR)...
 * java -cp ASM Remap.java check MAPPING CLASSES_DIR src=SOURCE_DIR...</pre>
 * IN is renamed and written to OUT_DIR, except the classes a SOURCE_DIR holds a .java file for (the project's own
 * copies win); lib=LIB only lends its class hierarchy. Mapping lines use the real names and JVM descriptors:
 * <pre>CL old/Name new/Name | MD owner name desc newName | FD owner name newName | OK project/Class method desc</pre>
 * An MD line renames the method's whole override family. It refuses a line that matches nothing, renaming a class
 * with native methods or a native method, the World methods Box2D's native code calls by name, and two members
 * ending with one name. "check" lists project methods that override nothing while a libGDX supertype has a method
 * of that descriptor under a name the mapping gives or takes (an override the mapping lacks is silently never
 * called); OK lines name the project methods that are meant not to override.
 */
public final class Remap extends Remapper {
  static final Set<String> JNI_UPCALLS = Set.of("beginContact(J)V", "endContact(J)V", "preSolve(JJ)V", "postSolve(JJ)V",
      "reportFixture(J)Z", "reportRayFixture(JFFFFF)F", "contactFilter(JJ)Z");

  final Map<String, ClassNode> input = new LinkedHashMap<>(), lib = new HashMap<>();
  final Map<String, Optional<ClassNode>> jdk = new HashMap<>();
  final Map<String, byte[]> bytes = new LinkedHashMap<>(), resources = new TreeMap<>();
  final Map<String, String> classMap = new HashMap<>(), methodMap = new LinkedHashMap<>(), fieldMap = new HashMap<>();
  final Map<String, String> uf = new HashMap<>(), famName = new HashMap<>(), memo = new HashMap<>();
  final Set<String> intended = new HashSet<>();
  final List<Path> sourceDirs = new ArrayList<>();
  int errors;

  Remap() { super(ASM9); }

  public static void main(String[] args) throws IOException {
    Remap r = new Remap();
    boolean check = args[0].equals("check");
    int first = check ? 1 : 0;
    r.readMapping(Paths.get(args[first]));
    for (String a : Arrays.copyOfRange(args, first + 2, args.length)) {
      if (a.startsWith("src=")) { r.sourceDirs.add(Paths.get(a.substring(4))); continue; }
      String mode = a.startsWith("lib=") ? "lib=" : "";
      try (InputStream in = Files.newInputStream(Paths.get(a.substring(mode.length())))) { r.readZip(in, a, mode); }
    }
    if (check) r.check(Paths.get(args[2]));
    else {
      r.plan();
      if (r.errors == 0) r.write(Paths.get(args[1]));
    }
    if (r.errors > 0) { log(r.errors + " error(s)"); System.exit(1); }
  }

  void readMapping(Path p) throws IOException {
    for (String line : Files.readAllLines(p)) {
      String[] t = line.replaceAll("#.*", "").trim().split("\\s+");
      if (t[0].isEmpty()) continue;
      if (t[0].equals("CL") && t.length == 3) classMap.put(t[1], t[2]);
      else if (t[0].equals("MD") && t.length == 5) methodMap.put(t[1] + "." + t[2] + t[3], t[4]);
      else if (t[0].equals("FD") && t.length == 4) fieldMap.put(t[1] + "." + t[2], t[3]);
      else if (t[0].equals("OK") && t.length == 4) intended.add(t[1] + "." + t[2] + t[3]);
      else throw new IllegalArgumentException("bad mapping line: " + line);
    }
  }

  void readZip(InputStream in, String src, String mode) throws IOException {
    ZipInputStream z = new ZipInputStream(in);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      if (e.isDirectory()) continue;
      String n = e.getName();
      byte[] b = z.readAllBytes();
      if (src.endsWith(".aar")) { // an Android library's code is its classes.jar
        if (n.equals("classes.jar")) readZip(new ByteArrayInputStream(b), src + "!classes.jar", mode);
      } else if (n.endsWith(".class") && !n.startsWith("META-INF/")) {
        ClassNode c = node(b);
        if (mode.equals("lib=")) lib.putIfAbsent(c.name, c);
        else if (input.putIfAbsent(c.name, c) == null) bytes.put(c.name, b);
      } else if (mode.isEmpty() && !n.startsWith("META-INF/")) resources.putIfAbsent(n, b);
    }
  }

  static ClassNode node(byte[] b) {
    ClassNode c = new ClassNode();
    new ClassReader(b).accept(c, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    return c;
  }

  /** Input class, else lib= class, else JDK class read as bytes, else null (unknown). */
  ClassNode info(String name) {
    ClassNode c = input.containsKey(name) ? input.get(name) : lib.get(name);
    if (c != null || name.startsWith("[")) return c;
    return jdk.computeIfAbsent(name, n -> {
      try (InputStream in = ClassLoader.getPlatformClassLoader().getResourceAsStream(n + ".class")) {
        return in == null ? Optional.empty() : Optional.of(node(in.readAllBytes()));
      } catch (IOException e) { throw new UncheckedIOException(e); }
    }).orElse(null);
  }

  /** c and all its known supertypes. */
  List<ClassNode> supers(ClassNode c) {
    List<ClassNode> out = new ArrayList<>();
    Deque<ClassNode> todo = new ArrayDeque<>(List.of(c));
    for (Set<String> seen = new HashSet<>(); !todo.isEmpty(); ) {
      ClassNode n = todo.poll();
      if (!seen.add(n.name)) continue;
      out.add(n);
      List<String> up = new ArrayList<>(n.interfaces);
      if (n.superName != null) up.add(0, n.superName);
      for (String s : up) if (info(s) != null) todo.add(info(s));
    }
    return out;
  }

  /** Member resolution as the JVM does it: the class chain, then the supertypes; the declaring class or null. */
  ClassNode resolve(String owner, String name, String desc, boolean field) {
    ClassNode start = info(owner);
    for (ClassNode c = start; c != null; c = c.superName == null ? null : info(c.superName))
      if (declares(c, name, desc, field)) return c;
    if (start != null) for (ClassNode c : supers(start)) if (declares(c, name, desc, field)) return c;
    return null;
  }

  static boolean declares(ClassNode c, String name, String desc, boolean field) {
    return field ? c.fields.stream().anyMatch(f -> f.name.equals(name) && f.desc.equals(desc)) : method(c, name + desc) != null;
  }

  static MethodNode method(ClassNode c, String nameDesc) {
    for (MethodNode m : c.methods) if (nameDesc.equals(m.name + m.desc)) return m;
    return null;
  }

  static boolean overridable(MethodNode m) { return (m.access & (ACC_STATIC | ACC_PRIVATE)) == 0 && !m.name.startsWith("<"); }

  String find(String k) { // union-find over "owner.name(desc)" keys
    String r = k;
    for (String p; (p = uf.get(r)) != null; ) r = p;
    return r;
  }

  void plan() {
    // Override families: overridable methods of one name+desc in a class and its supertypes share a name.
    for (ClassNode c : input.values()) {
      Map<String, String> bySig = new HashMap<>();
      for (ClassNode s : supers(c)) for (MethodNode m : s.methods) if (overridable(m)) {
        String k = s.name + "." + m.name + m.desc, first = bySig.putIfAbsent(m.name + m.desc, k);
        if (first != null && !find(first).equals(find(k))) uf.put(find(first), find(k));
      }
    }
    Map<String, Set<String>> members = new HashMap<>();
    for (String k : new ArrayList<>(uf.keySet())) for (String x : List.of(k, uf.get(k))) members.computeIfAbsent(find(x), r -> new TreeSet<>()).add(x);
    for (Map.Entry<String, String> e : methodMap.entrySet()) {
      String key = e.getKey(), owner = key.substring(0, key.indexOf('.'));
      ClassNode c = input.get(owner);
      if (c == null || method(c, key.substring(owner.length() + 1)) == null) { error("MD " + key + ": matches nothing"); continue; }
      String root = find(key), prev = famName.put(root, e.getValue());
      if (prev != null && !prev.equals(e.getValue())) error("MD " + key + ": its override family is already renamed to " + prev);
      for (String k : members.getOrDefault(root, Set.of(key))) {
        String o = k.substring(0, k.indexOf('.')), nameDesc = k.substring(o.length() + 1);
        if (!input.containsKey(o)) error("MD " + key + ": would also rename " + k + ", declared outside libGDX");
        else if ((method(input.get(o), nameDesc).access & ACC_NATIVE) != 0) error("MD " + key + ": would rename native method " + k);
        if (o.equals("com/badlogic/gdx/physics/box2d/World") && JNI_UPCALLS.contains(nameDesc)) error("MD " + key + ": Box2D's native code calls " + k + " by name");
      }
    }
    for (Map.Entry<String, String> e : classMap.entrySet()) {
      ClassNode c = input.get(e.getKey());
      if (c == null) error("CL " + e.getKey() + ": matches nothing");
      else if (c.methods.stream().anyMatch(m -> (m.access & ACC_NATIVE) != 0)) error("CL " + e.getKey() + ": declares native methods, JNI binds them by class name");
      if (input.containsKey(e.getValue()) && !classMap.containsKey(e.getValue())) error("CL " + e.getKey() + ": " + e.getValue() + " exists already");
    }
    if (new HashSet<>(classMap.values()).size() != classMap.size()) error("CL: two classes mapped to one name");
    for (String key : fieldMap.keySet()) {
      String owner = key.substring(0, key.indexOf('.')), name = key.substring(owner.length() + 1);
      if (!input.containsKey(owner) || input.get(owner).fields.stream().noneMatch(f -> f.name.equals(name))) error("FD " + key + ": matches nothing");
    }
    for (ClassNode c : input.values()) for (MethodNode m : c.methods)
      if ((m.access & ACC_NATIVE) != 0 && !mapMethodDesc(m.desc).equals(m.desc)) error("native " + c.name + "." + m.name + m.desc + " names a renamed class");
    // Two different methods (or fields) of one class must not end with one name and descriptor.
    Set<String> reported = new HashSet<>();
    for (ClassNode c : input.values()) {
      Map<String, String> sigs = new HashMap<>();
      for (ClassNode s : supers(c)) for (MethodNode m : s.methods) {
        if (s != c && !overridable(m)) continue;
        String root = find(s.name + "." + m.name + m.desc), sig = famName.getOrDefault(root, m.name) + mapMethodDesc(m.desc);
        String other = sigs.putIfAbsent(sig, root);
        if (other != null && !other.equals(root) && (famName.containsKey(root) || famName.containsKey(other)) && reported.add(other + root))
          error("in " + c.name + ": " + other + " and " + root + " both become " + sig);
      }
      Set<String> fields = new HashSet<>();
      for (FieldNode f : c.fields) if (!fields.add(mapFieldName(c.name, f.name, f.desc))) error("in " + c.name + ": two fields become " + f.name);
    }
  }

  /** True where a source folder holds the class (its outer class's .java file). */
  boolean projectClass(String name) {
    String outer = name.replaceAll("\\$.*", "");
    return sourceDirs.stream().anyMatch(d -> Files.exists(d.resolve(outer + ".java")));
  }

  void check(Path classes) throws IOException {
    Map<String, ClassNode> own = new HashMap<>(), all = new HashMap<>();
    try (Stream<Path> s = Files.walk(classes)) {
      for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".class"))::iterator) {
        ClassNode c = node(Files.readAllBytes(f));
        all.put(c.name, c);
        if (projectClass(c.name)) own.put(c.name, c);
      }
    }
    input.clear();
    input.putAll(all); // the remapped libGDX as the project sees it
    Set<String> mappedNames = new HashSet<>(methodMap.values());
    for (String k : methodMap.keySet()) mappedNames.add(k.substring(k.indexOf('.') + 1, k.indexOf('(')));
    int suspects = 0;
    for (ClassNode c : own.values()) {
      List<ClassNode> up = supers(c);
      up.remove(0);
      Set<String> inherited = new HashSet<>();
      for (ClassNode s : up) for (MethodNode m : s.methods) if (overridable(m)) inherited.add(m.name + m.desc);
      for (MethodNode m : c.methods) {
        if (!overridable(m) || inherited.contains(m.name + m.desc) || !mappedNames.contains(m.name) || intended.contains(c.name + "." + m.name + m.desc)) continue;
        for (ClassNode s : up) if (s.name.startsWith("com/badlogic/gdx/") && !own.containsKey(s.name)) for (MethodNode lm : s.methods)
          if (overridable(lm) && (lm.access & ACC_FINAL) == 0 && lm.desc.equals(m.desc)) {
            suspects++;
            error(c.name + "." + m.name + m.desc + " overrides nothing, but " + s.name + "." + lm.name + " has that descriptor: a missing MD line?");
          }
      }
    }
    log("override check: " + own.size() + " project classes, " + suspects + " suspect(s)");
  }

  @Override public String map(String internalName) { return classMap.getOrDefault(internalName, internalName); }

  @Override public String mapMethodName(String owner, String name, String desc) {
    if (name.startsWith("<")) return name;
    return memo.computeIfAbsent(owner + "." + name + desc, k -> {
      ClassNode d = resolve(owner, name, desc, false);
      return d == null || !input.containsKey(d.name) ? name : famName.getOrDefault(find(d.name + "." + name + desc), name);
    });
  }

  @Override public String mapFieldName(String owner, String name, String desc) {
    ClassNode d = resolve(owner, name, desc, true);
    return d == null ? name : fieldMap.getOrDefault(d.name + "." + name, name);
  }

  void write(Path out) throws IOException {
    int n = 0;
    for (Map.Entry<String, byte[]> e : bytes.entrySet()) {
      if (projectClass(map(e.getKey()))) continue;
      ClassWriter cw = new ClassWriter(0); // frames are remapped as they are; nothing is loaded
      new ClassReader(e.getValue()).accept(new ClassRemapper(cw, this), 0);
      put(out.resolve(map(e.getKey()) + ".class"), cw.toByteArray());
      n++;
    }
    for (Map.Entry<String, byte[]> e : resources.entrySet()) put(out.resolve(e.getKey()), e.getValue());
    log("wrote " + n + " classes and " + resources.size() + " resources to " + out);
  }

  static void put(Path p, byte[] b) throws IOException { Files.createDirectories(p.getParent()); Files.write(p, b); }
  static void log(String s) { System.out.println("[remap] " + s); }
  void error(String s) { errors++; log("ERROR: " + s); }
}
