#!/bin/sh
# Build step (called by the pom with every dependency file): unpacks each AAR's classes into
# target/classes, mends what aapt v1 can't read in its res, and makes R and target/app.ap_ with
# Debian's aapt.
set -e
aar=target/aar
gen=target/generated-sources/r
rm -rf $aar $gen
mkdir -p $aar $gen target/classes
res=""
pkgs=""
for f in "$@"; do
    case $f in *.aar) ;; *) continue ;; esac
    d=$aar/$(basename "$f" .aar)
    unzip -qo "$f" -d $d
    [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d target/classes
    if [ -d $d/res ]; then
        find $d/res -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
            -e 's/"@id\//"@+id\//g' {} +
        res="$res -S $d/res"
    fi
    [ ! -s $d/R.txt ] || pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay --non-constant-id \
    -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages "${pkgs#:}" -J $gen -F target/app.ap_
javac -nowarn -d target/classes $(find $gen -name R.java)
