#!/bin/sh
# The start command: builds the app, then runs it on its host (stubs/host, under Robolectric) with the
# stub backend, taking commands on standard input. Maven is kept off standard input, which it reads.
set -e
cd "$(dirname "$0")/.."
mvn -B -q test-compile org.apache.maven.plugins:maven-dependency-plugin:3.6.1:build-classpath -Dmdep.includeScope=test \
    -Dmdep.outputFile=target/test-classpath.txt < /dev/null
# the host draws natively, which reads a FileDescriptor's field
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" host.AppHost
