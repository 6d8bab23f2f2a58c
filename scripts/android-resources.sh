#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the resources with Debian's aapt:
# target/aar/*.aar (main) and target/aar-test/*.aar (test only, when not also in main).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/classes" "$T/aar-x" "$T/generated-sources/r" "$T/kaptStubs" "$T/generated-sources/kapt" "$T/kapt-classes" "$T/res-db"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=() pkgs=()
unpack() { # $1 aar, $2 classes dir
  local d="$T/aar-x/$(basename "$1" .aar)"
  unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/*'
  # Kotlin finds an AAR's top-level functions (viewModelScope, ...) through its .kotlin_module.
  [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true; }
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'; done
  if [ "$2" = "$T/classes" ] && [ -d "$d/res" ]; then
    # aapt 1 knows neither the <id name="x"/> shorthand of newer AARs nor a format on a framework attr.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
for a in "$T"/aar/*.aar; do [ -f "$a" ] && unpack "$a" "$T/classes"; done
for a in "$T"/aar-test/*.aar; do
  [ -f "$a" ] && [ ! -f "$T/aar/$(basename "$a")" ] && unpack "$a" "$T/test-classes"
done
# Binding classes of the layouts (co.valmera.app.databinding), and the data-binding layouts
# without their <layout> wrapper in target/res-db, which aapt reads before src/main/res.
python3 scripts/viewbinding.py src/main/res "$T/generated-sources/r" "$T/res-db"
[ -d "$T/res-db" ] && res_args=(-S "$T/res-db" -S src/main/res "${res_args[@]}") || res_args=(-S src/main/res "${res_args[@]}")
extra=$(printf '%s\n' "${pkgs[@]}" velnenix.com.flyy | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=co.valmera.app
PROPS
