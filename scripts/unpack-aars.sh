#!/usr/bin/env bash
# Unpacks the AARs that `mvn initialize` copied to build/aarfiles into build/aars/<name>/, rewrites
# their resources into the forms Debian's aapt (v1) reads, and joins every classes.jar (and libs/*.jar)
# into build/aars/aar-classes.jar, which the pom's profile `aar-classes` puts on the class path.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root/build"
mkdir -p aars
python3 - <<'PY'
import glob, os, re, zipfile
changed = False
for aar in sorted(glob.glob("aarfiles/*.aar")):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join("aars", name)
    if os.path.isdir(dest):
        continue
    changed = True
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for path in glob.glob(os.path.join(dest, "res", "**", "*.xml"), recursive=True):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        if "/layout" in os.path.dirname(path):
            new = new.replace('"@id/', '"@+id/')
        if name.startswith("constraintlayout") and "/values" in os.path.dirname(path):
            new = re.sub(r'(<attr[^>]*name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            new = re.sub(r'(<attr)\s+format="[^"]*"([^>]*name="android:[^"]+")', r'\1\2', new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)
out = "aars/aar-classes.jar"
if changed or not os.path.exists(out):
    seen = set()
    with zipfile.ZipFile(out + ".tmp", "w", zipfile.ZIP_DEFLATED) as o:
        for jar in sorted(glob.glob("aars/*/classes.jar") + glob.glob("aars/*/libs/*.jar")):
            with zipfile.ZipFile(jar) as z:
                for info in z.infolist():
                    if info.filename in seen or info.is_dir():
                        continue
                    seen.add(info.filename)
                    o.writestr(info, z.read(info.filename))
    os.replace(out + ".tmp", out)
PY
