#!/bin/bash
# Compiles the app's resources with Debian's aapt, as Maven's Android step would:
# unpacks the AARs (classes into target/classes, res fixed for aapt 1), pins the ids that
# src/main/java/.../R.java gives, writes the libraries' R classes and Robolectric's test config.
set -e
base=$1; target=$2
fw=/usr/share/android-framework-res/framework-res.apk
work=$target/aapt; gen=$target/generated-sources/aapt
rm -rf "$work" "$gen"; mkdir -p "$work/aar" "$work/public/values" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=(); pkgs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$work/aar/$name
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")

run_aapt() {
  aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    "$@" -S "$base/src/main/res" "${res_args[@]}" --extra-packages "$extra" -I "$fw" \
    -A "$base/src/main/assets" -J "$gen" -F "$target/resources.ap_"
}

# First pass: which of R.java's resources does res/ define (R.txt of the merged set).
mkdir -p "$work/sym"
run_aapt --output-text-symbols "$work/sym" >/dev/null
rjava=$base/src/main/java/cn/ralnolio/metacadreader/R.java
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk -v sym="$work/sym/R.txt" '
    BEGIN { while ((getline l < sym) > 0) { split(l, f, " "); have[f[2] "/" f[3]] = 1 } }
    /public static final class/ { t = $5 }
    /public static int/ { n = $4; v = $6; sub(/;/, "", v)
      if (t == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", n
      if (t == "id" || have[t "/" n]) printf "  <public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", t, n, v }' "$rjava"
  echo '</resources>'
} > "$work/public/values/public.xml"

run_aapt -S "$work/public"
rm -f "$gen/cn/ralnolio/metacadreader/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=cn.ralnolio.metacadreader
PROPS
