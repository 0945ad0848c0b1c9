# Unpacks the AARs (classes into target/classes) and makes R and the resource table with Debian's aapt.
set -e
mkdir -p target/generated-sources/r target/classes
S=; P=
for f in target/aars/*.aar; do
  d=${f%.aar}; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -A src/main/assets -S src/main/res $S --extra-packages "${P#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -F target/resources.ap_
