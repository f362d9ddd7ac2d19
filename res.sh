#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar, compiles their res/ with the app's through Debian's aapt 1, compiles R for the app and for
# each library package, and tells Robolectric where the manifest and the packaged resources are.
# $1: the local Maven repository.
set -e
T=target A=target/aar C=target/aar-classes G=target/r R=target/res P=org.valdator.bangladeshairport
# firebase-ui's POMs import a BOM that is not served: fetched alone; their dependencies are in pom.xml.
for a in firebase-ui-firestore firebase-ui-common; do
  f=$1/com/firebaseui/$a/7.2.0/$a-7.2.0.aar
  [ -f "$f" ] || (cd /tmp && mvn -q -B dependency:get -Dartifact=com.firebaseui:$a:7.2.0:aar -Dtransitive=false -Dmaven.repo.local="$1")
  cp "$f" $A/com.firebaseui.$a.aar
done
rm -rf $C $G $R && mkdir -p $C $G $T/classes $T/test-classes/com/android/tools
cp -r src/main/res $R
# aapt 1 has no navigation type: the graphs are staged as xml, and R gets a navigation class below.
if [ -d $R/navigation ]; then mkdir -p $R/xml && mv $R/navigation/* $R/xml/ && rmdir $R/navigation; fi
grep -rl '@navigation/' $R | xargs -r sed -i 's#@navigation/#@xml/#g'
S=() PKGS=()
for f in $A/*.aar; do
  d=${f%.aar}; rm -rf $d; unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $C; done
  PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  [ -d $d/res ] || continue
  # What aapt 1 rejects in these AARs, rewritten to forms it takes.
  find $d/res -path '*/values*' -name '*.xml' | xargs -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  find $d/res -name '*.xml' -not -path '*/values*' | xargs -r sed -i 's#"@id/#"@+id/#g'
  S+=(-S $d/res)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S $R "${S[@]}" -J $G -F $T/resources.ap_
# Library code reads its own R: each package's R inherits the app's, whose classes are made non-final.
RJ=$G/${P//.//}/R.java
sed -i 's/public static final class/public static class/' $RJ
NAV=$(for x in src/main/res/navigation/*.xml; do [ -f $x ] && n=$(basename $x .xml) && echo "public static final int $n=R.xml.$n;"; done)
sed -i "\$s#}#public static class navigation { $NAV }\n}#" $RJ
KINDS=$(grep -o 'public static class [a-z]*' $RJ | awk '{print $4}')
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ $p = $P ] && continue
  mkdir -p $G/${p//.//}
  { echo "package $p; public final class R {"; for k in $KINDS; do echo "public static final class $k extends $P.R.$k {}"; done; echo "}"; } > $G/${p//.//}/R.java
done
javac -nowarn -d $T/classes $(find $G -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" $P > $T/test-classes/com/android/tools/test_config.properties
