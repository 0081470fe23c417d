#!/usr/bin/env bash
# Run by Maven: puts the classes of each library in android-libs.txt (group version artifacts; @jar
# marks a jar, else an AAR) into target/classes, fetched into the local repository $1 where missing,
# links their resources with the app's, and tells Robolectric where manifest, resources and assets are.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
[ -z "$(find android-libs.txt src/main/res src/main/AndroidManifest.xml -newer $t/resources.ap_ 2>&1)" ] && exit
rm -rf $t/aar && mkdir -p $t/aar/assets $t/r $t/classes/com/android/tools
res=() pkgs=()
while read -r group version artifacts; do
  for a in $artifacts; do
    ext=aar
    [[ $a == *@jar ]] && a=${a%@jar} ext=jar
    file=$1/${group//.//}/$a/$version/$a-$version.$ext
    [ -f $file ] || mvn -q -Dmaven.repo.local=$1 dependency:get -Dtransitive=false -Dartifact=$group:$a:$version:$ext
    d=$t/aar/$a
    [ $ext = jar ] && d=$t/classes
    unzip -qo $file -d $d
    [ $ext = jar ] && continue
    unzip -qo $d/classes.jar -d $t/classes
    [ ! -d $d/assets ] || cp -r $d/assets/. $t/aar/assets
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
    [ -d $d/res ] || continue
    # This aapt is older than the AARs: it knows no <id> tag and no android:lStar.
    find $d/res -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
    res+=(-S $d/res)
  done
done < android-libs.txt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A $t/aar/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/r \
  --custom-package androidx.core --extra-packages $(IFS=:; echo "${pkgs[*]}")
javac -nowarn -d $t/classes $(find $t/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n' \
  $PWD/src/main/AndroidManifest.xml $t/aar/assets $t/resources.ap_ > $t/classes/com/android/tools/test_config.properties
