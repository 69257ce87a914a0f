#!/bin/bash
# Puts the classes of the AAR dependencies that Maven copied to target/aar/<dir> into
# target/<dir>, then links the app's resources with theirs and compiles the R classes.
set -e
cd target
for dir in classes test-classes; do
  mkdir -p $dir
  for aar in aar/$dir/*.aar; do
    out=aar/x/$(basename $aar .aar) && mkdir -p $out
    unzip -qo $aar -d $out
    [ ! -f $out/classes.jar ] || unzip -qo $out/classes.jar -d $dir
  done
done
res=""
for lib in react-android appcompat appcompat-resources core fragment; do
  res="$res -S $(ls -d aar/x/$lib-[0-9]*/res)"
done
rm -rf r && mkdir r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_ \
  --extra-packages com.facebook.react:androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate
javac -nowarn -d classes $(find r -name R.java)
