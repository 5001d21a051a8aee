# Unpacks the AAR dependencies and runs Debian's aapt: R.java for the app and every library package,
# and the resource apk that Robolectric loads. Run by Maven's antrun step (generate-sources).
set -e
cd "$(dirname "$0")"
S=""; P="com.mariapps.seafarerportal.xtholdings"
mkdir -p target/classes target/test-classes target/generated-sources/r
for a in target/aar/*.aar; do d=${a%.aar}; unzip -qo "$a" -d "$d"; [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi; done
for a in target/aar-test/*.aar; do d=${a%.aar}; unzip -qo "$a" -d "$d"; [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/test-classes -x 'META-INF/*'; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ --extra-packages $P
mkdir -p target/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
