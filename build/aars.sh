#!/usr/bin/env bash
# Build step (generate-sources): Maven copies the AAR libraries to target/aars but puts none of them on a
# class path. This unpacks each one, puts its classes.jar and libs/*.jar into target/classes (on both class
# paths), and has Debian's aapt link src/main/res with the libraries' res into R (target/generated-sources/r)
# and target/resources.ap_ (read by Robolectric). Safe to run again.
# Usage: build/aars.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
fw=$1
t=target
mkdir -p "$t/classes" "$t/aar" "$t/generated-sources/r"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$a" .aar)"
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$t/classes"; fi
    done
    # framework-res of Android 10 has no android:lStar (API 31): drop its declaration.
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i '/<attr name="android:lStar"/d' {} +
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" \
  -S src/main/res "${res[@]}" -A src/main/assets -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
# androidx.core reads ColorStateListItem_android_lStar: give it the index of ColorStateListItem_lStar.
find "$t/generated-sources/r" -name R.java -exec \
  sed -i 's/^\(\s*\)public static final int ColorStateListItem_lStar=\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' {} +
