#!/usr/bin/env bash
# Unpacks the AAR dependencies into target/classes and makes R and target/resources.ap_ with aapt.
# Run by Maven at generate-sources, after target/deps.txt was written by dependency:build-classpath.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
aars=$out/aars
rm -rf "$aars" "$out/generated-sources/r"
mkdir -p "$aars" "$out/classes" "$out/generated-sources/r"

res_args=()
packages=()
IFS=':' read -r -a entries < "$out/deps.txt" || true
for entry in "${entries[@]}"; do
  case "$entry" in *.aar) ;; *) continue ;; esac
  dir=$aars/$(basename "$entry" .aar)
  mkdir -p "$dir"
  unzip -qo "$entry" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=':'; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
