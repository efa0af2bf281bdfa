#!/usr/bin/env bash
# Makes R.java for the app and for every AAR package with Debian's aapt, the resource table
# TARGET/aapt/resources.ap_, and Robolectric's com/android/tools/test_config.properties.
# Usage: tools/gen-r.sh SRC_MAIN TARGET AAR_DIR
set -euo pipefail
main=$(cd "$1" && pwd); target=$2; aars=$3
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$target"; target=$(cd "$target" && pwd)
work="$target/aapt"; rm -rf "$work" "$target/generated-sources/r"; mkdir -p "$work/libres" "$target/generated-sources/r"
res_args=(-S "$main/res"); pkgs=()
[ -d "$main/assets" ] && res_args+=(-A "$main/assets")
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$work/libres/$name"
    res_args+=(-S "$work/libres/$name")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
python3 "$here/fix-aar-res.py" "$work"/libres/*
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" "${res_args[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$work/resources.ap_" 2>&1 | grep -v -e 'nothing matches overlay file' -e 'for flavor' || true
[ -f "$work/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
props="$target/generated-test-resources/robolectric/com/android/tools"; mkdir -p "$props"
cat > "$props/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$work/resources.ap_
android_custom_package=nl.filogic.drivers
PROPS
