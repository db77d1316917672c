#!/usr/bin/env bash
# Puts the AARs (copied to target/aar by maven-dependency-plugin) into the build: their classes
# on the class paths, their resources with the app's through aapt, which writes R for the app and
# every library package and the resource APK that Robolectric loads (test_config.properties).
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

if [ ! -f "$t/aar/.classes-done" ]; then
  for aar in $(find "$t/aar" -name '*.aar'); do
    unzip -qo "$aar" -d "${aar%.aar}"
  done
  for jar in $(find "$t/aar" -name '*.jar' -path '*/classes.jar' -o -name '*.jar' -path '*/libs/*'); do
    case "$jar" in
      */androidx/test/*) out="$t/test-aar-classes" ;;
      *) out="$t/classes" ;;
    esac
    unzip -qqo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
  done
  touch "$t/aar/.classes-done"
fi

args=(-S src/main/res)
packages=()
for manifest in $(find "$t/aar" -name AndroidManifest.xml | sort); do
  dir=$(dirname "$manifest")
  case "$dir" in */androidx/test/*) continue ;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${args[@]}" -A src/main/assets -I "$framework" \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/easylife.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/easylife.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pritatra.easylife
PROPS
