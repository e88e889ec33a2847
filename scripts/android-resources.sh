#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, or, for the
# test-only androidx.test ones, into target/test-aar-classes) and runs Debian's aapt over
# src/main/res and the support libraries' res, giving R for com.ralreTra and the libraries and
# the resources apk (with assets) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
framework_res=$1
target=${2:-target}
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  classes="$target/classes"
  case "$name" in androidx.test.*) classes="$target/test-aar-classes" ;; esac
  # support-v4's classes.jar holds only META-INF: unzip exits 11 there.
  [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]; }
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]; }
  done
  # Only the support libraries' resources (and Play services' basement) are compiled in: the
  # AndroidX ones that Firebase brings would define the same attributes again.
  case "$name" in
    com.android.support.*|android.arch.*|com.google.android.gms.play-services-basement-*)
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
      fi
      ;;
  esac
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework_res" \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --custom-package com.ralreTra --extra-packages "$extra" \
  -J "$target/generated-sources/r" --output-text-symbols "$target" \
  -F "$target/resources.ap_"
