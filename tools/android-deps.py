#!/usr/bin/env python3
"""Flatten the dependency graph of Android (AAR) libraries the way Gradle would
(highest version wins, strict [x] ranges taken as x) and print Maven <dependency>
entries, each with its real <type> (aar/jar, read from the dependency's own POM
<packaging>) and <exclusions>*:*</exclusions>, so Maven resolves nothing else.

Why: Google's/AndroidX POMs (material, constraintlayout, ...) name AAR dependencies
without <type>aar</type> (Maven then looks for a .jar that does not exist) and use
hard ranges like [2.5.1,2.5.1] that Maven cannot reconcile.

usage: tools/android-deps.py tools/android-deps.txt > deps.xml
  android-deps.txt: one groupId:artifactId:version per line (# comments allowed)
  Missing POMs are fetched with `mvn dependency:get ...:pom -Dtransitive=false`.
  With --write pom.xml the block between the BEGIN/END markers is replaced.
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

REPO = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
SKIP_GROUPS = ("org.jetbrains.kotlin",)  # Kotlin stdlib is declared directly in pom.xml
NS = "{http://maven.apache.org/POM/4.0.0}"

def pom_path(g, a, v):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.pom")

def fetch(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        subprocess.run(["mvn", "-q", "-B", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom",
                        "-Dtransitive=false"], stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if not os.path.exists(p):
        return None
    root = ET.parse(p).getroot()
    for el in root.iter():  # drop namespaces
        if isinstance(el.tag, str) and el.tag.startswith(NS):
            el.tag = el.tag[len(NS):]
    return root

def txt(el, path, default=None):
    x = el.find(path)
    return x.text.strip() if x is not None and x.text else default

def props_of(root, g, v):
    props = {"project.version": v, "version": v, "project.groupId": g, "pom.version": v}
    par = root.find("parent")
    if par is not None:
        pv = txt(par, "version")
        props["project.parent.version"] = pv
        props.update({k: v2 for k, v2 in props_of(fetch(txt(par, "groupId"), txt(par, "artifactId"), pv),
                                                  txt(par, "groupId"), pv).items() if k not in props})
    pe = root.find("properties")
    if pe is not None:
        for c in pe:
            props[c.tag] = (c.text or "").strip()
    props["project.version"] = v
    return props

def subst(s, props):
    for _ in range(5):
        s2 = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        if s2 == s:
            break
        s = s2
    return s

def managed(root, g, a, v):
    """versions from <dependencyManagement> of the POM and its parents"""
    out = {}
    par = root.find("parent")
    if par is not None:
        pg, pa, pv = txt(par, "groupId"), txt(par, "artifactId"), txt(par, "version")
        out.update(managed(fetch(pg, pa, pv), pg, pa, pv))
    props = props_of(root, g, v)
    for d in root.findall("dependencyManagement/dependencies/dependency"):
        dg, da, dv = (subst(txt(d, k, ""), props) for k in ("groupId", "artifactId", "version"))
        if txt(d, "scope") == "import":  # a BOM: its managed versions count too
            out.update({k: x for k, x in managed(fetch(dg, da, dv), dg, da, dv).items() if k not in out})
        else:
            out[(dg, da)] = dv
    return out

def norm_version(v):
    v = v.strip()
    if v[:1] in "[(":
        v = v.strip("[]()").split(",")[0].strip()
    return v

def vkey(v):
    parts = re.split(r"[.\-]", v)
    return [(0, int(p), "") if p.isdigit() else (1, 0, p) for p in parts]

def newer(a, b):  # is version a newer than b (release > prerelease with same numbers)
    ka, kb = vkey(a), vkey(b)
    return ka > kb

MISSING = set()

def deps_of(g, a, v):
    root = fetch(g, a, v)
    if root is None:  # an old version the repository lacks: fine if a newer one wins
        MISSING.add((g, a, v))
        return []
    props = props_of(root, g, v)
    mgmt = managed(root, g, a, v)
    out = []
    for d in root.findall("dependencies/dependency"):
        scope = txt(d, "scope", "compile")
        if scope not in ("compile", "runtime") or txt(d, "optional", "false") == "true":
            continue
        dg, da = subst(txt(d, "groupId"), props), subst(txt(d, "artifactId"), props)
        dv = txt(d, "version") or mgmt.get((dg, da))
        if not dv:
            sys.exit(f"no version for {dg}:{da} in {g}:{a}:{v}")
        out.append((dg, da, norm_version(subst(dv, props))))
    return out

def packaging(g, a, v):
    p = txt(fetch(g, a, v), "packaging", "jar")
    return {"bundle": "jar", "aar": "aar", "pom": "pom"}.get(p, "jar")

def main():
    args = sys.argv[1:]
    write = None
    if "--write" in args:
        i = args.index("--write"); write = args[i + 1]; del args[i:i + 2]
    roots = []
    for line in open(args[0]):
        line = line.split("#")[0].strip()
        if line:
            g, a, v = line.split(":")[:3]
            roots.append((g, a, v))
    best, pinned = {}, {(g, a): v for g, a, v in roots}   # listed versions win, like direct deps
    queue = list(roots)
    seen = set()
    while queue:
        g, a, v = queue.pop()
        if (g, a, v) in seen or g in SKIP_GROUPS:
            continue
        seen.add((g, a, v))
        cur = best.get((g, a))
        if (g, a) in pinned:
            v = pinned[(g, a)]
        elif cur is None or newer(v, cur):
            best[(g, a)] = v
        best.setdefault((g, a), v)
        if (g, a) in pinned: best[(g, a)] = v
        queue.extend(deps_of(g, a, v))
    # second pass: only the winners' dependencies count
    changed = True
    while changed:
        changed = False
        reach, todo = set(), [(g, a) for g, a, _ in roots]
        while todo:
            ga = todo.pop()
            if ga in reach or ga[0] in SKIP_GROUPS:
                continue
            reach.add(ga)
            for dg, da, dv in deps_of(ga[0], ga[1], best[ga]):
                if dg in SKIP_GROUPS:
                    continue
                if (dg, da) not in best or ((dg, da) not in pinned and newer(dv, best[(dg, da)])):
                    best[(dg, da)] = dv; changed = True
                todo.append((dg, da))
        best = {k: v for k, v in best.items() if k in reach}
    lost = [f"{g}:{a}:{v}" for (g, a), v in best.items() if (g, a, v) in MISSING]
    if lost:
        sys.exit("cannot fetch POM of " + ", ".join(lost))
    lines = ["    <!-- BEGIN generated by tools/android-deps.py from tools/android-deps.txt; do not edit -->"]
    for (g, a), v in sorted(best.items()):
        t = packaging(g, a, v)
        if t == "pom":
            continue
        typ = f"<type>{t}</type>" if t != "jar" else ""
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}"
                     f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    lines.append("    <!-- END generated -->")
    block = "\n".join(lines)
    if write:
        s = open(write).read()
        s2 = re.sub(r"    <!-- BEGIN generated by tools/android-deps.py.*?<!-- END generated -->", lambda m: block, s, flags=re.S)
        if s2 == s and block not in s:
            sys.exit("markers not found in " + write)
        open(write, "w").write(s2)
        print(f"{len(best)} artifacts written to {write}", file=sys.stderr)
    else:
        print(block)

if __name__ == "__main__":
    main()
