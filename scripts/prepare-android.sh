#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied into target/android-archives, puts their
# classes on the class path (app libraries into target/classes, test libraries into
# target/test-classes) and runs Debian's aapt to make R for the app and every library, and the
# resource apk that Robolectric reads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
archives="$target/android-archives"
unpacked="$target/android-unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
for archive in "$archives"/*; do
  name="$(basename "${archive%.*}")"
  dir="$unpacked/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$archive" -d "$dir"
  case "$name" in
    monitor-*|espresso-*) classes="$target/test-classes"; app=false ;;
    *) classes="$target/classes"; app=true ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  if $app; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# The indicator's private hasDividerBeforeChildAt clashes with a hidden method of android-all's
# LinearLayout; rename it in the unpacked copy.
sed -i 's/hasDividerBeforeChildAt/hasIndicatorDividerBeforeChildAt/g' \
  "$unpacked/library-2.4.1/src/com/viewpagerindicator/IcsLinearLayout.java"

extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_" \
  --custom-package com.printemi.app --extra-packages "$extra"
