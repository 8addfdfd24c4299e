#!/usr/bin/env python3
"""Grows sources.txt: the largest set of src/main/java's files that compiles together with stubs/ and R.

  python3 build/grow.py            compile every candidate, drop the files with errors, repeat until none
  python3 build/grow.py --check F… only report the errors of the named files (paths under src/main/java)

A file named in the 'skip' list of build/skip.txt (a repeated copy, a piece) is never a candidate.
Run `mvn -q generate-sources` first (AAR classes and R). The errors of the first round go to target/grow/errors.txt.
"""
import os, re, subprocess, sys

ROOT = "src/main/java"
ERR = re.compile(r"^(.*\.java):\d+: error:", re.M)

def classpath():
    out = "target/grow/cp.txt"
    if not os.path.exists(out) or os.path.getmtime(out) < os.path.getmtime("pom.xml"):
        subprocess.run(["mvn", "-q", "dependency:build-classpath", "-Dmdep.outputFile=" + out,
                        "-Dmdep.includeScope=test"], check=True)
    return "target/classes:" + open(out).read().strip()

def java_files(top):
    for dp, _, names in os.walk(top):
        for n in names:
            if n.endswith(".java"):
                yield os.path.join(dp, n)

def compile(files, cp):
    with open("target/grow/files.txt", "w") as f:
        f.write("\n".join(files))
    r = subprocess.run(["javac", "-J-Xmx10g", "-d", "target/grow/out", "-cp", cp, "-sourcepath", "",
                        "-implicit:none", "-proc:none", "-encoding", "UTF-8", "-nowarn", "-Xmaxerrs", "1000000",
                        "-XDshould-stop.ifError=FLOW", "@target/grow/files.txt"],
                       capture_output=True, text=True)
    return r.stdout + r.stderr

def main():
    os.makedirs("target/grow/out", exist_ok=True)
    cp = classpath()
    fixed = list(java_files("stubs")) + list(java_files("target/generated-sources/r"))
    skip = set()
    if os.path.exists("build/skip.txt"):
        skip = {l.split()[0] for l in open("build/skip.txt") if l.strip() and not l.startswith("#")}
    if sys.argv[1:2] == ["--check"]:
        cand = [os.path.join(ROOT, p) for p in open("sources.txt").read().split()] + sys.argv[2:]
        print(compile(fixed + sorted(set(cand)), cp)); return
    cand = sorted(p for p in java_files(ROOT)
                  if os.path.basename(p).count(".") == 1 and os.path.relpath(p, ROOT) not in skip)
    first = True
    while True:
        log = compile(fixed + cand, cp)
        if first:
            open("target/grow/errors.txt", "w").write(log); first = False
        bad = set(ERR.findall(log))
        stubbad = [b for b in bad if not b.startswith(ROOT)]
        if stubbad:
            print("errors outside src/main/java:", *sorted(stubbad)[:20], sep="\n  "); sys.exit(1)
        print(f"{len(cand)} candidates, {len(bad)} with errors", flush=True)
        if not bad:
            break
        cand = [c for c in cand if c not in bad]
    with open("sources.txt", "w") as f:
        f.write("".join(os.path.relpath(c, ROOT) + "\n" for c in cand))
    print(f"sources.txt: {len(cand)} files")

main()
