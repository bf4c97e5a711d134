#!/usr/bin/env bash
# Dev helper: aapt + javac over the whole tree into its own folder (default /tmp/javac-check),
# prints the error count; the errors are in <folder>/errors.txt. Needs one `mvn compile` first.
cd "$(dirname "$0")/.."
out=${1:-/tmp/javac-check}
rm -rf "$out/r" "$out/classes"; mkdir -p "$out"
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
if ! bash tools/android-build.sh "$out" > "$out/aapt.txt" 2>&1; then echo "aapt failed:"; cat "$out/aapt.txt"; exit 1; fi
find src/main/java stubs/src/main/java "$out/r" -name '*.java' 2>/dev/null > "$out/files.txt"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -source 8 -target 8 -proc:none -d "$out/classes" \
  -cp "target/classes:$(cat target/cp.txt)" @"$out/files.txt" > "$out/errors.txt" 2>&1
grep -c "error:" "$out/errors.txt"
