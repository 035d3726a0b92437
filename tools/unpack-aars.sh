#!/bin/sh
# Puts the AARs that Maven resolved to use: Maven has no archiver for them.
#   unpack-aars.sh <file with the AAR paths> <classes dir> [aapt]
# Each AAR is unzipped under target/aars, its classes.jar and libs/*.jar into the classes dir. With
# "aapt", R is generated for the app's packages and every AAR's package into target/generated-sources/r,
# and the resource APK that Robolectric loads is written to target/backgrounds.apk.
set -e
list=$1
classes=$2
work=target/aars
mkdir -p "$work" "$classes"
for aar in $(tr ':' ' ' < "$list"); do
    dir=$work/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        # aapt v1 does not know aapt2's short form of an id.
        find "$dir" -path '*/res/values*' -name '*.xml' \
            -exec sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' {} +
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
done
[ "$3" = aapt ] || exit 0

res=""
packages="app.wallpapers.appcore:com.wallpaper.core"
for aar in $(tr ':' ' ' < "$list"); do
    dir=$work/$(basename "$aar" .aar)
    [ -d "$dir/res" ] || continue
    res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" \
    --extra-packages "$packages" -J target/generated-sources/r -F target/backgrounds.apk
