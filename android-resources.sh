#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AndroidX AARs that Maven lists but puts on no
# class path, and has Debian's aapt make R.java and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
while read -r aar; do
  d=$t/aar/$(basename "$aar" .aar)
  [ -d "$d" ] || unzip -q -o "$aar" -d "$d"
  if grep -qxF "$aar" <(tr ':' '\n' < $t/aar-compile.txt); then
    out=$t/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  else
    out=$t/test-classes
  fi
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $out
  done
done < <(tr ':' '\n' < $t/aar-test.txt)
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
