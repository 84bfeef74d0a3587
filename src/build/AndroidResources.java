import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build, run at generate-sources by exec-maven-plugin:
 * puts each AAR's classes on the class path (unzipped into target/classes, or target/test-classes for test AARs),
 * compiles src/main/res with every AAR's res/ through Debian's aapt, writes the app's R, a forwarding R for each
 * library package and for the packages the code imports R from, and Robolectric's test_config.properties.
 *
 * Arguments: project dir, build dir, aapt, framework-res.apk, app package.
 */
public class AndroidResources {
    /** Packages of the project's own code that import R besides the app package. */
    static final List<String> APP_R_PACKAGES = List.of("app", "app.resources");
    static final Map<String, String> NEW_ATTR_FORMATS = Map.of("lStar", "float", "localeConfig", "reference"); // add when aapt says "No resource identifier found for attribute 'x' in package 'android'"
    static final Map<String, String> STUB_VALUES = Map.of("color", "#ff000000", "dimen", "0dp", "string", "x", "integer", "0", "bool", "false");

    record Dep(String id, String type, String scope, Path file) {}

    public static void main(String[] args) throws Exception {
        Path project = Path.of(args[0]), target = Path.of(args[1]);
        String aapt = args[2], appPackage = args[4];
        Path framework = Path.of(args[3]), work = target.resolve("android"), gen = target.resolve("generated-sources/aapt");
        Path res = project.resolve("src/main/res"), manifest = project.resolve("src/main/AndroidManifest.xml"), assets = project.resolve("src/main/assets");
        List<Dep> deps = readDeps(target.resolve("android-deps.txt"));

        String stamp = digest(project.resolve("src/build/AndroidResources.java"), target.resolve("android-deps.txt"), manifest, res, assets);
        Path stampFile = work.resolve("stamp");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(target.resolve("classes"))) {
            System.out.println("[android] resources up to date");
            return;
        }
        deleteTree(work);
        deleteTree(gen);
        Files.createDirectories(gen);

        List<Path> libRes = new ArrayList<>();
        Set<String> libPackages = new LinkedHashSet<>();
        Path androidAll = null;
        int n = 0;
        for (Dep d : deps) {
            if (d.id.startsWith("org.robolectric:android-all:")) androidAll = d.file;
            if (!d.type.equals("aar")) continue;
            Path dir = work.resolve(String.format("aar/%02d-%s", n++, d.file.getFileName()));
            unzip(d.file, dir);
            Path classesOut = target.resolve(d.scope.equals("test") ? "test-classes" : "classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars) unzipClasses(jar, classesOut);
            if (d.scope.equals("test")) continue;
            if (Files.isDirectory(dir.resolve("res"))) {
                rewriteForAapt1(dir.resolve("res"));
                libRes.add(dir.resolve("res"));
            }
            Path rTxt = dir.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([\\w.]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) libPackages.add(m.group(1));
            }
        }
        if (androidAll == null) throw new IllegalStateException("org.robolectric:android-all is not among the dependencies");

