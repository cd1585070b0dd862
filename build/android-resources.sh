#!/usr/bin/env bash
# Run by the pom (generate-sources) once it has copied the Android libraries (AARs):
#  - unpacks each AAR and puts the classes of its classes.jar into the classes directory (those of
#    TEST_AAR_DIR into the test classes directory), since Maven puts no AAR on a class path;
#  - compiles the libraries' res/ and the app's src/main/res with Debian's aapt2 and links them against
#    Debian's framework-res.apk (API 29) into a resource apk and R.java for app.ui, com.keyman.engine
#    and every library package;
#  - writes Robolectric's com/android/tools/test_config.properties (binary resources).
# Work already done (a library unpacked and compiled, an up-to-date link) is not redone.
# Usage: android-resources.sh BASEDIR AAR_DIR TEST_AAR_DIR WORK_DIR R_DIR CLASSES_DIR TEST_CLASSES_DIR
set -euo pipefail
shopt -s nullglob
base=$1 aars=$2 testaars=$3 work=$4 gen=$5 classes=$6 testclasses=$7
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt2 >/dev/null || [ ! -f "$fw" ]; then
  echo "android-resources: needs Debian's packages aapt and android-framework-res" >&2
  exit 1
fi
mkdir -p "$work/flat" "$classes" "$testclasses"

# unpack AAR CLASSES_DIR: unpacks AAR once into $work/NAME and its classes into CLASSES_DIR.
unpack() {
  dir="$work/$(basename "$1" .aar)"
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q "$1" -d "$dir"
    touch "$dir/.done"
  fi
  if [ ! -e "$2/.aar-$(basename "$dir")" ]; then
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
    touch "$2/.aar-$(basename "$dir")"
  fi
}

for aar in "$testaars"/*.aar; do unpack "$aar" "$testclasses"; done

pkgs=com.keyman.engine
links=()
for aar in "$aars"/*.aar; do
  unpack "$aar" "$classes"
  name=$(basename "$dir")
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then pkgs="$pkgs:$pkg"; fi
  if [ ! -d "$dir/res" ]; then continue; fi
  flat="$work/flat/$name.zip"
  if [ ! -f "$flat" ]; then
    # The framework is API 29: drop folders for API 30 and up, and the android:lStar attribute.
    tmp="$work/res-$name"
    rm -rf "$tmp" && cp -r "$dir/res" "$tmp"
    for d in "$tmp"/*-v[0-9]*; do
      if [ "${d##*-v}" -ge 30 ]; then rm -rf "$d"; fi
    done
    { grep -rl 'android:lStar' "$tmp" || true; } | xargs -r sed -i '/android:lStar/d'
    aapt2 compile --dir "$tmp" -o "$flat.tmp"
    mv "$flat.tmp" "$flat"
    rm -rf "$tmp"
  fi
  links+=(-R "$flat")
done

apk="$work/resources.apk"
manifest="$base/src/main/AndroidManifest.xml"
res="$base/src/main/res"
assets="$base/src/main/assets"
inputs=("$res" "$manifest" "$0" "$work/flat")
assetargs=()
if [ -d "$assets" ]; then inputs+=("$assets"); assetargs=(-A "$assets"); fi
if [ ! -f "$apk" ] || [ ! -d "$gen/app/ui" ] || [ -n "$(find "${inputs[@]}" -newer "$apk" | head -1)" ]; then
  aapt2 compile --dir "$res" -o "$work/app.zip"
  rm -rf "$gen" && mkdir -p "$gen"
  # The app's own resources come last, so they overlay the libraries'.
  aapt2 link -I "$fw" --manifest "$manifest" --auto-add-overlay --java "$gen" --extra-packages "$pkgs" \
    "${assetargs[@]}" "${links[@]}" -R "$work/app.zip" -o "$apk.tmp"
  # androidx.core's code wants the index of the dropped attribute: give it lStar's.
  find "$gen" -name R.java -exec sed -i -E 's/^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar=\3;/' {} +
  mv "$apk.tmp" "$apk"
fi

mkdir -p "$testclasses/com/android/tools"
{
  echo "android_resource_apk=$apk"
  echo "android_merged_manifest=$manifest"
  if [ -d "$assets" ]; then echo "android_merged_assets=$assets"; fi
  echo "android_custom_package=app.ui"
} > "$testclasses/com/android/tools/test_config.properties"
