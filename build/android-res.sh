#!/usr/bin/env bash
# Makes what the Android build tools would: unpacks the AARs' classes into the
# build, runs Debian's aapt over the app's res/ and the libraries' res/ to write
# R.java and the compiled resource package, and tells Robolectric where it is.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r
mkdir -p $T/classes $T/test-classes/com/android/tools "$GEN" "$GEN.new"

# each library archive that Maven copied is opened in a folder of its own
for kind in aar aar-test apklib; do
  for f in $T/libs/$kind/*.$( [ $kind = apklib ] && echo apklib || echo aar ); do
    [ -f "$f" ] || continue
    d=$T/$kind/$(basename "${f%.*}")
    [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
  done
done

# the view pager indicator's tab classes override a method that today's LinearLayout holds with
# wider access, so they (and the icon indicator built on them) don't compile; the app uses none of them
rm -f $T/apklib/library-2.4.1/src/com/viewpagerindicator/{IcsLinearLayout,TabPageIndicator,IconPageIndicator}.java

res_args=(-S src/main/res)
packages=()
lib_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

for d in $T/aar/*/; do
  [ -f "$d/classes.jar" ] && unzip -qn "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qn "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res"); packages+=("$(lib_package "$d/AndroidManifest.xml")")
  fi
done
for d in $T/aar-test/*/; do
  [ -f "$d/classes.jar" ] && unzip -qn "$d/classes.jar" -d $T/test-classes
done
for d in $T/apklib/*/; do
  res_args+=(-S "$d/res"); packages+=("$(lib_package "$d/AndroidManifest.xml")")
done

rm -rf $T/classes/META-INF $T/test-classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" $( [ -d src/main/assets ] && echo "-A src/main/assets") \
  -I "$FRAMEWORK" -J "$GEN.new" --custom-package cn.mitenix.peldeno3 --extra-packages "$extra" \
  -F $T/resources.ap_
# the first commit ships its own cn.mitenix.peldeno3.Manifest
rm -f "$GEN.new/cn/mitenix/peldeno3/Manifest.java"
# an R that did not change keeps its date, so that Maven need not compile everything again
(cd "$GEN.new" && find . -name '*.java') | while read -r f; do
  cmp -s "$GEN.new/$f" "$GEN/$f" || { mkdir -p "$(dirname "$GEN/$f")"; cp "$GEN.new/$f" "$GEN/$f"; }
done
rm -rf "$GEN.new"

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=cn.mitenix.peldeno3
PROPS