        Path ext = frameworkExtension(aapt, framework, androidAll, work);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.toString(),
                "-I", ext.toString(), "-I", framework.toString(), "-J", gen.toString(), "-F", work.resolve("resources.ap_").toString()));
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        for (Path p : libRes) cmd.addAll(List.of("-S", p.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        run(cmd);

        libPackages.remove(appPackage);
        libPackages.addAll(APP_R_PACKAGES);
        forwardingR(gen, appPackage, libPackages);

        Path testClasses = target.resolve("test-classes/com/android/tools");
        Files.createDirectories(testClasses);
        Files.writeString(testClasses.resolve("test_config.properties"),
                "android_resource_apk=" + work.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_merged_assets=" + assets.toAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n");
        Files.writeString(stampFile, stamp);
        System.out.println("[android] " + libRes.size() + " library res dirs, " + libPackages.size() + " forwarding R classes");
    }

    static List<Dep> readDeps(Path list) throws IOException {
        List<Dep> deps = new ArrayList<>();
        for (String line : Files.readAllLines(list)) {
            String[] f = line.trim().split(" -- ")[0].split(":");
            if (f.length < 6) continue;
            // group:artifact:type[:classifier]:version:scope:file
            String file = f[f.length - 1];
            deps.add(new Dep(f[0] + ":" + f[1] + ":" + f[f.length - 3], f[2], f[f.length - 2], Path.of(file)));
        }
        return deps;
    }

    /** The five aapt2-only constructs, rewritten into what aapt2 itself compiles them to. */
    static void rewriteForAapt1(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).toList(); }
        Map<String, String> macros = new java.util.HashMap<>();
        Pattern macro = Pattern.compile("\\s*<macro name=\"([\\w.]+)\">(.*?)</macro>", Pattern.DOTALL);
        for (Path f : files) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            for (Matcher m = macro.matcher(Files.readString(f)); m.find(); ) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String text = Files.readString(f), old = text;
            if (f.getParent().getFileName().toString().startsWith("values")) {
                text = macro.matcher(text).replaceAll("");
                text = text.replaceAll("<id name=\"([\\w.]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<attr format=\"[\\w|]+\" name=\"(android:\\w+)\"", "<attr name=\"$1\"").replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[\\w|]+\"", "$1");
                text = text.replaceAll("<dimen name=\"([\\w.]+)\">([\\d.]+%)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
            } else {
                text = text.replace("=\"@id/", "=\"@+id/");
            }
            for (Map.Entry<String, String> e : macros.entrySet()) text = text.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
            if (!text.equals(old)) Files.writeString(f, text);
        }
    }

    /** An APK of package "android" (id 0x01) holding the public symbols missing from framework-res.apk. */
    static Path frameworkExtension(String aapt, Path framework, Path androidAll, Path work) throws Exception {
        Set<String> known = new HashSet<>();
        for (Matcher m = Pattern.compile("spec resource 0x\\w+ android:(\\w+/[\\w.]+):").matcher(output(List.of(aapt, "dump", "resources", framework.toString()))); m.find(); ) known.add(m.group(1));
        StringBuilder xml = new StringBuilder("<resources>\n");
        try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen", "string", "integer", "bool")) {
                for (Field f : cl.loadClass("android.R$" + type).getFields()) {
                    String name = f.getName();
                    if (f.getType() != int.class || known.contains(type + "/" + name)) continue;
                    if (type.equals("attr")) {
                        if (!NEW_ATTR_FORMATS.containsKey(name)) continue;
                        xml.append(String.format("  <attr name=\"%s\" format=\"%s\"/>\n", name, NEW_ATTR_FORMATS.get(name)));
                    } else {
                        xml.append(String.format("  <%s name=\"%s\">%s</%1$s>\n", type, name, STUB_VALUES.get(type)));
                    }
                    xml.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, f.getInt(null)));
                }
            }
        }
        Path dir = work.resolve("framework-ext"), apk = work.resolve("framework-ext.apk");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), xml.append("</resources>\n"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /** Library code does getstatic androidx/appcompat/R$attr.x: the JVM finds x in the app's R$attr, the superclass. */
    static void forwardingR(Path gen, String app, Set<String> packages) throws IOException {
        Path appR = gen.resolve(app.replace('.', '/') + "/R.java");
        String r = Files.readString(appR);
        List<String> types = new ArrayList<>();
        for (Matcher m = Pattern.compile("public static final class (\\w+) \\{").matcher(r); m.find(); ) types.add(m.group(1));
        Files.writeString(appR, r.replace("public static final class ", "public static class "));
        for (String pkg : packages) {
            StringBuilder b = new StringBuilder("package " + pkg + ";\n\n/** Forwards to " + app + ".R. */\npublic final class R {\n");
            for (String t : types) b.append("  public static final class ").append(t).append(" extends ").append(app).append(".R.").append(t).append(" {}\n");
            Path out = gen.resolve(pkg.replace('.', '/') + "/R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, b.append("}\n"));
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir) || e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir) || e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void run(List<String> cmd) throws Exception {
        String out = output(cmd);
        for (String line : out.split("\n")) {
            if (!line.isBlank() && !line.contains("ResTable_typeSpec entry count inconsistent") && !line.contains("For resource 0x01010647") && !line.contains("For resource 0x0101065b")) System.out.println("[aapt] " + line);
        }
    }

    static String output(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out;
        try (InputStream in = p.getInputStream()) { out = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd.subList(0, 2)) + " failed:\n" + out);
        return out;
    }

    static String digest(Path... paths) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (Path root : paths) {
            if (!Files.exists(root)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(root)) { files = s.filter(Files::isRegularFile).sorted().toList(); }
            for (Path f : files) {
                md.update(f.toString().getBytes(StandardCharsets.UTF_8));
                md.update(Files.readAllBytes(f));
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(java.util.Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
