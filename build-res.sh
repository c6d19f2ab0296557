#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR (classes onto the class path, res/ for aapt),
# then makes R for the app and each library package, and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
main=$(tr ':' '\n' < $t/aars-main.txt)
test=$(tr ':' '\n' < $t/aars-test.txt)
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r
res=() packages=()
for aar in $test; do
  dir=$t/aars/$(basename "$aar" .aar)
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  if grep -qxF "$aar" <<< "$main"; then out=$t/classes; else out=$t/test-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d $out
  done
  if [ "$out" = $t/classes ]; then
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
