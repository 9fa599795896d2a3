#!/usr/bin/env python3
# Finds the largest set of Java files that compile together (the first commit's files under
# src/main/java and the stand-ins under stubs/), against the build's class path, and writes it
# between the INCLUDES markers of pom.xml; then the .kt files that compile against that set (kotlinc,
# from the kotlin-maven-plugin's compiler in ~/.m2), between the KOTLIN INCLUDES markers: kotlinc reads
# all Java files as sources, then javac compiles against the Kotlin classes. Run ./build.sh
# compile once first (it lays out the AARs and R). Usage: tools/compile-set.py [--dry-run]
import collections, glob, os, re, shutil, subprocess, sys, tempfile

ROOTS = ["src/main/java", "stubs"]
# copies of R (their names and values are in res/values/public.xml) and other files kept out on purpose
NEVER = set(l.split("#")[0].strip() for l in open("tools/left-out.txt") if l.split("#")[0].strip()) \
    if os.path.exists("tools/left-out.txt") else set()

if "--readme-only" in sys.argv:
    rels = re.findall(r"<include>([^<]+)</include>", open("pom.xml").read().split("END INCLUDES")[0])
else:
    rels = None
cpfile = "target/classpath.txt"
if rels is None:
    subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=" + cpfile], check=True)
    cp = open(cpfile).read().strip()

files = {}
for root in ROOTS:
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(".java") and not re.search(r"\.\d+\.java$", f):
                rel = os.path.relpath(os.path.join(d, f), root)
                # a stand-in never shadows a class that the project holds itself
                if rel not in NEVER and not (root == "stubs" and os.path.exists(os.path.join(ROOTS[0], rel))):
                    files[os.path.join(d, f)] = rel
kts = set(os.path.join(d, f) for d, _, fs in os.walk(ROOTS[0]) for f in fs if f.endswith(".kt"))
M2 = os.path.expanduser("~/.m2/repository/org/jetbrains")
KV = re.search(r"<kotlin.version>([^<]+)<", open("pom.xml").read()).group(1)
# the plugin's compiler and what it runs on
KC = ":".join(sorted(glob.glob(f"{M2}/kotlin/kotlin-compiler/{KV}/*-{KV}.jar"))[:1]
              + [f"{M2}/kotlin/{a}/{KV}/{a}-{KV}.jar" for a in ("kotlin-stdlib", "kotlin-script-runtime")]
              + sorted(glob.glob(f"{M2}/kotlin/kotlin-reflect/*/*.jar"))[-1:]
              + sorted(glob.glob(f"{M2}/intellij/deps/trove4j/*/*.jar"))[-1:] + [f"{M2}/annotations/13.0/annotations-13.0.jar"])
KOUT = "target/compile-set-kotlin"
err = re.compile(r"^(.+?\.(?:java|kt)):\d+:(?:\d+:)? error:")


def bad_files(r):
    return set(os.path.relpath(m.group(1)) for m in map(err.match, r.stderr.splitlines()) if m)


def java_set(cand, kotlin_classes):
    rounds = 0
    while True:
        rounds += 1
        with tempfile.TemporaryDirectory() as tmp:
            open(tmp + "/srcs", "w").write("\n".join(sorted(cand)))
            os.makedirs(tmp + "/empty")
            r = subprocess.run(["javac", "-J-Xmx8g", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-Xmaxerrs", "10000000",
                                "-sourcepath", tmp + "/empty", "-d", tmp + "/out", "-cp", kotlin_classes + ":" + cp,
                                "@" + tmp + "/srcs"], capture_output=True, text=True, errors="replace")
        bad = bad_files(r)
        print(f"java round {rounds}: {len(cand)} files, {len(bad)} with errors", file=sys.stderr)
        if r.returncode == 0 or not bad:
            return cand
        cand = cand - bad


