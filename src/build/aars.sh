#!/usr/bin/env bash
# Maven copies every AAR of the build into target/aars, but puts none of them on a class path.
# This unpacks the classes of each into target/classes, which both class paths hold, and makes
# with Debian's aapt the R classes that their code reads, as test sources in target/generated-test-sources/r.
set -euo pipefail
cd "$(dirname "$0")/../.."
t=target
rm -rf "$t/aar" "$t/generated-test-sources/r"
mkdir -p "$t/classes" "$t/aar" "$t/generated-test-sources/r"
res=()
packages=()
for aar in "$t"/aars/*.aar; do
  dir="$t/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  unzip -q -o "$dir/classes.jar" -d "$t/classes"
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
rm -rf "$t/classes/META-INF"
aapt package -m --auto-add-overlay --non-constant-id -J "$t/generated-test-sources/r" \
  -M src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
