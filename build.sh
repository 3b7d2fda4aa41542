set -e
mvn -q dependency:copy-dependencies -DoutputDirectory=target/dep
npm i -s --prefix target @capacitor/android@4.8.2
C=target/node_modules/@capacitor/android/capacitor/src/main
S=; P=com.getcapacitor.android
mkdir -p target/classes target/gen
for a in target/dep/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] && S="$S -S $d/res" && P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/' target/dep/*/res/values/values.xml
aapt p -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $C/res $S -A src/main/assets -A $C/assets \
  -I target/dep/android-all-*.jar -F target/app.apk -J target/gen --extra-packages $P
rm -r target/gen/kz
javac -nowarn -d target/classes -cp "target/dep/*:target/classes" $(find $C/java target/gen -name '*.java')
mvn test
