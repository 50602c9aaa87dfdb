#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has copied
# every AAR dependency to target/aar/<group path>/<artifact>/<version>/<artifact>-<version>.aar.
#  1. unzips each AAR beside itself and its classes.jar into target/classes (javac's and surefire's
#     class path);
#  2. rewrites aapt2's <id name="x"/> (lifecycle 2.3 / savedstate 1.1 ship it) into aapt's
#     <item type="id" name="x"/>;
#  3. runs Debian's aapt once: R.java for the app and every AAR package (--extra-packages) into
#     target/generated-sources/r, and target/android/resources.ap_ (resources.arsc, compiled XML,
#     manifest, assets) for Robolectric's binary resource mode;
#  4. writes com/android/tools/test_config.properties, where Robolectric looks for the manifest,
#     the resource APK and the R package, into target/test-classes.
# usage: android-res.sh <project.basedir> <project.build.directory>
set -euo pipefail
BASE=$1
OUT=$2
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] ||
  { echo "android-res.sh: apt-get install -y aapt android-framework-res" >&2; exit 1; }

rm -rf "$OUT/generated-sources/r" "$OUT/android"
mkdir -p "$OUT/generated-sources/r" "$OUT/android" "$OUT/classes" "$OUT/test-classes/com/android/tools"

res=(-S "$BASE/src/main/res")   # the first -S wins; AAR resources come in as overlays
pkgs=()
for aar in $(find "$OUT/aar" -name '*.aar' | sort); do
  d=${aar%.aar}
  rm -rf "$d"
  unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d "$OUT/classes"
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id \(name="[^"]*"\) */>#<item type="id" \1/>#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res[@]}" -A "$BASE/src/main/assets" -I "$FW" \
  -J "$OUT/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$OUT/android/resources.ap_"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/android/resources.ap_
android_custom_package=com.dordetor
EOF
