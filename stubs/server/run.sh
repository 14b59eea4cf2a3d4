#!/bin/sh
# Starts the stand-in shop server on its own: stubs/server/run.sh [--port 8089] [--data file.json]
# It needs only a JDK and Gson (taken from the local Maven repository, fetched there if missing).
set -e
cd "$(dirname "$0")/../.."
gson=$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar
[ -f "$gson" ] || mvn -B -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.9
out=${TMPDIR:-/tmp}/shopserver-classes
mkdir -p "$out"
javac -nowarn -encoding UTF-8 -d "$out" -cp "$gson" stubs/server/java/shopserver/*.java
exec java -cp "$out:$gson" shopserver.ShopServer "$@"
