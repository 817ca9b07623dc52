#!/usr/bin/env bash
# Generates R.java for the app and for every AAR package (aapt v1 from Debian), the merged
# resource apk for Robolectric, BuildConfig.java and Robolectric's test_config.properties.
# args: basedir builddir gendir package versionName
set -euo pipefail
BASE=$1; BUILD=$2; GEN=$3; PKG=$4; VER=$5
AAR=$BUILD/aar; RES=$BUILD/aar-res; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$RES"; mkdir -p "$RES" "$GEN"
S=(); P=()
for a in "$AAR"/main/*/*.aar "$AAR"/test/*/*.aar; do
  [ -e "$a" ] || continue
  n=$(basename "$a" .aar); d=$RES/$n; mkdir -p "$d"
  unzip -q -o "$a" 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 lacks <id/> tags and API 31's android:lStar
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
    S+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && P+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${P[@]}" | sort -u | paste -sd: -)
# API 29's framework-res doesn't know API 34's specialUse service type: aapt gets a copy without it
mkdir -p "$BUILD/aapt"; sed -e 's#android:foregroundServiceType="specialUse"##' "$BASE/src/main/AndroidManifest.xml" > "$BUILD/aapt/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -M "$BUILD/aapt/AndroidManifest.xml" -S "$BASE/src/main/res" -A "$BASE/src/main/assets" "${S[@]}" \
  -I "$FW" -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} -F "$BUILD/resources.ap_"
d=$GEN/${PKG//.//}; mkdir -p "$d"
cat > "$d/BuildConfig.java" <<J
package $PKG;
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$PKG";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "$VER";
}
J
mkdir -p "$BUILD/test-classes/com/android/tools"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$BUILD/resources.ap_
android_custom_package=$PKG
P
