#!/bin/bash
# usage: build.sh OUTDIR
# Compiles speed.c, the stand-in for BiJNI's speed libraries, for this machine and puts it into
# OUTDIR (the merged assets) under the asset names BiJNI picks here: the device the tests run as
# (Robolectric) is no x86 emulator (ro.product.cpu.abi "unknown") and its CPU ABI is armeabi-v7a,
# so libsubstrate_v7.so, libsyc2d_v7.cy.so and libsyu3d_v7.cy.so.
set -e
OUT=${1:?usage: build.sh OUTDIR}
HERE=$(cd "$(dirname "$0")" && pwd)
JDK=${JAVA_HOME:-}
if [ ! -f "$JDK/include/jni.h" ]; then JDK=/usr/lib/jvm/default-java; fi
if [ ! -f "$JDK/include/jni.h" ]; then JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")"); fi
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o "$OUT/libsubstrate_v7.so" "$HERE/speed.c"
cp "$OUT/libsubstrate_v7.so" "$OUT/libsyc2d_v7.cy.so"
cp "$OUT/libsubstrate_v7.so" "$OUT/libsyu3d_v7.cy.so"