def kotlin_set(kcand, jset):
    """The .kt files that compile with the Java files jset as Java source roots; their classes go to KOUT."""
    rounds = 0
    while kcand:
        rounds += 1
        shutil.rmtree(KOUT, ignore_errors=True)
        with tempfile.TemporaryDirectory() as tmp:
            open(tmp + "/args", "w").write("\n".join(sorted(kcand) + sorted(jset)))
            r = subprocess.run(["java", "-Xmx6g", "-cp", KC, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-no-stdlib",
                                "-no-reflect", "-jvm-target", "17", "-nowarn", "-Xskip-metadata-version-check",
                                "-Xnullability-annotations=@android.annotation:warn",
                                "-cp", cp, "-d", KOUT, "@" + tmp + "/args"], capture_output=True, text=True, errors="replace")
        bad = bad_files(r) & kcand
        print(f"kotlin round {rounds}: {len(kcand)} files, {len(bad)} with errors", file=sys.stderr)
        if r.returncode == 0 or not bad:
            return kcand
        kcand = kcand - bad
    shutil.rmtree(KOUT, ignore_errors=True)
    return kcand


kset = set()
shutil.rmtree(KOUT, ignore_errors=True)
if rels is None:
    # kotlinc reads every Java file as a Java source root (as the kotlin-maven-plugin does), so the
    # Kotlin set does not depend on the Java set; javac then compiles against the Kotlin classes
    kset = kotlin_set(set(kts), set(files))
    cand = java_set(set(files), KOUT)
    rels = sorted(files[f] for f in cand)
krels = sorted(kset)
if "--dry-run" in sys.argv:
    print("\n".join(rels + krels))
    sys.exit(0)
pom = open("pom.xml").read()
inc = "".join(f"            <include>{x}</include>\n" for x in rels)
pom = re.sub(r"(<!-- BEGIN INCLUDES[^\n]*\n).*?(\s*<!-- END INCLUDES)", lambda m: m.group(1) + inc.rstrip("\n") + m.group(2), pom, flags=re.S)
if "--readme-only" not in sys.argv:
    kinc = "".join(f"                <sourceDir>{x}</sourceDir>\n" for x in krels)
    pom = re.sub(r"(<!-- BEGIN KOTLIN INCLUDES[^\n]*\n).*?(\s*<!-- END KOTLIN INCLUDES)",
                 lambda m: m.group(1) + kinc.rstrip("\n") + m.group(2), pom, flags=re.S)
    # Kotlin classes that carry @Route: javac (forked) hands them to arouter-compiler by binary name
    routes = []
    for k in krels:
        src = open(os.path.join(ROOTS[0], k) if not os.path.exists(k) else k, encoding="utf-8").read()
        if "@Route" in src:
            pkg = re.search(r"^package\s+([\w.]+)", src, re.M).group(1)
            routes.append(pkg + "." + os.path.basename(k)[:-3])
    rinc = "".join(f"            <arg>{x}</arg>\n" for x in sorted(routes))
    pom = re.sub(r"(<!-- BEGIN KOTLIN ROUTES[^\n]*\n).*?(\s*<!-- END KOTLIN ROUTES)",
                 lambda m: m.group(1) + rinc.rstrip("\n") + m.group(2), pom, flags=re.S)
else:
    krels = re.findall(r"<sourceDir>([^<]+)</sourceDir>", pom.split("END KOTLIN INCLUDES")[0])
open("pom.xml", "w").write(pom)
print(f"{len(rels)} Java files and {len(krels)} Kotlin files in the build", file=sys.stderr)

# README: the first commit's files that are not in the build yet, by folder
first = subprocess.run(["git", "ls-tree", "-r", "--name-only", "6c78c4e", "--", "src/main/java"],
                       capture_output=True, text=True, check=True).stdout.split()
inb = set("src/main/java/" + r for r in rels) | set(krels)
out = collections.defaultdict(list)
for f in first:
    if f not in inb and os.path.exists(f) and not re.search(r"\.\d+\.java$", f):
        d, n = os.path.split(os.path.relpath(f, "src/main/java"))
        out[d].append(n)
lines = [f"{sum(map(len, out.values()))} files of the first commit, by folder:", ""]
lines += [f"- `{d}`: " + ", ".join(sorted(out[d])) for d in sorted(out)]
readme = open("README.md").read()
readme = re.sub(r"(<!-- BEGIN NOT IN BUILD -->\n).*?(<!-- END NOT IN BUILD -->)",
                lambda m: m.group(1) + "\n".join(lines) + "\n" + m.group(2), readme, flags=re.S)
open("README.md", "w").write(readme)
