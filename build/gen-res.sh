#!/bin/sh
# Resource step of the Maven build (process-resources, after UnpackAars has filled target/aar/main):
# Debian's aapt links the app's res with the AARs' res against Debian's framework-res.apk, writes R.java
# for the app and each library package into target/rgen and the resource apk Robolectric loads.
set -e; cd "$(dirname "$0")/.."
T=target; rm -rf $T/res-fixed $T/rgen $T/res-out; mkdir -p $T/res-fixed $T/rgen $T/res-out
for d in $T/aar/main/*; do [ -d "$d/res" ] || continue; cp -r "$d/res" "$T/res-fixed/$(basename "$d")"; done
# old aapt: <id name=x/> -> <item type="id">, drop android:lStar (not in Debian's framework-res)
find $T/res-fixed -name "*.xml" -path "*values*" -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"></id>#<item type="id" name="\1"/>#g' {} +
grep -rl "android:lStar" $T/res-fixed | xargs -r sed -i -E '/<attr name="android:lStar"\s*\/>/d; s/ android:lStar="[^"]*"//g'
RES_ARGS=$(for r in $T/res-fixed/*; do printf ' -S %s' "$r"; done)
PKGS=$(for d in $T/aar/main/*; do grep -o 'package="[^"]*"' $d/AndroidManifest.xml 2>/dev/null | head -1 | cut -d'"' -f2; done | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $RES_ARGS \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/rgen -F $T/res-out/resources.ap_ --extra-packages "$PKGS"
