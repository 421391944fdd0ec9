#!/bin/sh
# Run by Maven with its local repository: links src/main/res and the npm files that R.java names
# under R.java's ids, for Robolectric.
set -e
M=$1
R=src/main/java/com/elveria/taletrail/R.java
T=$PWD/target
mkdir -p $T/gen/drawable $T/gen/raw $T/test-classes/com/android/tools
# androidx.test:monitor is an AAR: its classes.jar goes on the test class path.
(cd $T && jar xf $M/androidx/test/monitor/1.8.0/monitor-1.8.0.aar classes.jar)

for p in expo-router@58.0.34 @expo/vector-icons@15.1.1 @expo-google-fonts/material-symbols@0.4.48; do
  d=$T/npm/node_modules/${p%@*}
  mkdir -p $d
  tar xzf $T/npm/$(npm pack -q --pack-destination $T/npm $p) -C $d --strip-components=1
done
(cd $T/npm && find node_modules -type f) | while read f; do
  n=$(echo "${f%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  case $f in *.ttf) t=raw ;; *) t=drawable ;; esac
  ! grep -q " $n = " $R || cp "$T/npm/$f" $T/gen/$t/$n.${f##*.}
done

awk '/class/ { t = $5 } /0x7f/ { if (t == "style") gsub("_", ".", $4); sub(";", "", $6)
  print "com.elveria.taletrail:" t "/" $4 " = " $6 }' $R > $T/ids.txt
aapt2 compile --dir src/main/res -o $T/res.zip
aapt2 compile --dir $T/gen -o $T/gen.zip
aapt2 link -o $T/app.apk -I $M/org/robolectric/android-all/14-robolectric-10818077/android-all-14-robolectric-10818077.jar \
  --manifest src/main/AndroidManifest.xml --stable-ids $T/ids.txt $T/res.zip $T/gen.zip
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' $T/app.apk $PWD/src/main/AndroidManifest.xml \
  > $T/test-classes/com/android/tools/test_config.properties
