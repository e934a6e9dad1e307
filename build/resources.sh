#!/usr/bin/env bash
# Unpacks the support library AARs (classes into target/classes, test AARs into target/aar-test-classes)
# and builds R.java plus the resource APK with Debian's aapt.
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-test-classes $T/generated-sources/r $T/aar-x
res=(); pkgs="com.app.chatroomwidget:com.example.funnyjokeprojects:com.app.talentcenterwidget:com.app.hx:com.app.baseProduct:com.app.foundwidget:com.example.agoralib:com.lzy.imagepicker:main.emojidemo.com.umengloginshare:com.app.core:com.app.yy.cydatia"
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/aar-test-classes
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    [ $scope = test ] && [ -e "$T/aar/main/$(basename "$aar")" ] && continue
    x=$T/aar-x/$(basename "$aar" .aar)
    if [ ! -d "$x" ]; then mkdir -p "$x"; (cd "$x" && jar xf "$(cd - >/dev/null; realpath "$aar")"); fi
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -e "$j" ] && (cd $out && jar xf "$(cd - >/dev/null; realpath "$j")")
    done
    if [ $scope = main ]; then
      [ -d "$x/res" ] && res+=(-S "$x/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && [ -d "$x/res" ] && pkgs="$pkgs:$p"
    fi
  done
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res[@]}" --extra-packages "$pkgs" \
  -J $T/generated-sources/r -F $T/app.ap_
