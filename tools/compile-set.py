#!/usr/bin/env python3
# Finds the largest set of Java files that compile together (the first commit's files under
# src/main/java and the stand-ins under stubs/), against the build's class path, and writes it
# between the INCLUDES markers of pom.xml. Run ./build.sh compile once first (it lays out the AARs
# and R). Usage: tools/compile-set.py [--dry-run]
import collections, os, re, subprocess, sys, tempfile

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
cand = set(files) if rels is None else set()
err = re.compile(r"^(.+?\.java):\d+: error:")
rounds = 0
while rels is None:
    rounds += 1
    with tempfile.TemporaryDirectory() as tmp:
        open(tmp + "/srcs", "w").write("\n".join(sorted(cand)))
        os.makedirs(tmp + "/empty")
        r = subprocess.run(["javac", "-J-Xmx8g", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-Xmaxerrs", "10000000",
                            "-sourcepath", tmp + "/empty", "-d", tmp + "/out", "-cp", cp, "@" + tmp + "/srcs"],
                           capture_output=True, text=True, errors="replace")
    bad = set()
    for line in r.stderr.splitlines():
        m = err.match(line)
        if m:
            bad.add(os.path.relpath(m.group(1)))
    print(f"round {rounds}: {len(cand)} files, {len(bad)} with errors", file=sys.stderr)
    if r.returncode == 0 or not bad:
        break
    cand -= bad
if rels is None:
    rels = sorted(files[f] for f in cand)
if "--dry-run" in sys.argv:
    print("\n".join(rels))
    sys.exit(0)
pom = open("pom.xml").read()
inc = "".join(f"            <include>{x}</include>\n" for x in rels)
pom = re.sub(r"(<!-- BEGIN INCLUDES[^\n]*\n).*?(\s*<!-- END INCLUDES)", lambda m: m.group(1) + inc.rstrip("\n") + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(rels)} files in the build", file=sys.stderr)

# README: the first commit's files that are not in the build yet, by folder
first = subprocess.run(["git", "ls-tree", "-r", "--name-only", "6c78c4e", "--", "src/main/java"],
                       capture_output=True, text=True, check=True).stdout.split()
inb = set("src/main/java/" + r for r in rels)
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
