#!/bin/bash
# Unpacks the AARs and the apklib that Maven copied to target/aars, puts their classes on the class path
# (target/classes) and makes com.belvabex.R, the libraries' R classes and the resources apk with Debian's aapt.
set -e
target=$1; framework=$2; aars=$target/aars
cd "$(dirname "$0")"
mkdir -p "$target/classes" "$target/generated-sources/r"
res=(); pkgs=()
for f in "$aars"/*.aar "$aars"/*.apklib; do
  name=$(basename "$f"); dir=$aars/${name%.*}
  case $name in *pulltorefresh*) dir=$aars/pulltorefresh;; esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; (cd "$dir" && jar xf "$f")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$j" ] && (cd "$target/classes" && jar xf "$j"); done
    rm -rf "$target/classes/META-INF"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" ${extra:+--extra-packages "$extra"} "${assets[@]}" -I "$framework" \
  -F "$target/app-res.apk"
# the project keeps its own com.belvabex.Manifest
rm -f "$target/generated-sources/r/com/belvabex/Manifest.java"
