#!/bin/sh
set -e
B=build
C=node_modules/@capacitor/android/capacitor/src/main
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=$B/lib
mkdir -p $B/aar $B/res $B/classes/com/android/tools
aapt2 compile --dir $C/res -o $B/res/capacitor.zip
P=
for a in $B/lib/*.aar; do
  n=$(basename $a .aar)
  unzip -qo $a -d $B/aar/$n
  cp $B/aar/$n/classes.jar $B/lib/$n.jar
  [ -d $B/aar/$n/res ] || continue
  aapt2 compile --dir $B/aar/$n/res -o $B/res/$n.zip
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $B/aar/$n/AndroidManifest.xml)
done
aapt2 link -I $B/lib/android-all-*.jar --manifest src/main/AndroidManifest.xml -A src/main/assets -A $C/assets \
  --auto-add-overlay -R $B/res/*.zip --java $B/gen --custom-package com.getcapacitor.android \
  --extra-packages ${P#:} -o $B/app.apk
javac -d $B/classes -cp "$B/lib/*" $(find src/main/java $C/java $B/gen src/test/java -name '*.java')
echo android_resource_apk=$PWD/$B/app.apk > $B/classes/com/android/tools/test_config.properties
java -cp "$B/classes:$B/lib/*" org.junit.runner.JUnitCore pt.valvibex.iies.sigaapp.prod.MainActivityTest
