#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven can't put on a class path, then links the app's
# resources with Debian's aapt into com.alsavo.R and target/resources.ap_ (read by Robolectric).
# Called by exec-maven-plugin in generate-sources with the project's base and build directories.
set -euo pipefail
base=$1
t=${2:-$base/target}
ex=$t/aars
mkdir -p "$ex" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
unpack() { # list-file destination-for-classes
  { tr ':' '\n' < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    # group folder in the name: two AARs may share a file name (android.arch.{core,lifecycle}:runtime)
    d=$ex/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d"; unzip -q -o "$aar" -d "$d" > /dev/null 2>&1 || true
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' > /dev/null 2>&1 || true
    done
    echo "$d"
  done
}
runtime=$(unpack "$t/aars-runtime.txt" "$t/classes")
tr ':' '\n' < "$t/aars-runtime.txt" > "$t/aars-runtime.lst"
tr ':' '\n' < "$t/aars-test.txt" | grep -vxF -f "$t/aars-runtime.lst" | paste -sd: - > "$t/aars-test-only.txt" || true
unpack "$t/aars-test-only.txt" "$t/test-classes" > /dev/null
res=() assets=() pkgs=()
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
for d in $runtime; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-crunch -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --custom-package com.alsavo --extra-packages "$extra" -F "$t/resources.ap_"
