# Unpack AARs, generate R.java + resource apk for Robolectric
set -e
cd target
for a in dependency/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
m=$PWD/../src/main
mkdir -p r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M $m/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -A $m/assets -J r -F app.apk -S $m/res $S --extra-packages ${P#:}
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' $m/AndroidManifest.xml $PWD/app.apk >test-classes/com/android/tools/test_config.properties
