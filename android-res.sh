#!/usr/bin/env bash
# Unpacks the AARs' classes; makes R and target/res.apk from all res with aapt (it reads no <id name>, android:lStar)
set -e
cd target
rm -rf aar gen
mkdir aar gen
res=() packages=()
for f in dependency/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d classes
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/; /android:lStar/d' {} +
    res+=(-S "$d/res")
  fi
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -m -J gen -F res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d classes $(find gen -name R.java)
