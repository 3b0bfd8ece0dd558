#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project base dir, after
# maven-dependency-plugin has copied every AAR dependency to target/aar-files:
#  1. unpacks each AAR to target/aar/NAME (classes.jar, libs/, res/, manifest, R.txt) and
#     unzips its classes into target/classes, which is on every class path Maven builds
#     (Maven puts no AAR on a class path by itself);
#  2. rewrites the AARs' res/ for aapt v1 and the API-29 framework (tools/aapt1-filter.pl);
#  3. runs Debian's aapt once: R.java for the app package plus the resource APK Robolectric
#     loads; writes a small R for every library package with resources (and for the extra
#     app packages given as argument) that inherits the app R's fields;
#  4. writes com/android/tools/test_config.properties for Robolectric to target/test-classes.
# Steps 1-3 are skipped when nothing they read changed since the last run (target/aar/.done).
# Usage: tools/android-res.sh [extra:app:packages]   (needs unzip, perl, aapt, android-framework-res)
set -euo pipefail
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
APP_EXTRA=${1:-}
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
for tool in unzip perl aapt; do
  command -v $tool >/dev/null || { echo "android-res.sh: $tool not found (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "android-res.sh: $FW not found (apt-get install -y android-framework-res)" >&2; exit 1; }

rm -rf $T/surefire-reports $T/src-main   # stale reports would inflate the summary; src-main is copied anew
mkdir -p $T/test-classes/com/android/tools
write_test_config() {   # Robolectric, binary resources mode, reads this from the test class path
  printf '%s\n' "android_merged_manifest=$PWD/$MANIFEST" "android_resource_apk=$PWD/$T/resources.ap_" \
    "android_custom_package=$APP" > $T/test-classes/com/android/tools/test_config.properties
}
STAMP=$T/aar/.done
if [ -f $STAMP ] && [ "$(cat $STAMP)" = "$APP_EXTRA" ] && [ -f $T/resources.ap_ ] && [ -d $T/classes/androidx ] &&
   [ -d $T/generated-sources/r ] && [ -z "$(find pom.xml tools src/main/res "$MANIFEST" $T/aar-files -newer $STAMP -print -quit)" ]; then
  write_test_config
  exit 0
fi
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r

# 1. unpack AARs; their classes go to target/classes
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qqo "$f" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || [ $? -eq 11 ]
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qqo "$j" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' -d $T/classes 2>/dev/null || [ $? -eq 11 ]
    unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null || true
  done
done | sort | uniq -d | sed 's/^/android-res.sh: WARNING: two AARs ship /' >&2

# 2. make the AARs' resources digestible for aapt v1 linking against API 29
FWLIST=$T/aar/framework-resources.txt COMPAT=$T/aar/zz-compat
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x01[0-9a-f]* android:\([a-z]*\/[A-Za-z0-9_.]*\).*/\1/p' | sort -u > $FWLIST
mkdir -p $COMPAT/res/values
for res in $T/aar/*/res; do
  find "$res" -name '*.xml' -print0 | xargs -0 -r perl tools/aapt1-filter.pl $FWLIST $COMPAT/names.txt
done
{ echo '<resources>'; sort -u $COMPAT/names.txt 2>/dev/null | sed 's/.*/  <attr name="&" format="float|integer|boolean|color|dimension|string|reference"\/>/'; echo '</resources>'; } > $COMPAT/res/values/compat-attrs.xml

# 3. aapt: R.java for the app package and the resource APK. Library code reads its own
#    <lib.package>.R$type fields at run time; aapt's --extra-packages would copy the whole
#    table (~56k lines) into every one of ~50 packages (155 MB of Java), so each library
#    gets a tiny R whose nested classes extend the app's (JVM field lookup walks superclasses).
S_ARGS=()
for d in $T/aar/*/res; do S_ARGS+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -S src/main/res "${S_ARGS[@]}" -I "$FW" \
  -J $T/generated-sources/r -F $T/resources.ap_
APP_R=$T/generated-sources/r/${APP//.//}/R.java
perl -pi -e 's/public static final class (\w+) \{/public static class $1 {/' "$APP_R"
TYPES=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
LIB_PKGS=$(for d in $T/aar/*/; do
             [ -f "$d/AndroidManifest.xml" ] || continue
             if [ -s "$d/R.txt" ] || { [ ! -e "$d/R.txt" ] && [ -d "$d/res" ]; }; then
               sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1
             fi
           done | sort -u | grep -vx "$APP")
for pkg in $LIB_PKGS ${APP_EXTRA//:/ }; do
  mkdir -p "$T/generated-sources/r/${pkg//.//}"
  { echo "package $pkg;"
    echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $APP.R.$t {}"; done
    echo "}"; } > "$T/generated-sources/r/${pkg//.//}/R.java"
done

# every symbol in a library's R.txt must be in the generated R, else NoSuchFieldError at run time
perl -e 'open my $r, "<", shift or die; my ($c, %f);
  while (<$r>) { $c = $1 if /public static class (\w+) \{/; $f{"$c.$2"} = 1 if /public static final int(\[\])? (\w+)\s*=/ }
  while (<>) { my @p = split; print STDERR "android-res.sh: WARNING: $ARGV: R.$p[1].$p[2] was not generated\n" if @p >= 3 && !$f{"$p[1].$p[2]"} }' \
  "$APP_R" $T/aar/*/R.txt

# 4. Robolectric's test_config.properties
write_test_config
echo "$APP_EXTRA" > $STAMP
