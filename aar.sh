#!/bin/sh
# Run by Maven (generate-sources) after maven-dependency-plugin copied every AAR to target/aar/.
# 1) unpacks each AAR, 2) puts its classes.jar (+ libs/*.jar) into target/classes so they are on the
# compile and test class path, 3) runs aapt: R.java for the app + every library that has resources,
# and a resource APK, 4) writes the file Robolectric reads to find the APK and manifest.
set -e
cd "$(dirname "$0")"
T=$PWD/target
S= P=
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  if [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "${P#:}" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.brarono.ds.store
PROPS
