#!/usr/bin/env python3
"""Grows sources.txt: the largest set of src/main/java's files that compiles together with stubs/ and R.

  python3 build/grow.py               compile every candidate, drop the files with errors, repeat until none
  python3 build/grow.py --errors P…   one round over every candidate; print the errors of the files whose
                                      path (under src/main/java, or stubs/…) starts with one of the prefixes P

R is made anew from src/main/res for each run. Files named in build/skip.txt are never candidates.
Run `mvn -q generate-sources` once first (it unpacks the AARs).
"""
import os, re, subprocess, sys, tempfile

ROOT = "src/main/java"
ERR = re.compile(r"^(.*\.java):\d+: error:", re.M)

def classpath():
    out = "target/grow-cp.txt"
    if not os.path.exists(out) or os.path.getmtime(out) < os.path.getmtime("pom.xml"):
        subprocess.run(["mvn", "-q", "dependency:build-classpath", "-Dmdep.outputFile=" + out,
                        "-Dmdep.includeScope=test"], check=True)
    return "target/classes:" + open(out).read().strip()

def java_files(top):
    for dp, _, names in os.walk(top):
        for n in names:
            if n.endswith(".java") and not (top == ROOT and n.count(".") > 1):
                yield os.path.join(dp, n)

def compile(files, cp, tmp):
    with open(tmp + "/files.txt", "w") as f:
        f.write("\n".join(files))
    r = subprocess.run(["javac", "-J-Xmx2g", "-d", tmp + "/out", "-cp", cp, "-sourcepath", "",
                        "-implicit:none", "-proc:none", "-encoding", "UTF-8", "-nowarn", "-Xmaxerrs", "1000000",
                        "-XDshould-stop.ifError=FLOW", "@" + tmp + "/files.txt"],
                       capture_output=True, text=True)
    return r.stdout + r.stderr

def main():
    tmp = tempfile.mkdtemp(prefix="grow-", dir="/tmp")
    cp = classpath()
    subprocess.run(["bash", "build/prepare.sh", tmp + "/r"], check=True)
    fixed = list(java_files("stubs")) + list(java_files(tmp + "/r"))
    skip = set()
    if os.path.exists("build/skip.txt"):
        skip = {l.split()[0] for l in open("build/skip.txt") if l.strip() and not l.startswith("#")}
    cand = sorted(p for p in java_files(ROOT) if os.path.relpath(p, ROOT) not in skip)
    if sys.argv[1:2] == ["--errors"]:
        prefixes = tuple(p if p.startswith("stubs") else os.path.join(ROOT, p) for p in sys.argv[2:])
        log = compile(fixed + cand, cp, tmp)
        blocks = re.split(r"(?m)^(?=\S.*\.java:\d+: error:)", log)
        mine = [b for b in blocks if b.startswith(prefixes)]
        print("".join(mine), end="")
        print(f"{len(mine)} errors in {len(set(ERR.findall(''.join(mine))))} files")
        return
    first = True
    while True:
        log = compile(fixed + cand, cp, tmp)
        if first:
            open("target/grow-errors.txt", "w").write(log); first = False
        bad = set(ERR.findall(log))
        stubbad = [b for b in bad if not b.startswith(ROOT)]
        if stubbad:
            print("errors outside src/main/java:", *sorted(stubbad)[:20], sep="\n  "); sys.exit(1)
        print(f"{len(cand)} candidates, {len(bad)} with errors", flush=True)
        if not bad:
            break
        cand = [c for c in cand if c not in bad]
    old = set(open("sources.txt").read().split())
    new = [os.path.relpath(c, ROOT) for c in cand]
    lost = sorted(old - set(new))
    if lost:
        print("no longer compiling (kept out of sources.txt, mend them):", *lost[:50], sep="\n  ")
    with open("sources.txt", "w") as f:
        f.write("".join(n + "\n" for n in new))
    print(f"sources.txt: {len(new)} files")

main()
