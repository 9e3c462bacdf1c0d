#!/usr/bin/env python3
"""Android build step run by Maven (exec-maven-plugin, phase generate-sources).

usage: android-resources.py BASEDIR APP_PACKAGE

Before it, maven-dependency-plugin copied every AAR to target/aars (compile/runtime
scope) and target/test-aars (test/provided only). This script
 1. unzips each AAR; its classes.jar and libs/*.jar are extracted into target/classes
    (target/test-classes for test AARs): Maven already puts those directories on the
    Kotlin/Java compile class path and on Surefire's class path;
 2. copies each AAR's res/ to target/aars-res/, rewritten so that Debian's aapt (v1,
    Android 10, with its API-29 framework-res.apk) accepts what AAPT2 accepts:
    <id name=..> -> <item type="id">, <macro> expanded, duplicate <attr> in a
    <declare-styleable> dropped, android: attributes newer than API 29 dropped;
 3. runs aapt: R.java for APP_PACKAGE and for every library package (--extra-packages)
    into target/generated-sources/aapt, compiled resources into target/resources.ap_;
 4. gives the app's res/navigation graphs to aapt as xml resources, which aapt1 reads,
    and names them again in R.navigation;
 5. writes target/test-classes/com/android/tools/test_config.properties, the file AGP
    writes, from which Robolectric loads the resources (binary resources mode).
Needs: apt-get install aapt android-framework-res
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK_RES = os.environ.get("FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk")
SKIP_IN_JARS = re.compile(r"^(META-INF/MANIFEST\.MF|module-info\.class|META-INF/versions/.*|META-INF/.*\.(SF|RSA|DSA))$")

def unpack_aars(src, unpacked, classes):
    shutil.rmtree(unpacked, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    out = []
    if not os.path.isdir(src):
        return out
    for name in sorted(os.listdir(src)):
        if not name.endswith(".aar"):
            continue
        d = os.path.join(unpacked, name[:-4])
        with zipfile.ZipFile(os.path.join(src, name)) as z:
            for m in z.namelist():
                if m == "classes.jar" or m == "AndroidManifest.xml" or m.startswith(("libs/", "res/", "assets/")):
                    z.extract(m, d)
        jars = [os.path.join(d, "classes.jar")]
        libs = os.path.join(d, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for j in jars:
            if os.path.isfile(j):
                with zipfile.ZipFile(j) as z:
                    for m in z.namelist():
                        if not m.endswith("/") and not SKIP_IN_JARS.match(m):
                            z.extract(m, classes)
        out.append(d)
    return out

def framework_attrs(cache):
    if not os.path.exists(cache):
        dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK_RES], capture_output=True, text=True, check=True).stdout
        names = sorted(set(re.findall(r"spec resource 0x\w+ android:attr/(\w+): flags=0x40000000", dump)))
        with open(cache, "w") as f:
            f.write("\n".join(names))
    return set(open(cache).read().split())

MACRO_DEF = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
STYLEABLE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR_EL = re.compile(r'(\s*)<attr\b([^>]*?)(/>|>.*?</attr>)', re.S)
FW_LEVEL = 29  # API level of Debian's framework-res.apk (Android 10)
STYLE_ITEM = re.compile(r'\s*<item\s+name="android:(\w+)"\s*>.*?</item>', re.S)
XML_ATTR = re.compile(r'\s+android:(\w+)\s*=\s*"[^"]*"')

def fix_xml(text, known, macros, is_values, compat):
    for _ in range(5):  # macros may refer to macros
        new = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    if is_values:
        text = MACRO_DEF.sub("", text)
        # aapt1: "Fraction types not allowed" in <dimen>
        text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        def dedupe(m):
            seen = set()
            def one(a):
                n = re.search(r'name="([^"]+)"', a.group(2)).group(1)
                if n in seen:
                    return ""
                seen.add(n)
                if n.startswith("android:"):
                    if n[8:] not in known:
                        # newer than API 29: keep the R.styleable field (AAR classes read it)
                        # under an app attr of the same field name; it never matches at run time
                        compat.add(n[8:])
                        return f'{a.group(1)}<attr name="android_{n[8:]}"/>'
                    return f'{a.group(1)}<attr name="{n}"/>'  # no format= on android attrs
                return a.group(0)
            return m.group(1) + ATTR_EL.sub(one, m.group(2)) + m.group(3)
        text = STYLEABLE.sub(dedupe, text)
        text = STYLE_ITEM.sub(lambda m: m.group(0) if m.group(1) in known else "", text)
    else:
        # aapt2 accepts @id/x before any @+id/x; aapt1 does not
        text = re.sub(r'="@id/', '="@+id/', text)
    text = XML_ATTR.sub(lambda m: m.group(0) if m.group(1) in known else "", text)
    return text

def copy_res(aar_dirs, dest, known):
    shutil.rmtree(dest, ignore_errors=True)
    macros = {}
    for d in aar_dirs:
        for root, _, files in os.walk(os.path.join(d, "res")):
            if os.path.basename(root).startswith("values"):
                for f in files:
                    if f.endswith(".xml"):
                        for n, v in MACRO_DEF.findall(open(os.path.join(root, f), encoding="utf-8").read()):
                            macros[n] = v.strip()
    res_dirs, compat = [], set()
    for d in aar_dirs:
        src = os.path.join(d, "res")
        if not os.path.isdir(src) or not any(os.scandir(src)):
            continue
        out = os.path.join(dest, os.path.basename(d), "res")
        for root, _, files in os.walk(src):
            rel = os.path.relpath(root, src)
            v = re.search(r"-v(\d+)(-|$)", rel.split(os.sep)[0])
            if v and int(v.group(1)) > FW_LEVEL:
                continue  # e.g. values-v31, color-v31: need a newer framework-res
            os.makedirs(os.path.join(out, rel), exist_ok=True)
            for f in files:
                s, t = os.path.join(root, f), os.path.join(out, rel, f)
                if f.endswith(".xml"):
                    text = open(s, encoding="utf-8").read()
                    open(t, "w", encoding="utf-8").write(fix_xml(text, known, macros, rel.split(os.sep)[0].startswith("values"), compat))
                else:
                    shutil.copyfile(s, t)
        manifest = open(os.path.join(d, "AndroidManifest.xml"), encoding="utf-8").read()
        pkg = re.search(r'package\s*=\s*"([^"]+)"', manifest)
        if not pkg:
            sys.exit(f"no package attribute in {d}/AndroidManifest.xml")
        res_dirs.append((out, pkg.group(1)))
    if compat:
        out = os.path.join(dest, "_compat", "res", "values")
        os.makedirs(out)
        with open(os.path.join(out, "compat_attrs.xml"), "w") as f:
            f.write("<resources>\n" + "".join(
                f'  <attr name="android_{n}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n'
                for n in sorted(compat)) + "</resources>\n")
        res_dirs.append((os.path.dirname(out), None))
    return res_dirs

PUBLIC_ATTR = re.compile(r'<public\s+type="attr"[^>]*id="0x7f([0-9a-f]{2})', re.I)
DUMP_SPEC = re.compile(r"spec resource 0x7f([0-9a-f]{2})([0-9a-f]{4}) [^:]+:(\w+)/(\S+):")

def pin_types(app_res, t, cmd, res_dirs):
    """aapt1 needs attr as the first type, or that first type id left empty. When the app's
    values/public.xml pins attrs at a later type id (numeric attr ids that the code holds), every
    other type gets a pin after it in values/public_types.xml, from a first run without public.xml."""
    public = os.path.join(app_res, "values", "public.xml")
    m = PUBLIC_ATTR.search(open(public).read()) if os.path.isfile(public) else None
    if not m or int(m.group(1), 16) == 1:
        return app_res
    staged = os.path.join(t, "app-res-pinned")
    shutil.rmtree(staged, ignore_errors=True)
    shutil.copytree(app_res, staged)
    os.remove(os.path.join(staged, "values", "public.xml"))
    probe = os.path.join(t, "types-probe.ap_")
    first = cmd + ["-S", staged] + sum((["-S", out] for out, _ in res_dirs), []) + ["-F", probe]
    r = subprocess.run(first, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(f"aapt failed ({r.returncode})")
    dump = subprocess.run(["aapt", "dump", "resources", probe], capture_output=True, text=True, check=True).stdout
    names = {}
    for type_id, _, rtype, name in sorted(DUMP_SPEC.findall(dump)):
        names.setdefault(rtype, name)
    next_id = int(m.group(1), 16) + 1
    with open(os.path.join(staged, "values", "public_types.xml"), "w") as f:
        f.write("<resources>\n")
        for rtype, name in names.items():
            if rtype != "attr":
                f.write(f'  <public type="{rtype}" name="{name}" id="0x7f{next_id:02x}0000"/>\n')
                next_id += 1
        f.write("</resources>\n")
    shutil.copyfile(public, os.path.join(staged, "values", "public.xml"))
    return staged

def main():
    basedir, app_pkg = sys.argv[1], sys.argv[2]
    if shutil.which("aapt") is None or not os.path.exists(FRAMEWORK_RES):
        sys.exit("needs Debian's aapt and framework-res.apk: apt-get install aapt android-framework-res")
    t = os.path.join(basedir, "target")
    aars = unpack_aars(os.path.join(t, "aars"), os.path.join(t, "aars-unpacked"), os.path.join(t, "classes"))
    unpack_aars(os.path.join(t, "test-aars"), os.path.join(t, "test-aars-unpacked"), os.path.join(t, "test-classes"))
    known = framework_attrs(os.path.join(t, "framework-attrs.txt"))
    res_dirs = copy_res(aars, os.path.join(t, "aars-res"), known)

    gen = os.path.join(t, "generated-sources", "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(basedir, "src", "main", "AndroidManifest.xml")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK_RES]
    app_res = os.path.join(basedir, "src", "main", "res")
    nav_graphs = []
    if os.path.isdir(os.path.join(app_res, "navigation")):
        # aapt1 has no navigation type: graphs go in as xml, and R.navigation names them below
        staged = os.path.join(t, "app-res")
        shutil.rmtree(staged, ignore_errors=True)
        shutil.copytree(app_res, staged, ignore=shutil.ignore_patterns("navigation"))
        os.makedirs(os.path.join(staged, "xml"), exist_ok=True)
        for f in sorted(os.listdir(os.path.join(app_res, "navigation"))):
            shutil.copyfile(os.path.join(app_res, "navigation", f), os.path.join(staged, "xml", f))
            nav_graphs.append(f[:-4])
        app_res = staged
    app_res = pin_types(app_res, t, cmd, res_dirs)
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]           # first -S has priority: app over libraries
    for out, _ in res_dirs:
        cmd += ["-S", out]
    assets = os.path.join(basedir, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    extra = sorted({p for _, p in res_dirs if p and p != app_pkg})
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    cmd += ["-J", gen, "-F", os.path.join(t, "resources.ap_")]
    with open(os.path.join(t, "aapt-command.txt"), "w") as f:
        f.write(" ".join(cmd) + "\n")
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(f"aapt failed ({r.returncode}); command in target/aapt-command.txt")

    if nav_graphs:
        r_java = os.path.join(gen, *app_pkg.split("."), "R.java")
        text = open(r_java).read()
        ids = {n: re.search(r"public static final int %s=(0x\w+);" % n, text.split("public static final class xml")[1]).group(1)
               for n in nav_graphs}
        nav = "    public static final class navigation {\n" + "".join(
            f"        public static final int {n}={i};\n" for n, i in ids.items()) + "    }\n"
        text = text.replace("    public static final class xml", nav + "    public static final class xml", 1)
        open(r_java, "w").write(text)

    cfg = os.path.join(t, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={manifest}\n"
                f"android_merged_assets={assets}\n"
                f"android_resource_apk={os.path.join(t, 'resources.ap_')}\n"
                f"android_custom_package={app_pkg}\n")
    print(f"aapt: R for {app_pkg} + {len(extra)} library packages, {len(aars)} AARs on the class path")

if __name__ == "__main__":
    main()
