#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, then makes R (app and library packages) and the
# resources apk that Robolectric reads, with Debian's aapt. Usage: aapt.sh <target dir>
set -e
t=${1:-target}
for f in "$t"/aar-files/*.aar "$t"/test-aar-files/*.aar; do
  [ -f "$f" ] || continue
  d="$(dirname "$f")"; d="${d%-files}s/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
libs=()
for r in "$t"/aars/*/res; do
  if [ -d "$r" ]; then libs+=(-S "$r"); fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition
