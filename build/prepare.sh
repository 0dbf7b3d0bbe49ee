#!/bin/bash
# Does what Maven cannot, in the generate-sources phase (run by exec-maven-plugin from the project root):
# 1. stages src/main/java and stubs/ into target/staged/java, less the files the excluded list still
#    leaves out of the build;
# 2. unpacks each AAR (target/aars, copied there by maven-dependency-plugin): its classes into
#    target/classes, its res/ for aapt;
# 3. runs Debian's aapt against the API 29 framework-res: R for the app and for every other package whose R
#    the code or a library names, and target/resources.ap_, the resource apk Robolectric loads.
# Arguments: the build directory (target) and the list of sources left out (build/excluded.txt).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
EXCLUDED=${2:-build/excluded.txt}
FW=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/staged
mkdir -p $T/staged/java $T/classes $T/aar
cp -a src/main/java/. stubs/. $T/staged/java/
# A line !PATH keeps PATH in although a folder above it is left out.
{ grep -v '^\s*\(#\|!\|$\)' "$EXCLUDED" || true; } | while read -r path; do rm -rf "$T/staged/java/"$path; done
{ grep '^!' "$EXCLUDED" || true; } | cut -c2- | while read -r path; do
    for root in src/main/java stubs; do
        if [ -d "$root/$path" ]; then mkdir -p "$T/staged/java/$path"; cp -a "$root/$path/." "$T/staged/java/$path/"; fi
        if [ -f "$root/$path" ]; then mkdir -p "$(dirname "$T/staged/java/$path")"; cp -a "$root/$path" "$T/staged/java/$path"; fi
    done
done

# Library resources. Values files with <id> tags (lifecycle, savedstate) are beyond aapt v1; the app
# declares those few ids itself (res/values/ids.xml).
res_args=()
packages=(androidx.browser com.applovin.sdk com.common.statistics com.github.dranorix com.github.mitefen
          com.kochava.consent com.smaato.sdk org.apache.commons)
for aar in $T/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -q -o "$aar" -d "$d" classes.jar AndroidManifest.xml 'res/*' || true
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    fi
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    if [ -d "$d/res" ] && ! grep -qs '<id name=' "$d"/res/values/values.xml; then
        res_args+=(-S "$d/res")
    fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    $( [ -d src/main/assets ] && echo "-A src/main/assets" ) -I $FW -J $T/staged/java -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
