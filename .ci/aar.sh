#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class paths and runs Debian's aapt, which makes R for the app
# and each library, and the resources APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; res=(-S src/main/res); pkgs=()
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/robolectric
for scope in main test; do
  for f in $t/aar-files/$scope/*.aar; do
    n=$(basename "$f" .aar); d=$t/aar/$n
    if [[ $scope == test && -d $d ]]; then continue; fi
    out=$t/classes; [[ $scope == test ]] && out=$t/test-classes
    if [[ ! -d $d ]]; then
      mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$f")
      for j in "$d"/classes.jar "$d"/libs/*.jar; do if [[ -f $j ]]; then (cd $out && jar xf "$OLDPWD/$j"); fi; done
      rm -f $out/META-INF/MANIFEST.MF
    fi
    if [[ $scope == test ]]; then continue; fi
    if [[ -d $d/res ]]; then
      { grep -rl "<id name=" "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g'
      res+=(-S "$d/res")
    fi
    if [[ -s $d/R.txt ]]; then pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/robolectric/resources.ap_ --extra-packages "$extra"
