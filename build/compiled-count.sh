#!/usr/bin/env bash
# Prints how many first-commit files of src/main/java are in the build (not on build/not-compiling.txt).
cd "$(dirname "$0")/.."
first=$(git rev-list --max-parents=0 HEAD | tail -n 1)
git ls-tree -r --name-only "$first" src/main/java | sed 's|^src/main/java/||' | sort > /tmp/first-commit-files.$$
total=$(wc -l < /tmp/first-commit-files.$$)
out=$(sort build/not-compiling.txt | comm -12 - /tmp/first-commit-files.$$ | wc -l)
rm -f /tmp/first-commit-files.$$
echo "compiled: $((total - out)) of $total first-commit files"
