#!/usr/bin/env bash
# Starts the stand-in server with the built plug-in; builds first when the jar is missing or older than the sources.
# Usage: ./start.sh [--folder DIR] [--version BUKKIT_VERSION] [--no-economy]   (console lines are read from stdin)
set -e
cd "$(dirname "$0")"
jar=target/Voting-4.0.0.jar
if [ ! -f "$jar" ] || [ -n "$(find src stubs pom.xml plugin -newer "$jar" -type f -not -path '*/target/*' | head -n 1)" ]; then
    mvn -B -q -DskipTests package >&2
fi
exec java -cp "stubs/thecore/target/thecore-standin-4.0.0.jar:$(cat stubs/thecore/target/classpath.txt)" standin.Console "$@" "$jar"
