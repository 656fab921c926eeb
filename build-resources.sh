#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar and target/test-aar, puts their classes on
# the class paths, and has aapt generate R and target/resources.ap_ for the app and each AAR.
set -e
cd "$(dirname "$0")"
top=$(pwd)
t=$top/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=""
pkgs=""
for a in "$t"/aar/*.aar "$t"/test-aar/*.aar; do
  [ -f "$a" ] || continue
  n=$(basename "$a" .aar)
  d=$t/aar-x/$n
  [ -d "$d" ] && continue
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  case "$a" in
    "$t"/aar/*) out=$t/classes ;;
    *) [ -f "$t/aar/$n.aar" ] && continue; out=$t/test-classes ;;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qqo "$j" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }
  done
  if [ "$out" = "$t/classes" ]; then
    [ -d "$d/res" ] && res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && pkgs="$pkgs${pkgs:+:}$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets --extra-packages "$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.rentalio.myjainshasan
P
