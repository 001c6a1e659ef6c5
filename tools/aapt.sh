#!/bin/bash
# Maven puts no AAR on a class path: unpack the AARs that maven-dependency-plugin copied to
# target/aars, put their classes on the class paths, and let Debian's aapt make R and the
# resource package that Robolectric loads.
set -e
T=target; S=; P=
for f in $T/aars/*.aar; do
    d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
    case $f in */androidx.test.*) c=$T/test-classes;; *) c=$T/classes;; esac
    mkdir -p $c; if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $c; fi
    if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
        S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
    fi
done
R=$T/generated-sources/r; mkdir -p $R
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
    --extra-packages ${P#:} -I /usr/share/android-framework-res/framework-res.apk -J $R -F $T/resources.ap_
# the first commit holds com/dorlalin/app/Manifest.java
rm -f $R/com/dorlalin/app/Manifest.java
C=$T/test-classes/com/android/tools; mkdir -p $C; B=$(pwd)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.dorlalin.app\n' \
    $B/$T/resources.ap_ $B/src/main/AndroidManifest.xml $B/src/main/assets > $C/test_config.properties
