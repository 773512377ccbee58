#!/usr/bin/env python3
"""python3 tools/promote.py REPO [PATH_PREFIX ...]   (dev-time tool, not run by the build)
Finds which files under REPO/src/pending/java (optionally only those under the given prefixes,
relative to src/pending/java) compile together with REPO/src/main/java and REPO/stubs, by
repeatedly compiling a scratch copy and dropping files with errors. Prints the survivors
(relative paths) to stdout and writes them to SCRATCH/survivors.txt. Does not touch REPO.
Set KEEP=1 to fail instead of dropping files in src/main/java (they are never dropped: errors
there are printed and the run stops)."""
import os, re, shutil, subprocess, sys
os.environ.setdefault("MAVEN_OPTS", "-Xmx3g")
repo = os.path.abspath(sys.argv[1]); prefixes = sys.argv[2:]
name = os.path.basename(repo)
scratch = f"/tmp/promote-{name}"
if os.path.exists(scratch): shutil.rmtree(scratch)
def ign(d, names): return [n for n in names if n in (".git",)]
shutil.copytree(repo, scratch, ignore=ign, symlinks=True)
pend = os.path.join(scratch, "src/pending/java"); main = os.path.join(scratch, "src/main/java")
cands = []
for root, _, files in os.walk(pend):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), pend)
        if f.endswith((".kt", ".java")) and (not prefixes or any(rel.startswith(p) for p in prefixes)):
            cands.append(rel)
mainfiles = set()
for root, _, files in os.walk(main):
    for f in files: mainfiles.add(os.path.relpath(os.path.join(root, f), main))
for rel in cands:
    if rel in mainfiles: continue
    dst = os.path.join(main, rel); os.makedirs(os.path.dirname(dst), exist_ok=True)
    shutil.copy(os.path.join(pend, rel), dst)
pom = os.path.join(scratch, "app/pom.xml"); s = open(pom).read()
s = s.replace("<proc>none</proc>", "<proc>none</proc><compilerArgs><arg>-Xmaxerrs</arg><arg>100000</arg></compilerArgs>")
open(pom, "w").write(s)
alive = set(c for c in cands if c not in mainfiles)
rx_kt = re.compile(r"^\[ERROR\] file://" + re.escape(main) + r"/([^:]+):\d+:\d+ ")
rx_j = re.compile(r"^\[ERROR\] " + re.escape(main) + r"/([^:]+\.java):\[?\d+")
rx_j2 = re.compile(r"^" + re.escape(main) + r"/([^:]+\.java):\d+: error")
first = True
for it in range(40):
    args = ["mvn", "-B", "-o", "compile"]
    if not first: args.insert(3, "-Dexec.skip=true")
    p = subprocess.run(args, cwd=scratch, capture_output=True, text=True)
    out = p.stdout + p.stderr
    open(os.path.join(scratch, f"iter{it}.log"), "w").write(out)
    bad = set()
    for line in out.splitlines():
        for rx in (rx_kt, rx_j, rx_j2):
            m = rx.match(line)
            if m: bad.add(m.group(1))
    if p.returncode == 0 and not bad:
        break
    if not first and p.returncode != 0 and not bad:
        print("build failed without file errors; see", os.path.join(scratch, f"iter{it}.log"), file=sys.stderr); sys.exit(2)
    first = False
    inmain = bad - alive
    if inmain:
        print("errors in src/main/java or stubs files:", sorted(inmain), file=sys.stderr)
        print("see", os.path.join(scratch, f"iter{it}.log"), file=sys.stderr); sys.exit(3)
    if not bad:
        print("build failed; see log", file=sys.stderr); sys.exit(2)
    for b in bad:
        os.remove(os.path.join(main, b)); alive.discard(b)
    print(f"iteration {it}: dropped {len(bad)}, {len(alive)} candidates left", file=sys.stderr)
open(os.path.join(scratch, "survivors.txt"), "w").write("\n".join(sorted(alive)) + "\n")
print("\n".join(sorted(alive)))
