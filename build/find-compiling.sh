#!/usr/bin/env bash
# Writes build/not-compiling.txt anew: the first-commit files that don't compile yet. Compiles
# every file of src/main/java (with stubs/java and the generated R) without a source path, drops
# the files javac reports errors in, and repeats until what is left compiles.
# Needs target/generated-sources/r and target/support/classes (run `mvn generate-sources` first).
set -eu
cd "$(dirname "$0")/.."
work=$(mktemp -d); trap 'rm -rf "$work"' EXIT
mvn -q dependency:build-classpath -Dmdep.outputFile="$work/cp" >/dev/null
printf ':%s' "$PWD/target/support/classes" >> "$work/cp"   # support-library AAR classes (pom.xml)
(cd src/main/java && find . -name '*.java' | sed 's|^\./||' | sort) > "$work/all"
: > "$work/out"
extra=$( { find target/generated-sources/r stubs/java -name '*.java' 2>/dev/null || true; } | sort)
for round in $(seq 1 60); do
  grep -vxFf "$work/out" "$work/all" | sed 's|^|src/main/java/|' > "$work/files" || true
  printf '%s\n' $extra >> "$work/files"
  if javac -nowarn -encoding UTF-8 -proc:none -implicit:none -Xmaxerrs 1000000 -sourcepath "" \
       -XDshould-stop.ifError=FLOW -XDshould-stop.ifNoError=FLOW \
       -cp "$(cat "$work/cp")" -d "$work/classes" @"$work/files" 2> "$work/err"; then
    break
  fi
  grep -oE '^src/main/java/[^:]+\.java' "$work/err" | sed 's|^src/main/java/||' | sort -u > "$work/new"
  if [ ! -s "$work/new" ]; then
    echo "find-compiling: errors outside src/main/java:" >&2; head -20 "$work/err" >&2; exit 1
  fi
  sort -u "$work/out" "$work/new" -o "$work/out"
  echo "round $round: $(wc -l < "$work/out") files left out"
done
cp "$work/out" build/not-compiling.txt
bash build/compiled-count.sh
