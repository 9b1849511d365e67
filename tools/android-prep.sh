#!/usr/bin/env bash
# Usage: android-prep.sh <module basedir> <target dir> [own R packages, ':'-separated]
# Puts the classes of every AAR on the class path (target/classes), makes R.java with Debian's aapt for the
# module's res/ plus each AAR's res/, and tells Robolectric where the manifest and packaged resources are.
# Needs target/aars.classpath (dependency:build-classpath includeTypes=aar): ':'-separated AAR paths.
set -euo pipefail
B=$1; T=$2; OWN=${3:-}
X=$T/aars-x; GEN=$T/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$X" "$T/classes" "$GEN" "$T/test-classes/com/android/tools"

sargs=(); pkgs=()
shopt -s nullglob
IFS=: read -r -a aars < "$T/aars.classpath" || true
for aar in "${aars[@]}"; do
  # .../repository/<group path>/<artifact>/<version>/x.aar -> <last group segment>.<artifact>-<version>
  d=$X/$(awk -F/ '{print $(NF-3)"."$(NF-2)"-"$(NF-1)}' <<< "$aar")
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    # classes (with META-INF/*.kotlin_module, which kotlinc needs for top-level functions) -> target/classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -q -o "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF'; done
    # AAPT2-era resources made digestible for aapt v1
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
        -e '/<attr name="android:lStar"\/>/d' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sargs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
IFS=: read -r -a own <<< "$OWN"
extra=$(printf '%s\n' "${pkgs[@]}" "${own[@]}" | grep -v '^$' | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
aargs=()
[ -d "$B/src/main/assets" ] && aargs+=(-A "$B/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${sargs[@]}" "${aargs[@]}" \
  -I "$FRAMEWORK" ${extra:+--extra-packages "$extra"} \
  -J "$GEN" -F "$T/resources.ap_"

# androidx.core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar (an API 31 attr that API 29's
# framework-res lacks, so it was dropped above): alias it to the library's own app:lStar slot.
{ grep -rl 'ColorStateListItem_lStar' "$GEN" || true; } | xargs -r sed -i \
  's|^\(\s*\)public static final int ColorStateListItem_lStar\s*=\s*\([0-9]*\);|&\n\1public static final int ColorStateListItem_android_lStar = \2;|'

cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
P
echo "android-prep: ${#aars[@]} aars, R packages: $APP_PKG:$extra"
