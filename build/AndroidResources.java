// Build step run by Maven (exec-maven-plugin, generate-sources) as `java build/AndroidResources.java
// <basedir> <app package> <framework-res.apk>`. It stands in for the Android Gradle plugin:
//  1. unpacks every AAR that target/aars.txt lists: its classes into target/classes, its res/ kept;
//  2. filters the libraries' resources so that Debian's aapt v1 (API 29 framework) accepts them;
//  3. pins the ids that the committed R.java gives to every resource that src/main/res defines,
//     compiles all resources into target/resources.ap_ and fails when an id does not match;
//  4. writes one R class per library package and Robolectric's test_config.properties.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidResources {
    /**
     * Namespace URI that filterElement compares with each attribute's namespace. An attribute in
     * this namespace is kept only if the framework set lists it as a public attr.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final Pattern FRAMEWORK_REF = Pattern.compile("[@?]\\*?android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Matches a trailing -vNN on a resource folder name. For example, "values-night-v31" yields
     * 31, so filterRes drops the folder, while "drawable-v21" yields 21 and is kept.
     */
    static final Pattern QUALIFIER_API = Pattern.compile("-v(\\d+)$");

    /**
     * Both are set at the start of main. Every other method resolves its paths from them, so those
     * methods only work after main has assigned them.
     */
    static Path base, target;
    /**
     * The framework APK is dumped once by readFramework and is passed as -I to every aapt package
     * run.
     */
    static String appPackage, frameworkApk;
    /**
     * Holds only entries that aapt's dump flags as public. The set is empty until readFramework
     * runs, and the filters treat every android: reference missing from it as unknown.
     */
    static final Set<String> framework = new HashSet<>();      // "type/name" of public framework resources
    /**
     * Maps a macro name to its trimmed body. It is filled from every library before any filtering,
     * so a macro defined in one AAR also expands in another. A later definition with the same name
     * replaces an earlier one.
     */
    static final Map<String, String> macros = new HashMap<>();
    /**
     * Holds the android_<name> replacements given to styleable entries whose android: attribute
     * the framework lacks. writeCompatValues declares each one as a plain attr so the renamed
     * entry still resolves.
     */
    static final Set<String> localAndroidAttrs = new TreeSet<>();
    /**
     * Holds the names behind @+id/ values in attributes that filterElement keeps.
     * writeCompatValues declares each one as an id item.
     */
    static final Set<String> libraryIds = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        // Three arguments are expected in this order: the base directory, the app package and the
        // framework APK path.
        base = Paths.get(args[0]).toAbsolutePath();
        appPackage = args[1];
        frameworkApk = args[2];
        target = base.resolve("target");
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);

        List<Path> aars = new ArrayList<>();
        // aars.txt is one string of paths joined by the platform path separator. Blank pieces are
        // skipped, so an empty file yields no AARs.
        for (String p : Files.readString(target.resolve("aars.txt")).trim().split(File.pathSeparator)) {
            if (!p.isBlank()) aars.add(Paths.get(p.trim()));
        }
        // Insertion order follows aars.txt. That order fixes the order of the library -S
        // directories passed to aapt.
        Map<Path, Path> unpacked = new LinkedHashMap<>();
        for (Path aar : aars) unpacked.put(aar, unpack(aar, classes));

        // This must run before any filtering, because filterValues and filterElement consult the
        // framework set.
        readFramework();
        List<Path> libRes = new ArrayList<>();
        Path filtered = target.resolve("aar-res");
        // The filtered tree is rebuilt from scratch on each run. Without this, resources filtered
        // out this time, or left by AARs no longer listed, would still reach aapt.
        deleteTree(filtered);
        // Macros get a separate pass over all libraries first, so that a reference in any library
        // can expand a macro defined in any other.
        for (Path dir : unpacked.values()) collectMacros(dir.resolve("res"));
        for (Path dir : unpacked.values()) {
            Path res = dir.resolve("res");
            if (!Files.isDirectory(res)) continue;
            // Each library gets its own output folder, named after its unpacked directory, and
            // each folder becomes a separate -S argument.
            Path out = filtered.resolve(dir.getFileName());
            filterRes(res, out);
            libRes.add(out);
        }
        // This has to come after every filterRes call, because those calls fill localAndroidAttrs
        // and libraryIds.
        writeCompatValues(filtered.resolve("_compat"));
        // The compat folder is put first among the library directories.
        libRes.add(0, filtered.resolve("_compat"));

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path aapt = target.resolve("aapt");
        deleteTree(aapt);
        Files.createDirectories(aapt);
        Document manifestDoc = parse(manifest);       // aapt gets it without the attributes API 29 lacks
        filterElement(manifestDoc.getDocumentElement());
        write(manifestDoc, aapt.resolve("AndroidManifest.xml"));
        // Both aapt passes use this filtered copy, while test_config.properties later points at
        // the original manifest.
        Path aaptManifest = aapt.resolve("AndroidManifest.xml");
        Path pass1 = Files.createDirectories(aapt.resolve("pass1"));
        List<String> resArgs = new ArrayList<>();
        resArgs.add("-S"); resArgs.add(appRes.toString());
        for (Path p : libRes) { resArgs.add("-S"); resArgs.add(p.toString()); }
        // Pass 1 compiles without pinned ids. Its only use here is names.ap_, whose dump gives
        // aapt's spelling of each app resource name; no R.txt is requested.
        aapt(aaptManifest, null, resArgs, pass1, pass1.resolve("names.ap_"));

        // Names as aapt spells them (Base.Theme.WineFlow), keyed as R.java spells them.
        Map<String, String> realNames = new HashMap<>();
        for (String line : run(List.of("aapt", "dump", "resources", pass1.resolve("names.ap_").toString()))) {
            // Only app entries (0x7f) match. For example, a line naming style/Base.Theme.X stores
            // the key "style/Base_Theme_X" with the value "Base.Theme.X".
            Matcher m = Pattern.compile("spec resource 0x7f[0-9a-f]+ [^:]+:([a-z]+)/(\\S+?):").matcher(line);
            if (m.find()) realNames.put(m.group(1) + "/" + m.group(2).replace('.', '_'), m.group(2));
        }
        // Maps "type/name" to the decimal id, in the order the fields appear in R.java.
        Map<String, Integer> committed = readCommittedR();
        // Only resources the app itself defines are pinned and checked; library resources keep
        // whatever ids aapt assigns.
        Set<String> defined = appDefined(appRes);

        Path pins = Files.createDirectories(aapt.resolve("pins/values"));
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        List<String> pinned = new ArrayList<>();
        // An entry is pinned only if the app defines it and pass 1 produced it. For example,
        // string/app_name = 2131492864 becomes <public type="string" name="app_name"
        // id="0x7f0c0000"/>. Entries left only in R.java are skipped.
        for (Map.Entry<String, Integer> e : committed.entrySet()) {
            String key = e.getKey();
            if (!defined.contains(key) || !realNames.containsKey(key)) continue;
            String type = key.substring(0, key.indexOf('/'));
            String name = realNames.get(key);
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, e.getValue()));
            // Each pinned id also gets an <item type="id"> definition written next to the public
            // declarations.
            if (type.equals("id")) ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            pinned.add(key);
        }
        // Both files go into pins/values; its parent folder, pins, is what goes to aapt as -S.
        Files.writeString(pins.resolve("public.xml"), pub.append("</resources>\n"));
        Files.writeString(pins.resolve("pinned_ids.xml"), ids.append("</resources>\n"));

        Path pass2 = Files.createDirectories(aapt.resolve("pass2"));
        // The pins folder comes first in the -S list, ahead of the app and library folders.
        List<String> args2 = new ArrayList<>(List.of("-S", pins.getParent().toString()));
        args2.addAll(resArgs);
        // Pass 2 writes R.txt into pass2 and produces the final resources.ap_, which Robolectric
        // loads.
        aapt(aaptManifest, pass2, args2, pass2, target.resolve("resources.ap_"));

        Map<String, String> symbols = new LinkedHashMap<>();   // "type/name" -> value text, from aapt
        // Lines look like "int string app_name 0x7f0c0000" or "int[] styleable Foo { 0x…, 0x… }".
        // The split limit of 4 keeps the whole brace list in f[3], and the key becomes
        // "string/app_name".
        for (String line : Files.readAllLines(pass2.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            symbols.put(f[1] + "/" + f[2], f[3]);
        }
        // wrong counts app-defined resources whose id differs from R.java. missing counts R.java
        // entries that pass 2 did not produce at all.
        int wrong = 0, missing = 0;
        for (Map.Entry<String, Integer> e : committed.entrySet()) {
            String value = symbols.get(e.getKey());
            if (value == null) { missing++; continue; }
            // Integer.decode reads the 0x hex text, so "0x7f0c0000" decodes to 2131492864 and
            // matches that R.java value. R.java entries the app does not define are not compared.
            if (defined.contains(e.getKey()) && Integer.decode(value) != e.getValue().intValue()) {
                System.err.printf("id mismatch: R.%s is 0x%08x in R.java, %s in the table%n",
                        e.getKey().replace('/', '.'), e.getValue(), value);
                wrong++;
            }
        }
        System.out.printf("[android-resources] %d resources pinned to their R.java ids; %d R.java entries have no resource yet%n",
                pinned.size(), missing);
        // The build fails only after every mismatch and the summary have been printed.
        if (wrong > 0) throw new IllegalStateException(wrong + " resources did not get their R.java id");

        // Library R classes take their values from pass 2, so they agree with resources.ap_.
        writeLibraryR(unpacked.values(), symbols);
        // Robolectric reads com/android/tools/test_config.properties from the test classpath.
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools"));
        Files.writeString(config.resolve("test_config.properties"),
                "android_merged_manifest=" + manifest + "\n"
                        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                        + "android_custom_package=" + appPackage + "\n");
    }

    // ---- AARs ----

    static Path unpack(Path aar, Path classes) throws IOException {
        // The directory name is the AAR file name without its .aar suffix.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar").resolve(name);
        // Unpacking is skipped only when both markers exist. The second marker lives in
        // target/classes, so cleaning that folder alone redoes the class extraction. Both markers
        // are written last, so an interrupted unpack is redone.
        if (Files.exists(dir.resolve(".done")) && Files.exists(classes.resolve(".aar-" + name))) return dir;
        deleteTree(dir);
        // Every entry is extracted, because res/, R.txt and AndroidManifest.xml are read later.
        unzip(Files.newInputStream(aar), dir, e -> true);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            // Only .class entries outside META-INF are extracted. When several jars hold the same
            // class, the jar processed last overwrites the others (REPLACE_EXISTING).
            unzip(Files.newInputStream(jar), classes, e -> e.endsWith(".class") && !e.startsWith("META-INF/"));
        }
        Files.writeString(dir.resolve(".done"), "");
        Files.writeString(classes.resolve(".aar-" + name), "");
        return dir;
    }

    /**
     * A predicate over zip entry names, deciding which entries unzip writes.
     */
    interface EntryFilter { boolean accept(String name); }

    /**
     * The try block closes the ZipInputStream and, with it, the caller's stream.
     */
    static void unzip(InputStream in, Path to, EntryFilter filter) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                // After normalize, an entry name such as "../x" resolves outside the destination,
                // and this check skips it.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads the current entry only up to its end.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Returns the first package="…" value found in the manifest text. It returns null when there
     * is no manifest or no such attribute, and writeLibraryR then skips that AAR.
     */
    static String packageOf(Path aarDir) throws IOException {
        Path m = aarDir.resolve("AndroidManifest.xml");
        if (!Files.exists(m)) return null;
        Matcher matcher = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
        return matcher.find() ? matcher.group(1) : null;
    }

    // ---- library resources through aapt v1 ----

    static void readFramework() throws Exception {
        for (String line : run(List.of("aapt", "dump", "resources", frameworkApk))) {
            // Only framework entries (0x01) flagged 0x40000000 in the dump are recorded. Any other
            // framework resource therefore counts as unknown to the filters.
            Matcher m = Pattern.compile("spec resource 0x01[0-9a-f]+ android:([a-z]+)/(\\S+?): flags=0x40000000").matcher(line);
            if (m.find()) framework.add(m.group(1) + "/" + m.group(2));
        }
    }

    /**
     * Returns false at the first private (*) reference or the first one not in the framework set.
     * Text with no android: reference returns true.
     */
    static boolean knownFrameworkRefs(String text) {
        Matcher m = FRAMEWORK_REF.matcher(text);
        while (m.find()) {
            if (m.group(0).contains("*")) return false;
            String type = m.group(1) == null ? "attr" : m.group(1);
            if (!framework.contains(type + "/" + m.group(2))) return false;
        }
        return true;
    }

    /**
     * Up to 10 rounds let macros that refer to other macros expand fully. An unknown macro name
     * stays as written. quoteReplacement keeps any $ or \ in a body literal.
     */
    static String expandMacros(String text) {
        for (int i = 0; i < 10 && text.contains("@macro/"); i++) {
            Matcher m = MACRO_REF.matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
            m.appendTail(sb);
            text = sb.toString();
        }
        return text;
    }

    /**
     * Only XML files in values* folders are scanned, and a cheap text check skips files with no
     * <macro before parsing. getElementsByTagName finds macros at any depth.
     */
    static void collectMacros(Path res) throws Exception {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(f);
                if (!text.contains("<macro")) continue;
                NodeList list = parse(f).getElementsByTagName("macro");
                for (int i = 0; i < list.getLength(); i++) {
                    Element e = (Element) list.item(i);
                    macros.put(e.getAttribute("name"), e.getTextContent().trim());
                }
            }
        }
    }

    /**
     * Folders at -v30 and above are dropped. Sorting makes the output order the same on every run.
     * Non-XML files are copied unchanged, values XML goes through filterValues and other XML
     * through filterElement.
     */
    static void filterRes(Path res, Path out) throws Exception {
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path dir : dirs.sorted().collect(Collectors.toList())) {
                String dirName = dir.getFileName().toString();
                Matcher api = QUALIFIER_API.matcher(dirName);
                if (api.find() && Integer.parseInt(api.group(1)) >= 30) continue;
                try (Stream<Path> files = Files.list(dir)) {
                    for (Path f : files.sorted().collect(Collectors.toList())) {
                        Path to = out.resolve(dirName).resolve(f.getFileName().toString());
                        Files.createDirectories(to.getParent());
                        if (!f.toString().endsWith(".xml")) {
                            Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                        } else if (dirName.startsWith("values")) {
                            write(filterValues(parse(f)), to);
                        } else {
                            Document doc = parse(f);
                            filterElement(doc.getDocumentElement());
                            write(doc, to);
                        }
                    }
                }
            }
        }
    }

    /**
     * children returns a new list, so removing or renaming elements inside this loop does not
     * disturb the iteration.
     */
    static Document filterValues(Document doc) {
        Element root = doc.getDocumentElement();
        for (Element e : children(root)) {
            String tag = e.getTagName();
            // Macro elements are dropped here; their bodies were already collected and are
            // expanded inline.
            if (tag.equals("macro")) { root.removeChild(e); continue; }
            // <id> is rewritten as <item type="id">. The local tag still reads "id", so the
            // element falls through to the generic check at the end.
            if (tag.equals("id")) { e = (Element) doc.renameNode(e, null, "item"); e.setAttribute("type", "id"); }
            // A dimen whose text ends in %, such as 50%, becomes <item type="dimen"
            // format="fraction">.
            if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                e = (Element) doc.renameNode(e, null, "item");
                e.setAttribute("type", "dimen");
                e.setAttribute("format", "fraction");
            }
            // For android: entries in a styleable, the format and children are removed. An entry
            // the framework lacks, such as android:foo, is renamed android_foo and recorded. The
            // styleable itself is never removed.
            if (tag.equals("declare-styleable")) {
                for (Element a : children(e)) {
                    String name = a.getAttribute("name");
                    if (!name.startsWith("android:")) continue;
                    a.removeAttribute("format");
                    while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                    // substring(8) drops the 8-character "android:" prefix.
                    if (!framework.contains("attr/" + name.substring(8))) {
                        String local = "android_" + name.substring(8);
                        a.setAttribute("name", local);
                        localAndroidAttrs.add(local);
                    }
                }
                continue;
            }
            // A style whose android: parent is missing from the framework is removed whole. Inside
            // a kept style, items are removed if they name an unknown android: attr or refer to an
            // unknown framework resource; the remaining items get their macros expanded.
            if (tag.equals("style")) {
                String parent = e.getAttribute("parent");
                if (parent.startsWith("android:") && !framework.contains("style/" + parent.substring(8))) {
                    root.removeChild(e);
                    continue;
                }
                for (Element item : children(e)) {
                    String name = item.getAttribute("name");
                    String value = expandMacros(item.getTextContent());
                    if ((name.startsWith("android:") && !framework.contains("attr/" + name.substring(8)))
                            || !knownFrameworkRefs(value)) {
                        e.removeChild(item);
                    } else if (!value.equals(item.getTextContent())) {
                        item.setTextContent(value);
                    }
                }
                continue;
            }
            // Top-level attr elements named android:… are kept unchanged.
            if (tag.equals("attr") && e.getAttribute("name").startsWith("android:")) continue;
            String text = expandMacros(e.getTextContent());
            // The element is removed if its expanded text refers to an unknown or private
            // framework resource. Text is rewritten only when the element has no child elements,
            // because setTextContent would replace those children.
            if (!knownFrameworkRefs(text)) { root.removeChild(e); continue; }
            if (e.getElementsByTagName("*").getLength() == 0 && !text.equals(e.getTextContent())) e.setTextContent(text);
        }
        return doc;
    }

    /**
     * Attributes are walked from last to first, so removing one does not shift the indices still
     * to be visited. Macros are expanded before the checks. Children are handled recursively
     * through a new list.
     */
    static void filterElement(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            String value = expandMacros(a.getValue());
            if (!value.equals(a.getValue())) a.setValue(value);
            boolean unknownAttr = ANDROID_NS.equals(a.getNamespaceURI()) && !framework.contains("attr/" + a.getLocalName());
            if (unknownAttr || !knownFrameworkRefs(value)) { e.removeAttributeNode(a); continue; }
            if (value.startsWith("@+id/")) libraryIds.add(value.substring(5));
        }
        for (Element child : children(e)) filterElement(child);
    }

    /**
     * Writes compat.xml with one attr per renamed styleable entry and one id item per library id,
     * both sorted. With empty sets it still writes an empty resources element.
     */
    static void writeCompatValues(Path dir) throws IOException {
        Path values = Files.createDirectories(dir.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String a : localAndroidAttrs) sb.append("  <attr name=\"").append(a).append("\"/>\n");
        for (String id : libraryIds) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(values.resolve("compat.xml"), sb.append("</resources>\n"));
    }

    /**
     * -m creates package folders under -J, and --auto-add-overlay lets later -S folders add
     * resources that earlier ones lack. A null symbolsDir means no R.txt is written.
     */
    static void aapt(Path manifest, Path symbolsDir, List<String> resArgs, Path javaDir, Path apk) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-I", frameworkApk, "-M", manifest.toString()));
        cmd.addAll(resArgs);
        cmd.addAll(List.of("-J", javaDir.toString(), "-F", apk.toString()));
        if (symbolsDir != null) { cmd.add("--output-text-symbols"); cmd.add(symbolsDir.toString()); }
        run(cmd);
    }

    // ---- ids ----

    static Map<String, Integer> readCommittedR() throws IOException {
        // The parse is line by line: a class line sets the current type, and each "public static
        // int name = <decimal>;" field is recorded under it. For example, class string with
        // app_name = 2131492864 gives "string/app_name". Fields before the first class line are
        // ignored.
        Path r = base.resolve("src/main/java/" + appPackage.replace('.', '/') + "/R.java");
        Map<String, Integer> ids = new LinkedHashMap<>();
        String type = null;
        for (String line : Files.readAllLines(r)) {
            Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
            if (c.find()) { type = c.group(1); continue; }
            Matcher f = Pattern.compile("public static int (\\w+) = (-?\\d+);").matcher(line);
            if (f.find() && type != null) ids.put(type + "/" + f.group(1), Integer.parseInt(f.group(2)));
        }
        return ids;
    }

    /** "type/name" (R field spelling) of every resource that src/main/res itself defines. */
    static Set<String> appDefined(Path res) throws Exception {
        Set<String> names = new HashSet<>();
        Pattern newId = Pattern.compile("@\\+id/([A-Za-z0-9_]+)");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String dir = f.getParent().getFileName().toString();
                // The type is the folder name up to its first dash, so "layout-land" gives layout
                // and "values-fr" gives values.
                String type = dir.contains("-") ? dir.substring(0, dir.indexOf('-')) : dir;
                String file = f.getFileName().toString();
                if (file.endsWith(".xml")) {
                    // Any @+id/ in any XML file counts as an app id, including values files.
                    Matcher m = newId.matcher(Files.readString(f));
                    while (m.find()) names.add("id/" + m.group(1));
                }
                if (!type.equals("values")) {
                    // File-based resources are named by the file name up to its first dot, so
                    // drawable/ic_logo.9.png gives "drawable/ic_logo".
                    names.add(type + "/" + file.substring(0, file.indexOf('.')));
                    continue;
                }
                // For values, the element tag is the type, except that <item> uses its type
                // attribute and string/integer arrays become array. Dots in names become
                // underscores to match R field spelling.
                for (Element e : children(parse(f).getDocumentElement())) {
                    String t = e.getTagName();
                    if (t.equals("item")) t = e.getAttribute("type");
                    if (t.equals("string-array") || t.equals("integer-array")) t = "array";
                    names.add(t + "/" + e.getAttribute("name").replace('.', '_'));
                }
            }
        }
        return names;
    }

    /**
     * Symbols are grouped by package and then by type; several AARs with the same package merge
     * into one class. Only names that pass 2 also produced are kept, and their values come from
     * pass 2. The output folder is deleted and regenerated.
     */
    static void writeLibraryR(Collection<Path> aarDirs, Map<String, String> symbols) throws IOException {
        Map<String, Map<String, Set<String>>> byPackage = new TreeMap<>();   // package -> type -> names
        for (Path dir : aarDirs) {
            String pkg = packageOf(dir);
            Path rtxt = dir.resolve("R.txt");
            if (pkg == null || !Files.exists(rtxt)) continue;
            Map<String, Set<String>> types = byPackage.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                // Lines with fewer than four fields are skipped.
                if (f.length < 4) continue;
                if (symbols.containsKey(f[1] + "/" + f[2])) types.computeIfAbsent(f[1], k -> new TreeSet<>()).add(f[2]);
            }
        }
        Path out = target.resolve("generated-sources/r");
        deleteTree(out);
        for (Map.Entry<String, Map<String, Set<String>>> p : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + p.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> t : p.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String name : t.getValue()) {
                    String value = symbols.get(t.getKey() + "/" + name);
                    // A value that starts with "{" is a styleable array. For example, "{
                    // 0x7f040001 }" is written as new int[]{ 0x7f040001 }.
                    boolean array = value.startsWith("{");
                    sb.append("    public static ").append(array ? "int[] " : "int ").append(name)
                            .append(" = ").append(array ? "new int[]" + value : value).append(";\n");
                }
                sb.append("  }\n");
            }
            Path file = out.resolve(p.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb.append("}\n"));
        }
    }

    // ---- helpers ----

    static List<String> run(List<String> cmd) throws Exception {
        // stderr is merged into stdout. All output is read before waitFor, so the child cannot
        // stall on a full pipe. On a non-zero exit the output is printed and an exception is
        // thrown.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> lines;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            lines = r.lines().collect(Collectors.toList());
        }
        if (p.waitFor() != 0) {
            lines.forEach(System.err::println);
            throw new IllegalStateException("failed: " + String.join(" ", cmd));
        }
        return lines;
    }

    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getNamespaceURI and getLocalName checks in
        // filterElement.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document doc, Path to) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(doc), new StreamResult(to.toFile()));
    }

    /**
     * Returns a new list holding only the element children, so callers can remove or rename nodes
     * while they iterate.
     */
    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }

    /**
     * A missing path is a no-op. Reverse order puts children before their parents, so each
     * directory is empty when it is deleted.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
