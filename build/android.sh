#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies onto the class path,
# makes R and the resource package with Debian's aapt, and writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/aapt $T/assets $T/ids-res/values
main=$(tr ':' '\n' < $T/aars-main.txt)
test_only=$(tr ':' '\n' < $T/aars-test.txt | grep -vxF -f <(echo "$main") || true)

unpack() { # aar, classes dir -> unzips the AAR and its jars
  local aar=$1 out=$2 name dir jar
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    # aapt 1 can't read <id name=".."/> in values, nor a format on an android: attr in a styleable
    if [ -d "$dir/res" ]; then find "$dir/res" -path '*/values*' -name '*.xml' | xargs -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g'; fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qqo "$jar" -x 'META-INF/*' -d "$out"
    # Kotlin finds top-level and extension functions through the module files: keep one per AAR
    unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$dir/kt" 2>/dev/null || true
    for m in "$dir"/kt/META-INF/*.kotlin_module; do
      if [ -f "$m" ]; then mkdir -p "$out/META-INF"; cp "$m" "$out/META-INF/$name-$(basename "$m")"; fi
    done
  done
}
for a in $main; do unpack "$a" $T/classes; done
for a in $test_only; do unpack "$a" $T/test-classes; done

# Every @+id of all res dirs, declared up front: material uses @id/x before its @+id/x
res_dirs=(src/main/res); packages=()
for a in $main; do
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d/res" ] && res_dirs+=("$d/res")
  if [ -s "$d/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${res_dirs[@]}" | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > $T/ids-res/values/ids.xml

args=(); for d in "${res_dirs[@]}" $T/ids-res; do args+=(-S "$d"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK "${args[@]}" \
  -J $T/generated-sources/r -F $T/aapt/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/aapt/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.jalbetor
PROPS
