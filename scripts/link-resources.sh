#!/usr/bin/env bash
# Links AndroidManifest.xml, src/main/res and the unpacked libraries' res with Debian's aapt against
# Debian's framework-res.apk: writes R.java for the app, its modules and the libraries into
# <buildDir>/generated-sources/r and the resources apk Robolectric loads into <buildDir>/resources.ap_.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
gen="$out/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
args=()
pkgs=(com.galmebex.tools.snslogin com.galmebex.lib.hybridad com.galmebex.tools.ccbotmodule)
for d in "$root"/build/aars/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$gen" -F "$out/resources.ap_"
