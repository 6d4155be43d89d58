#!/usr/bin/env bash
# Called by the Maven build (generate-sources): unpacks the AndroidX/Google AARs that maven-dependency-plugin copied,
# puts their classes into target/classes (test ones into target/test-classes), makes R and the resource table with
# aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack() {
  for f in "$1"/*; do
    d=$T/aar/$(basename "$f")
    [ -d "$d" ] && continue
    mkdir -p "$d"
    case $f in
      *.aar) unzip -qo "$f" -d "$d"; [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF' ;;
      *.jar) unzip -qo "$f" -d "$2" -x 'META-INF/MANIFEST.MF' ;;
    esac
  done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes
RES=() PKGS=""
for d in $T/aar/*.aar; do
  [ -d "$d/res" ] || continue
  if [ ! -f "$d/.fixed" ]; then   # aapt v1 wants <item type="id">, and API 29's framework-res has no lStar
    find "$d/res" -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
    touch "$d/.fixed"
  fi
  RES+=(-S "$d/res")
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "${PKGS#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.fenrevio.app\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
