#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aar on the class path, and builds R and the resource
# APK for Robolectric from the app's resources and theirs.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/x" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/assets" "$T/generated-sources/r"
cp -r src/main/assets/. "$T/assets/" 2>/dev/null || true

packages=()
res_dirs=()
for scope in main test; do
    for aar in "$T/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        [ "$scope" = test ] && [ -e "$T/aar/main/$(basename "$aar")" ] && continue
        dir="$T/aar/x/$(basename "$aar" .aar)"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        out="$T/classes"
        [ "$scope" = test ] && out="$T/test-classes"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
        [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
        if [ "$scope" = main ]; then
            [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
# com.dev.svganimation reads its raw files through an R of its own package.
packages+=(com.dev.svganimation)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -A "$T/assets" -I "$FRAMEWORK" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
EOF
