#!/usr/bin/env bash
# Runs at generate-sources (pom.xml): copies the files named in sources.txt to the compile source root,
# puts each AAR's classes on the class path, makes R with aapt and builds the native stand-ins.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
R_OUT=${1:-$T/generated-sources/r}   # build/grow.py makes R in a folder of its own

[ $# -gt 0 ] || {
rm -rf $T/selected-sources && mkdir -p $T/selected-sources
{ grep -v '^\s*\(#\|$\)' sources.txt || true; } | (cd src/main/java && xargs -r cp --parents -t ../../../$T/selected-sources)
}

# AARs: classes.jar (and libs/*.jar) into target/classes, res/ and package to aapt
mkdir -p $T/classes $T/aar
res_args=() packages=()
for aar in $T/aars/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done


# R for the app and every package that imports its own R (the hand-written R classes alias com.meltara.zh.ui.R)
packages+=(com.meltara.zh.ui com.meltara.ipcall com.meldenix.ystnote com.meldenix.amofficebase
  com.talnolin.ipsa.punchtheclock com.zenmerel people.com.wifiauth com.meldenix.ailab.face.library
  com.meldenix.ailab.blic.library)
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$R_OUT" && mkdir -p "$R_OUT"
aapt package -f -m -J "$R_OUT" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) --auto-add-overlay --non-constant-id --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk $( [ $# -gt 0 ] || echo -F $T/resources.ap_ )
[ $# -eq 0 ] || exit 0

# native stand-ins: one shared library per folder of stubs/native, for this machine
mkdir -p $T/native
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for lib in stubs/native/*/; do
  [ -d "$lib" ] || continue
  name=$(basename "$lib")
  flags=$(cat "$lib/LIBS" 2>/dev/null || true)
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$T/native/lib$name.so" "$lib"*.c $flags
done
