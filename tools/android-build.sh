#!/bin/bash
# Unpacks the AAR dependencies onto the class path and builds R and the resources package with aapt,
# then tells Robolectric where the manifest and resources are (com/android/tools/test_config.properties).
set -e
base="$1"; target="$base/target"
mkdir -p "$target/aars" "$target/classes/com/android/tools" "$target/generated-sources/r"
res_args=(-S "$base/src/main/res"); packages=()
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar); dir="$target/aars/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        # android-all already holds android/util
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' 'android/util/*' -d "$target/classes"
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ralvero.team.cityexpressforsend
PROPS
