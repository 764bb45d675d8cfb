#!/usr/bin/env bash
# Unpacks the Android libraries that Maven only copies (AARs, the PullToRefresh apklib), puts their classes on the
# class path, and runs Debian's aapt once for the app and every library package: R classes with constant ids,
# target/resources.ap_ and the test_config.properties through which Robolectric finds them.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "prepare.sh: needs aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2; exit 1; }
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res=(-S "$base/src/main/res")
packages=()
for aar in "$t"/aars/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # androidx.test belongs to the tests only
    case $(basename "$aar") in androidx.test.*) dest=$t/test-classes ;; *) dest=$t/classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
  fi
done

apk=$t/apklib
if [ ! -d "$apk/src" ]; then unzip -qo "$apk/pulltorefresh.apklib" -d "$apk"; fi
res+=(-S "$apk/res")
packages+=(com.handmark.pulltorefresh.library)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  --extra-packages "$extra" -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_"
# the first commit's own Manifest.java is the one compiled
rm -f "$t/generated-sources/r/my/test/models_app/Manifest.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=my.test.models_app
PROPS
