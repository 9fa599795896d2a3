#!/usr/bin/env bash
# Builds the app and runs Maven with the given goals (default: test).
# Maven puts no AAR on a class path, so this script first lays out each AAR that the pom names:
# their classes.jar files merged into target/aar/classes.jar, their res/ folders for aapt2.
# Then Debian's aapt2 (in the aapt package) makes R (com.obdario and every other R package the code
# imports) and the resources .ap_ that Robolectric reads, and javac compiles R into target/aar/r.jar.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAR=target/aar
# R packages that the code imports besides com.obdario
R_PACKAGES="com.luck.picture.lib com.rensavio.obdario.commonlibrary com.kwad.sdk com.rensavio.obdario.module.match
com.misalia.gamelibrary com.yalantis.ucrop com.dtf.face.verify com.qq.e com.rensavio.android.sdk com.rensavio.im
com.rensavio.media tech.sud.gip.SudGIPWrapper com.rensavio.ad com.netease.nimlib.push com.rensavio.obdario.history com.youth.banner"

mkdir -p "$AAR" target/empty-sourcepath target/robolectric/com/android/tools
stamp="$AAR/pom.stamp"
grep -v '<include>' pom.xml > "$AAR/pom.deps"
if [ ! -f "$AAR/classes.jar" ] || ! cmp -s "$AAR/pom.deps" "$stamp"; then
  rm -rf "$stamp" "$AAR/classes.jar" "$AAR/files" "$AAR/classes" "$AAR/res" "$AAR/packages.txt"
  mvn -q -B -P '!aar-classes' dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory="$AAR/files"
  mkdir -p "$AAR/classes" "$AAR/res"
  : > "$AAR/packages.txt"
  for f in "$AAR"/files/*.aar; do
    n=$(basename "$f" .aar)
    tmp=$(mktemp -d)
    unzip -q -o "$f" -d "$tmp"
    [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -d "$AAR/classes" -x 'META-INF/*' 2>/dev/null || true
    for j in "$tmp"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$AAR/classes" -x 'META-INF/*' 2>/dev/null || true; done
    # the old support libraries' resources are the ones androidx core carries (aapt refuses the duplicate attrs)
    if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ] && ! grep -q 'package="android.support' "$tmp/AndroidManifest.xml"; then
      # aapt 1 knows the framework's attrs up to API 29: androidx core's android:lStar (API 31) becomes a
      # local attr of the same R name (ColorStateListItem_android_lStar), which core's classes read
      grep -rl 'name="android:lStar"' "$tmp/res" | xargs -r sed -i 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' || true
      mv "$tmp/res" "$AAR/res/$n"
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 >> "$AAR/packages.txt"
    fi
    rm -rf "$tmp"
  done
  (cd "$AAR/classes" && jar cf ../classes.jar .)
  cp "$AAR/pom.deps" "$stamp"
fi

# R and the resources. aapt2 (not aapt 1, which always gives type 0x01 to attr) keeps every number that
# res/values/public.xml pins, the anims of type 0x01 too. Each res folder is compiled, then linked as an
# overlay: the AARs' first, the app's last (its resources take the place of a library's of the same name).
rm -rf "$AAR/r-src" "$AAR/r-classes" "$AAR/flat"; mkdir -p "$AAR/r-src" "$AAR/r-classes" "$AAR/flat"
: > "$AAR/aapt.log"
res_args=()
for d in "$AAR"/res/*; do
  [ -d "$d" ] || continue
  aapt2 compile --dir "$d" -o "$AAR/flat/$(basename "$d").zip" >> "$AAR/aapt.log" 2>&1 || { cat "$AAR/aapt.log"; exit 1; }
  res_args+=(-R "$AAR/flat/$(basename "$d").zip")
done
if [ -d src/main/res ]; then
  aapt2 compile --dir src/main/res -o "$AAR/flat/app.zip" >> "$AAR/aapt.log" 2>&1 || { cat "$AAR/aapt.log"; exit 1; }
  res_args+=(-R "$AAR/flat/app.zip")
fi
# assets (the Lottie animations that the code plays by file name)
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
extra=$( (cat "$AAR/packages.txt"; echo "$R_PACKAGES" | tr ' ' '\n') | grep -v '^$' | sort -u | paste -sd: -)
aapt2 link -o "$AAR/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --java "$AAR/r-src" \
  --auto-add-overlay --no-version-vectors "${res_args[@]}" --extra-packages "$extra" >> "$AAR/aapt.log" 2>&1 \
  || { cat "$AAR/aapt.log"; exit 1; }
find "$AAR/r-src" -name R.java > "$AAR/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$AAR/r-classes" @"$AAR/r-sources.txt"
rm -f "$AAR/r.jar"; (cd "$AAR/r-classes" && jar cf ../r.jar .)
# javac writes R's ids into the classes that use them, and Maven doesn't see r.jar change: when the
# ids change, the app and the tests are compiled again from scratch.
r_sum=$(sort "$AAR/r-sources.txt" | xargs cat | md5sum | cut -d' ' -f1)
if [ "$r_sum" != "$(cat "$AAR/r.md5" 2>/dev/null)" ]; then
  rm -rf target/classes target/test-classes target/maven-status
  echo "$r_sum" > "$AAR/r.md5"
fi
cat > target/robolectric/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$AAR/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.obdario
PROPS

[ $# -gt 0 ] || set -- test
exec mvn -B "$@"
