#!/usr/bin/env bash
# Unpacks the AARs copied into target/aar, puts their classes into target/classes and runs aapt over
# the app's res and every AAR's res, making R (target/generated-sources/r) and the resource apk.
set -e
cd "$(dirname "$0")"
res=(-S src/main/res); pkgs="com.garrilix.walk:com.garrilix.answer:com.garrilix.feed"
for f in target/aar/*.aar; do
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  # Material 1.4's time-picker layouts need ConstraintLayout 2 attributes that this aapt can't link; nothing here shows a time picker.
  rm -f "$d"/res/layout*/material_timepicker*.xml "$d"/res/layout*/material_clock_period_toggle*.xml "$d"/res/layout*/material_textinput_timepicker.xml
  # This aapt reads an id resource only in its <item type="id"> form (lifecycle 2.3, savedstate 1.1).
  sed -i 's/<id name=/<item type="id" name=/' "$d"/res/values/values.xml 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*' 2>/dev/null || true
  # Kotlin finds a library's top-level functions (lifecycleScope) through its .kotlin_module.
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d target/classes 2>/dev/null || true
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); pkgs="$pkgs:$p"; fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" --extra-packages "$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
