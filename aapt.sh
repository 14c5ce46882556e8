#!/bin/bash
# Unpacks the AAR dependencies that Maven copied to target/aar, puts their classes on the class path
# (inside target/classes, which javac and surefire read), links the app's and the AARs' resources
# with aapt, writes R.java for the app and each AAR package, and tells Robolectric where the linked
# resources are (com/android/tools/test_config.properties, as the Android build does).
set -e
T=$(realpath -m "${1:-target}")
APP=br.com.bellalio.appstore
# Packages whose code imports an R that the first commit does not hold: aapt writes it from the app's resources.
# (Never list a package whose R.java is a first-commit file: pin those ids in res/values/public.xml instead.)
EXTRA=com.example.utils:br.com.bellalio.im.alive:br.com.prinevo.dynamichost
rm -rf $T/aar-x; mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pk=()
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aar-x/$n; mkdir -p $d; unzip -qo $a -d $d
  # unzip exits 11 when the exclusion matches nothing
  [ -f $d/classes.jar ] && { unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' || [ $? = 11 ]; }
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    res+=(-S $d/res)
    pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pk[*]}"):$EXTRA" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP
P
