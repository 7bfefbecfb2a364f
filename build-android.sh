#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project root,
# after maven-dependency-plugin copied every AAR to target/aars/{main,test}/<artifact>-<version>.aar
#  1. unzip each AAR next to it; its classes.jar (+ libs/*.jar) -> target/classes (main) or target/test-classes (test)
#  2. aapt: app res + every AAR's res -> R.java for the app and for each library package, resources.ap_
#  3. gcc: stubs/jni/native-lib.c (the native-lib stand-in) -> target/native/libnative-lib.so
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. AAR classes onto the class path
mkdir -p "$T/classes" "$T/test-classes"
for bucket in main test; do
  dest=$T/classes; [ $bucket = test ] && dest=$T/test-classes
  for file in "$T/aars/$bucket"/*.aar; do
    [ -f "$file" ] || continue
    aar=${file%.aar}/
    rm -rf "$aar"; unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
  done
done

# 2. resources: the app's res first (it wins), then each library's res as an overlay
res_args=(-S src/main/res)
pkgs=()
for file in "$T/aars/main"/*.aar; do
  aar=${file%.aar}
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  # a library needs its own R class if its R.txt is not empty
  if [ -s "$aar/R.txt" ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt (v1) does not know the short form <id name="x"/> that newer AARs use
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$aar/res")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r" "$T/android"
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -A src/main/assets \
  "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/android/resources.ap_"
set +x

# 3. JNI library
mkdir -p "$T/native"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$T/native/libnative-lib.so" stubs/jni/native-lib.c
