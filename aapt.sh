#!/bin/sh
# Build step run by Maven before compiling: unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aar, puts their classes into target/classes,
# compiles src/main/res with theirs through aapt into R classes and target/resources.ap_,
# and tells Robolectric where the compiled resources, manifest and assets are.
set -e
t=${1:-target}
mkdir -p src/main/assets $t/aarx $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
S=""; P=""
for f in $t/aar/*.aar; do
  n=$(basename "$f" .aar); d=$t/aarx/$n
  [ -d "$d" ] || unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -d "$d/res" ] && S="$S -S $d/res"
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "${P#:}"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n' \
  "$(cd $t && pwd)/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" \
  "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)" \
  > $t/test-classes/com/android/tools/test_config.properties
