#!/bin/bash
# Called by Maven in generate-sources: unpacks the AARs that Maven copied (Maven puts no AAR on a
# class path), puts their classes.jar on the main or test class path, links the app's resources
# and the libraries' with Debian's aapt into R.java and an .ap_ that Robolectric reads, and
# compiles the MakSekure stand-in library. Arguments: the target folder and java.home.
set -e
T=$1
RES=""
PKGS=""
for kind in aar test-aar; do
  OUT=$T/classes
  [ $kind = test-aar ] && OUT=$T/test-classes
  mkdir -p "$OUT"
  for f in "$T"/$kind/*.aar; do
    d=${f%.aar}
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$f")
    (cd "$OUT" && jar xf "$d/classes.jar" && rm -rf META-INF)
    [ -d "$d/res" ] && RES="$RES -S $d/res"
    [ -s "$d/R.txt" ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  done
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "${PKGS#:}" \
  -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=talsavel.wordfinder.technology
PROPS
mkdir -p "$T/native"
gcc -shared -fPIC -I"$2/include" -I"$2/include/linux" stubs/maksekure/MakSekure.c -o "$T/native/libMakSekure.so"
