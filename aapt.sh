#!/usr/bin/env bash
# Run by the build in target/: unpacks each AAR's classes and resources, then makes R and the
# resource APK with Debian's aapt, and points Robolectric at them. $1 is the project folder.
set -e
mkdir -p classes aar gen test-classes/com/android/tools
res=(); pkgs=()
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M "$1/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$1/src/main/res" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J gen -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$1/src/main/AndroidManifest.xml
android_custom_package=bsoft.com.lockscreenpassword
END
