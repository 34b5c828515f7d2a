#!/usr/bin/env bash
# Android resource step of the Maven build (exec-maven-plugin, phase generate-sources):
#
#   android-res.sh <project.basedir> <project.build.directory> <aar list file> <javac release> <java.home>
#
#   <aar list file>: the resolved .aar files, ':'-separated, in dependency order
#                    (written by maven-dependency-plugin:build-classpath -DincludeTypes=aar)
#
# 1. unpacks every .aar into target/aars/<name>/
# 2. extracts classes.jar (+ libs/*.jar) of each aar into target/classes, where javac and surefire see them
# 3. rewrites the few aapt2-only constructs in the aars' res/ that the old aapt (v1) rejects
# 4. aapt: R.java for the app package and every library package that has resources,
#    and target/resources.ap_ (compiled resources + merged assets) for Robolectric
# 5. compiles the R classes into target/classes (once per resource change, not on every code change)
# 6. test-only TLS material: one self-signed certificate for every host the app calls, trust store, hosts file
set -euo pipefail

BASE=$1 OUT=$2 AAR_LIST=$3 RELEASE=$4 JAVA_HOME_DIR=$5
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
AARS=$OUT/aars GEN=$OUT/generated-sources/aapt CLASSES=$OUT/classes ASSETS=$OUT/merged-assets
STAMP=$AARS/.stamp

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found: apt-get install aapt" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
# Skip everything when the aar list, the manifest, src/main/res, src/main/assets and this script are unchanged.
SRC_DIRS=("$BASE/src/main/res")
if [ -d "$BASE/src/main/assets" ]; then SRC_DIRS+=("$BASE/src/main/assets"); fi
INPUT_HASH=$( { cat "$AAR_LIST" "$MANIFEST" "$0"; echo "$RELEASE";
                find "${SRC_DIRS[@]}" -type f | sort | xargs -r sha1sum; } | sha1sum | cut -d' ' -f1)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$INPUT_HASH" ] && [ -f "$OUT/resources.ap_" ] \
   && [ -f "$CLASSES/${APP_PKG//.//}/R.class" ]; then
  echo "android-res.sh: resources up to date"
else
  rm -rf "$AARS" "$GEN" "$ASSETS" "$OUT/resources.ap_"
  mkdir -p "$AARS" "$GEN" "$ASSETS" "$CLASSES"

  RES_ARGS=(-S "$BASE/src/main/res")   # aapt: the first -S wins -> app first, then aars in dependency order
  PKGS=()
  IFS=':' read -r -a AAR_FILES < "$AAR_LIST" || true   # (file has no trailing newline)
  for aar in "${AAR_FILES[@]}"; do
    [ -n "$aar" ] || continue
    d=$AARS/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"

    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # no module-info.class (it would make surefire/javac treat target/classes as a named module),
      # no manifests / signature files / multi-release versions
      unzip -qq -o "$j" -d "$CLASSES" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
            'module-info.class' 'META-INF/versions/*' 2> >(grep -v 'excluded filename not matched' >&2)
    done
    if [ -d "$d/assets" ]; then cp -R "$d/assets/." "$ASSETS/"; fi

    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    has_res=0
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      has_res=1
      # aapt2-only syntax -> aapt(1) syntax, same meaning:
      #  <id name="x"/>                        -> <item type="id" name="x"/>       (savedstate, lifecycle-*)
      #  <attr format="..." name="android:x"/> -> <attr name="android:x"/>         (constraintlayout 2.2)
      #  <dimen name="x">30%</dimen>           -> <item type="dimen" format="fraction" ...> (material >= 1.5)
      find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s{<id(\s+name="[^"]+")\s*/>}{<item type="id"$1/>}g;
        s{<id(\s+name="[^"]+")\s*>\s*</id>}{<item type="id"$1/>}g;
        s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;
        s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;
        s{<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
      #  layouts: forward reference "@id/x" to an id declared further down with "@+id/x" -> "@+id/x" (material)
      find "$d/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r perl -pi -e 's{="\@id/}{="\@+id/}g'
      RES_ARGS+=(-S "$d/res")
    fi
    # an R class for the library package if the library has resources or R symbols (empty R.txt: none needed)
    if [ -n "$pkg" ] && { [ $has_res = 1 ] || [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; }; then
      PKGS+=("$pkg")
    fi
  done
  if [ -d "$BASE/src/main/assets" ]; then cp -R "$BASE/src/main/assets/." "$ASSETS/"; fi

  EXTRA=$(printf '%s\n' "${PKGS[@]}" | awk '!seen[$0]++' | paste -sd: -)
  echo "android-res.sh: ${#AAR_FILES[@]} aars; R classes for $APP_PKG and ${EXTRA//:/ }"
  ASSET_ARGS=()
  if [ -n "$(ls -A "$ASSETS")" ]; then ASSET_ARGS=(-A "$ASSETS"); fi
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
      -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
      -I "$FRAMEWORK_RES" \
      -J "$GEN" --extra-packages "$EXTRA" \
      -F "$OUT/resources.ap_"

  # The R sources are big (one full copy per package). Compile them here, once per resource change,
  # instead of handing them to maven-compiler-plugin, which would recompile them on every code change.
  find "$GEN" -name R.java > "$OUT/r-sources.txt"
  "$JAVA_HOME_DIR/bin/javac" -J-Xmx2g --release "$RELEASE" -nowarn -encoding UTF-8 -d "$CLASSES" @"$OUT/r-sources.txt"
  echo "$INPUT_HASH" > "$STAMP"
fi

# ---- test-only TLS material -------------------------------------------------------------
# Every host the app calls (API servers and the media hosts Glide loads from) is mapped to this
# machine, where the stand-in of stubs/ answers for all of them with one certificate.
HOSTS=(api-user.portal.example feed.portal.example media.example cdn.example cdn.portal.example
       media.events.example media.portal.example images.example admin.portal.example)
TLS=$OUT/test-tls
HOSTS_LINE="127.0.0.1 ${HOSTS[*]} localhost"
if [ ! -f "$TLS/truststore.p12" ] || [ "$(head -1 "$TLS/hosts" 2>/dev/null)" != "$HOSTS_LINE" ]; then
  rm -rf "$TLS"; mkdir -p "$TLS"
  KT=$JAVA_HOME_DIR/bin/keytool
  SAN=$(printf 'dns:%s,' "${HOSTS[@]}")
  "$KT" -genkeypair -noprompt -alias api -keyalg RSA -keysize 2048 -validity 3650 \
      -dname "CN=${HOSTS[0]}" -ext "SAN=${SAN%,}" \
      -keystore "$TLS/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
  "$KT" -exportcert -rfc -alias api -keystore "$TLS/server.p12" -storepass changeit -file "$TLS/api.pem" >/dev/null 2>&1
  "$KT" -importcert -noprompt -alias api -file "$TLS/api.pem" \
      -keystore "$TLS/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
  echo "$HOSTS_LINE" > "$TLS/hosts"
  echo "android-res.sh: wrote $TLS (self-signed cert for ${HOSTS[*]})"
fi
