#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources, from the project base dir, after
# maven-dependency-plugin copied the AARs to target/aar/{main,test}.
#  1. explode every AAR into target/aar-x/<name>/
#  2. unzip its classes.jar + libs/*.jar into target/classes (test-scope AARs:
#     target/test-classes) - Maven never puts an .aar on a class path itself
#  3. aapt v1: project res + every AAR res -> one resources apk + R.java for the
#     project package and for every AAR package (same ids everywhere)
#  4. write com/android/tools/test_config.properties for Robolectric
# "--strip" (optional, prepare-package): delete the AAR classes from target/classes
# again so the jar holds only the project's own classes.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
APK=$T/android/resources.apk
LIST=$T/aar-x/main-classes.list

if [ "${1:-}" = --strip ]; then  # the AARs' classes and the R classes made for their packages
  [ -f "$LIST" ] && (cd "$T/classes" && xargs -r -d '\n' rm -f < "../aar-x/main-classes.list")
  for p in $(tr : ' ' < "$T/aar-x/extra-packages" 2>/dev/null); do
    rm -f "$T/classes/${p//.//}"/R.class "$T/classes/${p//.//}"/R\$*.class
  done
  exit 0
fi

rm -rf "$T/aar-x" "$GEN" "$T/android"
mkdir -p "$T/aar-x" "$GEN" "$T/android" "$T/classes" "$T/test-classes/com/android/tools"
: > "$LIST"

res_args=() pkgs=()
explode() { # $1 = dir of copied .aar files, $2 = class output dir, $3 = "res" to use resources
  local aar name d j pkg
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); d=$T/aar-x/$name
    mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -d "$2"
      [ "$3" = res ] && unzip -Z1 "$j" | grep -v '/$' >> "$LIST"
    done
    rm -f "$2/META-INF/MANIFEST.MF"
    [ "$3" = res ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt v1 reads <attr format=".." name="android:x"/> inside a declare-styleable as a
      # redefinition ("Attribute android:x has already been defined", constraintlayout 2.x).
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      res_args+=(-S "$d/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  done
}
explode "$T/aar/main" "$T/classes" res
explode "$T/aar/test" "$T/test-classes" nores
# copy-dependencies never deletes: drop the copies so a changed dependency leaves no stale AAR.
rm -rf "$T/aar"

own=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vxF "$own" | sort -u | paste -sd: -)
echo "$extra" > "$T/aar-x/extra-packages"
# First -S wins: the project's res overrides the AARs'. --auto-add-overlay lets later
# -S dirs add new resources instead of only overriding existing ones.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" -F "$APK"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$APK
android_custom_package=$own
PROPS
