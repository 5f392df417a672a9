#!/usr/bin/env bash
# Resource step of the Maven build (no Android Gradle plugin here): puts the classes of the
# unpacked AARs into target/classes, makes R for the app, the camera library and each AAR package
# with Debian's aapt, and writes the properties Robolectric reads instead of the Gradle plugin's.
set -euo pipefail
aars=$1
android_all=$2
cd "$(dirname "$0")"
out=target
mkdir -p $out/classes $out/test-classes/com/android/tools $out/generated-sources/r

res_args=()
packages=com.meltavex.cameralibrary:android.support.compat
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out/classes
    # support-compat 28 clashes with androidx.core's resources: its classes only.
    [ "$name" = support-compat ] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # Old aapt rejects <id name="x"/>.
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages=$packages:$pkg
    fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $out/generated-sources/r -F $out/app.ap_ --extra-packages "$packages"

# android-all is the whole platform, hidden members included: its Context.getUserId() clashes with
# GZBApplication's static getUserId(), which the SDK's public android.jar doesn't have. javac reads
# these copies, the method renamed, from target/classes first; the build drops them after compiling.
mkdir -p $out/classes/android/content
for class in Context ContextWrapper; do
    unzip -p "$android_all" android/content/$class.class | perl -0777 -pe 's/getUserId/getUserIx/g' \
        > $out/classes/android/content/$class.class
done

cat > $out/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$out/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.meltavex.stage.guozhongbao
EOF
