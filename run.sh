#!/bin/sh
# Starts MyZen: the server stand-in (stubs/server) on port 8080 and MyZenMIDlet in MicroEmulator's window,
# on the 240x320 device, with JSR-75 files rooted at phone/.microemulator/filesystem.
# Without a display: xvfb-run -a sh run.sh
set -e
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
java -Djava.awt.headless=true -cp "$CP" myzenserver.MyZenServer 8080 stubs/server/seed.txt &
SERVER=$!
trap 'kill $SERVER' EXIT
mkdir -p phone/.microemulator/filesystem/E:/Images phone/.microemulator/filesystem/E:/Videos phone/.microemulator/filesystem/E:/Audios phone/.microemulator/filesystem/e:
java -Duser.home="$PWD/phone" -cp "$CP" org.microemu.app.Main --usesystemclassloader \
	--device org/microemu/device/large/device.xml --impl org.microemu.cldc.file.FileSystem \
	--propertiesjad target/myzen.jad com.daltelor.mobile.MyZenMIDlet
