#!/bin/bash
# generate-sources helper: AAR classes -> class path, AAR res + app res -> R.java + resources.ap_ (aapt v1).
# Expects dependency:copy-dependencies to have put the AARs in target/aar/<scope>/.
set -euo pipefail
T=target M=src/main S=() P=
for a in $T/aar/*/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  out=$T/classes; [[ $a == $T/aar/test/* ]] && out=$T/test-classes   # test-scope AARs (androidx.test:monitor)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  [[ $out == $T/classes ]] || continue
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M $M/AndroidManifest.xml -S $M/res "${S[@]}" -A $M/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${P#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lorvivia.collageeditor\n' \
  "$PWD/$M/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
