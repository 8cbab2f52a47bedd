#!/usr/bin/env bash
# Makes what Gradle's Android plugin would: unpacks the AARs (jetifying those built on the support
# library), puts their classes into target/classes, merges assets, and runs aapt to make R and the
# resource table that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y aapt android-framework-res
fi
rm -rf $T/aar $T/assets $T/generated-sources/r $T/test-config
mkdir -p $T/aar $T/assets $T/generated-sources/r $T/classes $T/test-config/com/android/tools
RES=() PKGS=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    if unzip -p "$aar" classes.jar > $T/aar/classes.jar && unzip -p $T/aar/classes.jar | grep -a 'android/support/' > /dev/null; then
        java -cp "$(echo $T/jetifier/*.jar | tr ' ' :)" build/Jetify.java "$aar" "$T/aar/$name-jetified.aar"
        aar="$T/aar/$name-jetified.aar"
    fi
    dir=$T/aar/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
    [ -d "$dir/res" ] && RES+=("$name")
    if [ -s "$dir/R.txt" ]; then
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
# The first -S wins: the app, then material, then appcompat, then the rest.
ORDER=(-S src/main/res)
for first in com.google.android.material androidx.appcompat.appcompat-1; do
    for n in "${RES[@]}"; do [[ $n == $first* ]] && ORDER+=(-S "$T/aar/$n/res"); done
done
for n in "${RES[@]}"; do
    [[ $n == com.google.android.material* || $n == androidx.appcompat.appcompat-1* ]] || ORDER+=(-S "$T/aar/$n/res")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    "${ORDER[@]}" -A $T/assets -J $T/generated-sources/r -F $T/resources.apk \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_merged_assets=$PWD/$T/assets
android_custom_package=com.norvotix.theme.wallpaperhd
PROPS
