#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, phase generate-sources).

usage: build-sources.py BASEDIR APP_PACKAGE VERSION_NAME

1. Links every file under src/main/java into target/src-built, the source folder that
   Kotlin and javac compile, except the files that tools/not-built.txt names (paths
   relative to src/main/java, one a line, # comments allowed): the first commit's files
   that are not in the build yet. NOT_BUILT=<file> reads another list (NOT_BUILT=/dev/null
   compiles every file, to see all that is still missing).
2. Writes APP_PACKAGE.BuildConfig into target/generated-sources/buildconfig.
"""
import os, shutil, sys

def main():
    basedir, app_pkg, version = sys.argv[1:4]
    src = os.path.join(basedir, "src", "main", "java")
    target = os.path.join(basedir, "target")
    out = os.path.join(target, "src-built")
    skip = set()
    with open(os.environ.get("NOT_BUILT") or os.path.join(basedir, "tools", "not-built.txt")) as f:
        for line in f:
            line = line.split("#")[0].strip()
            if line:
                if not os.path.isfile(os.path.join(src, line)):
                    sys.exit(f"tools/not-built.txt names {line}, which is not in src/main/java")
                skip.add(line)
    shutil.rmtree(out, ignore_errors=True)
    built = 0
    for root, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), src)
            if rel in skip:
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(root, name), os.path.join(out, rel))
            built += 1
    gen = os.path.join(target, "generated-sources", "buildconfig", *app_pkg.split("."))
    os.makedirs(gen, exist_ok=True)
    with open(os.path.join(gen, "BuildConfig.java"), "w") as f:
        f.write(f"package {app_pkg};\n\npublic final class BuildConfig {{\n"
                f"  public static final String VERSION_NAME = \"{version}\";\n}}\n")
    print(f"build-sources: {built} files built, {len(skip)} not built yet (tools/not-built.txt)")

if __name__ == "__main__":
    main()
