#!/bin/sh
# Makes every module's R class from the app's and the AARs' resources with Debian's aapt.
set -e
t="$1"; cd "$(dirname "$0")/.."
res=""; pk="com.dratevik.rrhh.uicore:com.dratevik.rrhh.chat:thef.login"
for m in benefits birthdays comments events launchmenu medicines meeting memory news notifications stars survey trivia wall; do pk="$pk:oto.$m"; done
for d in "$t"/aar/*/; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk="$pk:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res -A src/main/assets -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --custom-package com.valledor --extra-packages "$pk"
