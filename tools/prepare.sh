#!/usr/bin/env bash
# Build step run by Maven (generate-sources), after the AARs are copied to target/aar-files:
#  1. the AARs' classes (and Bugly's libs/ jars) onto the class path, in target/classes;
#  2. the sources (src/main/java and the library stand-ins in stubs/android) copied to target/src;
#  3. aapt links src/main/res with every AAR's res/ against API 29: R classes for the app's R packages and
#     the AARs', and the resource APK that Robolectric reads through test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
rm -rf "$t/classes" "$t/kotlin-classes"  # a clean compile each time: stale classes would hide a missing source
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

rm -rf "$t/aar"
for aar in "$t"/aar-files/*.aar; do
  mkdir -p "$t/aar/$(basename "$aar" .aar)" && unzip -qo "$aar" -d "$t/aar/$(basename "$aar" .aar)"
done
for jar in "$t"/aar/*/classes.jar "$t"/aar/*/libs/*.jar; do
  if [ -f "$jar" ] && [ "$(stat -c %s "$jar")" -gt 22 ]; then unzip -qo "$jar" -d "$t/classes"; fi  # 22: an empty zip
done

rm -rf "$t/src" && mkdir -p "$t/src"
cp -r "$root/src/main/java/." "$t/src/"
if [ -d "$root/stubs/android" ]; then cp -r "$root/stubs/android/." "$t/src/"; fi

# AAR resources: aapt v1 can't read two newer forms in values XML; rewrite them in a copy.
rm -rf "$t/aar-res" && mkdir -p "$t/aar-res"
res_args=(-S "$root/src/main/res")
packages=(com.dalreria.reader com.dalreria.android com.dalreria.reader.common com.dalreria.reader.lib com.mumu.dialog)
for d in "$t"/aar/*/; do
  name=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  case $name in com.android.support.*) continue;; esac  # the old support library: classes only, for the refresh kernel
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$t/aar-res/$name"
  find "$t/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  res_args+=(-S "$t/aar-res/$name")
done
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | grep -vx com.dalreria.noval | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.dalreria.noval
PROPS
