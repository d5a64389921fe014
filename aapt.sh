#!/bin/sh
# Run by Maven before compiling: unpacks the AARs' classes into target/classes, links the app's and
# the libraries' resources with Debian's aapt into target/res.apk, writes the libraries' R classes
# to target/r (the app's own R.java is committed) and points Robolectric at the apk.
set -e
cap=node_modules/@capacitor/android/capacitor/src/main
mkdir -p target/classes target/r target/test-classes/com/android/tools
S= P=com.getcapacitor.android
for a in target/aar/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] && S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
# Debian's aapt predates the <id> tag that some libraries use.
sed -i 's/<id name=/<item type="id" name=/' target/aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay --extra-packages "$P" -M src/main/AndroidManifest.xml \
  -S src/main/res -S $cap/res $S -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -A $cap/assets -F target/res.apk -J target/r
rm target/r/uk/zalleno/app/R.java
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=uk.zalleno.app\n' \
  "$PWD/target/res.apk" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
